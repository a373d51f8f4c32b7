/*
 * Decides whether passenger positions are uploaded and drives `TraceUploader`. Upload runs only
 * while the remote switch is on and the server-reported location permission is non-zero. `start`
 * reads cached Apollo values synchronously, initializes the uploader and asks the server for
 * permission. `resume` refetches the switch and upload config asynchronously and rechecks
 * permission; each response may call `startTrace`. `startTrace` records that tracing was requested
 * even when it is blocked, so a later permission response can resume it. The instance comes from
 * `SingletonHolder`, and two flags are static.
 */
package com.didi.es.biz.common.traceupload;

import android.content.Context;
import android.util.Log;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.traceupload.model.PassRealTimePosSetting;
import com.didi.es.fw.ui.dialog.TipDialog;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.sdk.util.SingletonHolder;
import com.didi.es.psngr.esbase.toggle.AbTestConfig;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.util.ThreadUtil;
import com.didi.trackupload.sdk.TrackOptions;
import com.didichuxing.apollo.sdk.ApolloCallback;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.ApolloToggleState;
import com.didichuxing.apollo.sdk.ExperimentParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据Apollo开关和位置权限控制轨迹上传
 */
public class TraceUploadManager {
    /**
     * Static, so shared across instances; written by `loadTraceSwitch` and the `fetchTraceSwitch`
     * callback, and checked by `startTrace`, `stopTrace` and `scheduleBackgroundUpload`.
     */
    private static boolean traceUploadEnabled = false;
    /**
     * Static and set only by `applyConfig`; starts true, so `isEnabled` depends only on the
     * preference until a config says otherwise.
     */
    private static boolean replyWindowOpen = true;

    /**
     * 上报频率
     */
    private long reportFrequency = 9;
    /**
     * 根据上报频率计算上传枚举
     */
    TrackOptions.UploadIntervalMode uploadInterval = TrackOptions.UploadIntervalMode.NORMAL;

    /**
     * 权限开关
     */
    private int permissionStatus = 0;

    /**
     * 保护模式文案
     */
    private String protectContent = ResourceUtil.getString(R.string.trace_position_protect_content);
    /**
     * 退到后台多久期后触发定时停止采集定位
     */
    private int backgroundReportTime = 5 * 60 * 1000;
    // 是否已开始上报定位

    private boolean traceStarted = false;

    /**
     * Used by `checkPermission`; it is protected, so a subclass can supply another request object.
     */
    protected HomeFindBannerRequest positionApi = new HomeFindBannerRequest();

    /**
     * Order matters: the switch and config are read before `checkPermission`, so any `startTrace`
     * call from its response uses the cached interval. With `false`, the response starts the trace
     * only if one was already requested.
     */
    public void start(Context context) {
        loadTraceSwitch();
        TraceUploader.getInstance().init(context);
        loadReportConfig();
        checkPermission(false);
    }

    /**
     * Passing `true` means the permission response always calls `startTrace`; the two fetches can
     * also start it when they arrive.
     */
    public void resume() {
        fetchTraceSwitch();
        checkPermission(true);
        fetchReportConfig();
    }

    /** Whether the trip's positions are uploaded (the remote switch). */
    public boolean isUploadEnabled() {
        // Re-reads the cached value on every call, so it replaces whatever the last
        // `fetchTraceSwitch` callback stored.
        loadTraceSwitch();
        return traceUploadEnabled;
    }

    public static TraceUploadManager getInstance() {
        return SingletonHolder.getInstance(TraceUploadManager.class);
    }

    public void loadTraceSwitch() {
        traceUploadEnabled = AbTestConfig.isAllowed("es_track_stream_toggle");
        Log.i("traceUpload", "同步调用Apollo,traceUploadEnable=" + traceUploadEnabled);
    }

    public void fetchTraceSwitch() {
        // Common request params are copied as strings for Apollo; `"" + value` turns a null value
        // into "null".
        Map<String, String> extras = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.addCommonParams();
        for (Map.Entry<String, Object> entry : requestParams.getParams().entrySet()) {
            extras.put(entry.getKey(), "" + entry.getValue());
        }
        ApolloSdk.fetchExperiment("es_track_stream_toggle", extras, 60 * 1000, 60 * 1000, new ApolloCallback() {
            @Override
            public void onSuccess(ApolloToggleState state) {
                // A null state leaves the switch as it was. A disallowed experiment clears the
                // switch but does not stop an upload that is already running.
                if (state != null) {
                    ApolloExperiment experiment = state.getExperiment();
                    if (experiment != null && experiment.isAllowed()) {
                        traceUploadEnabled = true;
                        startTrace();
                    } else {
                        traceUploadEnabled = false;
                    }
                }
            }
        });
    }

    public void loadReportConfig() {
        ApolloExperiment experiment = ApolloSdk.getExperiment("es_passenger_tracksafe_upload");
        // Only an allowed experiment applies its params; otherwise the defaults or earlier values
        // stay.
        if (experiment.isAllowed()) {
            ExperimentParams config = experiment.getParams();
            applyConfig(config);
        }
    }

