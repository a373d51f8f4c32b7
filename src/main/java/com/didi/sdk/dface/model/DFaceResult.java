/*
 * Holds the outcome of one face recognition call: a ResultCode and the session ID of that attempt.
 */
package com.didi.sdk.dface.model;

import java.io.Serializable;

/**
 * 人脸识别调用返回的数据格式。
 */
public class DFaceResult implements Serializable {
    public com.didi.sdk.dface.model.DFaceResult.ResultCode resultCode;
    public String session_id;//本次识别的session_ID

    public DFaceResult() {
    }

    /**
     * Each constant pairs a main code with a sub-code: 0 passed, 1 failed, 3 user cancel or
     * invalid token, 4 unexpected error; the sub-code tells reasons apart within a group, for
     * example FAILED_OVER_TIMES is 1 and 1.
     */
    public static enum ResultCode {
        SUCCESS(0, 0, "人脸识别通过了"),
        SUCCESS_ACCORDDING_APOLLO(0, 1, "通过Apollo或者后端服务控制，直接让用户通过"),
        SUCCESS_NO_PHOTO(0, 2, "身份证号和姓名可被查询到并确认一致，但公安网中没有此人的照片故无法比对"),
        FAILED(1, 0, "人脸识别失败"),
        FAILED_OVER_TIMES(1, 1, "人脸识别失败次数过多，请第二天再试"),
        FAILED_USER_INFO_NOT_COMPELETE(1, 2, "用户信息不全，需要补全用户信息"),
        FAILED_PARAM_INCORRECT(1, 3, "调用时，参数传递错误"),
        FAILED_SDK_AUTHORIZE(1, 4, "第三方sdk授权失败"),
        FAILED_SERVER_ERROR(1, 5, "服务端系统异常"),
        USER_CANCEL(3, 0, "用户手动取消了"),
        USER_TOKEN_INVALIDATE(3, 1, "用户token失效"),
        ERROR_UNEXPECTED(4, 0, "未知错误");

        public final int resultCode;
        public final int subCode;
        public final String resultMessage;

        private ResultCode(int resultCode, int subCode, String resultMessage) {
            this.resultCode = resultCode;
            this.subCode = subCode;
            this.resultMessage = resultMessage;
        }

        /**
         * Returns only the main code, so FAILED and FAILED_SERVER_ERROR both give 1; read subCode
         * to separate them.
         */
        public int getCode() {
            return this.resultCode;
        }

        public String getMessage() {
            return this.resultMessage;
        }
    }
}
