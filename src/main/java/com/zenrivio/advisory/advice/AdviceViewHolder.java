/*
 * Looks up a row's child views once per inflated item so AdviceAdapter can bind them without
 * repeated searches. It also applies the Roboto Regular font, with the app name in bold.
 */
package com.zenrivio.advisory.advice;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.Utility;

public class AdviceViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private so AdviceAdapter.bindAdvice can set these views directly.
     */
    TextView appNameView;
    TextView dateView;
    CheckBox starCheckBox;
    View arrowView;
    View unreadView;
    ImageView flagView;
    View flagLayout;
    TextView levelView;
    TextView authorView;
    TextView summaryView;
    RelativeLayout mainLayout;
    ImageView appIconView;

    public AdviceViewHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();
        appNameView = (TextView) itemView.findViewById(R.id.app_name);
        arrowView = itemView.findViewById(R.id.arrow);
        authorView = (TextView) itemView.findViewById(R.id.author);
        summaryView = (TextView) itemView.findViewById(R.id.summary);
        mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainlayout);
        dateView = (TextView) itemView.findViewById(R.id.date);
        unreadView = itemView.findViewById(R.id.unread);
        starCheckBox = (CheckBox) itemView.findViewById(R.id.star);
        appIconView = (ImageView) itemView.findViewById(R.id.appicon);
        flagLayout = itemView.findViewById(R.id.flag_layout);
        // flag and level are looked up inside flagLayout rather than the whole row, so that layout
        // must contain both ids.
        flagView = (ImageView) flagLayout.findViewById(R.id.flag);
        levelView = (TextView) flagLayout.findViewById(R.id.level);

        // The typeface is obtained through Utility.getTypeface for each holder and shared by the
        // four text views below.
        Typeface font = Utility.getTypeface(context, "fonts/Roboto-Regular.ttf");
        appNameView.setTypeface(font, Typeface.BOLD);
        dateView.setTypeface(font);
        summaryView.setTypeface(font);
        authorView.setTypeface(font);
    }

}
