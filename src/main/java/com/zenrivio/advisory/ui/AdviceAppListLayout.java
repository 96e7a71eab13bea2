/*
 * Builds a collapsible list of advice app rows inside a LinearLayout, using a RecyclerView adapter
 * only to create and bind view holders, not to scroll or recycle them. setAdapter inflates one
 * holder per adapter item into appList with a separator between neighbours. bindItems later fills
 * those holders with data and trims the extra children. onFinishInflate must run first, since it
 * finds the header, toggle button and appList that the other methods use. The expand button flips
 * expanded and shows or hides appList.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.Utility;

import java.util.ArrayList;

public class AdviceAppListLayout extends LinearLayout {

    private static final String TAG = AdviceAppListLayout.class.getSimpleName();
    ImageButton expandButton;
    ViewGroup appList;
    private Typeface typeface;
    private TextView remedyHeader;
	/**
	 * Holders created by setAdapter, in adapter position order; bindItems indexes into this list,
	 * so the adapter must not report more items than setAdapter saw.
	 */
	private ArrayList<AppViewHolder> items = new ArrayList<AppViewHolder>();
	private RecyclerView.Adapter<AppViewHolder> adapter;

    boolean expanded = true;

    public AdviceAppListLayout(Context context) {
        super(context);
        loadTypeface(context);
    }

    public AdviceAppListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTypeface(context);
    }

    public AdviceAppListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTypeface(context);
    }

    private void loadTypeface(Context context) {
        typeface = Utility.getTypeface(context, "fonts/Roboto-Regular.ttf");
    }

	/**
	 * Example: setAdapter built 3 rows (item, separator, item, separator, item = 5 children) and
	 * the adapter now reports 2; both holders are rebound, v is 3, and the trailing separator and
	 * third row are removed.
	 */
	public void bindItems() {
		int itemCount = adapter.getItemCount();

		int i;

		for (i = 0; i < itemCount; ++i) {
			AppViewHolder item = items.get(i);
			adapter.bindViewHolder(item, i);
		}

		int viewCount = i;

		// Each item is followed by a separator line except the last one; with no items every child
		// goes.
		int v = Math.max(viewCount * 2 - 1, 0);
		appList.removeViews(v, appList.getChildCount() - v);
	}

	/**
	 * Holders are only created here, not bound; bindItems must follow to put data in them.
	 */
	public void setAdapter(RecyclerView.Adapter<AppViewHolder> adapter, int viewType) {
		this.adapter = adapter;
		items.clear();
		appList.removeAllViews();

		LayoutInflater inflater = (LayoutInflater)appList.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int itemCount = adapter.getItemCount();
		for (int i = 0; i < itemCount; ++i) {
			AppViewHolder item = adapter.createViewHolder(appList, viewType);
			items.add(item);

			appList.addView(item.itemView);

			if (i < itemCount - 1) {
				inflater.inflate(R.layout.separate_line_view, appList, true);
			}
		}
	}

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        remedyHeader = (TextView) findViewById(R.id.remedy_header);
        remedyHeader.setTypeface(typeface);

        expandButton = (ImageButton) findViewById(R.id.expand_button);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;

                if (expanded) {
                    appList.setVisibility(View.VISIBLE);
                    expandButton.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                } else {
                    appList.setVisibility(View.GONE);
                    expandButton.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                }

            }
        });

        appList = (ViewGroup)findViewById(R.id.app_list);
    }

    public void setRemedyHeaderTitle(int resourceId) {
        remedyHeader.setText(resourceId);
    }
}
