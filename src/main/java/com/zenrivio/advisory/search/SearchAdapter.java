/*
 * RecyclerView adapter that shows a list of SearchResult rows. onCreateViewHolder inflates the row
 * layout, attaches an ItemClickForwarder and builds a SearchViewHolder. onBindViewHolder then
 * fills that holder from the result at the given position. Two listeners are stored on the
 * adapter, one for whole-row clicks and one for reputation icon clicks, and the click classes read
 * them when a click happens. The adapter keeps the list it was given rather than a copy, so
 * changes to that list show up once the adapter is notified.
 */
package com.zenrivio.advisory.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.advisory.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SearchResult> results;
    OnResultClickListener resultClickListener;
    View.OnClickListener itemClickListener;

    public SearchAdapter(Context context, List<SearchResult> results) {
        this.context = context;
        this.results = results;
    }

    public SearchViewHolder buildViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so that layout parameters come from it. attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.search_itemview, viewGroup, false);
        view.setOnClickListener(new ItemClickForwarder(this));
        return new SearchViewHolder(this, view);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setResultClickListener(OnResultClickListener listener) {
        this.resultClickListener = listener;
    }

    /**
     * Title and snippet are rendered as HTML; the display link is plain text. Each branch sets both
     * states because rows are recycled.
     */
    public void populateViewHolder(SearchViewHolder searchViewHolder, int i) {
        // Position i must lie within the list. getItemCount reports its size, so RecyclerView only
        // binds valid positions.
        SearchResult result = this.results.get(i);
        searchViewHolder.title.setText(Html.fromHtml(result.getTitle()));
        searchViewHolder.link.setText(result.getDisplayLink());
        // Only the first three positions show the ad badge
        if (i < 3) {
            searchViewHolder.adBadge.setVisibility(View.VISIBLE);
        } else {
            searchViewHolder.adBadge.setVisibility(View.GONE);
        }
        // An mcsecure value of 1 wins over reputation. For example, mcsecure 1 with reputation 80
        // still shows the safe icon and the secure badge.
        if (result.getMcsecure() == 1) {
            searchViewHolder.secureBadge.setVisibility(View.VISIBLE);
            searchViewHolder.reputationIcon.setImageResource(R.drawable.ic_result_safe);
        } else {
            searchViewHolder.secureBadge.setVisibility(View.GONE);
            // Tiers: up to 29 is safe, 30 to 50 is suspicious, above 50 is dangerous. For example,
            // 40 fails the 15 and 29 tests and passes the 50 test, so it gets the suspicious icon.
            // Zero and negative values fall into the first branch.
            if (result.getReputation() <= 15) {
                searchViewHolder.reputationIcon.setImageResource(R.drawable.ic_result_safe);
            } else if (result.getReputation() <= 29) {
                searchViewHolder.reputationIcon.setImageResource(R.drawable.ic_result_safe);
            } else if (result.getReputation() <= 50) {
                searchViewHolder.reputationIcon.setImageResource(R.drawable.ic_result_suspicious);
            } else if (result.getReputation() > 50) {
                searchViewHolder.reputationIcon.setImageResource(R.drawable.ic_result_dangerous);
            }
        }
        searchViewHolder.detail.setText(Html.fromHtml(result.getSnippet()));
    }

    public int getItemCount() {
        return this.results.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        populateViewHolder((SearchViewHolder) viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup, i);
    }
}
