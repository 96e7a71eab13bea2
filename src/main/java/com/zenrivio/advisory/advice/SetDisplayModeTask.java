/*
 * On the main thread, writes the adapter's static display mode and custom count, then refreshes
 * this adapter so its row count is read again under the new mode.
 */
package com.zenrivio.advisory.advice;

class SetDisplayModeTask implements Runnable {
    final AdviceAdapter adapter;
    final int mode;
    final int count;

    SetDisplayModeTask(AdviceAdapter adapter, int mode, int count) {
        this.adapter = adapter;
        this.mode = mode;
        this.count = count;
    }

    @Override
    public void run() {

        AdviceAdapter.displayMode = mode;
        AdviceAdapter.customItemCount = count;
        adapter.notifyDataSetChanged();
    }
}
