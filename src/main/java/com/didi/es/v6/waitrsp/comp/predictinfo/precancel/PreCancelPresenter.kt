/*
 * Drives the predict-info and pre-cancel area of the wait-for-reply screen. Refresh events
 * carrying an AddCarResult pass their predict info to updatePredictInfo, which decides whether
 * applyPredictInfo runs again. applyPredictInfo uses locateStep to find the current step by
 * elapsed time, first in the hold info and then in the continuous animations. It passes that step
 * and its countdown to the view, then publishes map and title events. A cancel click fetches
 * pre-cancel info and shows a CancelOrderDialog; onCreate must subscribe the listeners and bind
 * the view, and onDestroy undoes both.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.precancel

import android.content.Context
import android.os.Bundle
import com.didi.component.core.ComponentContext
import com.didi.component.core.f
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.biz.order.model.AddCarResult
import com.didi.es.data.OrderStore
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult
import com.didi.es.v6.waitrsp.OrderWaitReplyManager
import com.didi.es.v6.waitrsp.comp.predictinfo.PredictInfoContract
import com.didi.es.v6.waitrsp.comp.predictinfo.dialog.CancelOrderDialog
import com.didi.es.v6.waitrsp.comp.predictinfo.model.CancelInfo
import com.didi.es.v6.waitrsp.comp.predictinfo.model.HoldInfo
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PreCancelModel
import com.didi.es.v6.waitrsp.comp.predictinfo.model.PredictManagerInfo
import com.didi.es.v6.waitrsp.comp.waitrsppanel.view.PanelController
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport

/**
 * 预测信息展示页presenter
 *
 */
class PreCancelPresenter : PredictInfoContract.Presenter {

    /**
     *  当前数据
     */
    var currentInfo: PredictManagerInfo? = null

    /**
     * 当前停留的倒计时
     */
    var countTime = 0

    /**
     *  是否已发出广播
     */
    var normalBroadcastSent = false

    /**
     *  是否首次加载
     */
    var firstLoad = true

    /**
     *  展示类型
     */
    var showType = -1

    /**
     *  下次step是否需要刷新数据
     */
    var pendingRefresh = false

    /**
     * 是否重置wait_rsp数据
     */
    var resetPending = false

    /**
     *  cancel数据
     */
    private var cancelInfo : CancelInfo

    /**
     * Set in the constructor; used to build each CancelOrderDialog and passed to
     * fetchPreCancelInfo.
     */
    lateinit var appContext : Context

    private var waitPanel: PanelController? = null
    // 取消弹窗
    private var cancelDialog: CancelOrderDialog? = null

    /**
     * The CancelInfo built here from string resources is the fallback dialog content when the
     * pre-cancel request fails or returns a non-zero errcode.
     */
    constructor(context: Context, componentContext: ComponentContext): super(f.of(componentContext)) {
        this.appContext = context
        this.cancelInfo = CancelInfo(
            context.resources.getString(R.string.wt_pre_cancel_dialog_title),
            context.resources.getString(R.string.wt_pre_cancel_dialog_subtitle),
            context.resources.getString(R.string.wt_continue_wait),
            context.resources.getString(R.string.wt_cancel_sure)
        )
    }

    fun setWaitPanel(helper: PanelController) {
        this.waitPanel = helper
    }


    /**********-------------------------------各种数据刷新处理------------------------------**********/
    private val dataRefreshListener = object : BaseEventPublisher.OnEventListener<AddCarResult> {
        // Without predict info, the cancel area is hidden only if nothing has been shown yet
        // (currentInfo null), so the last panel stays up on later empty events.
        override fun onEvent(eventKey: String?, addCarRes: AddCarResult?) {
            val predictInfo = addCarRes?.getPredictInfo()

            // PreCancel 页面刷新依赖现在 predictInfo 信息
            if (predictInfo != null) {
                view?.showCancel()
                updatePredictInfo(predictInfo)
            } else if (currentInfo == null) {
                view?.hideCancel()
            }
        }
    }

