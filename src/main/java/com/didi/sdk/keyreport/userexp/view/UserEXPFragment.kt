/*
 * Hosts a bottom-sheet panel where the user votes on a reported road event and posts quick
 * comments. onCreate reads the arguments into a fragment-scoped view model and registers observers
 * on its LiveData events. onViewCreated copies the shared vote parameters and extend data from an
 * activity-scoped view model, then init wires the panel container, the quick-comment dialog, the
 * vote presenter and day/night styling before showing the panel. Observer results are routed to
 * mPanelContainer. Close requests from the view model, the back key and the interface's dismiss
 * all end in dismiss(Boolean), which pops the back stack and notifies the change listener.
 */
package com.didi.sdk.keyreport.userexp.view

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.OmegaUtil
import com.didi.sdk.keyreport.ui.widge.UglyToast
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout
import com.didi.sdk.keyreport.ui.widge.VoteViewLottieLayout
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPCommonViewModel
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel
import com.didi.sdk.keyreport.userexp.widget.ExpQuickUpdateView
import com.didi.sdk.keyreport.userexp.widget.FlowLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sdk.poibase.AddressLog

/**
 * Implements IBottomPopupWindowDialog by delegating most calls to UserEXPContainer and reading
 * state from UserEXPViewModel.
 */
class UserEXPFragment : Fragment(), IBottomPopupWindowDialog {

    private var quickUpdateView: ExpQuickUpdateView? = null

    /**
     * Scoped to this fragment and created lazily; the first access is in onCreate, so it exists
     * before any observer is registered.
     */
    private val mViewModel: UserEXPViewModel by lazy {
        ViewModelProviders.of(this)[UserEXPViewModel::class.java]
    }

    private var mPanelContainer: UserEXPContainer? = null

    /**
     * Public and written only by the expGroupIdEvent observer; it stays empty until the view model
     * emits a group id.
     */
    var groupId: String = ""

    /**
     * Set to true at the start of onCreate and cleared in onDetach; dismiss does nothing beyond
     * releasing views once this is false, and isEventVoteBottomViewOpen reports it.
     */
    private var isFragmentOpen = false

    /**
     * Scoped to the host activity so it can share eventVoteParams and extendData with other
     * screens; the cast needs an attached activity, and the first access is in onViewCreated.
     */
    private val mCommonViewModel: UserEXPCommonViewModel by lazy {
        ViewModelProviders.of(activity as FragmentActivity)[UserEXPCommonViewModel::class.java]
    }

