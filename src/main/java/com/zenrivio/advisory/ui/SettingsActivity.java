package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;

/**
 * The settings list has a single row, the alerts frequency. Its adapter keeps its own observer
 * list so it can tell the ListView to redraw.
 */
public class SettingsActivity extends Activity implements AdapterView.OnItemClickListener, FrequencyChangeListener{
	
	private ListView listView;
	private ArrayList<SettingItem> items;
	private ArrayList<DataSetObserver> observers;
	
	/**
	 * Notify all observers that the data set has changed
	 */
	private void notifyObservers(){
		// Each observer belongs to a view using this adapter. onChanged makes that view rebind, so
		// row 0 rereads the stored max popup time.
		for (DataSetObserver observer : observers){
			observer.onChanged();
		}
	}

	/* 
	 * The frequencey in which the advice popup appears has been changed by the user
	 * @see com.zenrivio.advisory.ui.FrequencyChangeListener#onFrequencyChanged()
	 */
	@Override
	public void onFrequencyChanged() {
		//Notify all observers that the data set has been changed
		notifyObservers();
	}

	/**
	 * The list's adapter. An Activity cannot itself be a ListAdapter, as both declare
	 * getAutofillOptions with different return types.
	 */
	final class SettingsAdapter implements ListAdapter {

	/* 
	 * In our case all the item are enabled
	 * @see android.widget.ListAdapter#areAllItemsEnabled()
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/* 
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/* 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/* 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return position;
	}

	/* 
	 * there is only 1 time of item
	 * @see android.widget.ListAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// Must stay below the count returned by getViewTypeCount, which is 1.
		return 0;
	}

	/* 
	 * Return the view of each item in the list
	 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//If convertView is null, then create a new view
		if (null == convertView){
			// Fonts are set only when a row is inflated, because a recycled convertView already
			// carries them.
			convertView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.setting_list_cell, null);
			//Set font
			Typeface robotoRegular = Utility.getTypeface(SettingsActivity.this, "fonts/Roboto-Regular.ttf");
            TextView textView = (TextView)convertView.findViewById(R.id.title);
            textView.setTypeface(robotoRegular);
            textView = (TextView)convertView.findViewById(R.id.detail);
            textView.setTypeface(robotoRegular);
		}
		
		SettingItem item = (SettingItem)getItem(position);
        TextView textView = (TextView)convertView.findViewById(R.id.title);
        textView.setText(item.label);
        
        textView = (TextView)convertView.findViewById(R.id.detail);
        // Only row 0 shows a detail. maxTime values 0, -1, 1, 3, 5 and 10 each map to a string,
        // and any other value leaves the detail blank. The blank is set explicitly because a
        // recycled view may still hold old text.
        if (position == 0){

            Resources res = getResources();
            int maxTime = PreferenceStorage.getInstance(SettingsActivity.this).getAdviceMaxPopupTime();
            if(0 == maxTime) {
                textView.setText(res.getString(R.string.time_in_a_day_0));
            } else if(-1 == maxTime) {
                textView.setText(res.getString(R.string.time_in_a_day_always));
            } else if(1 == maxTime) {
                textView.setText(res.getString(R.string.time_in_a_day_1));
            } else if(3 == maxTime) {
                textView.setText(res.getString(R.string.time_in_a_day_3));
            } else if(5 == maxTime) {
                textView.setText(res.getString(R.string.time_in_a_day_5));
            } else if(10 == maxTime) {
                textView.setText(res.getString(R.string.time_in_a_day_10));
            } else {
                textView.setText(null);
            }
        } else {
        	textView.setText(null);
        }
		
		return convertView;
	}

	/* 
	 * @see android.widget.ListAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/* 
	 * @see android.widget.ListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/* 
	 * @see android.widget.ListAdapter#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	/* 
	 * Each item is clickable 
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/* 
	 * Register a new listener
	 * @see android.widget.ListAdapter#registerDataSetObserver(android.database.DataSetObserver)
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The contains check stops an observer from being added twice and receiving two onChanged
		// calls per change.
		if (!observers.contains(observer)){
			observers.add(observer);
		}
	}

	/* 
	 * Unregister a listener from this adapter
	 * @see android.widget.ListAdapter#unregisterDataSetObserver(android.database.DataSetObserver)
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Unregistering an unknown observer does nothing.
		if (observers.contains(observer)){
			observers.remove(observer);
		}
	}
	}

	/* 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources res = getResources();
		
		//Instantiate the list of items
		items = new  ArrayList<SettingItem>();
		items.add(new SettingItem(this, res.getString(R.string.settings_alerts_frequency)));

		//Instantiate the list of observers - this list records which views are currently registered to 
		//This activity
		observers = new ArrayList<DataSetObserver>();
		
		//Set the action bar
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
		getActionBar().setTitle(R.string.settings);
		getActionBar().setIcon(R.drawable.ic_titlebar_arrow);
		// The home button is handled in onOptionsItemSelected, which finishes the activity.
		getActionBar().setHomeButtonEnabled(true);
		
		//Inflate the activity, and set the list view with the title and detail of the activity
		setContentView(R.layout.activity_settings);
		listView = (ListView)findViewById(R.id.settings_listView);
        listView.setAdapter(new SettingsAdapter());
        listView.setOnItemClickListener(this);
        listView.setDivider(res.getDrawable(R.drawable.settings_list_div_line));
	}

	
	/* 
	 * Show the alert frequency dialog when the first item is clicked
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only row 0 opens a dialog. Other positions are ignored.
		switch(position){
		case 0:
			AlertFrequencyDialog alertFrequencyDialog = new AlertFrequencyDialog(this, R.style.AlertFrequencyDialog);
			alertFrequencyDialog.setCancelText(getResources().getString(R.string.cancel_button_text));
			alertFrequencyDialog.setOkText(getResources().getString(R.string.save));
			// Registering this activity lets the dialog report through onFrequencyChanged, which
			// refreshes the list.
			alertFrequencyDialog.setFrequencyListener(this);
			alertFrequencyDialog.show();
			break;
		}
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
