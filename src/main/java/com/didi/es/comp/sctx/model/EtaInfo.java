/*
 * Mutable pair of route values, both 0 by default, which SctxPresenter fills from the map view and
 * formats into bubbles.
 */
package com.didi.es.comp.sctx.model;

public class EtaInfo {

    /**
     * 时间
     */
    public int arriveTime = 0;

    /**
     * 距离
     */
    public int arriveDistance = 0;

    @Override
    public String toString() {
        return "ETAInfo{" +
                "arriveTime=" + arriveTime +
                ", arriveDistance=" + arriveDistance +
                '}';
    }
}
