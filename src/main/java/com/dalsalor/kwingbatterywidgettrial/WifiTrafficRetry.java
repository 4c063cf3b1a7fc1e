/*
 * Posted by WifiTrafficChecker while traffic stays busy; when run it asks the service for a new
 * total-traffic sample.
 */
package com.dalsalor.kwingbatterywidgettrial;

/**
 * Runnable for wifi traffic retry checking.
 */
class WifiTrafficRetry implements Runnable {
    final WifiTrafficChecker parent;

    WifiTrafficRetry(WifiTrafficChecker parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.service.sampleTotalTraffic();
    }
}