    public void fetchReportConfig() {
        Map<String, String> extras = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.addCommonParams();
        for (Map.Entry<String, Object> entry : requestParams.getParams().entrySet()) {
            extras.put(entry.getKey(), "" + entry.getValue());
        }
        ApolloSdk.fetchExperiment("es_passenger_tracksafe_upload", extras, 60 * 1000, 60 * 1000, new ApolloCallback() {
            @Override
            public void onSuccess(ApolloToggleState state) {
                if (state != null) {
                    ApolloExperiment experiment = state.getExperiment();
                    if (experiment != null && experiment.isAllowed()) {
                        ExperimentParams config = experiment.getParams();
                        applyConfig(config);
                        // `startUpload` sets the options on every call, so a running upload picks
                        // up the new interval here.
                        startTrace();
                    }
                }
            }
        });
    }

    public void applyConfig(ExperimentParams config) {
        if (config != null) {
            // A missing parameter defaults to "1", which leaves the reply window open.
            replyWindowOpen = "1".equals(config.getParam("replywindowOpen_android", "1"));
            // These assume Integer values. A parameter of another type throws
            // ClassCastException.
            reportFrequency = config.getParam("reportFrequency_android", 9);
            protectContent = config.getParam("replywindowWordEN_ios_always&android", ResourceUtil.getString(R.string.trace_position_protect_content));
            backgroundReportTime = config.getParam("backGroundReportTime", 5 * 60 * 1000);

            // For example, a frequency of 9 gives the mode whose `value()` is 9; a frequency no
            // mode matches gives `NORMAL`.
            uploadInterval = toIntervalMode(reportFrequency);
        }
    }

    // 检测位置权限
    public void checkPermission(final boolean needReNewOpenTrace) {
        positionApi.requestPosSetting(new int[0]).enqueue(new HttpCallback<PassRealTimePosSetting>() {
            @Override
            public void onSuccess(PassRealTimePosSetting passRealTimePosSetting) {
                if (passRealTimePosSetting != null && passRealTimePosSetting.getData() != null) {
                    int currentPermission = passRealTimePosSetting.getData().getLocationPermissionStatus();
                    // With `true`, `updatePermission` already calls `startTrace`, which sets
                    // `traceStarted`, so a non-zero permission triggers a second `startTrace`
                    // below. A permission of 0 here does not stop a running upload.
                    updatePermission(currentPermission, needReNewOpenTrace);
                    if (traceStarted) {
                        if (currentPermission != 0) {
                            startTrace();
                        }
                    }
                }
            }
        });
    }

    public void updatePermission(int permission, boolean needReNewOpenTrace) {
        permissionStatus = permission;
        if (needReNewOpenTrace) {
            startTrace();
        }
    }

    /**
     * Unlike `updatePermission`, a revoked permission (0) stops the upload at once.
     */
    public void onPermissionChanged(int permission) {
        permissionStatus = permission;
        if (permission == 0) {
            stopTrace();
        } else {
            startTrace();
        }
    }

    public void showProtectDialog(ComponentContext componentContext) {
        TipDialog dialog = new TipDialog(componentContext.context);
        // The dialog cannot be dismissed with back. Its content is the remote text, or the default
        // string if no config supplied one.
        dialog.setCancelable(false);
        dialog.setTitleText(ResourceUtil.getString(R.string.trace_position_protect_title));
        dialog.setContentText(protectContent);
        dialog.setButtonText(ResourceUtil.getString(R.string.me_known));
        dialog.show();
    }

    /**
     * 延迟 backgroundReportTime 后执行关闭定位
     */
    public void scheduleBackgroundUpload() {
        // The check happens only at scheduling time; the delayed stop runs later whatever the
        // state then is. It calls the uploader directly, so `traceStarted` stays true.
        if (traceUploadEnabled) {
            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TraceUploader.getInstance().stopUpload();
                }
            }, backgroundReportTime);
        }
    }

    public void ensureTraceUpload() {
        // Runs the full `start` sequence when the uploader's SDK init has not succeeded yet, then
        // requests the trace.
        if (!TraceUploader.getInstance().isEnabled()) {
            getInstance().start(ActivityTracker.getInstance().getApplication());
        }
        startTrace();
    }

    public void startTrace() {
        // Set before the checks, so a request blocked by the switch or permission is still
        // remembered by `checkPermission`.
        traceStarted = true;
        AppLogger.e("openTraceUpload");
        if (traceUploadEnabled) {
            // `permissionStatus` starts at 0, so nothing is uploaded until a permission response
            // or change supplies a non-zero value.
            if (permissionStatus != 0) {
                TraceUploader.getInstance().startUpload(uploadInterval);
                AppLogger.e("openTraceUpload 1");
            }
        }
    }

    public void stopTrace() {
        traceStarted = false;
        // When the switch is off the uploader is left alone; only `traceStarted` is cleared.
        if (traceUploadEnabled) {
            TraceUploader.getInstance().stopUpload();
        }
    }

    public static TrackOptions.UploadIntervalMode toIntervalMode(long frequency) {
        // Returns the first mode whose value equals the frequency.
        for (TrackOptions.UploadIntervalMode mode : TrackOptions.UploadIntervalMode.values()) {
            if (frequency == mode.value()) {
                return mode;
            }
        }
        return TrackOptions.UploadIntervalMode.NORMAL;
    }

    //判断用户上传是否开启了权限
    public boolean isEnabled() {
        // Both the stored preference and the remote reply-window flag must be true.
        return AppPreferences.getInstance().isTraceFirstOrder() && replyWindowOpen;
    }
}
