/*
 * Supplies the app's instrumentation record to the instrumentation framework. The app id is read
 * once from XML attributes. Each getInfos call builds a new AppInstrumentationInfo, so the version
 * is read again every time.
 */
package com.zenrivio.advisory.application;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zenrivio.advisory.R;
import com.zenrivio.instrumentation.InstrumentationGroup;
import com.zenrivio.instrumentation.InstrumentationInfo;

import java.util.ArrayList;
import java.util.Collection;

public class AppInstrumentationInfoProvider implements InstrumentationGroup {

	private static String TAG = "AppInstrumentationInfoProvider";

	Context context;
	String appId;

	public AppInstrumentationInfoProvider(Context context, AttributeSet attrs) {
		// Only the application context is kept, so the provider does not hold the context it was
		// inflated with.
		this.context = context.getApplicationContext();
		// Initialize Appid value
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AppInstrumentationInfoProvider);
		appId = array.getString(0);
		// recycle returns the TypedArray once the value has been read.
		array.recycle();
	}

	@Override
	public Collection<InstrumentationInfo> getInfos() {
		ArrayList<InstrumentationInfo> infoList = new ArrayList<InstrumentationInfo>();

		AppInstrumentationInfo appInfo = new AppInstrumentationInfo(context, appId);
		infoList.add(appInfo);
		return infoList;
	}

	@Override
	public boolean isReady() {
		return true;
	}

}
