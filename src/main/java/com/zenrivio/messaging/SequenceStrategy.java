package com.zenrivio.messaging;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Default strategy used until an inflated strategy replaces it.
 */
public class SequenceStrategy implements MessageStrategy{

	public SequenceStrategy() {
		
	}
	
	public SequenceStrategy(Context context, AttributeSet attrs) {
		
	}
}
