/*
 * A card in the wait-for-reply flow that lets the passenger pick extra car types from an estimate
 * list and send them as an add-car order. bindData stores an AddCarDataSource and copies its
 * texts, and refreshEstimateList gives its EstimateInfo to AddCarAdapter after re-checking items
 * from selectSet. Item clicks update selectSet and whether the send button is enabled, and the
 * send button posts every checked item through sendAnyCarOrder. While an AddCarPopupDialog is
 * open, bindData sends new data to the dialog instead, and dismissing the dialog rebinds the card.
 * Loading spinners opened here are closed by listener objects registered with
 * OrderWaitReplyManager.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.subview

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.component.core.event.BaseEventPublisher
import com.didi.es.base.util.CommonUtil2
import com.didi.es.biz.order.model.AddCarResult
import com.didi.es.biz.order.model.anycar.estimate.source.AddCarDataSource
import com.didi.es.biz.order.model.info.reserve.EstimateInfo
import com.didi.es.biz.service.api.BannerService
import com.didi.es.fw.fusion.EsFusionWebActivity
import com.didi.es.fw.ui.dialog.DialogHelper
import com.didi.es.fw.ui.toast.EsToastHelper
import com.didi.es.orderAgent.model.EAnyCarMakeOrder
import com.didi.es.psngr.R
import com.didi.es.psngr.esbase.http.callback.HttpCallback2
import com.didi.es.psngr.esbase.http.rpc.base.model.ESResult
import com.didi.es.psngr.esbase.util.DimenUtil2
import com.didi.es.psngr.esbase.util.ResourceUtil
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData
import com.didi.es.v6.store.EstimateStoreHolder
import com.didi.es.v6.confirm.comp.comEstimate.widget.EstimateDecorationCallback
import com.didi.es.v6.waitrsp.OrderWaitReplyManager
import com.didi.es.v6.waitrsp.comp.waitexport.presenter.ExportAddCarPresenter
import com.didi.es.v6.waitrsp.comp.waitexport.view.adapter.AddCarAdapter
import com.didi.es.v6.waitrsp.comp.waitexport.view.binder.EstimateActionListener
import com.didi.es.v6.waitrsp.comp.waitexport.view.decoration.CardDividerDecoration
import com.didi.es.v6.waitrsp.comp.waitexport.view.dialog.AddCarPopupDialog
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport
import com.didi.ladder.multistage.view.setHeight
import com.didi.sdk.logging.Logger
import com.didi.sdk.logging.LoggerFactory
import java.util.ArrayList
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONObject

class ExportAddCarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val logger = LoggerFactory.getLogger("ExportAddCarView")

    /**
     * Taken from the data source in bindData; refreshEstimateList and the estimate-detail link
     * read it, and while it is null refreshEstimateList does nothing.
     */
    private var estimateInfo: EstimateInfo? = null

    private var dataSource: AddCarDataSource? = null
    /**
     * The estimateData last handed to the adapter; the send button, its enabled state and the item
     * decoration all read it, and it starts empty so nothing is enabled before the first bind.
     */
    private var estimateList: List<EstimateItemData> = ArrayList()

    /**
     * Passed to adapter.setData; when it hides items, adapter.itemCount can fall below
     * estimateList.size, which is what shows the all button.
     */
    private var onlyShowRecommend = true

    /**
     * Receives each stage of the send request (start, success, error, fail, finish) after this
     * view's own handling of that stage.
     */
    var mOnAddCarListener: HttpCallback2<EAnyCarMakeOrder>? = null

    private val titleView: TextView
    private val subTitleView: TextView
    private val recyclerView: RecyclerView
    private val allButton: TextView
    private val sendOrderButton: TextView
    private val titleContainer: View
    private val adapter: AddCarAdapter
    private val layoutManager: LinearLayoutManager

    /**
     * Non-null only while a popup is open; bindData uses it to choose between updating the card
     * and updating the dialog.
     */
    private var addCarDialog: AddCarPopupDialog? = null
    /**
     * productCategory values of checked items, kept across rebinds so new estimate data gets its
     * checks back; only a successful send clears it.
     */
    private val selectSet = HashSet<Int>()

    private var fullyExpanded = false
    /**
     * Height of the title container in pixels at full expansion.
     */
    private val titleOffset = CommonUtil2.dipToPx(40)

    init {
        LayoutInflater.from(context).inflate(R.layout.esapp_wt_export_anycar_card_layout, this, true)
        titleView = findViewById(R.id.export_anycar_title)
        subTitleView = findViewById(R.id.export_anycar_sub_title)
        recyclerView = findViewById(R.id.export_anycar_recycler_view)
        allButton = findViewById(R.id.export_anycar_all_button)
        allButton.setOnClickListener {
            showAddCarDialog()
        }
        sendOrderButton = findViewById(R.id.export_anycar_send_order_btn)
        titleContainer = findViewById(R.id.export_anycar_title_container)
        adapter = AddCarAdapter(context, null)
        adapter.setSelectListener(object : EstimateActionListener {
            override fun clickItem(data: EstimateItemData?, selected: Boolean) {
                if (data == null) {
                    return
                }
                // The item's own isChecked flag, not the selected argument, decides whether its
                // productCategory joins or leaves selectSet.
                if (data.isChecked) {
                    selectSet.add(data.productCategory)
                } else {
                    selectSet.remove(data.productCategory)
                }
                refreshEstimateList()
                logger.debug("export mSelectSet=%s,itemData=%s %s", selectSet, data.carTitle, data.productCategory)
                updateSendButtonState()
            }

            override fun showCustomerServiceInfo(itemData: EstimateItemData?) {
                BaseEventPublisher.getPublisher().publishEvent(ExportAddCarPresenter.CUSTOM_SERVICE_ACTION, itemData)
            }

            override fun showActionLink(url: String?) {
                if (TextUtils.isEmpty(url)) {
                    return
                }
                // The view must be built with an Activity context, or this cast throws; the same
                // holds for the other web launches here.
                EsFusionWebActivity.launch(context as Activity, url, "")
            }

            override fun clickHeaderIcon(url: String?) {
                if (TextUtils.isEmpty(url)) {
                    return
                }
                EsFusionWebActivity.launch(context as Activity, url, "")
            }

            override fun onChangeCarpoolSeat(itemData: EstimateItemData) {
                changeCarpoolSeat(itemData)
            }

            override fun clickFuncEstimateDetail(data: EstimateItemData?) {
                if (data == null) {
                    return
                }
                // Needs both a bound estimateInfo and a non-empty jumpUrl; the link gets this
                // item's estimate id, combo type and business id plus the trace id of the whole
                // estimate.
                val estimateInfo = estimateInfo ?: return
                val jumpUrl = estimateInfo.jumpUrl
                if (TextUtils.isEmpty(jumpUrl)) {
                    return
                }
                val url = Uri.parse(jumpUrl).buildUpon()
                        .appendQueryParameter("estimate_id", data.estimateId)
                        .appendQueryParameter("estimate_trace_id", estimateInfo.traceId)
                        .appendQueryParameter("combo_type", data.comboType.toString())
                        .appendQueryParameter("business_id", data.businessId.toString())
                        .build().toString()
                EsFusionWebActivity.launch(context as Activity, url, "")
            }
        }
        )
        sendOrderButton.setOnClickListener {
            // One JSON object per checked item; unchecked items are left out of the order.
            val orderBean = JSONArray()
            // Starts at 1 and is overwritten by each checked comboType 4 item, so objects put
            // before that item carry 1 and later ones its value. For checked A (combo 1), B (combo
            // 4, seat 2), C (combo 1): A gets 1, B and C get 2, and the request sends 2.
            var carpoolSeatNum = 1
            estimateList?.forEach { data ->
                if (data.isChecked) {
                    if (data.comboType == 4) {
                        carpoolSeatNum = data.carpoolSeatModule.selectValue // 发拼车预估拓展卡片的选中值
                    }
                    orderBean.put(JSONObject().apply {
                        put("require_level", data?.requireLevel)
                        put("combo_type", data?.comboType)
                        put("product_category", data?.productCategory)
                        put("level_type", data?.levelType)
                        put("estimate_id", data?.estimateId)
                        put("carpool_seat_num", carpoolSeatNum)
                        put("is_selected", data?.isSelected)
                        put("business_id", data?.businessId)
                    })
                }
            }
            // Uses the order id held by OrderWaitReplyManager and the trace id of the current
            // estimate, which may be null if nothing was bound.
            BannerService().createRequest().sendAnyCarOrder(OrderWaitReplyManager.getInstance().orderId, carpoolSeatNum, orderBean.toString(), "", estimateInfo?.traceId, "", 1, object : HttpCallback2<EAnyCarMakeOrder?>() {
                override fun onStart() {
                    super.onStart()
                    DialogHelper.showLoading(R.string.es_app_call_car_loading)
                    mOnAddCarListener?.onStart()
                }

                override fun onSuccess(response: EAnyCarMakeOrder?) {
                    // Clearing selectSet keeps later rebinds from re-checking the sent cars;
                    // AddCarTypeCallback closes the loading shown in onStart once new wait data
                    // arrives, and the seat number returns to 1.
                    clearSelectSetInternal()
                    OrderWaitReplyManager.getInstance()
                            .addWaitDataListener("add_car_type", AddCarTypeCallback)
                    OrderWaitReplyManager.getInstance().updateSeatNum(1)

                    mOnAddCarListener?.onSuccess(response)
                    BaseEventPublisher.getPublisher().publish("reset_wait_rsp_panel_view")
                }

                override fun onError(response: EAnyCarMakeOrder?) {
                    super.onError(response)
                    mOnAddCarListener?.onError(response)
                    // A null error response shows no toast, only the listener call.
                    if (response != null) {
                        EsToastHelper.showToast(response.errmsg)
                    }
                }

                override fun onFail(ex: EAnyCarMakeOrder?) {
                    super.onFail(ex)
                    mOnAddCarListener?.onFail(ex)

                    if (ex != null) {
                        // Error code 3002 gets a confirm dialog with a single acknowledge button;
                        // every other failure gets a toast.
                        if (ex.errcode == 3002) {
                            DialogHelper.showConfirmDialog(ex.errmsg, ResourceUtil.getString(R.string.dialog_btn_i_know) ,false, null)
                        } else {
                            EsToastHelper.showToast(ex.errmsg)
                        }
                    }
                }

                override fun onFinish(ex: EAnyCarMakeOrder?) {
                    super.onFinish(ex)
                    mOnAddCarListener?.onFinish(ex)
                    // 埋点
                    if (ex != null) {
                        // Reported only when a response exists, with its error code.
                        CarHailingWaitReport.instance().anycarAddUse(CarHailingWaitReport.POSITION_MAIN, ex.errcode)
                    }
                }
            })
        }
        // List height follows its content; NonScrollLayoutManager refuses vertical scrolling so
        // the card never scrolls inside itself.
        layoutManager = NonScrollLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        setupItemDecoration()

        // 埋点
        CarHailingWaitReport.instance().anycarShow()
    }

    /**
     * Shows or removes the title container without touching the list.
     */
    fun setTitleContainerVisible(visiable: Boolean) {
        titleContainer.visibility = if (visiable) View.VISIBLE else View.GONE
    }

    /**
     * Shows loading, pushes the item's chosen seat count to OrderWaitReplyManager, then registers
     * SeatChangeCallback, which closes that loading on the next wait data.
     */
    fun changeCarpoolSeat(itemData: EstimateItemData) {
        DialogHelper.showLoading(R.string.es_app_wait_reply_loading)
        OrderWaitReplyManager.getInstance().updateSeatNum(itemData.carpoolSeatModule.selectValue)
        OrderWaitReplyManager.getInstance().addWaitDataListener("on_seat_change", SeatChangeCallback)
    }

    /**
     * Progress is meant to run from 0 to 1 and scales both height and alpha; at 0.5 the title is
     * half of titleOffset tall and half transparent.
     */
    fun setExpandProgress(expandProgress: Float) {
        titleContainer.setHeight((titleOffset * expandProgress).toInt())
        titleContainer.alpha = (1f * expandProgress)
        if (expandProgress == 1f && !fullyExpanded) {
            fullyExpanded = true
        } else if (expandProgress != 1f) {
            fullyExpanded = false
        }
    }

    fun getAddCarDialog(): AddCarPopupDialog? {
        return addCarDialog
    }

    fun setAddCarDialog(d: AddCarPopupDialog?) {
        this.addCarDialog = d
    }

    /**
     * Does nothing until a data source is bound; any open dialog is dismissed before a new one is
     * created, and the context must be a FragmentActivity for the show call.
     */
    fun showAddCarDialog() {
        val dataSource = dataSource ?: return
        val oldDialog = addCarDialog
        oldDialog?.dismiss()
        addCarDialog = null
        addCarDialog = AddCarPopupDialog()
        addCarDialog?.let { dialog ->
            dialog.bindData(dataSource)
            dialog.show((context as FragmentActivity).supportFragmentManager, "add_car_pop")
            addCarDialog?.setOnDismissListener(AddCarDismissListener(dataSource, this))
        }
        // 埋点
        CarHailingWaitReport.instance().anycarDialogShow()
    }

    /**
     * Holds the data source that was current when the dialog opened, not whatever is bound at
     * dismiss time.
     */
    private class AddCarDismissListener(private val dataSource: AddCarDataSource, private val view: ExportAddCarView) : DialogInterface.OnDismissListener {

        override fun onDismiss(dialog: DialogInterface) {
            // Cleared first so the rebind below updates the card instead of the closing dialog.
            view.addCarDialog = null

            // remove select status first
            val estimateInfo = dataSource.estimateInfo
            if (estimateInfo != null) {
                view.clearSelectState(estimateInfo)
            }

            // All items are unchecked just before this, so only those still in selectSet come back
            // checked.
            view.refreshFromData()
        }
    }

    /**
     * Re-renders at once with the new filter.
     */
    fun setOnlyShowRecommend(onlyShowRecommend: Boolean) {
        this.onlyShowRecommend = onlyShowRecommend
        refreshEstimateList()
    }

    /**
     * The value is passed to the adapter unchanged.
     */
    fun setLoadStatus(loadStatus: Int) {
        adapter.setDisplayMode(loadStatus)
    }

    /**
     * Rebinds the stored source; does nothing if none was bound.
     */
    private fun refreshFromData() {
        val dataSource = dataSource ?: return
        bindData(dataSource)
    }

    /**
     * The source is stored in both branches, so a later refreshFromData or showAddCarDialog uses
     * it even if the card UI was skipped.
     */
    fun bindData(dataGetter: AddCarDataSource) {
        this.dataSource = dataGetter
        if (addCarDialog == null) {
            titleView.text = dataGetter.title
            if (!TextUtils.isEmpty(dataGetter.subTitle)) {
                subTitleView.visibility = VISIBLE
                subTitleView.text = dataGetter.subTitle
            } else {
                subTitleView.visibility = GONE
            }
            estimateInfo = dataGetter.estimateInfo
            refreshEstimateList()
            allButton.text = dataGetter.allButtonText
            sendOrderButton.text = dataGetter.sendButtonText

            updateSendButtonState()
            // The all button appears only when the adapter shows fewer rows than the estimate has;
            // with 3 of 5 shown it is visible, with 5 of 5 it is gone.
            if (adapter.itemCount == estimateList?.size!!) {
                allButton.visibility = GONE
            } else {
                allButton.visibility = VISIBLE
            }
        } else {
            // The card's titles, list and buttons stay unchanged while the dialog owns the data.
            addCarDialog!!.bindData(dataGetter)
        }

    }

    /**
     * Checks are restored before setData so the adapter renders them, and estimateList is swapped
     * to the same estimateData the adapter got.
     */
    fun refreshEstimateList() {
        this.estimateInfo?.let {
            restoreSelectState(it)
            adapter.setData(
                    it, onlyShowRecommend)
            estimateList = it.estimateData
        }
    }

    /**
     * Unchecks every item but leaves selectSet as it is.
     */
    fun clearSelectState(estimateInfo: EstimateInfo) {
        logger.debug("refreshSelectState mSelect=%s", selectSet)
        estimateInfo.estimateData.forEach { data ->
            data.isChecked = false
        }
    }

    /**
     * Only sets flags to true; items whose category is not in selectSet keep whatever flag they
     * had.
     */
    fun restoreSelectState(estimateInfo: EstimateInfo) {
        logger.debug("refreshSelectState mSelect=%s", selectSet)
        estimateInfo.estimateData.forEach { data ->
            if (!selectSet.isEmpty() && selectSet.contains(data.productCategory)) {
                data.isChecked = true
                logger.debug("export dealSelect productCategory=%s", data.productCategory)
            }
        }
    }

    /**
     * Enabled exactly when at least one item in estimateList is checked.
     */
    private fun updateSendButtonState() {
        val selected = estimateList?.filter { it.isChecked }
        val isEnable = selected?.isNotEmpty() ?: false
        sendOrderButton.isEnabled = isEnable
    }

    private fun clearSelectSetInternal() {
        selectSet.clear()
    }

    /**
     * A single shared instance that removes itself under its key after its first call, so it fires
     * once per successful send.
     */
    object AddCarTypeCallback : OrderWaitReplyManager.WaitDataListener {
        override fun onWaitDataChanged(newData: ESResult<AddCarResult>) {
            DialogHelper.dismissLoading()
            OrderWaitReplyManager.getInstance()
                    .removeWaitDataListener("add_car_type")
        }
    }

    /**
     * Shows the server message on failure and, like AddCarTypeCallback, removes itself after one
     * call.
     */
    object SeatChangeCallback : OrderWaitReplyManager.WaitDataListener {
        override fun onWaitDataChanged(newData: ESResult<AddCarResult>) {
            if (!newData.isSuccess) {
                EsToastHelper.showToast(newData.errmsg)
            }
            DialogHelper.dismissLoading()
            OrderWaitReplyManager.getInstance()
                    .removeWaitDataListener("on_seat_change")
        }
    }

    /**
     * Used so the list lays out all rows and never scrolls on its own.
     */
    class NonScrollLayoutManager constructor(context: Context) : LinearLayoutManager(context) {
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    /**
     * Grouping and offsets come from EstimateStoreHolder using estimateList as read at each call,
     * so they follow list changes; every item gets a background with 14dp corners and the same
     * color at both ends of its color pair.
     */
    fun setupItemDecoration() {
        recyclerView.addItemDecoration(CardDividerDecoration(context, object : EstimateDecorationCallback {
            override fun getTopOffset(position: Int): Float {
                return EstimateStoreHolder.getInstance().getTopOffset(position, estimateList)
            }

            override fun getBottomOffset(position: Int): Float {
                return EstimateStoreHolder.getInstance().getBottomOffset(position, estimateList)
            }

            override fun isGroupHeader(position: Int): Boolean {
                return EstimateStoreHolder.getInstance().isGroupHeader(position, estimateList)
            }

            override fun isFirstInGroup(position: Int): Boolean {
                return EstimateStoreHolder.getInstance().isFirstInGroup(position, estimateList)
            }

            override fun isLastInGroup(position: Int): Boolean {
                return EstimateStoreHolder.getInstance().isLastInGroup(position, estimateList)
            }

            override fun shouldDrawBackground(position: Int): Boolean {
                return true
            }

            override fun getCornerRadius(position: Int): Float {
                return DimenUtil2.dp2px(14.0f)
            }

            override fun getBackgroundColors(position: Int): IntArray {
                return intArrayOf(Color.parseColor("#EDF1FA"), Color.parseColor("#EDF1FA"))
            }

        }))
    }
}
