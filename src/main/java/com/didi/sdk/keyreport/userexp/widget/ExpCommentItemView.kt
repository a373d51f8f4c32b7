/*
 * Binds one experience-comment entry to a card view that shows a bold title, a formatted comment
 * count, a time label, a like toggle with its count, and a row of overlapping avatars. The
 * constructors inflate the layout and set padding, after which setData fills every child view,
 * rebuilds the avatars and installs the like click handler. Tapping the like icon calls the
 * external great-click listener with the state before the tap, then flips the like locally on the
 * same entry, playing the up or down animation. Night mode is re-read from CommonUtil on each
 * bind, so colours and icons follow it.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.DimenUtil
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemUsersEntry

class ExpCommentItemView : FrameLayout{

    /**
     * Only written by setDayNightMode; it is not read in this class.
     */
    private var avatarBorderColor = Color.parseColor("#efefef")
    private var onItemGreatListener : ExpCommentView.OnItemGreatClickListener? = null

    /**
     * Inflating first attaches the layout's children, so the lazy lookups below resolve only after
     * this call.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.report_exp_comment_item, this)
        configLayout()
        expCommentItemContainer.setPadding(DimenUtil.dip2px(context, 10f), DimenUtil.dip2px(context, 13.5f), DimenUtil.dip2px(context, 10f), DimenUtil.dip2px(context, 13.5f))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.report_exp_comment_item, this)
        configLayout()
        expCommentItemContainer.setPadding(DimenUtil.dip2px(context, 10f), DimenUtil.dip2px(context, 13.5f), DimenUtil.dip2px(context, 10f), DimenUtil.dip2px(context, 13.5f))
    }

    /**
     * Each lookup runs on first access and is cached, so these views must exist in the inflated
     * layout before any bind.
     */
    private val expCommentItemAvatar: FrameLayout by lazy { findViewById<FrameLayout>(R.id.exp_comment_item_avatar) }
    private val expCommentItemFeedNum: TextView by lazy { findViewById<TextView>(R.id.exp_comment_item_feed_num) }
    private val expCommentItemFeedTime: TextView by lazy { findViewById<TextView>(R.id.exp_comment_item_feed_time) }
    private val expCommentItemGreat: TextView by lazy { findViewById<TextView>(R.id.exp_comment_item_great) }
    private val expCommentItemGreatIv: ImageView by lazy { findViewById<ImageView>(R.id.exp_comment_item_great_iv) }
    private val expCommentItemTilte: TextView by lazy { findViewById<TextView>(R.id.exp_comment_item_title) }
    private val expCommentItemFeedUsers: TextView by lazy { findViewById<TextView>(R.id.exp_comment_item_feed_users) }
    private val expCommentUpLav: LottieAnimationView by lazy { findViewById<LottieAnimationView>(R.id.report_exp_comment_up_lav) }
    private val expCommentDownLav: LottieAnimationView by lazy { findViewById<LottieAnimationView>(R.id.report_exp_comment_down_lav) }
    private val expCommentItemContainer: ViewGroup by lazy { findViewById<ViewGroup>(R.id.exp_comment_item_container) }

    /**
     * Gives the view full width, wrapped height and a 14dp top margin; a parent that uses margin
     * params applies the margin when adding it.
     */
    private fun configLayout() {
        var layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = DimenUtil.dip2px(context, 14f)
        setLayoutParams(layoutParams)
    }

    fun setData(entry: ExpCommentItemEntry) {
        setDayNightMode(CommonUtil.isIsNightMode())
        expCommentItemTilte.text = entry.contentText
        // Adds fake bold through the paint flags, OR-ing it in so existing flags are kept.
        expCommentItemTilte.paint?.let { it.flags = it.flags or Paint.FAKE_BOLD_TEXT_FLAG }
        val string = resources.getString(R.string.one_exp_comment_feed)
        // The resource string is used as a format pattern with commentNum as its only argument.
        val feedNum = String.format(string, entry.commentNum)
        expCommentItemFeedNum.text = feedNum
        // The leading space separates the time from the comment count before it.
        expCommentItemFeedTime.text = " ${entry.timeString}"
        changeGreatImage(entry.hasLike,expCommentItemGreatIv)
        expCommentItemGreat.text = entry.likeCount.toString()
        fillCommentItemAvatar(entry)

        // The handler captures this entry, so later taps read the hasLike and likeCount values
        // written by earlier taps.
        expCommentItemGreatIv.setOnClickListener {
            // Both animations are hidden first so that only the one picked below becomes visible.
            expCommentDownLav.visibility = View.INVISIBLE
            expCommentUpLav.visibility = View.INVISIBLE
            if (onItemGreatListener != null) {
                // The listener receives the like state before the toggle, not after it.
                onItemGreatListener!!.onGreatClick(entry.hasLike, entry.lastCommentId.toString())
            }
            if (entry.hasLike) {
                expCommentDownLav.visibility = View.VISIBLE
                entry.hasLike = false
                entry.likeCount = entry.likeCount - 1
                expCommentItemGreat.text = entry.likeCount.toString()
                expCommentDownLav.playAnimation()
            } else {
                expCommentUpLav.visibility = View.VISIBLE
                entry.hasLike = true
                entry.likeCount = entry.likeCount + 1
                expCommentItemGreat.text = entry.likeCount.toString()
                expCommentUpLav.playAnimation()
            }

            changeGreatImage(entry.hasLike,expCommentItemGreatIv)

        }
    }

    /**
     * Adds views so that later ones are drawn on top. When there are three or more users, a "more"
     * icon sits at the far right with position 1 shifting the avatars left. For example, five
     * users are cut to three: more icon at 0dp, users 2, 1 and 0 at right margins of 10, 20 and
     * 30dp, with user 0 drawn on top.
     */
    private fun fillCommentItemAvatar(entry: ExpCommentItemEntry) {
        // Clears avatars from any earlier bind so rebinding does not stack views.
        expCommentItemAvatar.removeAllViews()
        if (entry.users == null) return
        var avatals: List<ExpCommentItemUsersEntry> = entry.users!!
        var position = 0
        // A list of exactly three also shows the "more" icon.
        if (avatals.size >= 3) {
            val imageNight = ImageView(context)
            if(CommonUtil.isIsNightMode()){
                imageNight.setImageResource(R.drawable.exp_comment_item_more_night)
            }else{
                imageNight.setImageResource(R.drawable.exp_comment_item_more)
            }
            expCommentItemAvatar.addView(imageNight)
            changeAvatalSize(imageNight, 0)
            position = 1
        }
        if (avatals.size - 3 > 0) {
            avatals = avatals.subList(0, 3)
        }

        val avatalSize = avatals.size
        for (i in avatalSize - 1 downTo 0 step 1) {
            val image = ImageView(context)
            val imgUrl = avatals.get(i).avatarUrl
            expCommentItemAvatar.addView(image)
            // Index grows as i falls, so the first user ends up leftmost; with two users and no
            // icon, user 1 gets 0dp and user 0 gets 10dp.
            changeAvatalSize(image, position + avatalSize - 1 - i)

            GlideWrapper.with(context.applicationContext)
                    .asBitmap()
                    .setUrl(imgUrl)
                    .setPlaceholder(R.drawable.exp_comment_item_avatal)
                    .useCircleCrop()
                    .into(image)
        }
    }

    /**
     * Passing null removes the callback; the like toggle still runs locally.
     */
    fun setOnItemGreatClickListener(listener: ExpCommentView.OnItemGreatClickListener?) {
        onItemGreatListener = listener
    }

    /**
     * Picks one of four icons from the like state and the current night mode.
     */
    private fun changeGreatImage(isLike : Boolean,greatIv: ImageView){
        greatIv.setImageResource(
                if(isLike){
                    if (CommonUtil.isIsNightMode()) R.drawable.exp_comment_item_great_night else R.drawable.exp_comment_item_great
                }else{
                    if (CommonUtil.isIsNightMode()) R.drawable.exp_comment_item_ungreat_night else R.drawable.exp_comment_item_ungreat
                })
    }

    /**
     * Must run after addView, because the FrameLayout parent supplies the params that are cast
     * here. With 16dp icons spaced 10dp apart, neighbouring avatars overlap by 6dp.
     */
    private fun changeAvatalSize(image: ImageView, index: Int) {
        val frameParams = image.getLayoutParams() as FrameLayout.LayoutParams
        frameParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        frameParams.height = DimenUtil.dip2px(context, 16f)
        frameParams.width = DimenUtil.dip2px(context, 16f)

        // This is the same params object as above, seen through its margin type.
        val layoutParams = image.getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.rightMargin = DimenUtil.dip2px(context, 10 * index.toFloat())
        image.setLayoutParams(layoutParams)
    }

    /**
     * 白天黑夜模式切换，
     * @param isNightMode
     */
    fun setDayNightMode(isNightMode: Boolean) {
        // Also sets the card background, so calling it again switches the whole card between the
        // two themes.
        if (isNightMode) {
            this.expCommentItemContainer.background = resources.getDrawable(R.drawable.report_exp_comment_item_background_night)
            expCommentItemTilte.setTextColor(Color.parseColor("#ACB6BF"))
            expCommentItemFeedNum.setTextColor(Color.parseColor("#6E747F"))
            expCommentItemFeedTime.setTextColor(Color.parseColor("#A6572C"))
            expCommentItemFeedUsers.setTextColor(Color.parseColor("#6E747F"))
            expCommentItemGreat.setTextColor(Color.parseColor("#6E747F"))
            avatarBorderColor = Color.parseColor("#676D73")
        } else {
            this.expCommentItemContainer.background = resources.getDrawable(R.drawable.report_exp_comment_item_background)
            expCommentItemTilte.setTextColor(Color.parseColor("#333333"))
            expCommentItemFeedNum.setTextColor(Color.parseColor("#666666"))
            expCommentItemFeedTime.setTextColor(Color.parseColor("#FF7E23"))
            expCommentItemFeedUsers.setTextColor(Color.parseColor("#666666"))
            expCommentItemGreat.setTextColor(Color.parseColor("#666666"))
            avatarBorderColor = Color.parseColor("#efefef")
        }
    }
}
