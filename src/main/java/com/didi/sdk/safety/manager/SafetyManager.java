/*
 * Singleton that sets up the safety features once per process. It initializes SafetyGuardMgr with
 * a data generator from ServiceLoader and routes SafetyGuardMgr's UI events and queries to
 * jumpers, URL opening and number protection. It also starts AutoShareTravelManager, exports a
 * hybrid bridge module and registers itself as a login listener. The login callbacks tie
 * auto-share data to account changes: the no-argument onSuccess clears it, and the Activity
 * variant reloads it and resumes audio uploads when recording is enabled.
 */
package com.didi.sdk.safety.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.audiorecorder.AudioRecordManager;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.safety.NumProtectionGenerator;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safety.SafetyJumper;
import com.didi.sdk.safety.SafetyTripCityIdData;
import com.didi.sdk.safety.bridge.ContactBridgeModule;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SafetyGuardMgr;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.security.safecollector.m;

import sdk.didi.com.safety.R;

/**
 * Registered in initSafety through both listener interfaces, once as a register listener and once
 * as a forget-password listener.
 */
public class SafetyManager implements LoginListeners.q, LoginListeners.r {
    private Context context;
    private boolean initial = false;
    private boolean needAudioRecord = true;
    /**
     * Created eagerly when the class loads.
     */
    private static final SafetyManager INS = new SafetyManager();

    /**
     * Turns audio recording on by default.
     */
    public synchronized void initSafety(Context context) {
        initSafety(context, true);
    }

    public synchronized void initSafety(Context context, boolean needAudioRecord) {
        // Runs only once; a later call with another context or flag is ignored. synchronized keeps
        // two concurrent calls from both getting past this guard.
        if (initial) {
            return;
        }
        initial = true;
        this.needAudioRecord = needAudioRecord;
        // Must be set before initSafety(), which reads it through getContext.
        this.context = context;
        initSafety();
        // AutoShareTravelManager keeps this context only if it has not been created already.
        AutoShareTravelManager.getInstance(context).init();
        FusionEngine.export("SafetyModule", ContactBridgeModule.class);
        //添加登录，注册相关的监听，用于清除用户数据的数据
        OneLoginFacade.getNavService().addRegisterListener((LoginListeners.r) this);
        // The casts choose which listener interface each registration uses.
        OneLoginFacade.getNavService().addForgetPwdListener((LoginListeners.q) this);

        if (needAudioRecord) {
            initRecordManager();
        }

        //初始化safeCollector
        m.a(context);
    }

    public boolean isNeedAudioRecord() {
        return needAudioRecord;
    }

    public boolean isInitial() {
        return initial;
    }

    private SafetyManager() {
    }

    public static SafetyManager getInstance() {
        return INS;
    }

    private void initRecordManager() {
        // The upload resume runs on AsyncTask's shared pool, off the caller's thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AudioRecordManager.get().setBusinessAlias("flash");
                AudioRecordManager.get().resumeUploadTasks();
            }
        });
    }


    public Context getContext() {
        return context;
    }

    /**
     * 安全初始化
     */
    private void initSafety() {
        //由service loader 加载
        final SafetyDataGenerator dataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
        // The role and app id come from the injected generator.
        SafetyGuardMgr.init(context, dataGenerator.getRole(), m.f(getContext()), dataGenerator.getAppId());
        SafetyGuardMgr.setEventListener(new SafetyEventListener() {
            @Override
            public void onSafetySettingClickEvent() {
                String appid = dataGenerator.getAppId();
                String lang = dataGenerator.getLang(context);
                String city = dataGenerator.getCityID() + "";
                // Builds the query from the app id, language and city id, with the city id turned
                // into a string.
                String url = "https://page.example/public-biz/security-center/index.html#/?" + "&appid=" + appid + "&lang=" + lang + "&cityid=" + city;
                dataGenerator.openURL(context, url, context.getString(R.string.safety_center), "module_safety_center");
            }

            @Override
            public void onEmergencyClickEvent(String num) {
                SafetyDataGenerator safetyDataGenerator = ServiceLoader.load(SafetyDataGenerator.class).get();
                SafetyTripCityIdData tripData = ServiceLoader.load(SafetyTripCityIdData.class).get();
                // Uses the current business id and falls back to the trip's product id when that
                // is zero: business 0 with product 260 gives 260, and both zero gives 0.
                int bid = safetyDataGenerator == null ? 0 : safetyDataGenerator.getCurrentBizId();
                if (bid == 0 && tripData != null && tripData.getProductId() != 0) {
                    bid = tripData.getProductId();
                }
                SafetyJumper.jumpToOneAlarm(context, num, bid, safetyDataGenerator.getDaijiaToken(), safetyDataGenerator.getDaijiaPid(), safetyDataGenerator.getChannel());
                SafetyTraceKt.traceSafetyOpen(num, bid, "safeGuard", safetyDataGenerator.getUid(), safetyDataGenerator.getCityID() + "");
            }

            @Override
            public void onContactClickEvent() {
                SafetyJumper.jumpToAddContact(context);
            }

            @Override
            public void onOpenWebView(String title, String url, int productId) {
                String moduleName = "MODULE_SAFETY_DIALOG";
                // This one product id switches to the third-party module name; every other id uses
                // the dialog module.
                if (productId == 70100) {
                    moduleName = "module_third_part";
                }
                dataGenerator.openURL(context, url, title, moduleName);
            }

            @Override
            public void onOpenEmergencyContactList(Context context) {
                SafetyJumper.jumpToShareTravel(context);
            }
        });

        SafetyGuardMgr.setRequestCallback(new SafetyRequestCallback() {
            @Override
            public boolean getTelProtectionStatus(String bizId, String phone) {
                // An injected NumProtectionGenerator takes priority; without one, NumSecuritySDK
                // is asked with the business id.
                NumProtectionGenerator protectionGenerator = ServiceLoader.load(NumProtectionGenerator.class).get();
                if (protectionGenerator == null) {
                    return NumSecuritySDK.isSupportNumSecurity(context, phone, bizId);

                } else {
                    return protectionGenerator.isSupportProtection(context, phone);
                }
            }

            @Override
            public boolean needDisplayRedPoint() {
                // Delegates to the generator's callback when there is one; otherwise no red point
                // is shown.
                if (dataGenerator.getSafetyRequestCallback() != null) {
                    return dataGenerator.getSafetyRequestCallback().needDisplayRedPoint();
                }
                return false;
            }

            @Override
            public Drawable getRedPointDrawable() {
                // Returns null when the generator has no callback.
                if (dataGenerator.getSafetyRequestCallback() != null) {
                    return dataGenerator.getSafetyRequestCallback().getRedPointDrawable();
                }
                return null;
            }
        });
    }

    /**
     * 清除用户数据
     */
    @Override
    public void onSuccess() {
        //清除数据
        AutoShareTravelManager.getInstance(context).clearData();
    }

    @Override
    public void onSuccess(Activity activity, String s) {
        // Reloads local and server auto-share state for the current account, and resumes uploads
        // if recording was enabled at init.
        AutoShareTravelManager.getInstance(context).init();
        if (needAudioRecord) {
            initRecordManager();
        }
    }

    /**
     * Cancel needs no action.
     */
    @Override
    public void onCancel() {
    }
}
