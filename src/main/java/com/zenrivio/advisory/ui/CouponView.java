/*
 * Hosts a single AdviceListFragment under a tab RadioGroup. onCreate shows the fragment and checks
 * all_tab; any later selection of all_tab puts that same fragment instance back into the
 * container, and every other tab does nothing.
 */
package com.zenrivio.advisory.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.zenrivio.advisory.R;

public class CouponView extends FragmentActivity implements
        RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabGroup;
    private AdviceListFragment fragment;

    /**
     * Replaces whatever fragmentcontainer holds. commit() schedules the change rather than
     * applying it at once.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragmentcontainer, fragment);
        transaction.commit();
    }

    /**
     * Takes a View so it fits the signature of a click handler, and simply closes the screen.
     */
    public void backFinish(View view) {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.all_tab:
                showFragment(fragment);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coupon_activity);
        tabGroup = (RadioGroup) findViewById(R.id.radiogroup);
        tabGroup.setOnCheckedChangeListener(this);
        fragment = new AdviceListFragment();
        showFragment(fragment);
        // If all_tab was not already checked, this fires onCheckedChanged, which replaces the
        // container a second time with the same fragment.
        tabGroup.check(R.id.all_tab);
    }

}
