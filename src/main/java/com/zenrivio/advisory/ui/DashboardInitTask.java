/*
 * Startup work for the dashboard. Advices are always pulled; a registered device also registers
 * with GcmRegistrar and pulls coupons while coupons are not marked initialized.
 */
package com.zenrivio.advisory.ui;

import com.zenrivio.advisory.pull.AdvicePullManager;
import com.zenrivio.privacyadvisiorimplementation.advisory.GcmRegistrar;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

class DashboardInitTask implements Runnable{
    final DashboardActivity dashboard;

    DashboardInitTask(DashboardActivity dashboard) {
        this.dashboard = dashboard;
    }
    
    @Override
    public void run() {
        AdvicePullManager.getInstance(
                dashboard.getApplicationContext()).pullAdvices();
        // An unregistered device gets only the advice pull.
        if(PreferenceStorage.getInstance(dashboard).isDeviceRegister()) {
            GcmRegistrar.getInstance(dashboard).register(dashboard);
          if(!PreferenceStorage.getInstance(dashboard).isCouponInitialized()) {
            AdvicePullManager.getInstance(
                    dashboard.getApplicationContext()).pullCoupons();
          }
        }
    }
}
