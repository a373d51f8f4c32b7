/*
 * Immutable result of the upload request: the status code and response text are set once in the
 * constructor and only read afterwards.
 */
package com.didi.sdk.logging.file.catchlog;

/**
 * 拉压日志请求的结果：HTTP 状态码（网络异常时为 -1）和响应内容
 */
public class BamaiResponse {

    private final int statusCode;
    private final String message;

    public BamaiResponse(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
