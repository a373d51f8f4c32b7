/*
 * Base Activity for login screens; it runs the steps after sign-in. loadUserProfile fetches the
 * profile. On success it fetches car types if none are cached, fires onLoginStateChanged, clears
 * app state and caches, registers push, starts location and begins a two-step IM credential fetch.
 * The phone request fills imId and then asks for the user signature. That reply fills imUserSig,
 * and when both are non-empty the IM SDK is started once the needed permissions are granted. imId
 * and imUserSig are the state the two listeners share, so the second step depends on the first
 * having run.
 */
package com.didi.es.comm.login;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.location.LocationInitializer;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.order.cartype.CarTypeManager;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.web.activity.VipRegWebActivity;
import com.didi.es.comm.login.CacheCleaner;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.state.AppStateCleaner;
import com.didi.es.log.DebugLog;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.app.AppConfigHolder;
import com.didi.es.main.manager.ForegroundTracker;
import com.didi.es.model.ECarTypeListModel;
import com.didi.es.model.EIMInfoDataModel;
import com.didi.es.model.EIMInfoModel;
import com.didi.es.model.ELoginModel;
import com.didi.es.model.EUserProfileModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.service.AuthService;
import com.didi.es.service.ImRequester;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.StringUtils;
import com.didi.im.model.ImSessionManager;
import com.didi.im.utils.ImUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.qcloud.presentation.business.InitBusiness;
import com.tencent.qcloud.presentation.business.LoginBusiness;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.tencent.qcloud.tlslibrary.service.TlsBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录的基类
 *
 */
public class LoginBase extends BaseActivity {


    /**
     * Created with the Activity; the request methods recreate it if it is ever null.
     */
    private ImRequester imRequester = new ImRequester();
    private String imId;
    private String imUserSig;


    /**
     * Fetches car types for the current city only when the cache for that city is missing or
     * empty; the response handlers here do nothing.
     */
    protected void requestReverseGeo(){ //获取车辆类型
        //如果缓存了直接获取缓存，
        ECarTypeListModel carTypeListModel = CarTypeManager.getCachedCarTypes(AppConfigHolder.getCityId());
        if (carTypeListModel == null || carTypeListModel.getCarList() == null || carTypeListModel.getCarList().isEmpty()) {
            CarTypeManager.requestCarTypes(AppConfigHolder.getCityId(),
                    new ResponseListener<ECarTypeListModel>() {
                        @Override
                        public void onFail(ECarTypeListModel e) {
                        }

                        @Override
                        public void onSuccess(ECarTypeListModel e) {
                        }

                        @Override
                        public void onFinish(ECarTypeListModel eCarTypeListModel) {
                        }
                    }
            );
        }
    }



    /**
     * 加载用户信息
     */
    protected void loadUserProfile() {
        new AuthService().requestUserProfile(new ResponseListener<EUserProfileModel>() {
            @Override
            public void onFail(EUserProfileModel model) {
                // A failed or errored profile call shows the generic login failure toast, because
                // showLoginError gets null.
                super.onFail(model);
                showLoginError(null);
            }

            @Override
            public void onSuccess(EUserProfileModel model) {
                dismissProgressDialog();

                // A successful reply with no body is treated as a failure: the token is cleared
                // and the call is routed through onFail, which shows the generic error.
                if (model == null) {
                    ConfigManager.getInstance().setToken("");
                    onFail(model);
                    return;
                }

                requestReverseGeo();

                //登录成功，通知登录态改变
                onLoginStateChanged(true);

                // State and caches are cleared after onLoginStateChanged, so an override of that
                // hook still sees the data from before login.
                AppStateCleaner.clear();

                CacheCleaner.clear();

                //处理用户数据
                handleUserProfile(model);

                LocationInitializer.init(getApplicationContext());

                //登录成功，拉取imid和imsign
                requestImInfoWithPhone(imInfoWithPhoneListener, true, ConfigManager.getInstance().getPhone());
            }

            @Override
            public void onError(EUserProfileModel model) {
                super.onError(model);
                showLoginError(null);
            }

            @Override
            public void onFinish(EUserProfileModel model) {
                // Runs after the other callbacks. Any reply with a non-zero errcode clears the
                // token, so a failed login never keeps one.
                super.onFinish(model);

                dismissProgressDialog();

                if (model != null && model.getErrcode() != 0) {
                    ConfigManager.getInstance().setToken("");
                }
            }
        });
    }

