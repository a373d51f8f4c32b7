/*
 * Runs a staged coupon offer for a waiting order as one process-wide singleton. requestCoupon
 * fetches the server config into couponModel. refreshStep then turns the model's mPhaseIndex into
 * currentItem, shows the floating entry or the dialog, and starts the single CountDownTimer. When
 * that timer finishes, advancePhase bumps the index and calls refreshStep again, so the two loop
 * until isEndStep holds. A foreground/background listener registered at creation re-detects the
 * step when the app returns, and release tears down the timer, the listener and the instance.
 */
package com.didi.es.v6.waitrsp.sendcoupon;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.EndpointConfig;
import com.didi.es.psngr.esbase.apphelper.AppHelper;
import com.didi.es.psngr.esbase.apphelper.OnAppRunningStateChangeListener;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.v6.waitrsp.CarHailingWaitPresenter;
import com.didi.es.v6.waitrsp.sendcoupon.track.CouponTracker;
import com.didi.es.v6.waitrsp.sendcoupon.dialog.WaitSendCouponDialogFragment;
import com.didi.es.v6.waitrsp.sendcoupon.dialog.WaitSendCouponPresenter;
import com.didi.es.v6.waitrsp.sendcoupon.minifloat.MiniFloatView;
import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponItemModel;
import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponModel;
import com.didi.es.v6.waitrsp.sendcoupon.model.WaitSendCouponWrapper;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;

import java.lang.ref.WeakReference;

/**
 * @desc: 超时未应答补券
 */
public class WaitSendCouponManager {

    /**
     * Passed by the countdown's finish callback; advancePhase hands bindModel true only for this
     * value, so PHASE_MANUAL or any other value binds with false.
     */
    public static final int PHASE_TIMEOUT = 1;
    public static final int PHASE_MANUAL = 2;

    /**
     * Volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile WaitSendCouponManager instance;
    private final OrderApi api = new BannerService();

    // 服务端下发的配置信息
    public WaitSendCouponModel couponModel;
    // 当前展示的数据，countdownSecond表示开始倒计时
    public WaitSendCouponItemModel currentItem;
    /**
     * Set by requestCoupon. showDialog casts the referent to FragmentActivity to reach its
     * fragment manager, so the context given there must be one. It is held weakly so the manager
     * does not keep the screen alive.
     */
    public WeakReference<Context> contextRef;

    // 页面对象
    CarHailingWaitPresenter presenter;
    MiniFloatView miniFloatView;
    WaitSendCouponPresenter dialogView;
    WaitSendCouponDialogFragment dialogFragment;

    /**
     * When true, refreshStep skips pausePresenter and updates miniFloatView, and advancePhase
     * leaves isFirstStepPending alone.
     */
    public boolean isFront = false;

    // 记录切换到后台的时间
    public long backstageTime = 0;

    /**
     * Cleared by advancePhase when it auto-opens the dialog for step type 1 while isFront is
     * false; after that, refreshStep calls pausePresenter only for step types above 1.
     */
    boolean isFirstStepPending = true;

    /**
     * At most one timer exists, because startCountdown cancels the previous one before replacing
     * it.
     */
    private CountDownTimer countDownTimer;

    private WaitSendCouponManager() {
    }

    /**
     * Creation and listener registration happen together under the class lock, so each instance
     * registers the foreground listener exactly once.
     */
    public static WaitSendCouponManager getInstance() {
        if (instance == null) {
            synchronized (WaitSendCouponManager.class) {
                if (instance == null) {
                    instance = new WaitSendCouponManager();
                    //注册生命周期
                    instance.registerAppListener();
                }
            }
        }
        return instance;
    }

    /**
     * Cancels the timer and removes the listener under the key used at registration; the next
     * getInstance builds a fresh instance with empty state and a new listener.
     */
    public synchronized static void release() {
        getInstance().cancelCountdown();
        AppHelper.getInstance().unregisterListener("wait_send_coupon_front");
        instance = null;
    }

