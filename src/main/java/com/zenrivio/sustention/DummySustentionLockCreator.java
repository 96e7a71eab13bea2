/*
 * Parcelable creator for DummySustentionLock that ignores the parcel contents. Every unparcel
 * yields a fresh instance, and the two Parcelable.Creator methods forward to createDummy and
 * newDummyArray.
 */
package com.zenrivio.sustention;

import android.os.Parcel;
import android.os.Parcelable;

final class DummySustentionLockCreator
        implements Parcelable.Creator<com.zenrivio.sustention.DummySustentionLock> {
    /**
     * Reads nothing from the parcel, so its read position is left where it was.
     */
    public com.zenrivio.sustention.DummySustentionLock createDummy(Parcel parcel) {
        return new com.zenrivio.sustention.DummySustentionLock();
    }

    public com.zenrivio.sustention.DummySustentionLock[] newDummyArray(int size) {
        return new com.zenrivio.sustention.DummySustentionLock[size];
    }

    @Override
    public com.zenrivio.sustention.DummySustentionLock createFromParcel(Parcel parcel) {
        return createDummy(parcel);
    }

    @Override
    public com.zenrivio.sustention.DummySustentionLock[] newArray(int size) {
        return newDummyArray(size);
    }
}
