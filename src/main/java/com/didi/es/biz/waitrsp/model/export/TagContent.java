/*
 * Gson fills the private fields from the text, icon and color keys; a key missing from the reply
 * leaves its getter returning null.
 */
package com.didi.es.biz.waitrsp.model.export;

import com.google.gson.annotations.SerializedName;

/** What a tag shows: its text, icon and colours. */
public class TagContent {
    @SerializedName("text")
    private String text;
    @SerializedName("icon")
    private String icon;
    @SerializedName("color")
    private TagColor color;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public TagColor getColor() {
        return color;
    }
}
