/*
 * String constants for four URL scheme names: https, http, file and assets.
 */
package com.didi.payment.hummer.base;

/***
 * URL访问协议类型（本地/网络）
 *
 */
public interface UrlSchemes {
    // 访问协议类型
    interface SchemeNames {
        String httpsScheme = "https";
        String httpScheme = "http";
        String fileScheme = "file";
        String assetsScheme = "assets";
    }
}
