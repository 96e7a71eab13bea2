/*
 * Shows the about layout. When the user leaves with back, it finishes and runs the static
 * exitCallback if one is set.
 */
package com.zenrivio.android.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zenrivio.resources2.LayoutIds;

/**
 * About screen.
 */

public class AboutActivity extends Activity {
    /**
     * Optional callback run when the user leaves with the back key.
     */
    private static Runnable exitCallback = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finish() is called directly after super.onBackPressed(), and exitCallback runs only
        // after that.
        finish();
        if (exitCallback != null) {
            exitCallback.run();
        }
        if (exitCallback != null) {
            exitCallback.run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This goes through the inherited Activity.setContentView, because this class does not
        // extend BaseActivity.
        setContentView(LayoutIds.sa_salive_about_nosearchbar);
    }
}
