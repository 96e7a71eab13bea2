/*
 * AdviceMarker implementation that only holds a reference to the quick setup scan fragment.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.application.AdviceMarker;

class StepOneChangeListener implements AdviceMarker
{
    final QuickSetupStepOneFragment fragment;

    StepOneChangeListener(QuickSetupStepOneFragment fragment)
    {
        this.fragment = fragment;
    }
}
