package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;

/**
 * Background database write of an advice's star value, the action passed to markAdviceRead.
 */
class MarkAdviceReadTask implements Runnable {

	final AdviceViewHolder holder;
	
	final Advice advice;
	
	final int stars;
	
	MarkAdviceReadTask(AdviceViewHolder holder, Advice advice, int stars) {
		this.holder = holder;
		this.advice = advice;
		this.stars = stars;
	}
	
	@Override
	public void run() {
		AdviceDatabase.getInstance(holder.context).updateStars(advice.getId(),
					stars);
	}
}