    private void handleUserProfile(EUserProfileModel model) {
        if (model == null) {
            return;
        }

        // Push is registered only when both a token and a phone are stored; otherwise the profile
        // is ignored here.
        if (TextUtils.isEmpty(ConfigManager.getInstance().getToken()) || TextUtils.isEmpty(ConfigManager.getInstance().getPhone())) {
            return;
        }

        PushDispatcher.register(getApplicationContext());
    }

    protected void showLoginError(ELoginModel model) {
        // Starts from the generic failure text and switches to the server message only when the
        // model carries a non-empty one.
        String errorMsg = getString(R.string.es_login_failed_tip);
        if (model != null && !StringUtils.isEmpty(model.getErrmsg())) {
            errorMsg = model.getErrmsg();

            // For this errcode a dialog replaces the toast; its confirm button opens the
            // verification-code screen for the stored phone and closes this one.
            if (model.getErrcode() == 1099) {
                DialogHelper.showDialog(CommonDialog.IconType.INFO, errorMsg, getString(R.string.confirm), null, false, new CommonDialog.ClickListener(){
                    @Override
                    public void onSecondButtonClick() {
                        // super runs the ClickListener hooks first, and the double-click check
                        // only guards the navigation after them.
                        super.onSecondButtonClick();

                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }

                        LoginVerCodeActivity.startWithPhone(LoginBase.this, ConfigManager.getInstance().getPhone());
                        finish();
                    }
                });

                return;
            }
        }

