package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.application.AdviceDatabase;

/**
 * Writes the advice's new status to the database off the UI thread. position holds that status: 1
 * for starred, 0 for unstarred.
 */
class StatusUpdateTask implements Runnable {
        final AdviceSummaryFragment fragment;
        final int position;

        StatusUpdateTask(AdviceSummaryFragment fragment, int i) {
            this.fragment = fragment;
            position = i;
        }

        @Override
        public void run() {
            AdviceDatabase.getInstance(fragment.getActivity()).updateStatus(fragment.advice.getId(), position);
        }
    }
