/*
 * Static helpers for the current account and for several pages. Login state and the user id come
 * from the login service, checked for a null service and for a signed-in user. refreshAccountInfo
 * posts a reason code on the default event bus under the EVENT_REFRESH_ACCOUNT tag. openWebPage
 * starts the web container activity by class name with an EsWebModel that holds the URL. reportUrl
 * sends an asynchronous GET on a shared OkHttpClient and ignores the outcome.
 */
package com.didi.es.base.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.api.UserInfoProvider;

import org.simple.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 当前账号和几个页面共用的小工具: 登录状态, 用户 id, 版本号, 防连点, 打开网页, 曝光上报
 */
public final class AccountUtils {

    /** 通知各页面重新拉取账号信息, 附带原因码 */
    public static final String EVENT_REFRESH_ACCOUNT = "refresh_account_info";

    /**
     * setClassName resolves this name inside the caller's own package.
     */
    private static final String WEB_PAGE = "com.didi.es.fw.fusion.EsFusionWebActivity";
    /**
     * Created on the first reportUrl call; because that method is synchronized, only one client is
     * created.
     */
    private static OkHttpClient reportClient;

    private AccountUtils() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String getVersionName(Context context) {
        return AppInfoUtil.getVersionName(context);
    }

    public static boolean isLoggedIn(Context context) {
        UserInfoProvider user = OneLoginFacade.getLoginService();
        return user != null && user.isLoggedIn();
    }

    /** 未登录时为空串 */
    public static String getUserId(Context context) {
        UserInfoProvider user = OneLoginFacade.getLoginService();
        // A null service, a signed-out user or a null id each give "".
        String uid = user == null || !user.isLoggedIn() ? null : user.getUserId();
        return uid == null ? "" : uid;
    }

    public static void refreshAccountInfo(int reason) {
        EventBus.getDefault().post(reason, EVENT_REFRESH_ACCOUNT);
    }

    /** 连续快速点击中的一次 */
    public static boolean isFastClick() {
        return ClickUtil.isFastClick();
    }

    /** 返回键在连点中时不响应 */
    public static boolean isBackDisabled() {
        // Uses the same double-click check as isRestricted.
        return ClickUtil.isFastDoubleClick();
    }

    /** 设置项在连点中时不改 */
    public static boolean isRestricted() {
        return ClickUtil.isFastDoubleClick();
    }

    /** 地址所指文件的扩展名 */
    public static String getFileExtension(String url) {
        return PhoneDialer.getFileExtension(url);
    }

    /** 在应用的网页容器中打开 */
    public static void openWebPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        EsWebModel model = new EsWebModel();
        model.url = url;
        Intent intent = new Intent().setClassName(context, WEB_PAGE).putExtra("data_model", model);
        // Lets a context that is not an activity start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 在网页容器中打开（标题等参数由页面自取） */
    public static void openWebPage(Context context, String url, String title, String from, String extra) {
        openWebPage(context, url);
    }

    /** 访问运营位的曝光或点击上报地址, 不关心结果 */
    public static synchronized void reportUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (reportClient == null) {
            reportClient = new OkHttpClient();
        }
        Request request;
        try {
            // A URL that OkHttp cannot parse throws IllegalArgumentException, and the report is
            // dropped.
            request = new Request.Builder().url(HttpConfig.resolveUrl(url)).build();
        } catch (IllegalArgumentException e) {
            return;
        }
        reportClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees its connection; the body is never read.
                response.close();
            }
        });
    }
}
