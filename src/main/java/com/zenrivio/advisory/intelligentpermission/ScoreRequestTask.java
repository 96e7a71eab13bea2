/*
 * Runnable that sends the score request for the widget's packageName to its scoreCallback; both
 * fields are read when the task runs, not when it is built.
 */
package com.zenrivio.advisory.intelligentpermission;

/**
 * Requests the permission scores for the widget's package.
 */

class ScoreRequestTask implements Runnable {

    final WidgetService widget;

    ScoreRequestTask(WidgetService service) {
        this.widget = service;
    }

    @Override
    public void run() {
        PermissionScoreManager.requestPermissionScores(widget.getApplicationContext(),
                widget.packageName, widget.scoreCallback);
    }
}