    /**
     * 处理预取消页面偏移刷新
     */
    fun applyPredictInfo(oriInfo: PredictManagerInfo) {
        // Only the first call seeds currentInfo; later calls keep it, with its advanced curTime
        // values, unless a showType change or refresh flag replaces it.
        if (firstLoad) {
            currentInfo = oriInfo
            firstLoad = false
        }

        var resultInfo: PredictManagerInfo? = null
        var locationInfo: HoldInfo?
        var isContinuousAnimations = false
        var isLastStep = false

        // 1.locate holding_info
        locationInfo = currentInfo?.holdInfo
        // The callback fires only for a matched step. isLastStep is set when the index is the
        // final one, e.g. 3 steps at index 2 gives size 3 == 2 + 1.
        locateStep(locationInfo, object : HoldStepCallback {
            override fun onStep(info: PredictManagerInfo?, time: Int, currStepIndex: Int) {
                if (info != null) {
                    resultInfo = info
                    countTime = time
                    if (currentInfo?.holdInfo?.stepStructs?.size == currStepIndex + 1) {
                        isLastStep = true
                    }
                    BaseEventPublisher.getPublisher().publish("event_wait_rsp_map_hold_info")
                }
            }
        })


        // Moves holdInfo.curTime to the end of the matched step so the next call lands in the
        // following step. Example: startTime 0, curTime 5, steps [10, 20] gives remaining 5, and
        // curTime becomes 10. The next call sees elapsed 10, which is not < 10, so it picks step 1
        // with 20 remaining. Skipped for open-ended steps (-1).
        if (resultInfo != null && countTime != -1) {
            currentInfo?.holdInfo?.let {
                it.curTime += countTime
            }
        }

        // 2.locate continuous_animations
        if (resultInfo == null) {
            // Runs only when no hold step matched. currentInfo is swapped for the fresh oriInfo
            // when the server sets isRefresh == 1 or pendingRefresh is set, which drops the
            // advanced curTime.
            if (oriInfo.continuousAnimations?.isRefresh == 1 || pendingRefresh) {
                currentInfo = oriInfo
                pendingRefresh = false
            }
            locationInfo = currentInfo?.continuousAnimations
            // This callback publishes the step index to the map. isContinuousAnimations is set
            // only for steps after the first, and that later selects mainTitle2.
            locateStep(locationInfo, object : HoldStepCallback {
                override fun onStep(info: PredictManagerInfo?, time: Int, currStepIndex: Int) {
                    resultInfo = info
                    countTime = time
                    BaseEventPublisher.getPublisher().publish("event_wait_rsp_map_continuous_animations", currStepIndex)
                    if (resultInfo != null) {
                        if (currStepIndex != 0) {
                            isContinuousAnimations = true
                        }
                    }
                }
            })

            // Same curTime advance as for hold info, applied to the continuous animations.
            if ((resultInfo != null) && (countTime != -1)) {
                currentInfo?.continuousAnimations?.let {
                    it.curTime += countTime
                }
            }
        }

        if (resultInfo != null) {
            // The remaining time goes on a copy because the stored step's countTime is its
            // duration, which locateStep sums. Overwriting it would shift every later step
            // boundary. A currentInfo showType of 7 sets the third selectShowType flag.
            val showInfo = resultInfo?.copy()
            showInfo?.countTime = countTime
            if (currentInfo?.showType == 7) {
                view?.selectShowType(showInfo, true, true)
            } else {
                view?.selectShowType(showInfo, true, false)
            }
            view?.beginCountDown(countTime, isLastStep)
        } else {
            // No step matched, so the raw info is shown. For an order with realtime == 0, the
            // normal broadcast is published once until a showType change clears
            // normalBroadcastSent.
            resultInfo = oriInfo
            view?.selectShowType(oriInfo)
            val order = OrderStore.getInstance().orderDetail
            val offline = order.realtime == 0

            if (!normalBroadcastSent && offline) {
                BaseEventPublisher.getPublisher().publish("event_wait_rsp_normal_broadcast")
                normalBroadcastSent = true
            }
        }

        // The title is mainTitle2 for later continuous-animation steps when present, otherwise
        // mainTitle1.
        BaseEventPublisher.getPublisher().publish("event_wait_rsp_top_predict_title", if (isContinuousAnimations) {
            if (resultInfo?.mainTitle2 != null) {
                resultInfo?.mainTitle2
            } else {
                resultInfo?.mainTitle1
            }
        } else {
            resultInfo?.mainTitle1
        })
    }

