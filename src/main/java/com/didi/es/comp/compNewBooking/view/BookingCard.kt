/*
 * Builds and refreshes a booking status card from a BookingAssignInfoV2 model, reusing one
 * inflated layout across calls. buildCard fills three sections in turn: the header (titles,
 * subtitle, countdown, icon, cancel button, trip timeline), then the rights body, then the rules
 * footer. Each section hides itself when its data is missing. The trip timeline is built at
 * runtime inside a ConstraintLayout: each entry adds an icon and a text, chains the text below the
 * previous one and draws a divider between icons, with LINE_TAG telling dividers apart from icons.
 * A countdownStarted flag keeps repeated builds from starting more timers.
 */
package com.didi.es.comp.compNewBooking.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.comp.compNewBooking.model.BookingAssignInfoV2
import com.didi.es.comp.compNewBooking.model.RightInfoList
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.DensityUtils
import com.didi.es.psngr.esbase.util.ImageLoader2

class BookingCard {
    /**
     * Holds the single inflated card; inflateCard and buildCard inflate only while it is null, so
     * later builds rebind the same views.
     */
    var cardView: View? = null

    /**
     * Set after the first timer starts, and nothing in this class clears it, so later buildCard
     * calls neither start a timer nor refresh the countdown text from new data.
     */
    private var countdownStarted = false
    private var animator: ValueAnimator? = null

    /**
     * Lets the card be inflated ahead of buildCard; once cardView exists this does nothing.
     */
    public fun inflateCard(context: Context) {
        if (this.cardView == null) {
            this.cardView = LayoutInflater.from(context).inflate(R.layout.new_booking_card_container, null)
        }
    }

    /**
     * callBack receives the cancel button's view when it is tapped; the returned view is the
     * cached cardView.
     */
    public fun buildCard(context: Context, data: BookingAssignInfoV2, callBack: (View) -> Unit): View {
        if (this.cardView == null) {
            this.cardView = LayoutInflater.from(context).inflate(R.layout.new_booking_card_container, null)

        }
        // Not null here, because the branch above assigns it when it is missing.
        val cardView = this.cardView!!
        //主区域
        bindMainSection(cardView, data, callBack)
        //content区域
        bindBody(cardView, data)
        bindFooter(cardView, data)

        return cardView
    }

