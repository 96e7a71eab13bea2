/*
 * Receives the alarm broadcast that ScheduleManagerImpl arms and passes it to the component
 * registered as mfe.schedule. If no such ScheduleManagerImpl is found, the broadcast is dropped.
 */
package com.zenrivio.schedule;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.framework.Framework;
import com.zenrivio.framework.FrameworkComponent;
import com.zenrivio.framework.PostponableReceiver;

public class ScheduleEventReceiver extends PostponableReceiver {

	@Override
	protected void handleReceive(final Context context, final Intent intent) {
		final FrameworkComponent comp = Framework.getInstance(context).findComponent("mfe.schedule");
		
		if (comp != null && comp instanceof ScheduleManagerImpl) {
			((ScheduleManagerImpl) comp).onAlarm(intent);
		}
	}
}
