/*
 * Real SustentionManager in which each acquired lock is one RuntimeRepository entry, optionally
 * holding a PowerManager wake lock; callers get a handle carrying only the entry's stub. Acquiring
 * starts SustentionService. Releasing removes the entry, stops the service once the repository is
 * empty, and releases any wake lock. isLockHeld is true while entries remain. wakeLockCount and
 * heldSince time the span in which at least one wake lock was held, for debug logs. getName2
 * reports the component name the delegate looks up.
 */
package com.zenrivio.sustention;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.EmptyDelegable;
import com.zenrivio.inflater.InflateGroup;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.utils.RuntimeRepository;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SustentionManagerImpl extends EmptyDelegable implements
		InflateGroup<Inflatable>, SustentionManager {
	private static final String TAG = "SustentionManagerImpl";
	private final Context context;
	private final RuntimeRepository repository;
	/**
	 * Counts only entries holding a real WakeLock; plain locks from acquireLock are not counted.
	 */
	private final AtomicInteger wakeLockCount = new AtomicInteger();
	/**
	 * Elapsed realtime at the moment the count last went from 0 to 1; read when it returns to 0 to
	 * log how long wake locks were held.
	 */
	private final AtomicLong heldSince = new AtomicLong();

	public SustentionManagerImpl(@NonNull Context ctx) {
		this(ctx, null);
	}

	public SustentionManagerImpl(@NonNull Context ctx,
			@Nullable AttributeSet attrs) {
		// Keeps the application context rather than the caller's, so a short-lived context is not
		// retained.
		this.context = ctx.getApplicationContext();
		this.repository = RuntimeRepository.create(TAG);
	}

	@Override
	public void finish() {
		// no-op.
	}

	@Override
	public String getName2() {
		return "mfe.sustention";
	}

	@Override
	public void addItem2(@NonNull Inflatable item) {
		DebugLog.warn(TAG, "no supported.");
	}

	/**
	 * Stores the wake lock, or null, in the repository, updates the wake-lock count, starts
	 * SustentionService on every call, and wraps the stub in a handle.
	 */
	private SustentionLock wrapLock(@Nullable WakeLock activeLock) {
		// A null wake lock is still stored, so plain locks count toward isLockHeld just as wake
		// locks do.
		final RuntimeRepository.Stub stub = repository.add(activeLock);

		if (null != activeLock) {
			final int count = wakeLockCount.incrementAndGet();

			if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
				DebugLog.debug(TAG, "Acquired WakeLock, count = "
						+ wakeLockCount);
			}

			// if we just get this lock.
			if (1 == count) {
				// Only the 0-to-1 transition stamps the time; a second concurrent wake lock keeps
				// the first one's start time.
				heldSince.set(SystemClock.elapsedRealtime());
			}
		}

		// Start hold sustention.
		SustentionService.start(context);

		final SustentionLock lock = new SustentionLockImpl(stub);

		if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
			DebugLog.debug(TAG, "Acquired sutstention lock: " + lock);
		}

		return lock;
	}

	@Override
	@NonNull
	public SustentionLock acquireWakeLock(int levelAndFlags, long timeout,
			@Nullable String tag) {
		WakeLock lock = null;

		try {
			final PowerManager pmgr = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);

			lock = pmgr.newWakeLock(levelAndFlags, tag);
			// With reference counting off, the single release() in releaseLock frees the lock
			// fully.
			lock.setReferenceCounted(false);
			// acquire(timeout) lets the system drop the wake lock after timeout milliseconds even
			// if it is never released.
			lock.acquire(timeout);
		} catch (final Exception ex) {
			DebugLog.warn(TAG, "Aquiring WakeLock failed: " + ex);
			// Any failure falls back to a plain lock without a wake lock, so the caller still gets
			// a handle.
			lock = null;
		}

		return wrapLock(lock);
	}

	@Override
	public void releaseLock(@NonNull SustentionLock lock) {
		// Handles not created here, such as dummy locks from the delegate, are only logged and
		// otherwise ignored.
		if (!(lock instanceof SustentionLockImpl)) {
			DebugLog.debug(TAG, "Unsupported type.");
		} else {
			// Yields the stored WakeLock. It yields null for a plain lock, for an already released
			// handle, or for a stub whose magic belongs to another repository.
			final WakeLock held = repository.remove(
					((SustentionLockImpl) lock).stub, WakeLock.class);

			// Checked after removal, so releasing the last entry stops the service; it also runs
			// for an unknown handle whenever nothing is held.
			if (!isLockHeld()) {
				SustentionService.stop(context);
			}

			if (null != held) {
				held.release();

				final int count = wakeLockCount.decrementAndGet();

				if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
					DebugLog.debug(TAG, "Released WakeLock, count = "
							+ wakeLockCount);
				}

				// Logs the time since heldSince when the last wake lock goes; for example, stamped
				// at 10000 ms and released at 12500 ms logs 2500.
				if ((0 == count) && DebugLog.isLoggable(TAG, Log.DEBUG)) {
					DebugLog.debug(
							TAG,
							"WakeLock was held: "
									+ (SystemClock.elapsedRealtime() - heldSince
											.get()));
				}
			}

			if (DebugLog.isLoggable(TAG, Log.DEBUG)) {
				DebugLog.debug(TAG, "Release sutstention lock: " + lock);
			}
		}
	}

	@Override
	@NonNull
	public SustentionLock acquireLock() {
		return wrapLock(null);
	}

	@Override
	public boolean isLockHeld() {
		return repository.size() > 0;
	}
}
