/*
 * Banner page fragment whose content depends on itemType. Types 1 to 3 each set their own
 * background, title, detail text and icon, and only type 1 gets a click handler. The type comes
 * from the chaining setter and is kept across recreation through the saved state bundle.
 */
package com.zenrivio.advisory.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.advisory.R;

public class GalleryItemFragment extends Fragment {
	private int itemType;
	private View rootView;
	private TextView titleView, detailView;
	private ImageView imageView;

	public GalleryItemFragment setItemType(int itemType) {
		this.itemType = itemType;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The current itemType is the default, so a bundle without the key keeps whatever
			// value was already set.
			itemType = savedInstanceState.getInt("itemType", itemType);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("itemType", itemType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached; on later calls it is removed from the passed container
		// before being returned again, because a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.galleryitem, null);
			titleView = (TextView) rootView.findViewById(R.id.tittle);
			detailView = (TextView) rootView.findViewById(R.id.detail);
			imageView = (ImageView) rootView.findViewById(R.id.img);
	       
			// Any other itemType, including the default 0, keeps the layout's own contents and
			// gets no click handler.
			switch (itemType) {
			case 1:
			    rootView.setBackgroundResource(R.drawable.img_ad1);
				rootView.setOnClickListener(new GalleryItemClickListener(this));
				titleView.setText(R.string.secure_search);
				detailView.setText(R.string.secure_search_detail);
				imageView.setImageResource(R.drawable.img_ad1_icon);
				break;
			case 2:
			    rootView.setBackgroundResource(R.drawable.img_ad2);
				titleView.setText(R.string.privacy_advice);
				detailView.setText(R.string.privacy_advice_detail);
				imageView.setImageResource(R.drawable.img_ad2_icon);
				break;
			case 3:
			    rootView.setBackgroundResource(R.drawable.img_ad3);
				titleView.setText(R.string.safe_keyboard);
				detailView.setText(R.string.safe_keyboard_detail);
				imageView.setImageResource(R.drawable.img_ad3_icon);
				break;
			}
		} else {
			container.removeView(rootView);
		}
		
		return rootView;
	}
}
