/*
 * Looks up the four views of one app_item row once, so binding can set them directly. The layout
 * must hold an ImageView with id icon and TextViews with the other three ids.
 */
package com.zenrivio.advisory.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.advisory.R;

class AdviceViewHolder2 extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView name;
    TextView description;
    TextView actionText;

    public AdviceViewHolder2(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        description = (TextView) itemView.findViewById(R.id.app_description);
        name = (TextView) itemView.findViewById(R.id.app_name);
        actionText = (TextView) itemView.findViewById(R.id.action_text);
    }
}
