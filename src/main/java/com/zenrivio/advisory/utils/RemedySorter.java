package com.zenrivio.advisory.utils;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.utils.AppConstants.RemediTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts an advice's remedies in display order: the last replace remedy first (it is the
 * recommended one), then all the others in their original order.
 */
public final class RemedySorter {

    private RemedySorter() {
    }

    /**
     * For types [uninstall, replace A, manual, replace B] this returns [replace B, uninstall,
     * replace A, manual]. An advice without remedies gives an empty list.
     */
    public static ArrayList<Remedies> sortRemedies(Advice advice) {
        ArrayList<Remedies> sorted = new ArrayList<Remedies>();
        if (advice == null || advice.getRemedies() == null) {
            return sorted;
        }
        List<Remedies> remedies = advice.getRemedies();
        Remedies replace = null;
        for (Remedies remedy : remedies) {
            if (RemediTypes.replaceRemedy.name().equals(remedy.getType())) {
                replace = remedy;
            }
        }
        if (replace != null) {
            sorted.add(replace);
        }
        for (Remedies remedy : remedies) {
            // Compared by identity, so only the chosen replace remedy is skipped.
            if (remedy != replace) {
                sorted.add(remedy);
            }
        }
        return sorted;
    }
}
