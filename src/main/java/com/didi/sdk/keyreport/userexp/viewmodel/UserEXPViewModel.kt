/*
 * Backs a bottom-sheet popup for a reported road event: it reads launch arguments, sizes the event
 * pictures from the screen width, loads the event's vote detail and its comments, and sends
 * comments and likes through repositories created lazily from service locators. Results and UI
 * requests go out through MutableLiveData fields (imported as ag) that observers read through the
 * getter methods. The same instance owns the panel logic: bottomSheetCallback turns drags into
 * expanded or collapsed states, and it scrubs two ObjectAnimators by the sheet's top offset.
 * initArguments must run before the fetch methods, because they read fixInfo, and
 * voteViewPresenter and extendData must be assigned before init, which otherwise configures
 * nothing.
 */
package com.didi.sdk.keyreport.userexp.viewmodel

import android.animation.ObjectAnimator
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData as ag
import com.didi.common.map.util.CollectionUtils
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.reportparameter.input.FixInfo
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.DimenUtil
import com.didi.sdk.keyreport.tools.MainHandler
import com.didi.sdk.keyreport.tools.OmegaUtil
import com.didi.sdk.keyreport.ui.widge.SimpleEventDetailActivity
import com.didi.sdk.keyreport.ui.widge.UglyToast
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.unity.EventDetail
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didi.sdk.keyreport.userexp.UserExpCarCircleServiceLocator
import com.didi.sdk.keyreport.userexp.UserExpCommentServiceLocator
import com.didi.sdk.keyreport.userexp.UserParticipationServiceLocator
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig
import com.didi.sdk.keyreport.userexp.entry.ExpCommentEntry
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository
import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository
import com.didi.sdk.keyreport.userexp.widget.EventWindowContainerV1
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.sdk.poibase.AddressLog
import java.io.IOException

class UserEXPViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Log tag passed to every AddressLog call in this class.
         */
        private const val TAG = "UserParticipationViewModel"
        /**
         * Bundle keys read by initArguments; a missing boolean key falls back to false and a
         * missing show type falls back to 0.
         */
        const val PARAM_SHOW_TYPE = "PARAM_SHOW_TYPE"
        const val PARAM_FULL_SCREEN = "PARAM_FULL_SCREEN"
        const val PARAM_HIDE_NAVIGATION = "PARAM_HIDE_NAVIGATION"
        const val PARAM_EXTEND_FIX_INFO = "PARAM_EXTEND_FIX_INFO"
        const val PARAM_KEY_FRAGMENT_NAME: String = "PARAM_KEY_FRAGMENT_NAME"
    }

    internal var fullscreen: Boolean = false
    internal var isHideNavigation = false
    /**
     * Comes from the launch arguments; its token goes to CommonUtil and to the comment config
     * request, and its userid goes into the like and unlike requests.
     */
    internal var fixInfo: FixInfo? = null
    internal var extendData: IBottomPopupWindowDialog.ExtendData? = null
    internal var eventVoteParams: EventVoteParams? = null
    /**
     * Both are written on every successful detail response, including a null one, before errno is
     * checked.
     */
    internal var mDetailResult: EventVoteDetail? = null
    internal var receiveDetailTime: Long = 0
    /**
     * 30dp converted to pixels in the init block; it is the drag margin that decides expand versus
     * collapse and when the visibility event flips.
     */
    private var mSlidingThreshold = 0
    internal var eventInfo: IBottomPopupWindowDialog.EventInfo? = null
    internal var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    internal var voteViewPresenter: VoteViewPresenter? = null
    internal var changeListener: IBottomPopupWindowDialog.OnEventVoteViewChangedListener? = null
    /**
     * Stays -1 until initArguments runs; the value 4 narrows the picture check in
     * onReportDescClick.
     */
    internal var showType = -1
    /**
     * The picture and event sizes below are all computed in init from the screen width, so they
     * read 0 before it runs.
     */
    internal var riskPicHeight = 0
    private var bigPicHeight = 0
    internal var riskEventHeight = 0
    internal var bigPicEventHeight = 0
    internal var riskPicWidth = 0
    internal var isRiskIcon = false
    /**
     * Parsed from the embedded JSON once per ViewModel instance; fetchExpCommentConfig publishes
     * it before the network answer arrives.
     */
    internal val DEFAULT_CONFIG: ExpCommentConfig =
        Gson().fromJson<ExpCommentConfig>(
            "{\"data\":[{\"type\":\"update\",\"typeText\":\"状态更新\",\"icon\":\"url2\",\"items\":[{\"eventType\":\"common\",\"values\":[\"通行恢复中\"]}]},{\"type\":\"help\",\"typeText\":\"求助\",\"icon\":\"url\",\"items\":[{\"eventType\":\"common\",\"values\":[\"影响通行么？\"]}]},{\"type\":\"boast\",\"typeText\":\"花式夸\",\"icon\":\"url3\",\"items\":[{\"eventType\":\"common\",\"values\":[\"向活雷锋致敬\"]}]}],\"status\":0,\"message\":\"\"}",
            ExpCommentConfig::class.java
        )

    /**
     * Lazy, so the locator is only asked for the repository on the first fetchEventVoteDetail
     * call; the two comment repositories below work the same way.
     */
    private val userRepository: UserEXPRepository by lazy {
        UserParticipationServiceLocator.instance().getUserParticipationServiceLocator(application)
    }

    /**
     * Every value posted here is a short reason text naming what asked for the close.
     */
    private val closeEvent: ag<String> = ag<String>()

    /**
     * Receives null both on transport failure and on a response whose errno is non-zero, so
     * observers cannot tell the two apart.
     */
    private val voteDetailResultEvent: ag<EventVoteDetail> = ag<EventVoteDetail>()

    private val expCommentResultEvent: ag<ExpCommentEntry> = ag<ExpCommentEntry>()

    private val expCommentConfigEvent: ag<ExpCommentConfig> = ag<ExpCommentConfig>()

    private val expCommentRepository: UserExpCommentRepository by lazy {
        UserExpCommentServiceLocator.instance().getCommentServiceLocator(application)
    }

    private val expCarCircleRepository: UserExpCarCircleRepository by lazy {
        UserExpCarCircleServiceLocator.instance().getCarCircleServiceLocator(application)
    }

    private val expGroupIdEvent: ag<String> = ag<String>()

    /**
     * Carries View.GONE or View.VISIBLE as computed by changeViewVisibility during slides.
     */
    private val changeViewVisibilityEvent: ag<Int> = ag<Int>()

    init {
        // Runs at construction, before any sheet callback can use the threshold.
        mSlidingThreshold = DimenUtil.dip2px(getApplication(), 30f)
    }

    /**
     * A null bundle leaves every field at its default; the token is forwarded even when fixInfo is
     * null, in which case null is passed.
     */
    internal fun initArguments(arguments: Bundle?) {
        if (arguments != null) {
            fullscreen = arguments.getBoolean(PARAM_FULL_SCREEN, false)
            isHideNavigation = arguments.getBoolean(PARAM_HIDE_NAVIGATION, false)
            showType = arguments.getInt(PARAM_SHOW_TYPE, 0)
            // The safe cast turns a missing value or a value of another type into null instead of
            // throwing.
            fixInfo = arguments.getSerializable(PARAM_EXTEND_FIX_INFO) as? FixInfo
            CommonUtil.setUserExpToken(fixInfo?.token)
        }
    }

    internal fun init() {
        // Example: a 1080px screen at density 3 gives 1080 - 120 = 960px, so riskPicHeight is 960
        // * 146 / 335 = 418 and bigPicHeight is 960 * 188 / 335 = 538 after truncation.
        riskPicWidth = CommonUtil.getScreenWidthWithoutCathe(getApplication()) - DimenUtil.dip2px(getApplication(), 40f)
        riskPicHeight = (riskPicWidth * 146f / 335).toInt()
        bigPicHeight = (riskPicWidth * 188f / 335).toInt()
        riskEventHeight = DimenUtil.dip2px(getApplication(), 93.5f) + riskPicHeight
        bigPicEventHeight = DimenUtil.dip2px(getApplication(), 113.5f) + bigPicHeight
        // The presenter calls are null-safe, so a presenter assigned after init never gets the
        // user-exp flag, message id or report callback.
        voteViewPresenter?.setUserExp(true)
        voteViewPresenter?.setMessageId(extendData?.eventVoteDetail?.eventId)
        voteViewPresenter?.setOnReportCallback(object : VoteViewPresenter.OnReportCallback {
            override fun onReportAction() {
                val speed = extendData?.updateSpeedListener?.onSpeedChange()
                // Expanding the panel is refused above speed 20; a missing speed listener yields
                // null, and then the panel is allowed to expand.
                if (speed != null && speed > 20) {
                    UglyToast.showShortError(
                        getApplication(),
                        "当前车速较快，请勿分心驾驶",
                        true
                    )
                    return
                }
                updateStatue(BottomSheetBehavior.STATE_EXPANDED)
            }
        })
    }

    /**
     * Builds a new listener that captures result and eventTitle, so a later detail needs a new
     * listener.
     */
    internal fun getEventWindowActionListener(result: EventDetail?, eventTitle: String?):
            EventWindowContainerV1.OnEventWindowActionListener {
        return object : EventWindowContainerV1.OnEventWindowActionListener {
            override fun onTitleCloseBtnClick(view: View) {
                closeEvent.setValue("close button click")
            }

            override fun onReportDescClick(view: View): Boolean {
                // Without an event detail nothing opens, and false is returned.
                result ?: return false
                // Whether the event has any picture or video to open in the detail page
                val status = if (showType == 4) {
                    // For show type 4 the plain url is ignored, so only pictures or a video count.
                    !(CollectionUtils.isEmpty(result.picUrlList)
                            && TextUtils.isEmpty(result.videoUrl))
                } else {
                    !(CollectionUtils.isEmpty(result.picUrlList)
                            && TextUtils.isEmpty(result.url) && TextUtils.isEmpty(result.videoUrl))
                }
                // eventVoteParams supplies the event id and tracking attributes for the detail
                // page, so without it no page opens even when media exists.
                if (eventVoteParams != null && status) {
                    val context = view.context
                    val applicationContext = context.applicationContext
                    val intent = Intent(applicationContext, SimpleEventDetailActivity::class.java)
                    intent.putExtra("fixInfo", fixInfo)
                    intent.putExtra("eventId", eventVoteParams!!.eventId)
                    intent.putExtra("EventDetail", result)
                    intent.putExtra("autoShow", eventVoteParams!!.isAutoShow)
                    intent.putExtra("autoclose_time", eventVoteParams!!.window_detail_autoclose_time)
                    intent.putExtra("omageAttrs", eventVoteParams!!.omageAttrs)
                    // The activity is started from the application context, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK for a start from a non-activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    applicationContext.startActivity(intent)
                    OmegaUtil.map_report_window_pic_ck(eventVoteParams!!.omageAttrs)
                    if (eventVoteParams!!.autoDismissWhenGotoEventDetailPage) {
                        // The popup is closed only while the sheet is collapsed; an expanded sheet
                        // stays open under the detail page.
                        if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                            closeEvent.setValue("autoDismissWhenGotoEventDetailPage")
                        }
                    }
                    changeListener?.onShowEventDetail(eventVoteParams!!.eventId)
                    return true
                }
                return false
            }

            override fun getPanelState(): Int {
                // With no behavior attached the panel reports collapsed, which also makes
                // isShowAutoClose false.
                return if (bottomSheetBehavior != null) {
                    bottomSheetBehavior!!.state
                } else BottomSheetBehavior.STATE_COLLAPSED
            }

            override fun onReportDescPicShow() {
                OmegaUtil.map_report_window_pic_sw(eventVoteParams?.omageAttrs)
            }

            override fun onAvoidEventClick() {
                // The avoid request and its tracking need eventVoteParams, but the close event
                // below is posted either way.
                if (eventVoteParams != null) {
                    AddressLog.info(TAG, "click try avoid button, event id = " + eventVoteParams!!.eventId)
                    OmegaUtil.map_report_event_avoidance_ck(eventVoteParams!!.omageAttrs)
                    changeListener?.onAvoidEventClick(
                        eventVoteParams!!.eventId,
                        eventVoteParams!!.eventIconIndex,
                        eventTitle ?: "事故"
                    )
                }
                closeEvent.setValue("click avoid event button")
            }

            override fun onChangePanel(action: Int) {
                // Every action expands the panel; only action 1 also sends the comment click
                // tracking with function_type 1.
                updateStatue(BottomSheetBehavior.STATE_EXPANDED)

                if (action == 1) {
                    val params = basicOmega()
                    params["function_type"] = "1"
                    OmegaUtil.pub_map_eology_comment_ck(params)
                }
            }

            override fun isShowAutoClose(): Boolean {
                return bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }


    /**
     * The request's answer arrives in the callback property below, which stores it and forwards it
     * to voteDetailResultEvent.
     */
    fun fetchEventVoteDetail() {
        val require =
            NetworkParameter.getEventDetailParameter(fixInfo, eventVoteParams?.eventId, getApplication())
        userRepository.fetchEventVoteDetail(require, callback)
    }

    val callback: RpcService.Callback<EventVoteDetail> =
        object : RpcService.Callback<EventVoteDetail> {
            override fun onSuccess(result: EventVoteDetail?) {
                AddressLog.info(
                    TAG,
                    "DolphinBottomPopup get EventVoteDetail success, %s",
                    result ?: "result == null"
                )
                mDetailResult = result
                receiveDetailTime = System.currentTimeMillis()
                // Media tracking is only filled for a non-null result, and a null result still
                // reaches handleGetVoteDetailSuccess.
                result?.apply detail@{
                    // Pictures from url_list are joined by commas, for example ["a", "b"] becomes
                    // "a,b"; an empty list falls back to the single url field.
                    val picUrlsString: String = listToString(this.url_list)
                    var pic_url = picUrlsString
                    if (TextUtils.isEmpty(pic_url)) {
                        pic_url = this.url
                    }
                    eventVoteParams?.apply {
                        // The non-null assertions require omageAttrs to be set whenever
                        // eventVoteParams is; a null map throws here.
                        omageAttrs!!.put("pic_urls", pic_url)

                        // pic_status is 2 whenever a video exists, 0 when there is neither a
                        // picture nor a thumbnail, and 1 otherwise, checked in that order.
                        when {
                            !TextUtils.isEmpty(this@detail.video_url) -> omageAttrs!!.put(
                                "pic_status",
                                "2"
                            )
                            TextUtils.isEmpty(pic_url) && TextUtils.isEmpty(this@detail.thumbnail) -> omageAttrs!!.put(
                                "pic_status",
                                "0"
                            )
                            else -> omageAttrs!!.put("pic_status", "1")
                        }
                        omageAttrs!!.put("video_urls", this@detail.video_url)
                    }
                }

                handleGetVoteDetailSuccess(result)
            }

            override fun onFailure(e: IOException) {
                AddressLog.info(
                    TAG,
                    "DolphinBottomPopup get EventVoteDetail onFailure, e:" + e.message
                )
                // Posted on the thread that invokes the callback; setValue on MutableLiveData must
                // run on the main thread.
                voteDetailResultEvent.setValue(null)
            }
        }

    internal fun handleGetVoteDetailSuccess(result: EventVoteDetail?) {
        // Only errno 0 counts as success; any other code or a null result posts null.
        if (result != null && result.errno == 0) {
            voteDetailResultEvent.setValue(result)
        } else {
            voteDetailResultEvent.setValue(null)
        }
    }

    /**
     * Returns an empty string for null or empty input, so callers can use TextUtils.isEmpty as the
     * no-picture test.
     */
    private fun listToString(list: List<String>?): String {
        if (list == null || list.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        val length = list.size
        for (i in 0 until length) {
            sb.append(list[i])
            if (i < list.size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    internal fun sendOmega(key: String) {
        OmegaSDK.trackEvent(key)
    }

    /**
     * Example: with peekHeight 300px and a 90px threshold, a sheet 1500px high with top 1000 gives
     * 500, which is above 390, so GONE is posted; nothing is posted without a behavior.
     */
    private fun changeViewVisibility(bottomSheetHeight: Int, bottomSheetTop: Int) {
        val localBottomSheetBehavior: BottomSheetBehavior<*>? = this.bottomSheetBehavior
        if (localBottomSheetBehavior != null) {
            val bottomSheetHeight: Int = getBottomSheetHeight(bottomSheetHeight, bottomSheetTop)
            if (bottomSheetHeight > localBottomSheetBehavior.peekHeight + mSlidingThreshold) {
                changeViewVisibilityEvent.setValue(View.GONE)
            } else {
                changeViewVisibilityEvent.setValue(View.VISIBLE)
            }
        }
    }

    private fun getBottomSheetHeight(bottomSheetHeight: Int, bottomSheetTop: Int): Int {
        return  bottomSheetHeight - bottomSheetTop
    }

    /**
     * Only SETTLING transitions change state; every slide frame scrubs the animators and re-checks
     * visibility.
     */
    internal val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            resetBottomBehaviorState(newState, bottomSheet.height, bottomSheet.top)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The sheet's top offset in pixels is used directly as the animation position.
            playAnimation(bottomSheet.top)
            changeViewVisibility(bottomSheet.height, bottomSheet.top)
        }
    }

    /**
     * The last settled state this class decided on, starting collapsed; it picks which rule
     * applies on the next settle.
     */
    private var mLastState = BottomSheetBehavior.STATE_COLLAPSED

    private fun resetBottomBehaviorState(newState: Int, bottomSheetHeight: Int, bottomSheetTop: Int) {
        // Every state other than SETTLING returns early, so window_status tracking is sent only
        // after a settle decision.
        when (newState) {
            BottomSheetBehavior.STATE_SETTLING -> {
                when (mLastState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        this.bottomSheetBehavior?.apply {
                            val bottomSheetHeight: Int = getBottomSheetHeight(bottomSheetHeight, bottomSheetTop)
                            // From collapsed, the sheet expands only when pulled more than the
                            // threshold past the peek height; otherwise it is sent back to
                            // collapsed.
                            if (bottomSheetHeight > this.peekHeight + mSlidingThreshold) {
                                this.state = BottomSheetBehavior.STATE_EXPANDED
                                mLastState = BottomSheetBehavior.STATE_EXPANDED
                            } else {
                                // The snap back is deferred through MainHandler.post instead of
                                // being assigned inside the callback, while mLastState is updated
                                // at once.
                                MainHandler.post { this.state = BottomSheetBehavior.STATE_COLLAPSED }
                                mLastState = BottomSheetBehavior.STATE_COLLAPSED
                            }
                        }
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // From expanded, a top offset above the threshold collapses the sheet, so
                        // 30dp of downward drag is enough; a smaller drag re-expands it through a
                        // posted call.
                        if (bottomSheetTop > mSlidingThreshold) {
                            this.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                            mLastState = BottomSheetBehavior.STATE_COLLAPSED
                        } else {
                            MainHandler.post { this.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED }
                            mLastState = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }
            }
            else -> return
        }
        // Reports the settle result on the shared attribute map, so later tracking calls that copy
        // it through basicOmega carry the same window_status.
        if (mLastState == BottomSheetBehavior.STATE_EXPANDED)
            eventVoteParams?.omageAttrs?.put("window_status", "2")// 用户拉起
        else
            eventVoteParams?.omageAttrs?.put("window_status", "1")// 用户折叠
        OmegaUtil.map_report_window_sw(eventVoteParams?.omageAttrs)
    }

    /**
     * Doubles as the title bar animator's duration in ms, so playAnimation can compare it with a
     * pixel offset.
     */
    private var mTitleBarMeasuredHeight = 0

    private var mAnimatorTitleBar: ObjectAnimator? = null

    /**
     * Duration equals the measured height in ms, so playAnimation can map one pixel of sheet top
     * to one ms of play time. The title bar runs from -height to 0. If the height is negative, the
     * new animator keeps duration 0.
     */
    internal fun setTitleBarAnimator(objectAnimator: ObjectAnimator, measuredHeight: Int) {
        // The animator is stored and zeroed even for a negative height, while the stored height
        // keeps its earlier value.
        mAnimatorTitleBar = objectAnimator
        mAnimatorTitleBar?.setDuration(0)
        if (measuredHeight < 0) {
            return
        }
        mTitleBarMeasuredHeight = measuredHeight
        mAnimatorTitleBar?.apply {
            setFloatValues(-measuredHeight.toFloat(), 0f)
            setDuration(measuredHeight.toLong())
            currentPlayTime = 0
        }
    }

    private var mCommitLayoutMeasuredHeight = 0

    private var mAnimatorCommitLayout: ObjectAnimator? = null

    /**
     * Mirrors setTitleBarAnimator, but the values run from +height down to 0; a negative height
     * keeps the previous stored height with a zero-duration animator.
     */
    internal fun setCommitLayoutAnimator(objectAnimator: ObjectAnimator, measuredHeight: Int) {
        mAnimatorCommitLayout = objectAnimator
        mAnimatorCommitLayout?.setDuration(0)

        if (measuredHeight < 0) {
            return
        }
        mCommitLayoutMeasuredHeight = measuredHeight

        mAnimatorCommitLayout?.apply {
            setFloatValues(measuredHeight.toFloat(), 0f)
            setDuration(measuredHeight.toLong())
            currentPlayTime = 0
        }
    }

    fun hideAnimContainer() {
        // Using the larger height makes viewTop at least each duration, so both animators go to
        // play time 0, their start values.
        playAnimation(maxOf(mTitleBarMeasuredHeight, mCommitLayoutMeasuredHeight))
    }

    fun showAnimContainer() {
        // Offset 0 sets each play time to its full duration, leaving both animators at their end
        // value 0.
        playAnimation(0)
    }
    /**
     * Example: with a title bar height of 200 and viewTop 50 the play time is 150, three quarters
     * of the way; a negative top, or one at or beyond the height, resets to 0.
     */
    private fun playAnimation(viewTop: Int) {
        val duration = mTitleBarMeasuredHeight
        if (viewTop < 0 || duration <= viewTop) {
            mAnimatorTitleBar?.currentPlayTime = 0
        } else {
            mAnimatorTitleBar?.currentPlayTime = (duration - viewTop).toLong()
        }
        val duration1 = mCommitLayoutMeasuredHeight
        if (viewTop < 0 || duration1 <= viewTop) {
            mAnimatorCommitLayout?.currentPlayTime = 0
        } else {
            mAnimatorCommitLayout?.currentPlayTime = (duration1 - viewTop).toLong()
        }
    }

    fun onDestroy() {
        // Detaching the callback stops slide and state events from reaching this instance after
        // the view is gone.
        bottomSheetBehavior?.setBottomSheetCallback(null)
        mAnimatorCommitLayout = null
        mAnimatorTitleBar = null
        voteViewPresenter?.destroy()
        eventInfo = null
    }

    internal fun getCloseEvent(): ag<String> {
        return closeEvent
    }

    internal fun getVoteDetailResultEvent(): ag<EventVoteDetail> {
        return voteDetailResultEvent
    }

    internal fun getExpCommentResultEvent(): ag<ExpCommentEntry> {
        return expCommentResultEvent
    }

    // Business type 26 with the vote detail's event id for block events, otherwise 25 with the vote params' event id
    private fun getEventPair(): Pair<Int, Long> {
        val reportId: Long
        // A missing report type is checked as 0, and a missing event id becomes 0L in either
        // branch.
        val reportType = if (CommonUtil.isBlockEvent(extendData?.eventDetail?.reportType ?: 0)) {
            reportId = extendData?.eventVoteDetail?.eventId?.toLong() ?: 0L
            26
        } else {
            reportId = eventVoteParams?.eventId?.toLong() ?: 0L
            25
        }
        return Pair(reportType, reportId)
    }

    internal fun getExpCommentConfigEvent(): ag<ExpCommentConfig> {
        return expCommentConfigEvent
    }

    fun fetchExpCommentList() {
        // The type and id pair chooses which event's comments are requested, as block or normal
        // event.
        val (reportType, reportId) = getEventPair()
        val requestParam =
            NetworkParameter.getFetchCommentParameter(fixInfo, reportId, reportType)
        expCommentRepository.fetchCommentList(
            requestParam,
            object : RpcService.Callback<ExpCommentResult> {
                override fun onSuccess(result: ExpCommentResult?) {
                    AddressLog.debug(TAG, "fetchExpCommentList onSuccess $result")
                    expCommentResultEvent.setValue(result?.data)
                }

                override fun onFailure(exception: IOException?) {
                    AddressLog.debug(
                        TAG,
                        "fetchExpCommentList onFailure " + exception?.message
                    )
                    // Failure posts null and sends error_type 1 tracking; a successful response
                    // with no data also posts null but sends nothing.
                    expCommentResultEvent.setValue(null)

                    val params = basicOmega()
                    params["error_type"] = "1"
                    OmegaUtil.pub_map_ecology_comment_error_stat_bt(params)
                }
            })
    }

    fun fetchExpCommentConfig() {
        var isShowDefault = true

        // Observers get the default immediately, so the panel has options before the request
        // returns.
        expCommentConfigEvent.setValue(DEFAULT_CONFIG)
        val requestParam =
            NetworkParameter.getFetchCommentConfigParameter(fixInfo?.token)
        expCommentRepository.fetchCommentConfig(
            requestParam,
            object : RpcService.Callback<ExpCommentConfig> {
                override fun onSuccess(result: ExpCommentConfig?) {
                    // A successful response replaces the default even when it is null.
                    expCommentConfigEvent.setValue(result)
                    isShowDefault = false
                    AddressLog.info(TAG, "fetchExpCommentConfig onSuccess")
                }

                override fun onFailure(exception: IOException?) {
                    AddressLog.debug(
                        TAG,
                        "fetchExpCommentConfig onFailure " + exception?.message
                    )
                    try {

                        // isShowDefault only turns false in onSuccess, so on a plain failure
                        // nothing is re-posted and the default set at the start stays.
                        if (!isShowDefault) {
                            expCommentConfigEvent.setValue(DEFAULT_CONFIG)
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
    }

    fun postExpComment(content: String) {
        // The comment goes to the car circle repository with the same type and id pair as the
        // comment list.
        val (reportType, reportId) = getEventPair()
        val postCommentRequest = NetworkParameter.getPostCommentRequest(content, reportId, reportType)
        expCarCircleRepository.postExpComment(
            postCommentRequest,
            object : RpcService.Callback<ExpPostCommentEntry?> {
                override fun onSuccess(result: ExpPostCommentEntry?) {
                    // Only errno 0 shows the completed toast; other codes show the network error
                    // toast but send no error tracking, unlike onFailure, which sends error_type
                    // 3.
                    if (result != null && result.errno == 0) {
                        UglyToast.showShortCompleted(
                            getApplication(),
                            "已提交，审核通过后即可在评论区查看",
                            true
                        )
                        AddressLog.info(TAG, "postExpComment onSuccess")
                    } else {
                        AddressLog.info(TAG, "postExpComment fail " + result?.errmsg)
                        UglyToast.showShortError(getApplication(), "网络异常，发送失败，请稍后重试", true)
                    }
                }

                override fun onFailure(exception: IOException?) {
                    val params = basicOmega()
                    params["error_type"] = "3"
                    OmegaUtil.pub_map_ecology_comment_error_stat_bt(params)
                    UglyToast.showShortError(getApplication(), "网络异常，发送失败，请稍后重试", true)
                    AddressLog.info(TAG, "postExpComment onFailure " + exception?.message)
                }
            })
    }

    fun addExpGreat(commentId: String) {
        val (reportType, reportId) = getEventPair()
        // The request carries commentId, the report type and the user id; the callback only logs,
        // so the screen is not updated from the reply.
        val addGreatRequest = NetworkParameter.getAddGreatRequest(commentId, reportType, fixInfo?.userid)
        expCarCircleRepository.addExpGreat(addGreatRequest, expGreatCallback())
    }

    fun delExpGreat(commentId: String) {
        val (reportType, reportId) = getEventPair()
        // Built like addExpGreat, and it shares the same logging-only callback.
        val delGreatRequest = NetworkParameter.getDelGreatRequest(commentId, reportType, fixInfo?.userid)
        expCarCircleRepository.delExpGreat(delGreatRequest, expGreatCallback())
    }

    private fun expGreatCallback(): RpcService.Callback<ExpPostCommentEntry?> {
        return object : RpcService.Callback<ExpPostCommentEntry?> {
            override fun onSuccess(result: ExpPostCommentEntry?) {
                AddressLog.debug(TAG, "expGreat onSuccess $result")
            }

            override fun onFailure(exception: IOException?) {
                AddressLog.debug(TAG, "expGreat onFailure " + exception?.message)
            }
        }
    }

    internal fun getExpGroupIdEvent(): ag<String> {
        return expGroupIdEvent
    }

    internal fun getChangeViewVisibilityEvent(): ag<Int> {
        return changeViewVisibilityEvent
    }

    /**
     * Passes the offset straight to the behavior; it does nothing when no behavior is attached.
     */
    internal fun setPanelPeekHeight(integerOffset: Int) {
        bottomSheetBehavior?.setPeekHeight(integerOffset)
    }

    internal fun updateStatue(state: Int) {
        bottomSheetBehavior?.apply {
            // The callback is removed while the state is assigned and re-attached afterwards, so a
            // change reported during the assignment skips resetBottomBehaviorState.
            this.setBottomSheetCallback(null)
            this.state = state
            // Only expanded and collapsed are recorded as the last state; other requested states
            // leave mLastState unchanged.
            if (state == BottomSheetBehavior.STATE_EXPANDED || state == BottomSheetBehavior.STATE_COLLAPSED) {
                mLastState = state
            }
            this.setBottomSheetCallback(bottomSheetCallback)
        }
    }

    /**
     * Returns a new map filled from omageAttrs, so keys a caller adds, such as error_type, never
     * reach the shared attributes; it is empty when no parameters exist.
     */
    internal fun basicOmega(): HashMap<String,String> {
        val params = HashMap<String, String>()
        eventVoteParams?.omageAttrs?.apply {
          params.putAll(this)
        }
        return params
    }
}
