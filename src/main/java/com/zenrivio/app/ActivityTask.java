/*
 * Wraps a BaseActivity so that its rebuildOptionMenu call can be passed around and run later as a
 * Runnable.
 */
package com.zenrivio.app;

/**
 * Activity의 rebuildOptionMenu를 실행하는 Runnable 객체.
 */
class ActivityTask implements Runnable {
    final BaseActivity activity;
    
    ActivityTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.rebuildOptionMenu();        
    }
}
