package com.zenrivio.advisory.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.zenrivio.advisory.R;

/**
 * Lists the apps recommended from the dashboard's app store card.
 */
public class AppStoreActivity extends FragmentActivity {

    public void backFinish(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appstore_activity);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.appstore_container, new AppRecommendationFragment()).commit();
        }
    }
}
