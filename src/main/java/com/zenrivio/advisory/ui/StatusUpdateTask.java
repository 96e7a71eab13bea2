package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.application.AdviceDatabase;

/**
 * Writes the advice's new status to the database off the UI thread: 1 for starred, 0 for
 * unstarred.
 */
class StatusUpdateTask implements Runnable {
        final AdviceSummaryFragment fragment;
        final int status;

        StatusUpdateTask(AdviceSummaryFragment fragment, int status) {
            this.fragment = fragment;
            this.status = status;
        }

        @Override
        public void run() {
            AdviceDatabase.getInstance(fragment.getActivity()).updateStatus(fragment.advice.getId(), status);
        }
    }
