package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;

/**
 * Background database write of an advice's star value. position receives the action passed to
 * markAdviceRead.
 */
class MarkAdviceReadTask implements Runnable {

	final AdviceViewHolder holder;
	
	final Advice advice;
	
	final int position;
	
	MarkAdviceReadTask(AdviceViewHolder holder, Advice advice, int position) {
		this.holder = holder;
		this.advice = advice;
		this.position = position;
	}
	
	@Override
	public void run() {
		AdviceDatabase.getInstance(holder.context).updateStars(advice.getId(),
					position);
	}
}
