/*
 * Toggles the fragment's collapsed flag on each click of the collapse button and reapplies the
 * matching view state through updateCollapseState.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

class CollapseClickListener2 implements View.OnClickListener {
        final AdviceSummaryFragment fragment;

        CollapseClickListener2(AdviceSummaryFragment adviceSummaryFragment1) {
            fragment = adviceSummaryFragment1;
        }

        @Override
        public void onClick(View v) {
            fragment.collapsed = !fragment.collapsed;
            fragment.updateCollapseState();
        }
    }
