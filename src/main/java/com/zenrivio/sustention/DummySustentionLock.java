package com.zenrivio.sustention;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lock handed out when no sustention manager is registered. It holds nothing, and releasing it does
 * nothing.
 */
public final class DummySustentionLock implements SustentionLock {
	public static final Parcelable.Creator<DummySustentionLock> CREATOR = new DummySustentionLockCreator();

	@Override
	public void release(Context ctx) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	@Override
	public String toString() {
		return "DummySustentionLock";
	}
}
