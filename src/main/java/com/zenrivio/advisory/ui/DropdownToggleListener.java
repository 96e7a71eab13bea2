/*
 * Opens or closes a manual-remedy dropdown and swaps the arrow icon to match. Whenever a
 * ScrollView has been set, it then posts ScrollToBottomTask onto that view.
 */
package com.zenrivio.advisory.ui;

import android.view.View;

import com.zenrivio.advisory.R;

class DropdownToggleListener implements View.OnClickListener {

	final ManualRemedyView view;
	DropdownToggleListener(ManualRemedyView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
			if (v.getId() == R.id.menualremedilayout) {
				if (view.dropdownContent.isShown()) {
					view.dropdownContent.setVisibility(View.GONE);
					view.dropdownArrow
							.setBackgroundResource(R.drawable.ic_down_arrow_grey);
				} else {
					view.dropdownContent.setVisibility(View.VISIBLE);
					view.dropdownArrow
							.setBackgroundResource(R.drawable.ic_up_arrow_grey);
				}

			}
		
		// This runs for any clicked view id, not only the toggle row.
		if ((view.scrollView) != null) {
            view.scrollView.post(new ScrollToBottomTask(this));
        }
	}
}
