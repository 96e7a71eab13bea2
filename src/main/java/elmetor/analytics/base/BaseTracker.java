/*
 * Collects key-value parameters for one analytics hit and submits them once to a Manager that all
 * trackers share. The first tracker built with a non-null context creates and initialises that
 * DefaultManager. The manager then reads the parameters back through getParams.
 */
package elmetor.analytics.base;

import android.content.Context;
import android.text.TextUtils;

import elmetor.analytics.dispatch.ParamProvider;
import elmetor.analytics.manager.DefaultManager;
import elmetor.analytics.manager.Manager;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTracker implements ParamProvider{


	private final Context context;
	/**
	 * The manager is published only after init() has run, so other threads never see it half set
	 * up.
	 */
	private static volatile Manager manager;
	private Map<String, String> params = new HashMap<String, String>();
	private boolean sent = false;

	protected BaseTracker(Context context) {
		this.context = context;
		if (manager == null && context != null) {
			synchronized (BaseTracker.class) {
				if (manager == null) {
					Manager created = new DefaultManager(this.context);
					created.init();
					manager = created;
				}
			}
		}

	}


	protected BaseTracker addParam(String key, String val) {
		if (!TextUtils.isEmpty(key) && val != null) {
			params.put(key,val);
		}
		return this;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	public boolean send() {

		// Sends at most once and skips an empty map; with no manager it still marks the tracker
		// sent and returns true.
		if (!sent && params.size() != 0) {
			if (manager != null) {
				manager.submit(this);
			}
			sent = true;
			return true;

		}
		return false;
	}

}
