package com.zenrivio.debug;

import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.RunnableFuture;

/**
 * Performance analysis logger.
 */
public class PerformanceAnalyzer {

	/**
	 * Set by DebugLogger.applyDebugState. While false, every beginTrace returns 0 and every
	 * endTrace logs nothing.
	 */
	private static boolean enabled = false;

	/**
	 * Begins trace a Message.
	 * 
	 * @param msg
	 * 	A message to trace
	 * @return
	 * 	Current thread time in milliseconds, or 0 when disabled
	 */
	public static long beginTrace(Message msg) {
		if (PerformanceAnalyzer.enabled)
		{
			if (DebugLog.isLoggable("Analyzer", Log.DEBUG))
				DebugLog.debug("Analyzer", describe(msg) + " [start]");

			// This is thread CPU time, not wall time, so the value endTrace reports leaves out
			// time the thread spent blocked. For example, begin returns 1200, end reads 1250, and
			// the line logs "spanned: 50".
			return SystemClock.currentThreadTimeMillis();
		}
		
		return 0;
	}
	
	/**
	 * Begins trace a string.
	 * 
	 * @param msg
	 * 	A string to trace
	 * @return
	 * 	Current thread time in milliseconds, or 0 when disabled
	 */
	public static long beginTrace(String msg) {
		if (PerformanceAnalyzer.enabled)
		{
			if (DebugLog.isLoggable("Analyzer", Log.DEBUG))
				DebugLog.debug("Analyzer", describe(msg) + " [start]");

			return SystemClock.currentThreadTimeMillis();
		}
		
		return 0;
	}
	
	/**
	 * Begins trace a Future task.
	 * 
	 * @param msg
	 * 	A task to trace
	 * @return
	 * 	Current thread time in milliseconds, or 0 when disabled
	 */
	public static <T> long beginTrace(RunnableFuture<T> msg) {
		if (PerformanceAnalyzer.enabled)
		{
			if (DebugLog.isLoggable("Analyzer", Log.DEBUG))
				DebugLog.debug("Analyzer", describe(msg.toString()) + " [start]");
	
			return SystemClock.currentThreadTimeMillis();
		}
		
		return 0;
	}
	
	/**
	 * Ends the trace for a message.
	 * 
	 * @param msg
	 * 	The initial message passed to {@link #beginTrace(Message)}
	 * @param param
	 *  The value returned by {@link #beginTrace(Message)}
	 */
	public static void endTrace(Message msg, long param) {		
		if (PerformanceAnalyzer.enabled)
		{
			// The clock is per thread, so param must come from beginTrace on the same thread. A 0
			// from a disabled begin makes the span the whole thread time if tracing was enabled in
			// between.
			long delay = SystemClock.currentThreadTimeMillis() - param;
			if (DebugLog.isLoggable("Analyzer", Log.DEBUG))
				DebugLog.debug("Analyzer", describe(msg) + " [end] spanned: " + delay);
		}
	}
	
	/**
	 * Ends the trace for a string.
	 * 
	 * @param msg
	 * 	The initial string passed to {@link #beginTrace(String)}
	 * @param param
	 *  The value returned by {@link #beginTrace(String)}
	 */
	public static void endTrace(String msg, long param) {		
		if (PerformanceAnalyzer.enabled)
		{
			long delay = SystemClock.currentThreadTimeMillis() - param;
			if (DebugLog.isLoggable("Analyzer", Log.DEBUG))
				DebugLog.debug("Analyzer", describe(msg) + " [end] spanned: " + delay);
		}
	}
	
	/**
	 * Ends the trace for a future task.
	 * 
	 * @param msg
	 * 	The initial task passed to {@link #beginTrace(RunnableFuture)}
	 * @param param
	 *  The value returned by {@link #beginTrace(RunnableFuture)}
	 */
	public static <T> void endTrace(RunnableFuture<T> msg, long param) {		
		if (PerformanceAnalyzer.enabled)
		{
			long delay = SystemClock.currentThreadTimeMillis() - param;
			if (DebugLog.isLoggable("Analyzer", Log.DEBUG))
				DebugLog.debug("Analyzer", describe(msg.toString()) + " [end] spanned: " + delay);
		}
	}
	
	/**
	 * Sets logger enabled.
	 * 
	 * @param enabled True to enable analyzer. 
	 */
	public static void setEnabled(boolean enabled) {
		PerformanceAnalyzer.enabled = enabled;
	}
	
	/**
	 * Adds a "Message " prefix, so lines read "<thread> :: Message ...".
	 */
	private static String describe(Message msg) {
		return describe("Message " + msg);
	}
	
	private static String describe(String flag) {
		// The thread name prefix lets start and end lines from interleaved threads be paired.
		return Thread.currentThread().getName() + " :: " + flag;
	}

}
