/*
 * Builds the three status pages: 0 the main status, 1 battery status, 2 saver settings.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.support.v4.app.Fragment;

/**
 * Paging adapter for statusbar viewpager.
 */
class StatusPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final StatusShow show;

    public StatusPagerAdapter(StatusShow show, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.show = show;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // StatusPageChangeListener relies on this order, opening tips on positions 0 and 2;
        // indexes beyond getCount fall back to battery status.
        if (i == 1) {
            fragment = new BatteryStatusFragment();
        } else if (i == 0) {
            fragment = new MainStatusFragment();
        } else if (i == 2) {
            fragment = new SaverSettingsFragment();
        } else
            fragment = new BatteryStatusFragment();
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
