/*
 * A lock handle that carries only a RuntimeRepository stub. Parceling writes just the stub, and
 * the Parcel constructor rebuilds it through the stub's creator. release hands the handle back to
 * whatever manager a new SustentionManagerDelegate resolves.
 */
package com.zenrivio.sustention;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenrivio.utils.RuntimeRepository;

final class SustentionLockImpl implements SustentionLock {
	final RuntimeRepository.Stub stub;
	public static final Parcelable.Creator<SustentionLockImpl> CREATOR = new SustentionLockCreator();

	public SustentionLockImpl(RuntimeRepository.Stub stub) {
		this.stub = stub;
	}

	/**
	 * Relies entirely on the stub's own format, so it stays in step with writeToParcel, which also
	 * writes only the stub.
	 */
	SustentionLockImpl(Parcel in) {
		this.stub = RuntimeRepository.Stub.CREATOR.createFromParcel(in);
	}

	@Override
	public void release(Context ctx) {
		// A fresh delegate is built on each release; it reuses the manager cached from an earlier
		// lookup when there is one.
		SustentionManagerDelegate managerDelegate = new SustentionManagerDelegate(ctx);
		managerDelegate.releaseLock(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(128);
		sb.append("SustentionLockImpl { stub = ");
		sb.append(stub);
		sb.append(" }");

		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		stub.writeToParcel(out, flags);
	}
}
