/*
 * Parcelable creator for ActionReport: createFromParcel builds one through its Parcel constructor,
 * and newArray returns an ActionReport array of the requested size with null slots, both via typed
 * public helpers.
 */
package com.zenrivio.cloudscan.reporting;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionReportCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(final Parcel source) {
        return newActionReport(source);
    }

    public ActionReport newActionReport(final Parcel source) {
        return new ActionReport(source);
    }

    @Override
    public Object[] newArray(final int size) {
        return newActionReportArray(size);
    }

    public ActionReport[] newActionReportArray(final int size) {
        return new ActionReport[size];
    }
}
