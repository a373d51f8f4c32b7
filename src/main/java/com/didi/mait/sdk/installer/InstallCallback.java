package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.BundleConfig;

/**
 * 安装完成后的结果回调
 */
public interface InstallCallback {

    /**
     * bundle 更新完成后的回调
     */
    void onComplete(int resultCode, BundleConfig localConfig);

    /**
     * 异常时回调
     */
    void onError(int resultCode, BundleConfig localConfig);

}
