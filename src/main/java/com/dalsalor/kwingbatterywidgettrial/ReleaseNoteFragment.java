/*
 * Shows one of three release-note pages. The index is kept in the fragment arguments and read back
 * in onCreateView to pick the layout; 0 and 1 get the first two layouts and any other index the
 * third. On the third page, a tap on the item row closes the screen through
 * ReleaseNoteDismissListener.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalsalor.glowingbatterywidgettrial.R;

/**
 * Fragment for the releasenote viewpager
 */
public class ReleaseNoteFragment extends Fragment {

    int page = 0;

    // The framework uses this one when it re-creates the fragment; page then comes from the
    // arguments the other constructor stored.
    public ReleaseNoteFragment() {
    }

    public ReleaseNoteFragment(int i) {
        this.page = i;
        Bundle args = new Bundle();
        args.putInt("page", i);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // the fragment layout inflated here
        page = getArguments().getInt("page");
        // The index comes from the arguments, not the field, so an instance re-created through the
        // no-argument constructor still shows its page.
        if (page == 0) {
            View rootView = inflater.inflate(R.layout.releasenote_frag1, container, false);
            return rootView;
        } else if (page == 1) {
            View rootView = inflater.inflate(R.layout.releasenote_frag2, container, false);
            return rootView;
        } else {
            View rootView = inflater.inflate(R.layout.releasenote_frag3, container, false);
            return rootView;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = getView();
        // Relies on page having been set in onCreateView, which runs before onActivityCreated.
        if (page == 2) {
            LinearLayout item1 = (LinearLayout) rootView.findViewById(R.id.releasenote_frag_item_linear);
            item1.setOnClickListener(new ReleaseNoteDismissListener(this));
        }

    }
}
