/*
 * Handles the notification's uninstall button. It removes the notification from the window when a
 * WindowManager is set, starts uninstalling the stored package, and sends an analytics event
 * labelled with the advice id. All values come from the AdviceNotificationView when the button is
 * tapped.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.AppConstants.EVENT_TRACKING;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.debug.DebugLog;
import elmetor.analytics.api.facade.Analytics;

class UninstallClickListener implements View.OnClickListener {

	final AdviceNotificationView notification;

	UninstallClickListener(AdviceNotificationView notification) {
		this.notification = notification;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.uninstall_button) {

			// The removal happens first and outside the try, so the notification goes away even if
			// the uninstall fails.
			if (notification.windowManager != null)
				notification.windowManager
						.removeView(notification.notificationView);
			// Any failure in uninstalling or tracking is only logged, and the event is sent only
			// if uninstallApp returns normally.
			try {

				Utility.uninstallApp(notification.context,
						notification.packageName);

				Analytics
						.createTrackerById(
								"NOTIFICATION_UI_REMEDY_UNINSTALL")
						.setCategory(
								EVENT_TRACKING.NOTIFICATION_UI_REMEDY_UNINSTALL.category)
						.setAction(EVENT_TRACKING.NOTIFICATION_UI_REMEDY_UNINSTALL.action)
						.setLabel(
								String.format(EVENT_TRACKING.NOTIFICATION_UI_REMEDY_UNINSTALL
										.label, notification.advice.getId()))
						.setValue(EVENT_TRACKING.NOTIFICATION_UI_REMEDY_UNINSTALL.value)
						.send();
			} catch (Exception e) {
				DebugLog.error("UninstallRemedi", "uninstalllayout Exception "
						+ e);

			}
		}

	}

}
