/*
 * Stores one boolean and latches a changed mark whenever a set call alters its value; the mark
 * stays up until clearChanged.
 */
package com.zenrivio.advisory.trigger.state;

public class ChangeFlag {

	private boolean active;
	private boolean changed;

	public ChangeFlag() {
		active = false;
		changed = false;
	}

	public void setActive(boolean value) {
		if (active != value) {
			changed = true;
		}
		active = value;
	}

	public boolean getChanged() {
		return changed;
	}

	public void clearChanged() {
		changed = false;
	}

	public boolean getActive() {
		return active;
	}

}
