package com.quavevex.suite.core;

import com.zenrivio.debug.DebugLog;
import com.ixsarix.utils.CommonPhoneUtils;

import java.util.TimerTask;

/**
 * Timer task that clears the skip-device-admin-check flag after an expected admin disable.
 */
class ResetUninstallTask extends TimerTask {
	final WSDeviceReceiver receiver;

	ResetUninstallTask(WSDeviceReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public void run() {
		DebugLog.debug("WSDeviceReceiver", "reset the setAppUninstalling");
		CommonPhoneUtils.setSkipDeviceAdminCheck(false);
	}
}
