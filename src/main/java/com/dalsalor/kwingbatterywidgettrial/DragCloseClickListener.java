package com.dalsalor.kwingbatterywidgettrial;

import android.view.View;

/**
 * Listener for handling clicks on the dragging indicator view.
 */
class DragCloseClickListener implements View.OnClickListener {
    final DragIndicator indicator;

    DragCloseClickListener(DragIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View v) {
        // Any click on the view closes the indicator screen.
        indicator.finish();
    }
}
