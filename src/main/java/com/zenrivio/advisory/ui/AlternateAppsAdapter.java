/*
 * Feeds a list of alternate apps to a RecyclerView. The framework's create and bind callbacks
 * forward to typed helpers: one inflates the row layout, the other sets the app name and a click
 * listener bound to that row's position. The list is supplied afterwards through setApplications
 * and is read on each bind.
 */
package com.zenrivio.advisory.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Applications;

import java.util.List;

class AlternateAppsAdapter extends RecyclerView.Adapter
{
    private List<Applications> applications;
    final AlternateAppsView view;

    AlternateAppsAdapter(AlternateAppsView view)
    {
        this.view = view;
    }

    public AlternateAppViewHolder inflateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.install_alternateapp, parent, false);
        AlternateAppViewHolder holder = new AlternateAppViewHolder(itemView);
        return holder;
    }

    public void bindViewHolder(AlternateAppViewHolder holder, int position)
    {
        // Only the name is set here; the icon, description and install label keep their layout
        // defaults.
        holder.nameText.setText(applications.get(position).getName());
        // A new listener per bind captures the current position, so a recycled row clicks through
        // to its latest item.
        holder.itemView.setOnClickListener(new AlternateAppClickListener(this, position));
    }

    public void setApplications(List<Applications> applications)
    {
        this.applications = applications;
    }

    public int getItemCount()
    {
        // A null list means no rows, so the RecyclerView can be attached before any data arrives.
        return applications == null ? 0 : applications.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((AlternateAppViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }
}
