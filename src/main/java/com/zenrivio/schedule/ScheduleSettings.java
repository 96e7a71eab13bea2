/*
 * Reads and writes the boot time and zone offset that ScheduleManagerImpl uses to convert task
 * times. They are kept in the storage named schedule.settings under the keys boot_time and
 * timezone_offset.
 */
package com.zenrivio.schedule;

import android.content.Context;

import com.zenrivio.storage.EditableStorage;
import com.zenrivio.storage.StorageEditor;
import com.zenrivio.storage.StorageManagerDelegate;

final class ScheduleSettings {

	public static final long getBootTime(Context ctx) {
		EditableStorage storage = (EditableStorage)
			new StorageManagerDelegate(ctx).getStorage("schedule.settings");
		// Returns 0 when nothing has been stored yet.
		long utcBootTime = storage.getLong("boot_time", 0L);
		
		return utcBootTime;
	}
	
	public static final void saveBootSettings(
		final Context context,
		final long utcBootTime,
		final int tzOffset) {
        StorageEditor editor = ((EditableStorage)
        	new StorageManagerDelegate(context).getStorage("schedule.settings")).edit();
        
        editor.putLong("boot_time", utcBootTime);
        editor.putInt("timezone_offset", tzOffset);
        // Both values are written through one editor and committed together.
        editor.commit();
	}
	
	public static final int getTimezoneOffset(Context ctx) {
		return ((EditableStorage)
		    	new StorageManagerDelegate(ctx).getStorage("schedule.settings"))
		    	.getInt("timezone_offset", 0);
	}
}
