/*
 * Timer task that releases the service's wake lock if still held; the isHeld check avoids
 * releasing an already released lock.
 */
package com.dalsalor.kwingbatterywidgettrial;

import java.util.TimerTask;

/**
 * Timer tasks that handles wakelock expiration.
 */
class WakeLockReleaseTask extends TimerTask {
    final BatteryMonService service;

    WakeLockReleaseTask(BatteryMonService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.wakeLock.isHeld()) service.wakeLock.release();
    }
}
