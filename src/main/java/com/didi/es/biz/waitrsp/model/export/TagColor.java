package com.didi.es.biz.waitrsp.model.export;

import com.google.gson.annotations.SerializedName;

/** A tag's text colour and the two ends of its background gradient. */
public class TagColor {
    @SerializedName("text_color")
    public String textColor;
    @SerializedName("start_color")
    public String startColor;
    @SerializedName("end_color")
    public String endColor;
}
