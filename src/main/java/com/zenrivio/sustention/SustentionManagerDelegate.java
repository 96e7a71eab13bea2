/*
 * Forwarding SustentionManager that resolves the real implementation from the framework component
 * named "mfe.sustention" and caches it in a static field shared by all instances. When no
 * implementation is found, each call falls back to a default and logs a warning: dummy locks from
 * both acquire methods, a no-op release, and false from isLockHeld.
 */
package com.zenrivio.sustention;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.framework.Framework;

public final class SustentionManagerDelegate implements SustentionManager {
	/**
	 * Shared by all delegates once resolved; volatile so a value published by one thread is seen
	 * by threads constructing later delegates.
	 */
	private static volatile SustentionManager instance;
	/**
	 * Initialized from the static cache before the constructor body runs, so the framework lookup
	 * happens only while nothing is cached.
	 */
	private SustentionManager delegate = instance;

	@SuppressWarnings("unchecked")
	public SustentionManagerDelegate(@NonNull Context ctx) {
		if (null == delegate) {
			// A failed lookup is not cached, so the next delegate constructed tries the lookup
			// again.
			delegate = (SustentionManager) Framework.getInstance(ctx)
					.findComponent("mfe.sustention");

			if (null != delegate) {
				instance = delegate;
			} else {
				DebugLog.warn("SustentionManagerDelegate",
						"Implementation not found.");
			}
		}
	}

	@Override
	public SustentionLock acquireWakeLock(int levelAndFlags, long timeout,
			@Nullable String tag) {
		final SustentionLock lock;

		if (null != delegate) {
			lock = delegate.acquireWakeLock(levelAndFlags, timeout, tag);
		} else {
			DebugLog.warn("SustentionManagerDelegate",
					"acquireSustentionWakeLock() returing dummy lock.");
			lock = new DummySustentionLock();
		}

		return lock;
	}

	@Override
	public void releaseLock(@NonNull SustentionLock lock) {
		if (null != delegate) {
			delegate.releaseLock(lock);
		} else {
			DebugLog.warn("SustentionManagerDelegate",
					"releaseSustentionLock() do nothing.");
		}
	}

	@Override
	public SustentionLock acquireLock() {
		final SustentionLock lock;

		if (null != delegate) {
			lock = delegate.acquireLock();
		} else {
			DebugLog.warn("SustentionManagerDelegate",
					"acquireSustentionLock() returing dummy lock.");
			lock = new DummySustentionLock();
		}

		return lock;
	}

	@Override
	public boolean isLockHeld() {
		boolean held;

		if (null != delegate) {
			held = delegate.isLockHeld();
		} else {
			DebugLog.warn("SustentionManagerDelegate",
					"isSustentionLockHeld() returing false.");
			held = false;
		}

		return held;
	}
}
