/*
 * Drives the passenger safety-guard entrance view and its dashboard dialog. Two seconds after
 * attach it asks the server for shield status. It then shows the returned entries one by one on
 * the main-thread handler, each for its showDuration in seconds, updating the view and sending a
 * tracking event for each entry. Opening the dashboard either retries a failed refresh, opens a
 * link for third-party orders, or shows an NzPsgMainDialog inside a FragmentActivity. mView,
 * mContext and mDetached are reset on detach, and network callbacks check them before touching the
 * view. mDialog tracks the open dialog until its dismiss listener or dismissWindow clears it.
 */
package com.didi.sdk.safetyguard.business.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.business.SafetyGuardViewInterface;
import com.didi.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.didi.sdk.safetyguard.net.BaseShieldInfoBean;
import com.didi.sdk.safetyguard.net.passenger.NzPsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.ReportResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzPsgShieldInfoBean;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzShieldStatusResponse;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 乘客端安全卫士的Presenter
 * <p/>
 */

public class NzSgPsgPresenter<S extends RpcService> implements SafetyGuardViewInterface.Presenter {
    private final static String TAG = "NzSgPsgPresenter";
    /**
     * Compared with the reportType that handlePsgReport passes to UploadOmegaForDrinkMode: 1
     * tracks the "yes" click, 2 tracks the "no" click, and any other value tracks nothing.
     */
    private static final int DRINK_MODE_BTN_YES = 1;
    private static final int DRINK_MODE_BTN_NO = 2;

    private SafetyGuardViewInterface.View mView;

    /**
     * Set true by a failed getShieldStatus and false by a response that has data; openDashboard
     * reads it for third-party orders to retry instead of opening anything.
     */
    private boolean mRefreshFailed;
    /**
     * These fields mirror the entry currently on display; uploadOmegaDisplay reads them, and the
     * dialog parameters read the level and scene id live.
     */
    private int mSafetyLevel = 0;
    private int mSceneId = 0;
    private int mUiType = 0;
    private String mColor = "";
    private String mContent = "";

    private NzPsgMainDialog mDialog = null;
    /**
     * Rotation state: the list comes from the last updateShieldInfoList call, and the index points
     * at the next entry mThreadDisplayText will show.
     */
    private List<NzPsgShieldInfoBean> mShieldInfoList;
    private int mShieldInfoIndex = 0;
    private boolean mDetached;
    private Context mContext;
    private NzPsgServerApi mServerApi;
    /**
     * Last source given to openDashboard; it is forwarded to the dialog when the dialog is shown
     * and again on each refresh while it is open.
     */
    private int mSource = 0;

    private static final int REFRESH_DELAY_TIME = 2000; // attach后首次刷新的延时时间
    /**
     * Bound to the main looper so both runnables update the view on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Last entry displayed; openDashboard uses its linkAction for third-party orders.
     */
    private NzPsgShieldInfoBean mCurrentInfoBean;

    public NzSgPsgPresenter(SafetyGuardViewInterface.View view, Context context) {
        this.mView = view;
        this.mContext = context;
        mServerApi = (NzPsgServerApi) SafetyGuardCore.getInstance().getServerApiV2();
    }

    @Override
    public void attached(SafetyGuardView view) {
        // mDetached is cleared before scheduling so that callbacks from the coming refresh are
        // accepted again.
        mDetached = false;
        this.mView = view;
        this.mContext = view.getContext();
        SgLog.e(TAG, "*r*************** attached ******:" + this + ", safetyGuardView:" + view);
        SgLog.e(TAG, " this =" + this);
        // Removing before posting keeps only one pending delayed refresh when attached is called
        // repeatedly.
        mHandler.removeCallbacks(mRefreshRunnable);
        mHandler.postDelayed(mRefreshRunnable, REFRESH_DELAY_TIME);
    }

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public void detached() {
        SgLog.e(TAG, "**************** detached ****************************:" + this);
        // Both runnables are cancelled because each dereferences mView. In-flight network
        // callbacks are filtered by mDetached instead.
        mDetached = true;
        this.mView = null;
        this.mContext = null;
        mHandler.removeCallbacks(mThreadDisplayText);
        mHandler.removeCallbacks(mRefreshRunnable);
    }

