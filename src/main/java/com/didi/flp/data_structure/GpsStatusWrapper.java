/*
 * Caches the latest GpsStatus and, on each update, recomputes satellite totals from it: the number
 * of satellites used in the fix, the SNR summed over all listed satellites, and the SNR summed
 * over the used ones. Until the first updateStatus call the status is null and all three totals
 * are -1.
 */
package com.didi.flp.data_structure;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

/**
 * GpsStatus包装类
 * 
 * 
 */
public class GpsStatusWrapper {

    private GpsStatus status = null;

    private int fixSatelliteNum = -1; // 参与定位的卫星数量
    private float gpsSignalLevel = -1; // gps信号整体强度
    private float usedSnrSum = -1; // 参与定位的卫星信噪比

    public GpsStatus getGpsStatus() {
        return status;
    }

    public void updateStatus(GpsStatus status) {
        this.status = status;
        updateSatellites(status);
    }

    /**
     * Resets the totals to zero and walks the satellite list. For example, SNRs of 30 and 25 on
     * used satellites plus 10 on an unused one give fixSatelliteNum 2, usedSnrSum 55 and
     * gpsSignalLevel 65. status must be non-null.
     */
    private void updateSatellites(GpsStatus status) {
        gpsSignalLevel = 0;
        usedSnrSum = 0;
        int maxSatellites = status.getMaxSatellites();
        Iterator<GpsSatellite> it = status.getSatellites().iterator();
        int count = 0;
        fixSatelliteNum = 0;

        while (it.hasNext() && count <= maxSatellites) {
            GpsSatellite sat = it.next();
            gpsSignalLevel += sat.getSnr();
            // 参与定位的信号情况
            if (sat.usedInFix()) {
                fixSatelliteNum++;
                usedSnrSum += sat.getSnr();
            }
            count++;
        }
    }

    /**
     * 比较status是否为最新的status
     * 
     * @param status the status to compare
     * @return true when the status is the newest status
     */
    public boolean isCurrentStatus(GpsStatus status) {
        // Compares by reference, so a different object with the same content returns false.
        return this.status == status;
    }

    public int getFixSatelliteNum() {
        return fixSatelliteNum;
    }

    public float getGpsSignalLevel() {
        return gpsSignalLevel;
    }

    public float getUsedSnrSum() {
        return usedSnrSum;
    }

    @Override
    public String toString() {
        return "GpsStatusWrapper{" + "fixSatelliteNum=" + fixSatelliteNum + ", gpsSignalLevel=" + gpsSignalLevel + '}';
    }
}
