/*
 * Timer task that starts the DragIndicator activity from the StatusShow context; it runs on the
 * timer's thread.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Timer task that starts the drag indicator screen.
 */
class StatusDragTask extends TimerTask {
    final StatusShow show;

    StatusDragTask(StatusShow show) {
        this.show = show;
    }

    @Override
    public void run() {
        Intent intent = new Intent().setClass(show, DragIndicator.class);
        show.startActivity(intent);
    }
}
