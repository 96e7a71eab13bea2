/*
 * Lets any thread append formatted records to an in-memory buffer. One daemon writer thread,
 * started by the first record, appends that text to <dir>/<name>.log. The shared lock guards the
 * buffer: log appends and notifies, while run waits until text arrives or close is called, then
 * flushes. Before each write, openWriter rotates the file once it reaches 1 MiB. close stops new
 * records and ends the writer loop, and text still buffered at that moment is not written.
 */
package com.zenrivio.debug;

import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Logger that buffers records and writes them to rotating files on a background thread.
 */
public class FileLogger implements Logger, Closeable, Runnable {
	/**
	 * Indexed by level minus Log.VERBOSE. For example, Log.WARN (5) gives index 3, "W"; levels
	 * outside VERBOSE..ASSERT print as their number.
	 */
	private static final String[] levelNames = { "V", "D", "I", "W", "E", "A" };
	private static final String logFileName = ".log";
	
	private static String levelName(int level) {
		final int idx = level - Log.VERBOSE;
		return (0 <= idx && idx < levelNames.length) ? levelNames[idx] : String.valueOf(level); 
	}
	
	private StringBuffer buffer;
	private final Object lock = new Object();
	private volatile boolean closed = false;
	private final String logDir;
	private final String baseName;
	private final int maxFiles;
	public FileLogger(String dir, String name, int max) {
		logDir = dir;
		baseName = name;
		// Clamped to at least 2 so rotation always keeps one archive. For example, max 1 becomes
		// 2, giving name.log plus name1.log.
		maxFiles = max > 2 ? max : 2;
	}
	
	private void startWriterThread() {
		// Runs only under the lock from log, so the buffer and writer thread are created once.
		if (buffer == null) {
			buffer = new StringBuffer(5 * 1024);
			Thread writer = new Thread(this, "FileLogger");
			writer.setDaemon(true);
			writer.setPriority(Thread.NORM_PRIORITY - 1);
			writer.start();
		}
	}
	
	private static String formatRecord(int level, String tag, String msg, Throwable tr) {
		StringBuilder builder = new StringBuilder();
		builder.append(DateFormat.format("MM/dd/yyyy kk:mm:ss", System.currentTimeMillis()));
		builder.append("\t").append(levelName(level))
			.append("\t").append(tag).append("\t")
			.append("Thread: ").append(Thread.currentThread().getId()).append("\t ").append(msg);
		
		if (tr != null) {
			builder.append('\n').append(Log.getStackTraceString(tr));
		}

		return builder.append("\n").toString();
	}
	
	
	private void flushBuffer() {
		Writer w = null;
		try {
			w = openWriter();
			
			String out;
			synchronized (lock) {
				// Takes the text and empties the buffer under the lock, then writes outside it, so
				// logging threads never wait on file I/O.
				out = buffer.toString();
				buffer.setLength(0);
			}
			w.write(out);
			w.flush();
			
		} catch (Exception e) {
			// Drop the backlog if it keeps growing while writes fail
			synchronized (lock) {
				if (buffer.length() > 10 * 1024) {
					buffer.setLength(0);
				}
			}			
		} finally {
			if (w != null) {
				try {
					w.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	private final Writer openWriter() throws Exception {

		File dir = new File(logDir);
		Writer writer = null;
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(logDir, baseName + logFileName);
		if (file.exists() && file.length() >= 1 * 1024 * 1024) {
			// Rotate: the oldest archive is dropped and the current file becomes <name>1.log
			final String srcLogName = baseName;
			File f = new File(logDir, srcLogName + (maxFiles-1) + logFileName);
			f.delete();
			// With maxFiles 10, name9.log is deleted, name8..name1 each move up one number, and
			// then name.log becomes name1.log, leaving nine archives.
			for (int i = maxFiles - 2; i > 0; --i) {
				f = new File(logDir, srcLogName + i + logFileName);
				if (f.exists()) {
					f.renameTo(new File(logDir, srcLogName + (i + 1) + logFileName));
				}
			}
			file.renameTo(new File(logDir, srcLogName + 1 + logFileName));
		}

		// Opens in append mode, so each flush opens a new writer that continues the current file.
		writer = new OutputStreamWriter(new FileOutputStream(logDir + File.separator + baseName + logFileName, true),
				"UTF-8");

		return writer;
	}
	
	protected void log(int level, String tag, String msg, Throwable tr) {
		// The closed flag is checked again inside the lock because close may run between this read
		// and taking the lock.
		if (closed) return;
		
		final String record = formatRecord(level, tag, msg, tr);
		synchronized (lock) {
			if (!closed) {
				startWriterThread();
				buffer.append(record);
				lock.notifyAll();
			}
		}
	}
	
	@Override
	public void verbose(String tag, String msg) {
		log(Log.VERBOSE, tag, msg, null);
	}

	@Override
	public void debugWithThrowable(String tag, String msg, Throwable tr) {
		log(Log.DEBUG, tag, msg, tr);	
	}

	@Override
	public boolean isLoggable(String tag, int level) {
		// Accepts every level; DebugLogger overrides this to filter.
		return true;
	}
	
	@Override
	public void debug(String tag, String msg) {
		log(Log.DEBUG, tag, msg, null);
	}

	@Override
	public void infoWithThrowable(String tag, String msg, Throwable tr) {
		log(Log.INFO, tag, msg, tr);
	}

	@Override
	public void info(String tag, String msg) {
		log(Log.INFO, tag, msg, null);
	}

	@Override
	public void warnWithThrowable(String tag, String msg, Throwable tr) {
		log(Log.WARN, tag, msg, tr);
	}
	
	@Override
	public void close() {
		synchronized(lock) {
			closed = true;
			lock.notifyAll();
		}
	}

	@Override
	public void warn(String tag, String msg) {
		log(Log.WARN, tag, msg, null);
	}

	@Override
	public void errorWithThrowable(String tag, String msg, Throwable tr) {
		log(Log.ERROR, tag, msg, tr);
	}

	@Override
	public void error(String tag, String msg) {
		log(Log.ERROR, tag, msg, null);
	}
	
	@Override
	public void run() {
		long lastFlush = 0;
		for (;;) {
			synchronized(lock) {
				while (!closed && buffer.length() == 0) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
				// Leaves the loop before flushing, so records still buffered at close are dropped.
				if (closed) break;
			}
			
			// Flush at most once every 5 seconds
			long wait = (lastFlush + 5 * 1000) - SystemClock.elapsedRealtime();
			if (wait > 0) {
				try {
					// Example: with the last flush at 10 000 ms and now at 12 000 ms, wait is 3
					// 000 ms, and records arriving during the sleep go out in one write.
					Thread.sleep(wait);
				} catch (InterruptedException e) {
				}
			}
			
			flushBuffer();
			lastFlush = SystemClock.elapsedRealtime();
		} 
		
		buffer = null;
	}
}
