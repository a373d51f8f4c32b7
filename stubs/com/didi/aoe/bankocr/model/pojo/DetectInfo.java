// Stand-in for the AoE bank-card OCR's detected region: its label (2 the card number) and confidence.
package com.didi.aoe.bankocr.model.pojo;

public class DetectInfo {
    private final int label;
    private final float conf;

    public DetectInfo(int label, float conf) {
        this.label = label;
        this.conf = conf;
    }

    public int getLabel() {
        return label;
    }

    public float getConf() {
        return conf;
    }
}
