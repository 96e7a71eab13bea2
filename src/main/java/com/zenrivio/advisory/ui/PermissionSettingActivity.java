/*
 * Lists the permission groups passed in the "permissions" extra as a pipe-separated string, each
 * shown with its group icon and a capitalised name. onCreate splits the string and keeps only the
 * groups for which PermissionScoreManager returns an icon, storing each as a single-entry map in
 * permissionMaps. populateList then inflates one row per map into container. The close button gets
 * a listener holding a PermissionFinishHandler, and the same handler is sent message 1000 after
 * 10000 ms.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.intelligentpermission.PermissionScoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class PermissionSettingActivity.
 */
public class PermissionSettingActivity extends Activity {

	/** The container. */
	private LinearLayout container;

	/** The permission maps. */
	private ArrayList<Map<String, Drawable>> permissionMaps;

	/**
	 * Populate list.
	 */
	public void populateList() {

		container.removeAllViews();
		LayoutInflater layoutInflater;
		for (Map<String, Drawable> permissionMap : permissionMaps) {
			// Each map holds exactly one entry built in onCreate, so its only key is the group
			// name.
			String permission = permissionMap.keySet().iterator().next();
			Drawable permissionDrawable = permissionMap.get(permission);

			// Keeps the first character as it is and lowercases the rest, so "CAMERA" becomes
			// "Camera"; the name needs at least one character for substring.
			permission = permission.substring(0, 1) + permission.toLowerCase().substring(1, permission.length());

			layoutInflater = LayoutInflater.from(this);
			View layout = layoutInflater.inflate(R.layout.permission_item, null);
			((ImageView) layout.findViewById(R.id.img)).setImageDrawable(permissionDrawable);
			TextView tv = (TextView) layout.findViewById(R.id.permissionname);
			tv.setText(permission);
			container.addView(layout);
		}
		container.requestLayout();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_setting);
		String permissionGroups = getIntent().getStringExtra("permissions");
		// The pipe is escaped because split takes a regex; the extra must be present, since split
		// is called on it directly.
		String[] permissionList = permissionGroups.split("\\|");

		getPackageManager();
		Drawable iconDrawable = null;
		permissionMaps = new ArrayList<Map<String, Drawable>>();
		Map<String, Drawable> permissionMap;

		for (int i = 0; i < permissionList.length; i++) {
			iconDrawable = PermissionScoreManager.getPermissionGroupIcon(PermissionSettingActivity.this,
					permissionList[i]);
			if (iconDrawable != null) {
				permissionMap = new HashMap<String, Drawable>();
				permissionMap.put(permissionList[i], iconDrawable);
				permissionMaps.add(permissionMap);
			}
		}

		View preButton = findViewById(R.id.close);
		container = (LinearLayout) findViewById(R.id.container);

		populateList();

		Handler mHandler = new PermissionFinishHandler(this);
		preButton.setOnClickListener(new PermissionCloseListener(this, mHandler));
		mHandler.sendEmptyMessageDelayed(1000, 10000);
	}

}
