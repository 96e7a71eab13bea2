package com.zenrivio.sustention;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unmarshals {@link SustentionLockImpl}s from their repository stub.
 */
final class SustentionLockCreator implements Parcelable.Creator<SustentionLockImpl> {
	@Override
	public SustentionLockImpl createFromParcel(Parcel in) {
		return new SustentionLockImpl(in);
	}

	@Override
	public SustentionLockImpl[] newArray(int size) {
		return new SustentionLockImpl[size];
	}
}
