package com.didi.pay;

/**
 * 结果回调接口。
 */
public interface HummerResultCallback {

    /**
     * Both views pass -1 when the result carries no code.
     */
    int RESULT_SUCCESS = 0; /** 成功*/
    int RESULT_FAILED = 1; /** 失败*/
    int RESULT_CANCELED = 2; /** 用户取消*/

    /**
     * 使用结果。
     * 
     * @param resultCode 结果码
     * @param msg 消息
     * @param data 数据
     */
    void onResult(int resultCode, String msg, Object data);
}
