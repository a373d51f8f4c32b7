/*
 * Shows a comment panel with header counts, a "new comments" banner, an empty-state view and a
 * loading overlay, all stacked in one FrameLayout. Each constructor inflates the main layout, then
 * adds the empty view (hidden) and the loading view on top of it. updateCommentList caches the
 * newest entry. The first time, or after an empty result, it renders that entry through
 * notifyCommentChange. Otherwise it only shows the banner with how many comments were added since
 * the last render. preCount links these two methods, and startLoopFetchData schedules one delayed
 * refresh.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.DimenUtil
import com.didi.sdk.keyreport.tools.MainHandler
import com.didi.sdk.keyreport.ui.widge.LoadingView
import com.didi.sdk.keyreport.userexp.entry.ExpCommentEntry

class ExpCommentView : FrameLayout {
    companion object {
        /**
         * 60 * 1000 = 60000 ms, so the refresh runnable fires one minute after it is posted.
         */
        const val LOOP_FETCH_COMMENT_LIST_TIME = 60L * 1000

        /**
         * Because it lives in the companion object, one value is shared by every instance in the
         * process.
         */
        var expCommentFirstFlag = true
    }

    interface OnItemGreatClickListener {
        fun onGreatClick(hasLike: Boolean, commentId: String)
    }

    /**
     * Inflated apart from the main layout and added after it, so it draws above it; it stays GONE
     * until notifyCommentChange finds no comments.
     */
    private var expCommentEmpty: View
    /**
     * Added last, so it sits above both the main layout and the empty view.
     */
    private var loadingView: LoadingView

    private val expCommentLv: RecyclerView
    private var expCommentContainer: ViewGroup
    private val expCommentName: TextView
    private val expCommentNumber: TextView
    private val expOnlineNumber: TextView
    private val expOnlineIv: ImageView
    private val expCommentUpdate: TextView
    private val expCommentUpdateVP: ViewGroup

    private var expCommentEmptyIv: ImageView
    private var expCommentEmptyTv: TextView
    private var expCommentNoData: TextView

    /**
     * Takes its list from notifyCommentChange and its like-click listener from
     * setOnItemGreatClickListener.
     */
    private val commentAdapter: ExpCommentAdapter

    // -1 means the comment list has not been shown yet
    private var preCount = -1

    /**
     * Newest entry passed to updateCommentList; it can be ahead of what the list shows until
     * notifyCommentChange runs.
     */
    private var cacheCommentEntry: ExpCommentEntry? = null

    /**
     * addView must come before changeLoadingLayout, because addView gives loadingView its
     * FrameLayout.LayoutParams. Without those params, getLayoutParams returns null and the
     * MarginLayoutParams cast fails.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.report_exp_comment, this)
        expCommentEmpty = LayoutInflater.from(getContext())
            .inflate(R.layout.report_exp_comment_empty, null)
        addView(expCommentEmpty)
        changeEmptyLayout()
        expCommentEmpty.visibility = View.GONE
        loadingView = LoadingView(getContext())
        addView(loadingView)
        changeLoadingLayout()
        expCommentLv = findViewById(R.id.exp_comment_lv)
        expCommentContainer = findViewById(R.id.report_exp_comment_container)
        expCommentName = findViewById(R.id.exp_comment_name)
        // ORing the flag keeps the paint's existing flags and adds fake bold.
        expCommentName.paint.flags = expCommentName.paint.flags or Paint.FAKE_BOLD_TEXT_FLAG
        expCommentNumber = findViewById(R.id.exp_comment_number)
        expOnlineNumber = findViewById(R.id.exp_comment_online_number)
        expOnlineIv = findViewById(R.id.exp_comment_online_iv)
        expCommentUpdate = findViewById(R.id.report_exp_container_comment_tv)
        expCommentUpdateVP = findViewById(R.id.report_exp_container_update_comment)
        expCommentEmptyIv = findViewById(R.id.exp_comment_lv_empty_iv)
        expCommentEmptyTv = findViewById(R.id.exp_comment_lv_empty_tv)
        expCommentNoData = findViewById(R.id.exp_comment_bottom_no_data)
        commentAdapter =
            ExpCommentAdapter(getContext())
        expCommentLv.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
        expCommentLv.setAdapter(commentAdapter)
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext())
            .inflate(R.layout.report_exp_comment, this)
        expCommentEmpty = LayoutInflater.from(getContext())
            .inflate(R.layout.report_exp_comment_empty, null)
        addView(expCommentEmpty)
        changeEmptyLayout()
        expCommentEmpty.visibility = View.GONE
        loadingView = LoadingView(getContext())
        addView(loadingView)
        changeLoadingLayout()
        expCommentLv = findViewById(R.id.exp_comment_lv)
        expCommentContainer = findViewById(R.id.report_exp_comment_container)
        expCommentName = findViewById(R.id.exp_comment_name)
        expCommentName.getPaint().flags = expCommentName.getPaint().flags or Paint.FAKE_BOLD_TEXT_FLAG
        expCommentNumber = findViewById(R.id.exp_comment_number)
        expOnlineNumber = findViewById(R.id.exp_comment_online_number)
        expOnlineIv = findViewById(R.id.exp_comment_online_iv)
        expCommentUpdate = findViewById(R.id.report_exp_container_comment_tv)
        expCommentUpdateVP = findViewById(R.id.report_exp_container_update_comment)
        expCommentEmptyIv = findViewById(R.id.exp_comment_lv_empty_iv)
        expCommentEmptyTv = findViewById(R.id.exp_comment_lv_empty_tv)
        expCommentNoData = findViewById(R.id.exp_comment_bottom_no_data)
        commentAdapter =
            ExpCommentAdapter(getContext())
        expCommentLv.setLayoutManager(LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false))
        expCommentLv.setAdapter(commentAdapter)
    }

    /**
     * Moves the loading overlay down by dip2px(132), so it sits below the header area instead of
     * covering it.
     */
    private fun changeLoadingLayout() {
        val lp = loadingView.getLayoutParams() as MarginLayoutParams
        lp.topMargin = (DimenUtil.dip2px(getContext(), 132.0f))
        loadingView.setLayoutParams(lp)
    }

    /**
     * Height is the screen height minus dip2px(346). For example, 2000 and 1038 give 962. The top
     * margin is dip2px(60).
     */
    private fun changeEmptyLayout() {
        val lp = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            CommonUtil.getScreenHeightWithoutCathe(context) - DimenUtil.dip2px(context, 346f)
        )
        lp.topMargin = (DimenUtil.dip2px(getContext(), 60.0f))
        expCommentEmpty.setLayoutParams(lp)
    }

    /**
     * With a non-null entry whose comment list is non-empty, this shows the list and counts and
     * hides the banner and empty view. Otherwise it shows the empty view and resets preCount, so
     * the next updateCommentList renders directly.
     */
    fun notifyCommentChange() {
        if (cacheCommentEntry != null && cacheCommentEntry!!.comments != null &&
            cacheCommentEntry?.comments!!.size != 0
        ) {
            expCommentNoData.visibility = View.VISIBLE
            expCommentEmpty.visibility = (View.GONE)
            expCommentContainer.visibility = View.VISIBLE
            expCommentName.visibility = View.VISIBLE
            expOnlineNumber.visibility = View.VISIBLE
            expCommentNumber.text = String.format(
                resources.getString(R.string.one_exp_comment_number),
                cacheCommentEntry?.commentNum
            )
            expOnlineNumber.text = String.format(
                resources.getString(R.string.one_exp_online_number),
                cacheCommentEntry?.onlineUserNum
            )
            commentAdapter.setCommentList(cacheCommentEntry?.comments)
            expCommentUpdate.visibility = View.GONE
            // Stores the rendered count as the baseline that updateCommentList subtracts from.
            preCount = cacheCommentEntry?.commentNum ?: -1
        } else {
            expCommentEmpty.visibility = (View.VISIBLE)
            preCount = -1
        }
    }

    /**
     * Always stops the loading indicator and replaces the cache, even when nothing is redrawn.
     */
    fun updateCommentList(commentEntry: ExpCommentEntry?) {
        loadingView.stopLoading()
        cacheCommentEntry = commentEntry
        // While preCount is -1 (nothing rendered, or the last render was empty), the entry is
        // drawn immediately.
        if (preCount == -1) {
            notifyCommentChange()
        } else {
            // Only growth shows the banner. For example, preCount 10 and commentNum 13 show 3. The
            // list itself keeps the old comments until notifyCommentChange runs.
            if (commentEntry != null && commentEntry.commentNum > preCount) {
                setCommentUpdateCount(commentEntry.commentNum - preCount)
            }
        }
    }

    fun setOnItemGreatClickListener(listener: OnItemGreatClickListener) {
        commentAdapter.setOnItemGreatClickListener(listener)
    }

    /**
     * Applies to the banner made visible by setCommentUpdateCount.
     */
    fun setOnCommentUpdateClickListener(listener: OnClickListener) {
        expCommentUpdate.setOnClickListener(listener)
    }

    fun setCommentUpdateVisible(isVisible: Boolean) {
        expCommentUpdate.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Formats count into the one_exp_comment_update string and makes the banner visible.
     */
    fun setCommentUpdateCount(count: Int) {
        expCommentUpdate.visibility = View.VISIBLE
        expCommentUpdate.text = String.format(
            resources.getString(R.string.one_exp_comment_update),
            count
        )
    }

    /**
     * Posts the runnable once on MainHandler after one minute. Each further round needs another
     * call, and nothing here cancels it.
     */
    fun startLoopFetchData(loopFetchRunnable: Runnable) {
        MainHandler.postDelayed(
            loopFetchRunnable,
            LOOP_FETCH_COMMENT_LIST_TIME
        )
    }

    fun setRetryOnClickListener(listener: OnClickListener) {
        loadingView.setRetry(listener)
    }

    /**
     * Shows the overlay in its failed state; retries go to the listener given to
     * setRetryOnClickListener.
     */
    fun showLoadFailed() {
        loadingView.visibility = View.VISIBLE
        loadingView.showLoadFailed(1)
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
        loadingView.showLoading()
    }

    /**
     * Recolors only the header, banner background and empty state; the adapter rows are not
     * touched here.
     */
    fun setDayNightMode(isNightMode: Boolean) {
        if (isNightMode) {
            expCommentName.setTextColor(Color.parseColor("#AEB6BE"))
            expCommentNumber.setTextColor(Color.parseColor("#6E747F"))
            expOnlineNumber.setTextColor(Color.parseColor("#6E747F"))
            expOnlineIv.setBackgroundResource(R.drawable.exp_comment_online_night)
            expCommentUpdateVP.setBackgroundColor(Color.parseColor("#07101A"))
            expCommentEmptyIv.setBackgroundResource(R.drawable.report_exp_comments_list_empty_night)
            expCommentEmptyTv.setTextColor(Color.parseColor("#585E68"))
        } else {
            expCommentName.setTextColor(Color.parseColor("#000000"))
            expCommentNumber.setTextColor(Color.parseColor("#666666"))
            expOnlineNumber.setTextColor(Color.parseColor("#666666"))
            expOnlineIv.setBackgroundResource(R.drawable.exp_comment_online)
            expCommentUpdateVP.setBackgroundColor(Color.parseColor("#F3F4F5"))
            expCommentEmptyIv.setBackgroundResource(R.drawable.report_exp_comments_list_empty_day)
            expCommentEmptyTv.setTextColor(Color.parseColor("#646466"))
        }
    }
}
