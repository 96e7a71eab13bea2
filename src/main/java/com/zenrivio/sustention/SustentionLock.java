package com.zenrivio.sustention;

import android.content.Context;
import android.os.Parcelable;

/**
 * A held sustention lock, returned by {@link SustentionManager}. It can be sent to another
 * component and released there.
 */
public interface SustentionLock extends Parcelable {
	/**
	 * Releases the lock through the sustention manager of the given context.
	 */
	void release(Context ctx);
}
