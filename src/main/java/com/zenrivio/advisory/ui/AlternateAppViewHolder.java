/*
 * Caches the four views of one alternate-app row, so binding needs no repeated lookups, and
 * applies the Roboto Regular face to its three text views once, when the holder is created.
 */
package com.zenrivio.advisory.ui;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.Utility;

class AlternateAppViewHolder extends RecyclerView.ViewHolder
{
    TextView installText;
    ImageView iconView;
    TextView nameText;
    TextView descriptionText;

    public AlternateAppViewHolder(View itemView)
    {
        super(itemView);
        // One typeface is loaded per holder and shared by the name, description and install
        // labels; the icon view gets none.
        final Typeface typeface = Utility.getTypeface(itemView.getContext(), "fonts/Roboto-Regular.ttf");
        iconView = (ImageView) itemView.findViewById(R.id.imageView1);
        nameText = (TextView) itemView.findViewById(R.id.appname);
        descriptionText = (TextView) itemView.findViewById(R.id.textView2);
        installText = (TextView) itemView.findViewById(R.id.installnow);
        nameText.setTypeface(typeface);
        descriptionText.setTypeface(typeface);
        installText.setTypeface(typeface);
    }
}
