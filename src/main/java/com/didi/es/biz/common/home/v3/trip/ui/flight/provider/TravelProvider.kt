/*
 * Binds one travel-requisition entry of a multi-type list to its card layout. convert casts the
 * entity to TripDataTravelBean and fills the header texts. For each of six optional services it
 * then shows or hides a TripTravelItemLayout, gives the service bean an icon and a click listener
 * that routes through JumpRouter, and collects the shown layouts. It also fills an order list,
 * restores the card's expanded or collapsed state from a map on the bean keyed by requisitionId,
 * and wires the toggle and whole-card clicks. The card click leads to openTripDetail, which picks
 * a web page or a native detail screen.
 */
package com.didi.es.biz.common.home.v3.trip.ui.flight.provider

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.didi.es.biz.common.WebUrls
import com.didi.es.biz.common.home.v3.JumpRouter
import com.didi.es.biz.common.home.v3.JumpTarget
import com.didi.es.biz.common.home.v3.schedule.ScheduleDetailActivity
import com.didi.es.biz.common.home.v3.trip.model.TripDataEntity
import com.didi.es.biz.common.home.v3.trip.model.TripDataTravelBean
import com.didi.es.biz.common.home.v3.trip.ui.flight.TripOrderListAdapter
import com.didi.es.biz.common.home.v3.trip.ui.widget.TripTravelItemLayout
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.psngr.es.biz.common.R
import com.didi.es.psngr.esbase.activity.EsActivityManager
import com.didi.es.psngr.esbase.extension.formatColor
import com.didi.es.psngr.esbase.util.AnimUtil
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didichuxing.security.safecollector.pageParams
import com.google.android.flexbox.FlexboxLayout

/**
 * des : 差旅
 */
class TravelProvider : BaseItemProvider<TripDataEntity>() {

    /**
     * Request code passed to EsFusionWebActivity.launchForResult in openTripDetail; the native
     * branch there passes the same value 5 as a literal.
     */
    val requestCode = 5

    override fun c(): Int {
        return 4
    }

    override fun d(): Int {
        // Layout inflated for this card; every view id looked up in convert must exist in it.
        return R.layout.module_trip_provider_travel
    }

