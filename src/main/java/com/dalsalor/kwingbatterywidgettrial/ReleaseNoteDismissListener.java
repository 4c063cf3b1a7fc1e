/*
 * Tap handler for the last release-note page: it finishes the activity hosting the fragment,
 * closing the whole release-note screen.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

/**
 * Listener that dismiss releasenote when done reading.
 */
class ReleaseNoteDismissListener implements View.OnClickListener {
    final ReleaseNoteFragment fragment;

    ReleaseNoteDismissListener(ReleaseNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
