/*
 * Presents a page's voice assistant entry button and ties it to the page lifecycle. onPageReady or
 * onAccountChanged calls initVoiceAssist, which sets initialized, builds the dispatcher for server
 * action results, registers wakeupListener for pageName and initializes the assistant singleton.
 * Until that has run, onStart, onResume and the activate methods do nothing. Lifecycle callbacks
 * add or remove the listener and update the stopped and isPaused flags, which refreshState turns
 * into a state code. A click passes through onClickOrange's checks of state, permission and
 * resources before wakeup is enabled. wakeupListener.wakeUp then opens the assistant dialog.
 */
package com.didi.map.sdk.assistant.orange.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.action.bean.EndPoiData;
import com.didi.map.sdk.assistant.action.bean.OpenUrlAction;
import com.didi.map.sdk.assistant.DownloadCallback;
import com.didi.map.sdk.assistant.WakeupCallback;
import com.didi.map.sdk.assistant.AssistantBridge;
import com.didi.map.sdk.assistant.action.ActionBeanParser;
import com.didi.map.sdk.assistant.business.AssistantReporter;
import com.didi.map.sdk.assistant.business.AssistantListener;
import com.didi.map.sdk.assistant.business.AssistantManager;
import com.didi.map.sdk.assistant.PageRequestManager;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.ActionResultListener;
import com.didi.map.sdk.assistant.nav.NavUtils;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;
import com.didi.map.sdk.assistant.orange.Latlng;
import com.didi.map.sdk.assistant.orange.OrangeActionExecutor;
import com.didi.map.sdk.assistant.orange.OrangeLoadingListener;
import com.didi.map.sdk.assistant.orange.OrangePresenter;
import com.didi.map.sdk.assistant.orange.OrangeStateUtil;
import com.didi.map.sdk.assistant.spi.BiProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.ui.AssistantView;
import com.didi.map.sdk.assistant.ui.AssistantViewState;
import com.didi.map.sdk.assistant.ui.ViewFactory;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.maprepo.settinguserinfo.UserInfoManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;

public class VoiceAssistManager extends BaseOrangePresenter implements OrangePresenter {

    private static final String TAG = "VoiceManager_Haitun";
    /**
     * Static, so it is shared by every instance: an accepted click on one page's button debounces
     * clicks on any other for one second.
     */
    private static long         lastClickTime;

    public VoiceAssistManager(final Context contextIn, final String pageNameIn) {
        super(contextIn, pageNameIn);
    }

    public VoiceAssistManager(final Context contextIn, final String pageNameIn, final Fragment f) {
        super(contextIn, pageNameIn, f);
    }


    @Override
    protected String getVoiceTag() {
        return TAG;
    }

    @Override
    public void init(InitParams initparams) {
        super.init(initparams);
        // With no permission checker this counts as not granted. With no last-known location, both
        // coordinates are reported as 0.
        final boolean isLocGranted = (permissionChecker != null && permissionChecker.isGranted());
        final DIDILocation l = DIDILocationManager.getInstance(context.getApplicationContext()).getLastKnownLocation();
        AssistantReporter.reportPageEnter(UserInfoManager.getInstance().getUserInfo().getUserId(), l == null ? 0 : l.getLatitude(), l == null ? 0 : l.getLongitude(), NavUtils.getPageType(pageName), isLocGranted, isOrangeEnabled());
    }