    public void setPresenter(CarHailingWaitPresenter presenter) {
        this.presenter = presenter;
    }

    public void setMiniFloatView(MiniFloatView miniFloatView) {
        this.miniFloatView = miniFloatView;
    }

    public void setDialogView(WaitSendCouponPresenter dialogView) {
        this.dialogView = dialogView;
    }

    /**
     * Shows the coupon float only when presenter, config and current item are all set, mHasClosed
     * is 0 and isFront is false.
     */
    public void pausePresenter() {
        if (presenter == null || currentItem == null || couponModel == null) {
            return;
        }
        if (couponModel.mHasClosed == 0 && !isFront) {
            presenter.showCouponFloat();
        }
    }

    /**
     * The closed flag is set only when a presenter is attached; once it is 1, onAppStateChanged
     * ignores every later state change.
     */
    public void markClosed() {
        if (presenter != null) {
            if (couponModel != null) {
                couponModel.mHasClosed = 1;
            }
            presenter.hideCouponFloat();
        }
    }

    /**
     * 注册前后台切换监听，回到前台时刷新阶段并弹出补券弹窗
     */
    public void registerAppListener() {
        AppHelper.getInstance().registerListener("wait_send_coupon_front", eventCode -> onAppStateChanged(eventCode));
    }

    /**
     * Does nothing before the config is fetched or after the offer is closed. On FOREGROUND it
     * re-detects the step, restarts it through refreshStep, and opens the dialog with auto-dismiss
     * if the step has not been shown; if refreshStep already opened it, mHasReached is 1 and this
     * second open is skipped.
     */
    private void onAppStateChanged(OnAppRunningStateChangeListener.EventCode eventCode) {
        if (couponModel == null) {
            return;
        }

        if (couponModel.mHasClosed == 1) {
            return;
        }

        if (eventCode == OnAppRunningStateChangeListener.EventCode.FOREGROUND) {
            // 检测当前所处在那一个时段
            couponModel.detectCurrentIndex();
            refreshStep();

            if (currentItem == null) {
                return;
            }

            // 未打开过补券，则弹出补券界面
            if (currentItem.mHasReached == 0 && currentItem.mStepType != -1) {
                showDialog(true);
            }
        } else if (eventCode == OnAppRunningStateChangeListener.EventCode.BACKSTAGE) {
            // 记录进入后台时间戳
            backstageTime = System.currentTimeMillis();
        }
    }

    /**
     * 显示补券弹窗
     *
     * @param isDelayDismiss 是否自动隐藏
     */
    public void showDialog(boolean isDelayDismiss) {
        if (currentItem == null) {
            return;
        }
        currentItem.mIsDelayDismiss = isDelayDismiss;

        if (dialogFragment == null) {
            dialogFragment = new WaitSendCouponDialogFragment();
        }

        if ((dialogFragment.getDialog() == null || dialogFragment.getDialog().isShowing() || dialogFragment.isRemoving())) {
            if (!dialogFragment.isAdded()) {
                if (contextRef != null && contextRef.get() != null) {
                    dialogFragment.show(((FragmentActivity) contextRef.get()).getSupportFragmentManager(), "");
                }
                //(sendcoupon)刷新弹窗之后重置未完成的动画
                if (currentItem.mCountdownSecond < currentItem.mKeepTime && !couponModel.isEndStep(currentItem)) {
                    currentItem.mIsPerformAnimator = true;
                }
                reportReachResult(0);

                currentItem.mHasReached = 1;
            }
        }

        // Tracked on every call, even when the dialog was already showing.
        CouponTracker.reportDeliverUp(isDelayDismiss, currentItem);
    }

