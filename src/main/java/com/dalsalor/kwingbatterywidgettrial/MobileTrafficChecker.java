/*
 * Decides whether mobile data is idle and turns it off if so. The constructor takes a start time
 * in wall-clock milliseconds and the mobile receive and transmit byte counters at that moment; run
 * reads the counters again and computes bytes per second. Below 2000 while low-level or screen-off
 * mode is on, mobile data is disabled; otherwise, while a mode is on, a MobileTrafficRetry is
 * posted on the service handler 10000 ms later.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runnable for mobile traffic checking.
 */
class MobileTrafficChecker implements Runnable {
    final BatteryMonService service;
    private final long startTime;
    private final long mobileRxBytesStart;
    private final long mobileTxBytesStart;

    MobileTrafficChecker(BatteryMonService service, long startTime, long mobileRxBytesStart, long mobileTxBytesStart) {
        this.service = service;
        this.startTime = startTime;
        this.mobileRxBytesStart = mobileRxBytesStart;
        this.mobileTxBytesStart = mobileTxBytesStart;
    }

    @Override
    public void run() {
        final long mobileRxBytes = TrafficStats.getMobileRxBytes();
        final long mobileTxBytes = TrafficStats.getMobileTxBytes();
        double elapsedMillis = System.currentTimeMillis() - startTime;

        // Example: 30000 bytes received and 15000 sent over 30000 ms give 1000 + 500 = 1500 per
        // second, so data goes off; with zero elapsed time the division yields infinity or NaN and
        // a retry is posted.
        if ((mobileRxBytes - mobileRxBytesStart) / (elapsedMillis / 1000) + (mobileTxBytes - mobileTxBytesStart) / (elapsedMillis / 1000) < 2000 && (service.lvModeOn || service.screenModeOn)) {
            final ConnectivityManager conman = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // hidden API, reached through reflection
                final Method setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(conman, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (service.lvModeOn || service.screenModeOn) {
            // With neither mode on nothing is posted, so sampling stops.
            service.handler.postDelayed(new MobileTrafficRetry(this), 10000);
        }
    }
}
