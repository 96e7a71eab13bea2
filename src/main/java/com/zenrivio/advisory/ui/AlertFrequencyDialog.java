/*
 * Dialog for choosing how often advice pops up, out of six options; the dialog itself serves as
 * its list's adapter. initialize maps the stored value to a row: 0 to row 0, 1 to 1, 3 to 2, 5 to
 * 3, 10 to 4, -1 to 5, anything else to 2. onClick maps the row back, so both switches must match
 * the option order built in onCreate. A row tap only moves the selection and tells observers to
 * redraw. The value is saved, and FrequencyChangeListener notified, only when OK is pressed.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.Utility;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import java.util.ArrayList;

public class AlertFrequencyDialog extends CustomAlertDialog implements ListAdapter,AdapterView.OnItemClickListener {

	private Context context;
	/**
	 * The dialog implements ListAdapter directly, so it keeps its own observer list instead of
	 * inheriting one.
	 */
	private ArrayList<DataSetObserver> observers;
	private int selectedIndex;
	private ListView listView;
	private FrequencyChangeListener listener;
	private ArrayList<String> options;
	
	public AlertFrequencyDialog(Context context, int theme) {
		super(context, theme);
		initialize(context);
	}

	@Override
	public LinearLayout.LayoutParams buildLayoutParams() {
		// Fixes the dialog width at 250 dp; for example, density 2.0 gives 500 px.
		float scale = getContext().getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int )(250*scale), LinearLayout.LayoutParams.WRAP_CONTENT);
		return params;
		
	}
	
	/**
	 * Notifies observers only on an actual change. onChanged makes the ListView rebind its rows so
	 * the radio icons follow the selection.
	 */
	public void setSelectedIndex(int index)
	{
		if(selectedIndex != index)
		{
			selectedIndex = index;
			for(DataSetObserver observer : observers)
				observer.onChanged();
		}
	}	
	
	public void initialize(Context context) {
		this.context = context;
		setDialogTitle(this.context.getResources().getString(R.string.settings_alerts_frequency));
		observers = new ArrayList<DataSetObserver>();
		
		// For example, a stored 5 selects row 3. An unrecognised value such as 7 selects row 2,
		// the same row as 3.
		switch (PreferenceStorage.getInstance(this.context).getAdviceMaxPopupTime())
		{
			case -1:
			{
				selectedIndex = 5;
				break;
			}
			
			case 1:
			{
				selectedIndex = 1;
				break;
			}
			
			case 3:
			{
				selectedIndex = 2;
				break;
			}
			
			case 5:
			{
				selectedIndex = 3;
				break;
			}
			
			case 10:
			{
				selectedIndex = 4;
				break;
			}
			
			case 0:
			{
				selectedIndex = 0;
				break;
			}
			
			default:
			{
				selectedIndex = 2;
				break;
			}
		}
	}
	
	public void setFrequencyListener(FrequencyChangeListener listener)
	{
		this.listener = listener; 
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		// options is built in onCreate, and the list is attached there only afterwards, so
		// getCount is never called while options is null.
		int count = options.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	/**
	 * A recycled row keeps the typeface set when it was inflated. Its text and radio icon are
	 * reset on every call, because the row may have shown another position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView;

		if (convertView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.alert_dialog_list_cell, null);
			TextView titleTextView = (TextView) rootView
					.findViewById(R.id.title_textView);
			Typeface typeface = Utility.getTypeface(context,
					"fonts/Roboto-Regular.ttf");
			titleTextView.setTypeface(typeface);
		} else {
			rootView = convertView;
		}

		TextView titleTextView = (TextView) rootView
				.findViewById(R.id.title_textView);
		titleTextView.setText(options.get(position));
		
		ImageView radioImageView = (ImageView) rootView
				.findViewById(R.id.radio_imageView);
		Resources resources = context.getResources();
		if (selectedIndex == position) {
			radioImageView.setImageDrawable(resources.getDrawable(R.drawable.settings_popup_radio_btn_p));
		} else {
			radioImageView.setImageDrawable(resources.getDrawable(R.drawable.settings_popup_radio_btn_n));
		}
		return rootView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Always false, because onCreate always adds six options.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Every click is passed to CustomAlertDialog after the optional save. Only the OK button
	 * stores a value.
	 */
	@Override
	public void onClick(View v) {
		if (v == getOkButton()) {
			// An index outside 0 to 5 saves 3, matching initialize's default.
			switch(selectedIndex)
			{
				case 0:
				{
					PreferenceStorage.getInstance(context).setAdviceMaxPopupTime(0);
					break;
				}
				
				case 1:
				{
					PreferenceStorage.getInstance(context).setAdviceMaxPopupTime(1);
					break;
				}
				
				case 2:
				{
					PreferenceStorage.getInstance(context).setAdviceMaxPopupTime(3);
					break;
				}
				
				case 3:
				{
					PreferenceStorage.getInstance(context).setAdviceMaxPopupTime(5);
					break;
				}
				
				case 4:
				{
					PreferenceStorage.getInstance(context).setAdviceMaxPopupTime(10);
					break;
				}
				
				case 5:
				{
					PreferenceStorage.getInstance(context).setAdviceMaxPopupTime(-1);
					break;
				}
				
				default:
				{
					PreferenceStorage.getInstance(context).setAdviceMaxPopupTime(3);
					break;
				}
			}
			
			if(listener != null)
				listener.onFrequencyChanged();
		}
		super.onClick(v);
	}

	/**
	 * The order of these adds fixes which row index stands for which stored value.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources resources = context.getResources();
		options = new ArrayList<String>();
		options.add(resources.getString(R.string.time_in_a_day_0));
		options.add(resources.getString(R.string.time_in_a_day_1));
		options.add(resources.getString(R.string.time_in_a_day_3));
		options.add(resources.getString(R.string.time_in_a_day_5));
		options.add(resources.getString(R.string.time_in_a_day_10));
		options.add(resources.getString(R.string.time_in_a_day_always));

		listView = new ListView(context);
		listView.setAdapter(this);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener( this);
		listView.setSelector(R.drawable.frequency_list_selector);
		
		final float scale = getContext().getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, (int)(8*scale), 0, 0);
		getContentLayout().addView(listView,params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setSelectedIndex(position);
	}

	/**
	 * Registering the same observer twice has no effect.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if( !observers.contains(observer))
			observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if(observers.contains(observer))
			observers.remove(observer);
	}
}
