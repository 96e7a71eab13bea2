package com.zenrivio.monitor;

import android.os.FileObserver;
import android.util.Log;

import com.zenrivio.debug.DebugLog;
import com.zenrivio.debug.PerformanceAnalyzer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Monitors the "oom_adj" file of a process and determines if the process is in
 * the foreground based on its value.
 */
public final class OomAdjWatcher extends FileObserver {
    private final ForegroundListener listener;
    private final String path;
    private boolean watching = false;
    private int adj;

    public OomAdjWatcher(int pid, ForegroundListener listener) {
        // Watches only writes that close the file and deletion of the file itself, as when the
        // /proc entry goes away.
        super(buildOomAdjPath(pid), FileObserver.CLOSE_WRITE | FileObserver.DELETE_SELF);
        this.listener = listener;
        path = buildOomAdjPath(pid);
    }

    /**
     * Parses a signed decimal from at most 16 bytes and stops at the first non-digit. For example,
     * "-17\n" gives -17, "12a" gives 12 and "abc" gives 0. A missing, empty or unreadable file
     * gives Integer.MIN_VALUE.
     */
    private static final int readAdj(String path) {
        File file = new File(path);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] bytes = new byte[16];
                int bytesRead = in.read(bytes);
                in.close();

                if (bytesRead > 0) {
                    boolean hasSign = ('-' == bytes[0]);
                    int val = 0;
                    for (int index = hasSign ? 1 : 0; index < bytesRead;) {
                        int digit = Character.digit(bytes[index++], 10);
                        if (-1 == digit) {
                            break;
                        } else {
                            val = val * 10 + digit;
                        }
                    }
                    if (hasSign) {
                        // Only a one-byte "-" maps to Integer.MIN_VALUE. "-\n" gives 0.
                        if (1 == bytesRead) {
                            val = Integer.MIN_VALUE;
                        } else {
                            val = -val;
                        }
                    }
                    return val;
                }
            } catch (Exception ex) {
                if (DebugLog.isLoggable("ForegroundStateMonitor", Log.DEBUG)) {
                    DebugLog.debugWithThrowable("ForegroundStateMonitor", "getAdj(" + path + ")", ex);
                }
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) { }
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    private static final String buildOomAdjPath(int pid) {
        return "/proc/" + pid + "/oom_adj";
    }

    /**
     * Returns the adj of the process.
     *
     * @return the adj of the process
     */
    public int getAdj() {
        synchronized (this) {
            return adj;
        }
    }

    /**
     * Starts the watcher.
     *
     * @return the adj of the process
     */
    public int start() {
        synchronized (this) {
            // Watching starts before the initial read, so a write between the two is not missed.
            super.startWatching();
            watching = true;
            adj = readAdj(path);
            return adj;
        }
    }

    /**
     * Stops the watcher.
     */
    public void stop() {
        synchronized (this) {
            // adj is not reset, so getAdj keeps returning the last value read.
            super.stopWatching();
            watching = false;
        }
    }

    @Override
    public void onEvent(int event, String path) {
        // FileObserver calls this on its own thread, and adj and watching are guarded by this
        // lock.
        if (0 != (event & (FileObserver.DELETE_SELF | FileObserver.CLOSE_WRITE))) {
            long start = PerformanceAnalyzer.beginTrace("ForegroundStateMonitor.onEvent()");

            boolean fireEvent = false;
            synchronized (this) {
                if (watching) {
                    int oldAdj = adj;
                    // Deletion maps to Integer.MIN_VALUE, which is non-zero, so a foreground
                    // process disappearing still fires a change.
                    adj = (0 != (event & FileObserver.DELETE_SELF)) ? 
                            Integer.MIN_VALUE : readAdj(this.path);
                    // if adj changes from 0 to non-zero or from non-zero to 0
                    if ((oldAdj != adj) && ((0 == oldAdj) || (0 == adj))) {
                        fireEvent = true;
                    }
                }
            }

            // Called outside the lock so a slow listener does not block getAdj, start or stop.
            if (fireEvent) {
                listener.onForegroundChanged();
            }
            PerformanceAnalyzer.endTrace("ForegroundStateMonitor.onEvent()", start);
        }
    }
}
