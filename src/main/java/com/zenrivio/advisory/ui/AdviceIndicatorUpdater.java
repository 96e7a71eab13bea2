/*
 * Runnable posted by AdviceCountTask that shows the advice count on the dashboard's indicator text
 * view, or hides that view.
 */
package com.zenrivio.advisory.ui;

import android.view.View;
import android.widget.TextView;

import com.zenrivio.advisory.R;

class AdviceIndicatorUpdater implements Runnable{
    final AdviceCountTask task;
    final int count;
    AdviceIndicatorUpdater(AdviceCountTask task, int count) {
        this.task = task;
        this.count = count;
    }
    
    @Override
    public void run() {
        // Zero or a negative count hides the view with GONE; a count of 3 sets the text to "3" and
        // makes it visible.
        if (count > 0) {
            TextView textView = (TextView) 
                    task.dashboard.findViewById(R.id.advice_indicator);
            textView.setText(count + "");
            textView.setVisibility(View.VISIBLE);
        } else {
            TextView textView = (TextView) 
                    task.dashboard.findViewById(R.id.advice_indicator);
            textView.setVisibility(View.GONE);
        }
    }
}
