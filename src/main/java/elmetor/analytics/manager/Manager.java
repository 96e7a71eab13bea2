/*
 * Contract for the receiver of tracker parameters; init comes before submit.
 */
package elmetor.analytics.manager;

import elmetor.analytics.dispatch.ParamProvider;

public interface Manager {

	public void init();	
	public void submit(ParamProvider paramProvider);
}
