/*
 * A card view for privilege cards that shows either one highlighted card or a horizontal scrolling
 * list, depending on how many cards the bound CommunicateInfo carries. bindViews looks up the
 * views, sets up the RecyclerView and wires the clicks. bindData then chooses which layout to
 * show, so it relies on bindViews having run first, or the lateinit fields throw. The `cards`
 * field is the same list object the adapter reads, and both click paths end in handleAction.
 * `data` keeps the last bound info so that the single-card click can reach it.
 */
package com.didi.es.v6.waitrsp.comp.communicate.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.es.biz.order.model.info.CommunicateInfo
import com.didi.es.base.util.AppUtils
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.util.EsHighlightUtil
import com.didi.es.psngr.esbase.track.EventTracker
import com.didi.es.v6.waitrsp.comp.communicate.view.LinearItemDecoration
import com.didi.es.v6.waitrsp.comp.predictinfo.TextSpanParser
import com.didi.sdk.util.TextUtil
import com.didi.sdk.util.Utils

class PrivilegeCardView(context: Context) : BaseCard(context) {
    private lateinit var titleView: AppCompatTextView
    private lateinit var subTitleView: AppCompatTextView
    private lateinit var singleCardLayout: ConstraintLayout
    private lateinit var singleCardTitle: AppCompatTextView
    private lateinit var singleCardDesc: AppCompatTextView
    private lateinit var singleCardIcon: AppCompatImageView
    private lateinit var moreCardLayout: RecyclerView
    private var data: CommunicateInfo? = null
    /**
     * The adapter holds this exact instance, so bindData refills it in place and calls
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private val cards = mutableListOf<CommunicateInfo.PrivilegeCardItem>()
    private var cacheKey = ""
    /**
     * Makes the single-card tracking event fire at most once for the life of this view, across
     * repeated bindData calls.
     */
    private var hasReported = false

