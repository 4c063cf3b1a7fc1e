/*
 * Posted by MobileTrafficChecker after a busy sample; when run it asks the service to sample
 * mobile traffic again.
 */
package com.dalsalor.kwingbatterywidgettrial;

/**
 * Runnable for mobile traffic retry checking.
 */
class MobileTrafficRetry implements Runnable {
    final MobileTrafficChecker parent;

    MobileTrafficRetry(MobileTrafficChecker parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.service.sampleMobileTraffic();
    }
}
