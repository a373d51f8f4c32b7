/*
 * Drives the map while an order waits for a response. On enter it reuses the route and start/end
 * marker components kept from the previous scene, or creates markers when there are none. It wraps
 * them in an AnimationControl-backed page view, collects route points, starts a park-line drawing
 * scene, and then moves the camera or plays an animation chosen by the current view type. The
 * public callbacks (heat cells, radar, info windows, padding, param updates) all go through
 * doValidate, which ignores them until enter has set both isSceneValid and isSceneReady. leave
 * clears both flags first, then tears down the route, windows, drawing scene, pending main-thread
 * posts, animation and AR navigation.
 */
package com.didi.map.flow.scene.waitRsp

import android.os.Handler
import android.os.Looper
import android.view.View
import com.didi.common.map.Map
import com.didi.common.map.MapView
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.MapMarker
import com.didi.common.map.model.Padding2
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.map.element.draw.MapElementDrawScene
import com.didi.map.element.draw.model.ParkLineModel
import com.didi.map.flow.component.ComponentFactory2
import com.didi.map.flow.component.carroute.CarMultiRouteComponent
import com.didi.map.flow.component.carroute.CarRouteBubbleManager
import com.didi.map.flow.component.carroute.CarRouteComponent
import com.didi.map.flow.component.endpoint.EndpointComponent
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.waitRsp.view.AnimationControl
import com.didi.map.flow.scene.waitRsp.view.WaitRspPageView
import com.didi.es.v6.waitrsp.map.WaitRspMapHelper
import com.didi.map.flow.scene.waitRsp.view.enums.AnimationTypeEnum
import com.didi.map.flow.scene.waitRsp.view.enums.InfoWindowEnum
import com.didi.map.flow.scene.waitRsp.view.enums.ViewTypeEnum
import com.didi.map.flow.scene.waitRsp.view.heatCell.MapQueueHeatInfo
import com.didi.map.flow.utils.MapUtils
import com.didi.nav.walk.api.WalkNavManager
import com.didi.nav.walk.api.WalkNavParams
import com.didi.sdk.map.mappoiselect.util.DepartureUtil
import com.sdk.poibase.PoiLog
import com.sdk.poibase.model.parkline.ParkLineParam

/**
 * The constructor arguments are only copied into the nullable fields in init; no map work happens
 * until enter is called.
 */
