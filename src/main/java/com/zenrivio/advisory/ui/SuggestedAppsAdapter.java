/*
 * Binds suggested-app entries from the load result into app cells that share the recommended
 * list's click listener. Until setEntries is called, it reports a fixed number of placeholder
 * cells, which get only a view id. Each entry's landing URL serves as the package name, its
 * impression URL as the name, its label as the price and its summary as the description. Icons
 * come from the installed app, from the AdviceMetadata cache, or from an AppIconLoader started for
 * the saved image URL.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.AppConstants;
import com.zenrivio.advisory.utils.AdviceMetadata;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.executor.BackgroundExecutor;

import app.model.AdContent;

import java.util.List;

class SuggestedAppsAdapter extends RecyclerView.Adapter<AppViewHolder> {
    private int idBase;
    private final AppClickListener clickListener;
    private List<AdContent> entries;

    public SuggestedAppsAdapter(AppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AppViewHolder createHolder(ViewGroup parent, int viewType) {
        int resId = 0;
        switch(viewType) {
            case 0:
                resId = R.layout.advice_app_layout;
                break;
            case 1:
                resId = R.layout.advice_app_layout_in_multi;
                break;
        }

        View appView = LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, false);
        appView.setOnClickListener(clickListener);

        return new AppViewHolder(appView, false);
    }

    public void bindHolder(AppViewHolder holder, int index) {
        // Before setEntries the base is 0, so placeholder ids stay below 1000 and the click
        // listener ignores them. After it, the fourth entry gets id 2003.
        holder.itemView.setId(idBase + index);

        // bind model
        if(entries != null && index < entries.size()) {
            AdContent entry = entries.get(index);
            Context context = holder.itemView.getContext();
            String packageName = entry.getLandingUrl();
            holder.name.setText(entry.getImpressionUrl());
            holder.price.setText(entry.getLabel());
            holder.description.setText(entry.getSummary());

            if(Utility.isPackageInstalled(context, entry.getLandingUrl())) {
                Drawable iconDrawable = Utility.getAppIcon(context, entry.getLandingUrl());
                if( iconDrawable != null ) {
                    holder.icon.setImageDrawable(iconDrawable);
                } else {
                    holder.icon.setImageResource(R.drawable.alternative_app_icon_bg);
                }
                // For an installed app, the entry's label is replaced by the open-now text.
                holder.price.setText(R.string.open_now);
                holder.progress.setVisibility(View.INVISIBLE);
            } else {
                String url = AdviceMetadata.getImageId( context, packageName );
                Bitmap icon = AdviceMetadata.getIcon( context, packageName );
                if( icon != null ) {
                    holder.icon.setImageBitmap( icon );
                    holder.progress.setVisibility(View.INVISIBLE);
                } else if( TextUtils.isEmpty(url) && clickListener.owner.loadState == 2 ) {
                    holder.url = url;
                    holder.icon.setImageResource(R.drawable.alternative_app_icon_bg);
                    holder.progress.setVisibility(View.INVISIBLE);
                } else if( !url.equals(holder.url) ) {
                    holder.icon.setImageResource(R.drawable.alternative_app_icon_bg);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.url = url;
                    AppIconLoader task = new AppIconLoader(context, packageName, url);
                    task.addListener(holder);
                    BackgroundExecutor.submit(task);
                }
            }
        }
    }

    public void setEntries(List<AdContent> entries, int idBase) {
        // Both values are set together; base 2000 is what routes taps to appEntries in the click
        // listener.
        this.entries = entries;
        this.idBase = idBase;
    }

    @Override
    public int getItemCount() {
        // placeholder cells are shown until the suggested apps are loaded
        return entries == null ? AppConstants.SUGGESTED_APP_PLACEHOLDER_COUNT : entries.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int i) {
        bindHolder(appViewHolder, i);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
