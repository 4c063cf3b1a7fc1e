/*
 * Decides whether wifi is idle from the device's total byte counters and turns it off if so. Below
 * 2000 bytes per second while low-level or screen-off mode is on, wifi is disabled; otherwise,
 * while a mode is on, a WifiTrafficRetry is posted 10000 ms later.
 */
package com.dalsalor.kwingbatterywidgettrial;

import android.content.Context;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;

/**
 * Runnable that checks the total traffic rate and turns wifi off when it is low.
 */
class WifiTrafficChecker implements Runnable {
    private final long startTime;
    private final long txBytesStart;
    private final long rxBytesStart;
    final BatteryMonService service;

    /**
     * Takes the transmit count before the receive count, the reverse of MobileTrafficChecker.
     */
    WifiTrafficChecker(BatteryMonService service, long startTime, long txBytesStart, long rxBytesStart) {
        this.service = service;
        this.startTime = startTime;
        this.txBytesStart = txBytesStart;
        this.rxBytesStart = rxBytesStart;
    }

    @Override
    public void run() {
        final long txBytes = TrafficStats.getTotalTxBytes();
        final long rxBytes = TrafficStats.getTotalRxBytes();
        final double elapsedMillis = System.currentTimeMillis() - startTime;

        // Uses total counters, so mobile traffic counts toward the rate as well.
        if ((txBytes - txBytesStart) / (elapsedMillis / 1000) + (rxBytes - rxBytesStart) / (elapsedMillis / 1000) < 2000 && (service.lvModeOn || service.screenModeOn)) {
            final WifiManager wifiManager = (WifiManager) service.context.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);
        } else if (service.lvModeOn || service.screenModeOn) {
            service.handler.postDelayed(new WifiTrafficRetry(this), 10000);
        }
    }
}
