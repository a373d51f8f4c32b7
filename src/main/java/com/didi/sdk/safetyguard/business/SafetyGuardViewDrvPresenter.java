/*
 * Drives the driver-side safety shield: it fetches a list of shield states from the server, or
 * builds one local state when the request fails or returns nothing, then plays that list through
 * the view one entry at a time on a main-looper handler. mThreadDisplayText collapses the text and
 * schedules a SubDisplayTextRunnable 400 ms later. That runnable shows the entry, expands the
 * text, records a tracking event, advances mShieldInfoIndex and, unless the entry's showDuration
 * is -1, reposts mThreadDisplayText after showDuration seconds. The list, index, current bean and
 * the over/expanded flags are shared by these runnables, the drag callbacks and
 * updateShieldInfoList, which restarts the sequence.
 */
package com.didi.sdk.safetyguard.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.net.BaseShieldInfoBean;
import com.didi.sdk.safetyguard.net.driver.DrvServerApi;
import com.didi.sdk.safetyguard.net.driver.bean.DrvShieldInfoBean;
import com.didi.sdk.safetyguard.net.driver.respone.DrvShieldStatusResponse;
import com.didi.sdk.safetyguard.net.driver.respone.DrvVideoDelayTimeResponse;
import com.didi.sdk.safetyguard.ui.driver.DrvMainDialog;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.SgUtil;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafetyGuardViewDrvPresenter extends
        BaseSafetyGuardViewPresenter<DrvServerApi> {

     private static final String TAG = "SafetyGuardViewDrvPresenter";

    private static final String OMEGA_KEY_CK = "dr_safeguard_ck";
    private static final String OMEGA_KEY_SW = "dr_safeguard_sw";
    private static final String OMEGA_KEY_DESIGNATED_DRV_CK = "desd_d_safeguard_ck";//代驾 ck
    private static final String OMEGA_KEY_DESIGNATED_DRV_SW = "desd_d_safeguard_sw";//代驾 sw
    /**
     * Entries being played; replaced as a whole by updateShieldInfoList and read by index in
     * mThreadDisplayText.
     */
    private List<BaseShieldInfoBean> mShieldInfoList;
    /**
     * Index of the next entry to show; reset to 0 when a new list arrives and incremented only
     * after SubDisplayTextRunnable has shown an entry.
     */
    private int mShieldInfoIndex = 0;
    /**
     * Last status passed to refresh(int), reused when a dismissed dialog asks for a refresh.
     */
    private int mStatus = 0;
    /**
     * Bean whose shieldStatus and animationType go into tracking events; it points to the same
     * bean as mShieldInfoForShow once an entry is shown.
     */
    private DrvShieldInfoBean mShieldInfoForOmega;
    private DrvShieldInfoBean mShieldInfoForShow;
    // 展示序列是否已结束
    private boolean mIsOver;

    /**
     * True while the text was last expanded by this presenter; dragEnd uses it with mIsOver to
     * restore the expanded state.
     */
    private boolean mIsExpandStatus;
    private SubDisplayTextRunnable mSubDisplayRunnable;
    /**
     * Bound to the main looper so each display step and view call runs on the UI thread, and
     * pending steps can be cancelled with removeCallbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mThreadDisplayText = new Runnable() {
        @Override
        public void run() {
            // Posted steps can fire after detach, so each handler step returns early in that case.
            if (mDetached || mView == null) {
                return;
            }
            mView.expandText(false);
            mIsExpandStatus = false;
            SgLog.d(TAG, "*** set mIsExpandStatus to false");
            //  持续显示最后一条状态
            SgLog.d(TAG, "--------------- mShieldInfoIndex="+mShieldInfoIndex
                    +",size="+mShieldInfoList.size());
            // Past the last entry: the current bean's text becomes blank spaces and it is shown
            // with an empty color. This changes the bean that mShieldInfoForOmega also points to.
            // The repaint is skipped while dragging, and dragEnd repaints later.
            if(mShieldInfoIndex >= mShieldInfoList.size()){
                mShieldInfoForShow.content = "            ";
                if(!mView.isDragging()){
                    mView.update(new SafetyGuardViewInterface.ViewModel(0, mShieldInfoForShow.animationType,
                            mShieldInfoForShow.content, "", "{type:1}"));
                }
                mIsOver = true;
                SgLog.d(TAG, " return, finish.");
                return;
            }
            DrvShieldInfoBean info = (DrvShieldInfoBean) mShieldInfoList.get(mShieldInfoIndex);
            if (info == null) {
                mIsOver = true;
                SgLog.d(TAG, " return, info is null!");
                return;
            }
            // 持续展示的新内容盾品状态都一样时，无需重复刷新
            if (info.showDuration == -1 && info.shieldStatus != null
                    && info.shieldStatus.equals(mShieldInfoForShow.shieldStatus)) {
                mIsOver = true;
                SgLog.d(TAG, " return, shieldStatus is same.");
                return;
            }

            mSubDisplayRunnable = new SubDisplayTextRunnable(info);
            // Shows the entry 400 ms after the collapse above; the runnable is kept so
            // updateShieldInfoList and detached can cancel it.
            mHandler.postDelayed(mSubDisplayRunnable, 400);
        }
    };

    /**
     * Starts with a placeholder bean (status "001", blue, no text) shared by the show and tracking
     * fields, so drag and tracking code have a bean before the server answers.
     */
    public SafetyGuardViewDrvPresenter(SafetyGuardViewInterface.View view, Context context) {
        super(view, context);
        mShieldInfoForOmega = new DrvShieldInfoBean();
        mShieldInfoForOmega.shieldStatus = "001";
        mShieldInfoForOmega.color = "blue";
        mShieldInfoForOmega.content = "";
        mShieldInfoForShow = mShieldInfoForOmega;
    }

    /**
     * The token is set before any shield request; only the finished driver order status triggers
     * the video-delay query.
     */
    @Override
    public void orderStatusChanged() {
        if (mView == null || mView.getParametersCallback() == null) {
            return;
        }
        // 调用盾接口前提前设置token
        SafetyGuardCore.getInstance().setToken(mView.getParametersCallback().getToken());
        ISceneParameters.OrderStatus status = mView.getParametersCallback().getOrderStatus();
        if (ISceneParameters.OrderStatus.DRV_STATUS_FINISH == status) {
            requestVideoDelayDuration();
        }
    }

    /**
     * Clears the dialog reference and, when asked, repeats refresh with the status stored by the
     * last refresh(int).
     */
    @Override
    protected SafetyGuardViewParameters.OnDismissListener getDismissListener() {
        return new SafetyGuardViewParameters.OnDismissListener() {
            @Override
            public void onDismiss(boolean needRefresh) {
                mDialog = null;
                if (needRefresh) {
                    refresh(mStatus);
                }
            }
        };
    }

    /**
     * The no-argument refresh does nothing here; refresh(int) carries the status.
     */
    @Override
    public void refresh() {

    }

    /**
     * Requests shield states for status, signing with the current millisecond timestamp; a null
     * order id is sent as an empty string. A non-empty result list is played by
     * updateShieldInfoList. A null or empty response, or a failure, falls back to
     * updateShieldForError with the same status. Callbacks that arrive after detach are dropped.
     */
    @Override
    public void refresh(final int status) {
        if (mView == null || mServerApi == null) {
            return;
        }
        ISceneParameters parameters = mView.getParametersCallback();
        if (parameters == null) {
            return;
        }

        mStatus = status;
        SafetyGuardCore.getInstance().setToken(parameters.getToken());
        String orderId = parameters.getOrderId();
        if (orderId == null) {
            orderId = "";
        }

        long timeStamp = System.currentTimeMillis();
        String sign = SgUtil.getSign(timeStamp);
        int isDelay = SafetyGuardCore.getInstance().isDelayVideoRecording();
        mServerApi.getShieldStatus(
                parameters.getLanguage(),
                "android",
                "1.0.5",
                parameters.getCityId(),
                parameters.getBusinessId(),
                parameters.getOrderStatus().value(),
                SafetyGuardCore.getInstance().getAppId(),
                orderId,
                timeStamp,
                status,
                isDelay,
                sign,
                SafetyGuardCore.getInstance().isFirstShowShield() ? 1 : 0,
                new RpcService.Callback<DrvShieldStatusResponse>() {
                    @Override
                    public void onSuccess(DrvShieldStatusResponse response) {
                        if (mDetached || mView == null) {
                            return;
                        }
                        if (response == null || response.data == null
                                || response.data.shieldInfo == null
                                || response.data.shieldInfo.size() <= 0) {
                            updateShieldForError(status);
                            SgLog.e(TAG, "response is null!");
                            return;
                        }
                         // Passed on unchecked; playback casts each entry to DrvShieldInfoBean.
                         List list = response.data.shieldInfo;
                        updateShieldInfoList(list);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (mDetached || mView == null) {
                            return;
                        }
                        updateShieldForError(status);
                        SgLog.e(TAG, "getShieldStatus", e);
                    }
                });
    }

    /**
     * Records a click event with the business-specific key, then opens the driver dialog;
     * sceneType and dialogType are not used.
     */
    @Override
    public boolean openDashboard(int sceneType, int dialogType) {
        if (mView == null) {
            return false;
        }
        uploadOmega(getOmegaKeyCk());
        // 代驾只有一种模式
        return showPickerDialog(new DrvMainDialog());
    }

    /**
     * Tracks the drag start with the order status (0 when there is no parameters callback) and the
     * current shield bean; the record status comes from casting the scene listener to
     * SceneRichEventListener.
     */
    @Override
    public void dragStart() {
        int orderStatus = mView.getParametersCallback() == null
                ? 0 : mView.getParametersCallback().getOrderStatus().value();
        if (mView.getSceneEventListener() != null) {
            uploadMoveOmega(orderStatus, ((SceneRichEventListener) mView.getSceneEventListener()).onGetRecordStatus(), mShieldInfoForOmega.animationType, mShieldInfoForOmega.shieldStatus);
        }
    }

    /**
     * After the expand-text animation time from resources, repaints mShieldInfoForShow, since
     * updates were skipped during the drag. The text stays expanded if the sequence is still
     * running or was last expanded.
     */
    @Override
    public void dragEnd() {
        if (mShieldInfoForShow != null) {
            // 延时刷新，等待动画完成
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDetached || mView == null) {
                        return;
                    }

                    if (mIsExpandStatus || !mIsOver) {
                        SgLog.d(TAG, "expandText(true):");
                        mView.expandText(true);
                    } else {
                        SgLog.d(TAG, "expandText(false):");
                        mView.expandText(false);
                    }

                    SgLog.d(TAG, "dragEnd:" + mShieldInfoForShow.content + mShieldInfoForShow.animationType + mShieldInfoForShow.color);
                    mView.update(new SafetyGuardViewInterface.ViewModel(0, mShieldInfoForShow.animationType,
                            mShieldInfoForShow.content, mShieldInfoForShow.color, "{type:1}"));
                }
            }, SafetyGuardCore.getInstance().getContext().getResources().getInteger(R.integer.sg_animation_expand_text_time));
        }
    }

    /**
     * Restarts playback with a new list. If its first entry is persistent (showDuration -1) and
     * carries the shieldStatus already on screen, the list is ignored and the current display
     * stays. Otherwise pending steps are cancelled before the first step is posted, so two
     * sequences never interleave. Callers in this class always pass at least one entry.
     */
    @Override
    public void updateShieldInfoList(List<BaseShieldInfoBean> shieldInfoList) {
        // 无状态的情况，无需更新
        if (shieldInfoList == null) {
            return;
        }
        DrvShieldInfoBean info = (DrvShieldInfoBean) shieldInfoList.get(0);
        if (info != null && mShieldInfoForShow != null
                && info.shieldStatus != null && info.showDuration == -1
                && info.shieldStatus.equals(mShieldInfoForShow.shieldStatus)) {
            return;
        }
        mShieldInfoIndex = 0;
        mIsOver = false;
        mShieldInfoList = shieldInfoList;
        mHandler.removeCallbacks(mThreadDisplayText);
        // 移除尚未执行的子显示任务
        if (mSubDisplayRunnable != null) {
            mHandler.removeCallbacks(mSubDisplayRunnable);
        }
        mHandler.post(mThreadDisplayText);
    }

    /**
     * Cancels pending display steps once the base class has marked the presenter detached.
     */
    @Override
    public void detached() {
        super.detached();
        mHandler.removeCallbacks(mThreadDisplayText);
        mHandler.removeCallbacks(mSubDisplayRunnable);
    }

    /**
     * Asks the server for the video recording delay; a positive delay starts the core's delay
     * action. On failure the shield is refreshed with the recording status reported by the scene
     * listener instead.
     */
    private void requestVideoDelayDuration() {
        long timeStamp = System.currentTimeMillis();
        String sign = SgUtil.getSign(timeStamp);
        mServerApi.getVideoDelayTime(timeStamp, sign, new RpcService.Callback<DrvVideoDelayTimeResponse>() {
            @Override
            public void onSuccess(DrvVideoDelayTimeResponse drvVideoDelayTimeResponse) {
                if (drvVideoDelayTimeResponse != null
                        && drvVideoDelayTimeResponse.data != null
                        && drvVideoDelayTimeResponse.data.videoDelayDuration > 0) {
                    SafetyGuardCore.getInstance().startDelayAction(drvVideoDelayTimeResponse.data.videoDelayDuration);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (mDetached || mView == null) {
                    return;
                }
                if (mView.getSceneEventListener() != null) {
                    refresh(((SceneRichEventListener) mView.getSceneEventListener()).onGetRecordStatus());
                }
                SgLog.e(TAG, "requestVideoDelayDuration", e);
            }
        });
    }

    /**
     * 依据状态，更新界面显示的盾状态
     */
    private void updateShieldForError(int status) {
        Context context = SafetyGuardCore.getInstance().getContext();
        DrvShieldInfoBean info = new DrvShieldInfoBean();
        List infoList = new ArrayList();
        // Builds one local entry for the status. For example, status 0 shows the default text for
        // 5 s; the next step then finds index 1 past the one-entry list and blanks the text.
        // Statuses 1 and 4 show no text (duration 0, statuses 001 and 103). Status 2 shows the
        // recording text for 5 s with animation 4. Statuses 3 and 5 to 7 keep their text until
        // replaced (duration -1). Cases 5 to 7 and unknown codes do not set shieldStatus here.
        switch (status) {
            case 0:
                info.content = context.getResources().getString(R.string.sg_driver_shield_text_default);
                info.color = "blue";
                info.showDuration = 5;
                info.animationType = 0;
                info.shieldStatus = "001";
                break;
            case 1:
            case 4:
                info.content = "";
                info.color = "blue";
                info.showDuration = 0;
                info.animationType = 0;
                if (1 == status) {
                    info.shieldStatus = "001";
                } else {
                    info.shieldStatus = "103";
                }
                break;
            case 2:
                info.content = context.getResources().getString(R.string.sg_driver_shield_text_recording);
                info.color = "blue";
                info.showDuration = 5;
                info.animationType = 4;
                info.shieldStatus = "101";
                break;
            case 3:
                info.content = context.getResources().getString(R.string.sg_driver_shield_text_record_no_permission);
                info.color = "blue";
                info.showDuration = -1;
                info.animationType = 0x10;
                info.shieldStatus = "102";
                break;
            case 5:// 对应 5、6、7 录音异常情况
            case 6:
            case 7:
                info.content = context.getResources().getString(R.string.sg_driver_shield_text_record_exception);
                info.color = "blue";
                info.showDuration = -1;
                info.animationType = 0x10;
                break;
            default:
                break;
        }
        infoList.add(info);
        updateShieldInfoList(infoList);
    }

    /**
     * Tracks a drag event; static, so it uses only the values passed in.
     */
    private static void uploadMoveOmega(int orderStatus, int recordStatus, int animationType, String shieldStatus) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("status", orderStatus);
        params.put("recstatus", recordStatus);
        params.put("sfstatus", animationType);
        params.put("scene_id", shieldStatus);
        OmegaUtil.track("dr_safeguard_move", params);
    }

    /**
     * Shows one entry: makes it both the displayed and the tracked bean, paints it unless
     * dragging, and expands the text. It then tracks a show event, advances the index and, for any
     * duration other than -1, schedules the next step after showDuration seconds (5 gives 5000
     * ms).
     */
    private class SubDisplayTextRunnable implements Runnable {
        private DrvShieldInfoBean mInfo;

        SubDisplayTextRunnable(DrvShieldInfoBean info) {
            mInfo = info;
        }

        @Override
        public void run() {
             if (mDetached || mView == null) {
                return;
            }
            // Bit 8 of the previous bean's animation type, read before mShieldInfoForShow is
            // replaced.
            boolean isOldShake = (mShieldInfoForShow.animationType & 8) == 8;
            mShieldInfoForShow = mInfo;
            mShieldInfoForOmega = mInfo;
            SgLog.d(TAG, "mShieldInfoForShow:" + mShieldInfoForShow.content + mShieldInfoForShow.animationType + mShieldInfoForShow.color);
            // Entries with duration 0 show blank spaces; this changes the entry inside
            // mShieldInfoList, and the 0 ms repost below moves on at once.
            if(mInfo.showDuration == 0){
                SgLog.d(TAG, "showDuration is 0, so set display content to emptyString!");
                mShieldInfoForShow.content = "            ";
            }
            // not isDragging --> update display
            if (!mView.isDragging()) {
                SgLog.d(TAG, "not isDragging:");
                mView.update(new SafetyGuardViewInterface.ViewModel(0, mShieldInfoForShow.animationType,
                        mShieldInfoForShow.content, mShieldInfoForShow.color, "{type:1}"));
                // When bit 8 is newly set, expansion waits 1500 ms: previous type 0 and new type 8
                // delays it, while new type 0x10 (bit 8 clear) expands at once. The delayed task
                // runs on the current main looper but is not held by mHandler, so it checks
                // mDetached itself.
                if (!isOldShake && (mShieldInfoForShow.animationType & 8)
                        == 8){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!mDetached && mView != null ){
                                mView.expandText(true);
                                mIsExpandStatus = true;
                                SgLog.d(TAG, "*** set mIsExpandStatus to true");
                            }
                        }
                    },1500);
                }else{
                    mView.expandText(true);
                    mIsExpandStatus = true;
                    SgLog.d(TAG, "*** set mIsExpandStatus to true");
                }
            } else {
                SgLog.d(TAG, "is dragging now, nothing to do!");
            }
            uploadOmega(getOmegaKeySw());
            mShieldInfoIndex++;
            SgLog.d(TAG, "showDuration: " + mInfo.showDuration);
            // A duration of -1 keeps this entry on screen until a new list arrives.
            if(mInfo.showDuration != -1){
                SgLog.d(TAG, "info.showDuration != -1");
                mHandler.postDelayed(mThreadDisplayText, mInfo.showDuration * 1000);
            }
        } // run method end
    } // class SubDisplayTextRunnable end

    /**
     * Adds order status, business id and page when parameters are available, plus the tracked
     * shield status.
     */
    private void uploadOmega(String key) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (mView.getParametersCallback() != null) {
            params.put("orderstatus", mView.getParametersCallback().getOrderStatus().value());
            params.put("bussid", mView.getParametersCallback().getBusinessId());
            params.put("page", mView.getParametersCallback().getPageId().value());
        }
        params.put("shieldstatus", mShieldInfoForOmega.shieldStatus);
        OmegaUtil.track(key, params);
    }

    /**
     * Business id 261 selects the designated-driver keys, matching the constant comments; the
     * callers have already checked mView.
     */
    private String getOmegaKeyCk() {
        if (mView.getParametersCallback() != null
                && mView.getParametersCallback().getBusinessId() == 261) {
            return OMEGA_KEY_DESIGNATED_DRV_CK;
        }
        return OMEGA_KEY_CK;
    }

    private String getOmegaKeySw() {
        if (mView.getParametersCallback() != null
                && mView.getParametersCallback().getBusinessId() == 261) {
            return OMEGA_KEY_DESIGNATED_DRV_SW;
        }
        return OMEGA_KEY_SW;
    }


}
