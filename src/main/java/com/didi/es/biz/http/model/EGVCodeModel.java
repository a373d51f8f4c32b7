/*
 * Holds a picture verification code response. hasGCode says whether a code image is required, and
 * getGCodeImageStr returns the image content. Both methods tolerate a missing data object.
 */
package com.didi.es.biz.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EGVCodeModel extends BaseResult {

    @SerializedName("data")
    private Data data;

    /**
     * 是否需要给验证码
     */
    public boolean hasGCode() {
        // Only the exact value 1 counts as true. A missing data object or any other number, such
        // as 0 or 2, gives false.
        return data != null && data.isHasPicCode == 1;
    }

    public String getGCodeImageStr() {
        // Returns "" only when data is missing; if data exists but has no image content, this
        // returns null.
        return (data != null) ? data.imageContentStr : "";
    }

    /**
     * ---------------- 图片验证码 -------------------
     */
    public static class Data implements Serializable {
        @SerializedName("is_has_piccode")
        public int isHasPicCode = 0;                        //是否需要验证码

        @SerializedName("image_content")
        public String imageContentStr;                        //验证码图片内容
    }
}