    /**
     * 预测信息的各偏移区间及其处理策略
     */
    private fun locateStep(holdInfo: HoldInfo?, callback: HoldStepCallback) {
        // A null holdInfo means the callback is never invoked.
        if (holdInfo == null) {
            return
        }

        // Elapsed time is curTime - startTime. Step countTime values are summed until either a
        // step with -1 (open-ended, remaining -1) or the first step whose end exceeds elapsed.
        // Example: steps [10, 20, -1] with elapsed 25 gives ends 10 and 30, so index 1 with
        // remaining 5. Elapsed 35 reaches index 2 with remaining -1. If no step matches, the
        // callback is not called.
        val startTime = holdInfo.startTime
        val realTime: Long = holdInfo.curTime - startTime

        var resultInfo: PredictManagerInfo? = null
        var countTime = -1
        var progross = -1

        val stepStructs: List<PredictManagerInfo>? = holdInfo.stepStructs

        stepStructs?.let {
            var present = 0
            for ((index, stepInfo) in it.withIndex()) {
                if (stepInfo.countTime == -1) {
                    progross = index
                    // The matched step object inside holdInfo records its own index.
                    stepInfo.currStepIndex = index
                    resultInfo = stepInfo
                    break
                }
                present += stepInfo.countTime
                if (realTime < present) {
                    progross = index
                    countTime = ((present - realTime).toInt())
                    stepInfo.currStepIndex = index
                    resultInfo = stepInfo
                    break
                }
            }
        }

        if (progross >= 0) {
            callback.onStep(resultInfo, countTime, progross)
        }
    }

    /**
     *其他信息刷新
     */
    private fun updatePredictInfo(nextInfo: PredictManagerInfo) {
        // With an unchanged showType and a countdown still running (>0) or open-ended (-1),
        // nothing is re-applied; only an isRefresh == 1 payload replaces currentInfo. A countTime
        // of 0, as initially or after a reset, lets the info be applied.
        if (nextInfo.showType == showType && (countTime == -1 || countTime > 0)) {
            if (nextInfo.continuousAnimations?.isRefresh == 1) {
                currentInfo = nextInfo
            }
            return
        }

        // A new showType resets all per-type state, so the broadcast can fire again and the
        // countdown check starts from 0.
        if (nextInfo.showType != showType) {
            currentInfo = nextInfo
            showType = nextInfo.showType
            normalBroadcastSent = false
            countTime = 0
            view?.hideWaiting()
        }

        // resetPending is set by the dialog after restarting the wait. The next applied refresh
        // clears it and hides the waiting view.
        if (resetPending) {
            resetPending = false
            view?.hideWaiting()
        }

        applyPredictInfo(nextInfo)
    }

    /**
     * 打开预取消提示
     */
    private fun showCancelDialog(info: CancelInfo) {
        // Any dialog still showing is dismissed and its countdown stopped before a new one
        // replaces the reference, so two dialogs never stack.
        if (null != cancelDialog && cancelDialog!!.isShowing()) {
            cancelDialog?.dismiss()
            cancelDialog?.cancelCountdown()
        }

        cancelDialog = CancelOrderDialog(appContext)
        // Log codes are 1 for cancel, 2 for continue and 3 for close. Continue, close and
        // countdown expiry restart waiting only when cancelActionType == 1; countdown expiry also
        // shows a non-blank toastMsg.
        cancelDialog?.setListener(object : CancelOrderDialog.Listener {
            override fun onCancelOrder() {
                reportCancelOrder("sure_cancel_order")
                CarHailingWaitReport.instance().logCancelDialog(1)
            }

            override fun onContinue() {
                CarHailingWaitReport.instance().logCancelDialog(2)
                if (info.cancelActionType == 1) {
                    resetPending = true
                    OrderWaitReplyManager.getInstance().restartWaitReply()
                }
            }

            override fun onClose() {
                CarHailingWaitReport.instance().logCancelDialog(3)
                if (info.cancelActionType == 1) {
                    resetPending = true
                    OrderWaitReplyManager.getInstance().restartWaitReply()
                }
            }

            override fun onCountdownFinished() {
                if (info.cancelActionType == 1) {
                    resetPending = true
                    OrderWaitReplyManager.getInstance().restartWaitReply()
                }
                val toast = info.toastMsg
                if (!toast.isNullOrBlank()) {
                    EsToastHelper.showToast(toast)
                }
            }
        })

        cancelDialog?.show(info)
    }

