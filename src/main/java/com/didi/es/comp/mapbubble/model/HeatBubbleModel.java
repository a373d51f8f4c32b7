/*
 * Wraps the pin bubble info for a heat bubble alongside the base bubble state; toString prints
 * only that info, not the inherited style or flags.
 */
package com.didi.es.comp.mapbubble.model;

import com.didi.es.biz.map.heat.model.PinBubbleInfo;

/**
 * 热点气泡
 */
public class HeatBubbleModel extends BaseBubbleModel {

    private PinBubbleInfo pinBubbleInfo;

    public PinBubbleInfo getPinBubbleInfo() {
        return pinBubbleInfo;
    }

    public void setPinBubbleInfo(PinBubbleInfo pinBubbleInfo) {
        this.pinBubbleInfo = pinBubbleInfo;
    }

    @Override
    public String toString() {
        return "BubbleHeatModel{" +
                "mPinBubbleInfo=" + pinBubbleInfo +
                '}';
    }
}
