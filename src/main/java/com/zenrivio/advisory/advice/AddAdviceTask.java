/*
 * Appends one advice to the adapter's list on the main thread, then notifies the adapter at the
 * appended position, which equals the old size.
 */
package com.zenrivio.advisory.advice;

class AddAdviceTask implements Runnable {
    final AdviceAdapter adapter;
    final Advice advice;

    AddAdviceTask(AdviceAdapter adapter, Advice advice) {
        this.adapter = adapter;
        this.advice = advice;
    }

    @Override
    public void run() {
        int findAt = adapter.advices.size();
        adapter.advices.add(advice);

        adapter.notifyItemChanged(findAt);
    }
}
