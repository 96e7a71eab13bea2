/*
 * Holds the views of one app row in a RecyclerView list: it finds the icon, name, price, score,
 * description and icon progress bar once when created and sets the regular Roboto font on the four
 * text views, so binding code can fill them directly.
 */
package com.zenrivio.advisory.ui;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.Utility;

public class AppViewHolder extends RecyclerView.ViewHolder {


    public ImageView icon;
    public TextView name;
    public TextView score;
    public TextView description;
    public TextView price;
    /**
     * Set from the constructor argument; the holder itself never reads it, and url is likewise
     * left for binding code to fill.
     */
    public boolean flagged;
    public String url;
    public ProgressBar progress;

    public AppViewHolder(View itemView, boolean flagged) {
        super(itemView);
        this.flagged = flagged;
        Typeface appFont = Utility.getTypeface(itemView.getContext(), "fonts/Roboto-Regular.ttf");

        icon = (ImageView) itemView.findViewById(R.id.app_icon);

        name = (TextView) itemView.findViewById(R.id.app_name);
        name.setTypeface(appFont);

        price = (TextView) itemView.findViewById(R.id.app_price);
        price.setTypeface(appFont);

        score = (TextView) itemView.findViewById(R.id.app_score);
        score.setTypeface(appFont);

        description = (TextView) itemView.findViewById(R.id.app_description);
        description.setTypeface(appFont);

        progress = (ProgressBar) itemView.findViewById(R.id.app_icon_progress);
    }
}