    /**
     * 关闭预取消提示
     */
    private fun releaseCancelDialog() {
        // Clearing the reference lets showCancelDialog build a fresh dialog next time.
        cancelDialog?.dismiss()
        cancelDialog?.cancelCountdown()
        cancelDialog = null
    }

    /**
     * 发出取消订单事件
     */
    private fun reportCancelOrder(reason: String) {
        BaseEventPublisher.getPublisher().publish("event_wait_rsp_cancel_order")
    }

    /**
     * 获取预取消信息
     */
    fun fetchPreCancelInfo(context: Context) {
        // On success with errcode 0, a dialog appears only if both data and cancelInfo are
        // non-null. A non-zero errcode or a failure shows the local fallback, while a null success
        // result shows nothing.
        OrderWaitReplyManager.getInstance().requestPreCancelInfo(object : HttpCallback2<ESResult<PreCancelModel>?>() {
            override fun onSuccess(res: ESResult<PreCancelModel>?) {
                res?.let { result ->
                    if (result.errcode == 0) {
                        result.data?.let { data ->
                            data.cancelInfo?.let {
                                showCancelDialog(it) }
                        }
                    } else {
                        showCancelDialog(cancelInfo)
                    }
                }
            }

            override fun onFailure(res: ESResult<PreCancelModel>?) {
                super.onFailure(res)
                showCancelDialog(cancelInfo)
            }

        })
    }

    /**
     * 预取消界面监听处理
     */
    private fun bindView() {
        // Cancel fetches pre-cancel info before any dialog appears, whereas continue restarts
        // waiting directly without a dialog.
        view?.setPredictViewListener(object : PredictViewListener {
            override fun onCancelClick() {
                fetchPreCancelInfo(appContext)
                CarHailingWaitReport.instance().logCancel()
            }

            override fun onContinueClick() {
                // 重新等单
                OrderWaitReplyManager.getInstance().restartWaitReply()
            }

        })
        view?.setPresenter(this)
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        bindView()
        // Each subscription here has a matching unsubscribe in onDestroy with the same key and
        // listener instance.
        subscribe("event_wait_rsp_match_info_data_refresh", dataRefreshListener)
        subscribe("event_wait_rsp_pre_cancel_order", preCancelListener)
        subscribe("event_wait_rsp_match_info_fail_before_success", matchFailListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe("event_wait_rsp_match_info_data_refresh", dataRefreshListener)
        unsubscribe("event_wait_rsp_pre_cancel_order", preCancelListener)
        unsubscribe("event_wait_rsp_match_info_fail_before_success", matchFailListener)
        // Destroy removes any open dialog and puts the view back into its waiting state.
        releaseCancelDialog()
        view?.showWaiting()
    }

    override fun onResume() {
        super.onResume()
        view?.hideMoreCar()
    }

    override fun onPause() {
        super.onPause()
        view?.dismissPanel()
    }


    /**********-------------------------------取消等待监听------------------------------**********/
    private val preCancelListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(eventKey: String?, obj: BaseEventPublisher.NullEvent?) {
            fetchPreCancelInfo(appContext)
        }
    }

    private val matchFailListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(eventKey: String?, obj: BaseEventPublisher.NullEvent?) {
            view?.hideCancel()
        }
    }

    private val exitListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(eventKey: String?, obj: BaseEventPublisher.NullEvent?) {
            view?.showDefaultCar()
        }
    }

    interface PredictViewListener {
        fun onCancelClick()
        fun onContinueClick()
    }

    interface HoldStepCallback {
        /**
         * Called at most once per locateStep, with the remaining time (-1 for an open-ended step)
         * and the matched index.
         */
        fun onStep(info: PredictManagerInfo?, time: Int, currStepIndex: Int)
    }

}
