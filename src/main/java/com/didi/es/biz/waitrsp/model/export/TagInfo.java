package com.didi.es.biz.waitrsp.model.export;

import com.google.gson.annotations.SerializedName;

/** A tag on a guide card of the waiting page. */
public class TagInfo {
    @SerializedName("content")
    private TagContent content;

    public TagContent getContent() {
        return content;
    }
}