class WaitRspScene(
    waitRspParam: WaitRspSceneParam?,
    mapView: MapView?,
    mComponentManager: ComponentFactory2) : IScene, WaitRspSceneCallback {
    /**
     * Either the kept START_END_ALL_MARKERS_ID component or, when no route or marker component was
     * found, one created in enter from the param's startEndMarkerModel. leave clears its windows
     * but keeps the reference.
     */
    private var startEndMarkers:EndpointComponent? = null

    /**
     * Taken from CAR_MULTI_ROUTE_ID, or from CAR_ROUTE_ID if that gives nothing. leave destroys it
     * and sets it to null.
     */
    private var carRouteComponent: CarRouteComponent<*>? = null

    private var mapElementDrawScene: MapElementDrawScene? = null
    /**
     * Rebuilt on every enter by initRoutePoints. It stays an empty list when the route component
     * is neither of the two types checked there.
     */
    private var routePoints: MutableList<LatLng>? = null

    private var pageView: WaitRspPageView? = null

    /**
     * Both flags must be true for doValidate to run a callback. Valid is set at the end of enter,
     * while ready may only be set up to 500 ms later.
     */
    private var isSceneValid:Boolean = false
    private var isSceneReady:Boolean = false

    /**
     * START_NORMAL is overwritten by the param in init. updateSceneParam switches the page only
     * when the new type differs from this value.
     */
    private var mCurrentViewType: ViewTypeEnum = ViewTypeEnum.START_NORMAL

    /**
     * Bound to the main looper, so the tasks posted in enter run on the UI thread. leave removes
     * all of them, so a pending 500 ms task cannot run after the scene is gone.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    private var mapView: MapView? = null
    private var componentManager: ComponentFactory2? = null
    private var waitRspParam: WaitRspSceneParam? = null

    companion object {
        const val TAG: String = "WaitRspScene"
        const val RADAR_RADIUS: Float = 1500.0f
        /**
         * One shared all-zero instance; getEmptyPadding returns this same object every time.
         */
        private val EMPTY_PADDING: Padding2 = Padding2(0, 0, 0, 0)
        fun getEmptyPadding(): Padding2 {
            return EMPTY_PADDING
        }
    }

    init {
        this.mapView = mapView
        this.componentManager = mComponentManager
        this.waitRspParam = waitRspParam
        waitRspParam?.let {
            mCurrentViewType = it.getViewType()
            // Writes a static flag on MapUtils, so this constructor changes state shared beyond
            // this scene.
            MapUtils.initialized = it.getInitialized()
        }
    }

    /**
     * The order matters. initKeepComponent must run before initAnimationControl, because
     * AnimationControl is given startEndMarkers. It must also run before initRoutePoints, which
     * reads carRouteComponent.
     */
    override fun enter() {
        PoiLog.pageLog(TAG, "waitRspScene enter...")

        mapView?.let { WaitRspMapHelper.attach(it) }

        initKeepComponent()

        initAnimationControl()
        initRoutePoints()

        initElementDrawScene()
        if (carRouteComponent != null || startEndMarkers != null) {
            PoiLog.pageLog(TAG, "enter transitAnimation...")

            // Even a 0 ms post runs only after enter returns, so the page view gets the route
            // component on the next loop pass. The marker refresh and readiness follow after 500
            // ms.
            mMainHandler.postDelayed({pageView?.setCarRouteComponent(carRouteComponent)}, 0)

            mMainHandler.postDelayed({
                PoiLog.pageLog(TAG, "enter transitAnimation post ok do after...")

                startEndMarkers?.refreshMarkers()
                startEndMarkers?.createWindows()
                // Readiness is set before switchWaitRspPage. Callbacks that arrive before this
                // delayed task runs are dropped by doValidate.
                isSceneReady = true
                switchWaitRspPage()

                waitRspParam?.routeBubbleManager?.getSceneName()
            }, 500)
        } else {
            // No kept components were found. AnimationControl was built with a null marker
            // component, so the newly created one is handed to the page view through
            // setStartEndComponent.
            PoiLog.pageLog(TAG, "enter mCarRoute is null or mStartEndMarker is null...")
            startEndMarkers = componentManager?.createStartEndMarkerComponent(waitRspParam?.startEndMarkerModel, mapView)
            startEndMarkers?.createWindows()
            pageView?.setStartEndComponent(startEndMarkers)
            isSceneReady = true
            switchWaitRspPage()

            waitRspParam?.routeBubbleManager?.getSceneName()
        }
        // Set after both branches. In the delayed branch isSceneReady is still false here, so the
        // scene is valid but not ready for up to 500 ms.
        isSceneValid = true
    }

    override fun leave() {
        PoiLog.pageLog(TAG, "waitRspScene leave...")
        // The flags are cleared first, so any callback made during or after teardown is ignored by
        // doValidate.
        isSceneValid = false
        isSceneReady = false

        mapView?.let { WaitRspMapHelper.detach(it) }

        carRouteComponent?.onDestroy()
        carRouteComponent = null

        startEndMarkers?.clearWindows()

        mapElementDrawScene?.leave2()

        // A null token removes every posted callback and message, including both tasks posted in
        // enter.
        mMainHandler.removeCallbacksAndMessages(null)
        pageView?.stopAnimation()
        pageView?.removeHeatCell()

        // Calls the AR finish path directly, without going through doValidate.
        finishARNav2()
    }

    private fun initKeepComponent() {
        PoiLog.pageLog(TAG, "initKeepComponent...")
        // 保留已添加的路线和起终点Marker，在waitScene中继续显示
        componentManager?.keepComponents(listOf("CAR_MULTI_ROUTE_ID", "CAR_ROUTE_ID", "START_END_ALL_MARKERS_ID"), emptyList())
        // When componentManager is null, let still runs with a null receiver, so the is-check
        // fails and the field is left unchanged.
        componentManager?.getComponent("START_END_ALL_MARKERS_ID").let {
            if(it is EndpointComponent) {
                startEndMarkers = it
            }
        }

        componentManager?.getComponent("CAR_MULTI_ROUTE_ID").let {
            if (it is CarRouteComponent<*>) {
                carRouteComponent = it
            }
        }
        // 没有多路线组件时，再查找CAR_ROUTE_ID
        if (carRouteComponent == null) {
            componentManager?.getComponent("CAR_ROUTE_ID").let {
                if (it is CarRouteComponent<*>) {
                    carRouteComponent = it
                }
            }
        }
    }

    /* ------------------------------  View相关方法 -------------------------------------------- */
    private fun initAnimationControl() {
        PoiLog.pageLog(TAG, "initAnimationControl...")
        //动画以及其他view
        val barnAnimationControl = AnimationControl()
        // Chained setters configure the control with the map, the marker component (possibly null)
        // and the param's padding before the page view wraps it.
        barnAnimationControl
            .setMapView(mapView)
            .setComponent(startEndMarkers)
            .setPadding(waitRspParam?.getPadding())

        // 封装View操作
        pageView = WaitRspPageView(barnAnimationControl)
    }

    /*   create ElementDrawScene */
    private fun initElementDrawScene() {
        PoiLog.pageLog(TAG, "initElementDrawScene...")
        // Only created when the map is available; otherwise mapElementDrawScene keeps its previous
        // value.
        mapView?.map?.run {
            mapElementDrawScene = MapElementDrawScene(this, "wait_rsp_page")
        }
        val parkLineParam = ParkLineParam()
        waitRspParam?.getProductInfo()?.let { parkLineParam.productid = it.productId }
        parkLineParam.accKey = waitRspParam?.getProductInfo()?.accKey
        parkLineParam.address = waitRspParam?.getStartEndMarkerModel()?.startPoi
        parkLineParam.phoneNum = waitRspParam?.getPhoneNum()
        parkLineParam.passengerId = waitRspParam?.getPassengerId()
        parkLineParam.userId = waitRspParam?.getUserInfo()?.passengerId
        parkLineParam.token = waitRspParam?.getUserInfo()?.token
        parkLineParam.coordinateType = waitRspParam?.getStartEndMarkerModel()?.startPoi?.coordinate_type
        parkLineParam.requesterType = DepartureUtil.getRequesterType(mapView?.context)
        // Falls back to an empty string when either the map or its vendor is null.
        parkLineParam.mapType = mapView?.map?.mapVendor?.run { this.toString() } ?: ""
        parkLineParam.token = waitRspParam?.getToken()
        //对象
        val parkLineModel = ParkLineModel()
        parkLineModel.context = mapView?.context
        parkLineModel.parkLineParam = parkLineParam
        // The order id travels in the model's text field.
        parkLineModel.text = waitRspParam?.getOrderId()
        PoiLog.pageLog(TAG, "mapElementDrawScene.enter...  param: productId: ${parkLineParam.productid} accKey: ${parkLineParam.accKey} passengerId: ${parkLineParam.passengerId} coordinateType: ${parkLineParam.coordinateType} requesterType: ${parkLineParam.requesterType} mapType: ${parkLineParam.mapType} orderId: ${parkLineModel.text} address: ${parkLineParam.address}")
        mapElementDrawScene?.enter(parkLineModel)
    }

    override fun updateSceneParam(waitRspParam: WaitRspSceneParam?) {
        PoiLog.pageLog(TAG, "update... mWaitRspSceneParam: $waitRspParam  viewType: ${waitRspParam?.getViewType()}  paddingLeft: ${waitRspParam?.getPadding()?.left} paddingRight: ${waitRspParam?.getPadding()?.right} paddingTop: ${waitRspParam?.getPadding()?.top} paddingBottom: ${waitRspParam?.getPadding()?.bottom} start: ${waitRspParam?.getStartEndMarkerModel()?.startPoi} end: ${waitRspParam?.getStartEndMarkerModel()?.endPoi}")
        // The new param is stored even when doValidate blocks the rest. The view type from a
        // blocked update is not applied later, because mCurrentViewType is left unchanged.
        this.waitRspParam = waitRspParam
        doValidate {
            waitRspParam?.getPadding()?.let { pageView?.applyPadding(it) }
            waitRspParam?.getViewType()?.run {
                // Example: a change from START_NORMAL to START_RADAR_ANIMATION reapplies padding
                // and starts the radar. Sending START_NORMAL again only reapplies padding.
                if (this != mCurrentViewType) {
                    mCurrentViewType = this
                    switchWaitRspPage()
                }
            }
        }
    }

    /* ------------------------------  View相关方法 -------------------------------------------- */
    private fun switchWaitRspPage() {
        // Maps the current view type to one page-view action. Any type not listed does nothing.
        PoiLog.pageLog(TAG, "switchWaitRspPage mCurrentViewType:$mCurrentViewType")
        when (mCurrentViewType) {
            ViewTypeEnum.START_NORMAL,
            ViewTypeEnum.END_NORMAL,
            ViewTypeEnum.START_END_NORMAL -> {
                PoiLog.pageLog(TAG, "switchWaitRspPage mCurrentViewType: $mCurrentViewType startMoveToPositionAnimation ${startEndMarkers?.startMarker?.position} ${startEndMarkers?.endMarker?.position}")
                // 移动镜头适应当前地图上的起点、终点Marker
                pageView?.startMoveToPositionAnimation(
                    startEndMarkers?.startMarker,
                    startEndMarkers?.endMarker,
                    mCurrentViewType
                )
            }

            ViewTypeEnum.START_RADAR_ANIMATION -> {
                PoiLog.pageLog(TAG, "switchWaitRspPage startRadarAnimation...")
                // 显示雷达动画
                pageView?.startRadarAnimation(
                    AnimationTypeEnum.ANIMATION_DEFAULT,
                    RADAR_RADIUS,
                    ""
                )
            }

            ViewTypeEnum.START_ROUTE_ANIMATION -> {
                PoiLog.pageLog(TAG, "switchWaitRspPage startRouteAnimation mutableListSize: ${routePoints?.size}")
                // 沿路线点播放路线动画
                pageView?.startRouteAnimation(routePoints)
            }

            else -> { }
        }

    }

    override fun showHeatCell(mapQueueHeatList: List<MapQueueHeatInfo.HeatCell>?, padding: Padding2) {
        PoiLog.pageLog(TAG, "showHeatCell... mapQueueHeatList: $mapQueueHeatList  size: ${mapQueueHeatList?.size}")
        // This and the following overrides log their arguments and forward to the page view or the
        // info-window helpers only through doValidate.
        doValidate { pageView?.showHeatCell(mapQueueHeatList, padding) }
    }

    override fun removeHeatCell() {
        PoiLog.pageLog(TAG, "removeHeatCell...")
        doValidate { pageView?.removeHeatCell() }
    }

    override fun startRadarAnimation(animationTypeEnum: AnimationTypeEnum, radius: Float, titleMarkerContent: String) {
        PoiLog.pageLog(TAG, "startRadarAnimation...  animationTypeEnum: $animationTypeEnum radius: $radius  titleMarkerContent:$titleMarkerContent")
        doValidate { pageView?.startRadarAnimation(animationTypeEnum, radius, titleMarkerContent) }
    }

    override fun stopAnimation() {
        PoiLog.pageLog(TAG, "stopAnimation...")
        doValidate { pageView?.stopAnimation() }
    }

    override fun showMarkerInfoWindow(view: View, type: InfoWindowEnum, listener: Map.MarkerClickListener?) {
        PoiLog.pageLog(TAG, "showMarkerInfoWindow... type:$type")
        doValidate { showInfoWindowForType(view, type, listener) }
    }

    override fun hideMarkerInfoWindow(type: InfoWindowEnum) {
        PoiLog.pageLog(TAG, "hideMarkerInfoWindow...  type:$type")
        doValidate { hideInfoWindowForType(type) }
    }

    /**
     * Unlike the other callbacks, this one logs nothing, but it is gated the same way.
     */
    override fun updatePadding(padding: Padding2) {
        doValidate { pageView?.updatePadding(padding) }
    }

    private fun initRoutePoints(): MutableList<LatLng>? {
        PoiLog.pageLog(TAG, "initRoutePoint...")
        // A new list is created each time. If the component matches both casts, its polyline
        // points are added first, then the selected route's points.
        routePoints = mutableListOf()
        (carRouteComponent as? CarMultiRouteComponent)?.polyline?.let {polyline ->
            polyline.points?.run { routePoints?.addAll(this) }
        }
        (carRouteComponent as? CarRouteBubbleManager)?.selectedRoute?.let {
            it.points?.let { points -> routePoints?.addAll(points) }
        }
        return routePoints
    }

    private fun showInfoWindowForType(view: View, type: InfoWindowEnum, listener: Map.MarkerClickListener?) {
        // The start window receives the listener wrapped in MarkerClickAdapter, while the end
        // window takes the raw listener. Other types are ignored.
        when (type) {
            InfoWindowEnum.START_INFO_WINDOW ->
                startEndMarkers?.showStartInfoWindow(view, MarkerClickAdapter(listener))
            InfoWindowEnum.END_INFO_WINDOW ->
                startEndMarkers?.showEndInfoWindowWithListener(view, listener)
            else -> { }
        }
    }

    private fun hideInfoWindowForType(type: InfoWindowEnum) {
        when (type) {
            InfoWindowEnum.START_INFO_WINDOW -> startEndMarkers?.hideStartMarkerWindows()
            // The end window is hidden by refreshing the end marker rather than by a dedicated
            // hide call.
            InfoWindowEnum.END_INFO_WINDOW -> startEndMarkers?.refreshEndMarker()
            else -> {}
        }
    }

    override fun startWalkARNav2(option: ARCoreCheckerAndGenerator.CheckOption?, params: WalkNavParams) {
        PoiLog.pageLog("OnTripScene", "startWalkARNav ( option: $option , params: $params )")
        // Does nothing unless both the param's activity and the check option are non-null. This
        // call is not gated by doValidate.
        waitRspParam?.activity?.let { activity ->
            option?.let {
                WalkNavManager.getWalkNavPlanner().startWalkARNav(activity, it, params)
            }
        }
    }

    override fun finishARNav2() {
        PoiLog.pageLog(TAG, "finishARNav()")
        WalkNavManager.getWalkNavPlanner().finishARNav();
    }

    /**
     * Empty lifecycle hooks; this scene does no work on clear, pause or resume.
     */
    override fun clear() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    /**
     * A fixed id string returned on every call.
     */
    override fun getSceneId(): String {
        return "WAITING_RSP_SECNE_ID"
    }

    /**
     * 将Marker回调转发给MarkerClickListener
     */
    class MarkerClickAdapter(private val listener: Map.MarkerClickListener?) : Map.MarkerStateListener {
        /**
         * Padding changes are ignored.
         */
        override fun onPaddingChanged(left: Int, top: Int, right: Int, bottom: Int) {
        }
        /**
         * Every marker update is reported to the listener as a click. With a null listener nothing
         * happens.
         */
        override fun onMarkerUpdated(marker: MapMarker) {
            listener?.run { onMarkerClick(marker) }
        }
    }

    /**
     * Checks validity before readiness and logs which gate blocked the call. The block runs
     * synchronously, and only when both flags are true.
     */
    private fun doValidate(validate: () -> Unit) {
        when {
            !isSceneValid -> {
                PoiLog.pageLog(TAG, "doValidate intercept isSceneValid: $isSceneValid isSceneReady: $isSceneReady")
            }
            !isSceneReady -> {
                PoiLog.pageLog(TAG, "doValidate intercept isSceneReady: $isSceneReady isSceneValid: $isSceneValid")
            }
            else -> validate()
        }
    }
}
