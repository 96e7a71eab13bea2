/*
 * Receives a reputation icon click: the icon's screen x and y in a two-element array, the icon
 * view itself, and the whole row view.
 */
package com.zenrivio.advisory.search;

import android.view.View;

public interface OnResultClickListener {
    void onResultClick(int[] iArr, View view, View view2);
}
