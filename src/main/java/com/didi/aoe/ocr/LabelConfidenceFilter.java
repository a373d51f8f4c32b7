/*
 * Rejects a detection only when its label equals 2 and its confidence is below 0.8; any other
 * label passes.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;

public class LabelConfidenceFilter extends DetectInfoFilter {

    private static final float THRESHOLD_CARD_NUMBER = 0.8f;

    @Override
    public boolean shouldFilter(DetectInfo detectInfo) {
        return detectInfo.getLabel() == 2 && detectInfo.getConf() < THRESHOLD_CARD_NUMBER;
    }
}