    private fun bindMainSection(view: View, data: BookingAssignInfoV2, callBack: (View) -> Unit) {
        // One part shows only the main title with the first loading icon; two parts also show the
        // second wrapper with its own loading icon. Any other count matches neither branch, so
        // those views keep their previous state.
        val titles = data.title.split("\n")
        var subT = view.findViewById<TextView>(R.id.new_booking_card_root_subtitle)
        // Hidden only when subTitle and msg together are blank; e.g. subTitle null and msg "x"
        // still shows the view.
        subT.visibility = if ((data.tripInfo?.subTitle.orEmpty() + data.tripInfo?.msg.orEmpty()).isBlank()) View.GONE else View.VISIBLE
        // Both parts are joined by a newline even when one is empty, and TextSpanUtils highlights
        // the braces in the joined text.
        subT.text = TextSpanUtils.highlightBraces("${data.tripInfo?.subTitle.orEmpty()}\n${data.tripInfo?.msg.orEmpty()}")
        when (titles.size) {
            1 -> {
                view.findViewById<RelativeLayout>(R.id.new_booking_card_root_second_wrapper).visibility = View.GONE
                val loading = view.findViewById<ImageView>(R.id.new_booking_card_root_loading)
                loading.visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.new_booking_card_root_title).text = titles[0]
                if (data.isLoading == 1) {
                    startLoading(loading)
                } else {
                    stopLoading(loading)
                }
            }
            2 -> {
                val second_loading = view.findViewById<ImageView>(R.id.new_booking_card_root_second_loading)
                view.findViewById<RelativeLayout>(R.id.new_booking_card_root_second_wrapper).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.new_booking_card_root_loading).visibility = View.GONE
                view.findViewById<TextView>(R.id.new_booking_card_root_title).text = titles[0]
                view.findViewById<TextView>(R.id.new_booking_card_root_second).text = titles[1]
                if (data.isLoading == 1) {
                    startLoading(second_loading)
                } else {
                    stopLoading(second_loading)
                }
            }
        }
        val countDownView = view.findViewById<TextView>(R.id.new_booking_card_root_countdown_number)
        // countdown is in seconds; zero or a negative value hides the view, but a timer is still
        // created on the first build.
        countDownView.visibility = if (data.countdown <= 0) View.GONE else View.VISIBLE

        if (!countdownStarted) {
            // Example: countdown 125 shows "02:05" before the first tick.
            countDownView.text = formatDuration(data.countdown)
            // Seconds become milliseconds here, and onTick divides back to whole seconds, so
            // 59,400 ms remaining shows "00:59".
            object : CountDownTimer((data.countdown * 1000).toLong(), 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    countDownView.text = formatDuration(millisUntilFinished.toInt() / 1000)
                }

                // On finish the last tick's text stays on screen.
                override fun onFinish() {}
            }.start()
            countdownStarted = true
        }

        val headIcon = view.findViewById<ImageView>(R.id.new_booking_card_root_head_icon)
        // Only visibility depends on a blank icon URL; the load call runs either way.
        headIcon.visibility = if (data.icon.isBlank()) View.GONE else View.VISIBLE
        ImageLoader2.load(headIcon.context, data.icon, headIcon)
        val cancelButton = view.findViewById<TextView>(R.id.new_booking_card_root_cancel_order)
        // The layout's default label stays unless cancelInfo.first holds non-blank text.
        data.cancelInfo?.first?.takeUnless { it.isNullOrBlank() }?.let {
            cancelButton.text = it
        }
        // Setting the listener again on each build means only the latest callBack is invoked.
        cancelButton.setOnClickListener {
            callBack.invoke(it)
        }

        val statusWrapper = view.findViewById<ConstraintLayout>(R.id.new_booking_status_wrapper)

        // Hidden by default and shown again only when tripList has entries.
        statusWrapper.visibility = View.GONE
        // Both lists hold child indexes, not view ids; textViews is rebuilt for every trip entry.
        val textViews = mutableListOf<Int>()
        val imageViews = mutableListOf<Int>()

        val tripLists = data.tripInfo?.tripList
        if (tripLists?.isNotEmpty() == true) {
            // Drops the previous rows, including divider lines, before rebuilding the timeline.
            statusWrapper.removeAllViews()
            statusWrapper.visibility = View.VISIBLE
            data.tripInfo?.tripList?.forEach { triple ->
                addStatusItem(statusWrapper, triple)
                ConstraintSet().let { constraintSet ->
                    constraintSet.clone(statusWrapper)
                    textViews.clear()
                    // Rescans every child after each add; dividers carry LINE_TAG, so they are
                    // left out of the icon list.
                    for (i in 0 until statusWrapper.childCount) {
                        val child = statusWrapper.getChildAt(i)
                        if (child is TextView) {
                            textViews.add(i)
                        }
                        if (child is ImageView && child.tag != LINE_TAG) {
                            imageViews.add(i)
                        }
                    }
                    // After the first entry there is only one text, so that row stays pinned to
                    // the parent top and gets no divider; return@forEach skips to the next entry.
                    if (textViews.size < 2 || imageViews.size < 2) return@forEach
                    // The last two texts are the newly added row and the one before it; the new
                    // row is placed 10dp below the previous row.
                    val preTextId = statusWrapper.getChildAt(textViews[textViews.size - 1]).id
                    val postTextId = statusWrapper.getChildAt(textViews[textViews.size - 2]).id
                    constraintSet.connect(preTextId, ConstraintSet.TOP, postTextId, ConstraintSet.BOTTOM, DensityUtils.dp(10f))
                    constraintSet.applyTo(statusWrapper)

                    // The newest icon is passed as preImg and the previous icon as postImg, so the
                    // line runs from the previous icon's bottom to the new icon's top.
                    addDividerLine(
                        statusWrapper.context,
                        statusWrapper,
                        statusWrapper.getChildAt(imageViews[imageViews.size - 1]),
                        statusWrapper.getChildAt(imageViews[imageViews.size - 2])
                    )
                }

            }

        }
    }

    /**
     * Width is 1dp and height 0 (match constraint), so the height stretches between the top and
     * bottom constraints set below.
     */
    private fun addDividerLine(context: Context, parent: ConstraintLayout, preImg: View, postImg: View) {
        val view = ImageView(context).apply {
            // The tag is what the child scan in bindMainSection uses to skip this view.
            this.tag = LINE_TAG
            this.background = ColorDrawable(Color.parseColor("#DDDDDD"))
            this.id = View.generateViewId()
            this.layoutParams = ConstraintLayout.LayoutParams(DensityUtils.dp(1f), 0)
        }
        parent.addView(view)
        ConstraintSet().apply {
            clone(parent)
            connect(view.id, ConstraintSet.LEFT, preImg.id, ConstraintSet.LEFT)
            connect(view.id, ConstraintSet.RIGHT, preImg.id, ConstraintSet.RIGHT)
            connect(view.id, ConstraintSet.TOP, postImg.id, ConstraintSet.BOTTOM)
            connect(view.id, ConstraintSet.BOTTOM, preImg.id, ConstraintSet.TOP)
        }.applyTo(parent)
    }

    private fun addStatusItem(parent: ConstraintLayout, data: Triple<String, String, Int>) {
        // third maps 1 to UNABLE, 2 to ENABLE and anything else to NORMAL. The status config
        // supplies text size (first), text colour (second) and icon placeholder (third).
        val status = when (data.third) {
            1 -> {
                STATUS.UNABLE
            }

            2 -> {
                STATUS.ENABLE
            }

            else -> {
                STATUS.NORMAL
            }
        }
        val imageView = ImageView(parent.context).apply {
            this.id = View.generateViewId()
            this.layoutParams = ConstraintLayout.LayoutParams(DensityUtils.dp(12f), DensityUtils.dp(12f))
            this.scaleType = ImageView.ScaleType.CENTER
        }
        // data.first is the icon URL, shown with the placeholder chosen by status.
        ImageLoader2.loadWithPlaceholder(parent.context, data.first, imageView, status.config.third)
        parent.addView(imageView)

        val textView = TextView(parent.context).apply {
            this.id = View.generateViewId()
            // MATCH_CONSTRAINT width fills the space between the icon and the parent's right edge;
            // longer text is cut after two lines with an ellipsis.
            this.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            this.maxLines = 2
            this.ellipsize = TextUtils.TruncateAt.END
            this.text = data.second
            setTextColor(status.config.second)
            textSize = status.config.first.toFloat()
        }
        parent.addView(textView)
        // The icon is centred vertically on its text by tying its top and bottom to the text's,
        // with a left margin of minus 4dp.
        ConstraintSet().apply {
            clone(parent)
            connect(imageView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, -DensityUtils.dp(4f))
            connect(imageView.id, ConstraintSet.TOP, textView.id, ConstraintSet.TOP)
            connect(imageView.id, ConstraintSet.BOTTOM, textView.id, ConstraintSet.BOTTOM)
            connect(imageView.id, ConstraintSet.RIGHT, textView.id, ConstraintSet.LEFT)
        }.applyTo(parent)

        // Each text starts pinned to the parent top; for every row after the first,
        // bindMainSection then moves it below the previous text.
        ConstraintSet().apply {
            clone(parent)
            connect(textView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(textView.id, ConstraintSet.LEFT, imageView.id, ConstraintSet.RIGHT, DensityUtils.dp(12f))
            connect(textView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }.applyTo(parent)
    }


    /**
     * Splits whole seconds into minutes and seconds, each zero-padded to two digits: 65 gives
     * "01:05", and 6000 gives "100:00", since minutes are not capped.
     */
    private fun formatDuration(i: Int): String {
        val minutes = i / 60
        val seconds = i % 60

        val sb = StringBuilder()

        if (minutes < 10) {
            sb.append("0")
        }
        sb.append(minutes.toString())
        sb.append(":")
        if (seconds < 10) {
            sb.append("0")
        }
        sb.append(seconds.toString())
        return sb.toString()
    }

    private fun bindFooter(view: View, data: BookingAssignInfoV2) {

        val footer = view.findViewById<ConstraintLayout>(R.id.new_booking_foot_container)
        // Shown only when ruleInfo has both a non-blank linkText and a non-blank linkUrl; title
        // and msg may be empty.
        footer.visibility = (if (data.ruleInfo != null && !data.ruleInfo?.linkText.isNullOrBlank() && !data.ruleInfo?.linkUrl
                .isNullOrBlank()
        ) View.VISIBLE else View.GONE)

        if (footer.visibility != View.VISIBLE) return 

        footer.findViewById<TextView>(R.id.new_booking_foot_title).text = data.ruleInfo?.title

        footer.findViewById<TextView>(R.id.new_booking_foot_rule_notice).text = data.ruleInfo?.msg
        val footerRule = footer.findViewById<TextView>(R.id.new_booking_foot_rule)
        footerRule.text = data.ruleInfo?.linkText
        // Casts the view's context to Activity to open the rule page, passing linkUrl from the
        // data captured at bind time.
        footerRule.setOnClickListener {
            (footerRule.context as Activity).let { con ->
                EsFusionWebActivity.launch(con, data.ruleInfo?.linkUrl, "")
            }
        }

    }

    private fun bindBody(view: View, data: BookingAssignInfoV2) {
        val body = view.findViewById<ConstraintLayout>(R.id.new_booking_body_container)
        // Shown only when rightList has at least one entry.
        body.visibility = (if (data.rightInfo != null && !data.rightInfo?.rightList.isNullOrEmpty()) View.VISIBLE else View.GONE)
        if (body.visibility != View.VISIBLE) return 

        body.findViewById<TextView>(R.id.new_booking_body_title).text = data.rightInfo?.title
        body.findViewById<RecyclerView>(R.id.new_booking_body_right_list).apply {
            this.layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            this.adapter = RightListAdapter(data.rightInfo?.rightList)
            // Example: two or more rights get a 92dp list, one right gets 60dp.
            this.layoutParams.height = DensityUtils.dp(if ((data.rightInfo?.rightList?.size ?: 0) >= 2) 92f else 60f)
            // Adds the decoration only once, so rebinding the reused card doesn't stack dividers.
            if (this.itemDecorationCount == 0) this.addItemDecoration(
                BookingDividerDecoration(
                    ContextCompat.getDrawable(this.context, R.drawable.right_count_divider)!!
                )
            )
        }


    }


    private fun startLoading(imageview: ImageView) {
    }
    
    fun stopLoading(loading: ImageView) {
    }


    /**
     * Reserves divide's intrinsic width to the right of every item except the last and draws the
     * drawable in that gap.
     */
    class BookingDividerDecoration(val divide: Drawable) : RecyclerView.ItemDecoration() {
        override fun onDrawOver(c: android.graphics.Canvas, parent: RecyclerView, state: RecyclerView.State) {

            // Stops one short of childCount, so no divider is drawn after the last visible child.
            for (i in 0 until parent.childCount - 1) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams

                // Calculate the top and bottom of the dividers
                val top = child.top - params.topMargin
                val bottom = child.bottom + params.bottomMargin

                // Calculate the left and right of the dividers
                val right = child.right + params.rightMargin
                // Here left ends up as the gap's far edge: the bounds run from right to right plus
                // the drawable's width.
                val left = right + divide.intrinsicWidth

                // the key operation to draw the dividers between items
                divide.setBounds(right, top, left, bottom)
                divide.draw(c)
            }
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            // Index of the last adapter item; with no adapter it equals position, so no offset is
            // added.
            val itemCount = parent.adapter?.itemCount?.minus(1) ?: position

            // Example: with 3 items, positions 0 and 1 get the divider width and position 2 gets
            // 0.
            val divider = if (itemCount != position) divide.intrinsicWidth else 0
            outRect.set(0, 0, divider, 0)
        }
    }

    companion object {
        const val LINE_TAG = "line"
        /**
         * Inflates a fresh rights view from its own layout on each call, so adding the decoration
         * without a count check puts just one on it.
         */
        public fun createRightList(context: Context, c: RightInfoList?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.new_booking_right_list_layout, null)
            // Visibility here comes from the inflated layout, not from c; a null c leaves the
            // title null and gives the adapter a null list.
            if (view.visibility == View.VISIBLE) {
                view.findViewById<TextView>(R.id.new_booking_body_title).text = c?.title

                view.findViewById<RecyclerView>(R.id.new_booking_body_right_list).apply {
                    this.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    this.adapter = RightListAdapter(c?.rightList)
                    this.layoutParams.height = DensityUtils.dp(if ((c?.rightList?.size ?: 0) >= 2) 92f else 60f)
                    this.addItemDecoration(
                        BookingDividerDecoration(
                            ContextCompat.getDrawable(context, R.drawable.right_count_divider)!!
                        )
                    )
                }
            }
            return view
        }
    }


}
