/*
 * Binds a flight-order trip entity into the itinerary card layout for a multi-type
 * BaseItemProvider adapter. convert casts the entity to TripDataOrderBean and fills the card's
 * text views from its flightOrderDetail. It then binds the passenger row, installs a click
 * listener, inserts an optional recommend view into the ConstraintLayout root, and sets the card
 * background from the flight change info. Holders are recycled, so each bind sets visibility
 * explicitly on both branches and removes any recommend view left from an earlier bind before
 * adding a new one.
 */
package com.didi.es.biz.common.home.v3.trip.ui.flight.provider

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.didi.es.base.util.ObjectUtil
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.view.RemindFlightItemView
import com.didi.es.biz.common.home.v3.recommend.EntranceType
import com.didi.es.biz.common.home.v3.recommend.RecommendViewFactory
import com.didi.es.biz.common.home.v3.trip.model.TripDataEntity
import com.didi.es.biz.common.home.v3.trip.model.TripDataFlightBean
import com.didi.es.biz.common.home.v3.trip.model.TripDataOrderBean
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.util.DimenUtil2 as DimenUtil
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.psngr.esbase.util.SpanUtils

import java.text.MessageFormat

class FlightOrderProvider : BaseItemProvider<TripDataEntity>() {
    private companion object {
        /**
         * Marks the dynamically added recommend view so that a later bind on a recycled holder can
         * find it by tag and remove it.
         */
        const val RECOMMEND_VIEW_TAG = "flight_recommend_view"
    }

    /**
     * The adapter routes entities of view type 3 to this provider.
     */
    override val itemViewType: Int
        get() = 3

    override val layoutId: Int
        get() = R.layout.layout_itinerary_reminder_body_flight

