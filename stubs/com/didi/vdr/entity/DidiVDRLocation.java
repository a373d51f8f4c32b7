// Stand-in for the VDR (dead-reckoning) engine's position record; the engine is not here, so no
// record is produced by it.
package com.didi.vdr.entity;

public class DidiVDRLocation {
    /** Longitude, latitude, altitude. */
    public double[] pos = new double[3];
    /** Position accuracy (m) first. */
    public float[] posa = new float[3];
    /** Position status first. */
    public int[] poss = new int[1];
    /** Bearing (degrees) first. */
    public float[] a = new float[3];
    /** Acceleration status first. */
    public int[] as = new int[1];
    /** Speed, m/s. */
    public float s;
    /** Time (ms) and elapsed realtime (ms). */
    public long ts;
    public long ts_elapsed_realtime;
    /** Source of the position. */
    public int src;
    public float vdr_bearing = -1;
    public float vdr_bearing_confidence = -1;
    public float vdr_angle_diff;
    public int vdr_recall_state = -1;
    public int staticStatus = -1;
    public int slopeStatus;
    public float slopeStatusConfidence;
    public float relativeAltitude;
    public int confidence4Use;
    public DidiVDRLocation extraVdrPos;
}
