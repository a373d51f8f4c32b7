/*
 * Walks an exception and its chain of causes to tell whether a request failed because the network
 * could not be reached.
 */
package com.sdk.address.util;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 请求失败是否因网络不通（连不上、超时、域名解析失败），以便给出“网络异常”的提示。
 */
public final class NetUtil2 {

    private NetUtil2() {
    }

    /**
     * Null input returns false. A wrapped cause counts too, so an IOException whose cause is an
     * UnknownHostException returns true.
     */
    public static boolean isNetworkError(Throwable e) {
        Throwable cause = e;
        while (cause != null) {
            // SocketTimeoutException is listed separately because it does not extend
            // SocketException; a ConnectException does extend it, so it is covered.
            if (cause instanceof SocketException || cause instanceof SocketTimeoutException
                    || cause instanceof UnknownHostException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }
}
