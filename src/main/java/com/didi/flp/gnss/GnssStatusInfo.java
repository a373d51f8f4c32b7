/*
 * Snapshot of one GpsStatus callback: its timestamp, a copy of every satellite's values, and three
 * fields that GnssShadeIdentifier fills later. Those are the base direction and the average SNR on
 * each side of it. They start at -1, and getShadeResult treats any negative value as unusable.
 */
package com.didi.flp.gnss;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Gnss状态信息
 */
public class GnssStatusInfo {
    // 时间戳
    private long elapsedRealtime;

    // 基准方向
    private float shadeBaseDirection;

    /**
     * Average SNR of fix satellites on the clockwise side of shadeBaseDirection; it is -1 until
     * applySnrAverages runs and 0 or more afterwards.
     */
    private float clockwiseSnrAvg;

    private float anticlockwiseSnrAvg;

    // 卫星数据
    private List<GnssSatelliteInfo> satellites = new ArrayList<>();

    /**
     * -1 marks the three derived fields as unset, while elapsedRealtime stays 0 and the satellite
     * list starts empty.
     */
    public GnssStatusInfo() {
        shadeBaseDirection = -1;
        clockwiseSnrAvg = -1;
        anticlockwiseSnrAvg = -1;
    }

    /**
     * Each satellite is copied into a GnssSatelliteInfo here, so the snapshot holds the values as
     * they were at construction. The timestamp comes from the caller, not from the status.
     */
    public GnssStatusInfo(GpsStatus status, long timestamp) {
        this();
        setElapsedRealtime(timestamp);
        for (GpsSatellite satellite : status.getSatellites()) {
            addSatellite(new GnssSatelliteInfo(satellite));
        }
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }

    /**
     * Returns the live list, so a caller that adds to it changes this snapshot.
     */
    public List<GnssSatelliteInfo> getSatellites() {
        return satellites;
    }

    /**
     * Appends without replacing or deduplicating, so the same satellite can appear twice.
     */
    public void addSatellites(List<GnssSatelliteInfo> satelliteList) {
        satellites.addAll(satelliteList);
    }

    public float getShadeBaseDirection() {
        return shadeBaseDirection;
    }

    public void setShadeBaseDirection(float shadeIdentifyBaseDirection) {
        this.shadeBaseDirection = shadeIdentifyBaseDirection;
    }

    public float getClockwiseSnrAvg() {
        return clockwiseSnrAvg;
    }

    public void setClockwiseSnrAvg(float clockwiseSnrAvg) {
        this.clockwiseSnrAvg = clockwiseSnrAvg;
    }

    public float getAnticlockwiseSnrAvg() {
        return anticlockwiseSnrAvg;
    }

    public void setAnticlockwiseSnrAvg(float anticlockwiseSnrAvg) {
        this.anticlockwiseSnrAvg = anticlockwiseSnrAvg;
    }

    public void addSatellite(GnssSatelliteInfo satellite) {
        satellites.add(satellite);
    }

    @Override
    public String toString() {
        return "GnssStatusInfo{" + "elapsedRealtime=" + elapsedRealtime + ", satellites=" + satellites
                + ", shadeIdentifyBaseDirection=" + shadeBaseDirection + ", clockwiseSnrAvg=" + clockwiseSnrAvg
                + ", anticlockwiseSnrAvg=" + anticlockwiseSnrAvg + '}';
    }

    /**
     * Copy of one GpsSatellite's values; GnssShadeIdentifier reads only azimuth, snr and
     * usedInFix.
     */
    public static class GnssSatelliteInfo {
        // If flag is true, ephemeris data is available for this satellite
        private boolean hasEphemeris;

        // If flag is true, almanac data is available for this satellite
        private boolean hasAlmanac;

        // If flag is true, this satellite was used for calculating the most recent GPS fix
        private boolean usedInFix;

        // Returns the PseudoRandom Number for the satellite
        private int prn;

        // Returns the signal to noise ratio for the satellite
        private float snr;

        // Returns the elevation of the satellite in degrees
        private float elevation;

        // Returns the azimuth the satellite in degrees
        private float azimuth;

        public GnssSatelliteInfo() {
        }

        /**
         * A null satellite keeps the defaults of false flags and zero numbers. It then sits at
         * azimuth 0 and stays out of the SNR averages because usedInFix is false.
         */
        public GnssSatelliteInfo(GpsSatellite status) {
            if (status != null) {
                hasAlmanac = status.hasAlmanac();
                hasEphemeris = status.hasEphemeris();
                usedInFix = status.usedInFix();
                prn = status.getPrn();
                snr = status.getSnr();
                elevation = status.getElevation();
                azimuth = status.getAzimuth();
            }
        }

        /**
         * Getter for hasEphemeris under a Flag-suffixed name; hasAlmanacFlag follows the same
         * pattern.
         */
        public boolean hasEphemerisFlag() {
            return hasEphemeris;
        }

        public void setHasEphemeris(boolean hasEphemeris) {
            this.hasEphemeris = hasEphemeris;
        }

        public boolean hasAlmanacFlag() {
            return hasAlmanac;
        }

        public void setHasAlmanac(boolean hasAlmanac) {
            this.hasAlmanac = hasAlmanac;
        }

        public boolean isUsedInFix() {
            return usedInFix;
        }

        public void setUsedInFix(boolean usedInFix) {
            this.usedInFix = usedInFix;
        }

        public int getPrn() {
            return prn;
        }

        public void setPrn(int prn) {
            this.prn = prn;
        }

        public float getSnr() {
            return snr;
        }

        public void setSnr(float snr) {
            this.snr = snr;
        }

        public float getElevation() {
            return elevation;
        }

        public void setElevation(float elevation) {
            this.elevation = elevation;
        }

        public float getAzimuth() {
            return azimuth;
        }

        public void setAzimuth(float azimuth) {
            this.azimuth = azimuth;
        }

        @Override
        public String toString() {
            return "GnssSatelliteInfo{" + "hasEphemeris=" + hasEphemeris + ", hasAlmanac=" + hasAlmanac
                    + ", usedInFix=" + usedInFix + ", prn=" + prn + ", snr=" + snr + ", elevation=" + elevation
                    + ", azimuth=" + azimuth + '}';
        }
    }
}
