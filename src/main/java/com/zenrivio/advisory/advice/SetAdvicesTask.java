/*
 * On the main thread, replaces the contents of the adapter's advice list with the given list, then
 * triggers a full RecyclerView refresh.
 */
package com.zenrivio.advisory.advice;

import java.util.ArrayList;

class SetAdvicesTask implements Runnable {
    final AdviceAdapter adapter;
    final ArrayList advices;

    SetAdvicesTask(AdviceAdapter adapter, ArrayList advices) {
        this.adapter = adapter;
        this.advices = advices;
    }

    @Override
    public void run() {
        adapter.advices.clear();
        adapter.advices.addAll(advices);

        adapter.notifyDataSetChanged();
    }
}
