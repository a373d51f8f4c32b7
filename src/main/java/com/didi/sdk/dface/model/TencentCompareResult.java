/*
 * Compare response: data nests a second code and message, and a result with the session ID of the
 * compare.
 */
package com.didi.sdk.dface.model;

import java.io.Serializable;

/**
 * 腾讯云比对功能返回参数。
 */
public class TencentCompareResult extends BaseResult{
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
