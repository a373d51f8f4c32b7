/*
 * Lets a passenger move the pickup point of an existing order on a map and submit the new point.
 * onCreate reads the order data from the intent and closes the page if the required values are
 * missing. When the map is ready, a hidden SyncTripManager is set up to drive the car marker and
 * the ETA text. On the first surface change, a departure controller is created, centred on the
 * order's start point. The controller reports drags and address lookups through the
 * OnDepartureAddressChangeListener callbacks, which update currentPoi, the bottom card and the map
 * bubble. The confirm button leads to setResultAndFinish, which sends the modify request and
 * returns the chosen address. finish() is overridden so that, while resultCode is STATE_EDITING
 * and the point has moved, it shows a quit dialog instead of closing.
 */
package com.didi.map.synctrip.departure.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.OnMapReadyListener
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding2
import com.didi.map.synctrip.departure.DidiSyncDepartureEntry
import com.didi.map.synctrip.departure.callBack.SyncTripDepartureModifyInfoCallback
import com.didi.map.synctrip.departure.callBack.SyncTripRealTimeInfoGetter
import com.didi.map.synctrip.departure.model.CarMarkerStore
import com.didi.map.synctrip.departure.model.DepartureAddressResult
import com.didi.map.synctrip.departure.presenter.DeparturePresenter
import com.didi.map.synctrip.departure.c.DepartureDialogPrefs
import com.didi.map.synctrip.departure.tracking.PickupChangeTracker
import com.didi.map.synctrip.departure.ui.widget.SyncDeaprtureTopOrderInforView
import com.didi.map.synctrip.sdk.R
import com.didi.map.synctrip.sdk.SyncTripManager
import com.didi.map.synctrip.sdk.SyncTripType
import com.didi.map.synctrip.sdk.debug.SyncTripDebugFlags
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty
import com.didi.map.synctrip.sdk.log.SyncTripLogger
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.map.synctrip.sdk.util.SyncTripConfig
import com.didi.map.synctrip.sdk.util.SyncTripMapUtils
import com.didi.sdk.app.scene.Scene
import com.didi.sdk.app.scene.SceneManager
import com.didi.sdk.immersive.TransparentStatusBarManager
import com.didi.sdk.map.common.base.bubble.CommonPoiSelectBubble
import com.didi.sdk.map.common.base.location.MyLocation
import com.didi.sdk.map.common.base.model.CommonAddressResult
import com.didi.sdk.map.common.base.model.CommonLocation
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig
import com.didi.sdk.map.common.base.util.LatLngUtil
import com.didi.sdk.map.common.base.widget.CommonConfirmBottomCardLayout
import com.didi.sdk.map.common.syncdeparture.ISyncDepartureController
import com.didi.sdk.map.common.syncdeparture.SyncDepartureController
import com.didi.sdk.map.common.syncdeparture.listener.OnDepartureAddressChangeListener
import com.didi.sdk.util.SPUtils
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.view.dialog.AlertDialogFragment
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.LocErrorInfo
import com.didichuxing.bigdata.dp.locsdk.LocationListener
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo
import com.sdk.poibase.model.startpoint.StartBottomCardInfo
import com.sdk.poibase.model.startpoint.StartBubbleInfo

class SyncDepartureModifyActivity : AppCompatActivity(), OnMapReadyListener, OnDepartureAddressChangeListener {

    /**
     * Holds the values for resultCode. finish() only compares resultCode with STATE_EDITING, so
     * both STATE_EXITED and STATE_DISMISSED close the page without the quit dialog.
     */
    companion object {
        private const val LOG_TAG = "SyncDeparture"
        // 结束状态
        private const val STATE_EXITED = 1

        // 完成状态
        private const val STATE_DISMISSED = 1

        // 编辑状态
        private const val STATE_EDITING = 2
    }

    /**
     * Created in initTripManager only when a trip type came in the intent, and set back to null in
     * onDestroy. Push messages, marker updates and order properties are forwarded to it only while
     * it exists.
     */
    var tripManager: SyncTripManager? = null
    private var mapView: MapView? = null
    private var map: Map? = null
    private var myLocation: MyLocation? = null
    private var tripType: SyncTripType? = null
    private var initInfo: SyncTripCommonInitInfo? = null
    private lateinit var departureTopOrderInforView: SyncDeaprtureTopOrderInforView
    private var modifyInfoCallback: SyncTripDepartureModifyInfoCallback? = null
    private var pushAbilityProvider: IPushAbilityProvider? = null
    private var orderProperty: SyncTripOrderProperty? = null
    /**
     * Pixel value of 10dp, computed in onCreate. onMapReady uses it for the toolbar and logo
     * margins, and only when isMapPaddingEnabled is true.
     */
    private var mapPadding = 0
    /**
     * The surface change listener can fire more than once. This flag makes sure
     * initDepartureController runs only on the first call, so only one controller and one address
     * listener are ever created.
     */
    private var surfaceReady = false

    // 地图padding开关
    private var isMapPaddingEnabled = false

    // 当前选择poi
    private var currentPoi: RpcPoi? = null
    private lateinit var syncDeparturePresenter: DeparturePresenter
    private var departureController: ISyncDepartureController? = null
    private lateinit var commonConfirmBottomCardLayout: CommonConfirmBottomCardLayout

    // 司机到达弹框只显示一次
    private var shouldShowDriverArrivedDialog = true

    /**
     * Entered in onCreate once the intent has passed the checks, and exited in onDestroy.
     */
    private val scene = Scene("map", "trip_departure_modify_page")

    // finish()时判断是否弹出退出确认弹框
    private var resultCode = STATE_EDITING

    // 控制StartBubble不再重复弹出
    private var canShowStartBubble: Boolean = true

