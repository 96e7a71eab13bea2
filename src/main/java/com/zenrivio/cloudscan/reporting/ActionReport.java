package com.zenrivio.cloudscan.reporting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One user action on an app, as stored in the act_rep table. actions holds the bits 1 (privacy
 * keep), 2 (privacy uninstall), 4 (trust keep) and 8 (trust uninstall).
 */
public class ActionReport implements Parcelable
{
	public static final ActionReportCreator CREATOR = new ActionReportCreator();

	public int		actions	= 0;
	public String	hash;
	public long		size	= 0;
	public String	name;
	public int		version	= 0;

	public ActionReport()
	{
	}

	ActionReport(Parcel source)
	{
		actions = source.readInt();
		hash = source.readString();
		size = source.readLong();
		name = source.readString();
		version = source.readInt();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(actions);
		dest.writeString(hash);
		dest.writeLong(size);
		dest.writeString(name);
		dest.writeInt(version);
	}
}
