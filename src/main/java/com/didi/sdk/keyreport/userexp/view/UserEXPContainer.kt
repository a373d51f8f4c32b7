/*
 * Hosts a bottom-sheet event panel that shows one of several cards (a loading indicator, the event
 * detail window, a traffic-jam card or a risk card) together with a comment list, chosen by the
 * showType passed to showDialog. init must run first: it stores the UserEXPViewModel, sizes the
 * title bar and hooks the BottomSheetBehavior, and showDialog returns early without it. User
 * actions (likes, retries, close clicks, countdown end) go to the view model, and results come
 * back through the public handle* methods, which update visibility and render data. Panel heights
 * are measured inside post() so they are read after layout, then written to the view model's
 * panelPeekHeight. Once the first comment list arrives, a repeating runnable refetches comments
 * every minute.
 */
package com.didi.sdk.keyreport.userexp.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.didi.map.sdk.fullscreen.StatusBarUtil
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException
import com.didi.nav.driving.glidewrapper.transformation.CenterCropTransformation
import com.didi.nav.driving.glidewrapper.transformation.RoundRectTransformation
import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.pb.ExtendEvent
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.DimenUtil
import com.didi.sdk.keyreport.tools.MainHandler
import com.didi.sdk.keyreport.tools.OmegaUtil
import com.didi.sdk.keyreport.ui.widge.LoadingView
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.unity.EventDetail
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didi.sdk.keyreport.userexp.entry.BarrageData
import com.didi.sdk.keyreport.userexp.entry.ExpCommentEntry
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel
import com.didi.sdk.keyreport.userexp.widget.EventWindowContainerV1
import com.didi.sdk.keyreport.userexp.widget.ExpCommentView
import com.didi.sdk.keyreport.userexp.widget.NestedDisabledScrollView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sdk.poibase.AddressLog
import com.squareup.wire.Wire

/**
 * 用户参与容器
 * @property mEventDetailViewContainer EventWindowContainerV1
 * @property expCommentView ExpCommentView
 * @property mLoadingView LoadingView
 * @property mBackgroundGradDrawable GradientDrawable
 */
class UserEXPContainer : FrameLayout {

    /**
     * Event detail window. It is visible for show types 4 and 5 and after a detail fetch succeeds.
     * It is hidden while loading, after a failure, and while the jam or risk card is shown.
     */
    private val mEventDetailViewContainer: EventWindowContainerV1
    /**
     * Comment list. Its like, refresh and retry callbacks are wired in every constructor, and it
     * is public so callers can reach it directly.
     */
    val expCommentView: ExpCommentView
    private val mLoadingView: LoadingView
    /**
     * Background of the scroll container, recoloured for day/night and traffic panels. The cast in
     * the constructors requires the layout's container background to be a GradientDrawable,
     * otherwise construction throws ClassCastException.
     */
    private val mBackgroundGradDrawable: GradientDrawable

