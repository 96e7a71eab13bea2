package com.zenrivio.debug;

import android.os.SystemClock;

import java.io.Closeable;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Utility class for tracing memory leaks of object instances.
 */
public final class LeakTracer extends Thread implements Closeable {
	/**
	 * Keys are weak references compared by identity, so each tracked object has its own entry.
	 * Guarded by this.
	 */
	private final HashMap<Reference<Object>, TraceEntry> entries = new HashMap<Reference<Object>, TraceEntry>();
	private final ReferenceQueue<Object> refQueue = new ReferenceQueue<Object>();
	private LeakTracer() {
		super("LeakTracer");
	}

	/**
	 * Tracks object o with description. Usually used with a anonymous object in the constructor
	 * like:
	 * <pre>{@code
	 * 	LeakTracer.track(obj, "...");
	 * }</pre>
	 * 
	 * or add the description and secondary properties into constructor parameters like:
	 * <pre>{@code
	 * public class A {
	 * 		public A() { LeakTracer.track(this, "created A"); }
	 * }
	 * }</pre> 
	 * @param o The object to be tracked.
	 * @param description The description info associated with object o.
	 * @return The tracked object o.
	 */
	public static final <T> T track(T o, String description) {
		if (enabled) {			
			// The tracer thread starts on the first track call made while tracing is enabled.
			synchronized(LeakTracer.class) {
				if (enabled) {
					if (instance == null) {
						instance = new LeakTracer();
						instance.setDaemon(true);
						instance.setPriority(Thread.NORM_PRIORITY - 1);
						instance.start();
					}
					
					instance.addEntry(o, description);
				}
			}
		}
		return o;
	}
	
	/**
	 * Logs the debug info of all tracked instances.
	 */
	public static final void dump() {
		if (enabled && instance != null) {
			instance.dumpEntries();
		}
	}
	
	/**
	 * Enables or disables tracing.
	 */
	public static final void setEnabled(boolean enabled) {
		// Disabling closes the running tracer and drops it. A later track with tracing re-enabled
		// starts a new one.
		LeakTracer.enabled = enabled;
		synchronized(LeakTracer.class) {
			if (!LeakTracer.enabled && instance != null) {
				instance.close();
				instance = null;
			}
		}
	}
	
	/*
	 * Tracer
	 */
	private final void dumpEntries() {
		ArrayList<TraceEntry> list;
		synchronized (this) {
			list = new ArrayList<TraceEntry>(entries.values());
		}
		// Oldest entries are listed first.
		Collections.sort(list, new EntryAgeComparator());
		for (TraceEntry entry : list) {
			DebugLog.info(TAG, "[Dump] [d: " + (SystemClock.elapsedRealtime() - entry.startTime) + "ms] " + entry.description);
		}
	}

	private void addEntry(Object o, String description) {
		// Class name and hashCode identify the object in later lines, since only a weak reference
		// to it is kept.
		TraceEntry entry = new TraceEntry("[" + o.getClass().getName() + "(" + o.hashCode() + ")] " + description);
		synchronized (this) {
			// The weak reference lets o be collected; its reference is then queued and run logs it
			// as finalized.
			entries.put(new WeakReference<Object>(o, refQueue), entry);
		}
		DebugLog.info(TAG, "[Add] " + entry.description);
	}
	
	@Override
	public void close() {
		// An unreachable sentinel without entry; once collected it stops the tracer thread
		synchronized (this) {
			entries.put(new WeakReference<Object>(new Object(), refQueue), null);
		}
	}	
	
	/*
	 * Runnable
	 */
	@Override
	public void run() {
		// An interrupt only restarts the wait; the close sentinel is the one way this thread ends.
		for (;;) {
			try {
				for (;;) {
					// Blocks until the collector enqueues a cleared reference.
					Reference<? extends Object> ref = refQueue.remove();
					TraceEntry entry;
					synchronized (this) {
						entry = entries.remove(ref);
					}
					// A null entry marks the close sentinel. Tracked objects still in the map are
					// then never logged as finalized.
					if (entry == null) return;
					DebugLog.info(TAG, "[Finalize] [d: " + (SystemClock.elapsedRealtime() - entry.startTime) + "ms] " + entry.description);
				}
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * The tag name for debug output.
	 */
	public static final String TAG = "LeakTracer";
	
	/*
	 * Variables
	 */
	private static volatile boolean enabled = false;
	private static volatile LeakTracer instance = null;
}
