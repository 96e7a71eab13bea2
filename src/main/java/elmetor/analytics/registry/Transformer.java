/*
 * Contract for turning one parameter map into another.
 */
package elmetor.analytics.registry;

import java.util.Map;

public interface Transformer {
	public Map<String, String> transform(Map<String, String> vals);
}