    /**
     * All three constructors do identical work: inflate, bind views and wire comment listeners, so
     * any change must be repeated in each. The listeners call mViewModel with ?., so before init()
     * a like or retry does nothing on the view-model side.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.report_user_exp_container, this)
        mEventDetailViewContainer = findViewById<View>(R.id.event_window_container) as EventWindowContainerV1
        expCommentView = findViewById<View>(R.id.event_window_expcomment) as ExpCommentView
        mLoadingView = findViewById<View>(R.id.loading_dialog) as LoadingView
        mBackgroundGradDrawable =
            findViewById<View>(R.id.container).background as GradientDrawable
        // hasLike is the comment's current state, so the click toggles it. For example, hasLike
        // true with id "c1" calls delExpGreat("c1"), and false calls addExpGreat("c1").
        expCommentView.setOnItemGreatClickListener(object : ExpCommentView.OnItemGreatClickListener {
            override fun onGreatClick(hasLike: Boolean, commentId: String) {
                if (hasLike) {
                    mViewModel?.delExpGreat(commentId)
                } else {
                    mViewModel?.addExpGreat(commentId)
                }
            }
        })
        // Refresh only asks the comment view to re-render its own data. No fetch is made here.
        expCommentView.setOnCommentUpdateClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                expCommentView.notifyCommentChange()
            }
        })
        // The loading state is shown before the fetch so that the later success or failure handler
        // replaces it.
        expCommentView.setRetryOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                expCommentView.showLoading()
                mViewModel?.fetchExpCommentList()
            }
        })
    }

    /**
     * Same inflation and wiring as the single-argument constructor, used when the view is created
     * from XML.
     */
    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.report_user_exp_container, this)
        mEventDetailViewContainer = findViewById<View>(R.id.event_window_container) as EventWindowContainerV1
        expCommentView = findViewById<View>(R.id.event_window_expcomment) as ExpCommentView
        mLoadingView = findViewById<View>(R.id.loading_dialog) as LoadingView
        mBackgroundGradDrawable =
            findViewById<View>(R.id.container).background as GradientDrawable
        expCommentView.setOnItemGreatClickListener(object : ExpCommentView.OnItemGreatClickListener {
            override fun onGreatClick(hasLike: Boolean, commentId: String) {
                if (hasLike) {
                    mViewModel?.delExpGreat(commentId)
                } else {
                    mViewModel?.addExpGreat(commentId)
                }
            }
        })
        expCommentView.setOnCommentUpdateClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                expCommentView.notifyCommentChange()
            }
        })
        expCommentView.setRetryOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                expCommentView.showLoading()
                mViewModel?.fetchExpCommentList()
            }
        })
    }

    /**
     * Same inflation and wiring again, for inflation with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(getContext()).inflate(R.layout.report_user_exp_container, this)
        mEventDetailViewContainer = findViewById<View>(R.id.event_window_container) as EventWindowContainerV1
        expCommentView = findViewById<View>(R.id.event_window_expcomment) as ExpCommentView
        mLoadingView = findViewById<View>(R.id.loading_dialog) as LoadingView
        mBackgroundGradDrawable =
            findViewById<View>(R.id.container).background as GradientDrawable
        expCommentView.setOnItemGreatClickListener(object : ExpCommentView.OnItemGreatClickListener {
            override fun onGreatClick(hasLike: Boolean, commentId: String) {
                if (hasLike) {
                    mViewModel?.delExpGreat(commentId)
                } else {
                    mViewModel?.addExpGreat(commentId)
                }
            }
        })
        expCommentView.setOnCommentUpdateClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                expCommentView.notifyCommentChange()
            }
        })
        expCommentView.setRetryOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                expCommentView.showLoading()
                mViewModel?.fetchExpCommentList()
            }
        })
    }

    companion object {
        /**
         * Tag for every AddressLog line written by this view.
         */
        private const val TAG = "UserParticipationContainer"
    }

    /**
     * Root of the jam card. It stays null until the first show type 2 inflates its ViewStub, which
     * is why showDialog null-checks it before changing visibility.
     */
    private var mReportJamLayout: View? = null
    /**
     * Root of the risk card. It stays null until the first show type 3 inflates its ViewStub.
     */
    private var mReportRiskLayout: View? = null

    /**
     * Must be called before showDialog. The loading view's retry button restarts the 8-count
     * auto-close countdown and fetches the event detail again.
     */
    fun init(viewModel: UserEXPViewModel, titleBar: View, commitLayout: ViewGroup) {
        initViewModel(viewModel, titleBar, commitLayout)
        mLoadingView.setRetry(object : OnClickListener {
            override fun onClick(v: View?) {
                handleClickRetryBtnClk()
            }
        })
    }

    /**
     * Scrolling stays off while paused. onResume turns it back on.
     */
    fun onPause() {
        val container = findViewById<View>(R.id.container) as NestedDisabledScrollView
        container.setScrollingEnabled(false)
        mEventDetailViewContainer.onPause()
    }

    /**
     * Scrolling is re-enabled and reset to the top inside post, so the work runs after the
     * messages already queued on the UI thread.
     */
    fun onResume() {
        mEventDetailViewContainer.onResume()
        post(Runnable {
            val container = findViewById<View>(R.id.container) as NestedDisabledScrollView
            container.setScrollingEnabled(true)
            val container1 = findViewById<View>(R.id.container) as NestedDisabledScrollView
            container1.scrollTo(0, 0)
        })
    }

    /**
     * showType picks the content. 0 fetches the detail and comments. 1 uses a detail carried in
     * extendData. 2 shows the jam card and 3 the risk card. 4 renders extendData.eventDetail and
     * fetches comments. 5 only shows the event window. Any other value returns after the
     * view-model fields are set and the window-show event is reported.
     */
    fun showDialog(
        params: EventVoteParams?, fullscreen: Boolean, isHideNavigation: Boolean,
        showType: Int, extendData: IBottomPopupWindowDialog.ExtendData?, voteLayout: View?
    ) {

        // 车速更新监听
        mEventDetailViewContainer.setOnUpdateChangeSpeedListener(extendData?.updateSpeedListener)

        // Only the speed listener above is set when no view model exists; everything else needs
        // one.
        val viewModel = mViewModel ?: return
        if (viewModel.showType != showType) {
            viewModel.showType = showType
        }
        // isRiskIcon is true only for type 3, and it suppresses the window-show event below.
        viewModel.isRiskIcon = showType == 3
        // Types 2 and 3 always use the day road colour. Every other type follows the day/night
        // rules in handleViewForDayNightMode.
        val isTrafficPanel = showType == 2 || showType == 3

        if (isTrafficPanel) {
            mBackgroundGradDrawable.setColor(resources.getColor(R.color.driver_key_report_road_bg))
        } else {
            handleViewForDayNightMode()
        }

        viewModel.eventVoteParams = params
        viewModel.changeListener = params?.listener
        // The close icon is hidden on every show. Only handleGetVoteDetailFailed makes it visible
        // again.
        val icCloseView = findViewById<View>(R.id.iv_failed_to_load_close) as ImageView
        icCloseView.visibility = View.GONE
        if (!viewModel.isRiskIcon) {
            OmegaUtil.map_report_window_sw(viewModel.eventVoteParams?.omageAttrs)
        }
        // Leaves exactly one of loading view, jam card, risk card or event window visible. A card
        // that is not yet inflated is skipped here and is inflated further down.
        when (showType) {
            0, 1 -> {
                // 隐藏事件窗口和 mReportJamLayout， mReportRiskLayout， 显示菊花
                mEventDetailViewContainer.visibility = View.GONE
                mLoadingView.visibility = View.VISIBLE
                if (mReportJamLayout != null) {
                    mReportJamLayout?.visibility = View.GONE
                }
                if (mReportRiskLayout != null) {
                    mReportRiskLayout?.visibility = View.GONE
                }
            }
            2 -> {
                // 隐藏事件窗口和 loadingView ， mReportRiskLayout， 显示mReportJamLayout
                mEventDetailViewContainer.visibility = View.GONE
                mLoadingView.visibility = View.GONE
                if (mReportJamLayout != null) {
                    mReportJamLayout?.visibility = View.VISIBLE
                }
                if (mReportRiskLayout != null) {
                    mReportRiskLayout?.visibility = View.GONE
                }
            }
            3 -> {
                // 隐藏事件窗口和 loadingView ， mReportJamLayout， 显示mReportRiskLayout
                mEventDetailViewContainer.visibility = View.GONE
                mLoadingView.visibility = View.GONE
                if (mReportJamLayout != null) {
                    mReportJamLayout?.visibility = View.GONE
                }
                if (mReportRiskLayout != null) {
                    mReportRiskLayout?.visibility = View.VISIBLE
                }
            }
            4, 5 -> {
                // 显示事件窗口，隐藏loadingView，mReportJamLayout， mReportRiskLayout
                mEventDetailViewContainer.visibility = View.VISIBLE
                mLoadingView.visibility = View.GONE
                if (mReportJamLayout != null) {
                    mReportJamLayout?.visibility = View.GONE
                }
                if (mReportRiskLayout != null) {
                    mReportRiskLayout?.visibility = View.GONE
                }
            }
            else -> {
                return
            }
        }

        // Height reported to onShowNew. It is 164dp for types 0, 1 and 5, 123.5dp for the jam
        // card, and view-model values for the risk card (type 3) and the big-picture detail (type
        // 4).
        var heightPixels = DimenUtil.dip2px(context, 164F)
        when (showType) {
            3 -> heightPixels =
                viewModel.riskEventHeight
            2 -> heightPixels =
                DimenUtil.dip2px(context, 123.5F)
            4 -> heightPixels =
                viewModel.bigPicEventHeight
        }

        // Without vote params there is no eventInfo, no auto-close setup and no onShowNew
        // callback. The callback fires before any content below is loaded.
        viewModel.eventVoteParams?.let {
            viewModel.eventInfo = IBottomPopupWindowDialog.EventInfo(
                it.eventId, it.subId, isTrafficPanel
            )
            // 设置窗口自动关闭
            mEventDetailViewContainer.setAutoCloseParam(
                it.isAutoClose, it.window_autoclose_time,
                it.window_video_autoclose_time
            )
            // 增加回调，告诉客户端，要显示面板了，客户端视图要处理下显示
            viewModel.changeListener?.onShowNew(it.eventId, heightPixels)
        }

        // Second switch loads content. Type 5 and unknown values have no branch.
        when (showType) {
            2 -> {
                // Any exception while parsing or binding is swallowed. The jam card then keeps
                // stale or empty text and the peek height is not updated.
                try {
                    if (mReportJamLayout == null) {
                        inflateJamLayout()
                    }
                    // Runs only when extendData is non-null. Wire decodes its data bytes as an
                    // ExtendEvent protobuf message.
                    extendData?.apply {
                        val extendEvent = Wire().parseFrom(extendData.data, ExtendEvent::class.java)
                        val jamTitleView =
                            findViewById<View>(R.id.reprot_bottom_jam_title) as TextView?
                        if (jamTitleView != null) {
                            jamTitleView.text = extendEvent.title
                        }

                        val jamBriefView =
                            findViewById<View>(R.id.reprot_bottom_jam_content) as TextView?
                        if (jamBriefView != null) {
                            jamBriefView.text = extendEvent.content
                        }
                        // 设置面板高度
                        if (voteLayout != null) {
                            setPanelPeekHeight(voteLayout)
                        }

                        AddressLog.info(TAG, "showDialog:SHOW_TYPE_SDK_DATA:$extendEvent")
                    }
                } catch (e: Exception) {

                }

            }
            // The detail arrives already fetched. It is stored with its receive time and passed to
            // the view model's success handler as if it had been fetched; it may be null.
            1 -> {
                viewModel.mDetailResult = extendData?.eventVoteDetail
                viewModel.receiveDetailTime = System.currentTimeMillis()
                viewModel.handleGetVoteDetailSuccess(viewModel.mDetailResult)
                // 设置面板高度
                if (voteLayout != null) {
                    setPanelPeekHeight(voteLayout)
                }
            }
            // Fetches detail, comments and comment config in parallel. Meanwhile the thumbnail is
            // preloaded, only when one is given.
            0 -> {
                getEventDetail()
                getCommentList()
                getCommentConfig()
                viewModel.eventVoteParams?.let {
                    if (!TextUtils.isEmpty(it.thumbnail)) {
                        mEventDetailViewContainer.preloadThumbnail(
                            it.thumbnail, it.isNightMode
                        )
                    }
                }
            }
            // The risk card is inflated first. If the detail is missing, the panel is asked to
            // close through closeEvent and nothing is bound.
            3 -> {
                inflateRiskLayout()
                val risEventDetail = extendData?.risEventDetail
                if (risEventDetail == null) {
                    AddressLog.info(
                        TAG,
                        "showDialog:SHOW_TYPE_SDK_DATA_RISK_EVENT: but risEventDetail is null"
                    )
                    mViewModel?.closeEvent?.setValue("risEventDetail is null")
                    return
                }

                val iconView = findViewById<View>(R.id.reprot_bottom_risk_icon) as ImageView?
                if (iconView != null) {
                    iconView.setImageResource(
                        CommonUtil.getRiskDrawableId(
                            risEventDetail.rise_type
                        )
                    )
                }

                val titleView = findViewById<View>(R.id.reprot_bottom_risk_title) as TextView?
                if (titleView != null) {
                    titleView.text = risEventDetail.rise_title
                }

                val briefView = findViewById<View>(R.id.reprot_bottom_risk_brief) as TextView?
                if (briefView != null) {
                    briefView.text = risEventDetail.rise_brief
                }

                // The image load, the peek-height update and the log run only when the picture
                // view exists. Both load callbacks just report "yes" or "no" for the trip id and
                // return false.
                val picView = findViewById<View>(R.id.reprot_bottom_risk_picview) as ImageView?
                if (picView != null) {
                    mViewModel?.apply {
                        GlideWrapper.with(this@UserEXPContainer.context)
                            .setUrl(risEventDetail.rise_pic_url.firstOrNull() ?: "")
                            .setListener(object : RequestListener<Drawable?> {
                                override fun onLoadFailed(
                                    e: GlideWrapperException?,
                                    model: Any?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    mViewModel?.eventVoteParams?.let {
                                        OmegaUtil.pub_map_selfdriving_riskcard_sw(
                                            it.omageAttrs.get("tripid"),
                                            "no"
                                        )
                                    }
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    mViewModel?.eventVoteParams?.let {
                                        OmegaUtil.pub_map_selfdriving_riskcard_sw(
                                            it.omageAttrs.get("tripid"),
                                            "yes"
                                        )
                                    }
                                    return false
                                }
                            })
                            .setTransformations(
                                CenterCropTransformation(),
                                RoundRectTransformation(4)
                            )
                            .setOverrideDimensions(riskPicWidth, riskPicHeight)
                            .into(picView)
                    }
                    // 设置面板高度
                    if (voteLayout != null) {
                        setPanelPeekHeight(voteLayout)
                    }
                    AddressLog.info(
                        TAG,
                        "showDialog:SHOW_TYPE_SDK_DATA_RISK_EVENT:$risEventDetail"
                    )
                }

            }
            // Renders the carried detail at once, with no detail fetch, then requests comments and
            // config.
            4 -> {
                showEventContainerDetail(extendData?.eventDetail)
                // 设置面板高度
                if (voteLayout != null) {
                    setPanelPeekHeight(voteLayout)
                }
                getCommentList()
                getCommentConfig()
            }
        }


    }

    /**
     * Idempotent. A ViewStub can be inflated only once, so the null check guards the second call.
     * The card title is drawn with fake bold.
     */
    private fun inflateJamLayout() {
        if (mReportJamLayout != null) {
            return
        }
        val jamStub = findViewById<ViewStub>(R.id.vs_report_jam_layout)
        jamStub.inflate()

        mReportJamLayout = findViewById<View>(R.id.reprot_bottom_jam_layout)

        val titleView = findViewById<View>(R.id.reprot_bottom_jam_title) as TextView?
        if (titleView != null) {
            val paint: TextPaint? = titleView.paint
            if (paint != null) {
                paint.isFakeBoldText = true
            }
        }
    }

    /**
     * Inflates only on the first call. It also sets the picture height from the view model, or 0
     * without one, and makes a click on the picture close the panel.
     */
    private fun inflateRiskLayout() {

        if (mReportRiskLayout == null) {

            val riskStub =
                findViewById<ViewStub>(R.id.vs_report_risk_layout)
            riskStub.inflate()

            mReportRiskLayout = findViewById<View>(R.id.reprot_bottom_risk_layout)

            val titleView = findViewById<View>(R.id.reprot_bottom_risk_title) as TextView?
            if (titleView != null) {
                val paint: TextPaint? = titleView.paint
                if (paint != null) {
                    paint.isFakeBoldText = true
                }
            }

            val picView = findViewById<View>(R.id.reprot_bottom_risk_picview) as ImageView?
            if (picView != null) {
                val params = picView.layoutParams as RelativeLayout.LayoutParams
                params.height = mViewModel?.riskPicHeight ?: 0
                picView.layoutParams = params

                picView.setOnClickListener {
                    mViewModel?.closeEvent?.setValue("risk click")
                }
            }
        }
    }


    /**
     * Success path of a detail fetch: stops the loading indicator, converts the vote detail to an
     * EventDetail, and shows it.
     */
    fun handleGetVoteDetailSuccess(result: EventVoteDetail) {
        hideDotLoadingView()
        showEventContainerDetail(EventDetail.parseFromEventVoteDetail(result))
    }

    /**
     * The window is made visible even when no view model exists. The action listener is replaced
     * on every call. Vote data is rendered only when the detail, the vote params and fixInfo are
     * all non-null; otherwise the window shows without new data. The height returned by
     * setVoteDetailData is then passed to onLayoutHeightChanged.
     */
    private fun showEventContainerDetail(result: EventDetail?) {
        this.mEventDetailViewContainer.visibility = View.VISIBLE
        if (mViewModel == null) {
            return
        }
        mViewModel?.apply {
            mEventDetailViewContainer.setOnEventWindowActionListener(this.getEventWindowActionListener(result,
                mEventDetailViewContainer.eventTitle))
            result?.let { detailData ->
                eventVoteParams?.let { voteParams ->
                    this.fixInfo?.let {
                        // 交给VoteViewPresenter展示
                        this.voteViewPresenter?.show(
                            it,
                            detailData,
                            voteParams.eventId,
                            detailData.reportType,
                            voteParams.omageAttrs,
                            true,
                            voteParams.isShowAvoidButton
                        )
                        val height = mEventDetailViewContainer.setVoteDetailData(
                            it,
                            detailData,
                            voteParams.eventId,
                            voteParams.omageAttrs, voteParams.isAutoShow, true,
                            voteParams.isShowAvoidButton
                        )
                        // 增加回调，告诉客户端，布局高度变化了
                        this.changeListener?.onLayoutHeightChanged(voteParams.eventId, height)
                    }
                }
            }
        }
    }

    /**
     * Failure path: hides the window and shows the failed state with a close icon. When auto-close
     * is on, the countdown restarts at 8.
     */
    fun handleGetVoteDetailFailed() {
        mEventDetailViewContainer.visibility = View.GONE
        mLoadingView.showLoadFailed(1)
        val icCloseView = findViewById<View>(R.id.iv_failed_to_load_close) as ImageView
        icCloseView.visibility = View.VISIBLE

        mViewModel?.eventVoteParams?.apply {
            if (isAutoClose) {
                mEventDetailViewContainer.restartCountDown(8)
            }
        }
    }

    /**
     * The countdown restarts even when auto-close is off, and then the detail is fetched again.
     */
    private fun handleClickRetryBtnClk() {
        mEventDetailViewContainer.restartCountDown(8)
        getEventDetail()
    }

    /**
     * The window stays hidden until handleGetVoteDetailSuccess or handleGetVoteDetailFailed runs.
     */
    private fun getEventDetail() {
        showDotLoadingView()
        this.mEventDetailViewContainer.visibility = View.GONE
        mViewModel?.fetchEventVoteDetail()
    }

    /**
     * Results arrive through handleGetCommentListSuccess or handleGetCommentListFailed.
     */
    private fun getCommentList() {
        expCommentView.showLoading()
        mViewModel?.fetchExpCommentList()
    }

    private fun getCommentConfig() {
        mViewModel?.fetchExpCommentConfig()
    }

    private fun showDotLoadingView() {
        this.mLoadingView.showLoading()
        val icCloseView = findViewById<View>(R.id.iv_failed_to_load_close) as ImageView
        icCloseView.visibility = View.GONE
    }

    private fun hideDotLoadingView() {
        this.mLoadingView.stopLoading()
        val icCloseView = findViewById<View>(R.id.iv_failed_to_load_close) as ImageView
        icCloseView.visibility = View.GONE
    }

    /**
     * The listener is cleared before release, so no action callback runs on a released window.
     */
    fun releaseEventDetailViewContainer() {
        mEventDetailViewContainer.setOnEventWindowActionListener(null)
        mEventDetailViewContainer.release()
    }

    /**
     * Restarts the countdown only for auto-close panels; otherwise it does nothing.
     */
    internal fun resetCountDownTime() {
        mViewModel?.eventVoteParams?.apply {
            if (isAutoClose) {
                mEventDetailViewContainer.restartCountDown(8)
            }
        }
    }

    /**
     * The night colour and close icon apply only when fixInfo reports night mode. With no view
     * model or no fixInfo, the day colour is used. The drawable is then reassigned to the
     * container, and the event window receives the mode only when fixInfo exists.
     */
    fun handleViewForDayNightMode() {
        mViewModel?.fixInfo?.apply {
            if (this.isNightMode()) {
                mBackgroundGradDrawable.setColor(resources.getColor(R.color.driver_key_report_road_night_bg))
                val icCloseView = findViewById<View>(R.id.iv_failed_to_load_close) as ImageView
                icCloseView.setImageResource(R.drawable.dolphin_event_report_close_night_exp)
            } else {
                mBackgroundGradDrawable.setColor(resources.getColor(R.color.driver_key_report_road_bg))
                val icCloseView = findViewById<View>(R.id.iv_failed_to_load_close) as ImageView
                icCloseView.setImageResource(R.drawable.dolphin_event_report_close_exp)
            }
        } ?: run {
            mBackgroundGradDrawable.setColor(resources.getColor(R.color.driver_key_report_road_bg))
            val icCloseView = findViewById<View>(R.id.iv_failed_to_load_close) as ImageView
            icCloseView.setImageResource(R.drawable.dolphin_event_report_close_exp)
        }
        val container = findViewById<View>(R.id.container) as NestedDisabledScrollView
        container.background = mBackgroundGradDrawable
        mViewModel?.fixInfo?.apply {
            this@UserEXPContainer.mEventDetailViewContainer.setDayNightMode(this.isNightMode())
        }
    }

    // 每分钟拉取一次评论列表
    private var loopFetchRunnable: Runnable = object : Runnable {
        // Posts itself again on MainHandler after 60,000 ms, so each run schedules the next one.
        // It is first started from handleGetCommentListSuccess.
        override fun run() {
            mViewModel?.fetchExpCommentList()
            MainHandler.postDelayed(this, 1 * 60 * 1000L)
        }
    }

    /**
     * Pads the title bar by the status-bar height and makes it 57dp plus that height. Both
     * animators start at 0 to 0, and the view model is given their travel distances.
     * BottomSheetBehavior.from throws unless this view's layout params carry a BottomSheetBehavior
     * (a CoordinatorLayout child).
     */
    private fun initViewModel(viewModel: UserEXPViewModel, titleBar: View, commitLayout: ViewGroup) {
        mViewModel = viewModel
        mViewModel?.apply {
            // 标题栏顶部留出状态栏高度
            val statusBar = StatusBarUtil.getStatusBarHeight(context)
            titleBar.setPadding(0, statusBar, 0, 0)
            val translationHeight =
                DimenUtil.dip2px(context, 57F) + statusBar
            titleBar.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, translationHeight
            )
            this@UserEXPContainer.setMarginTop(statusBar)
            val titleBarAnimator =
                ObjectAnimator.ofFloat(
                    titleBar, "TranslationY",
                    0F, 0F
                )
            val commitLayoutAnimator =
                ObjectAnimator.ofFloat(
                    commitLayout, "TranslationY", 0F, 0F
                )
            this.setTitleBarAnimator(
                titleBarAnimator, translationHeight
            )
            this.setCommitLayoutAnimator(
                commitLayoutAnimator, DimenUtil.dip2px(context, 78F)
            )
            val behavior = BottomSheetBehavior.from(this@UserEXPContainer)
            behavior.setBottomSheetCallback(this.bottomSheetCallback)
            this.bottomSheetBehavior = behavior

            // When the countdown ends, the panel is closed with the reason "timer count down" and
            // a timeout click event is reported.
            mEventDetailViewContainer.setOnCountDownFinishListener(object : IBottomPopupWindowDialog.CountDownFinishListener {
                override fun onFinish() {
                    this@apply.closeEvent.setValue("timer count down")
                    this@apply.sendOmega("map_report_timeoverclose_ck")
                }
            })

            // 点击关闭按钮关闭面板
            val icCloseView = findViewById<View>(R.id.iv_failed_to_load_close) as ImageView
            // Clicking the close icon (shown after a load failure) closes the panel.
            icCloseView.setOnClickListener { closeEvent.setValue("refresh click") }
        }
    }

    /**
     * Set only by init. It is nullable so that listeners created in the constructors can run
     * before init.
     */
    private var mViewModel: UserEXPViewModel? = null

    /**
     * 将父 CoordinatorLayout 上移 27dp
     */
    private fun setMarginTop(statusBar: Int) {
        val parent = this.parent
        parent?.let {
            // Only a CoordinatorLayout parent with margin params is changed. The parent's own top
            // margin becomes -27dp, and this view's params are untouched.
            if (it is CoordinatorLayout) {
                val params = it.layoutParams
                if (params is MarginLayoutParams) {
                    params.topMargin = -DimenUtil.dip2px(it.context,
                        27F)
                    it.layoutParams = params
                }
            }
        }
    }

    /**
     * The failure view appears only before the first successful load, tracked by the flag on
     * ExpCommentView. Later polling failures leave the existing list in place.
     */
    fun handleGetCommentListFailed() {
        if (ExpCommentView.expCommentFirstFlag == true) {
            expCommentView.showLoadFailed()
        }
    }

    /**
     * The first success clears the shared flag and starts the one-minute polling, so later
     * successes do not start it again.
     */
    fun handleGetCommentListSuccess(result: ExpCommentEntry, barrageList: List<BarrageData>? = null) {
        expCommentView.updateCommentList(result)
        if (ExpCommentView.expCommentFirstFlag == true) {
            // 开启轮询任务
            ExpCommentView.expCommentFirstFlag = false
            expCommentView.startLoopFetchData(loopFetchRunnable)
        }
        // The barrage list is capped at 20. For example, 35 items become subList(0, 20), 7 items
        // stay 7, and null stays null.
        var count = 0
        if (barrageList != null) {
            count = if (barrageList.size <= 20) barrageList.size else 20
        }
        mEventDetailViewContainer.setBarrageData(isShowBarrage(), barrageList?.subList(0, count),
            mViewModel?.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED)

        // Adds 40dp to the current peek height, only when the vote detail is loaded, the barrage
        // list is not empty and no media is showing. It is posted so the new height is computed
        // after layout.
        var voteDetail: EventVoteDetail? = null
        mViewModel?.voteDetailResultEvent?.apply {
            voteDetail = this.value
        }

        if (voteDetail != null) {
            if (!(barrageList == null || barrageList.isEmpty()) && !mEventDetailViewContainer.isMediaShow) {
                // 有弹幕时面板高度增加 40dp
                post(Runnable {
                    var peekHeightBase: Int = mViewModel?.bottomSheetBehavior?.peekHeight ?: 0
                    mViewModel?.panelPeekHeight = peekHeightBase + DimenUtil.dip2px(context, 40F)
                    AddressLog.debug(TAG, "handleGetCommentListSuccess setPanelPeekHeight = " + mViewModel?.bottomSheetBehavior?.peekHeight)
                })
            }
        }
    }

    /**
     * Measured height, which is 0 before the window has been laid out.
     */
    fun getEventDetailContainerHeight(): Int {
        return mEventDetailViewContainer.height
    }

    /**
     * Replaces the container background with a drawable resource, which discards the recoloured
     * gradient set by handleViewForDayNightMode.
     */
    fun setDayNightMode(isNightMode: Boolean) {
        if (isNightMode) {
            val container = findViewById<View>(R.id.container) as NestedDisabledScrollView
            container.setBackgroundResource(R.drawable.report_bottom_popup_window_style_night)
        } else {
            val container = findViewById<View>(R.id.container) as NestedDisabledScrollView
            container.setBackgroundResource(R.drawable.report_bottom_popup_window_style)
        }
        // 通知 评论 内容背景 切换
        expCommentView.setDayNightMode(isNightMode)
    }

    /**
     * Does nothing when already at the top. Otherwise, after 50ms, a synthetic ACTION_DOWN at (0,
     * 0) is dispatched to the container and it is then scrolled to the top.
     */
    fun scrollTop() {
        val container = findViewById<View>(R.id.container) as NestedDisabledScrollView
        if (container.scrollY != 0) {
            postDelayed(Runnable {
                // 先分发一个按下事件，再scroll到顶部
                val motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
                val container = findViewById<View>(R.id.container) as NestedDisabledScrollView
                container.dispatchTouchEvent(motionEvent)
                val container2 = findViewById<View>(R.id.container) as NestedDisabledScrollView
                container2.scrollTo(0, 0)
            }, 50)
        }
    }

    internal fun setBarrageViewVisibility(visibility: Int) {
        mEventDetailViewContainer.setBarrageViewVisibility(visibility)
    }

    /**
     * False when there is no view model or no vote params.
     */
    private fun isShowBarrage(): Boolean {
        mViewModel?.eventVoteParams?.apply {
            return isShowBarrage
        }
        return false
    }

    internal fun setAutoCloseBtnVisibility(visibility: Int) {
        mEventDetailViewContainer.changeAutoCloseBtnVisibility(visibility)
    }

    /**
     * Peek height = vote layout height + event window height + handle height + 10dp, measured
     * after layout. For example, 200 + 300 + 20 + 30 px gives 550.
     */
    internal fun setPanelPeekHeight(voteLayout: View) {

        post(Runnable {
            var padding = DimenUtil.dip2px(context, 10F)
            var containerHeight = getEventDetailContainerHeight()
            var peekHeight = voteLayout.height + containerHeight + findViewById<ImageView>(R.id.iv_handle).height + padding
            mViewModel?.panelPeekHeight = peekHeight
            AddressLog.debug(TAG, "setPanelPeekHeight = $peekHeight")
        })
    }

    /**
     * True whenever the loading view is visible, whatever state it is showing.
     */
    internal fun isLoading(): Boolean {
        return findViewById<View>(R.id.loading_dialog).visibility == View.VISIBLE
    }

}
