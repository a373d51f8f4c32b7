/*
 * Presenter that ties one page's orange icon to the shared AssistantManager voice assistant. init
 * reports the page state once, and startAssistant registers this page's voiceCallback and
 * initializes the assistant with the current user's data. Lifecycle callbacks set mIsStopped and
 * mIsPaused, reinstall or clear the listener, and call updateState. updateState turns those flags,
 * the call state and the permission into a status code for the attached view. isInit records that
 * startAssistant has run and has not yet been undone by onDestroy or onSettingDisable, and it
 * gates onStart, onResume and the download callbacks.
 */
package com.didi.map.sdk.assistant.orange.voice2;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.AssistantBridge;
import com.didi.map.sdk.assistant.DownloadCallback;
import com.didi.map.sdk.assistant.WakeupCallback;
import com.didi.map.sdk.assistant.business.AssistantListener;
import com.didi.map.sdk.assistant.business.AssistantManager;
import com.didi.map.sdk.assistant.business.AssistantReporter;
import com.didi.map.sdk.assistant.nav.NavUtils;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.OrangePresenter;
import com.didi.map.sdk.assistant.orange.OrangeStateUtil;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.i;
import com.maprepo.settinguserinfo.UserInfoManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class VoiceOrangeManager extends BaseOrangePresenter {

    private static final String TAG = "Simple_VoiceManager_Orange";
    /**
     * Static, so every instance shares one rapid-click window; it stays 0 until isRapidClick first
     * accepts a click.
     */
    private static long lastClickTime;

    public VoiceOrangeManager(Context context, String pageName) {
        super(context, pageName);
    }

    @Override
    public void init(final OrangePresenter.InitParams params) {
        super.init(params);

        // Permission is reported as false when no checker is set.
        boolean permission = false;
        if (mPermissionChecker != null) {
            permission = mPermissionChecker.hasPermission();
        }
        // A null result is reported as 0.0 latitude and longitude.
        DIDILocation location = i.a(mContext.getApplicationContext()).e();

        //首次进入页面时打点，上报当前页面的状态
        AssistantReporter.reportPageState(UserInfoManager.getInstance().getUserInfo().getUid(),
                location == null ? 0.0 : location.getLatitude(),
                location == null ? 0.0 : location.getLongitude(),
                NavUtils.getPageType(mCurrentPageName),
                permission, getSessionParams()
        );
    }

    @Override
    protected void startAssistant(boolean checkResOk) {
        super.startAssistant(checkResOk);
        // Set first, so onStart, onResume and the download callbacks treat the page as started
        // from here on.
        isInit = true;
        AssistantManager.getInstance().setListener(mCurrentPageName, voiceCallback);
        final String userId = UserInfoManager.getInstance().getUserInfo().getUid();
        String phoneNumber = UserInfoManager.getInstance().getUserInfo().getPhone();
        int businessId = UserInfoManager.getInstance().getUserInfo().getBusinessId();
        String accKey = UserInfoManager.getInstance().getUserInfo().getAccKey();
        log("initVoiceAssist userId=" + userId
                + " businessID=" + businessId);
        AssistantManager.getInstance().initVoiceAssist(
                mContext.getApplicationContext(),
                userId,
                phoneNumber,
                UserInfoManager.getInstance().getUserInfo().getToken(),
                businessId + "",
                accKey,
                voiceListener,
                checkResOk
        );
        AssistantManager.getInstance().registerResponder(mCurrentPageName);
        if (mCallBack != null) {
            mCallBack.onInitialized();
        }

        // The status is recomputed through updateState so the view is notified.
        updateState();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Until startAssistant has run, onStart does nothing here and mIsStopped keeps its old
        // value.
        if (isInit) {
            mIsStopped = false;
            updateState();

            // Only when isReady holds is this page's callback put back after onStop cleared it.
            // The voice view is shown only if AssistantBridge also reports the resources ready.
            if (isReady()) {
                AssistantManager.getInstance().setListener(mCurrentPageName, voiceCallback);
                if (AssistantBridge.getInstance(mContext).checkIsAssistantReady(mContext)) {
                    AssistantManager.getInstance().showVoiceView(mCurrentPageName);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting the flag before updateState makes it report 200, which the default view turns
        // into GONE.
        mIsStopped = true;
        updateState();

        // Clears this page's listener so no callbacks arrive while stopped; onStart and onResume
        // set it again.
        AssistantManager.getInstance().setListener(mCurrentPageName, (AssistantListener) null);
        AssistantManager.getInstance().onPageStop(mContext, mCurrentPageName);
        // onStopDelayed runs 500 ms later on mHandler, after onPageStop has already been called.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onStopDelayed();
            }
        }, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isInit) {
            String curPageName = AssistantManager.getInstance().getCurrentPageName();
            boolean isLastPagePaused = false;
            // The pause flag matters only when the manager's current page is a different,
            // non-empty page. If that page is paused, this page stays paused, error 3 is reported
            // and nothing resumes.
            if (!TextUtils.isEmpty(curPageName) && !TextUtils.equals(curPageName, mCurrentPageName)) {
                isLastPagePaused = AssistantManager.getInstance().isPaused();
            }

            if (isLastPagePaused) {
                log("onResume error isLastPagePaused is false");
                AssistantReporter.reportError(3, "onResume failed");
                return;
            }
            mIsPaused = false;
            updateState();

            if (isReady()) {
                AssistantManager.getInstance().setListener(mCurrentPageName, voiceCallback);
                if (AssistantBridge.getInstance(mContext).checkIsAssistantReady(mContext)) {
                    AssistantManager.getInstance().showVoiceView(mCurrentPageName);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marked paused before release, so a resource download finishing after this skips
        // onResDownloaded.
        mIsPaused = true;
        AssistantManager.getInstance().release(mCurrentPageName);
        AssistantManager.getInstance().cancelRecognize(mContext, mCurrentPageName + "#onPause", mCurrentPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isInit) {
            isInit = false;

            //只清理本页面设置的监听
            AssistantListener currentUIListener = AssistantManager.getInstance().getListener(mCurrentPageName);
            // Releases the assistant only when the listener stored for this page name is this
            // presenter's own voiceCallback, so a listener set by another presenter under the same
            // name survives. Voice views are removed in both cases.
            if (currentUIListener == null || currentUIListener != voiceCallback) {
                log("ERROR! you can not clear ui listener for " + mCurrentPageName + " ;because which IS NOT YOU PUT IN");
            } else {
                AssistantManager.getInstance().release(mCurrentPageName);
            }
            AssistantManager.getInstance().removeVoiceViews(mCurrentPageName);
        }

        mCallBack = null;
        // Both references are dropped on every destroy, whether or not the assistant was started.
        mContext = null;
    }

    @Override
    protected void updateState() {
        // 200: 页面已停止，500: 通话中，300: 无权限，0: 可用
        if (mIsStopped) {
            updateStatus(200);
            return;
        }
        if (AssistantBridge.getInstance(mContext).isInCall()) {
            updateStatus(500);
            return;
        }
        if (mPermissionChecker == null) {
            log("error handleStateChanged but no mPermissionCheckerchecker");
            updateStatus(300);
            return;
        }
        if (mPermissionChecker.hasPermission()) {
            updateStatus(0);
        } else {
            updateStatus(300);
        }
    }

    public void onOrangeClicked() {
        // Clicks count only when OrangeStateUtil says the status is visible and it is not 1;
        // status 500 only shows a short toast.
        if (!OrangeStateUtil.isVisible(mCurrentStatus)) {
            log("click orange but in not visible state");
            return;
        }

        if (mCurrentStatus == 1) {
            log("click orange but in STATE_ACTIVE");
            return;
        }
        if (mCurrentStatus == 500) {
            ToastHelper.showShortInfo(mContext, "当前通话状态，无法使用语音助手");
            return;
        }

        //语音资源下载
        if (!AssistantBridge.getInstance(mContext).checkIsAssistantReady(mContext)) {
            log("checkIsAssistantReady is not download , go download");

            // With resources missing, the click shows a toast and starts a download whose outcome
            // is only logged. The assistant does not open, so the user has to click again.
            ToastHelper.showShortInfo(mContext, "语音资源更新中，请稍后再试");
            SpiLoader.getInstance().getVoiceResDownloadProvider().download(mContext, new DownloadCallback() {
                @Override
                public void onSuccess(String currentRes, String md5) {
                    log("download res success");
                }

                @Override
                public void onProgress(long progress, long max) {

                }

                @Override
                public void onFailure(Exception e, int errorType) {
                    log("download res onFailure");
                }
            });
        } else {
            log("checkIsAssistantReady is  download");
            // With resources ready, the click is forwarded to AssistantManager.handleClick.
            stopAssistant();
        }

    }

    @Override
    protected void onPageChanged() {
        // A page name, order info and callback are all required; if any is missing, the page
        // change is ignored.
        if (TextUtils.isEmpty(mCurrentPageName) || mOrderInfo == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        updateState();


        // Without resources the assistant still starts, with checkResOk false. When downloadRes
        // later runs the runnable, it calls onResDownloaded only if the page is still initialized
        // and not paused.
        if (AssistantBridge.getInstance(mContext).checkIsAssistantReady(mContext)) {
            startAssistant(true);
        } else {
            startAssistant(false);
            AssistantManager.getInstance().downloadRes(mContext, new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        log("download ok but isInit is false");
                        return;
                    }
                    if (mIsPaused) {
                        log("download ok but isPaused is false");
                        return;
                    }
                    AssistantBridge.getInstance(mContext).onResDownloaded();
                }
            });
        }
    }

    @Override
    protected void onSettingDisable() {
        log("onSettingDisable");
        // 400 is set even if the assistant never started. If it had, isInit is cleared so
        // lifecycle callbacks stop driving it, and its listener and views are released.
        updateStatus(400);
        if (!isInit) {
            return;
        } else {
            isInit = false;
            AssistantManager.getInstance().release(mCurrentPageName);
            AssistantManager.getInstance().removeVoiceViews(mCurrentPageName);
            updateStatus(400);
        }

    }

    @Override
    protected void onAccountChanged() {
        if (TextUtils.isEmpty(mCurrentPageName) || mOrderInfo == null || mCallBack == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        // Same setting as isVoiceAssistAllowed. Only the allowed-and-not-yet-started case acts; a
        // disallowed setting leaves a running assistant untouched here.
        boolean isAllowVoiceAssist = MapSettingManager.getInstance(mContext)
                .getExtraStorage(UserInfoManager.getInstance().getUserInfo().getSettingKey())
                .getIsAllowVoiceAssist();
        log(" onAccountChanged setting config changed isAllowVoiceAssist=" + isAllowVoiceAssist);

        if (isAllowVoiceAssist) {
            if (!isInit) {
                updateState();
                if (AssistantBridge.getInstance(mContext).checkIsAssistantReady(mContext)) {
                    startAssistant(true);
                } else {
                    startAssistant(false);
                    AssistantManager.getInstance().downloadRes(mContext, new Runnable() {
                        @Override
                        public void run() {
                            if (!isInit) {
                                log("download ok but isInit is false");
                                return;
                            }
                            if (mIsPaused) {
                                log("download ok but isPaused is false");
                                return;
                            }
                            AssistantBridge.getInstance(mContext).onResDownloaded();
                        }
                    });
                }
            }
        }
    }


    /******************************* 语音回调 ******************************/
    private VoiceCallbackAdapter voiceCallback = new VoiceCallbackAdapter() {
        @Override
        public String getPageName() {
            // Read from the field at each call, so it follows later changes to mCurrentPageName.
            return mCurrentPageName;
        }

        @Override
        public void onVoiceActivated(boolean isVisible) {
            // Activation and dismissal both recompute the status so the icon tracks the assistant.
            updateState();
        }

        @Override
        public void onVoiceDismissed(boolean isVisible) {
            updateState();
            if (mCallBack == null) {
                return;
            } else {
                mCallBack.onVoiceDismissed(isVisible);
            }
        }

        @Override
        public void onWakeup(boolean success, WakeupCallback callback) {
            // Work is moved onto mHandler and rechecked there. It is dropped if the presenter is
            // no longer initialized or the manager's current page is not this one, so only the
            // current page sees onWakeup. The success flag and WakeupCallback are not used.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isInit) {
                        log("wakeup return for is Destroy");
                        return;
                    }

                    if (!TextUtils.equals(mCurrentPageName, AssistantManager.getInstance().getCurrentPageName())) {
                        log("wakeup return for is pause");
                        return;
                    }

                    if (mCallBack != null) {
                        log("mCallBack onWakeup");
                        mCallBack.onWakeup();
                    }
                }
            });


        }
    };


    @Override
    public void attachView(IAssistantOrangeView view) {
        super.attachView(view);
        mView = view;
        // The view gets the current status at once instead of waiting for the next updateState.
        mView.setStatus(mCurrentStatus);
    }


    @Override
    protected boolean isVoiceAssistAllowed(Context context) {
        return MapSettingManager.getInstance(context)
                .getExtraStorage(UserInfoManager.getInstance().getUserInfo().getSettingKey())
                .getIsAllowVoiceAssist();
    }

    private void stopAssistant() {
        AssistantManager.getInstance().handleClick();
    }

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastClickTime;
        // A click less than 1000 ms after the last accepted one is rapid and does not move
        // lastClickTime. For example, accepted clicks at 10000 and then 10400 give 400, so the
        // second is rapid, and one at 11100 is accepted. A zero or negative interval is never
        // rapid.
        if (0 < intervalTime && intervalTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void setStartPoi(RpcPoiBaseInfo info) {
    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo info) {
    }

    @Override
    public String getPlatformName() {
        // A fixed platform name, the same for every page.
        return "DolphinClient";
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onActivateSilently() {
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
