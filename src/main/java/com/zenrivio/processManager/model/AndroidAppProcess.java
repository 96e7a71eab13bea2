package com.zenrivio.processManager.model;

/**
 * A running app process, read from /proc: its name (the package, with a ":suffix" for a
 * secondary process), its pid and its uid.
 */
public class AndroidAppProcess {
    public final String name;
    public final int pid;
    public final int uid;

    public AndroidAppProcess(String name, int pid, int uid) {
        this.name = name;
        this.pid = pid;
        this.uid = uid;
    }

    public String getPackageName() {
        int colon = name.indexOf(':');
        return (colon < 0) ? name : name.substring(0, colon);
    }
}
