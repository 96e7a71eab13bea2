/*
 * Fragment showing one recommended app in a RecyclerView. onStart rebuilds the list through
 * loadApps, marks the item enabled when its package is installed, and posts a message to
 * UpdateHandler, which refreshes the adapter. Clicking the item launches the installed app's
 * launcher activity, or opens the store listing through UrlOpener. context comes from onAttach,
 * which the fragment lifecycle runs before onCreate needs it.
 */
package com.zenrivio.advisory.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.advisory.AdvisoryItem;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.UrlOpener;
import com.zenrivio.advisory.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class AppRecommendationFragment extends Fragment implements View.OnClickListener{

	private RecyclerView recyclerView;
	private List<AdvisoryItem> apps;
	AdviceAdapter adapter;
	private Context context;
	/**
	 * A Handler built with no looper binds to the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler handler = new UpdateHandler(this);

	private void loadApps() {
		
		apps.clear();
		AdvisoryItem item = new AdvisoryItem("Contoso Safe WI-FI",
				"Contoso Corp", R.drawable.safewifi,false);
		// The summary field is reused to carry the package name that is checked for installation.
		item.setSummary("com.zenrivio.safewifi");
		if(Utility.isPackageInstalled(context, item.getSummary())){	
			item.setEnabled(true);
		}
		apps.add(item);
		
		// The message code is not inspected; any message makes the handler refresh the adapter.
		handler.sendEmptyMessage(1000);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		int itemPosition = recyclerView.getChildAdapterPosition(view);
		AdvisoryItem item = apps.get(itemPosition);
		String url = null;
		String policyUrl = item.getImageUrl();
		String packageName = item.getSummary();
		
		// enabled reflects the install state as of the last onStart.
		if(item.isEnabled())
		{
			String mAct = Utility.getLauncherActivityName(context,"com.zenrivio.safewifi");
			Intent i = new Intent();
			i.setComponent(new ComponentName("com.zenrivio.safewifi", mAct));
			startActivity(i);
		}
		else
		{
			url = "https://play.google.com/store/apps/details?id=com.zenrivio.safewifi&referrer=utm_source%3DAPA%26utm_medium%3DAAA%26utm_term%3DBBB%26utm_content%3DCCC%26utm_campaign%3Dsafewifi%26anid%3Dadmob";
			UrlOpener.openUrl(context, url, "com.zenrivio.safewifi");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apps = new ArrayList<AdvisoryItem>();
		adapter = new AdviceAdapter(context, apps);
		adapter.setClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The RecyclerView is kept across view recreation. A view can have only one parent, so on
		// reuse it is first removed from the container before being returned.
		if (recyclerView == null) {
			recyclerView = new RecyclerView(context);
			LinearLayoutManager layoutManager = new LinearLayoutManager(
					getActivity(), LinearLayoutManager.VERTICAL, false);

			RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
					RecyclerView.LayoutParams.MATCH_PARENT,
					RecyclerView.LayoutParams.MATCH_PARENT);
			recyclerView.setLayoutParams(params);

			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
		} else {
			container.removeView(recyclerView);
		}
		return recyclerView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloading on every start picks up an install or uninstall that happened while the
		// fragment was not visible.
		loadApps();
	}
}
