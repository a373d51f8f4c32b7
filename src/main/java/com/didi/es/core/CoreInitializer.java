package com.didi.es.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.biz.common.BaseComponentRegistry;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.delegate.ApplicationDelegate;
import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.im.ImHelper;
import com.didi.es.biz.common.login.LoginManager;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.es.psngr.esbase.http.model.RequestData;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.skin.manager.core.SkinManager;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Starts the base library for the app: the activity tracker (which the logger and the app helper
 * read the application from), the app helper, the resource helper, the skin manager, the toast
 * helper, the screen metrics (as the start-up delegate does), the request layer (the servers, and
 * the parameters every request carries, and its dialogs and expired logins), the home page's card registry (as the component
 * registry's start does in the first commit), the order pages' registry (ComponentRegistry, loaded
 * through ComponentLoader as the start-up delegate does), the company's institution flag kept from the
 * last run (DNLHelper, as the start-up delegate does; the forms read their tabs by it), the login SDK,
 * the safety guard (SafetyManager), and, as the start-up delegate does, the mini-program engine with the
 * app's bridge module (MiniApiImpl) and the app's mini-program config (MiniAppConfigInstance), and the
 * web container with the bridge's modules (HybridInitializer, as the start-up delegate's HybridHelper).
 */
public class CoreInitializer {

    private static final CoreInitializer instance = new CoreInitializer();
    private boolean initialized;

    public static CoreInitializer getInstance() {
        return instance;
    }

    public synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (ActivityTracker.getInstance().getApplication() == null) {
            ActivityTracker.install(application);
        }
        AppHelper.init();
        ResourceUtil.init(application);
        SkinManager.getInstance().init(application);
        com.didi.es.fw.ui.toast.EsToastHelper.init(application);
        com.didi.sdk.util.SystemUtil.init(application);
        initHttp(application);
        BaseComponentRegistry.registerMainHomeItemMapping();
        com.didi.component.base.ComponentLoader.init(application, com.didi.es.comp.ComponentRegistry.class.getName());
        com.didi.component.base.ComponentLoader.init(application, com.didi.es.comp.CarComponentRegistry.class.getName());
        com.didi.es.biz.common.home.DNLHelper.getInstance().init(com.didi.es.biz.common.data.AppPreferences.getInstance2().getDnlFlag(),
                com.didi.es.biz.common.home.DNLHelper.SOURCE_STORED);
        com.didi.es.biz.common.login.LoginManager.initLogin(application);
        com.didi.sdk.safety.manager.SafetyManager.getInstance().initSafety(application);
        com.didi.es.dimina.DiminaProvider.getInstance().init(application, false);
        com.didi.es.fw.router.MiniAppConfigInstance.getInstance().loadConfig();
        com.didi.biz.hybird.HybridInitializer.init(application);
        for (ApplicationDelegate delegate : ServiceLoader.load(ApplicationDelegate.class)) {
            delegate.init();
        }
    }

    private static void initHttp(final Application application) {
        HttpConfig.init(new HttpConfig.ParamsProvider() {
            @Override
            public String getBaseUrl() {
                return ApiUrls.APP_HOST;
            }

            @Override
            public String getApiUrl() {
                return ApiUrls.ESAPP_URL;
            }

            @Override
            public String getCommonUrl() {
                return ApiUrls.COMMON_URL;
            }

            @Override
            public String getEsUrl() {
                return ApiUrls.ES_URL;
            }

            @Override
            public String getWebUrl() {
                return ApiUrls.BASE_H5_PREFIX + "/";
            }

            @Override
            public String getCompanyId() {
                return ConfigManager.getInstance().getCompanyId();
            }

            @Override
            public void addDefaultParams() {
                if (!RequestParams.commonParams.isEmpty()) {
                    return;
                }
                putIfNotEmpty("version", AppInfoUtil.getVersionName(application));
                putIfNotEmpty("channel", AppInfoUtil.getChannel());
                putIfNotEmpty("app_id", "app_client");
                putIfNotEmpty("datatype", "3");
            }

            @Override
            public void addChannel(RequestData data) {
                data.put("channel", (Object) AppInfoUtil.getChannel());
            }

            @Override
            public void addTokenAndTimestamp(RequestData data) {
                if (!data.getParams().containsKey("token")) {
                    data.put("token", (Object) ConfigManager.getInstance().getToken());
                }
                data.put("timestamp", Long.valueOf(System.currentTimeMillis()));
                // Operations that ask about "here" (eReverseGeo) name no place: they get the last fix.
                if (!data.getParams().containsKey("lat") && LocationManager2.getInstance().hasLocation()) {
                    data.put("lat", (Object) LocationManager2.getInstance().getLatitude());
                    data.put("lng", (Object) LocationManager2.getInstance().getLongitude());
                }
            }

            @Override
            public boolean needSign(String path) {
                return !(path.contains("eCheckUser") || path.contains("eUserProfile"));
            }

            private void putIfNotEmpty(String key, String value) {
                if (!TextUtils.isEmpty(value)) {
                    RequestParams.commonParams.put(key, value.trim());
                }
            }
        }, new HttpConfig.ErrorHandler() {
            @Override
            public void showDialog(String content, boolean isErrorDialog) {
                if (isErrorDialog) {
                    DialogHelper.showMessage(content, true);
                } else {
                    DialogHelper.showLoading(content, false);
                }
            }

            @Override
            public void dismissDialog() {
                DialogHelper.dismissLoading();
            }

            @Override
            public void showNetError(int errno, int httpCode, int code, int subCode, boolean errnoShown, Object uiParams) {
                DialogHelper.showErrorDialog(R.string.net_work_error_title, R.string.net_work_error_content,
                        R.string.confirm, -1, false, null);
            }

            @Override
            public void showRedirectDialog(String contentText, String url, String title, String oKbtn, boolean cancelable, Object uiParams) {
                // Confirming goes back to the home page, and the app's other pages close.
                DialogHelper.showConfirmDialog("", contentText, "", "确定", false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        activity.startActivity(new Intent(application, MainV3Activity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BaseEventPublisher.getPublisher().publish("event_finish_app");
                            }
                        }, 100);
                    }
                });
            }

            @Override
            public void onLoginExpired(boolean needDialogShow, String dialogContent) {
                // The session is forgotten either way; with the dialog the user is told and the
                // login page opens. The other requests refused with it find the session gone.
                if (!LoginManager.isLoggedIn()) {
                    return;
                }
                ImHelper.destroy();
                LoginManager.logout(needDialogShow);
                if (needDialogShow) {
                    EsToastHelper.showToast(dialogContent);
                }
            }
        });
    }
}
