/*
 * Rebuilds RuntimeRepository.Stub objects from a Parcel; the raw creator methods delegate to typed
 * helpers, so arrays come back as Stub arrays.
 */
package com.zenrivio.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class StubCreator
        implements
        Parcelable.Creator {

    public RuntimeRepository.Stub createStub(final Parcel source) {
        return new RuntimeRepository.Stub(source);
    }

    public RuntimeRepository.Stub[] newStubArray(final int size) {
        return new RuntimeRepository.Stub[size];
    }

    @Override
    public Object createFromParcel(final Parcel source) {
        return createStub(source);
    }

    @Override
    public Object[] newArray(final int size) {
        return newStubArray(size);
    }
}