    /**
     * The reason argument is ignored and no request is made; only the no-argument refresh contacts
     * the server.
     */
    @Override
    public void refresh(int reason) {
    }

    @Override
    public void refresh() {
        // Returns silently without a view, server API or scene parameters.
        if (mView != null && mServerApi != null) {
            ISceneParameters parameters = mView.getParametersCallback();
            if (parameters == null) {
                return;
            }
            // The token is stored in the core first, so handlePsgReport later reads the same token
            // through getToken.
            SafetyGuardCore.getInstance().setToken(parameters.getToken());
            String orderId = parameters.getOrderId() == null ? "" : parameters.getOrderId();

            // The same millisecond value is both signed and sent, so the server can check the sign
            // against it.
            long timestamp = System.currentTimeMillis();
            String sign = SgUtil.getSign(timestamp);
            int roleOfCarMate = 0;
            int callType = 0;
            // Only business id 259 adds the car-mate role and record status; every other business
            // sends 0 for both. A null listener also leaves both at 0.
            if (parameters.getBusinessId() == 259) {
                SceneRichEventListener sceneEventListener = (SceneRichEventListener) mView.getSceneEventListener();
                if (sceneEventListener != null) {
                    roleOfCarMate = sceneEventListener.onGetRoleOfCarMate();
                    callType = sceneEventListener.onGetRecordStatus();
                }
            }
            String clientVersion = SystemUtil.getVersionName(mContext);
            mServerApi.getShieldStatus(parameters.getLanguage(), parameters.getCityId(), parameters.getBusinessId(),
                    parameters.getOrderStatus().value(), SafetyGuardCore.getInstance().getAppId(), orderId, timestamp, sign, roleOfCarMate, callType, clientVersion,
                    UiUtil.getWindowWidth(mContext), UiUtil.getWindowHeight(mContext), new RpcService.Callback<NzShieldStatusResponse>() {

                        @Override
                        public void onSuccess(NzShieldStatusResponse response) {
                            // Results that arrive after detach are dropped, so a late response
                            // cannot update a cleared view.
                            if (!mDetached && mView != null) {
                                if (response != null
                                        && response.data != null) {
                                    // 刷新成功!
                                    mRefreshFailed = false;
                                    // The raw list restarts the display rotation from index 0 in
                                    // updateShieldInfoList.
                                    List infoBeanList = response.data.shieldInfo;
                                    updateShieldInfoList(infoBeanList);
                                } else {
                                    SgLog.e(TAG, "response is null!");
                                }
                            }

                        }

                        @Override
                        public void onFailure(IOException e) {
                            SgLog.e(TAG, "getShieldStatus", e);
                            if (!mDetached && mView != null) {
                                //刷新失败，三方情况下展示蓝色提示
                                mRefreshFailed = true;
                                // The fallback applies to third-party orders only. It builds a
                                // local entry (level 701, uiType 1, blue shield, white background,
                                // localized failure text); other orders keep whatever was last
                                // shown.
                                if (parameters.is3rdParty()) {
                                    NzPsgShieldInfoBean data = new NzPsgShieldInfoBean();
                                    data.level = 701;
                                    data.uiType = 1;
                                    data.title = mContext.getString(R.string.sg_3rd_party_refresh_failed);
                                    data.shieldColor = "blue";
                                    data.bgColor = "white";
                                    mView.update(new SafetyGuardViewInterface.NzViewModel(data));
                                }
                            }
                        }
                    });

            // This runs right after the request is issued, not after the response arrives, so an
            // open dialog reloads its own data at the same time.
            if (isPickerShowing()) {
                mDialog.setSource(mSource);  // 第一次初始化的时候,mSource也是0
                mDialog.refreshDashboardData(null);
            }
        }
    }

    @Override
    public void dragStart() {
    }

