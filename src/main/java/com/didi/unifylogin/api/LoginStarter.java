package com.didi.unifylogin.api;

import android.content.Context;

/**
 * 登录入口接口
 */
public interface LoginStarter {

    /**
     * 以callback的方式拉起统一登录
     *
     * @param context       context - {@link Context}
     * @param loginCallback loginCallback - {@link LoginCallback}
     */
    void startLoginWithCallback(Context context, LoginCallback loginCallback);

}
