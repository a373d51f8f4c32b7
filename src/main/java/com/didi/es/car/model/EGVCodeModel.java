/*
 * Exposes the "data" object of this response through two accessors: whether is_has_piccode equals
 * 1, and the image_content string.
 */
package com.didi.es.car.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EGVCodeModel extends BaseResult {

    @SerializedName("data")
    private Data data;

    public static class Data implements Serializable {
        @SerializedName("is_has_piccode")
        public int isHasPicCode = 0;
        @SerializedName("image_content")
        public String imageContentStr;
    }

    public boolean hasGCode() {
        return data != null && data.isHasPicCode == 1;
    }

    public String getGCodeImageStr() {
        if (data != null)
            return data.imageContentStr;
        // An empty string when data itself is missing; if data is present without image_content,
        // the null field is returned as is.
        return "";
    }
}
