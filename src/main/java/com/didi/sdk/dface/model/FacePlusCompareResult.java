/*
 * Compare response: besides the base API fields, data carries its own code and message and a
 * result holding the session ID.
 */
package com.didi.sdk.dface.model;

import java.io.Serializable;

/**
 * Face++ 比对功能返回参数。
 */
public class FacePlusCompareResult extends BaseResult{
    public Data data;
    public static class Data implements Serializable {
        public String message;
        public int code;
        public Result result;
    }

    public static class Result implements Serializable {
        public String session_id;
    }



}