    override fun convert(helper: BaseViewHolder, data: TripDataEntity) {
        // The cast throws ClassCastException if an entity of another class reaches this provider,
        // so only TripDataTravelBean items may be routed here.
        val tripBean = data as TripDataTravelBean
        val title = "差旅 {|} ${tripBean.title}"
        // The title carries a {|} marker and is handed to formatColor with a single gray color;
        // the result is what the title view shows.
        val titleString = title.formatColor(
                textColorList = listOf(
                ResourceUtil.getColor(R.color.gray_E5E5E5)
        ))
        // Widths are capped before the text is set, so long titles and allowance lines stay within
        // the screen width minus fixed side space.
        setTitleMaxWidth(helper.getView(R.id.module_trip_provider_travel_title))
        setTimeMaxWidth(helper.getView(R.id.module_trip_provider_travel_time))
        // The allowance text fills the time view, and the detail label is hidden whenever
        // allowance is null or empty; the reason view is hidden on the same rule.
        helper.setText(R.id.module_trip_provider_travel_title, titleString)
                .setText(R.id.module_trip_provider_travel_status, tripBean.statusName)
                .setText(R.id.module_trip_provider_travel_time, tripBean.allowance)
                .setText(R.id.module_trip_provider_travel_detail, "详情")
                .setGone(R.id.module_trip_provider_travel_detail, TextUtils.isEmpty(tripBean.allowance))
                .setText(R.id.module_trip_provider_travel_reason, tripBean.reason)
                .setGone(R.id.module_trip_provider_travel_reason, TextUtils.isEmpty(tripBean.reason))

        // 创建所有需要使用的View, itemView 分别为 酒店预定，机票预定，火车票预订，送机，接机，用车
        val hotelView = helper.getView<TripTravelItemLayout>(R.id.module_trip_provider_travel_item_hotel)
        val aerialView = helper.getView<TripTravelItemLayout>(R.id.module_trip_provider_travel_item_air)
        val trainView = helper.getView<TripTravelItemLayout>(R.id.module_trip_provider_travel_item_train)
        val sendView = helper.getView<TripTravelItemLayout>(R.id.module_trip_provider_travel_item_send)
        val pickupView = helper.getView<TripTravelItemLayout>(R.id.module_trip_provider_travel_item_pickup)
        val carView = helper.getView<TripTravelItemLayout>(R.id.module_trip_provider_travel_item_car)


        // Holds only the service layouts made visible in this bind; the toggle listener below
        // captures it and refreshes their line state after expand or collapse.
        val viewList = arrayListOf<TripTravelItemLayout>()
        // 酒店预定 判断null 并展开自布局
        if (tripBean.hotelService != null) {
            hotelView.visibility = View.VISIBLE
            // The icon and listener are stored on the service bean before setTravelItemBean, so
            // the layout takes them from the bean.
            tripBean.hotelService?.setIconResource(R.drawable.module_trip_icon_hotel)
            tripBean.hotelService?.setClickObj(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    JumpRouter.doThing(JumpTarget("book_hotel_page", mapOf("requisitionId" to tripBean.requisitionId, "view" to view)))
                }
            })
            hotelView.setTravelItemBean(tripBean.hotelService)
            viewList.add(hotelView)
        } else {
            hotelView.visibility = View.GONE
        }
        // 航旅 判断null 并展开自布局
        if (tripBean.airService != null) {
            aerialView.visibility = View.VISIBLE
            tripBean.airService?.setIconResource(R.drawable.module_trip_icon_air)
            tripBean.airService?.setClickObj(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // If the air service has no scene schema, the click does nothing. Otherwise
                    // requisitionId is appended as a query pair, e.g. schema "...?a=1" with id 42
                    // becomes "...?a=1&requisitionId=42".
                    val schema = tripBean.airService?.institutionSceneInfo?.schema ?: return
                    var scheme = schema + "&requisitionId=${tripBean.requisitionId}"
                    JumpRouter.doThing(JumpTarget("book_air_page", mapOf("scheme" to scheme, "view" to view)))
                }
            })
            aerialView.setTravelItemBean(tripBean.airService)
            viewList.add(aerialView)
        } else {
            aerialView.visibility = View.GONE
        }
        // 火车 判断null 并展开自布局
        if (tripBean.trainService != null) {
            trainView.visibility = View.VISIBLE
            tripBean.trainService?.setIconResource(R.drawable.module_trip_icon_train)
            tripBean.trainService?.setClickObj(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    JumpRouter.doThing(JumpTarget("book_train_page", mapOf("requisitionId" to tripBean.requisitionId, "view" to view)))
                }
            })
            trainView.setTravelItemBean(tripBean.trainService)
            viewList.add(trainView)
        } else {
            trainView.visibility = View.GONE
        }
        // 送机 判断null 并展开自布局
        (tripBean.deliveryService)?.apply {
            sendView.visibility = View.VISIBLE
            setIconResource(R.drawable.module_trip_icon_air_send)
            // toJson is evaluated here, at bind time, so the listener sends the JSON string
            // produced when the card was bound, not when it is clicked.
            setClickObj(createUseCarClickListener(tripBean, tripBean.deliveryService?.toJson()))
            sendView.setTravelItemBean(tripBean.deliveryService)
            viewList.add(sendView)
        } ?: run {
            sendView.visibility = View.GONE
        }
        // 接机 判断null 并展开自布局
        if (tripBean.pickUpService != null) {
            pickupView.visibility = View.VISIBLE
            tripBean.pickUpService?.setIconResource(R.drawable.module_trip_icon_air_pickup)
            tripBean.pickUpService?.setClickObj(createUseCarClickListener(tripBean, tripBean.pickUpService?.toJson()))
            pickupView.setTravelItemBean(tripBean.pickUpService)
            viewList.add(pickupView)
        } else {
            pickupView.visibility = View.GONE
        }
        // 用车 判断null 并展开自布局
        if (tripBean.cityService != null) {
            carView.visibility = View.VISIBLE
            tripBean.cityService?.setIconResource(R.drawable.module_trip_icon_car)
            tripBean.cityService?.setClickObj(createUseCarClickListener(tripBean, tripBean.cityService?.toJson()))
            carView.setTravelItemBean(tripBean.cityService)
            viewList.add(carView)
        } else {
            carView.visibility = View.GONE
        }

        // 调整 只有 送机 接机 用车 marginTop调整
        val flexLayout = helper.getView<FlexboxLayout>(R.id.module_trip_provider_travel_item_flex2)
        // The flex2 container gets a 2 dp top padding when any hotel, air or train service is
        // present, and none when only delivery, pick-up or city services, or nothing, are shown.
        if (tripBean.hotelService != null || tripBean.airService != null || tripBean.trainService != null) {
            flexLayout.setPadding(0, DimenUtil2.dp2px(2), 0, 0)
        } else {
            flexLayout.setPadding(0, 0, 0, 0)
        }
        // 订单
        val listView = helper.getView<RecyclerView>(R.id.module_trip_provider_travel_list_recycler)
        // A new layout manager and TripOrderListAdapter are created on every bind, so the list
        // shows exactly tripBean.orderList with no rows left from a previously bound item.
        listView.layoutManager = LinearLayoutManager(context)
        val orderAdapter = TripOrderListAdapter()
        listView.adapter = orderAdapter
        orderAdapter.addData(tripBean.orderList)
        // 下拉布局
        var contentLayout = helper.getView<LinearLayout>(R.id.module_trip_provider_travel_content)
        var downIconView = helper.getView<ImageView>(R.id.module_trip_provider_travel_down_icon)
        var downIconLayout = helper.getView<FrameLayout>(R.id.module_trip_provider_travel_down_icon_layout)
        // The open state lives in a map on the bean keyed by requisitionId, so it outlasts view
        // recycling; requisitionId must be non-null here when the map exists, or !! throws.
        val openStatus = tripBean.travelItemOpenStatus?.get(tripBean.requisitionId!!)
        // First bind of this requisition: record it as collapsed, hide the content and turn the
        // arrow from 180 to 0 degrees.
        if (openStatus == null) {
            tripBean.travelItemOpenStatus?.put(tripBean.requisitionId!!, false)
            AnimUtil.rotate(downIconView, animStartRotation = 180f, animEndRotation = 0f)
            contentLayout.visibility = View.GONE
        } else {
            // Later binds replay the stored state: open means content visible and arrow ending at
            // 180 degrees, closed means hidden and arrow ending at 0.
            AnimUtil.rotate(
              downIconView
              ,animStartRotation = if (openStatus) 0f else 180f
              ,animEndRotation =  if (openStatus) 180f else 0f
            )
            contentLayout.visibility = if (openStatus) View.VISIBLE else View.GONE
        }

        downIconLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The new state is the opposite of what is on screen, not of the map, so the
                // toggle still works when the map is null and nothing was stored.
                val open = contentLayout.visibility != View.VISIBLE
                contentLayout.visibility = if (open) View.VISIBLE else View.GONE
                tripBean.travelItemOpenStatus?.put(tripBean.requisitionId!!, open)
                AnimUtil.rotate(downIconView, animStartRotation = if (open) 0f else 180f, animEndRotation = if(open) 180f else 0f)
                // requestLayout and the adjustLineViewStatus loop follow the visibility change, so
                // the card resizes and each shown service updates its lines for the new state.
                contentLayout.requestLayout()
                for (layout in viewList){
                    layout.adjustLineViewStatus()
                }
            }
        })
        // Tapping anywhere else on the card opens the detail screen; the arrow area has its own
        // listener.
        helper.itemView.setOnClickListener(createItemClickListener(tripBean))
    }

    private fun createItemClickListener(tripBean: TripDataTravelBean): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                openTripDetail(tripBean)
            }
        }
    }


    /**
     * Shared by delivery, pick-up and city services; all three jump to the same page with the
     * budget center id and name, requisitionId and that service's JSON.
     */
    private fun createUseCarClickListener(tripBean: TripDataTravelBean, moduleJson: String?): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                JumpRouter.doThing(JumpTarget(
                        "travel_use_car_page",
                        mapOf(
                                "budgetId" to tripBean.budgetCenterId,
                                "budgetName" to tripBean.budgetCenterName,
                                "requisitionId" to tripBean.requisitionId,
                                "moduleJson" to moduleJson
                        )))
            }
        }
    }

    private fun setTitleMaxWidth(textView: TextView) {
        // Max width is screen width minus 118 dp; e.g. a 1080 px screen where dp2px(118) gives 354
        // px leaves 726 px for the title.
        textView.maxWidth = pageParams.getScreenWidth() -
                DimenUtil2.dp2px(118)
    }

    private fun setTimeMaxWidth(textView: TextView) {
        // Same rule with 88 dp reserved, so the time line may be 30 dp wider than the title.
        textView.maxWidth = pageParams.getScreenWidth() -
                DimenUtil2.dp2px(88)
    }

    /**
     * Opens the detail from the current foreground activity. It returns silently when there is no
     * current activity, it is finishing, or the bean is not a travel scene; any exception is
     * caught and printed, so a failed launch never reaches the click handler.
     */
    private fun openTripDetail(seriocaBean: TripDataTravelBean) {
        try {
            val activityTracker = EsActivityManager.getInstance()
            val context = activityTracker.currentActivity ?: return
            if (context.isFinishing) {
                return
            }
            if (!seriocaBean.isTravelScene) {
                return
            }
            // showH5 equal to "1" opens the web trip page for a result with query
            // "id=<requisitionId>"; any other value, null included, opens ScheduleDetailActivity.
            if (seriocaBean.showH5 == "1") {
                EsFusionWebActivity.launchForResult(
                        context, WebUrls.TRIP_INFO_URL, "", true,
                        "id=" + seriocaBean.requisitionId, requestCode)
            } else {
                ScheduleDetailActivity.launch(context, seriocaBean.requisitionId, 5)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