    @Override
    public void dragEnd() {
    }

    @Override
    public void orderStatusChanged() {

    }

    @Override
    public void updateShieldInfoList(final List<BaseShieldInfoBean> shieldInfoList) {
        SgLog.d(TAG, "**************** updateShieldInfoList ****************************");
        // The pending rotation step is cancelled first; otherwise an old run would keep posting
        // itself and walk the new list alongside the fresh run.
        mHandler.removeCallbacks(mThreadDisplayText);
        // Unchecked cast: the list is assumed to hold NzPsgShieldInfoBean elements, and a wrong
        // element type only fails when mThreadDisplayText reads it.
        mShieldInfoList = (List<NzPsgShieldInfoBean>) (List) shieldInfoList;
        mShieldInfoIndex = 0;
        // A null or empty list posts nothing, so the view keeps whatever it last showed.
        if (shieldInfoList != null && shieldInfoList.size() > 0) {
            SgLog.d(TAG, "**************** post(mThreadDisplayText) ****************************");
            mHandler.post(mThreadDisplayText);
        }
    }

    @Override
    public boolean openDashboard(int source, int dialogType) {
        // Returns true only when a web view or the dialog was actually opened.
        if (mView == null) {
            return false;
        }

        mSource = source;

        if (mView.getParametersCallback() != null) {
            if (mView.getParametersCallback().is3rdParty()) {
                // For third-party orders, a failed last refresh triggers a retry and opens
                // nothing. Otherwise the current entry's link, if present, opens a web view
                // instead of the dialog. Without a link, the code falls through to the dialog.
                if (mRefreshFailed) {
                    refresh();
                    return false;
                } else if (mCurrentInfoBean != null
                        && mCurrentInfoBean.linkAction != null) {
                    mView.getSafetyEventListener().onOpenWebView(mCurrentInfoBean.linkAction.h5Title,
                            mCurrentInfoBean.linkAction.linkUrl, mCurrentInfoBean.linkAction.linkId);
                    return true;
                }
            }
        }

        NzPsgMainDialog dialog = NzPsgMainDialog.getInstance(dialogType);
        return showPickerDialog(dialog, false);
    }

    /**
     * 显示弹窗
     *
     * @param dialog
     */
    private boolean showPickerDialog(NzPsgMainDialog dialog,boolean isHalf) {
        // The dialog needs a FragmentActivity's fragment manager; any other context returns false.
        if (mView == null || mContext == null) {
            return false;
        }

        if (mContext instanceof FragmentActivity) {
            SgLog.e(TAG," showPickerDialog.........");
            // The listeners are captured now, but getSafetyLevel and getSceneId read the
            // presenter's fields live, so later rotation changes are visible to the dialog.
            final ISceneParameters sceneParameters = mView.getParametersCallback();
            final SceneEventListener sceneEventListener = mView.getSceneEventListener();
            final SafetyEventListener safetyEventListener = mView.getSafetyEventListener();

            FragmentActivity activity = (FragmentActivity) mContext;

            // An already open dialog is kept rather than replaced, and the new instance is
            // discarded.
            if (isPickerShowing()) {
                return false;
            }

            mDialog = dialog;

            mDialog.setSafetyGuardViewParameters(new SafetyGuardViewParameters() {
                @Override
                public ISceneParameters getParametersCallback() {
                    return sceneParameters;
                }

                @Override
                public SceneEventListener getSceneEventListener() {
                    return sceneEventListener;
                }

                @Override
                public SafetyEventListener getSafetyEventListener() {
                    return safetyEventListener;
                }

                @Override
                public int getSafetyLevel() {
                    return mSafetyLevel;
                }

                @Override
                public int getSceneId() {
                    return mSceneId;
                }

                @Override
                public OnDismissListener getOnDismissListener() {
                    return getDismissListener();
                }
            });

            // The source is set before showing so the dialog sees it from its first load.
            mDialog.setSource(mSource);

            // A half dashboard pops only after its data loads; a full dashboard shows immediately
            // under the tag "SafetyGuardPicker".
            if(isHalf){
                mDialog.popAfterGetData(activity.getSupportFragmentManager());
            }else{
                mDialog.show(activity.getSupportFragmentManager(), "SafetyGuardPicker");
            }
        }else{
            return false;
        }
        return true;
    }