    /**
     * Observers are bound to the fragment's own lifecycle, so LiveData delivers to them only once
     * the fragment is STARTED, after the view exists, which is what makes their requireView calls
     * valid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isFragmentOpen = true
        mViewModel.initArguments(this.arguments)
        bindEvent()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.report_fragment_user_exp, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnKeyListener()
        // Must happen before init, because init, showDialog and isSupportQuickComment all read
        // these two values from mViewModel.
        mViewModel.eventVoteParams = mCommonViewModel.eventVoteParams
        mViewModel.extendData = mCommonViewModel.extendData
        init(view)
    }


    /**
     * Keeps the animation container in step with the sheet: expanded shows it, any other state (or
     * a null behavior) hides it and re-shows the vote layout.
     */
    override fun onResume() {
        if (isEventVoteBottomViewOpen()) {
            mPanelContainer?.onResume()
        }
        quickUpdateView?.dismissDialog()
        if (mViewModel.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mViewModel.showAnimContainer()
            AddressLog.log(TAG, "onResume BottomSheetBehavior.STATE_EXPANDED")
        } else {
            // Comparing with false means a null container also skips showing the vote layout, so
            // it appears only once the panel reports it has finished loading.
            if (mPanelContainer?.isLoading == false) {
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).visibility =
                    View.VISIBLE
            }
            mViewModel.hideAnimContainer()
            AddressLog.log(TAG, "onResume BottomSheetBehavior.STATE_COLLAPSED")
        }
        super.onResume()
    }

    override fun onPause() {
        if (isEventVoteBottomViewOpen()) {
            mPanelContainer?.onPause()
        }
        super.onPause()
    }

    /**
     * Both view models are told to clean up here, including the activity-scoped one, after the
     * quick-comment dialog is closed.
     */
    override fun onDestroy() {
        quickUpdateView?.dismissDialog()
        super.onDestroy()
        mViewModel.onDestroy()
        mCommonViewModel.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        isFragmentOpen = false
    }

    private fun bindEvent() {
        bindCloseEvent()
        bindVoteDetailResultEvent()
        bindCommentListEvent()
        bindCommentConfigEvent()
        bindGroupIdEvent()
        bindChangeViewVisibilityEvent()
    }

    /**
     * A null result marks a failed comment-list request; otherwise the list and its barrage are
     * handed to the panel together.
     */
    private fun bindCommentListEvent() {
        mViewModel.expCommentResultEvent.observe(this, Observer { data ->
            if (data == null) {
                mPanelContainer?.handleGetCommentListFailed()
            } else {
                mPanelContainer?.handleGetCommentListSuccess(data, data.barrage)
            }
        })
    }

    private fun bindCommentConfigEvent() {
        // Null configs are ignored. The report type comes from the params' type; if params are
        // null, the string "null" is what gets passed on.
        mViewModel.expCommentConfigEvent.observe(this, Observer { data ->
            data?.let { config ->
                val type =
                    quickUpdateView?.getEventReportType(CommonUtil.getReportType(mViewModel.eventVoteParams?.type.toString()))
                // When no type can be resolved, the built-in DEFAULT_CONFIG data is shown instead
                // of the server config.
                if (TextUtils.isEmpty(type)) {
                    quickUpdateView?.notifyQuickUpdateData(mViewModel.DEFAULT_CONFIG.data, type)
                } else {
                    quickUpdateView?.notifyQuickUpdateData(config.data, type)
                }
            }
        })
    }

    private fun bindGroupIdEvent() {
        mViewModel.expGroupIdEvent.observe(this, Observer {
            groupId = it
        })
    }

    /**
     * GONE hides the auto-close button and barrage. Any other value, including null, restores
     * them, but only when auto-close is enabled or barrage data exists.
     */
    private fun bindChangeViewVisibilityEvent() {
        mViewModel.changeViewVisibilityEvent.observe(this, Observer { event ->
            if (event != null && event == View.GONE) {
                mPanelContainer?.setAutoCloseBtnVisibility(View.INVISIBLE)
                mPanelContainer?.setBarrageViewVisibility(View.GONE)
            } else {
                // Posted so the peek height is measured after the container's next layout pass,
                // when restored views have their sizes.
                mPanelContainer?.post { setPanelPeekHeight() }
                if (mViewModel.eventVoteParams?.isAutoClose == true) {
                    mPanelContainer?.setAutoCloseBtnVisibility(View.VISIBLE)
                }
                if (!mViewModel.expCommentResultEvent.value?.barrage.isNullOrEmpty()) {
                    mPanelContainer?.setBarrageViewVisibility(View.VISIBLE)
                }
            }
            // The vote layout follows the event's visibility only after vote details have arrived,
            // so a failed or pending request keeps it as is.
            if (mViewModel.voteDetailResultEvent.value != null) {
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).visibility =
                    event
            }
        })
    }

    private fun bindVoteDetailResultEvent() {
        // On failure the vote layout is hidden. On success the peek height is recomputed, because
        // the filled vote layout changes the height the collapsed sheet must show.
        mViewModel.voteDetailResultEvent.observe(this, Observer { data ->
            if (data == null) {
                mPanelContainer?.handleGetVoteDetailFailed()
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).visibility =
                    View.GONE
            } else {
                mPanelContainer?.handleGetVoteDetailSuccess(data)
                setPanelPeekHeight()
            }
        })
    }

    /**
     * Forwards whatever the close event carries to the matching dismiss overload.
     */
    private fun bindCloseEvent() {
        mViewModel.closeEvent.observe(this, Observer {
            dismiss(it)
        })
    }

    /**
     * The container is set up first because later steps (day/night styling, showDialog, peek
     * height) call into mPanelContainer.
     */
    private fun init(rootView: View) {
        rootView.findViewById<UserEXPContainer>(R.id.user_participation_container)?.let {
            mPanelContainer = it
            it.init(mViewModel,
                requireView().findViewById<RelativeLayout>(R.id.title_bar),
                requireView().findViewById<FrameLayout>(R.id.fl_commit_layout)
            )
        }
        quickUpdateView = ExpQuickUpdateView(activity)
        // The clicked chip's text becomes the comment, or an empty string if the view is not a
        // TextView. Both animations are hidden first, then "boast" plays the boast animation,
        // "help" plays none, and any other type plays the update animation.
        quickUpdateView?.setOnItemClickListener(object : FlowLayout.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                var mPosTag = ""
                if (view is TextView) {
                    mPosTag = view.text.toString()
                }
                mViewModel.postExpComment(mPosTag)
                quickUpdateView?.dismissDialog()
                val type = view.getTag(R.id.fl_item_type) as String
                requireView().findViewById<LottieAnimationView>(R.id.fl_commit_update_lav).visibility = View.INVISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.fl_commit_boast_lav).visibility = View.INVISIBLE
                if ("boast" == type) {
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_boast_lav).visibility = View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_boast_lav).playAnimation()
                } else if ("help" != type) {
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_update_lav).visibility = View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_update_lav).playAnimation()
                }
            }
        })
        // The presenter must be assigned before mViewModel.init(), which runs right after and uses
        // the view model's state.
        mViewModel.voteViewPresenter = VoteViewPresenter(
                rootView,
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout),
                requireView().findViewById<VoteViewLottieLayout>(R.id.report_vote_lottie_layout)
        )
        mViewModel.init()

        // Without fixInfo, nothing is restyled and the layout keeps its default appearance.
        mViewModel.fixInfo?.let {
            requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).setNightMode(it.isNightMode)
            setDayNightMode(it.isNightMode)
            mPanelContainer?.handleViewForDayNightMode()
            CommonUtil.setIsNightMode(it.isNightMode)
        }
        AddressLog.log(
                TAG,
                "params of BottomPopupWindowDialog : eventVoteParams: %s,fixInfo:%s",
                mViewModel.eventVoteParams.toString(),
                mViewModel.fixInfo.toString()
        )
        showDialog(
                mViewModel.eventVoteParams,
                mViewModel.fullscreen,
                mViewModel.isHideNavigation,
                mViewModel.showType,
                mViewModel.extendData
        )
        // The commit area gets a click handler only when the params allow quick comments;
        // otherwise it has no listener.
        if (isSupportQuickComment()) {
            requireView().findViewById<FrameLayout>(R.id.fl_commit_layout)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val speed = mViewModel.extendData?.updateSpeedListener?.onSpeedChange()
                        // A reported speed above 20 shows a warning toast and blocks the dialog; a
                        // null speed, such as when there is no listener, lets it open.
                        if (speed != null && speed > 20) {
                            UglyToast.showShortError(this@UserEXPFragment.context, "当前车速较快，请勿分心驾驶", true)
                            return
                        }
                        quickUpdateView?.showDialog()
                        (mViewModel.basicOmega() as MutableMap<String, String>).let {
                            it.put("function_type", "3")
                            OmegaUtil.pub_map_eology_comment_ck(it)
                        }
                    }
                })
        }
        // The back icon only collapses the sheet and scrolls the panel to the top; it never closes
        // the fragment.
        requireView().findViewById<ImageView>(R.id.iv_user_exp_back)
            .setOnClickListener {
                mViewModel.updateStatue(BottomSheetBehavior.STATE_COLLAPSED)
                mPanelContainer?.scrollTop()
            }
    }

    override fun resetCountDownTime() {
        mPanelContainer?.resetCountDownTime()
    }

    /**
     * True from onCreate until onDetach, whether or not the view currently exists.
     */
    override fun isEventVoteBottomViewOpen() = isFragmentOpen

    override fun getEventVoteBottomViewEventInfo(): IBottomPopupWindowDialog.EventInfo? {
        return mViewModel.eventInfo
    }

    override fun isAutoShow(): Boolean {
        // False when no params were supplied.
        return mViewModel.eventVoteParams?.isAutoShow ?: false
    }

    override fun showDialog(
            params: EventVoteParams?,
            fullscreen: Boolean,
            isHideNavigation: Boolean,
            showType: Int,
            extendData: IBottomPopupWindowDialog.ExtendData?
    ) {
        mPanelContainer?.showDialog(
                params,
                fullscreen,
                isHideNavigation,
                showType,
                extendData,
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)
        )
    }

    /**
     * The static flag and the detail container are always cleared. Closing the fragment and
     * publishing the close event need the fragment to still be open, params to be present and a
     * valid activity; onHideAll is still sent when the activity is invalid. Example: isRiskIcon
     * true closes the fragment but skips the close event.
     */
    override fun dismiss(isAnimate: Boolean) {
        EventDetailLSDialog.sEventDialogShow = false
        mPanelContainer?.releaseEventDetailViewContainer()
        if (isFragmentOpen) {
            mViewModel.eventVoteParams?.let { params ->
                if (!CommonUtil.invalidActivity(activity)) {
                    closeFragment()
                    if (!mViewModel.isRiskIcon) {
                        OmegaUtil.map_report_window_close_ck(params.omageAttrs)
                    }
                }
                mViewModel.changeListener?.onHideAll(params.eventId)
            }
        }
    }

    /**
     * Logs who asked for the close, then takes the animated dismiss path.
     */
    fun dismiss(source: String) {
        AddressLog.log("ONE_KEY_REPORT_BAMAI", "close dialog by $source")
        dismiss(true)
    }

    /**
     * The vote layout is hidden at once because popBackStack is asynchronous and only removes the
     * fragment on a later frame.
     */
    private fun closeFragment() {
        requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).visibility = View.GONE
        activity?.supportFragmentManager?.popBackStack()
        quickUpdateView?.dismissDialog()
    }

    /**
     * The title is bolded in both modes. Each branch sets the same group of views, so a view added
     * to one branch must also be styled in the other, or switching modes leaves it stale.
     */
    private fun setDayNightMode(isNightMode: Boolean) {
        requireView().findViewById<TextView>(R.id.tv_user_exp_title).paint.setFakeBoldText(true)
        if (isNightMode) {
            setCommitBackgroundColor(Color.parseColor("#091421"))
            requireView().findViewById<View>(R.id.line_user_exp_line)
                .setBackgroundColor(Color.parseColor("#0D1C2E"))
            requireView().findViewById<TextView>(R.id.tv_commit_tv)
                .setBackgroundResource(R.drawable.report_exp_quick_update_btn_shape_night)
            requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)
                .setBackgroundColor(Color.parseColor("#091421"))
            requireView().findViewById<RelativeLayout>(R.id.title_bar)?.let { view ->
                view.setBackgroundResource(R.drawable.driver_report_use_exp_title_bar_bg_night)
            }
            requireView().findViewById<TextView>(R.id.tv_user_exp_title)?.let { view ->
                view.setTextColor(Color.parseColor("#AEB6BE"))
            }
            requireView().findViewById<ImageView>(R.id.iv_user_exp_back)?.let { view ->
                view.setImageResource(R.drawable.report_user_exp_back_night)
            }
        } else {
            setCommitBackgroundColor(Color.WHITE)
            requireView().findViewById<View>(R.id.line_user_exp_line)
                .setBackgroundColor(Color.parseColor("#EBEBEB"))
            requireView().findViewById<TextView>(R.id.tv_commit_tv)
                .setBackgroundResource(R.drawable.report_exp_quick_update_btn_shape)
            requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)
                .setBackgroundColor(Color.WHITE)
            requireView().findViewById<RelativeLayout>(R.id.title_bar)?.let { view ->
                view.setBackgroundResource(R.drawable.driver_report_use_exp_title_bar_bg)
            }
            requireView().findViewById<TextView>(R.id.tv_user_exp_title)?.let { view ->
                view.setTextColor(Color.parseColor("#333333"))
            }
            requireView().findViewById<ImageView>(R.id.iv_user_exp_back)?.let { view ->
                view.setImageResource(R.drawable.report_user_exp_back)
            }
        }
        // Runs last so the container can apply its own styling after the fragment-owned views.
        mPanelContainer?.setDayNightMode(isNightMode)
    }

    private fun isSupportQuickComment(): Boolean {
        return mViewModel.eventVoteParams?.isSupportQuickComment ?: false
    }

    private fun setQuickCommentVisibility(visibility: Int) {
        if (isSupportQuickComment()) {
            requireView().findViewById<FrameLayout>(R.id.fl_commit_layout).visibility = visibility
        }
    }

    private fun setCommitBackgroundColor(color: Int) {
        // The commit area is recolored only when quick comments are supported, matching when it is
        // wired up in init.
        if (isSupportQuickComment()) {
            requireView().findViewById<FrameLayout>(R.id.fl_commit_layout)
                .setBackgroundColor(color)
        }
    }

    private fun setPanelPeekHeight() {
        // The container derives the collapsed peek height from the vote layout, so this must run
        // again whenever that layout's content or visibility changes.
        mPanelContainer?.setPanelPeekHeight(requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout))
    }

    /**
     * Called from onViewCreated, where view is already set. Making the root focusable and giving
     * it focus is what lets key events reach the listener.
     */
    private fun setOnKeyListener() {

        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener(onKeyListener)

    }

    // Back key collapses an expanded panel first, otherwise closes the fragment
    private val onKeyListener: View.OnKeyListener
        get() = View.OnKeyListener { _, keyCode, event ->
            AddressLog.log(TAG, "getOnKeyListener onKey() keyCode=$keyCode,event=$event")
            // Only the key-up of back is handled. An expanded sheet is collapsed and the event
            // consumed; otherwise the fragment is dismissed but false is returned, so other
            // handlers still receive the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                if (mViewModel.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    AddressLog.log(TAG, "resetStatue BottomSheetBehavior.STATE_COLLAPSED")
                    mViewModel.updateStatue(BottomSheetBehavior.STATE_COLLAPSED)
                    mPanelContainer?.scrollTop()
                    quickUpdateView?.dismissDialog()
                    return@OnKeyListener true
                }
                dismiss(true)
            }
            false
        }

    companion object {
        private const val TAG = "ONE_KEY_REPORT_BAMAI_DolphinBPWD_NEW"

        /**
         * Records the fragment's simple class name in the supplied bundle before attaching it as
         * arguments; a null bundle leaves the fragment with no arguments.
         */
        fun newInstance(bundle: Bundle?): UserEXPFragment {
            val fragmentExpEntryReply = UserEXPFragment()
            bundle?.let {
                it.putString("PARAM_KEY_FRAGMENT_NAME", fragmentExpEntryReply.javaClass.simpleName)
                fragmentExpEntryReply.arguments = it
            }
            return fragmentExpEntryReply
        }
    }


}