    /**
     * 隐藏补券弹窗
     */
    public void dismissDialog() {
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            // Allowing state loss avoids an IllegalStateException when the dismissal comes after
            // the activity saved its state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * 刷新当前阶段状态
     */
    public void refreshStep() {
        if (couponModel == null) {
            return;
        }
        if (couponModel.mPhaseIndex == -1) {
            currentItem = new WaitSendCouponItemModel();
            currentItem.mCountdownSecond = couponModel.mDisplayTime;
        } else {
            currentItem = couponModel.getCurrentStepModel();
        }

        // 阶段完毕后，不再执行任何步骤
        if (couponModel.isEndStep()) {
            // At the end step no timer is started and nothing is shown.
            return;
        }

        if (currentItem == null) {
            return;
        }

        if (!isFront && currentItem.mStepType != -1) {
            if (currentItem.mStepType > 1 || isFirstStepPending) {
                pausePresenter();
            }
        }

        if (isFront) {
            miniFloatView.update(currentItem);
        }

        // Only real steps auto-open; the waiting placeholder never does.
        if (couponModel.mPhaseIndex != -1 && currentItem.mHasReached == 0) {
            // 在前台阶段跳转时，自动拉起对话框
            if (AppHelper.getInstance().isForeground) {
                showDialog(true);
            }
        }

        startCountdown(currentItem.mCountdownSecond, new CountdownCallback() {
            @Override
            public void onCountdownTick(String dialogMinutes, String miniMinutes, String seconds) {
                // The strings are stored on the item so views bound later can show the current
                // time. The dialog gets zero-padded minutes and the mini float gets unpadded ones.
                if (currentItem == null) {
                    return;
                }

                currentItem.mStrDialogMinutes = dialogMinutes;
                currentItem.mStrMiniMinutes = miniMinutes;
                currentItem.mStrSeconds = seconds;

                if (dialogView != null) {
                    dialogView.updateCountdown(currentItem.mStepType, dialogMinutes, seconds);
                }

                if (miniFloatView != null && WaitSendCouponManager.this.currentItem != null) {
                    miniFloatView.updateCountdown(WaitSendCouponManager.this.currentItem.mStepType, miniMinutes, seconds);
                }
            }

            @Override
            public void onCountdownFinish() {
                // 等待阶段，或当前阶段未执行动画时，倒计时结束直接进入下一阶段
                if (couponModel.mPhaseIndex == -1 || (currentItem != null && !currentItem.mIsPerformAnimator)){
                    advancePhase(PHASE_TIMEOUT);
                }
            }
        });
    }

    /**
     * 直接跳到下一步
     */
    public void advancePhase(int phaseType) {
        // 已到达终局阶段，则直接跳过。
        if (couponModel.mPhaseIndex != -1 && couponModel.isEndStep(currentItem)) {
            return;
        }

        couponModel.mPhaseIndex++;

        if (couponModel.isEndStep()) {
            return;
        }

        currentItem = couponModel.getCurrentStepModel();

        if (currentItem == null) {
            // 无后续阶梯，则清除timer
            cancelCountdown();
            return;
        }

        // 弹出补券弹窗
        if (AppHelper.getInstance().isForeground) {
            if (currentItem.mHasReached == 0) {
                showDialog(true);
                if (!isFront && currentItem.mStepType == 1) {
                    isFirstStepPending = false;
                }
            }
        }

        // 如果弹窗已打开，则刷新阶段内容
        if (dialogFragment != null && dialogFragment.getDialog() != null && !dialogFragment.isRemoving()) {
            if (dialogView != null) {
                currentItem.mIsDelayDismiss = true;
                dialogView.bindModel(currentItem, phaseType == PHASE_TIMEOUT);
            }
        }

        // 刷新小浮窗展示
        if (miniFloatView != null) {
            miniFloatView.update(currentItem);
        }

        refreshStep();
    }

    /**
     * 开启当前阶段的倒计时
     *
     * @param countdownSecond 单位：秒
     */
    public void startCountdown(int countdownSecond, final CountdownCallback callback) {
        if (countDownTimer != null) {
            cancelCountdown();
        }

        if (currentItem != null) {
            currentItem.mCountdownSecond = countdownSecond;
        }

        countDownTimer = new CountDownTimer((countdownSecond + 1) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    try {
                        String strMinute;
                        String strSecond;
                        int minute = (int) ((millisUntilFinished / 1000) / 60);
                        strMinute = String.valueOf(minute);
                        if (minute < 10) {
                            strMinute = "0" + strMinute;
                        }

                        int second = (int) ((millisUntilFinished / 1000) % 60);
                        strSecond = String.valueOf(second);
                        if (second < 10) {
                            strSecond = "0" + strSecond;
                        }

                        callback.onCountdownTick(strMinute, String.valueOf(minute), strSecond);

                        if (currentItem != null) {
                            currentItem.mCountdownSecond = (int) (millisUntilFinished / 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                callback.onCountdownFinish();
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消所有倒计时
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 发起补券请求
     */
    public void requestCoupon(final Context ctx) {
        l apolloExperiment = a_2.a("wait_send_couon_ab");
        if (apolloExperiment == null || !apolloExperiment.c()) {
            return;
        }
        contextRef = new WeakReference<>(ctx);

        RequestParams params = new RequestParams();
        params.setRequestType(2);
        params.setUrl(EndpointConfig.appRootUrl + "/", "accountoperate/waitSendCoupon/reach/resource");
        params.put("orderId", (Object) OrderStore.getInstance().getOrderId2());

        api.getWaitSendCouponApi(new int[0]).fetchCoupon(params, false, new HttpCallback2<WaitSendCouponWrapper>() {
            @Override
            public void onHttpSuccess(WaitSendCouponWrapper data) {
                onSuccess(data);
            }

            @Override
            public void onHttpError(WaitSendCouponWrapper data) {
                onError(data);
            }

            @Override
            public void onHttpFinish(WaitSendCouponWrapper data) {
                onFinish(data);
            }

            public void onSuccess(WaitSendCouponWrapper data) {
                Log.d("", "");
                try {
                    // Any exception here, such as from a null payload, is printed and refreshStep
                    // still runs; refreshStep returns at once while couponModel is null.
                    getInstance().couponModel = data.mData;
                    if (couponModel.mHasClosed == 1) {
                        // 用户已关闭补券，不再处理
                        return;
                    }
                    couponModel.updateItemTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 刷新当前阶段
                refreshStep();
            }

            public void onError(WaitSendCouponWrapper data) {
                super.onHttpError(data);
                Log.d("", "");
            }

            public void onFinish(WaitSendCouponWrapper data) {
                super.onHttpFinish(data);
                Log.d("", "");
            }

        });
    }

    /**
     * 上报是否有打开弹窗
     */
    public void reportReachResult(int hasClosed) {
        RequestParams params = new RequestParams();
        params.setRequestType(2);
        params.setUrl(EndpointConfig.appRootUrl + "/", "accountoperate/waitSendCoupon/reach/resource/reachResult");
        params.put("orderId", (Object) OrderStore.getInstance().getOrderId2());
        params.put("displaySeq", currentItem.mStepType);
        params.put("hasClosed", hasClosed);

        api.getWaitSendCouponApi(new int[0]).reportReach(params, false, new HttpCallback2<BaseResult>() {
            @Override
            public void onHttpSuccess(BaseResult data) {
                onSuccess(data);
            }

            @Override
            public void onHttpError(BaseResult data) {
                onError(data);
            }

            @Override
            public void onHttpFinish(BaseResult data) {
                onFinish(data);
            }

            public void onSuccess(BaseResult data) {
                Log.d("", "");
            }

            public void onError(BaseResult data) {
                super.onHttpError(data);
                Log.d("", "");
            }

            public void onFinish(BaseResult data) {
                super.onHttpFinish(data);
                Log.d("", "");
            }
        });
    }

    /**
     * Tick arguments, in order: zero-padded minutes, unpadded minutes, zero-padded seconds.
     */
    public interface CountdownCallback {
        void onCountdownTick(String string, String minute, String second);

        void onCountdownFinish();
    }
}
