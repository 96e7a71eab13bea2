/*
 * Orders PermissionScore objects by ascending score through unchecked casts. Equal scores return
 * -1, never 0, so no two entries ever compare as equal.
 */
package com.zenrivio.advisory.intelligentpermission;

import java.util.Comparator;

/**
 * Compare permission scores.
 */

final class PermissionScoreComparator implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        return compareScores((PermissionScore)o, (PermissionScore)t1);
    }

    public int compareScores(PermissionScore s1, PermissionScore s2){
        if(s1.getScore() <= s2.getScore())
            return -1;
        return 1;
    }
}
