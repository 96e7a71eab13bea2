/*
 * Tracks the banner pager's selected page, updates the dashboard's page indicator, and restarts
 * the auto-scroll timer each time scrolling settles.
 */
package com.zenrivio.advisory.ui;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener{
    int currentPage;
    final DashboardActivity dashboard;

    BannerPageChangeListener(DashboardActivity dashboard) {
        this.dashboard = dashboard;
        currentPage = 1;
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
        if(arg0 == ViewPager.SCROLL_STATE_IDLE) {
            // Message 1002 is removed before being sent again, so only one auto-scroll is pending,
            // 5 seconds after the latest idle state.
            dashboard.handler.removeMessages(1002);
            dashboard.handler.sendEmptyMessageDelayed(1002, 5000);
            int numPages = dashboard.viewPager.getAdapter().getCount();
            // Landing on an end page jumps without animation to the opposite inner page: with 6
            // pages, index 5 goes to 1 and index 0 goes to 4.
            if(currentPage == (numPages - 1)) {
                dashboard.viewPager.setCurrentItem(1, false);
                
            } else if(currentPage == 0) {
                dashboard.viewPager.setCurrentItem(numPages - 2, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int currentPage) {
        this.currentPage = currentPage;
        dashboard.updatePageIndicator(currentPage);
    }

}
