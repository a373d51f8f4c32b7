/*
 * Both values are fixed in the constructor and exposed only through getters, so a result never
 * changes once built.
 */
package com.didi.flp.data_structure;

/**
 * 位置到最近隧道的距离（米，-1 为未知）以及是否在隧道外。
 */
public class Pos2TunnelDistResult {

    private final double dist;
    private final boolean outTunnel;

    public Pos2TunnelDistResult(double dist, boolean outTunnel) {
        this.dist = dist;
        this.outTunnel = outTunnel;
    }

    public double getDist() {
        return dist;
    }

    public boolean isOutTunnel() {
        return outTunnel;
    }
}
