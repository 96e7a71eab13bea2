/*
 * Shows one installed app's identity and its permission-group scores, and offers a single action
 * on that app. onCreate reads the target package from the "package" extra and binds the views.
 * onStart queues LoadPermissionsRunnable on BackgroundExecutor, then fills in the icon, label and
 * version on the UI thread. showPermissions turns a score list into rows for the
 * PermissionDetailView and rebuilds warnedPackages, which onClick later hands to
 * SettingWidgetService. On Android M and later the button opens the app's settings page; before M
 * it starts an uninstall; on either path the activity then finishes.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.intelligentpermission.PermissionScore;
import com.zenrivio.advisory.intelligentpermission.PermissionScoreManager;
import com.zenrivio.advisory.intelligentpermission.SettingWidgetService;
import com.zenrivio.executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, and only the R.id.delete button is handled in onClick.
 */
public class AppPermissionActivity extends Activity implements View.OnClickListener {

    /**
     * Set once from the "package" intent extra in onCreate and read by every lookup and intent
     * below; uninstallApp is the only place that checks it for null.
     */
    private String packageName;
    private ImageView appIconView;
    private TextView detailView;
    private PermissionDetailView pScore;
    private TextView summaryView;
    private TextView content;
    private Button button;
    /**
     * Low-scoring group names, each followed by "|". Only showPermissions writes it and onClick
     * reads it, so it stays empty until a list has been shown.
     */
    private String warnedPackages = "";
    private static final double SCORE_THRESHOLD = 0.3;

    /**
     * Runs three independent lookups, each in its own try. A missing package or any other failure
     * in one leaves that view at its layout default while the others still fill in; every
     * exception is dropped silently.
     */
    private void loadAppInfo() {
        PackageManager pm = getPackageManager();
        String appname = "";
        try {
            Drawable drawable = pm.getApplicationIcon(packageName);
            appIconView.setImageDrawable(drawable);

        } catch (Exception e) {
        }

        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            appname = pm.getApplicationLabel(info).toString();
            detailView.setText(appname);
        } catch (Exception e) {
        }

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
            String version = packageInfo.versionName;
            summaryView.setText(version);
        } catch (Exception e) {

        }
    }

    /**
     * A score of SCORE_THRESHOLD (0.3) or above is drawn grey with the ok icon; a lower score is
     * drawn orange with the issue icon. Groups with no description are left out. warnedPackages is
     * rebuilt on every call from scores below 0.3, joined with "|", e.g. "A|B|".
     */
    final void showPermissions(List<PermissionScore> permissions) {
        // A new list is built and passed to the view on each call, so rows from an earlier call
        // are not added to it.
        ArrayList<PermissionItem> viewDatas = new ArrayList<PermissionItem>();
        // Cleared first so names from an earlier call never carry over into the service extra.
        warnedPackages = "";
        for (PermissionScore score : permissions) {
            int color = 0;
            int icon = 0;
            if (score.getScore() >= SCORE_THRESHOLD) {
                color = Color.parseColor("#404040");
            } else {
                color = Color.parseColor("#ff9900");
            }
            if (score.getScore() >= SCORE_THRESHOLD) {
                icon = R.drawable.ic_okhdpi;
            } else {
                icon = R.drawable.ic_issuehdpi;
            }
            Drawable d = PermissionScoreManager.getPermissionGroupIcon(
                    AppPermissionActivity.this, score.getName());
            String permisscontent = PermissionScoreManager
                    .getPermissionGroupDescription(AppPermissionActivity.this,
                            score.getName());
            // A null description drops the group entirely: it gets no row and no entry in
            // warnedPackages, even when its score is low.
            if (permisscontent != null) {
                // contains relies on PermissionItem.equals. A score whose row equals one already
                // added is skipped, and its name is not appended to warnedPackages either.
                if (!viewDatas.contains(new PermissionItem(pScore, d, icon,
                        permisscontent, color))) {
                    viewDatas.add(new PermissionItem(pScore, d, icon, permisscontent, color));
                    if (score.getScore() < SCORE_THRESHOLD) {
                        warnedPackages += score.getName() + "|";
                    }
                }
            }
        }
        // This touches a view, so the method must run on the UI thread. pScore is only assigned at
        // the end of onCreate, so a call before then would fail here.
        pScore.setViewDatas(viewDatas);
    }


    /**
     * Uri.fromParts builds a "package:<name>" URI for the system application-details screen.
     * NEW_TASK starts that screen in a task of its own, and onClick finishes this activity right
     * after.
     */
    private void openAppSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setData(Uri.fromParts("package", packageName, null));
        startActivity(i);
    }
    /**
     * Does nothing when packageName is null. If no activity handles ACTION_DELETE, the trace is
     * printed and an APP_not_found toast is shown instead.
     */
    private void uninstallApp() {
        try {
            if (packageName != null) {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.APP_not_found), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete) {
            // From M on, single permissions can be revoked in the app's settings page
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                openAppSettings();
                // The service gets the names collected by the last showPermissions call, or an
                // empty string when none scored below the threshold or no list has arrived yet.
                Intent service = new Intent(this, SettingWidgetService.class);
                service.putExtra("permissions", warnedPackages);
                startService(service);
            } else {
                uninstallApp();
            }
            // Runs on both paths, so the activity closes whether settings or uninstall was
            // started.
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_security_activity);
        packageName = getIntent().getStringExtra("package");
        appIconView = (ImageView) findViewById(R.id.app_icon);
        detailView = (TextView) findViewById(R.id.app_name_textview);
        summaryView = (TextView) findViewById(R.id.summary);
        content = (TextView) findViewById(R.id.description);
        button = (Button) findViewById(R.id.delete);

        // Below M individual permissions can't be turned off, so the screen becomes an uninstall
        // prompt with a visible cancel button and explanatory text. On M and later these views
        // keep their layout defaults.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            button.setText("Uninstall");
            findViewById(R.id.blank).setVisibility(View.VISIBLE);
            findViewById(R.id.cancel).setVisibility(View.VISIBLE);
            findViewById(R.id.cancel).setOnClickListener(new FinishClickListener(this));
            content.setText("Your Android version can’t turn off specific permissions. If you’re not comfortable allowing these permissions, uninstall the app.");
        }

        button.setOnClickListener(this);
        // Bound last; showPermissions depends on this field being set.
        pScore = (PermissionDetailView) findViewById(R.id.permisscotainer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Queued before loadAppInfo so the background load is already under way while the app's
        // details are read on the UI thread. This runs on every start, not only the first.
        BackgroundExecutor.submit(new LoadPermissionsRunnable(this));
        loadAppInfo();
    }
}
