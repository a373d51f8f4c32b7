package com.didi.es.travel.core.order.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bonus note shown with the user's payment or profile: its text, colours and the page it opens.
 */
public class BonusInfo implements Serializable {

    @SerializedName("text")
    public String text;

    @SerializedName("text_color")
    public String textColor;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("url")
    public String url;
}
