package com.zenrivio.processManager;

import com.zenrivio.processManager.model.AndroidAppProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running app processes from /proc. Newer platforms hide other apps' processes, so the
 * list may hold only this app's own.
 */
public final class RunningProcessProvider {
    /** The first uid given to apps. */
    private static final int FIRST_APPLICATION_UID = 10000;

    private RunningProcessProvider() {
    }

    /**
     * @return the app processes that can be read, or null when /proc cannot be listed
     */
    public static List<AndroidAppProcess> getProcesses() {
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return null;
        }
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        for (File dir : dirs) {
            if (!dir.isDirectory() || !dir.getName().matches("\\d+")) {
                continue;
            }
            try {
                String name = readLine(new File(dir, "cmdline"));
                int uid = readUid(new File(dir, "status"));
                // app processes carry a package name, e.g. "com.example" or "com.example:remote"
                if ((name != null) && (uid >= FIRST_APPLICATION_UID) && name.contains(".") && !name.startsWith("/")) {
                    processes.add(new AndroidAppProcess(name, Integer.parseInt(dir.getName()), uid));
                }
            } catch (IOException | RuntimeException e) {
                // the process ended or is not readable
            }
        }
        return processes;
    }

    private static String readLine(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line = reader.readLine();
            return (line == null) ? null : line.replace('\0', ' ').trim();
        } finally {
            reader.close();
        }
    }

    private static int readUid(File status) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(status));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("Uid:")) {
                    return Integer.parseInt(line.substring(4).trim().split("\\s+")[0]);
                }
            }
            return -1;
        } finally {
            reader.close();
        }
    }
}
