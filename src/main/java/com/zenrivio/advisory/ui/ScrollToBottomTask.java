/*
 * Scrolls the remedy ScrollView vertically to the value of its own getBottom, which is its bottom
 * edge in its parent's coordinates.
 */
package com.zenrivio.advisory.ui;

class ScrollToBottomTask implements Runnable {
	
	final DropdownToggleListener listener;
	
	ScrollToBottomTask(DropdownToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.view.scrollView.scrollTo(0,
				listener.view.scrollView.getBottom());
	}
}
