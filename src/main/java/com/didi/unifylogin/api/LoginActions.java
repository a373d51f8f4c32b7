package com.didi.unifylogin.api;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.param.LoginRequest;

import java.util.Map;

/**
 * 登录操作接口
 */
public interface LoginActions {

    /**
     * Implementation hands this to a new LoginEntryPoint on every call, with no init check in this
     * layer.
     */
    void startLoginFlow(Context context);

    /**
     * 通过 activity 启动 登录流程
     */
    @Deprecated
    void goLoginForResult(Activity activity, int reqCode);

    /**
     * Same path as startLoginFlow, but the account string is passed on to the entry point.
     */
    void startLoginWithAccount(Context context, String account);

    /**
     * 直接拉起登录状态页
     *
     * @param context context - {@link Context}
     */
    void go2Login(Context context);

    /**
     * 通过 fragment 启动 登录流程,
     * 如果你的业务使用 fragment
     */
    @Deprecated
    void goLoginFromFragment(Fragment fragment, int reqCode);

    /**
     * 设置密码
     *
     * @param context  {@link Context}
     * @param listener {@link LoginListeners}
     */
    void startSetPassword(Context context, LoginListeners.SetPasswordListener listener);

    /**
     * 注销流程
     *
     * @param context  {@link Context}
     * @param listener {@link com.didi.unifylogin.listener.LoginListeners.CancelListener}
     */
    void startCancelActivity(Context context, LoginListeners.CancelListener listener);

    /**
     * 账号补全-手机号
     *
     * @param context  {@link Context}
     * @param listener {@link com.didi.unifylogin.listener.LoginListeners.SetPhoneListener}
     */
    void startSetPhone(Context context, LoginListeners.SetPhoneListener listener);

   /**
     * 账号补全-手机号
     *
     * @param context       {@link Context}
     * @param desensitizedCell 默认通讯号码
     * @param encryptedCell 默认通讯号码加密
     * @param listener      {@link com.didi.unifylogin.listener.LoginListeners.SetPhoneListener}
     */
    void startSetPhoneWithCells(Context context, String desensitizedCell, String encryptedCell, LoginListeners.SetPhoneListener listener);

    /**
     * Takes no listener and, in the implementation, does not check login state before opening the
     * page.
     */
    void startThirdPartySet(Context context);

    /**
     * The listener is registered right after the page is launched.
     */
    void startSetEmail(Context context, LoginListeners.SetEmailListener listener);

    /**
     * 开启短信验证码页面
     *
     * @param context    {@link Context}
     * @param phone      phone
     * @param listener   {@link com.didi.unifylogin.listener.LoginListeners.VerifyCodeListener}
     * @param extraParams 额外参数
     */
    @Deprecated
    void startVerifyCode(Context context, String phone, Map<String, Object> extraParams, LoginListeners.VerifyCodeListener listener);

    /**
     * 开启短信验证码页面
     *
     * @param request   {@link LoginRequest}
     * @param listener   {@link com.didi.unifylogin.listener.LoginListeners.VerifyCodeListener}
     */
    void startVerifyCodeWithRequest(LoginRequest request, LoginListeners.VerifyCodeListener listener);

    /**
     * 业务单独启动登录页面
     * 未登录时拉起登录页；已登录但业务未授权时拉起业务授权页
     *
     * @param activity activity
     * @param bizId    scene
     */
    void startBizLogin(Context activity, int bizId);

    /**
     * Needs an Activity rather than a plain Context, because the web page is opened from that
     * activity.
     */
    void openDeleteAccount(Activity activity);
}
