/*
 * Connects one host page to the shared AssistantManager and turns the assistant's recognized
 * actions into executed results. startAssistant sets the initialized flag, builds an action
 * listener that handles built-in action names itself and passes the rest to orderApi, then
 * registers the page together with the user's credentials. The lifecycle methods do nothing until
 * initialized is set. They flip the stopped and paused flags, recompute the visible state through
 * handleStateChanged, and attach or detach this page's assistantListener. Clicks on the attached
 * view are debounced, then handleClick checks state, permission and resource readiness before it
 * starts listening. Subclasses adjust behaviour through overridable hooks such as canHandleAction
 * and allowBroadcast.
 */
package com.didi.map.sdk.assistant.orange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.AssistantBridge;
import com.didi.map.sdk.assistant.DownloadCallback;
import com.didi.map.sdk.assistant.PageRequestManager;
import com.didi.map.sdk.assistant.WakeupCallback;
import com.didi.map.sdk.assistant.action.ActionBeanParser;
import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.business.AssistantListener;
import com.didi.map.sdk.assistant.business.AssistantManager;
import com.didi.map.sdk.assistant.business.AssistantReporter;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.ActionResultListener;
import com.didi.map.sdk.assistant.nav.NavUtils;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.spi.BiProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.ui.AssistantView;
import com.didi.map.sdk.assistant.ui.AssistantViewState;
import com.didi.map.sdk.assistant.ui.ViewFactory;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.i;
import com.didichuxing.security.safecollector.m;
import com.maprepo.settinguserinfo.UserInfoManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public abstract class AbstractVoiceOrangePresenter extends BaseOrangePresenter
        implements OrangePresenter {

    public AbstractVoiceOrangePresenter(Context context, String pageName) {
        super(context, pageName);
    }

    public AbstractVoiceOrangePresenter(Context context, String pageName, Fragment fragment) {
        super(context, pageName, fragment);
    }

    @Override
    public void init(InitParams params) {
        super.init(params);
        // A missing permission checker counts as not granted, so the report carries false rather
        // than failing.
        boolean isAllowVoiceAssist = mPermissionChecker == null ? false : mPermissionChecker.isGranted();
        // When no location is returned, both coordinates are reported as 0.
        DIDILocation location = i.a(mContext.getApplicationContext()).e();
        AssistantReporter.reportInit(UserInfoManager.getInstance().getUserInfo().getUserId(),
                location == null ? 0 : location.getLatitude(),
                location == null ? 0 : location.getLongitude(), NavUtils.getBizName(mPageName), isAllowVoiceAssist,
                getExtraInfo());
    }

    /**
     * initialized is set first, so onStart, onResume and onActivate begin to act from here on. The
     * order below is: register the listener, init the manager, register the page, notify the host,
     * reset state to 0, then run the base logic.
     */
    @Override
    protected void startAssistant(final boolean isAssistantReady) {
        initialized = true;
        actionListener = new ActionResultListener() {
            @Override
            public void onActionResult(ActionResult actionResult) {
                // A null result or an empty action name is executed with status 2 straight away,
                // without logging and without reaching any of the cases below.
                if (actionResult == null || TextUtils.isEmpty(actionResult.action)) {
                    ActionExecResult executResult = new ActionExecResult();
                    executResult.exeStatus = 2;
                    OrangeActionExecutor.execute(executResult, actionResult, AssistantManager.getInstance().sessionId);
                    return;
                }
                logExecuteAction(actionResult);
                ActionExecResult executResult;
                // Most built-in cases finish the action themselves and return. The two navigation
                // cases break out to the generic handler, and the default case continues to it as
                // well.
                switch (actionResult.action) {
                    // Both names skip orderApi and go to onActionIgnore, just as a null result
                    // from orderApi does further down.
                    case "ignore":
                    case "exception":
                        onActionIgnore(actionResult);
                        return;
                    // Ends the session using the success TTS. The numeric arguments are fixed and
                    // do not depend on the result.
                    case "shutdown":
                        OrangeActionExecutor.onActionResult(actionResult,
                                AssistantManager.getInstance().sessionId, 1,
                                actionResult.actionSuccTts,
                                0,
                                1);
                        return;
                    // Finishes using the skip TTS instead of the fail or success text.
                    case "exception_net_unavailable":
                        OrangeActionExecutor.finishWithPlayType(actionResult,
                                AssistantManager.getInstance().sessionId,
                                3,
                                actionResult.actionSkipTts, 1);
                        return;
                    // A missing end POI at any level is only logged. The action still falls
                    // through to canHandleAction and orderApi.
                    case "navi_poi_func_start":
                    case "show_navi_line":
                        EndPoiData endPoiData =
                                ActionBeanParser.parse(actionResult.action_Property, EndPoiData.class);
                        if (endPoiData == null || endPoiData.end_poi == null
                                || endPoiData.end_poi.base_info == null) {
                            log("NAVI_POI_FUNC_START but no endPOI");
                        }
                        break;
                    case "turn_on_voice_square":
                        executResult = new ActionExecResult();
                        // Status is 0 only when canOpenSpeechSquare allows it and a context
                        // exists, in which case the activity has been started. Every other path
                        // gives status 2.
                        if (canOpenSpeechSquare()) {
                            if (mContext != null) {
                                executResult.exeStatus = 0;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" +
                                        "exampleapp://router/page/speechsquare?from_page=assistant"));
                                // Restricts the VIEW intent to one package, so only that package
                                // can resolve the router URI.
                                intent.setPackage(m.d(mContext));
                                mContext.startActivity(intent);
                            } else {
                                executResult.exeStatus = 2;
                            }
                        } else {
                            executResult.exeStatus = 2;
                        }
                        // The result is stored on actionResult before execute, so the executor
                        // sees it on both arguments.
                        actionResult.executResult = executResult;
                        OrangeActionExecutor.execute(executResult, actionResult, AssistantManager.getInstance().sessionId);
                        return;
                    // Status starts at 0. An empty or unrecognized sub-action sets it to 2, so
                    // "mute" would take the default branch and give 2. The four known values hand
                    // the same result object to their handler, which may change it.
                    case "volume_change":
                        executResult = new ActionExecResult();
                        executResult.exeStatus = 0;
                        String volumeAction = actionResult.getVolumeAction();
                        if (TextUtils.isEmpty(volumeAction)) {
                            executResult.exeStatus = 2;
                        } else {
                            switch (volumeAction) {
                                case "up":
                                    handleVolumeUp(executResult);
                                    break;
                                case "down":
                                    handleVolumeDown(executResult);
                                    break;
                                case "max":
                                    handleVolumeMax(executResult);
                                    break;
                                case "min":
                                    handleVolumeMin(executResult);
                                    break;
                                default:
                                    executResult.exeStatus = 2;
                                    break;
                            }
                        }
                        actionResult.executResult = executResult;
                        OrangeActionExecutor.execute(executResult, actionResult, AssistantManager.getInstance().sessionId);
                        return;
                    // Follows the volume case exactly, using the brightness sub-action and its
                    // handlers.
                    case "bright_change":
                        executResult = new ActionExecResult();
                        executResult.exeStatus = 0;
                        String brightAction = actionResult.getBrightAction();
                        if (TextUtils.isEmpty(brightAction)) {
                            executResult.exeStatus = 2;
                        } else {
                            switch (brightAction) {
                                case "up":
                                    handleBrightUp(executResult);
                                    break;
                                case "down":
                                    handleBrightDown(executResult);
                                    break;
                                case "max":
                                    handleBrightMax(executResult);
                                    break;
                                case "min":
                                    handleBrightMin(executResult);
                                    break;
                                default:
                                    executResult.exeStatus = 2;
                                    break;
                            }
                        }
                        actionResult.executResult = executResult;
                        OrangeActionExecutor.execute(executResult, actionResult, AssistantManager.getInstance().sessionId);
                        return;
                    // Chat broadcasts are always executed with status 0, with no further checks.
                    case "chat_broadcast":
                        executResult = new ActionExecResult();
                        executResult.exeStatus = 0;
                        actionResult.executResult = executResult;
                        OrangeActionExecutor.execute(executResult, actionResult, AssistantManager.getInstance().sessionId);
                        return;
                    default:
                        // continue
                }
                // canHandleAction returns true by default, so every action that no case above has
                // finished reaches orderApi unless a subclass narrows it.
                if (canHandleAction(actionResult)) {
                    executResult = orderApi.execute(actionResult);
                    if (executResult == null) {
                        onActionIgnore(actionResult);
                        return;
                    }
                    // Example: orderApi returns status 0 but allowBroadcast returns false, so the
                    // status becomes 3 before execute. Non-zero statuses are passed through
                    // unchanged.
                    if (executResult.exeStatus == 0
                            && !allowBroadcast(actionResult)) {
                        log("return success but biz not allow broadcast");
                        executResult.exeStatus = 3;
                    }
                    OrangeActionExecutor.execute(executResult, actionResult, AssistantManager.getInstance().sessionId);
                    return;
                }

                // Reached only when canHandleAction refuses. The fail TTS is overwritten with a
                // fixed reply and status 2 is executed.
                executResult = new ActionExecResult();
                executResult.exeStatus = 2;
                actionResult.actionFailTts = "这可真是难为我了，小橙还是更擅长帮你查询地点";
                OrangeActionExecutor.execute(executResult, actionResult, AssistantManager.getInstance().sessionId);
            }
        };
        // The same assistantListener instance is registered here and compared by identity in
        // onDestroy.
        AssistantManager.getInstance().setListener(mPageName, assistantListener);

        String userId = UserInfoManager.getInstance().getUserInfo().getUserId();
        String phone = UserInfoManager.getInstance().getUserInfo().getPhone();
        int bizType = UserInfoManager.getInstance().getUserInfo().getBusinessId();
        String authorization = UserInfoManager.getInstance().getUserInfo().getAccessKey();
        // The access key is logged only as "***" when present and as an empty string otherwise.
        log("initVoiceAssist userId=" + userId +
                " phoneNumber=" + phone + " businessID=" + bizType +
                " accKey=" + (TextUtils.isEmpty(authorization) ? "" : "***"));
        // isAssistantReady is passed through. onAccountChanged passes false when resources still
        // have to be downloaded.
        AssistantManager.getInstance().init(
                mContext.getApplicationContext(),
                userId,
                phone,
                UserInfoManager.getInstance().getUserInfo().getToken(),
                "" + bizType,
                authorization,
                actionListener, isAssistantReady
        );
        AssistantManager.getInstance().registerPage(mPageName);
        if (callback != null) {
            callback.onInit();
        }
        state = 0;
        super.startAssistant(isAssistantReady);
    }

    /**
     * stopped is set before handleStateChanged, so the state becomes 200. The view is dismissed
     * without an immediate reset, and reset runs on the handler 500 ms later.
     */
    @Override
    public void onStop() {
        super.onStop();
        // 1.edit status
        stopped = true;
        // 2.update state
        handleStateChanged();
        // 3.update view
        updateDisplay(false);
        // 4.remove listener
        AssistantManager.getInstance().setListener(mPageName, null);
        // 5.reportstop
        AssistantManager.getInstance().reportStop(mContext, mPageName);
        // 6.delay to reset
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 500);
    }

    /**
     * Does nothing before startAssistant. The listener is re-registered only when the presenter is
     * enabled, and the page is activated only once resources are ready. The action listener and
     * the cached start and end POIs are always pushed again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (initialized) {
            stopped = false;
            handleStateChanged();
            if (isEnabled()) {
                AssistantManager.getInstance().setListener(mPageName, assistantListener);
                if (AssistantBridge.getInstance(mContext).isAssistantReady(mContext)) {
                    AssistantManager.getInstance().activatePage(mPageName);
                }
            }
            AssistantBridge.getInstance(mContext).setActionListener(actionListener);
            AssistantManager.getInstance().setStartPoi(mStartPoi);
            AssistantManager.getInstance().setEndPoi(mEndPoi);
        }
    }

    /**
     * Mirrors onStart but clears paused instead of stopped, then calls afterResume last.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (initialized) {
            paused = false;
            handleStateChanged();
            if (isEnabled()) {
                AssistantManager.getInstance().setListener(mPageName, assistantListener);
                if (AssistantBridge.getInstance(mContext).isAssistantReady(mContext)) {
                    AssistantManager.getInstance().activatePage(mPageName);
                }
            }
            AssistantBridge.getInstance(mContext).setActionListener(actionListener);
            AssistantManager.getInstance().setStartPoi(mStartPoi);
            AssistantManager.getInstance().setEndPoi(mEndPoi);
            afterResume();
        }
    }

    /**
     * A repeated pause only dismisses the view. The first pause sets paused, dismisses with an
     * immediate reset, removes the listener and reports the pause under the key
     * "pageName#onPause".
     */
    @Override
    public void onPause() {
        super.onPause();
        if (paused) {
            log("onPause error for current is paused");
            updateDisplay(false);
            return;
        }
        paused = true;
        // 1.update view
        updateDisplay(true);
        // 2.remove listener
        AssistantManager.getInstance().removeListener(mPageName);
        // 3.report pause
        AssistantManager.getInstance().reportPause(mContext, mPageName + "#" + "onPause", mPageName);
    }

    /**
     * The page listener is removed only when the registered listener is this presenter's own
     * instance, so a listener registered by another presenter under the same page name stays in
     * place. The references below are cleared even when the presenter was never initialized.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (initialized) {
            initialized = false;
            AssistantListener assistantListener = AssistantManager.getInstance().getListener(mPageName);
            if (assistantListener != null && assistantListener == this.assistantListener) {
                AssistantManager.getInstance().removeListener(mPageName);
            } else {
                log("ERROR! " + "you can not clear ui listener for " + mPageName
                        + " ;because which IS NOT YOU PUT IN");
            }
            updateDisplay(false);
            AssistantManager.getInstance().unregisterPage(mPageName);
        }
        callback = null;
        actionListener = null;
        mContext = null;
        orderInfo = null;
    }

    /**
     * Checks are applied in priority order: stopped gives 200, an active call gives 500, a missing
     * checker or missing permission gives 300, and granted gives 0. For example, a presenter that
     * is stopped during a call gets 200.
     */
    @Override
    protected void handleStateChanged() {
        if (stopped) {
            setState(200);
            return;
        }

        if (AssistantBridge.getInstance(mContext).isInCall()) {
            setState(500);
            return;
        }

        if (mPermissionChecker == null) {
            log("error handleStateChanged but no mPermissionCheckerchecker");
            setState(300);
            return;
        }
        if (mPermissionChecker.isGranted()) {
            setState(0);
        } else {
            setState(300);
        }
    }

    /**
     * Gates are checked in order: visible state, not already active (1), not in a call (500),
     * permission, then resources. Only when all pass is isSnap forwarded to startListening.
     * onActivate passes true and onActivateSilently passes false.
     */
    public void handleClick(boolean isSnap) {
        if (!OrangeStateUtil.isWaitOrUnKnowError(state)) {
            log("click orange but in not visible state");
            return;
        }
        if (state == 1) {
            log("click orange but in STATE_ACTIVE");
            return;
        }
        // 500 is set by handleStateChanged while a call is active, so the click ends with a toast.
        if (state == 500) {
            ToastHelper.showShortInfo(mContext, "当前通话状态，无法使用语音助手");
            return;
        }
        // permission not granted
        if (mPermissionChecker != null && mPermissionDialog != null
                && !mPermissionChecker.isGranted()) {
            if (mContext instanceof FragmentActivity) {
                if (getFragment() != null) {
                    log("show permission dialog in fragment");
                    mPermissionDialog.showInFragment(getFragment());
                } else {
                    log("show permission dialog");
                    mPermissionDialog.showInFragmentActivity((FragmentActivity) mContext);
                }
            } else {
                mPermissionDialog.showInActivity((Activity) mContext);
            }
            return;
        }
        // open
        if (!AssistantBridge.getInstance(mContext).isAssistantReady(mContext)) {
            log("checkIsAssistantReady is not download , go download");
            ToastHelper.showShortInfo(mContext, "语音资源更新中，请稍后再试");
            SpiLoader.getInstance().getResDownloadProvider().download(mContext, new DownloadCallback() {
                @Override
                public void onSuccess(String path, String md5) {
                    log("download res success");
                }

                @Override
                public void onFailure(Exception e, int code) {
                    log("download res onFailure");
                }

                @Override
                public void onProgress(long current, long total) {
                    log("download res l=" + current + " l1=" + total);
                }
            });
        } else {
            log("checkIsAssistantReady is  download");
            startListening(isSnap);
        }
    }

    /**
     * The value is cached so onStart and onResume can push it to the manager again.
     */
    @Override
    public void setStartPoi(RpcPoiBaseInfo start) {
        mStartPoi = start;
        AssistantManager.getInstance().setStartPoi(start);
    }

    @Override
    public void setEndPoi(RpcPoiBaseInfo end) {
        mEndPoi = end;
        AssistantManager.getInstance().setEndPoi(end);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected String getTag() {
        return DEFAULT_TAG;
    }

    @Override
    protected void onAccountChanged() {
        // Nothing happens unless the page name, orderInfo and callback are all set.
        if (TextUtils.isEmpty(mPageName) || orderInfo == null || callback == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        boolean isAllowed = isAllowVoiceAssist(mContext);
        log(" onAccountChanged setting config changed isAllowVoiceAssist=" + isAllowed);
        // Runs only when assistance is allowed and the presenter is not yet initialized, so
        // repeated account changes do not start it twice.
        if (isAllowed && !initialized) {
            handleStateChanged();
            if (AssistantBridge.getInstance(mContext).isAssistantReady(mContext)) {
                startAssistant(true);
            } else {
                // init now, resources are downloaded afterwards
                startAssistant(false);
                AssistantManager.getInstance().downloadResource(mContext, new Runnable() {
                    @Override
                    public void run() {
                        // These checks run when the download completes, because the presenter may
                        // have been destroyed or paused in the meantime. Wakeup starts only if it
                        // is still initialized and not paused.
                        if (!initialized) {
                            log("download ok but isInit is false");
                            return;
                        }
                        if (paused) {
                            log("download ok but isPaused is false");
                            return;
                        }
                        AssistantBridge.getInstance(mContext).startWakeup();
                    }
                });
            }
        }
    }

    protected void logExecuteAction(ActionResult actionResult) {
        log("executeAction action = " + (actionResult == null ? "" : actionResult.action));
    }

    // 判断是否可以处理action
    protected boolean canHandleAction(ActionResult actionResult) {
        // Returning false sends every action that no built-in case finished to the fixed failure
        // reply instead of orderApi.
        return true;
    }

    // 是否支持播报该action
    protected boolean allowBroadcast(ActionResult actionResult) {
        // Returning false turns a status 0 from orderApi into 3.
        return true;
    }

    /**
     * One instance per presenter, registered under mPageName. Most callbacks answer from this
     * presenter's own fields.
     */
    private AssistantListener assistantListener = new AssistantListener() {

        @Override
        public String getPageName() {
            return mPageName;
        }

        @Override
        public void onRefresh(boolean success) {
            // The success flag is ignored, and the state is always recomputed.
            handleStateChanged();
        }

        @Override
        public void onStateChanged(boolean isError) {
            handleStateChanged();
            if (callback != null) {
                callback.onStateChanged(isError);
            }
        }

        @Override
        public void onWakeup(final boolean needPlayTtsBeforeListen, final WakeupCallback wakeupCallback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        log("wakeup return for is Destroy");
                        return;
                    }
                    if (!TextUtils.equals(mPageName, AssistantManager.getInstance().getCurrentPage())) {
                        log("wakeup return for is pause");
                        return;
                    }
                    if (callback != null) {
                        log("mCallBack onWakeup");
                        callback.onWakeup();
                    }
                    requestListeningContent();
                    log("onWakeup");
                    AssistantView contentView =
                            ViewFactory.createView((Activity) mContext, orderInfo, false, false,
                                    false, 0,
                                    mPageName,
                                    new OrangeLoadingListener() {
                                        @Override
                                        public void onQuit(AssistantViewState viewState, int type) {
                                            // Tells the manager about the quit and recomputes the
                                            // state, which moves it off 1. It then notifies the
                                            // host and runs the dismiss hook.
                                            super.onQuit(viewState, type);
                                            AssistantManager.getInstance().onViewQuit(type, mContext);
                                            handleStateChanged();
                                            if (callback != null) {
                                                log("onQuitView");
                                                callback.onQuitView();
                                            }
                                            onViewDismissed();
                                        }
                                    }, null);
                    // State 1 is set before the view is shown, so handleClick ignores clicks while
                    // the wakeup view is up.
                    setState(1);
                    AssistantManager.getInstance().showWakeupView(mPageName, contentView, needPlayTtsBeforeListen,
                            new WakeupCallback() {
                                @Override
                                public void onFinish() {
                                    // The caller's callback runs before this presenter's
                                    // onWakeupFinished hook.
                                    if (wakeupCallback != null) {
                                        wakeupCallback.onFinish();
                                    }
                                    onWakeupFinished();
                                }
                            });
                    BiProvider.getInstance().track(mContext, 5, getBizName(), 0, "", null);
                    onViewShown();
                }
            });
        }

        @Override
        public void onClose() {

        }

        @Override
        public String getUserId() {
            return UserInfoManager.getInstance().getUserInfo().getUserId();
        }

        @Override
        public String getBizName() {
            return NavUtils.getBizName(mPageName);
        }

        @Override
        public Latlng getLatLng() {
            return getCurrentLatLng();
        }

        @Override
        public String getExtra() {
            return "";
        }

        @Override
        public RpcPoiBaseInfo getCurrentLocation() {
            DIDILocation didiLocation = i.a(mContext).e();
            // Returns null without a location. Otherwise only lat and lng are filled in.
            if (didiLocation == null) {
                return null;
            }
            RpcPoiBaseInfo poiBaseInfo = new RpcPoiBaseInfo();
            poiBaseInfo.lat = didiLocation.getLatitude();
            poiBaseInfo.lng = didiLocation.getLongitude();
            return poiBaseInfo;
        }

    };

    private void startListening(boolean isSnap) {
        AssistantManager.getInstance().startListening(isSnap);
    }

    protected void onWakeupFinished() {

    }

    protected void onViewDismissed() {

    }

    // 唤醒成功后界面展示
    protected void onViewShown() {

    }

    /**
     * A new request is sent only when the last request for this page did not succeed. An empty
     * page name is logged and skipped.
     */
    protected void requestListeningContent() {
        if (TextUtils.isEmpty(mPageName)) {
            log("ERROR," + "requestListeningContent but mCurrentPageName is NULL");
            return;
        }
        if (!PageRequestManager.getInstance().isLastRequestSucceeded(mPageName)) {
            // try new clear request
            log("requestListeningContent for last request failed");
            AssistantBridge.getInstance(mContext).requestListeningContent(mPageName);
        }
    }

    /**
     * Dismisses the view for orderInfo, and the dismiss report runs as its completion callback.
     * reportPeek also resets at once; onPause passes true, while onStop passes false and resets
     * later.
     */
    private void updateDisplay(boolean reportPeek) {
        ViewFactory.dismissView(orderInfo, new Runnable() {
            @Override
            public void run() {
                AssistantReporter.reportDismiss(null, NavUtils.getBizName(mPageName),
                        UserInfoManager.getInstance().getUserInfo().getUserId(), AssistantManager.getInstance().sessionId,
                        4);
            }
        });
        if (reportPeek) {
            reset();
        }
        onViewDismissed();
    }


    /**
     * Static, so all presenters in the process share one debounce window.
     */
    private static long lastClickTime;
    private static final String DEFAULT_TAG = "VoiceManager_Default";

    /**
     * Example: clicks at 10000 and 10600 ms give a gap of 600, so the second is fast and
     * lastClickTime stays 10000. A third click at 11100 gives 1100, so it is not fast. A gap of
     * zero or less counts as not fast.
     */
    public static boolean isFastClick() {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) // 1000毫秒内点击2次以上算快速点击
        {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Stores the view, wires debounced clicks to handleClick(true) and shows the current state at
     * once.
     */
    @Override
    public void attachView(IAssistantOrangeView view) {
        super.attachView(view);
        this.view = view;
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                handleClick(true);
            }
        });
        this.view.setStatus(state);
    }

    // activate assistant from outside
    @Override
    public void onActivate() {
        // Calls before startAssistant are ignored.
        if (!initialized) return;
        handleClick(true);
    }

    @Override
    public void onActivateSilently() {
        if(!initialized) return;
        handleClick(false);
    }
}