    override fun convert(helper: BaseViewHolder, item: TripDataEntity) {
        // The cast throws if any other TripDataEntity subtype reaches this provider.
        // flightOrderDetail may be null, so every read below is null-safe.
        val flightBean = (item as TripDataOrderBean).flightOrderDetail
        helper.setText(R.id.travel_flight_time, flightBean?.showTime)
        helper.setText(R.id.travel_flight, flightBean?.showTitle)
        helper.setText(
            R.id.travel_flight_order_status,
            flightBean?.statusValue
        )
        // black_333333 is passed as the fallback colour next to the bean's statusColor.
        DimenUtil.setTextColor(
            helper.getView(R.id.travel_flight_order_status),
            flightBean?.statusColor,
            ResourceUtil.getColor(R.color.black_333333)
        )
        helper.setText(R.id.travel_flight_departure_time, flightBean?.departureTime)
        helper.setText(R.id.travel_flight_arrival_time, flightBean?.arrivalTime)
        helper.setText(R.id.travel_flight_name, flightBean?.airlineSimpleName)
        // Joins the airport short name and terminal with no separator, skipping empty parts. For
        // example, name "X" and terminal "T2" give "XT2"; if both are empty the text is empty.
        val tempDptAirport = StringBuilder()
        if (!TextUtils.isEmpty(flightBean?.departureAirportSimpleName)) {
            tempDptAirport.append(flightBean?.departureAirportSimpleName)
        }
        if (!TextUtils.isEmpty(flightBean?.departureTerminal)) {
            tempDptAirport.append(
                flightBean?.departureTerminal
            )
        }
        helper.setText(
            R.id.travel_flight_departure_airport, tempDptAirport.toString()
        )
        val tempArrAirport = StringBuilder()
        if (!TextUtils.isEmpty(flightBean?.arrivalAirportSimpleName)) {
            tempArrAirport.append(flightBean?.arrivalAirportSimpleName)
        }
        if (!TextUtils.isEmpty(flightBean?.arrivalTerminal)) {
            tempArrAirport.append(flightBean?.arrivalTerminal)
        }
        helper.setText(
            R.id.travel_flight_arrival_airport, tempArrAirport.toString()
        )
        val costDays = flightBean?.costDays
        // For example, costDays 1 yields "+1". Null or 0 yields an empty string, which also clears
        // text left by a previously bound item.
        val timeCost: String = if (costDays != null && costDays != 0) {
            "+" + costDays
        } else {
            ""
        }
        helper.setText(
            R.id.travel_flight_cost_time, timeCost
        )
        helper.setText(R.id.travel_flight_name, flightBean?.airlineSimpleName)
        val flightChangeInfo = flightBean?.flightChangeInfo
        // When the change info has an original flight number, the current number is followed by
        // the original one in parentheses. Otherwise only the current number is shown. Both cases
        // use the same highlight colour.
        if (flightChangeInfo != null && !TextUtils.isEmpty(flightChangeInfo.flightNumber)) {
            helper.setText(
                R.id.travel_flight_number, SpanUtils.highlightText(
                    "{" + flightBean?.flightNumber + "}（原航班:" + flightChangeInfo.flightNumber + "）",
                    true, "#2BAAEA"
                )
            )
        } else {
            helper.setText(
                R.id.travel_flight_number, SpanUtils.highlightText(
                    "{" + flightBean?.flightNumber + "}", true,
                    "#2BAAEA"
                )
            )
        }
        // The agent label shows only when bookingType is exactly 1. Null or any other value sets
        // it gone.
        if (flightBean?.bookingType == null || flightBean.bookingType != 1) {
            helper.setGone(R.id.text_book_type, true)
        } else {
            helper.setVisible(R.id.text_book_type, true)
            helper.setText(
                R.id.text_book_type, ResourceUtil.getString(R.string.es_agent)
            )
        }
        // The passenger row is bound only when flight detail exists.
        if (flightBean != null) {
            bindPassengerNames(flightBean, helper)
        }
        // A new listener is created on each bind, so a tap always uses the bean bound last.
        helper.itemView.setOnClickListener(FlightOrderClickListener(flightBean))
        // The factory is called on every bind. The old tagged view is removed before a non-null
        // result is attached, so recycled holders never stack copies.
        val recommendView = RecommendViewFactory.createRecommendView(
            context,
            flightBean?.travelId,
            flightBean?.recommendInfoModel,
            EntranceType.Flight,
            false
        )
        (helper.itemView as? ViewGroup)?.let { root ->
            root.findViewWithTag<View>(RECOMMEND_VIEW_TAG)?.let { root.removeView(it) }
        }
        if (recommendView != null) {
            // This assumes the layout root is a ConstraintLayout. The constraints place the view
            // below text_people_names and above guidLineBottom, spanning from travel_flight_icon
            // to travel_flight_info_bg.
            val rootLayout = helper.itemView as ConstraintLayout
            // ConstraintLayout resolves constraints by view id, so the new child needs a unique
            // id.
            recommendView.id = View.generateViewId()
            recommendView.tag = RECOMMEND_VIEW_TAG
            rootLayout.addView(recommendView)
            // addView without params gives the child ConstraintLayout's default params, so this
            // cast holds.
            val kidLayoutParams =
                recommendView.layoutParams as ConstraintLayout.LayoutParams
            kidLayoutParams.constrainedWidth = true
            kidLayoutParams.startToStart = R.id.travel_flight_icon
            kidLayoutParams.endToEnd = R.id.travel_flight_info_bg
            kidLayoutParams.topToBottom = R.id.text_people_names
            kidLayoutParams.bottomToTop = R.id.guidLineBottom
            kidLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            kidLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The margins are top 12dp and right 16dp, with zero left and bottom.
            kidLayoutParams.setMargins(0, DimenUtil.dp(12), DimenUtil.dp(16), 0)
            recommendView.layoutParams = kidLayoutParams
        }
        bindChangeInfoBackground(helper, flightBean)
        // The 12dp bottom gap between cards is reapplied on every bind. This requires the item
        // view to be laid out inside a RecyclerView.
        val params = helper.itemView.layoutParams as RecyclerView.LayoutParams
        params.bottomMargin = DimenUtil.dp(12)
        helper.itemView.layoutParams = params
    }