    @Override
    protected void initVoiceAssist(boolean isAssistantReady) {
        super.initVoiceAssist(isAssistantReady);
        initialized = true;
        // Each branch builds an ActionExecResult, hands it to OrangeActionExecutor with the
        // manager's failure tip and returns, so every result is reported once. Status 2 marks
        // missing or unusable input throughout; status 0 marks the other cases.
        actionResultListener = new ActionResultListener() {
            @Override
            public void onActionResult(final ActionResult actionResult) {
                Runnable action = null;

                // A null result also lands here, so executResult is not set on it. The possibly
                // null result is passed to the executor as it is.
                if (actionResult == null || TextUtils.isEmpty(actionResult.action)) {

                    final ActionExecResult res = new ActionExecResult();
                    res.exeStatus = 2;
                    OrangeActionExecutor.execute(res, actionResult, AssistantManager.getInstance().execFailedTip);
                    return;
                }
                switch (actionResult.action) {
                    // Both actions skip building an exec result and go to handleIgnore, the same
                    // route the default branch uses when the executor returns null.
                    case "exception":
                    case "ignore":
                        handleIgnore(actionResult);
                        return;

                    case "shutdown":
                        // Shutdown and network-unavailable use dedicated executor calls, carrying
                        // the success and skip TTS text respectively; the numeric arguments are
                        // passed through unchanged.
                        OrangeActionExecutor.onActionResult(actionResult, AssistantManager.getInstance().execFailedTip, 1, actionResult.actionSuccTts, 0, 1);
                        return;

                    case "exception_net_unavailable":
                        OrangeActionExecutor.finishWithPlayType(actionResult, AssistantManager.getInstance().execFailedTip, 3, actionResult.actionSkipTts, 1);
                        return;

                    case "report_success":
                    // Nothing is done locally for these two actions, so they always report status
                    // 0.
                    case "chat_broadcast": {
                        final ActionExecResult res = new ActionExecResult();
                        res.exeStatus = 0;
                        actionResult.executResult = res;
                        OrangeActionExecutor.execute(res, actionResult, AssistantManager.getInstance().execFailedTip);
                        return;
                    }

                    // Status starts at 0 and drops to 2 for an empty or unknown sub-action. For
                    // example, "up" calls volumeUp(ret), while "louder" hits default and reports
                    // 2. The helper gets the same ret that is attached and executed afterwards.
                    case "volume_change": {
                        final ActionExecResult ret = new ActionExecResult();
                        ret.exeStatus = 0;
                        final String volumeAction = actionResult.getVolumeAction();
                        if (TextUtils.isEmpty(volumeAction)) {
                            ret.exeStatus = 2;
                        } else {
                            switch (volumeAction) {
                                case "up":
                                    volumeUp(ret);
                                    break;
                                case "down":
                                    volumeDown(ret);
                                    break;
                                case "max":
                                    volumeMax(ret);
                                    break;
                                case "min":
                                    volumeMin(ret);
                                    break;
                                default:
                                    ret.exeStatus = 2;
                                    break;
                            }
                        }
                        actionResult.executResult = ret;
                        OrangeActionExecutor.execute(ret, actionResult, AssistantManager.getInstance().execFailedTip);
                        return;
                    }
                    // Same pattern as volume_change: "up", "down", "max" and "min" each map to a
                    // brightness helper, and any other value reports status 2.
                    case "bright_change": {
                        final ActionExecResult ret = new ActionExecResult();
                        ret.exeStatus = 0;
                        final String brightAction = actionResult.getBrightAction();
                        if (TextUtils.isEmpty(brightAction)) {
                            ret.exeStatus = 2;
                        } else {
                            switch (brightAction) {
                                case "up":
                                    brightUp(ret);
                                    break;
                                case "down":
                                    brightDown(ret);
                                    break;
                                case "max":
                                    brightMax(ret);
                                    break;
                                case "min":
                                    brightMin(ret);
                                    break;
                                default:
                                    ret.exeStatus = 2;
                                    break;
                            }
                        }
                        actionResult.executResult = ret;
                        OrangeActionExecutor.execute(ret, actionResult, AssistantManager.getInstance().execFailedTip);
                        return;
                    }
                    case "turn_on_voice_square": {
                        final ActionExecResult res = new ActionExecResult();
                        // The capability check and the context check each end the branch with
                        // status 2 before any intent is built.
                        if (!canOpenSpeechSquare()) {
                            res.exeStatus = 2;
                            actionResult.executResult = res;
                            OrangeActionExecutor.execute(res, actionResult, AssistantManager.getInstance().execFailedTip);
                            return;

                        }
                        if (context == null) {
                            res.exeStatus = 2;
                            actionResult.executResult = res;
                            OrangeActionExecutor.execute(res, actionResult, AssistantManager.getInstance().execFailedTip);
                            return;

                        }
                        res.exeStatus = 0;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("OneTravel://router/page/speechsquare?from_page=assistant"));
                        // setPackage limits resolution of the router URI to this app's own
                        // package. Status 0 is reported after startActivity returns.
                        i.setPackage(context.getPackageName());
                        context.startActivity(i);
                        actionResult.executResult = res;
                        OrangeActionExecutor.execute(res, actionResult, AssistantManager.getInstance().execFailedTip);
                        return;

                    }
                    case "open_url": {
                        final ActionExecResult res = new ActionExecResult();

                        final OpenUrlAction urlAction = actionResult.getOpenUrlAction();

                        if (urlAction == null || TextUtils.isEmpty(urlAction.url)) {
                            res.exeStatus = 2;
                        } else {
                            // The status follows openUrl's boolean: true gives 0 and false gives
                            // 2. A missing action or an empty url gives 2 without calling it.
                            res.exeStatus = BiProvider.getInstance().openUrl(context, urlAction.url) ? 0 : 2;
                        }
                        OrangeActionExecutor.execute(res, actionResult, AssistantManager.getInstance().execFailedTip);
                        return;
                    }
                    case "show_navi_line":
                    case "navi_poi_func_start":
                        //this is for go home or go company
                        final EndPoiData endPoiData = ActionBeanParser.parse(actionResult.action_Property, EndPoiData.class);
                        if (endPoiData != null && endPoiData.end_poi != null && endPoiData.end_poi.base_info != null) {

                            action = new Runnable() {
                                @Override
                                public void run() {

                                    String srctag = endPoiData.end_poi.base_info.srctag;
                                    log("go home or company, srctag=" + srctag);
                                    // Without a srctag nothing is reported, although the action
                                    // itself has already been executed.
                                    if (TextUtils.isEmpty(srctag)) {
                                        return;
                                    }
                                    DIDILocation l = DIDILocationManager.getInstance(context.getApplicationContext()).getLastKnownLocation();
                                    String clickName = "";
                                    // The click name comes from the action: show_navi_line gives
                                    // "routeselection" and navi_poi_func_start gives "fullnavi".
                                    if (actionResult.action.equals("show_navi_line")) {
                                        clickName = "routeselection";
                                    } else if (actionResult.action.equals("navi_poi_func_start")) {
                                        clickName = "fullnavi";
                                    }

                                    //report navi
                                    if (srctag.equals("company") || srctag.equals("home")) {
                                        // Only "home" and "company" tags are reported; for
                                        // example, navi_poi_func_start with srctag "home" reports
                                        // click name "fullnavi". The timestamp is sent as a string
                                        // through concatenation.
                                        AssistantReporter.reportNaviClick(UserInfoManager.getInstance().getUserInfo().getUserId(), "" + System.currentTimeMillis(),
                                                l == null ? 0 : l.getLatitude(), l == null ? 0 : l.getLongitude(),
                                                NavUtils.getPageType(pageName), clickName, srctag);
                                    }
                                }
                            };
                        }
                        else
                        {
                            log("NAVI_POI_FUNC_START but no endPOI");
                        }

                    default:
                        // Handles every action not matched above, plus the two navigation actions
                        // that fall through. A null return means the executor did not take the
                        // action, and it is then treated like "ignore".
                        final ActionExecResult ret = actionExecutor.executeAction(actionResult);
                        //ignore it
                        if (ret == null) {
                            handleIgnore(actionResult);
                            return;
                        }
                        // The deferred navigation report runs only when execution succeeded, and
                        // before the result itself is reported.
                        if (ret.exeStatus == 0 && action != null) {
                            action.run();
                        }
                        OrangeActionExecutor.execute(ret, actionResult, AssistantManager.getInstance().execFailedTip);
                        return;
                }
            }
        };

