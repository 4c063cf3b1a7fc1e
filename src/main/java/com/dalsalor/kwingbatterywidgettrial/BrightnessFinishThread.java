/*
 * Waits 500 ms on its own thread, then finishes the given BrightnessAct; an interrupt only cuts
 * the wait short.
 */
package com.dalsalor.kwingbatterywidgettrial;

/**
 * Thread used to finish BrightnessAct.
 */
class BrightnessFinishThread extends Thread {
    final BrightnessAct activity;

    BrightnessFinishThread(BrightnessAct act) {
        activity = act;
    }

    @Override
    public void run() {
        try {
            sleep(500);
        } catch (InterruptedException e) {
        }
        activity.finish();
    }
}
