/*
 * Wraps a BaseApplication so that its loadRunnables call can be passed anywhere a Runnable is
 * accepted and run there.
 */
package com.zenrivio.app;

/**
 * Application의 loadRunnables()를 실행하는 Runable 객체.
 */
class ApplicationTask implements Runnable {
    final BaseApplication application;

    ApplicationTask(BaseApplication application) {
        this.application = application;
    }
    
    @Override
    public void run() {
        application.loadRunnables();
    }
}
