/*
 * Response for fetching an H5 code: data nests a code, a message and a result holding a session ID
 * and pin.
 */
package com.didi.sdk.dface.model;

import java.io.Serializable;

/**
 * 腾讯云获取H5CODE返回参数。
 */
public class TencentGetCodeResult extends BaseResult{
    public Data data;

    public class Data implements Serializable {
        public int code;
        public String message;
        public Result result;
    }

    public class Result implements Serializable {
        public String session_id;
        public String pin;
    }
}