    // 定位监听
    private val locationListener = object : LocationListener {

        // Copies the fix field by field into a CommonLocation for the departure controller, then
        // passes the raw fix to the blue location dot. The controller stays null until the first
        // surface change, so fixes that arrive earlier only move the dot.
        override fun onLocationChanged(didiLocation: DIDILocation) {
            val location = CommonLocation()
            location.longtitude = didiLocation.longitude
            location.latitude = didiLocation.latitude
            location.accuracy = didiLocation.accuracy
            location.provider = didiLocation.provider
            location.time = didiLocation.time
            location.altitude = didiLocation.altitude
            location.bearing = didiLocation.bearing
            location.coordinateType = didiLocation.coordinateType
            location.speed = didiLocation.speed
            departureController?.updateCurrentLocation(location)
            myLocation?.onLocationChanged(didiLocation)
        }

        // Errors and status changes are ignored, so the dot and the controller keep the last good
        // fix.
        override fun onLocationError(errorCode: Int, errInfo: LocErrorInfo) {
            //do nothing.
        }

        override fun onStatusUpdate(name: String, status: Int, desc: String) {
            //do nothing.
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because the null check below and every later step read the fields it
        // fills.
        readIntentExtras(intent)
        //如果参数错乱，直接finish。
        if (initInfo == null || orderProperty == null) {
            // resultCode is set before finish() so that the overridden finish stops at its first
            // test. That test skips isSameAsOrderStartPoint, which reads the bottom card; the card
            // is lateinit and is never set on this early path, because setContentView and
            // initViews do not run.
            resultCode = STATE_EXITED
            SyncTripLogger.logInfo(LOG_TAG + "syncTripCommonInitInfo == null || currentOrderProperty == null")
            finish()
            return
        }

        SceneManager.enterServiceScene(scene)

        // Turned on for the life of this page and turned off again in onDestroy.
        DidiSyncDepartureEntry.setEnabled(true)
        SyncTripLogger.logInfo(LOG_TAG + "initInfo == " + (initInfo ?: "--tripType=$tripType"))
        //如果是全面屏的沉浸式状态栏
        val transparentStatusBarManager = TransparentStatusBarManager.getInstance()
        transparentStatusBarManager.onStatusBarTransparentListener?.OnStartusBarTransparent(this)
        setContentView(R.layout.activity_sync_departure_modify)
        val actionBar = supportActionBar
        actionBar?.hide()
        initViews(savedInstanceState)
        // Converts 10dp to pixels for the map toolbar and logo margins.
        mapPadding = SyncTripMapUtils.dipToPx(getApplication(), 10f)
        // This config switch controls both the logo and toolbar margins in onMapReady and the
        // delayed padding updates driven by the bottom card height.
        isMapPaddingEnabled = SyncTripConfig.isGrayMapLogoViewEnabled()

        // 进入调整页事件
        PickupChangeTracker.trackChangePage(buildOrderStartPoi(), getOrderIdOrEmpty())
    }

    /**
     * Needs setContentView to have run, because every view here is looked up by id. The map is
     * requested asynchronously, so the rest of the setup continues in onMapReady.
     */
    private fun initViews(savedInstanceState: Bundle?) {
        commonConfirmBottomCardLayout = findViewById(R.id.departure_confirm_bottom_button_layout)
        commonConfirmBottomCardLayout.setEnableAddressState()
        mapView = findViewById(R.id.departure_map_view)
        departureTopOrderInforView = findViewById(R.id.departure_modify_top_order_infor_view)
        // The back button goes through the overridden finish(). If the user has moved the point,
        // this can open the quit dialog instead of closing the page.
        findViewById<ImageButton>(R.id.sync_departure_back_button).setOnClickListener { // 返回button退出事件
            PickupChangeTracker.trackQuit(buildOrderStartPoi(), currentPoi, getOrderIdOrEmpty())
            finish()
        }
        mapView?.setMapVendor(MapVendor.DIDI)
        // The MapView must get onCreate with the saved state before getMapAsync is called.
        mapView?.onCreate(savedInstanceState)
        mapView?.getMapAsync(this)
        commonConfirmBottomCardLayout.setSubmitOnClickListener { // 确认按钮click事件
            PickupChangeTracker.trackConfirm(buildOrderStartPoi(), currentPoi, getOrderIdOrEmpty())
            showConfirmDialog()
        }
        // 重置定位按钮
        val resetBtn = findViewById<ImageView>(R.id.map_reset_button)
        // Recentres the pin on the order's start point. buildOrderStartPoi always fills base_info,
        // so when the order has no start point this moves to 0.0, 0.0. If the controller is still
        // null, nothing moves, but the tracking event is still sent.
        resetBtn.setOnClickListener {
            val poi = buildOrderStartPoi()
            if (poi.base_info != null) {
                val latLng = LatLng(poi.base_info.lat, poi.base_info.lng)
                // Clears the old bubble and sets the operation tag before the move is requested.
                departureController?.removeDepartureBubble(true)
                departureController?.setOperation("back_to_loc")
                departureController?.changeDepartureLocation(
                        latLng,
                        buildMapPadding(),
                        true,
                        true,
                        true)
            }
            PickupChangeTracker.trackMapReset(poi, getOrderIdOrEmpty())
        }
        // Built with the application context. It is used only by setResultAndFinish to send the
        // modify request.
        syncDeparturePresenter = DeparturePresenter(applicationContext)
    }

    // 读取intent内容。
    private fun readIntentExtras(intent: Intent) {
        // Each value is cast to a nullable type, so a missing extra gives null, while an extra of
        // the wrong type throws ClassCastException. onCreate then requires initInfo and
        // orderProperty to be present.
        initInfo = intent.getSerializableExtra("sync_common_init_param")
                as SyncTripCommonInitInfo?
        tripType = intent.getSerializableExtra("sync_trip_type_param")
                as SyncTripType?
        pushAbilityProvider = intent.getSerializableExtra(
                "sync_trip_choose_route_push_provider")
                as IPushAbilityProvider?
        orderProperty = intent.getSerializableExtra("sync_trip_order_property")
                as SyncTripOrderProperty?
        modifyInfoCallback = intent.getSerializableExtra(
                "sync_trip_data_translate_param")
                as SyncTripDepartureModifyInfoCallback?
        modifyInfoCallback?.setRealTimeInfoGetter(InnerRealTimeInforGetter())
    }

    /**
     * Lets the external callback push data into this page. As an inner class it holds this
     * activity, and onDestroy clears it from the callback so that reference is dropped.
     */
    inner class InnerRealTimeInforGetter : SyncTripRealTimeInfoGetter {
        override fun onPushMsgReceived(pushMessage: SyncTripPushMessage?) {
            // Pushes that arrive before onMapReady has created tripManager, or after onDestroy,
            // are dropped.
            if (tripManager != null) {
                tripManager!!.sendPushMessage(pushMessage)
            }
        }

        override fun setSyncTripOrderProperty(property: SyncTripOrderProperty?) {
            SyncTripLogger.logInfo(LOG_TAG + "-setSyncTripOrderProperty $property")
            // Replaces the stored order property. If the driver has arrived, this also runs
            // onDriverArrived.
            handleOrderProperty(property)
        }

        override fun setCarMarkerBitmap() {
            if (tripManager != null) {
                // 设置车辆Icon
                tripManager?.setMarkerIcon(CarMarkerStore.getInstance()?.markerIcon)
            }
        }

        // finish()当前Activity
        override fun closeDepartureActivity() {
            // Marks the page as exited so the overridden finish() closes it without asking.
            resultCode = STATE_EXITED
            finish()
        }

    }

    // 点击确认改点：需要时先弹出确认弹框，否则直接提交
    private fun showConfirmDialog() {
        // The dialog appears only when the preference allows it and the chosen point differs from
        // the order start. If the card still shows the original point, the flow goes straight to
        // setResultAndFinish, which then only logs and closes without sending a request.
        if (DepartureDialogPrefs.shouldShowConfirmDialog() && !isSameAsOrderStartPoint()) {
            val dialog = AlertDialogFragment.Builder(applicationContext)
                    .setTitle(resources.getString(R.string.sync_dialog_modify_title))
                    .setMessage(resources.getString(R.string.sync_dialog_modify_msg))
                    .setNegativeButton(resources.getString(R.string.sync_dialog_modify_cancel)) { dialog, _ ->
                        dialog.dismiss()
                        // Button index 1 means cancel and 0 means submit. The fourth argument is
                        // the negated preference, read after the checkbox listener below may have
                        // changed it.
                        PickupChangeTracker.trackConfirmPopupButton(buildOrderStartPoi(),
                                currentPoi,
                                1,
                                !DepartureDialogPrefs.shouldShowConfirmDialog(),
                                getOrderIdOrEmpty())
                    }
                    .setPositiveButton(resources.getString(R.string.sync_dialog_modify_submit)) { dialog, _ ->
                        dialog.dismiss()
                        PickupChangeTracker.trackConfirmPopupButton(buildOrderStartPoi(),
                                currentPoi,
                                0,
                                !DepartureDialogPrefs.shouldShowConfirmDialog(),
                                getOrderIdOrEmpty())
                        // Submitting closes the page through setResultAndFinish, which sets
                        // STATE_DISMISSED, so no quit dialog follows.
                        setResultAndFinish()
                    }
                    .setRemindCheckBox(resources.getString(R.string.sync_dialog_checkbox_msg)) { remindChecked ->
                        DepartureDialogPrefs.setShowConfirmDialog(remindChecked)
                        // The checkbox state is written straight into the preference that gates
                        // this dialog, then reported to tracking.
                        PickupChangeTracker.trackConfirmPopupDontShowAgain(remindChecked, getOrderIdOrEmpty())
                    }
                    .setPositiveButtonDefault()
                    .setCancelable(false)
                    .create()
            // Shown through the fragment manager under this tag. The dialog cannot be cancelled,
            // so one of the two buttons must be pressed.
            dialog.show(supportFragmentManager, "map-sync-button_click")
            // 弹出确认弹框事件
            PickupChangeTracker.trackConfirmPopup(buildOrderStartPoi(), currentPoi, getOrderIdOrEmpty())
        } else {
            setResultAndFinish()
        }
    }

    override fun onStart() {
        super.onStart()
        mapView?.start()
        // myLocation is null until onMapReady, so on the first start only the map starts. Later
        // starts restart the dot that onPause stopped.
        if (myLocation != null) {
            myLocation!!.start()
        }
    }

    override fun onResume() {
        super.onResume()
        if (tripManager != null) {
            tripManager!!.dispatchPause()
        }
        mapView?.resume()
    }

    override fun onPause() {
        super.onPause()
        if (tripManager != null) {
            tripManager!!.dispatchStart()
        }
        mapView?.pause()
        // Location updates stop while the page is paused and start again in onStart.
        if (myLocation != null) {
            myLocation!!.stop()
        }
    }

    override fun onStop() {
        super.onStop()
        mapView?.stop()
    }

    /**
     * Releases in order: the scene, the entry flag and tripManager. The getter is then detached
     * from the external callback, and the address listener is removed before the controller is
     * stopped. Last, the dot and the map are destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 退出service Scene
        SceneManager.exitServiceScene(scene)

        DidiSyncDepartureEntry.setEnabled(false)
        if (tripManager != null) {
            tripManager!!.pause()
            tripManager!!.dispatchResume()
        }
        tripManager = null
        if (modifyInfoCallback != null) {
            modifyInfoCallback!!.setRealTimeInfoGetter(null)
        }
        // 回收改点控制器
        if (departureController != null) {
            departureController!!.removeDepartureAddressChangedListener(this)
            departureController!!.stop()
        }

        if (myLocation != null) {
            myLocation!!.destroy()
        }
        if (mapView != null) {
            mapView!!.destroy()
            // Setting mapView to null makes the later null checks in setResultAndFinish and
            // showReverseFailureAddress take their no-map branch.
            mapView = null
        }
    }

    // 使用SyncTripOrderProperty来拼装起点Poi
    private fun buildOrderStartPoi(): RpcPoi {
        // Builds a new RpcPoi on every call from the current orderProperty, so it reflects any
        // property pushed through handleOrderProperty. With no start point the name and id stay
        // unset; with no LatLng, lat and lng fall back to 0.0.
        val orderStartPoi = RpcPoi()
        orderStartPoi.base_info = RpcPoiBaseInfo()
        val interactivePoint = orderProperty?.orderStartPoint
        if (interactivePoint != null) {
            orderStartPoi.base_info.displayname = interactivePoint.pointPoiName
            orderStartPoi.base_info.lat = interactivePoint.pointLatLng?.latitude ?: 0.0
            orderStartPoi.base_info.lng = interactivePoint.pointLatLng?.longitude ?: 0.0
            orderStartPoi.base_info.poi_id = interactivePoint.pointPoiId
        }
        return orderStartPoi
    }

    private fun setResultAndFinish() {
        // Set first so the finish() call at the end closes the page directly.
        resultCode = STATE_DISMISSED
        if (!isSameAsOrderStartPoint()) {
            // 传入地图类型对应的坐标系
            val coordinateSystem = if (mapView != null) {
                // The coordinate system name comes from the map vendor. If the map view is already
                // gone, an empty string is sent instead.
                DepartureDialogPrefs.coordinateSystem(mapView?.getMapVendor())
            } else {
                ""
            }
            syncDeparturePresenter.requestModifyOrder(orderProperty, coordinateSystem, initInfo?.userId)
            val resultIntent = Intent()
            val result = DepartureAddressResult()
            // The result carries the address shown on the bottom card under the key the caller
            // reads. When the point is unchanged, setResult is never called, so the caller gets
            // Android's default RESULT_CANCELED.
            result.poi = commonConfirmBottomCardLayout.getmAddress()
            resultIntent.putExtra("ExtrasyncDepartureAddress", result)
            setResult(Activity.RESULT_OK, resultIntent)
        } else {
            SyncTripLogger.logInfo(" " + LOG_TAG + "-setResult()--is same address")
        }
        SyncTripLogger.logInfo(LOG_TAG + "setResult() --(rpcPoi=" + commonConfirmBottomCardLayout.getmAddress())
        finish()
    }

    private fun isSameAsOrderStartPoint(): Boolean {
        // Compares the bottom card's address with the order start. A null card address, or one
        // without base info, counts as different. The confirm and quit dialogs therefore treat an
        // address that has not loaded yet as a change.
        val poi = commonConfirmBottomCardLayout.getmAddress()
        if (poi != null && poi.isBaseInforNotEmpty) {
            val latLng = LatLng(poi.base_info.lat, poi.base_info.lng)
            if (LatLngUtil.isSameLatLng(latLng, orderProperty?.orderStartPoint?.pointLatLng)) {
                return true
            }
        }
        return false
    }

    /**
     * A null map makes the page useless, so it closes as exited. Otherwise the trip manager is set
     * up first, the departure controller waits for the first surface change, and location starts
     * last.
     */
    override fun onMapReady(map: Map?) {
        this.map = map
        if (map == null) {
            SyncTripLogger.logInfo(LOG_TAG + "-onMapReady-mMap==null")
            resultCode = STATE_EXITED
            finish()
            return
        }
        // 隐藏地图toolbar以及地图旋转手势
        map.getUiSettings2()?.setMapToolbarEnabled(false)
        this.map?.getUiSettings2()?.setRotateGesturesEnabled(false)
        if (isMapPaddingEnabled) {
            this.map?.getUiSettings2()?.setLogoTopMargin(4)
            this.map?.getUiSettings2()?.setMapToolbarMargin(mapPadding)
            this.map?.getUiSettings2()?.setLogoRightMargin(mapPadding)
        }
        initTripManager()
        // The controller is built here rather than directly in onMapReady, so that it starts only
        // after the map surface exists.
        this.map?.setSurfaceChangeListener {
            SyncTripLogger.logInfo(LOG_TAG + "-SurfaceChange")
            if (!surfaceReady) {
                surfaceReady = true
                // 初始化地图控制相关的事件
                initDepartureController()
            }
        }
        startLocation()
    }

    // 添加定位蓝点
    private fun startLocation() {
        // Binds the blue dot to the MapView's own map and to locationListener, so each fix reaches
        // both the dot and the controller.
        myLocation = MyLocation(
                baseContext,
                mapView?.getMap(),
                locationListener)
        myLocation?.start()
    }

    private fun initTripManager() {
        // The walk line is switched off before initInfo is passed into the new manager.
        initInfo?.setShowWalkLine(false)
        if (tripType != null) {
            tripManager = SyncTripManager(this, map, tripType!!, initInfo)
        }
        if (tripManager != null) {
            tripManager!!.setPushAbilityProvider(pushAbilityProvider)
            // The manager is kept disabled with its route hidden. It is used here for the car
            // marker and, through the route data callback, for the progress values that
            // updateEtaDisplay reads.
            tripManager!!.setEnabled(false)
            tripManager!!.setRouteDataCallback {
                updateEtaDisplay()
            }
            tripManager!!.setMarkerIcon(CarMarkerStore.getInstance()?.markerIcon)
            tripManager!!.setRouteVisible(false)
            // Animation and debug mode are turned off unless the debug flag is set.
            if (!SyncTripDebugFlags.isDebug) {
                tripManager!!.setAnimated(false)
                tripManager!!.setDebugMode(false)
            }

            // Runs after tripManager exists so the property reaches it. It also shows the car
            // details and handles a driver who has already arrived at startup.
            handleOrderProperty(orderProperty)
            SyncTripLogger.logInfo(LOG_TAG + "-didiSyncTripManager.startSyncTrip();")
            tripManager?.clearRoutes()
            // Applies a text texture asset with size 12 to the manager's labels.
            tripManager!!.setTextStyle("color_texture_for_synctrip_departure_modify.png", 12)
        }
    }

    // 改点相关初始化操作。
    private fun initDepartureController() {
        // The builder's constructor arguments are kept as given. The order fields are added only
        // when orderProperty is present. initInfo!! relies on onCreate having already closed the
        // page when initInfo was null.
        val orderStartPoi = buildOrderStartPoi()
        val builder = CommonSelectorParamConfig.Builder(
                applicationContext,
                mapView?.getMap(),
                260,
                CommonUtil.bizIdToAcckey(260),
                "destination_confirm_mode")

        if (orderProperty != null) {
            builder.token(orderProperty!!.token)
                    .start(orderStartPoi)
                    .phone(orderProperty!!.passengerPhone)
                    .passengerId(initInfo!!.getUserId())
                    .bizId(orderProperty!!.bizType)
                    .map(map)
                    .requesterType("1")
                    .orderId(orderProperty!!.orderId)
                    .poiConfirmMode(
                            "order_after_start_poi_confirm")
                    .accKey(orderProperty!!.accKey)
        }
        val paramConfig = builder.build()
        departureController = SyncDepartureController(paramConfig)
        departureController!!.setOperation("default")
        // The listener is registered before start() so the first address result after the initial
        // move reaches onCommonAddressChanged.
        departureController!!.addDepartureAddressChangedListener(this)
        // The controller is started and centred only when the order start has base info. Meanwhile
        // the card shows the order's start name as a loading text until the address is resolved.
        if (orderStartPoi.isBaseInforNotEmpty) {
            commonConfirmBottomCardLayout.setLoadingAddressDisplay(orderStartPoi.base_info?.displayname)
            val departureLatLng = LatLng(
                    orderStartPoi.base_info.lat,
                    orderStartPoi.base_info.lng)
            departureController!!.start()
            departureController!!.setOperation("default")
            departureController!!.changeDepartureLocation(
                    departureLatLng,
                    buildMapPadding(),
                    true,
                    true,
                    true)
        }
    }

    // 快速获取orderId
    private fun getOrderIdOrEmpty(): String {
        // Returns an empty string when there is no property or no order id, so tracking calls
        // never get null.
        return if (orderProperty?.orderId == null) "" else orderProperty!!.orderId
    }

    // 根据底部卡片高度更新地图padding配置
    private fun scheduleMapPaddingUpdate() {
        // Waits 100 ms so the bottom card has laid out its new content. Its height then becomes
        // the indoor picker margin and the logo left margin. For example, a card with top 1500 and
        // bottom 1920 gives margins of 420 px. The delayed task returns without doing anything if
        // the activity is no longer valid by then.
        if (!isMapPaddingEnabled) {
            return
        }
        UiThreadHandler.postDelayed({
            if (map != null && map!!.getUiSettings2() != null && commonConfirmBottomCardLayout != null) {
                if (SyncTripMapUtils.isActivityInvalid(this@SyncDepartureModifyActivity)) {
                    return@postDelayed
                }
                val height = commonConfirmBottomCardLayout.bottom - commonConfirmBottomCardLayout.top
                map?.getUiSettings2()?.setIndoorPickerMargin(height)
                map?.getUiSettings2()?.setLogoLeftMargin(height)
            }
        }, 100)
    }

    /**
     * Starting a drag removes the bubble and puts the card back into its enabled state, ready for
     * the next address.
     */
    override fun onStartDragging() {
        SyncTripLogger.logInfo(LOG_TAG + " OnDepartureAddressChangedListener->onStartDragging...")
        // 进入拖动地图状态
        departureController?.removeDepartureBubble(true)
        commonConfirmBottomCardLayout.setEnableAddressState()
    }

    override fun onLoading(latLng: LatLng?, op: String?) {
        SyncTripLogger.logInfo(LOG_TAG + " OnDepartureAddressChangedListener->onDepartureLoading...")
    }

    /**
     * Ignores results without base info, so currentPoi and tracking stay unchanged. The origin
     * case compares the new point with the order start. On the first shown result,
     * canShowStartBubble is consumed by showBubbleIfNeeded and the method returns early, which
     * skips the padding update. Every later call shows the plain bubble instead.
     */
    override fun onCommonAddressChanged(departureAddress: CommonAddressResult?) {
        SyncTripLogger.logInfo(LOG_TAG + " onDepartureAddressChanged->onDepartureAddressChanged:" + departureAddress?.displayName)
        // 获取起点point
        val originLatLng = buildOrderStartPoi().let {
            it.base_info?.let {
                LatLng(it.lat, it.lng)
            }
        }

        if (departureAddress?.address?.base_info == null) {
            return
        }

        PickupChangeTracker.trackPoiMove(buildOrderStartPoi(),
                departureAddress.address,
                departureAddress.operation,
                departureAddress.absorb,
                getOrderIdOrEmpty())
        currentPoi = departureAddress.address
        if (LatLngUtil.isSameLatLng(originLatLng, LatLng(departureAddress.address.base_info.lat,
                        departureAddress.address.base_info.lng))) {
            SyncTripLogger.logInfo(LOG_TAG + " onDepartureAddressChanged->onDepartureAddressChanged(origin):" + departureAddress.displayName)
            // With the driver already arrived, the card is set to its enabled state again after
            // the origin state is applied.
            if (orderProperty?.isDriverArrived == true) {
                commonConfirmBottomCardLayout.setOriginAddressState(departureAddress)
                commonConfirmBottomCardLayout.setEnableAddressState()
            } else {
                commonConfirmBottomCardLayout.setOriginAddressState(departureAddress)
            }
            departureController?.removeDepartureBubble(true)
            // showBubbleIfNeeded returns false on every path, so this branch runs at most once per
            // page. This flag is shared with the non-origin branch and with
            // showReverseFailureAddress, so whichever runs first uses it up.
            if (canShowStartBubble) {
                canShowStartBubble = showBubbleIfNeeded()
                commonConfirmBottomCardLayout.ShowOrHideOutSideTips(true)
                return
            } else {
                commonConfirmBottomCardLayout.ShowOrHideOutSideTips(false)
                val bubble = departureController
                        ?.createDepartureBubble(
                                CommonPoiSelectBubble::class.java,
                                "order_after_start_poi_confirm")
                if (bubble != null) {
                    bubble.setTextColor(ContextCompat.getColor(
                            applicationContext, R.color.sync_bubble_white_color))
                    // Next to the order's own start point, the bubble shows the configured text in
                    // white.
                    bubble.setText(SyncTripConfig.getOnOldPoiContent(getApplication()))
                    bubble.setShowRightArrow(false)
                    bubble.show()
                }
            }
        } else {
            SyncTripLogger.logInfo(LOG_TAG + " onDepartureAddressChanged->onDepartureAddressChanged(not origin):" + departureAddress.displayName)
            if (orderProperty?.isDriverArrived == true) {
                commonConfirmBottomCardLayout.setNormalAddressState(departureAddress)
                commonConfirmBottomCardLayout.setEnableAddressState()
            } else {
                commonConfirmBottomCardLayout.setNormalAddressState(departureAddress)
            }
            // A bubble is shown for a new point only when the result carries start bubble info.
            // Without it, no bubble is shown and the method goes straight to the padding update.
            val bubbleInfo = departureAddress.address.extend_info?.startBubbleInfo
            if (bubbleInfo != null) {
                val url = bubbleInfo.bubbleIcon
                departureController?.removeDepartureBubble(true)
                if (canShowStartBubble) {
                    canShowStartBubble = showBubbleIfNeeded()
                    commonConfirmBottomCardLayout.ShowOrHideOutSideTips(true)
                    return
                } else {
                    commonConfirmBottomCardLayout.ShowOrHideOutSideTips(false)
                    val bubble = departureController
                            ?.createDepartureBubble(
                                    CommonPoiSelectBubble::class.java,
                                    "order_after_start_poi_confirm")
                    if (bubble != null) {
                        // The top and bottom texts and colours come from the result's bubble info.
                        // The left icon is set only when the URL is not empty.
                        bubble.setText(bubbleInfo.bubbleTop?.content)
                        bubble.setTextColor(bubbleInfo.bubbleTop?.contentColor)
                        bubble.setTipsText(bubbleInfo.bubbleBottom?.content)
                        bubble.setTipsTextColor(bubbleInfo.bubbleBottom?.contentColor)
                        if (!TextUtils.isEmpty(url)) {
                            bubble.setLeftIconUrl(url)
                        }
                        bubble.setShowRightArrow(false)
                        bubble.show()
                    }
                }
            }
        }
        // Runs for every result that reaches the end, so the map margins follow the bottom card's
        // new height.
        scheduleMapPaddingUpdate()
    }

    override fun onCityChanged(result: CommonAddressResult?) {
        SyncTripLogger.logInfo(LOG_TAG + " OnDepartureAddressChangedListener->onDepartureCityChanged...")
    }

    override fun onFetchAddressFailed(latLng: LatLng?, op: String) {
        SyncTripLogger.logInfo(LOG_TAG + " OnDepartureAddressChangedListener->onFetchAddressFailed:" + op)
        // A failure without coordinates is ignored. Otherwise the point is compared with the order
        // start to choose between the origin and non-origin placeholder.
        if (latLng == null) {
            return
        }
        val orderStartPoi = buildOrderStartPoi()
        val latLng1 = orderStartPoi.base_info?.let {
            LatLng(it.lat, it.lng)
        }
        val isOrigin = LatLngUtil.isSameLatLng(latLng, latLng1)
        showReverseFailureAddress(latLng, op, isOrigin)
    }

    /**
     * No resolved address comes with this callback, so the card is only enabled. currentPoi
     * becomes a bare POI holding only the coordinates, or null when latLng is null. The bubble
     * uses the error colour and shows the given content, or a fallback string when the content is
     * empty.
     */
    override fun onCommonAddressChangedFetch(content: String?, latLng: LatLng?, op: String) {
        SyncTripLogger.logInfo(LOG_TAG + " onDepartureAddressChanged->onCommonAddressChangedFetch:" + content)
        departureController?.removeDepartureBubble(true)
        commonConfirmBottomCardLayout.setEnableAddressState()
        val bubble = departureController
                ?.createDepartureBubble(
                        CommonPoiSelectBubble::class.java,
                        "order_after_start_poi_confirm")
        // 上报业务侧埋点
        PickupChangeTracker.trackPointMove(buildOrderStartPoi(),
                latLng,
                op,
                "none",
                getOrderIdOrEmpty())
        // 更新底部弹窗poi内容
        currentPoi = buildPoiFromLatLng(latLng)
        if (bubble != null) {
            bubble.setTextColor(ContextCompat.getColor(
                    applicationContext, R.color.bubble_text_error_color))
            if (!TextUtils.isEmpty(content)) {
                bubble.setText(content)
            } else {
                bubble.setText(resources.getString(R.string.sync_select_inner_update_point))
            }
            bubble.setShowRightArrow(false)
            bubble.show()
        }
    }

    // 拖拽到圈范围外的点位的处理
    override fun onDragOuterCircle(latLng: LatLng?, op: String) {
        // Handled like onCommonAddressChangedFetch, but the bubble text comes from config and the
        // tracking call gets an extra trailing argument of 1.
        SyncTripLogger.logInfo(LOG_TAG + " onDepartureAddressChanged->onDragOverCircle op:" + op)
        commonConfirmBottomCardLayout.setEnableAddressState()
        departureController?.removeDepartureBubble(true)
        val bubble = departureController?.createDepartureBubble(
                CommonPoiSelectBubble::class.java,
                "order_after_start_poi_confirm")
        // 上报业务侧埋点
        PickupChangeTracker.trackPointMove(buildOrderStartPoi(),
                latLng,
                op,
                "none",
                getOrderIdOrEmpty(),
                1)
        // 更新底部弹窗poi内容
        currentPoi = buildPoiFromLatLng(latLng)
        if (bubble != null) {
            bubble.setTextColor(ContextCompat.getColor(
                    applicationContext, R.color.bubble_text_error_color))
            bubble.setText(SyncTripConfig.getOutsideCircleContent(getApplication()))
            bubble.setShowRightArrow(false)
            bubble.show()
        }
    }

    /**
     * Returns null for null input. Otherwise it builds a POI with only lat and lng set, with no
     * name or id.
     */
    private fun buildPoiFromLatLng(latLng: LatLng?): RpcPoi? {
        var poi: RpcPoi? = null
        if (latLng != null) {
            poi = RpcPoi()
            poi.base_info = RpcPoiBaseInfo()
            poi.base_info.lat = latLng.latitude
            poi.base_info.lng = latLng.longitude
        }
        return poi
    }

    // 接驾点逆地址解析失败时构造默认地址
    private fun showReverseFailureAddress(latLng: LatLng,
                                          operation: String,
                                          isOrigin: Boolean) {
        // Builds a placeholder POI so the card and the bubble still have something to show. For
        // example, operation "drag" gives srctag "android_default_drag"; the POI also gets poi_id
        // "rgeo_default" and city_id -1.
        val currentLocateDesText =
                getString(R.string.sync_reverse_failure_current_location)
        val baseInfo = RpcPoiBaseInfo()
        baseInfo.displayname = currentLocateDesText
        baseInfo.address = currentLocateDesText
        baseInfo.addressAll = currentLocateDesText
        baseInfo.city_id = -1
        baseInfo.city_name = getString(R.string.sync_reverse_failure_city)
        baseInfo.poi_id = "rgeo_default"
        baseInfo.srctag = "android_default_$operation"
        baseInfo.lat = latLng.latitude
        baseInfo.lng = latLng.longitude
        // The coordinate type is set only while the map view exists; otherwise it is left unset.
        if (mapView != null) {
            baseInfo.coordinate_type =
                    DepartureDialogPrefs.coordinateSystem(mapView!!.getMapVendor())
        }
        val fakePoi = RpcPoi()
        fakePoi.base_info = baseInfo
        fakePoi.extend_info = RpcPoiExtendInfo()

        val bubbleInfo = StartBubbleInfo()
        bubbleInfo.bubbleTop = ContentAndColor()
        bubbleInfo.bubbleTop.content = getString(R.string.sync_reverse_failure_up_location)
        bubbleInfo.bubbleTop.contentColor = "#FFFFFFFF"
        fakePoi.extend_info.dropOffBubbleInfo = bubbleInfo

        val startCardInfo = StartBottomCardInfo()
        startCardInfo.cardTop = ContentAndColor()
        startCardInfo.cardTop.content = getString(R.string.sync_reverse_failure_error_location)
        fakePoi.extend_info.dropOffCardInfo = startCardInfo

        val dropOffCardInfo = StartBottomCardInfo()
        dropOffCardInfo.cardTop = ContentAndColor()
        dropOffCardInfo.cardTop.content = "您将在此处上车"
        fakePoi.extend_info.dropOffCardInfo = dropOffCardInfo
        val startBottomCardInfo = StartBottomCardInfo()
        val cardTop = ContentAndColor()
        cardTop.content = getString(R.string.departure_hear)
        startBottomCardInfo.cardTop = cardTop
        val cardBottom = ContentAndColor()
        cardBottom.content = getString(R.string.click_change_departure)
        startBottomCardInfo.cardBottom = cardBottom
        fakePoi.extend_info.startBottonCardInfo = startBottomCardInfo
        val commonAddressResult = CommonAddressResult(fakePoi, false, currentLocateDesText)
        // At the origin, the card shows the order's own start name. Anywhere else it shows the
        // placeholder text.
        if (isOrigin) {
            SyncTripLogger.logInfo(LOG_TAG + " OnDepartureAddressChangedListener->onFetchAddressFailed(origin):" + operation)
            val rpcPoi = buildOrderStartPoi()
            commonAddressResult.displayName = rpcPoi.base_info?.displayname
        } else {
            SyncTripLogger.logInfo(LOG_TAG + " OnDepartureAddressChangedListener->onFetchAddressFailed(not origin):" + operation)
            commonAddressResult.displayName = currentLocateDesText
        }
        if (isOrigin) {
            commonConfirmBottomCardLayout.setOriginAddressState(commonAddressResult)
        } else {
            commonConfirmBottomCardLayout.setNormalAddressState(commonAddressResult)
        }
        scheduleMapPaddingUpdate()
        // Once the driver has arrived, the card is forced into its enabled state whichever address
        // state was just set.
        if (orderProperty?.isDriverArrived == true) {
            commonConfirmBottomCardLayout.setEnableAddressState()
        }

        // 上报业务侧埋点
        PickupChangeTracker.trackPointMove(buildOrderStartPoi(),
                latLng,
                operation,
                "none",
                getOrderIdOrEmpty())
        // 更新底部弹窗poi内容
        currentPoi = fakePoi
        // currentPoi becomes the placeholder, so later confirm and quit tracking report it. The
        // bubble text is the configured origin text at the origin, and the display name elsewhere.
        var content = currentLocateDesText
        // 起点文案读取配置
        if (isOrigin) {
            content = SyncTripConfig.getOnOldPoiContent(getApplication())
        } else {
            content = commonAddressResult.displayName
        }
        departureController?.removeDepartureBubble(true)
        // Same one-time bubble logic as in onCommonAddressChanged. Here there is no early return,
        // and the padding update has already been scheduled above.
        if (canShowStartBubble) {
            canShowStartBubble = showBubbleIfNeeded()
            commonConfirmBottomCardLayout.ShowOrHideOutSideTips(true)
        } else {
            commonConfirmBottomCardLayout.ShowOrHideOutSideTips(false)
            val bubble = departureController
                    ?.createDepartureBubble(
                            CommonPoiSelectBubble::class.java,
                            "order_after_start_poi_confirm")
            if (bubble != null) {
                bubble.setText(content)
                bubble.setTextColor(ContextCompat.getColor(
                        applicationContext, R.color.sync_bubble_white_color))
                bubble.setShowRightArrow(false)
                bubble.show()
            }
        }
    }

    // 检查气泡显示次数，未达上限时显示气泡并计数
    private fun showBubbleIfNeeded(): Boolean {
        // Reads a display counter stored per process name. While the configured limit is above the
        // count, it increments the count and shows the bubble. For example, with a limit of 3 and
        // a stored count of 2, it writes 3 and shows; on the next call, 3 > 3 is false and nothing
        // is shown. It returns false on every path.
        var bubbleAppearTime = SPUtils.get(this, "bubble_appear_times"
                + SyncTripMapUtils.getAppProcessName(this), 0) as Int
        if (SyncTripConfig.getBubbleAppearTimes() > bubbleAppearTime) {
            SPUtils.put(this, "bubble_appear_times"
                    + SyncTripMapUtils.getAppProcessName(this), ++bubbleAppearTime)
            val bubble = departureController
                    ?.createDepartureBubble(
                            CommonPoiSelectBubble::class.java,
                            "order_after_start_poi_confirm")
            if (bubble != null) {
                bubble.setTextColor(ContextCompat.getColor(
                        applicationContext, R.color.sync_bubble_white_color))
                bubble.setText(SyncTripConfig.getOnOldPoiContent(getApplication()))
                bubble.setShowRightArrow(false)
                bubble.show()
            }
        }
        return false
    }

    /**
     * Intercepts every close. While editing, with the quit preference on and a point that differs
     * from the start, it opens the quit dialog instead. Any other resultCode, or an unchanged
     * point, closes the page straight away.
     */
    override fun finish() {
        // 编辑状态下且地址已改动时先弹出退出确认弹框
        if (resultCode == STATE_EDITING && DepartureDialogPrefs.shouldShowQuitDialog() && !isSameAsOrderStartPoint()) {
            showQuitDialog()
        } else {
            super.finish()
        }
    }

    // 点击返回后退出弹框提示
    private fun showQuitDialog() {
        // The continue button keeps resultCode at STATE_EDITING and stays on the page. The
        // positive button calls super.finish() directly, so it does not re-enter the override and
        // open this dialog again.
        val dialog = AlertDialogFragment.Builder(applicationContext)
                .setTitle(resources.getString(R.string.sync_dialog_quit_title))
                .setMessage(resources.getString(R.string.sync_dialog_quit_msg))
                .setNegativeButton(resources.getString(R.string.sync_dialog_quit_continue)) { dialog, _ ->
                    resultCode = STATE_EDITING
                    // Index 1 means continue and 0 means quit. The flag is the negated quit
                    // preference, read after the checkbox listener may have changed it.
                    PickupChangeTracker.trackQuitPopupButton(buildOrderStartPoi(),
                            currentPoi,
                            1,
                            !DepartureDialogPrefs.shouldShowQuitDialog(),
                            getOrderIdOrEmpty())
                    dialog.dismiss()
                }
                .setPositiveButton(resources.getString(R.string.sync_dialog_quit_know)) { dialog, _ ->
                    dialog.dismiss()
                    PickupChangeTracker.trackQuitPopupButton(buildOrderStartPoi(),
                            currentPoi,
                            0,
                            !DepartureDialogPrefs.shouldShowQuitDialog(),
                            getOrderIdOrEmpty())
                    super@SyncDepartureModifyActivity.finish()
                }
                .setRemindCheckBox(resources.getString(R.string.sync_dialog_checkbox_msg)) { remindChecked ->
                    DepartureDialogPrefs.setShowQuitDialog(remindChecked)
                    PickupChangeTracker.trackQuitPopupDontShowAgain(remindChecked, getOrderIdOrEmpty())
                }
                .setPositiveButtonDefault()
                .setCancelable(false)
                .create()
        dialog.show(supportFragmentManager, "map-sync-finish")
        // 弹出退出确认弹框事件
        PickupChangeTracker.trackQuitPopup(buildOrderStartPoi(), currentPoi, getOrderIdOrEmpty())
    }

    // 地图padding
    private fun buildMapPadding(): Padding2 {
        // Fixed dp insets of 20, 127, 20 and 190 are converted to pixels. They are used when
        // centring on the start point at startup and on reset, to keep the pin clear of those
        // margins.
        val left = SyncTripMapUtils.dipToPx(getApplication(), 20f)
        val top = SyncTripMapUtils.dipToPx(getApplication(), 127f)
        val right = SyncTripMapUtils.dipToPx(getApplication(), 20f)
        val bottom = SyncTripMapUtils.dipToPx(getApplication(), 190f)

        return Padding2(left, top, right, bottom)
    }

    /**
     * @desc 更新OrderProperty
     * @param property
     */
    private fun handleOrderProperty(property: SyncTripOrderProperty?) {
        // The argument is stored first, even when it is null, so buildOrderStartPoi,
        // getOrderIdOrEmpty and the driver-arrived checks read it from then on.
        orderProperty = property
        if (property != null) {
            // The car details view becomes visible only when both brand/colour and plate are
            // non-empty. Nothing here hides it again.
            if (!TextUtils.isEmpty(property.carColorAndBrand) &&
                    !TextUtils.isEmpty(property.licensePlateNum)) {
                departureTopOrderInforView.setCarBrandAndColorContent(property.carColorAndBrand)
                departureTopOrderInforView.setCarLicenseContent(property.licensePlateNum)
                departureTopOrderInforView.setVisibility(View.VISIBLE)
            }
            // Runs on every property update that reports an arrival. The dialog inside is guarded
            // so it shows only once.
            if (property.isDriverArrived) {
                onDriverArrived()
            }
            if (tripManager != null) {
                tripManager!!.setOrderProperty(property)
            }
        } else {
            SyncTripLogger.logInfo("$LOG_TAG --handleOrderProperty-- property == null")
        }
    }

    // 司机到达处理逻辑
    private fun onDriverArrived() {
        // Enables the card, replaces the ETA with the arrived text, clears the distance and hides
        // the bottom content. updateEtaDisplay returns early after arrival, so these values stay
        // in place.
        commonConfirmBottomCardLayout.setEnableAddressState()
        departureTopOrderInforView
                .setEtaContent(resources.getString(R.string.sync_has_addrived_content))
        departureTopOrderInforView.setEdaContent("")
        departureTopOrderInforView.setBottomContent(false)
        // Cleared before the dialog is shown, so later arrival updates change only the texts. Its
        // button sets STATE_DISMISSED and closes without calling setResult.
        if (shouldShowDriverArrivedDialog) {
            shouldShowDriverArrivedDialog = false
            val dialog = AlertDialogFragment.Builder(applicationContext)
                    .setTitle(resources.getString(R.string.sync_dialog_notice_title))
                    .setMessage(resources.getString(R.string.sync_dialog_notice_msg))
                    .setCancelable(false)
                    .setPositiveButton(resources.getString(R.string.sync_dialog_notice_know)) { dialog, _ ->
                        dialog.dismiss()
                        resultCode = STATE_DISMISSED
                        finish()
                    }
                    .setPositiveButtonDefault()
                    .create()
            dialog.show(supportFragmentManager, "map-sync-driver_arrived")
            // 改点失败事件上报
            PickupChangeTracker.trackChangeFail(buildOrderStartPoi(), currentPoi, getOrderIdOrEmpty())
        }
    }

    // ETA显示更新逻辑
    private fun updateEtaDisplay() {
        // Called from the trip manager's route data callback, so tripManager is set when it runs.
        // It stops once the driver has arrived, so the arrived text is not overwritten.
        val property = orderProperty
        if (property == null || property.isDriverArrived) {
            return
        }
        val progress = tripManager!!.progress
        val latestIndex = tripManager!!.latestIndex
        // Bottom content is shown only while progress is at most 100. Progress is formatted as a
        // distance and latestIndex as a duration.
        departureTopOrderInforView.setBottomContent(progress <= 100)
        departureTopOrderInforView
                .setEdaContent(SyncTripMapUtils.formatDistance(progress))
        departureTopOrderInforView
                .setEtaContent(SyncTripMapUtils.formatDuration(latestIndex))
    }
}