        // Registered under pageName; onPause, onStop and onSettingDisable drop it, and onStart and
        // onResume register it again while the page is visible.
        AssistantManager.getInstance().registerListener(pageName, wakeupListener);
        final String uid = UserInfoManager.getInstance().getUserInfo().getUserId();
        final String phoneNumber = UserInfoManager.getInstance().getUserInfo().getPhoneNumber();
        final int businessID = UserInfoManager.getInstance().getUserInfo().getBusinessId();
        final String accKey = UserInfoManager.getInstance().getUserInfo().getAccKey();
        log("initVoiceAssist userId=" + uid + " phoneNumber=" + phoneNumber + " businessID=" + businessID);
        // The business id is passed as a string built by concatenation, and isAssistantReady is
        // forwarded as received.
        AssistantManager.getInstance().init(context.getApplicationContext(), uid, phoneNumber,
                UserInfoManager.getInstance().getUserInfo().getCityId(), "" + businessID, accKey,
                actionResultListener, isAssistantReady);
        AssistantManager.getInstance().resetPage(pageName);
        if (loadingListener != null) {
            loadingListener.onInitFinished();
        }
        // The field is assigned directly instead of through setState, so it reads 0 whatever the
        // permission, until the next refreshState.
        state = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Set before refreshState so that the stopped branch wins and the state becomes 200.
        stopped = true;
        refreshState();
        refreshPageCard(false);
        // Registering null clears this page's listener on the shared manager before the page is
        // stopped.
        AssistantManager.getInstance().registerListener(pageName, (AssistantListener) null);
        AssistantManager.getInstance().stopPage(context, pageName);

