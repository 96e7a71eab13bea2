package com.zenrivio.advisory.ui;

import android.view.View;

import app.model.AdContent;

import java.util.List;

class ShowAppListRunnable implements Runnable {
    final AppListLoadCallback owner;
    final List<AdContent> items;

    ShowAppListRunnable(AppListLoadCallback owner, List<AdContent> items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // Rebinds recommended cells so they can use the metadata just saved.
        owner.owner.recommendedList.bindItems();

        // Suggested ids start at 2000, matching the range AppClickListener expects.
        owner.owner.suggestedAdapter.setEntries(items, 2000);
        // The placeholders made fewer cells than the entries may need, so the cells are rebuilt.
        owner.owner.suggestedList.setAdapter(owner.owner.suggestedAdapter, owner.owner.mode);
        owner.owner.suggestedList.setVisibility(View.VISIBLE);
        owner.owner.suggestedList.bindItems();
    }
}
