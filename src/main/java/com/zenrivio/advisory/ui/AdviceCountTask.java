/*
 * Counts the stored advices whose id appears in the app-id list and hands the count to
 * AdviceIndicatorUpdater. run() reads both stores, then posts the result with runOnUiThread so the
 * view is touched only on the UI thread.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;

import java.util.ArrayList;
import java.util.List;

class AdviceCountTask implements Runnable{
    final DashboardActivity dashboard;

    AdviceCountTask(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }
    
    @Override
    public void run() {
        int adviceCount = 0;
        AdviceDatabase database = AdviceDatabase
                .getInstance(dashboard.getApplicationContext());
        ArrayList<Advice> adviceList = database.getAdvices(0);
        List<Integer> ids = com.zenrivio.advisory.application.AppIdStore
                .getInstance(dashboard).getAppIds();

        Advice adv;

        // With no id list the count stays 0, so the indicator ends up hidden.
        if (ids != null) {

            for (int i = adviceList.size() - 1; i >= 0; --i) {
                adv = adviceList.get(i);
                for (Integer id : ids) {
                    // The break makes each advice count at most once, even if its id appears twice
                    // in the list.
                    if (id == adv.getId()) {
                        adviceCount++;
                        break;
                    }
                }
            }
        }
        
        dashboard.runOnUiThread(new AdviceIndicatorUpdater(this, adviceCount));
    }
}
