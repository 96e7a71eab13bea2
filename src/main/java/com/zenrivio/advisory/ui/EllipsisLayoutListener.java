/*
 * Runs once after the description's first layout to find whether any line was cut with an
 * ellipsis, and hides the whole collapse control when nothing is cut and there are no links, since
 * expanding would then show nothing more.
 */
package com.zenrivio.advisory.ui;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenrivio.debug.DebugLog;

class EllipsisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final AdviceSummaryFragment fragment;

        EllipsisLayoutListener(AdviceSummaryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onGlobalLayout() {

            // Removed first so the check runs only on the first layout pass, not on later ones
            // such as those caused by expanding.
            fragment.description.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            Layout layout = fragment.description.getLayout();

            if (layout != null) {

                int lines = fragment.description.getLineCount();

                for (int i = 0; i < lines; i++) {
                    if (layout.getEllipsisCount(i) > 0) {
                        fragment.ellipsized = true;
                        break;
                    }
                }
            } else {
                DebugLog.warn(AdviceSummaryFragment.TAG, "The layout of textview is null");
            }
            // When the layout was null, ellipsized stays false at this point.
            if (!fragment.ellipsized && !fragment.hasUrls) {
                fragment.collapseLayout.setVisibility(View.GONE);
            }
        }
    }
