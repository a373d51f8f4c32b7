/*
 * Reads a real-name verification result from JSON and reports through isAuthSuccess whether it
 * succeeded, returning false when the data block is missing.
 */
package com.didi.es.biz.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ERealNameAuthState extends BaseResult {

    @SerializedName("data")
    public Data data;

    public ERealNameAuthState() {
    }

    public boolean isAuthSuccess() {
        if (data != null) {
            return data.isSuccess();
        }
        return false;
    }

    public static class Data implements Serializable {
        @SerializedName("auth_state")
        public String authState = "";

        public Data() {
        }

        // auth_state "2" marks a successful verification
        public boolean isSuccess() {
            return "2".equals(authState);
        }
    }
}