    @Override
    public void popHalfDashboard(int dialogType) {
        SgLog.e(TAG," popHalfDashboard.........");
        // The result of showPickerDialog is ignored, so a refused or failed pop is silent.
        NzPsgMainDialog dialog = NzPsgMainDialog.getInstance(dialogType);
        showPickerDialog(dialog,true);
    }

    private SafetyGuardViewParameters.OnDismissListener getDismissListener() {
        // Clearing mDialog makes isPickerShowing false, so the next open is allowed; needRefresh
        // lets the dialog ask for a fresh shield status on close.
        return new SafetyGuardViewParameters.OnDismissListener() {
            @Override
            public void onDismiss(boolean needRefresh) {
                SgLog.e(TAG,"xxxxxxxx      onDismiss   mDialog = null               !");
                mDialog = null;
                if (needRefresh) {
                    NzSgPsgPresenter.this.refresh();
                }
            }
        };
    }

    @Override
    public void dismissWindow() {
        // mDialog is cleared even when no dialog is showing, which drops a reference to a dialog
        // that was created but never shown.
        if (isPickerShowing()) {
            mDialog.closeDashboard();
        }
        mDialog = null;
    }

    private boolean isPickerShowing() {
        // Counts as showing only when a dialog is held and reports getShowsDialog true.
        return mDialog != null && mDialog.getShowsDialog();
    }

    @Override
    public void onViewSizeChanged(View view, int scenceId) {
        // The measured size is forwarded, with transform type 1, only when the listener is the
        // rich variant; other listeners get nothing.
        SceneEventListener sceneEventListener = mView.getSceneEventListener();
        if (sceneEventListener instanceof SceneRichEventListener) {
            ((SceneRichEventListener) sceneEventListener).onViewTransform(1,
                    scenceId, view.getMeasuredWidth(),
                    view.getMeasuredHeight());
        }
    }

    private void uploadOmegaDisplay() {
        if (mView == null) {
            return;
        }
        // One map is reused, so the drunk-inquiry event for level 602 carries every display field
        // plus is_call_for_other.
        Map<String, Object> values = OmegaUtil.generalValues(mView.getParametersCallback());
        values.put("sfstatus", mColor);
        values.put("scene_id", mSceneId);
        values.put("level", mSafetyLevel);
        values.put("text", mContent);
        values.put("ui_type", mUiType);
        OmegaUtil.trackNz("safeguard_entrance_btn_sw", values);
        if (mSafetyLevel == 602) {
            SceneRichEventListener sceneEventListener = (SceneRichEventListener) mView.getSceneEventListener();
            if (sceneEventListener != null) {
                values.put("is_call_for_other", sceneEventListener.onGetCallType());
            }
            OmegaUtil.trackNz("safeguard_passenger_drunkinquiry_es", values);
        }
    }

