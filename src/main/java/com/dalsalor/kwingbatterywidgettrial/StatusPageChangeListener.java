package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Listener that listen to page changes of a viewpager.
 */
class StatusPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final StatusShow shower;
    private final SharedPreferences.Editor editor;

    StatusPageChangeListener(StatusShow shower, SharedPreferences.Editor editor) {
        this.shower = shower;
        this.editor = editor;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 opens the app list tips and position 2 the saver tips; other positions do
        // nothing. Each tip is shown at most once: the flag is stored and mirrored in the field
        // before the activity starts.
        if (!shower.frag0NoteRead && position == 0) {
            // commit() writes every pending change on this editor, including ones made by other
            // holders of it.
            editor.putBoolean(StatusShow.frag0NoteKey, true);
            editor.commit();

            shower.frag0NoteRead = true;

            Intent intent = new Intent(shower.context, UserTips.class);
            // Add the action to the intent.
            intent.setAction(MainStatusFragment.APP_LIST_TIPS_ACTION);
            // Start the activity instance by passing it the intent.
            shower.context.startActivity(intent);

        } else if (!shower.frag2NoteRead && position == 2) {
            editor.putBoolean(StatusShow.frag2NoteKey, true);
            editor.commit();

            shower.frag2NoteRead = true;

            Intent intent = new Intent(shower.context, UserTips.class);
            // Add the action to the intent.
            intent.setAction(SaverSettingsFragment.saverTipsKey);
            // Start the activity instance by passing it the intent.
            shower.context.startActivity(intent);
        }
    }
}
