package com.zenrivio.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Identifies one repository entry by (magic, id). It has no equals(), so matching is done on the
 * fields inside RuntimeRepository.remove.
 */
public final class RuntimeRepository$Stub implements Parcelable, Serializable {
	private static final long serialVersionUID = 2202536899216474585L;
	final long magic;
    final int id;
	public static final Creator<RuntimeRepository$Stub> CREATOR = new StubCreator();

	RuntimeRepository$Stub(final long magic, int id) {
		this.magic = magic;
        this.id = id;
	}

	RuntimeRepository$Stub(Parcel in) {
		this.magic = in.readLong();
        this.id = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(128);
		sb.append("RuntimeRepository.Stub { magic = ");
		sb.append(magic);
        sb.append(", id = ");
        sb.append(id);
		sb.append(" }");

		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Write order, long then int, must match the order the Parcel constructor reads.
		out.writeLong(magic);
        out.writeInt(id);
	}
}