    /**
     * 醉酒模式上报回调
     */
    @Override
    public void handlePsgReport(int operatorType, View view, int reportType, String reportKey) {

        SgLog.d(TAG, "handlePsgReport");
        // Needs the view, the server API and scene parameters; otherwise the report is dropped.
        if (mView == null || mServerApi == null || mView.getParametersCallback() == null) {
            return;
        }

        final ISceneParameters parameters = mView.getParametersCallback();

        if (view != null) {//醉酒模式
            // reportType, not operatorType, chooses the tracked yes/no event.
            UploadOmegaForDrinkMode(reportType);

            String orderId = parameters.getOrderId();

            if (orderId == null) {
                orderId = "";
            }

            int orderStatus = parameters.getOrderStatus().value();

            String token = SafetyGuardCore.getInstance().getToken();

            // The signed map holds the same values that are passed one by one to
            // reportDrinkStatus, so the sign covers the token, order id, result, status, caller
            // and key.
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("oid", orderId);
            params.put("report_result", String.valueOf(reportType));
            params.put("order_status", String.valueOf(orderStatus));
            params.put("caller", "safetyGuard");
            params.put("report_key", reportKey);

            String sign = SgUtil.getSign(params);
            ((NzPsgServerApi) SafetyGuardCore.getInstance().getReportServerApiV2()).reportDrinkStatus(token, orderId, sign, reportType, orderStatus, "safetyGuard", reportKey, new RpcService.Callback<ReportResponse>() {
                @Override
                public void onSuccess(ReportResponse response) {
                    // Both outcomes are only logged; no presenter state changes.
                    SgLog.d(TAG, "handlePsgReport  onSuccess: errorno:" + response.errno + ", errmsg:" + response.errmsg);
                }

                @Override
                public void onFailure(IOException e) {
                    SgLog.e(TAG, "handlePsgReport onFailure: exception:" + e);
                }
            });

        }
    }

    private void UploadOmegaForDrinkMode(int operatorType) {
        // is_call_for_other is added only when a scene listener is present.
        Map<String, Object> values = OmegaUtil.generalValues(mView.getParametersCallback());
        SceneRichEventListener sceneEventListener = (SceneRichEventListener) mView.getSceneEventListener();
        if (sceneEventListener != null) {
            values.put("is_call_for_other", sceneEventListener.onGetCallType());
        }

        if (DRINK_MODE_BTN_YES == operatorType) {
            OmegaUtil.trackNz("safeguard_passenger_drunkinquiry_yes_ck", values);
        } else if (DRINK_MODE_BTN_NO == operatorType) {
            OmegaUtil.trackNz("safeguard_passenger_drunkinquiry_no_ck", values);
        }
    }

    private Runnable mThreadDisplayText = new Runnable() {
        @Override
        public void run() {
            SgLog.d(TAG, " *** mThreadDisplayText run() ****************************");
            // The run stops when the index passes the end or the entry is null, leaving the last
            // display in place. Example: durations [3, 0]. Entry 0 shows, the index becomes 1, and
            // the runnable reposts after 3000 ms. Entry 1 then shows, and with duration 0 nothing
            // more is posted.
            if (mShieldInfoIndex >= mShieldInfoList.size()) {
                return;
            }
            // 如果数组中的数据不存在,代码停止执行
            final NzPsgShieldInfoBean data = mShieldInfoList.get(mShieldInfoIndex);
            if (data == null) {
                return;
            }

            SgLog.d(TAG, " *** mThreadDisplayText run() 000 ****************************");

            SgLog.d(TAG, mShieldInfoIndex + ", size:" + mShieldInfoList.size() + ", title:" + data.title +
                    ", color:" + data.subTitle + ", level:" + data.level + ", showDuration:" + data.showDuration);
            // The fields are updated before the view update and tracking, so uploadOmegaDisplay
            // reports the entry just shown.
            mCurrentInfoBean = data;

            mSafetyLevel = data.level;
            mColor = data.shieldColor;
            mUiType = data.uiType;

            if (!TextUtils.isEmpty(data.title)) {
                mContent = data.title;
            } else {
                // An empty title falls back to the main title string from the core's context.
                mContent = SafetyGuardCore.getInstance().getContext().getString(R.string.sg_main_title);
            }

            // 更新icon、文案以及埋点

            mView.update(new SafetyGuardViewInterface.NzViewModel(data));

            uploadOmegaDisplay();

            // Only a positive showDuration advances the rotation. The value is in seconds, so 5
            // becomes a 5000 ms delay.
            if (data.showDuration > 0) {
                mShieldInfoIndex++;

                SgLog.d(TAG, " *** mThreadDisplayText run() 666  ******************" + mShieldInfoIndex);

                SgLog.d(TAG, " *** mThreadDisplayText run() 888  ******************" + data.showDuration);
                mHandler.postDelayed(this, data.showDuration * 1000);

            }


        }
    };


}
