/*
 * Orders advice for the inbox by the activity's sortMode. The mode is read on every comparison, so
 * a change takes effect at the next sort.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.utils.Utility;

import java.util.Comparator;

class AdviceSortComparator implements Comparator {
    final AppAdviceActivity activity;

    AdviceSortComparator(AppAdviceActivity activity) {
        this.activity = activity;
    }

    public int compareAdvices(Advice advice, Advice advice2) {
        int rc = 0;

        // Mode 1 and any unknown mode return 0 for every pair, which leaves the order to the sort
        // routine itself.
        switch (activity.sortMode) {
            // Default sort
            case 1:
                break;
            // Highest priority first
            case 3:
                // Descending priority: priorities 10 and 5 give 5 - 10 = -5, so the priority-10
                // advice comes first.
                rc = advice2.getPriority() - advice.getPriority();
                break;
            // By app label; advices with a known label come first
            case 2:
                String app1 = Utility.getAppLabel(activity.getApplicationContext(), advice.getPackageName());
                String app2 = Utility.getAppLabel(activity.getApplicationContext(), advice2.getPackageName());

                // An app with no label sorts after one with a label; two unlabeled apps compare
                // equal.
                if ((app1 == null) || (app2 == null)) {
                    if (app1 != null) {
                        rc = -1;
                    } else if (app2 != null) {
                        rc = 1;
                    }

                    break;
                }

                rc = app1.compareTo(app2);
                break;
            // Most stars first
            case 4:
                rc = advice2.getStars() - advice.getStars();
                break;
        }

        return rc;
    }

    @Override
    public int compare(Object p1, Object p2) {
        return compareAdvices((Advice) p1, (Advice) p2);
    }
}
