/*
 * Result codes for opening an H5 page, each pairing a number with a short message; no value uses
 * code 2.
 */
package com.didi.didipay.pay.model;

public enum OpenH5PageCode {
    OPEN_PAGE_SUCCESS(0, "成功"),
    OPEN_PAGE_FAILURE(1, "失败"),
    OPEN_PAGE_UNKNOW(3, "未知"),
    OPEN_PAGE_NOT_SUPPORT(4, "不支持");

    public int code;
    public String msg;

    OpenH5PageCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