    override fun bindViews(container: ViewGroup) {
        bgImage = container.findViewById(R.id.wt_communicate_reserve_privileg_bg)
        logoImage = container.findViewById(R.id.wt_communicate_reserve_privileg_logo)
        titleView = container.findViewById(R.id.wt_communicate_reserve_privileg_title)
        subTitleView = container.findViewById(R.id.wt_communicate_reserve_privileg_subtitle)
        singleCardLayout = container.findViewById(R.id.wt_communicate_reserve_privileg_card_single)
        singleCardTitle = container.findViewById(R.id.wt_communicate_reserve_privileg_card_title)
        singleCardDesc = container.findViewById(R.id.wt_communicate_reserve_privileg_card_desc)
        singleCardIcon = container.findViewById(R.id.wt_communicate_reserve_privileg_card_icon)
        moreCardLayout = container.findViewById(R.id.wt_communicate_reserve_privileg_card_list)
        moreCardLayout.run {
            // Horizontal and not reversed, so the cards run left to right.
            layoutManager = LinearLayoutManager(this@PrivilegeCardView.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(LinearItemDecoration(AppUtils.dp(15), AppUtils.dp(4), LinearItemDecoration.Ori.HORIZONTAL))
            // List taps go through the same handleAction as the single-card click, so both paths
            // behave alike.
            adapter = PrivilegeCardAdapter(cards) { card -> handleAction(card) }
            addOnScrollListener(ScrollListener())
        }

        singleCardLayout.setOnClickListener {
            // Drops rapid repeat taps so one action isn't triggered twice.
            if (!Utils.isFastDoubleClick()) {
                // 单卡点击相当于点『更多卡』第一个item
                data?.privilegeInfo?.cardList?.get(0)?.let { card ->
                    handleAction(card)
                }
            }
        }

    }

    override fun layoutId(): Int {
        return R.layout.wt_communicate_reserve_privileg_layout
    }

    /**
     * Rebinds on every call and keeps `info` in `data` for the single-card click listener.
     */
    override fun bindData(info: CommunicateInfo) {
        data = info
        titleView.text = info.privilegeInfo?.title
        subTitleView.text = info.privilegeInfo?.subTitle
        // The subtitle is hidden when its text is empty, so no blank row is left behind.
        AppUtils.setVisible(subTitleView, AppUtils.isNotEmpty(info.privilegeInfo?.subTitle))

        info.privilegeInfo?.cardList.let { cards ->
            if (cards != null && cards.isNotEmpty()) {
                // Example: a list of 1 card shows the single layout; a list of 3 shows the
                // RecyclerView, and getItemCount returns 3.
                if (cards.size == 1) {
                    singleCardLayout.visibility = View.VISIBLE
                    // selectStatus 1 marks the card as selected; any other value, including null,
                    // clears the selection.
                    singleCardLayout.isSelected = cards[0].selectStatus == 1
                    moreCardLayout.visibility = View.GONE

                    // The text is written only when the title is non-empty, so an empty title
                    // keeps whatever an earlier bind set.
                    if (!TextUtil.isEmpty(cards[0].title)) {
                        singleCardTitle.text = TextSpanParser.buildSpannedText(
                            cards[0].title,
                            9, "#FFE9A9"
                        )
                    }

                    if (!TextUtil.isEmpty(cards[0].desc)) {
                        singleCardDesc.text = TextSpanParser.buildSpannedText(
                            cards[0].desc,
                            14, true, "#FFE9A9"
                        )
                    }

                    // If no request manager is returned, the icon is left unchanged.
                    AppUtils.getRequestManager(context)?.let {
                        it.load(cards[0].iconUrl).into(singleCardIcon)
                    }

                    if (!hasReported) {
                        // The event is sent only when trackInfo is present, but the flag below is
                        // set either way, so a bind without trackInfo still uses up the single
                        // report.
                        info.trackInfo?.let {
                            EventTracker.track("server_title", cards[0].title)
                        }
                        hasReported = true
                    }
                } else {
                    singleCardLayout.visibility = View.GONE
                    moreCardLayout.visibility = View.VISIBLE

                    // Clears and refills the shared list, then notifies the adapter so it redraws
                    // from the new contents.
                    this.cards.run {
                        clear()
                        addAll(cards)
                        moreCardLayout.adapter?.notifyDataSetChanged()
                    }
                    // In the list branch only the flag is set, so a later single-card bind in this
                    // view sends no tracking event.
                    if (!hasReported) {
                        hasReported = true
                    }

                }
            } else {
                // A null or empty card list hides both the single layout and the list, leaving
                // only the title and subtitle.
                singleCardLayout.visibility = View.GONE
                moreCardLayout.visibility = View.GONE
            }
        }
    }

    override fun bgResId(): Int {
        return R.drawable.wt_communicate_bg_black
    }

    override fun isScrollable(): Boolean {
        return true
    }

    inner class PrivilegeCardAdapter(
        val cards: List<CommunicateInfo.PrivilegeCardItem>?,
        val callback: (CommunicateInfo.PrivilegeCardItem) -> Unit
    ) : RecyclerView.Adapter<PrivilegeCardViewHolder>() {
        override fun onBindViewHolder(holder: PrivilegeCardViewHolder, position: Int) {
            // getItem is nullable because the list is nullable; for a null item the selection is
            // false and the click does nothing.
            getItem(position).let {
                holder.titleView.text = EsHighlightUtil.highlight(it?.title, 9f, "#FFE9A9")
                AppUtils.getRequestManager(context)?.let { rm ->
                    rm.load(it?.iconUrl).into(holder.iconView)
                }
                holder.itemView.isSelected = it?.selectStatus == 1
                holder.itemView.setOnClickListener { _ ->
                    if (it != null && !Utils.isFastDoubleClick()) {
                        callback(it)
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PrivilegeCardViewHolder {
            return PrivilegeCardViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.wt_communicate_reserve_privileg_card_item_layout, parent, false)
            )
        }

        override fun getItemCount(): Int {
            // A null list counts as zero items, so nothing is drawn.
            return cards?.size ?: 0
        }

        private fun getItem(position: Int) = cards?.get(position)

    }

    /**
     * Both views are looked up once, when the holder is created, and then reused on each bind.
     */
    class PrivilegeCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<AppCompatTextView>(R.id.wt_communicate_reserve_privileg_item_title)
        val iconView = itemView.findViewById<AppCompatImageView>(R.id.wt_communicate_reserve_privileg_item_label)
    }

    class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }
}
