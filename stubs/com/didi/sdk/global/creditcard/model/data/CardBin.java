// Stand-in for com.didi.sdk.global.creditcard.model.data.CardBin, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.global.creditcard.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One card bin rule of the global card pages: the bin ranges it covers and the card type and
 * organization a number in them has.
 */
public class CardBin {

    @SerializedName("range")
    public List<Range> range;
    @SerializedName("type")
    public int type;
    @SerializedName("org")
    public int org;

    public static class Range {
        @SerializedName("start")
        public int start;
        @SerializedName("end")
        public int end;
    }
}
