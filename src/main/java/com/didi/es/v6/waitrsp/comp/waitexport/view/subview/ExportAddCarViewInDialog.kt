/*
 * Shows a card of estimate items that can be added to an order waiting for a reply, tracks which
 * product categories are chosen, and submits them as an add-car request. Selection lives in a set
 * of product categories, and every refresh writes that set back onto each item's isChecked flag
 * before handing the info to the adapter. The send button's enabled state is then computed from
 * the refreshed list. bindData must run first, since refreshes do nothing while no estimate info
 * is held. Seat changes and successful orders register one-shot listeners with the wait-reply
 * manager that later dismiss the loading dialog.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.subview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.biz.order.model.anycar.estimate.source.AddCarDataSource
import com.didi.es.biz.order.model.info.reserve.EstimateInfo
import com.didi.es.biz.service.api.BannerService
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.fw.ui.dialog.DialogHelper
import com.didi.es.orderAgent.model.EAnyCarMakeOrder
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.activity.ActivityTracker
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData
import com.didi.es.v6.store.EstimateStoreHolder
import com.didi.es.v6.confirm.comp.comEstimate.widget.EstimateDecorationCallback
import com.didi.es.v6.confirm.comp.comEstimate.widget.EstimateItemDecoration
import com.didi.es.v6.waitrsp.OrderWaitReplyManager
import com.didi.es.v6.waitrsp.comp.waitexport.presenter.ExportAddCarPresenter
import com.didi.es.v6.waitrsp.comp.waitexport.view.adapter.AddCarAdapter
import com.didi.es.v6.waitrsp.comp.waitexport.view.binder.EstimateActionListener
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport
import com.didi.sdk.logging.LoggerFactory

import java.util.HashSet

import org.json.JSONArray
import org.json.JSONObject

class ExportAddCarViewInDialog @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by bindData and null until then; while null, refreshes and price-detail clicks do
     * nothing.
     */
    private var estimateInfo: EstimateInfo? = null
    private var dataSource: AddCarDataSource? = null
    private val logger = LoggerFactory.getLogger("ExportAddCarView")

    /**
     * Optional outer callback: each stage of the add-car request (start, success, fail, error,
     * finish) is forwarded to it after this view's own handling.
     */
    var mOnAddCarListener: HttpCallback2<EAnyCarMakeOrder>? = null

    /**
     * Passed to the adapter on every refresh.
     */
    private var onlyShowRecommend = false
    /**
     * Snapshot of the estimate items from the last refresh; read by the send button, the
     * enabled-state check and the decoration callbacks.
     */
    private var estimateList = listOf<EstimateItemData>()

    fun setOnlyShowRecommend(showRecommend: Boolean) {
        onlyShowRecommend = showRecommend

        // Re-feeds the adapter so the new mode shows at once; before bindData this does nothing.
        refreshEstimateList()
    }

    /**
     * Chosen product categories, the source of truth for selection: each refresh overwrites every
     * item's isChecked from this set. Only a successful order clears it, so selections carry over
     * across bindData calls.
     */
    private val selectSet = HashSet<Int>()

    private var enabled = true
    private val titleView: TextView
    private val subTitleView: TextView
    private val recyclerView: RecyclerView
    private val sendOrderButton: TextView
    private var titleContainer: View? = null
    private val adapter: AddCarAdapter
    private val layoutManager: LinearLayoutManager

    /**
     * Inflates the card into this layout and wires the item listener and the send button; the
     * layout manager and item decoration are attached last.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.esapp_wt_export_anycar_card_layout, this, true)
        titleView = findViewById(R.id.export_anycar_title)
        subTitleView = findViewById(R.id.export_anycar_sub_title)
        recyclerView = findViewById(R.id.export_anycar_recycler_view)
        // The show-all button from the shared layout is always hidden here.
        findViewById<View>(R.id.export_anycar_all_button).visibility = View.GONE
        sendOrderButton = findViewById(R.id.export_anycar_send_order_btn)
        titleContainer = findViewById(R.id.export_anycar_title_container)

        adapter = AddCarAdapter(context, null)
        adapter.setSelectListener(object : EstimateActionListener {
            override fun onCustomServiceClick(item: EstimateItemData?) {
                BaseEventPublisher.getPublisher().publish(ExportAddCarPresenter.CUSTOM_SERVICE_ACTION, item)
            }

            override fun onSelectChanged(item: EstimateItemData?, isShowTipIfEnabled: Boolean) {
                // The item's isChecked already holds its new state and is copied into the set
                // first; the refresh then reapplies the set to every item. For example, unchecking
                // category 7 removes 7, and the refresh clears that item's flag.
                item?.let { itemData ->
                    if (itemData.isChecked) {
                        selectSet.add(itemData.productCategory)
                    } else {
                        selectSet.remove(itemData.productCategory)
                    }

                    refreshEstimateList()
                    logger.debug(
                        "export mSelectSet=%s,itemData=%s %s",
                        selectSet, itemData.carTitle, itemData.productCategory
                    )
                    // Must follow the refresh, which reassigns the estimateList this count is read
                    // from.
                    updateSendButtonState()
                }

            }

            override fun onSeatChange(item: EstimateItemData) {
                handleSeatChange(item)
            }

            override fun onPriceDetailClick(item: EstimateItemData?) {
                if (item == null) return
                if (estimateInfo == null) return

                // Without a price-detail URL there is nothing to open.
                var uri = estimateInfo?.priceDetailUrl ?: ""
                if (TextUtils.isEmpty(uri)) return

                // Adds the item's estimate id, combo type and business id plus the shared trace id
                // to the URL as query parameters.
                uri = Uri.parse(uri).buildUpon()
                    .appendQueryParameter("estimate_id", item.estimateId)
                    .appendQueryParameter("estimate_trace_id", estimateInfo?.estimateTraceId)
                    .appendQueryParameter("combo_type", item.comboType.toString())
                    .appendQueryParameter("business_id", item.businessId.toString())
                    .build().toString()
                EsFusionWebActivity.launch(
                    ActivityTracker.getInstance()?.currentActivity, uri, ""
                )
            }

            override fun onLinkClick(s: String?) {
                // Empty or null links are ignored; onTipLinkClick handles its links the same way.
                if (TextUtils.isEmpty(s)) {
                    return
                }
                EsFusionWebActivity.launch(context as Activity, s, "")
            }

            override fun onTipLinkClick(s: String?) {
                if (TextUtils.isEmpty(s)) {
                    return
                }
                EsFusionWebActivity.launch(context as Activity, s, "")
            }
        })
        sendOrderButton.setOnClickListener {
            // Starts at 1 and is replaced whenever a checked carpool item is met. Each item's JSON
            // gets the value current when it is written, and the final value is sent as the
            // request's seat count. For example, checked [express, carpool with 2 seats] gives
            // express 1, carpool 2, request 2.
            var carpoolSeatNum = 1
            val jsonArray = JSONArray()
            estimateList?.forEach {
                // Only checked items go into the request.
                if (it.isChecked) {
                    // combo type 4 is carpool: the seat count comes from its seat module
                    if (it.comboType == 4) {
                        carpoolSeatNum = it.carpoolSeatModule.selectValue
                    }
                    jsonArray.put(
                        JSONObject().apply {
                            put("require_level", it.requireLevel)
                            put("combo_type", it.comboType)
                            put("product_category", it.productCategory)
                            put("level_type", it.levelType)
                            put("estimate_id", it.estimateId)
                            put("carpool_seat_num", carpoolSeatNum)
                            put("is_selected", it.isSelected)
                            put("business_id", it.businessId)
                        }
                    )
                }
            }

            // Sends the current order id and the chosen items as a JSON array string.
            BannerService().anyCarOrderApi().addAnyCarOrder(
                OrderWaitReplyManager.getInstance().orderId,
                carpoolSeatNum,
                jsonArray.toString(),
                "",
                estimateInfo?.estimateTraceId,
                "",
                1,
                object : HttpCallback2<EAnyCarMakeOrder>() {
                    override fun onSuccess(order: EAnyCarMakeOrder?) {
                        // Empties the set without a refresh, so items keep their isChecked flags
                        // until the next refresh.
                        clearSelectSet()

                        OrderWaitReplyManager.getInstance().run {
                            // The loading dialog shown in onStart stays up until the next
                            // wait-data update, when AddCarTypeCallback dismisses it and
                            // unregisters itself.
                            addWaitDataListener("add_car_type", AddCarTypeCallback)
                            updateSeatNum(1)
                        }

                        mOnAddCarListener?.onSuccess(order)
                    }

                    override fun onFail(order: EAnyCarMakeOrder?) {
                        super.onFail(order)
                        mOnAddCarListener?.onFail(order)
                    }

                    override fun onError(order: EAnyCarMakeOrder?) {
                        super.onError(order)
                        mOnAddCarListener?.onError(order)
                    }

                    override fun onFinish(order: EAnyCarMakeOrder?) {
                        super.onFinish(order)
                        mOnAddCarListener?.onFinish(order)

                        // The usage report is sent only when a response object exists, and it
                        // carries that response's error code.
                        order?.let {
                            CarHailingWaitReport.instance().anycarAddUse(
                                CarHailingWaitReport.POSITION_DIALOG, it.errcode
                            )
                        }
                    }

                    override fun onStart() {
                        super.onStart()
                        // Loading is shown before the outer listener is told of the start.
                        DialogHelper.showLoading(R.string.es_app_call_car_loading)
                        mOnAddCarListener?.onStart()
                    }
                })

        }
        // vertical scrolling is turned off for this list
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically() = false
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        setupItemDecoration()
    }

    fun setTitleContainerVisible(visiable: Boolean) {
        titleContainer?.visibility = if (visiable) View.VISIBLE else View.GONE
    }

    /**
     * Shows loading, passes the item's selected seat count to the wait-reply manager and registers
     * SeatChangeCallback. On the next wait-data update that callback shows any error, hides the
     * loading dialog and unregisters itself.
     */
    fun handleSeatChange(itemData: EstimateItemData) {
        DialogHelper.showLoading(R.string.es_app_wait_reply_loading)
        OrderWaitReplyManager.getInstance().run {
            updateSeatNum(itemData.carpoolSeatModule.selectValue)
            addWaitDataListener("on_seat_change", SeatChangeCallback)
        }
    }

    /**
     * Forwarded unchanged to the adapter's display mode.
     */
    fun setLoadStatus(loadStatus: Int) {
        adapter.setDisplayMode(loadStatus)
    }

    fun bindData(dataGetter: AddCarDataSource) {
        dataSource = dataGetter
        titleView.text = dataGetter.title
        subTitleView.text = dataGetter.subTitle

        estimateInfo = dataGetter.estimateInfo

        // Items that arrive checked are added to the set before the refresh, so they stay checked
        // when refreshSelectState overwrites the flags.
        estimateInfo?.let {
            collectSelectedCategories(it)
        }

        refreshEstimateList()

        sendOrderButton.text = dataGetter.sendButtonText
        // Runs after the refresh so the count uses the newly bound list.
        updateSendButtonState()
    }

    fun collectSelectedCategories(mEstimateInfo: EstimateInfo) {
        // Only adds: categories already in the set stay even if this data does not mark them
        // checked.
        mEstimateInfo.estimateData?.forEach {
            if (it.isChecked) {
                selectSet.add(it.productCategory)
            }
        }
    }

    /**
     * Selection is reapplied before the adapter receives the info, so the adapter renders the
     * current checked states.
     */
    fun refreshEstimateList() {
        estimateInfo?.let {
            refreshSelectState(it)
            adapter.setData(it, onlyShowRecommend)
            estimateList = it.estimateData
        }

    }

    fun refreshSelectState(estimateInfo: EstimateInfo) {
        logger.debug("refreshSelectState mSelect=%s", selectSet)
        estimateInfo.estimateData.forEach {
            // Every item whose category is not in the set is unchecked, including items that
            // arrived checked but were never collected.
            if (!selectSet.isNullOrEmpty() && selectSet.contains(it.productCategory)) {
                it.isChecked = true
                logger.debug("export dealSelect productCategory=%s", it.productCategory)
            } else {
                it.isChecked = false
            }

        }
    }

    private fun updateSendButtonState() {
        // For example, two checked items give 2 and enable the button; none disables it.
        val selectedCount = estimateList?.filter { it.isChecked }?.size ?: 0
        sendOrderButton.isEnabled = selectedCount > 0
    }

    private fun clearSelectSet() {
        selectSet.clear()
    }

    fun setupItemDecoration() {
        val context = context

        // Each callback reads estimateList when the decoration asks, so offsets and grouping
        // follow the latest refresh rather than the list at setup time.
        val decorationCallback = object : EstimateDecorationCallback {
            override fun getTopOffset(position: Int): Float {
                return EstimateStoreHolder.getInstance().topOffset(position, estimateList)
            }

            override fun getBottomOffset(position: Int): Float {
                return EstimateStoreHolder.getInstance().bottomOffset(position, estimateList)
            }

            override fun isFirstInGroup(position: Int): Boolean {
                return EstimateStoreHolder.getInstance().isFirstInGroup(position, estimateList)
            }

            override fun isLastInGroup(position: Int): Boolean {
                return EstimateStoreHolder.getInstance().isLastInGroup(position, estimateList)
            }

            override fun hasTopCorner(position: Int): Boolean {
                return EstimateStoreHolder.getInstance().hasTopCorner(position, estimateList)
            }

            override fun hasBottomCorner(position: Int): Boolean {
                return EstimateStoreHolder.getInstance().hasBottomCorner(position, estimateList)
            }

            // Every item gets a 14dp corner radius and the same color for both background entries.
            override fun getCornerRadius(position: Int): Float {
                return DimenUtil2.dp2px(14f)
            }

            override fun getBackgroundColors(position: Int): IntArray = intArrayOf(
                Color.parseColor("#EDF1FA"), Color.parseColor("#EDF1FA")
            )
        }
        // Called once from init.
        recyclerView.addItemDecoration(EstimateItemDecoration(context, decorationCallback))
    }
}
