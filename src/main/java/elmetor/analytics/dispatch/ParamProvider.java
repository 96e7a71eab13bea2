/*
 * Supplies the parameter map a Manager submits; BaseTracker implements it.
 */
package elmetor.analytics.dispatch;

import java.util.Map;

public interface ParamProvider {

	public Map<String, String> getParams();

}
