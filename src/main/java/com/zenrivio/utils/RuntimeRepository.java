/*
 * Keeps objects in memory under integer ids and hands out Stubs that can be parceled or serialized
 * in place of the objects. Each repository stamps its stubs with its creation time as a magic
 * value. remove accepts only stubs with a matching magic and returns the stored object only if it
 * is null or of the requested type. size, add and remove are synchronized on the repository.
 */
package com.zenrivio.utils;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import com.zenrivio.debug.DebugLog;

import java.io.Serializable;

public final class RuntimeRepository {
	private final long createdAt;
	private final SparseArray<Object> entries;
	private final String tag;
	/**
	 * Increases by one on each add, which keeps the keys passed to append ascending.
	 */
	private int nextId;

	private RuntimeRepository(@NonNull String tag) {
		this.createdAt = SystemClock.elapsedRealtime();
		this.entries = new SparseArray<Object>();
		this.tag = tag;
		this.nextId = 0;
	}

	public static @NonNull
	RuntimeRepository create(@NonNull String tag) {
		return new RuntimeRepository(tag);
	}

	public synchronized int size() {
		return entries.size();
	}

	public synchronized <T> Stub add(final T entry) {
		// append is cheap here because each new key is larger than every existing one.
		entries.append(nextId, entry);

		Stub stub = new Stub(createdAt, nextId++);

		if (DebugLog.isLoggable(tag, Log.DEBUG)) {
			DebugLog.debug(tag, toString() + " add(" + entry + ") = " + stub);
		}

		return stub;
	}

	public synchronized <T> T remove(final Stub stub, final Class<T> t) {
		T removed = null;

		// A stub with a different magic is ignored and null is returned.
		if (stub.magic == createdAt) {
			int idx = entries.indexOfKey(stub.id);

			if (idx >= 0) {
				Object obj = entries.valueAt(idx);

				// A stored object of another type is left in place and null is returned. A stored
				// null is removed, and its null result looks the same as a miss.
				if (null == obj || t.isInstance(obj)) {
					removed = t.cast(obj);

					// removeAt exists only from API 11; older releases remove by key.
					if (Build.VERSION.SDK_INT >= 11) {
						entries.removeAt(idx);
					} else {
						entries.remove(stub.id);
					}
				}
			}
		}

		if (DebugLog.isLoggable(tag, Log.DEBUG)) {
			DebugLog.debug(tag, toString() + " remove(" + stub + ", " + t + ") = " + removed);
		}

		return removed;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(64);
		sb.append("RuntimeRepository { magic = ");
		sb.append(createdAt);
		sb.append(", size = ");
		sb.append(entries.size());
		sb.append(" }");

		return sb.toString();
	}

	/**
	 * Opaque handle in which magic identifies the issuing repository and id the entry; the Parcel
	 * constructor reads them in the order writeToParcel writes them.
	 */
	public static final class Stub implements Parcelable, Serializable {
		private static final long serialVersionUID = 2202536899216474585L;
		final long magic;
	    final int id;
		public static final Creator<Stub> CREATOR = new StubCreator();

		Stub(final long magic, int id) {
			this.magic = magic;
	        this.id = id;
		}

		Stub(Parcel in) {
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
			out.writeLong(magic);
	        out.writeInt(id);
		}
	}
}
