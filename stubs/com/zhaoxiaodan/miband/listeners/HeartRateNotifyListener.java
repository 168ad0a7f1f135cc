// Stand-in for the Mi Band SDK HeartRateNotifyListener: receives each heart-rate reading.
package com.zhaoxiaodan.miband.listeners;

public interface HeartRateNotifyListener {
    void onNotify(int heartRate);
}
