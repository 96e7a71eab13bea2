package processing;

import app.model.AdContent;
import app.model.AdResult;
import app.model.ResultListener;
import app.tap.AppTapApp;
import app.tap.AppTapResponse;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns a parsed AppTap response into the ads of a result: keeps the asked-for categories and
 * count, then maps each app onto an AdContent.
 */
public class ResponseEnricher {

    // --------------------------------------------------------------------------
    // Drops apps whose category is not among the requested ones; an empty list
    // keeps all apps.
    // --------------------------------------------------------------------------

    public void enrichCategories(AppTapResponse response, ArrayList<String> categories) {
        if (response == null || categories == null || categories.isEmpty()) {
            return;
        }
        Iterator<AppTapApp> it = response.getApps().iterator();
        while (it.hasNext()) {
            if (!categories.contains(it.next().getCategory())) {
                it.remove();
            }
        }
    }

    // --------------------------------------------------------------------------
    // Keeps at most width apps (the number of ads asked for).
    // --------------------------------------------------------------------------

    public void enrichOptions(AppTapResponse response, long timestamp, int width) {
        if (response == null || width <= 0) {
            return;
        }
        ArrayList<AppTapApp> apps = response.getApps();
        while (apps.size() > width) {
            apps.remove(apps.size() - 1);
        }
    }

    // --------------------------------------------------------------------------
    // Adds one ready AdContent per app, apps first and then the extra apps:
    // landing url = package id, click url = tracking link, url = image link,
    // summary = tagline, impression url = title, label = price.
    // --------------------------------------------------------------------------

    public void enrichAds(ArrayList<AppTapApp> apps, ArrayList<AppTapApp> extraApps,
            AdResult result, ResultListener listener) {
        ArrayList<AppTapApp> all = new ArrayList<AppTapApp>();
        if (apps != null) {
            all.addAll(apps);
        }
        if (extraApps != null) {
            all.addAll(extraApps);
        }
        for (AppTapApp app : all) {
            AdContent ad = new AdContent();
            ad.setLandingUrl(app.getId());
            ad.setClickUrl(app.getTrackingLink());
            ad.setUrl(app.getImageLink());
            ad.setSummary(app.getTagLine());
            ad.setImpressionUrl(app.getTitle());
            ad.setLabel(app.getPrice());
            ad.setReady(true);
            result.getAds().add(ad);
        }
    }
}