    /**
     * 航班变更信息需要添加字体渐变背景和标题内容
     *
     * @param holder 容器
     * @param bean tripdata数据
     */
    private fun bindChangeInfoBackground(
        holder: BaseViewHolder,
        bean: TripDataFlightBean?
    ) {
        val container = holder.itemView
        val flightChangeInfo = bean?.flightChangeInfo

        //处理航班行程cover以下的标题内容文案
        if (!ObjectUtil.isNull(bean) && !ObjectUtil.isNull(flightChangeInfo) && !TextUtils.isEmpty(flightChangeInfo!!.title)) {
            // The fill is a top-to-bottom gradient over the colours supplied by the change info.
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, flightChangeInfo.colors
            )
            // The change title and subtitle are made visible here because the else branch hides
            // them on recycled holders.
            holder.setGone(R.id.tvFlightChangeInfoTitle, false)
            holder.setGone(R.id.tvFlightChangeInfoSubTitle, false)
            holder.setText(
                R.id.tvFlightChangeInfoTitle,
                flightChangeInfo.title
            ).setText(
                R.id.tvFlightChangeInfoSubTitle,
                flightChangeInfo.subTitle
            )
            //航班行程时间覆盖的时间
            val startTime = holder.getView<TextView>(
                R.id.travel_flight_plan_start_time
            )
            val endTime = holder.getView<TextView>(
                R.id.travel_flight_plan_arrival_time
            )
            // Fills the planned departure and arrival views from the change info's times and day
            // offset.
            RemindFlightItemView.bindPlanTime(
                startTime, endTime, flightChangeInfo.departureTime,
                flightChangeInfo.arrivalTime,
                flightChangeInfo.costDays
            )
            // Both branches draw the same 0.5dp gray border and 8dp corners, so only the fill
            // differs.
            drawable.setStroke(
                DimenUtil.dp(0.5f).toInt(),
                ResourceUtil.getColor(R.color.gray_E5E5E5)
            )
            drawable.cornerRadius = DimenUtil.dp(8).toFloat()
            container.background = drawable
        } else {
            // Two zero (transparent) colours leave only the border visible when there is no titled
            // change info.
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0, 0)
            )
            holder.setGone(R.id.tvFlightChangeInfoTitle, true)
            holder.setGone(R.id.tvFlightChangeInfoSubTitle, true)
            drawable.setStroke(
                DimenUtil.dp(0.5f).toInt(),
                ResourceUtil.getColor(R.color.gray_E5E5E5)
            )
            drawable.cornerRadius = DimenUtil.dp(8).toFloat()
            container.background = drawable
        }
    }

    /**
     * With no passenger names, the row falls back to showSubTitle after the label, or is hidden if
     * that is empty too. Otherwise at most two names are shown, and a count label appears when
     * there are more than two.
     */
    private fun bindPassengerNames(
        bean: TripDataFlightBean,
        helper: BaseViewHolder
    ) {
        val passengerNames = bean.passengerNameList
        if (passengerNames == null || passengerNames.isEmpty()) {
            helper.setGone(R.id.text_people_names_more, true)
            if (!TextUtils.isEmpty(bean.showSubTitle)) {
                helper.setText(
                    R.id.text_people_names,
                    SpanUtils.colorText(
                        "{乘机人  }" + bean.showSubTitle,
                        "#999999"
                    )
                ).setVisible(R.id.text_people_names, true)
            } else {
                helper.setGone(R.id.text_people_names, true)
            }
        } else {
            val tvMore = helper.getView<TextView>(R.id.text_people_names_more)
            if (passengerNames.size > 2) {
                tvMore.visibility = View.VISIBLE
                // The count is the full list size. For example, 3 names give the label with 3,
                // while the row lists only the first two.
                tvMore.text = MessageFormat.format("等{0}人", passengerNames.size)
            } else {
                tvMore.visibility = View.GONE
            }
            // Only the first two passenger names are shown
            val passengerSb = StringBuilder("{乘机人  }")
            // The loop appends names[0], then a separator and names[1], and breaks. For example,
            // ["A","B","C"] gives "A、B" after the label, while ["A"] gives "A" with no separator,
            // because index 0 is already the last.
            var i = 0
            val size = passengerNames.size
            while (i < size) {
                passengerSb.append(passengerNames[i])
                // Breaking right after the second name keeps a separator from trailing the text.
                if (i >= 1)
                    break
                if (i < passengerNames.size - 1) {
                    passengerSb.append("、")
                }
                i++
            }
            val tv = helper.getView<TextView>(R.id.text_people_names)
            tv.visibility = View.VISIBLE
            tv.text = SpanUtils.colorText(passengerSb.toString(), "#999999")
        }
    }

}