        // The view refresh runs 500 ms after stopping, through the presenter's handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing happens until initVoiceAssist has run, so a start before the page is ready
        // leaves stopped unchanged.
        if (!initialized) {
            return;
        }
        stopped = false;
        refreshState();
        // The listener is registered again and the page activated only while the button is
        // visible. The page is activated only if the bridge reports ready.
        if (isVisible()) {
            AssistantManager.getInstance().registerListener(pageName, wakeupListener);
            if (AssistantBridge.getInstance(context).isReady(context)) {
                AssistantManager.getInstance().activatePage(pageName);
            }
        }
        // Pushed on every start whatever the visibility, so the shared instances point at this
        // page's action listener and POIs again.
        AssistantBridge.getInstance(context).setActionListener(actionResultListener);
        AssistantManager.getInstance().setStartPoi(startPoi);
        AssistantManager.getInstance().setEndPoi(endPoi);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            return;
        }
        // Mirrors onStart, but clears isPaused instead of stopped, so refreshState can leave the
        // stopped code alone, and it ends with cleanup.
        isPaused = false;
        refreshState();
        if (isVisible()) {
            AssistantManager.getInstance().registerListener(pageName, wakeupListener);
            if (AssistantBridge.getInstance(context).isReady(context)) {
                AssistantManager.getInstance().activatePage(pageName);
            }
        }
        AssistantBridge.getInstance(context).setActionListener(actionResultListener);
        AssistantManager.getInstance().setStartPoi(startPoi);
        AssistantManager.getInstance().setEndPoi(endPoi);
        cleanup();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A second pause without a resume in between only refreshes the card, without refreshing
        // the view, and returns, so the listener is removed and the page logged once per pause.
        if (isPaused) {
            log("onPause error for current is paused");
            refreshPageCard(false);
            return;
        }
        isPaused = true;

        refreshPageCard(true);
        AssistantManager.getInstance().removeListener(pageName);
        AssistantManager.getInstance().logPage(context, pageName + "#onPause", pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown runs only once per initialization. The listener is removed only if the manager
        // still holds this instance's wakeupListener; one registered by another presenter under
        // the same page name is left in place.
        if (initialized) {
            initialized = false;
            AssistantListener listener = AssistantManager.getInstance().getListener(pageName);
            if (listener != null && listener == this.wakeupListener) {
                AssistantManager.getInstance().removeListener(pageName);
            } else {
                log("ERROR! you can not clear ui listener for " + pageName + " ;because which IS NOT YOU PUT IN");
            }
            refreshPageCard(false);
            AssistantManager.getInstance().clearPage(pageName);
        }
        loadingListener = null;
        actionResultListener = null;
        // Cleared last. Posted wakeup and whenReady runnables check initialized, which is now
        // false, and return before reading context.
        context = null;
        pageInfo = null;
    }


    @Override
    protected void refreshState() {
        // Precedence is stopped (200), then bridge busy (500), then permission: a missing checker
        // or a denied permission gives 300, and a granted one gives 0. For example, stopped and
        // busy together yield 200.
        if (stopped) {
            setState(200);
            return;
        }

        if (AssistantBridge.getInstance(context).isBusy()) {
            setState(500);
            return;
        }
        if (permissionChecker == null) {
            log("error handleStateChanged but no mPermissionCheckerchecker");
            setState(300);
            return;
        }
        if (permissionChecker.isGranted()) {
            setState(0);
        } else {
            setState(300);
        }
    }


    public void onClickOrange(final boolean activateWakeup) {
        // Checks run in order: the state must be visible and not 1; the busy code 500 shows a
        // toast; a missing permission opens the dialog; missing resources start a download. Only
        // after all of these is wakeup enabled.
        if (!OrangeStateUtil.isVisibleState(state)) {
            log("click orange but in not visible state");
            return;
        }
        if (state == 1) {
            log("click orange but in STATE_ACTIVE");
            return;
        }
        if (state == 500) {
            ToastHelper.showShortInfo(context, "当前通话状态，无法使用语音助手");
            return;
        }
        // The permission check is skipped when either the checker or the dialog is null, and the
        // click then goes on to the resource check.
        if (permissionChecker != null && permissionDialog != null) {
            if (!permissionChecker.isGranted()) {
                if (context instanceof FragmentActivity) {
                    // Inside a FragmentActivity, the dialog is attached to the presenter's
                    // fragment when one was given, and otherwise to the activity.
                    if (getFragment() != null) {
                        log("show permission dialog in fragment");
                        permissionDialog.show(getFragment());
                    } else {
                        log("show permission dialog");
                        permissionDialog.show((FragmentActivity) context);
                    }
                } else {
                    permissionDialog.show((Activity) context);
                }
                return;
            }
        }
        if (!AssistantBridge.getInstance(context).isReady(context)) {
            log("checkIsAssistantReady is not download , go download");
            ToastHelper.showShortInfo(context, "语音资源更新中，请稍后再试");
            // The download callbacks only log, so after a successful download the user has to
            // click again to enable wakeup.
            SpiLoader.getInstance().getResDownloadProvider().
                    download(context, new DownloadCallback() {
                        @Override
                        public void onSuccess(String filePath, String uuId) {
                            log("download res success");
                        }

                        @Override
                        public void onFailure(Exception exception, int code) {
                            log("download res onFailure");

                        }

                        @Override
                        public void onProgress(long contentLength, long speed) {
                            log("download res l=" + contentLength + " l1=" + speed);
                        }
                    });
        } else {
            log("checkIsAssistantReady is  download");
            // activateWakeup is true for button clicks and onActivate, and false for
            // onActivateSilently.
            setWakeupEnabled(activateWakeup);
        }
    }

    @Override
    public void setStartPoi(final RpcPoiBaseInfo startPoi) {
        // Kept in the field as well, because onStart and onResume push the stored value to the
        // manager again.
        this.startPoi = startPoi;
        AssistantManager.getInstance().setStartPoi(startPoi);
    }

    @Override
    public void setEndPoi(final RpcPoiBaseInfo endPoi) {

        this.endPoi = endPoi;
        AssistantManager.getInstance().setEndPoi(this.endPoi);
    }

    @Override
    protected void onPageReady() {
        // All three values are needed; if any is missing, nothing is initialized and lifecycle
        // callbacks keep returning early.
        if (TextUtils.isEmpty(pageName)
                || pageInfo == null
                || loadingListener == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }
        {
            refreshState();
            if (AssistantBridge.getInstance(context).isReady(context)) {
                initVoiceAssist(true);
            } else {
                // When resources are not ready, initialization still runs with false. The
                // assistant is loaded once the manager signals readiness, but only if the
                // presenter is still initialized and not paused at that moment.
                initVoiceAssist(false);
                AssistantManager.getInstance().whenReady(context, new Runnable() {
                    @Override
                    public void run() {
                        if (!initialized) {
                            log("download ok but isInit is false");
                            return;
                        }
                        if (isPaused) {
                            log("download ok but isPaused is false");
                            return;
                        }
                        AssistantBridge.getInstance(context).loadAssistant();
                    }
                });
            }
        }
    }

    @Override
    protected void onSettingDisable() {
        log("onSettingDisable");
        // The state and card are updated even when the presenter was never initialized; only the
        // teardown below depends on initialized.
        setState(400);
        refreshPageCard(true);
        if (!initialized) {
            return;
        }
        // Clearing initialized makes onStart, onResume and the activate methods no-ops until
        // onAccountChanged initializes the presenter again.
        initialized = false;
        AssistantManager.getInstance().removeListener(pageName);
        refreshPageCard(true);
        AssistantManager.getInstance().clearPage(pageName);
        setState(400);
    }

    @Override
    protected void onAccountChanged() {
        if (TextUtils.isEmpty(pageName)
                || pageInfo == null
                || loadingListener == null) {
            log("allow voice assistant bug mCurrentPageName is null");
            return;
        }

        boolean switchOn = isAllowVoiceAssist(context);
        log(" onAccountChanged setting config changed isAllowVoiceAssist=" + switchOn);
        {
            // Re-initializes only when the setting now allows voice assist and the presenter is
            // not initialized, which is how it comes back after onSettingDisable. When the setting
            // is off, this method changes nothing.
            if (switchOn && !initialized) {
                refreshState();
                if (AssistantBridge.getInstance(context).isReady(context)) {
                    initVoiceAssist(true);
                } else {
                    initVoiceAssist(false);
                    AssistantManager.getInstance().whenReady(context, new Runnable() {

                        @Override
                        public void run() {
                            if (!initialized) {
                                log("download ok but isInit is false");
                                return;
                            }
                            if (isPaused) {
                                log("download ok but isPaused is false");
                                return;
                            }
                            AssistantBridge.getInstance(context).loadAssistant();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void attachView(final IAssistantOrangeView orangeView) {
        super.attachView(orangeView);
        this.orangeView = orangeView;
        // Clicks go through the shared one-second debounce and then onClickOrange with wakeup
        // activation on.
        this.orangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickTooFast()) {
                    return;
                }
                VoiceAssistManager.this.onClickOrange(true);
            }
        });
        // Pushes the current state so a view attached late shows the same status as the presenter.
        this.orangeView.setStatus(state);
    }

    @Override
    public void onActivate() {
        if (!initialized) {
            return;
        }
        onClickOrange(true);
    }

    @Override
    public void onActivateSilently() {
        if (!initialized) {
            return;
        }
        onClickOrange(false);
    }

    @Override
    protected boolean isAllowVoiceAssist(Context context) {
        // The allow flag is read from setting storage keyed by the current user's storage key, so
        // it can differ per account.
        return MapSettingManager.getInstance(context).
                getExtraStorage(UserInfoManager.getInstance().getUserInfo().getStorageKey()).getIsAllowVoiceAssist();
    }

    private void setWakeupEnabled(boolean enabled) {
        AssistantManager.getInstance().setWakeupEnabled(enabled);
    }


    protected void requestListeningContent() {
        if (TextUtils.isEmpty(pageName)) {
            log("ERROR,requestListeningContent but mCurrentPageName is NULL");
            return;
        }
        // A retry is sent only when the previous content request for this page did not succeed;
        // otherwise nothing is requested.
        final boolean haveRequested = PageRequestManager.getInstance().isRequestOk(pageName);
        if (!haveRequested) {
            log("requestListeningContent for last request failed");
            AssistantBridge.getInstance(context).retryRequest(pageName);
        }
    }

    private void refreshPageCard(final boolean needRefreshView) {

        // The event report is handed to ViewFactory.runWithView together with pageInfo.
        // refreshView follows only when needRefreshView is true.
        ViewFactory.runWithView(pageInfo, new Runnable() {
            @Override
            public void run() {
                AssistantReporter.reportEvent(null, NavUtils.getPageType(pageName),
                        UserInfoManager.getInstance().getUserInfo().getUserId(), AssistantManager.getInstance().execFailedTip, 4);
            }
        });
        if (!needRefreshView) {
            return;
        }
        refreshView();
    }

    /**
     * Created per instance at construction. onDestroy compares the manager's listener against this
     * exact object before removing it.
     */
    private AssistantListener wakeupListener = new AssistantListener() {
        @Override
        public String getCurrentPage() {
            return pageName;
        }

        @Override
        public void onBusyStateHandle(boolean isBusy) {
            // A busy change recomputes the state code and forwards the flag to the loading
            // listener.
            refreshState();
            if (loadingListener != null) {
                loadingListener.onBusyChanged(isBusy);
            }
        }

        @Override
        public void wakeUp(final boolean activateMic, final WakeupCallback callback) {

            // Posted to the handler and re-checked when it runs: it stops if the presenter was
            // torn down, or if the manager's current page is no longer this page.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        log("wakeup return for is Destroy");
                        return;
                    }
                    if (!TextUtils.equals(pageName, AssistantManager.getInstance().getCurrentPage())) {
                        log("wakeup return for is pause");
                        return;
                    }

                    if (loadingListener != null) {
                        log("mCallBack onWakeup");
                        loadingListener.onWakeup();
                    }
                    requestListeningContent();

                    log("onWakeup");
                    // The context is cast to Activity for the dialog. Its dismiss callback quits
                    // the manager's view and recomputes the state.
                    final AssistantView dialog = ViewFactory.createDialog((Activity) context, pageInfo,
                            false, false, false, 0, pageName, new OrangeLoadingListener() {
                                @Override
                                public void onViewDismiss(AssistantViewState viewState, int dismissReason) {
                                    super.onViewDismiss(viewState, dismissReason);
                                    AssistantManager.getInstance().quitView(dismissReason, context);
                                    refreshState();
                                    if (loadingListener != null) {
                                        log("onQuitView");
                                        loadingListener.onQuitView();
                                    }

                                }
                            }, null);
                    // State 1 is set before wakeup starts, so onClickOrange ignores clicks while
                    // the dialog is up. refreshState never produces 1, so the dismiss callback's
                    // refreshState moves the state out of it.
                    setState(1);
                    AssistantManager.getInstance().startWakeup(pageName, dialog, activateMic, new WakeupCallback() {
                        @Override
                        public void onComplete() {
                            // The caller's callback may be null, so completion is forwarded only
                            // when it was given.
                            if (callback != null) {
                                callback.onComplete();
                            }
                        }
                    });
                    BiProvider.getInstance().track(context, 5, getPageType(), 0, "", null);
                }
            });
        }

        @Override
        public void setWakupProcessing(boolean isProcessing) {
            refreshState();
        }

        @Override
        public String getExtraInfo() {
            return "";
        }

        @Override
        public String getUserId() {
            return UserInfoManager.getInstance().getUserInfo().getUserId();
        }

        @Override
        public String getPageType() {
            return NavUtils.getPageType(pageName);
        }

        @Override
        public Latlng getCurrentLatLng() {
            return getLatLng();
        }

        @Override
        public RpcPoiBaseInfo getCurrentPoi() {
            // Built from the last known location, with only latitude and longitude filled in;
            // returns null when there is none.
            final DIDILocation l = DIDILocationManager.getInstance(context).getLastKnownLocation();
            if (l != null) {
                RpcPoiBaseInfo rpcPoi = new RpcPoiBaseInfo();
                rpcPoi.lat = l.getLatitude();
                rpcPoi.lng = l.getLongitude();
                return rpcPoi;
            }

            return null;
        }

        @Override
        public void release() {

        }
    };

    // a click within one second of the last accepted one is ignored
    public static boolean isClickTooFast() {
        long nowTime = System.currentTimeMillis();
        // Worked cases: last accepted at 10000, now 10500 gives 500, so the click is rejected and
        // lastClickTime stays 10000; now 11200 gives 1200, so it is accepted and stored. A
        // difference of 0 or less is accepted, and so is the first click, made while lastClickTime
        // is 0.
        if (0 < (nowTime - lastClickTime) && (nowTime - lastClickTime < 1000)) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    @Override
    public String getClientName() {
        return "DolphinClient";
    }
}
