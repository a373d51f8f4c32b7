/*
 * Decides whether the network interceptor should be on, and reminds the user when their saved
 * region disagrees with the region the server reports. detectNetwork2 probes the mainland host
 * first. On any network failure, RPC error or RPC failure, it sends the same request to the Hong
 * Kong host. The callbacks run on the main thread and write mAreaLevel and mIsHongKongHost into
 * the singleton. isOpenNetworkInterceptor reads mIsRecord, mNetworkSetting and mIsHongKongHost,
 * and checkAndShowReminder compares mAreaLevel with the saved area, so both reflect the server
 * only after a probe has answered. reset puts the four state fields back to their starting values.
 */
package com.didi.es.biz.common.home.network;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.didi.es.biz.common.WebUrls;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.biz.rpchttp.callback.RpcCallbackAdapter;
import com.didi.es.psngr.esbase.http.biz.rpchttp.deserializer.ModelDeserializer;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcService2;
import com.didi.es.psngr.esbase.http.biz.rpchttp.service.RpcServiceBase;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Timeout;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.Map;

/**
 * desc   : 网络代理设置
 */

public class NetworkSettingManager {

    /**
     * True after detectNetwork2(true). It decides whether the interceptor follows the saved area
     * or the Hong Kong probe result, and it is required before the reminder dialog can appear.
     */
    public boolean mIsRecord = false;
    /**
     * Saved area choice, reloaded from preferences by detectNetwork2(true) and by every
     * checkAndShowReminder call; a value of 1 (mainland) turns the interceptor off once a probe is
     * recorded.
     */
    public int mNetworkSetting = 1;
    //1大陆；2港澳；3海外
    public int mAreaLevel = 1;
    /**
     * Volatile so that, with the double-checked locking in getInstance, other threads see a fully
     * constructed instance.
     */
    private static volatile NetworkSettingManager sInstance;
    /**
     * Created by the constructor through getRequester, which is why detectNetwork2 can use the
     * field directly without a null check.
     */
    DefaultHostRequester mRequester;
    /**
     * Kept so that a second checkAndShowReminder does not stack a new dialog while this one is
     * showing; only the negative button clears it.
     */
    CommonDialog mDialog;
    /**
     * Area codes shared with the server's area_level and the saved preference. Responses only ever
     * store 1 or 2 into mAreaLevel, because every non-mainland answer is mapped to AREA_HONG_KONG.
     */
    public static final int AREA_MAINLAND = 1;
    public static final int AREA_HONG_KONG = 2;
    public static final int AREA_OVERSEAS = 3;

    // 是否需要走港澳
    public boolean mIsHongKongHost = false;

    /**
     * Builds the requester eagerly; ActivityTracker must already hold the application, because the
     * requester is constructed with it.
     */
    private NetworkSettingManager() {
        getRequester();
    }