        // Reached for a null model, an empty server message, or any errcode other than the dialog
        // case.
        ToastHelper.showShortInfo(errorMsg);
    }

    /**
     * 登录状态发生改变，业务层可以进行重载，获取更新UI
     *
     * @param login true 登录，false 登出
     */
    protected void onLoginStateChanged(boolean login) {

    }

    public void onEditTextBound(EditText editText) {
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 成为vip的点击事件
     */
    public void vipRegClick(View v){
        VipRegWebActivity.startMe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ForegroundTracker.onActivityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ForegroundTracker.onActivityResumed();
    }




    /**
     * 登录后拉取imid和imsign
     */
    protected void requestImInfoWithPhone(ResponseListener<EIMInfoDataModel> listener, boolean cancelInitMessage, String phone) {
        RequestParams reqParams = new RequestParams();
        // The phone is sent under the key im_phone; cancelInitMessage is passed through to the
        // requester unchanged.
        reqParams.put("im_phone", (Object) phone);
        if (imRequester == null) {
            imRequester = new ImRequester();
        }
        imRequester.requestImInfoWithPhone(reqParams, listener, cancelInitMessage);
    }

    /**
     * 拉取imid and imsign
     */
    protected void requestImInfo(ResponseListener<EIMInfoDataModel> listener, boolean cancelInitMessage) {
        if (imRequester == null) {
            imRequester = new ImRequester();
        }
        imRequester.requestImInfo(listener, cancelInitMessage);
    }



    /**
     * 拉取imid和imsign
     */
    protected ResponseListener<EIMInfoDataModel> imInfoWithPhoneListener = new ResponseListener<EIMInfoDataModel>() {
        // First step of the IM fetch: stores imId, then requests the signature with
        // imUserSigListener, which needs imId to be set already.
        @Override
        public void onSuccess(EIMInfoDataModel e) {
            if (e != null) {
                EIMInfoModel imInfoModel = e.getData();
                if (imInfoModel != null) {
                    imId = imInfoModel.getImId();
                    requestImInfo(imUserSigListener, true);
                }
            }
        }

        @Override
        public void onFail(EIMInfoDataModel imInfoDataModel) {
            super.onFail(imInfoDataModel);
            ToastHelper.showShortInfo(imInfoDataModel.getErrmsg());
        }

        @Override
        public void onError(EIMInfoDataModel imInfoDataModel) {
            super.onError(imInfoDataModel);
        }
    };



    /**
     * 拉取imid and imsign
     */
    protected ResponseListener<EIMInfoDataModel> imUserSigListener = new ResponseListener<EIMInfoDataModel>() {
        // Second step: the SDK starts only when imId from the first step and the returned
        // signature are both non-empty; otherwise the chain stops here.
        @Override
        public void onSuccess(EIMInfoDataModel e) {
            if (e != null) {
                EIMInfoModel imInfoModel = e.getData();
                if (imInfoModel != null) {
                    imUserSig = imInfoModel.getImUserSig();
                    if (!StringUtils.isEmpty(imId) && !StringUtils.isEmpty(imUserSig)) {
                        checkPermissionsAndInit();
                    }
                }
            }
        }

        @Override
        public void onFail(EIMInfoDataModel imInfoDataModel) {
            super.onFail(imInfoDataModel);
            ToastHelper.showShortInfo(imInfoDataModel.getErrmsg());
        }

        @Override
        public void onError(EIMInfoDataModel imInfoDataModel) {
            super.onError(imInfoDataModel);
        }
    };


    // 权限申请的请求码
    private final int requestType = 0;

    private void checkPermissionsAndInit() {
        List<String> permissionList = new ArrayList<String>();
        // On API 23 and above, phone state and external storage permission are checked. If both
        // are already granted the SDK starts now; otherwise a request is made and
        // onRequestPermissionsResult continues the flow. Below API 23 the SDK starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionList.size() == 0){
                //全部允许，执行操作
                initImSdk();
            }else{
                //不全部允许，开始申请
                requestPermissions(permissionList.toArray(new String[permissionList.size()]),requestType);
            }
        }else{
            //版本在m以下，执行操作
            initImSdk();
        }
    }

    private void initImSdk() {
        SharedPreferences config = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The log level comes from the private data preferences and defaults to DEBUG's ordinal
        // when no loglvl key is stored.
        int logLvl = config.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        InitBusiness.start(getApplicationContext(), logLvl);
        TlsBusiness.init(getApplicationContext());
        RefreshEvent.getInstance();
        String id = TLSService.getInstance().getLastUserIdentifier();
        ImSessionManager.getInstance().setIdentifier(id);
        ImSessionManager.getInstance().setUserSig(TLSService.getInstance().getUserSig(id));
        // The identifier and signature taken from TLSService just above are overwritten here, so
        // the login always uses imId and imUserSig from the two requests.
        ImSessionManager.getInstance().setIdentifier(imId);
        ImSessionManager.getInstance().setUserSig(imUserSig);

        LoginBusiness.loginIm(ImSessionManager.getInstance().getIdentifier(), ImSessionManager.getInstance().getUserSig(),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // An IM login failure shows a toast with the code and description and
                        // writes the same text to the debug log.
                        ToastHelper.showShortInfo("login error : code " + code + " " + desc);
                        DebugLog.log("LoginBase", "onError", "imsdk登录失败后回调" + "login error : code " + code + " " + desc);
                        switch (code) {
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // requestType is the constant 0, so ImUtils.init runs on every successful
                        // IM login.
                        if (requestType == 0) {
                            ImUtils.init();
                        }

                        MessageEvent.getInstance();

                        String manufacturer = android.os.Build.MANUFACTURER;
                        if (manufacturer.equals("Xiaomi") && isMainProcess()) {
                        }else if(manufacturer.equals("HUAWEI")){
                        }

                        //设置小米推送的日志
                        com.xiaomi.channel.commonutils.b.a logger = new com.xiaomi.channel.commonutils.b.a() {
                            @Override
                            public void a(String content, Throwable t) {

                            }
                            @Override
                            public void a(String content) {

                            }
                        };
                        com.xiaomi.mipush.sdk.b.a(LoginBase.this, logger);

                        //初始化SDK基本配置
                        TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);
                        TIMManager.getInstance().init(LoginBase.this);

                        DebugLog.log("LoginBase", "onSuccess", "imsdk登录成功后回调");

                    }
                });
    }

    /**
     * 判断是否是主进程
     *
     */
    private boolean isMainProcess() {
        // Returns true only when an entry has this process's pid and a name equal to the package
        // name; a named secondary process does not match.
        boolean isMainProc = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        String mainProcName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == myPid && mainProcName.equals(info.processName)) {
                isMainProc = true;
                break;
            }
        }
        return isMainProc;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case requestType:
                // Only the first result is checked. If both permissions were requested and only
                // the first was granted, the SDK still starts; if the first was denied, nothing
                // happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //执行操作
                    initImSdk();
                }
                break;
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


}
