/*
 * Supplies the release-note pager with three pages, each a new ReleaseNoteFragment given its
 * position.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.support.v4.app.Fragment;

/**
 * Paging adapter for releasenote viewpager.
 */
class ReleaseNotePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final ReleaseNote note;

    public ReleaseNotePagerAdapter(ReleaseNote note, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.note = note;
    }

    @Override
    public Fragment getItem(int i) {
        return new ReleaseNoteFragment(i);
    }

    @Override
    public int getCount() {
        // Positions 0 to 2, matching the fragment, which treats index 2 as the closing page.
        return 3;
    }
}