    /**
     * The unlocked check skips the lock once the instance exists; the locked recheck stops two
     * threads that both saw null from creating two instances.
     */
    public static NetworkSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (NetworkSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkSettingManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates the requester on the tracked application context the first time, then returns the
     * same one.
     */
    public HostRequester getRequester() {
        if (mRequester == null) {
            mRequester = new DefaultHostRequester(ActivityTracker.getInstance().getApplication());
        }
        return mRequester;
    }

    /**
     * Starts a region probe whose result arrives later through the requester callbacks, not on
     * return. With true, the saved area is loaded first and the server is asked for area info
     * (is_get_area=1). With false, the saved area is left as it is and only host reachability
     * matters.
     */
    public void detectNetwork2(boolean isRecord) {
        mIsRecord = isRecord;
        if (isRecord) {
            mNetworkSetting = AppPreferences.getInstance2().getNetworkSettingArea();
        }
        TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                "NetworkSettingManager detectNetwork() mNetworkSetting = " + mNetworkSetting);
        TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                "NetworkSettingManager detectNetwork isRecord = " + isRecord);
        Log.d("isOpenInterceptor", "detectNetwork isRecord = " + isRecord);
        mRequester.requestEsappHost2(isRecord);
    }


    /**
     * After this, isOpenNetworkInterceptor returns false until a new probe succeeds on the Hong
     * Kong host.
     */
    public void reset() {
        mIsRecord = false;
        mNetworkSetting = 1;
        mIsHongKongHost = false;
        mAreaLevel = 1;
    }

    /**
     * Passes an empty URL, which skips the detection-path exclusion below.
     */
    public boolean isOpenNetworkInterceptor() {
        return isOpenNetworkInterceptor("");
    }

    public boolean isOpenNetworkInterceptor(String url) {
        // Any URL containing the detection path gets false whatever the stored state, so the
        // probes built by DefaultHostRequester are reported as not intercepted.
        if (!TextUtils.isEmpty(url) && url.contains("/category/info/network")) {
            return false;
        }

        // Example: before any recorded probe, a Hong Kong success makes this true and a Hong Kong
        // failure makes it false; a mainland success alone leaves it at its previous value.
        if (!mIsRecord) { // 未记录时，以港澳接口是否可用为准
            Log.d("isOpenInterceptor", "isOpenNetworkInterceptor = " + mIsHongKongHost);
            return mIsHongKongHost;
        }

        // In the recorded case a saved area of 1 gives false; 2, 3 or any other value gives true,
        // so 3 (overseas) returns true.
        if (mNetworkSetting == 1) { // 大陆 则关闭
            Log.d("isOpenInterceptor", "isOpenNetworkInterceptor = false");
            return false;
        }
        // 香港 或者 海外
        Log.d("isOpenInterceptor", "isOpenNetworkInterceptor = true");
        return true;
    }

    public void checkAndShowReminder() {
        checkAndShowReminder(mAreaLevel);
    }

    /**
     * Reloads the saved area and shows the reminder only when mainland and non-mainland disagree,
     * a probe was recorded, and at least 72 hours have passed since the last reminder. Examples:
     * level 2 with saved 1 shows. Level 2 with saved 3 does not, because Hong Kong and overseas
     * count as the same side. Level 1 with saved 1 does not.
     */
    public void checkAndShowReminder(int level) {
        mNetworkSetting = AppPreferences.getInstance2().getNetworkSettingArea();
        boolean show = false;
        if ((level == AREA_MAINLAND && (mNetworkSetting == AREA_HONG_KONG || mNetworkSetting == AREA_OVERSEAS))
                || ((level == AREA_HONG_KONG || level == AREA_OVERSEAS) && mNetworkSetting == AREA_MAINLAND)) {
            show = true;
        }
        if (mIsRecord && show && isReminderExpired()) {
            // Skips building a new dialog while the previous one is still visible; a dialog that
            // exists but is no longer showing is replaced.
            if (mDialog == null || !mDialog.isShowing()) {
                // The dialog is bound to the current foreground activity, so one must be tracked
                // when this runs.
                mDialog = new CommonDialog(ActivityTracker.getInstance().getCurrentActivity());
                mDialog.setContent(-1,
                        ResourceUtil.getString(R.string.network_reminder_title),
                        ResourceUtil.getString(R.string.network_reminder_content),
                        ResourceUtil.getString(R.string.cancel),
                        ResourceUtil.getString(R.string.lib_core_yes_go_setting));
                // Back presses and outside taps do not close it; the user has to pick a button.
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setButtonClickListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        // Opens the settings screen from the current activity; any exception is
                        // printed and the click handler returns.
                        try {
                            Intent intent = new Intent(ActivityTracker.getInstance().getApplication(), NetworkSettingActivity.class);
                            ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        // The positive button keeps the reference, so the isShowing check decides
                        // whether the next call builds a new dialog.
                        mDialog = null;
                    }
                });
                // The timestamp is saved before show(), so the 72-hour window starts when the
                // dialog is built, whichever button is later pressed.
                AppPreferences.getInstance2().saveNetworkRemindDialogTime(System.currentTimeMillis());
                mDialog.show();
            }
        }
    }

    /**
     * True once at least 72 hours (259,200,000 ms, which fits in an int before widening to long)
     * have passed since the saved reminder time. Example: saved 1,000 and now 259,201,000 differ
     * by exactly the timeout, so the reminder counts as expired.
     */
    public boolean isReminderExpired() {
        boolean expired = false;
        long sp = AppPreferences.getInstance2().getNetworkRemindDialogTime();
        long cur = System.currentTimeMillis();
        //三天
        long timeout = 72 * 60 * 60 * 1000;
        if (cur - sp >= timeout) {
            expired = true;
        }
        return expired;
    }

    /**
     * Gson model of the detection response; the callbacks read only data.area_level and treat a
     * null data as no usable answer.
     */
    public static class NetworkSettingModel extends BaseResult implements Parcelable {

        @Override
        public int describeContents() {
            return 0;
        }

        @SerializedName("data")
        public Data data;

        //data
        public static class Data extends BaseResult implements Parcelable {

            /**
             * Server area code; 1 is mainland and every other value is handled as Hong Kong.
             */
            @SerializedName("area_level")
            public int areaLevel;
        }
    }

    /**
     * Sends the detection GET to the mainland root first and then, on failure, to the Hong Kong
     * base, updating the manager singleton from the callbacks.
     */
    public static class DefaultHostRequester extends RpcServiceBase implements HostRequester {

        public DefaultHostRequester(Context context) {
            super(context);
        }

        /**
         * Mainland probe. A success with data updates only mAreaLevel, and only when area info was
         * requested; it never touches mIsHongKongHost. onFailure, onRpcError and onRpcFail each
         * fall back to the Hong Kong probe with the same flag.
         */
        @Override
        public void requestEsappHost2(final boolean addParam) {
            TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                    "NetworkSettingManager requestEsappHost() isAddParam = " + addParam);
            RequestParams params = new RequestParams();
            params.setUrl(WebUrls.appRootUrl + "/category/info/network");
            //是否获取地区信息
            if (addParam) {
                // is_get_area is 1 when the callback will read the area level back, and 0 when
                // only reachability is checked.
                params.addParam("is_get_area", 1);
            } else {
                params.addParam("is_get_area", 0);
            }
            params.setType(1);
            params.prepare();

            RpcCallbackAdapter<NetworkSettingModel> rpcCallbackAdapter = new RpcCallbackAdapter<NetworkSettingModel>() {
                @Override
                public void onSuccess(NetworkSettingModel result) {
                    super.onSuccess(result);
                    // 使用大陆接口返回的 地区信息
                    if (result != null && result.data != null && addParam) {
                        // Example: area_level 3 from the server goes to the else branch and is
                        // stored as 2.
                        if (result.data.areaLevel == AREA_MAINLAND) { // 大陆
                            NetworkSettingManager.getInstance().mAreaLevel = AREA_MAINLAND;
                            TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                                    "NetworkSettingManager requestEsappHost() onSuccess = 大陆");
                        } else { //港澳、海外
                            NetworkSettingManager.getInstance().mAreaLevel = AREA_HONG_KONG;
                            TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                                    "NetworkSettingManager requestEsappHost() onSuccess = 香港");
                        }
                    }
                }

                @Override
                public void onFailure(IOException ex) {
                    super.onFailure(ex);
                    ex.printStackTrace();
                    TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                            "NetworkSettingManager requestEsappHost() onFailure");
                    // A failed mainland probe leaves mAreaLevel unchanged and hands reachability
                    // to the Hong Kong host.
                    requestEsappHKHost2(addParam);
                }

                @Override
                public void onRpcError(NetworkSettingModel result) {
                    super.onRpcError(result);
                    TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                            "NetworkSettingManager requestEsappHost() onRpcError");
                    requestEsappHKHost2(addParam);
                }

                @Override
                public void onRpcFail(NetworkSettingModel result) {
                    super.onRpcFail(result);
                    TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                            "NetworkSettingManager requestEsappHost() onRpcFail");
                    requestEsappHKHost2(addParam);
                }
            };

            getService(NetworkSettingApi.class, params.getUrl(),
                    rpcCallbackAdapter).requestNetworkSetting(params.getParams(), rpcCallbackAdapter);

        }

        /**
         * Hong Kong probe, called directly or as the mainland fallback. A success with data marks
         * the Hong Kong host usable and, when area info was requested, stores the area level the
         * same way as the mainland probe. Each failure callback marks it unusable, while a success
         * with null data leaves mIsHongKongHost as it was.
         */
        @Override
        public void requestEsappHKHost2(final boolean addParam) {
            TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                    "NetworkSettingManager requestEsappHKHost() isAddParam = " + addParam);
            RequestParams params = new RequestParams();
            params.setUrl(WebUrls.hkAppBaseUrl + "/category/info/network");
            //是否获取地区信息
            if (addParam) {
                params.addParam("is_get_area", 1);
            } else {
                params.addParam("is_get_area", 0);
            }
            params.setType(1);
            params.prepare();

            RpcCallbackAdapter<NetworkSettingModel> rpcCallbackAdapter = new RpcCallbackAdapter<NetworkSettingModel>() {
                @Override
                public void onSuccess(NetworkSettingModel result) {
                    super.onSuccess(result);
                    if (result != null && result.data != null) {
                        //港澳接口可用
                        NetworkSettingManager.getInstance().mIsHongKongHost = true;
                        TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                                "NetworkSettingManager requestEsappHKHost() onSuccess = 香港");
                        if (addParam) {
                            if (result.data.areaLevel == AREA_MAINLAND) { // 大陆
                                NetworkSettingManager.getInstance().mAreaLevel = AREA_MAINLAND;
                                TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                                        "NetworkSettingManager requestEsappHKHost() onSuccess = 大陆");
                            } else {
                                NetworkSettingManager.getInstance().mAreaLevel = AREA_HONG_KONG;
                                TraceLogger.log("NetworkAreaSwitch", "NetworkAreaSwitch",
                                        "NetworkSettingManager requestEsappHKHost() onSuccess = 香港");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(IOException ex) {
                    super.onFailure(ex);
                    // Clearing the flag makes isOpenNetworkInterceptor return false while no probe
                    // has been recorded.
                    NetworkSettingManager.getInstance().mIsHongKongHost = false;
                    ex.printStackTrace();
                }

                @Override
                public void onRpcError(NetworkSettingModel result) {
                    super.onRpcError(result);
                    NetworkSettingManager.getInstance().mIsHongKongHost = false;
                }

                @Override
                public void onRpcFail(NetworkSettingModel result) {
                    super.onRpcFail(result);
                    NetworkSettingManager.getInstance().mIsHongKongHost = false;
                }
            };

            getService(NetworkSettingApi.class, params.getUrl(),
                    rpcCallbackAdapter).requestNetworkSettingHk(params.getParams(), rpcCallbackAdapter);

        }

    }

    /**
     * Both calls share 30-second connect, read and write timeouts, a retry setting of 3, Gson
     * serialization, ModelDeserializer, and callbacks delivered on the main thread. The host that
     * answers depends on the URL passed to getService.
     */
    @Timeout(connectTimeout = 30000, readTimeout = 30000, writeTimeout = 30000)
    @Retry(3)
    private interface NetworkSettingApi extends RpcService2 {
        @Get
        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        Object requestNetworkSetting(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<NetworkSettingModel> callback);

        @Get
        @Serialization(GsonSerializer.class)
        @Deserialization(ModelDeserializer.class)
        Object requestNetworkSettingHk(@QueryParameter("") Map<String, Object> params, @TargetThread(ThreadType.MAIN) RpcCallbackAdapter<NetworkSettingModel> callback);

    }

    /**
     * Probe contract implemented by DefaultHostRequester: detectNetwork2 calls requestEsappHost2,
     * which falls through to requestEsappHKHost2 on failure.
     */
    public interface HostRequester {

        void requestEsappHost2(boolean isAddParam);

        void requestEsappHKHost2(boolean isAddParam);

    }
}
