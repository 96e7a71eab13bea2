/*
 * Binds the remedy's recommended apps into app cells, one per Applications entry. Each cell gets
 * view id idBase plus its index, so that AppClickListener can map a tap back to its entry.
 * Installed apps show their launcher icon and an open-now label. Other apps show a cached icon, or
 * a placeholder while waiting, or start an AppIconLoader for the stored image URL. Image URLs and
 * taglines come from AdviceMetadata, which the suggested-app load fills, so the cells are bound
 * again after that load.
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
import com.zenrivio.advisory.advice.Applications;
import com.zenrivio.advisory.utils.AdviceMetadata;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.executor.BackgroundExecutor;

import java.text.DecimalFormat;
import java.util.List;

class RecommendedAppsAdapter extends RecyclerView.Adapter<AppViewHolder> {
    private int idBase;
    private final AppClickListener clickListener;
    private List<Applications> apps;

    public RecommendedAppsAdapter(AppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AppViewHolder createHolder(ViewGroup parent, int viewType) {
        int resId = 0;
        // Type 0 inflates advice_app_layout and type 1 advice_app_layout_in_multi; any other value
        // leaves resId at 0.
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

        return new AppViewHolder(appView, true);
    }

    public void bindHolder(AppViewHolder holder, int index) {
        // The id encodes the list and the index for the shared click listener; with base 1000, the
        // third app gets id 1002.
        holder.itemView.setId(idBase + index);

        // bind model
        Applications app = apps.get(index);
        Context context = holder.itemView.getContext();
        holder.name.setText(app.getName());

        String packageName = app.getPackageName();
        float score = app.getPrivacyScore();
        holder.description.setText( AdviceMetadata.getTagline( context, packageName ));

        if(Utility.isPackageInstalled(context, packageName)) {
            Drawable iconDrawable = Utility.getAppIcon(context, packageName);
            if( iconDrawable != null ) {
                holder.icon.setImageDrawable(iconDrawable);
            } else {
                holder.icon.setImageResource(R.drawable.alternative_app_icon_bg);
            }
            holder.price.setText(R.string.open_now);
            holder.progress.setVisibility(View.INVISIBLE);
        } else {
            holder.price.setText("");
            String imageUrl = AdviceMetadata.getImageId( context, packageName );
            Bitmap icon = AdviceMetadata.getIcon( context, packageName );
            if( icon != null ) {
                holder.icon.setImageBitmap( icon );
                holder.progress.setVisibility(View.INVISIBLE);
            } else if( TextUtils.isEmpty(imageUrl)) {
                holder.url = imageUrl;
                holder.icon.setImageResource(R.drawable.alternative_app_icon_bg);
                if( clickListener.owner.loadState == 2 ) {
                    holder.progress.setVisibility(View.INVISIBLE);
                } else {
                    holder.progress.setVisibility(View.VISIBLE);
                }
            } else if( !imageUrl.equals(holder.url)) {
                holder.icon.setImageResource(R.drawable.alternative_app_icon_bg);
                holder.progress.setVisibility(View.VISIBLE);
                holder.url = imageUrl;
                AppIconLoader task = new AppIconLoader(context, packageName, imageUrl);
                task.addListener(holder);
                BackgroundExecutor.submit(task);
            }
        }

        // The score text is built only for flagged holders with a positive score; a score of 3.5
        // becomes "3.5/5".
        if(score > 0 && holder.flagged) {
            DecimalFormat decimalFormat = new DecimalFormat(".0");
            holder.score.setText(decimalFormat.format(score) + "/" + 5);
            holder.score.setVisibility(View.GONE);
        }
    }

    public void setData(List<Applications> entries, int idBase) {
        this.apps = entries;
        this.idBase = idBase;
    }

    @Override
    public int getItemCount() {
        // Before setData the adapter reports no cells.
        return apps == null ? 0 : apps.size();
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
