/*
 * Runs the map while an order is being confirmed. onEnter builds a collision group, the start/end
 * markers, a sliding component placed at the start point and, if asked, a route component; onExit
 * takes them down again. When a route is chosen, callback formats a distance and time text and
 * shows it as a collision-marker bubble on that route, with the other routes added as obstacles.
 * Many public methods return early unless sceneValid is set, which happens between onEnter and
 * onExit. Once the map settles, the gesture listener shows or hides a reset button and the
 * zoom-only end-marker elements.
 */
package com.didi.map.flow.scene.order.confirm.compose.anycar

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import com.didi.common.compat.CompatChecker
import com.didi.common.map.Map
import com.didi.common.map.MapVendor
import com.didi.common.map.MapView
import com.didi.common.map.internal.MapElement
import com.didi.common.map.model.BitmapDescriptorFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.MapMarker
import com.didi.common.map.model.Padding2
import com.didi.common.map.model.collision.CollisionGroup2
import com.didi.common.map.model.collision.CollisionGroupOptions
import com.didi.common.map.model.collision.CollisionIcon
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.common.map.model.collision.CollisionOption
import com.didi.map.flow.R
import com.didi.map.flow.component.ComponentFactory2
import com.didi.map.flow.component.carsliding.CameraComponent
import com.didi.map.flow.component.carsliding.CarSlidingConfig
import com.didi.map.flow.component.carroute.CarRouteComponent
import com.didi.map.flow.component.carroute.CarRouteData
import com.didi.map.flow.component.endpoint.EndpointComponent
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.callback.SceneCallback
import com.didi.map.flow.scene.order.confirm.OrderConfirmRouteData
import com.didi.map.flow.scene.order.confirm.OrderConfirmScene
import com.didi.map.flow.scene.order.confirm.normal.OrderConfirmSceneParam
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum
import com.didi.map.flow.utils.BestViewUtil
import com.didi.map.flow.utils.DimenUtils
import com.didi.map.flow.utils.LocationUtils
import com.didi.map.flow.utils.MapConstants
import com.didi.map.flow.utils.MapFlowOmegaUtils
import com.didi.map.flow.utils.MapUtils
import com.didi.map.flow.widget.RouteCollisionMarkerView
import com.didi.sdk.log.Logger
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.WindowUtil
import com.didi.sdk.util.collection.CollectionUtil
import androidx.fragment.app.Fragment
import com.sdk.address.AddressNavigator
import com.sdk.address.AddressSdk
import com.sdk.poibase.PoiHttpClient
import com.sdk.poibase.PoiLog
import com.sdk.poibase.PoiSelectCallback
import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoiBaseInfo
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Arrays

/**
 * The constructor values are stored in sceneParam, mapView and sceneComponent. init dereferences
 * mapView with !!, so a null view throws during construction.
 */
class AnyCarOrderConfirmScene(
    param: OrderConfirmSceneParam?,
    view: MapView?,
    componentFactory: ComponentFactory2?
) : OrderConfirmScene {

    /**
     * Set as the last step of onEnter and cleared as the first step of onExit. The gated methods
     * do nothing outside that window.
     */
    private var sceneValid = false
    private var mapGestureListener: Map.MapGestureListener? = null
    /**
     * Set by the first touch-down on the map. onPaddingChanged reads it to decide whether to mark
     * paddingChanged.
     */
    private var touchDown = false
    private var addressManager: AddressNavigator
    private var startEndMarker: EndpointComponent? = null
    /**
     * Holds the component made by createCarSlidingComponent. The route component is kept in
     * carRoute.
     */
    private var carRouteComponent: CameraComponent? = null
    private var carRoute: CarRouteComponent<OrderConfirmRouteData>? = null
    private var sceneListener: SceneCallback? = null
    /**
     * Written only by onPaddingChanged, with left and right forced to 15. While it is null,
     * updateBubbleVisibility uses Padding2(15, 10, 15, 0).
     */
    private var mapPadding: Padding2? = null
    private var paddingChanged = false
    private var startPoi: RpcPoiBaseInfo? = null
    private var endPoi: RpcPoiBaseInfo? = null
    /**
     * These three texts and selectedRoute/routeList are the last bubble inputs. They are kept so
     * setRouteDescriptionBubbleVisible and setCarTypeToastWithMultiRoute can redraw the bubble
     * without a new route selection.
     */
    private var routeBubbleLabel: String? = null
    private var routeBubbleDescription: String? = null
    private var routeBubbleExtra: String? = null
    private var selectedRoute: CarRouteData? = null
    /**
     * The one route bubble on the map. A null value means none is shown, which
     * setRouteDescriptionBubbleVisible checks before redrawing.
     */
    private var mCollisionMarker: CollisionMarker? = null
    private var routeList: MutableList<CarRouteData>? = null
    /**
     * Created once in onEnter. It is shared with the route component and with start/end marker
     * taps. clearCollisionMarkers empties it, and destroyCollisionManager also drops it so the
     * next onEnter builds a new one.
     */
    private var mCollisionManager: CollisionGroup2? = null
    private val bubbleTextTemplate: String?
    private var routeReady = false
    /**
     * The -1 start value cannot equal any normalised level, so the first setZoomLevel call always
     * rebuilds the sliding component.
     */
    private var zoomLevel = -1
    /**
     * Fallback padding that onPaddingChanged gives to BestViewUtil.fitMarkers.
     */
    private val defaultPadding: Padding2? = Padding2(0, 0, 0, 0)
    private var poiManager: PoiSelectCallback
    private var poiSelectParam: PoiSelectParam<*,*>? = null
    var sceneParam: OrderConfirmSceneParam? = param
    val mapView: MapView? = view
    val sceneComponent: ComponentFactory2? = componentFactory
    
    /**
     * Resolves the bubble text template once, creates the address navigator and POI client, and
     * builds the gesture listener. onEnter registers that listener later.
     */
    init {
        val context = mapView!!.context
        val s = context.resources.getString(R.string.mfv_car_multi_route_bubble_text_template_new)
        bubbleTextTemplate = s
        addressManager = AddressSdk.createNavigator(context)
        poiManager = PoiHttpClient.create(context)
        // Every gesture callback returns false. onDown also records the touch, and onMapStable
        // reruns both visibility checks.
        mapGestureListener = object: Map.MapGestureListener {
            override fun onDoubleTap(p0: Float, p1: Float): Boolean {
                return false
            }
            
            override fun onUp(p0: Float, p1: Float): Boolean {
                return false
            }
            
            override fun onDown(p0: Float, p1: Float): Boolean {
                touchDown = true
                return false
            }
            
            override fun onSingleTap(p0: Float, p1: Float): Boolean {
                return false
            }
            
            override fun onFling(p0: Float, p1: Float): Boolean {
                return false
            }
            
            override fun onScroll(p0: Float, p1: Float): Boolean {
                return false
            }
            
            override fun onLongPress(p0: Float, p1: Float): Boolean {
                return false
            }
            
            // Ignored while the scene is inactive, since the listener may still be attached.
            override fun onMapStable() {
                if (!sceneValid) {
                    return
                }
                updateBubbleVisibility()
                updateZoomMarkerVisibility()
            }
        }
    }

    // Values of 1000 or less fall back to 10000.
    private fun initialZoom(): Int {
        // The result is the last CarSlidingConfig argument in onEnter, updateSceneParam and
        // updateStartEndMarker2. setZoomLevel applies the same fallback to its own argument.
        var zoom = 10000
        val interval = sceneParam?.refreshInterval!!
        if (interval > 1000 && sceneParam != null) {
            zoom = sceneParam!!.refreshInterval
        }
        return zoom
    }

    /**
     * Uses the start POI. A missing POI or coordinate becomes 0.0, so the sliding component can be
     * placed at 0,0.
     */
    private fun currentLatLng(): LatLng {
        return LatLng(sceneParam?.startEndModel?.startPoiInfo?.lat?:0.0,sceneParam?.startEndModel?.startPoiInfo?.lng?:0.0)
    }

    /**
     * Decides the reset button. It takes the union of the marker screen rects and tests it against
     * the screen shrunk by the padding. The window's top is moved up 10 px, and its bottom is
     * extended by the status bar height plus 10 px. For example, with a 1080×2340 screen, padding
     * (15, 200, 15, 600) and a 60 px status bar, the window is left 15, top 190, right 1065,
     * bottom 1810.
     */
    private fun updateBubbleVisibility() {
        if (mapView == null) {
            return
        }
        val map = mapView.map
        val context = mapView.context
        if (map != null && context != null) {
            var padding = mapPadding
            if (padding == null) {
                padding = Padding2(15, 10, 15, 0)
            }
            val windowRect = Rect()
            windowRect.left = padding.left
            windowRect.top = padding.top - 10
            windowRect.right = SystemUtil.getScreenWidth() - padding.right
            windowRect.bottom = SystemUtil.getScreenHeight() - padding.bottom + WindowUtil.getStatusBarHeight(
                mapView.context
            ) + 10
            val markersBounds = computeMarkersBounds()
            // If any edge of the union lies outside the window, the button is shown and tracked.
            // With no listener, the code falls through to the call below, which then does nothing.
            if (markersBounds != null && (markersBounds.left < windowRect.left || markersBounds.right > windowRect.right || markersBounds.top < windowRect.top || markersBounds.bottom > windowRect.bottom)) {
                val listener = sceneListener
                if (listener != null) {
                    listener.onShowResetButton(true)
                    MapFlowOmegaUtils.trackRequireDlgResetShow()
                    return
                }
            }
        }
        (sceneListener)?.onShowResetButton(false)
    }

    /**
     * Returns null when there is no projection, no start, end or way-point markers, or no marker
     * reports a screen rect. Only MapMarker and CollisionMarker elements add rects.
     */
    private fun computeMarkersBounds(): Rect? {
        if (mapView == null) {
            return null
        }
        val map = mapView.map
        if (map.projection2 == null) {
            return null
        }
        val elements = ArrayList<MapElement>()
        if (startEndMarker != null) {
            elements.addAll(startEndMarker!!.startMarkers)
            elements.addAll(startEndMarker!!.endMarkers)
            elements.addAll(startEndMarker!!.wayPointMarkers)
        }
        if (CollectionUtil.isEmpty(elements)) {
            return null
        }
        val rects = ArrayList<Rect>()
        for (element in elements) {
            var rect: Rect?=null
            if (element is MapMarker) {
                rect = element.screenRect
            } else if (element is CollisionMarker) {
                rect = element.screenRect
            }
            if (rect != null) {
                rects.add(rect)
            }
        }
        if (CollectionUtil.isEmpty(rects)) {
            return null
        }
        // Starts from the first rect and widens it edge by edge to cover every other rect.
        val bounds = rects[0]
        for (rect in rects) {
            if (rect.left < bounds.left) {
                bounds.left = rect.left
            }
            if (rect.top < bounds.top) {
                bounds.top = rect.top
            }
            if (rect.right > bounds.right) {
                bounds.right = rect.right
            }
            if (rect.bottom > bounds.bottom) {
                bounds.bottom = rect.bottom
            }
        }
        return bounds
    }

    /**
     * Elements with this tag are shown only at zoom 16 or more. At 15.9 they are hidden, and with
     * no camera position they are also hidden.
     */
    private fun updateZoomMarkerVisibility() {
        if (mapView != null && mapView.map != null) {
            if (mapView.map.cameraPosition != null && mapView.map.cameraPosition.zoom >= 16) {
                mapView.map.setElementsVisible("BUBBLE_END_MARKER_ZOOM_OVER_16", true)
                return
            }
            mapView.map.setElementsVisible("BUBBLE_END_MARKER_ZOOM_OVER_16", false)
        }
    }

    /**
     * Returns null if either value is 0. Otherwise the first format argument is the distance in
     * kilometres and the second is duration / 60.
     */
    private fun formatRouteTimeText(duration: Int, distance: Int): String? {
        if (duration == 0 || distance == 0) {
            return null
        }
        val bigDecimal = BigDecimal((distance / 1000.0f).toDouble())
        // Rounding mode 4 is BigDecimal's half-up, to one decimal. 12345 gives 12.345, then 12.3,
        // shown as "12.3". 5000 gives 5.0, which equals its integer, so it is shown as "5".
        val floatValue = bigDecimal.setScale(1, 4).toFloat()
        val intValue = floatValue.toInt()
        val pattern = bubbleTextTemplate?:""
        val distanceText = if (floatValue == intValue.toFloat()) {
            intValue.toString()
        }else{
            floatValue.toString()
        }
        // Integer division. For example, 1500 gives 25 and 59 gives 0.
        val formatString = String.format(pattern, distanceText, duration/60)
        return formatString
    }

    /**
     * Clears any bubble when the scene is inactive, there are no routes, no selection has been
     * made yet, or the description is empty. callback turns a null description into "", so
     * clearing a selection also clears the bubble. A missing view returns without clearing.
     */
    private fun showRouteBubble(label: String?, description: String?, extra: String?, selectedRoute: CarRouteData?, routeList: MutableList<CarRouteData>?) {

        PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--setRouteBubbleContent... label: $label  description: $description")
        if (!sceneValid || carRoute == null || !carRoute!!.hasRoutes() || !routeReady) {
            clearCollisionMarkers()
            PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--setRouteBubbleContent mCarRoute is null ")
            return
        }
        if (TextUtils.isEmpty(description)) {
            clearCollisionMarkers()
            PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--setRouteBubbleContent description is null ")
            return
        }
        if (mapView == null || mapView.context == null) {
            PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--setRouteBubbleContent mMapView is null ")
            return
        }
        // The index range covers the whole route, from the first point to the last, so the
        // collision group can place the bubble anywhere along it.
        val start = intArrayOf(0)
        val end = intArrayOf((if (selectedRoute != null && !CollectionUtil.isEmpty(
                selectedRoute.points
            )
        ) selectedRoute.points.size - 1 else 0))
        val params=CollisionOption.Params().also {
            // Needs a non-null selectedRoute. When routes exist and routeReady is set, callback
            // has stored one.
            it.routeId = selectedRoute!!.routeId
            it.startIndex = start
            it.endIndex = end
            it.elements = selectedRoute.points
        }
        val option = buildBubbleCollisionMarker(params, mapView.context, label, description, extra)
        showCollisionMarker(option, routeList)
    }

    private fun removeZoomOverlay() {
        if (mapView == null) {
            return
        }
        if (mapView.map == null) {
            return
        }
        mapView.map.removeElementsByTag("BUBBLE_END_MARKER_ZOOM_OVER_16")
    }

    /**
     * Replaces the current bubble. All routes except the one matching selectedRoute's routeId are
     * added as obstacles; if nothing is selected, all of them are. Then the new marker is added.
     * With no collision group, only the clearing happens.
     */
    fun showCollisionMarker(collisionOption: CollisionOption?, routeList: List<CarRouteData>?) {
        if (mapView == null) {
            return
        }
        clearCollisionMarkers()
        (mCollisionManager)?.let {
            if (routeList != null && routeList.size > 0) {
                for ( tmpRoute in routeList) {
                    if (selectedRoute == null || selectedRoute!!.routeId != tmpRoute.routeId) {
                        it.addRoute(tmpRoute.points)
                    }
                }
            }
            mCollisionMarker = it.addCollisionMarker(collisionOption)
        }
    }

    /**
     * Empties the group but keeps it, so later bubbles and routes can reuse it.
     */
    fun clearCollisionMarkers() {
        if (mCollisionManager != null) {
            mCollisionManager!!.clear()
        }
        if (mCollisionMarker != null) {
            mCollisionMarker!!.remove()
            mCollisionMarker = null
        }
    }

    fun destroyCollisionManager() {
        if (mCollisionManager != null) {
            mCollisionManager!!.clear()
            mCollisionManager = null
        }
        if (mCollisionMarker != null) {
            mCollisionMarker!!.remove()
            mCollisionMarker = null
        }
    }

    /**
     * Builds four icon variants of the same text, one for each corner drawable. They are paired
     * with anchors (1,1), (0,1), (1,0) and (0,0). A view that fails to capture is skipped, so the
     * option can hold from zero to four icons. A null context gives an option with none.
     */
    private fun buildBubbleCollisionMarker(builder: CollisionOption.Params, context: Context?, label: String?, description: String?, extra: String?): CollisionOption {
        val collisionOption = CollisionOption(builder)
        collisionOption.setFlags(32768)
        collisionOption.setClickable(false)
        collisionOption.setMinDistance(DimenUtils.dp(18f).toFloat())
        collisionOption.setAvoidBlocking(true)
        collisionOption.setPriority(100)
        if (context == null) {
            return collisionOption
        }
        val view = RouteCollisionMarkerView(context)
        view.setContent(R.drawable.map_description_up_left, label, description, extra, false)
        val circleIconBitmap = MapUtils.captureViewBitmap(view)
        if (circleIconBitmap != null) {
            collisionOption.icons.add(CollisionIcon(BitmapDescriptorFactory.fromBitmap(circleIconBitmap), 1.0f, 1.0f))
        }
        val view2 = RouteCollisionMarkerView(context)
        view2.setContent(R.drawable.map_description_up_right, label, description, extra, false)
        val circleRightIconBitmap = MapUtils.captureViewBitmap(view2)
        if (circleRightIconBitmap != null) {
            collisionOption.icons.add(CollisionIcon(BitmapDescriptorFactory.fromBitmap(circleRightIconBitmap), 0.0f, 1.0f))
        }
        val view3 = RouteCollisionMarkerView(context)
        view3.setContent(R.drawable.map_description_down_left, label, description, extra, false)
        val circleBottomIconBitmap = MapUtils.captureViewBitmap(view3)
        if (circleBottomIconBitmap != null) {
            collisionOption.icons.add(CollisionIcon(BitmapDescriptorFactory.fromBitmap(circleBottomIconBitmap), 1.0f, 0.0f))
        }
        val view4 = RouteCollisionMarkerView(context)
        view4.setContent(R.drawable.map_description_down_right, label, description, extra, false)
        val circleRightBottomIconBitmap = MapUtils.captureViewBitmap(view4)
        if (circleRightBottomIconBitmap != null) {
            collisionOption.icons.add(CollisionIcon(BitmapDescriptorFactory.fromBitmap(circleRightBottomIconBitmap), 0.0f, 0.0f))
        }
        return collisionOption
    }

    /**
     * Passes the tap to the start/end component, together with the collision group. When markers
     * exist, both the group and the listener must be non-null, or !! throws.
     */
    override fun onMarkerTap(view: View, tapListener: CollisionMarker.CollisionMarkerListener?): Boolean {
        return if (!sceneValid) {
            false
        } else if (startEndMarker != null) {
            startEndMarker!!.showStartCollisionMarker(view, mCollisionManager!!, tapListener!!)
        } else {
            false
        }
    }

    override fun onStartEndMarkerShow() {
        if (!sceneValid) {
            return
        }
        if (startEndMarker != null) {
            startEndMarker!!.clearStartCollisionMarker()
        }
    }

    /**
     * Same contract as onMarkerTap, but it shows the end-side collision marker.
     */
    override fun onMarkerLongTap(marker: View, listener: CollisionMarker.CollisionMarkerListener?): Boolean {
        return if (!sceneValid) {
            false
        } else if (startEndMarker != null) {
            startEndMarker!!.showEndCollisionMarker(marker, mCollisionManager!!, listener!!)
        } else {
            false
        }
    }

    override fun onStartEndMarkerHide() {
        if (!sceneValid) {
            return
        }
        if (startEndMarker != null) {
            startEndMarker!!.refreshEndMarker()
        }
    }

    /**
     * Values of 1000 or less become 10000, and the component is rebuilt only when the normalised
     * value changes. For example, 500 rebuilds at 10000, and a later 800 does nothing. The old
     * component is destroyed before the new one is started and placed at the start point.
     */
    override fun setZoomLevel(level: Int) {
        if (!sceneValid) {
            return
        }
        var newLevel = level
        if (level <= 1000) {
            newLevel = 10*1000
        }
        if (zoomLevel != newLevel) {
            zoomLevel = newLevel
            carRouteComponent?.destroy()
            carRouteComponent = sceneComponent?.createCarSlidingComponent(CarSlidingConfig(mapView?.map, sceneParam?.slidingCallback, sceneParam?.bizInfo, sceneParam?.slidingDataProvider, newLevel))
            carRouteComponent?.start()
            carRouteComponent?.setLocation(currentLatLng())
        }
    }

    /**
     * Not gated by sceneValid. Showing creates the route component only if none exists. Hiding
     * destroys it, so the next show builds a fresh one.
     */
    override fun setRouteVisible(visible: Boolean) {
        if (visible) {
            if (carRoute == null) {
                createCarRoute()
            }
        } else if (carRoute != null) {
            carRoute!!.onDestroy()
            carRoute = null
        }
    }

    /**
     * The order type is pushed first, so the route-id change is processed with the current type
     * and flag.
     */
    override fun setRouteId(routeId: Long) {
        if (!sceneValid) {
            PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--setRouteId--null != mCarRout--isSceneValid: $sceneValid")
            return
        }
        PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--setRouteId--null != mCarRout${carRoute != null}--routeId=$routeId")
        if (carRoute != null) {
            carRoute!!.setOrderType(orderType, sceneParam?.orderTypeFlag?:false)
            carRoute?.onRouteIdChanged(sceneParam?.userInfo, sceneParam?.startEndModel?.startPoiInfo, sceneParam?.startEndModel?.endPoiInfo, routeId)
        }
    }

    /**
     * Like setRouteId, it sets the order type before refreshing.
     */
    override fun updateRoute() {
        if (!sceneValid) {
            PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--updateRoute--isSceneValid: $sceneValid")
            return
        }
        PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--updateRoute--null != mCarRout${carRoute != null}")
        if (carRoute != null) {
            carRoute?.setOrderType(orderType, sceneParam?.orderTypeFlag?:false)
            carRoute?.refresh()
        }
    }

    /**
     * Removes the drawn routes but keeps the component, unlike setRouteVisible(false).
     */
    override fun removeRoute2() {
        if (!sceneValid) {
            PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--removeRoute()--null != mCarRout--isSceneValid: $sceneValid")
            return
        }
        PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--removeRoute()--null != mCarRout${carRoute != null}")
        if (carRoute != null) {
            carRoute?.clearRoutes()
        }
    }

    /**
     * Sets routeCreated, removes any component under the CAR_ROUTE_ID key, creates the route
     * component and installs callback. The collision group is attached only if onEnter has already
     * made it. The factory must return non-null, or !! throws.
     */
    private fun createCarRoute() {
        if (sceneParam != null) {
            sceneParam?.routeCreated=true
            sceneComponent?.removeComponent("CAR_ROUTE_ID")
            carRoute = sceneComponent?.createCarRouteComponent(mapView, sceneParam, "ORDER_CONFIRM_COMPOSE_SCENE_ID")
            carRoute!!.setRouteListener(callback)
            if (mCollisionManager != null) {
                carRoute!!.setCollisionGroup(mCollisionManager)
            }
        }
    }

    /**
     * Receives route selections from the route component. A null route clears all bubble state
     * except routeReady. Any other route stores its texts and the list. Either way the bubble is
     * redrawn, with null texts passed as "".
     */
    var callback: CarRouteComponent.RouteSelectListener = object: CarRouteComponent.RouteSelectListener {
        override fun onRouteSelected(route: CarRouteData?, routes: MutableList<CarRouteData>?) {
            if (route == null) {
                selectedRoute = null
                routeList = null
                routeBubbleExtra = null
                // The chained assignments set extra, description and label all to null.
                routeBubbleDescription = routeBubbleExtra
                routeBubbleLabel = routeBubbleDescription
            } else {
                routeBubbleLabel = route.routeLabel
                routeBubbleDescription = formatRouteTimeText(route.eta, route.eda)
                routeBubbleExtra = route.extra
                selectedRoute = route
                routeReady = true
                routeList = routes
            }
            val label = routeBubbleLabel?:""
            val description = routeBubbleDescription?:""
            val extra = routeBubbleExtra?:""
            showRouteBubble(label, description, extra, selectedRoute, routeList?: arrayListOf())
        }
    }

    override fun setSceneListener(listener: SceneCallback?) {
        sceneListener = listener
    }

    override fun onBubbleTextChanged(text: String?) {

    }

    override fun clearBubbles() {
        startEndMarker?.clearCollisionMarkers()
    }

    /**
     * Tags the param as coming from the confirm page, which changes the caller's object, and opens
     * the address page for a result.
     */
    override fun openFromAddressPage(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        if (!sceneValid || param == null) {
            return
        }
        param.entrancePageId = "confirmpage"
        addressManager.startPoiSelectForResultFromFragment(fragment, param, requestCode)
    }

    /**
     * Also keeps the param in poiSelectParam, and opens the page without a result request.
     */
    override fun openToAddressPage(fragment: Fragment?, param: PoiSelectParam<*, *>?, requestCode: Int) {
        if (!sceneValid || param == null) {
            return
        }
        param.entrancePageId = "confirmpage"
        poiSelectParam = param
        addressManager.startPoiSelectFromFragment(fragment, param, requestCode)
    }

    override fun onAlphaChanged(enabled: Boolean) {

    }

    /**
     * The collision group is created before createCarRoute so the route component can attach it.
     * sceneValid is set last, so gated callbacks fired during setup return early.
     */
    override fun onEnter() {
        if (mCollisionManager == null) {
            val collisionOptions = CollisionGroupOptions()
            mCollisionManager = mapView?.map?.addCollisionGroup(collisionOptions)
        }
        sceneComponent?.updateComponents(Arrays.asList("START_END_ALL_MARKERS_ID"), Arrays.asList("START_END_MARKER_ID"))
        startEndMarker = sceneComponent?.createStartEndMarkerComponent(sceneParam?.startEndModel, mapView)
        // startPoi and endPoi are snapshots of the model's POIs, taken again whenever the markers
        // are rebuilt.
        startPoi = sceneParam?.startEndModel?.startPoiInfo
        endPoi = sceneParam?.startEndModel?.endPoiInfo
        startEndMarker?.refresh()
        val zoom = initialZoom()
        carRouteComponent = sceneComponent?.createCarSlidingComponent(CarSlidingConfig(mapView?.map, sceneParam?.slidingCallback, sceneParam?.bizInfo, sceneParam?.slidingDataProvider, zoom))
        carRouteComponent?.start()
        carRouteComponent?.setLocation(currentLatLng())
        // The route component is created here only when the param asks for a route. Otherwise
        // setRouteVisible(true) creates it later.
        if (sceneParam?.showRoute == true) {
            createCarRoute()
        }
        // The gesture listener is registered only when a map exists. onExit removes it under the
        // same condition.
        if (mapView != null && mapView.map != null) {
            mapView.map.setZoomInTapCenterSwitch(true)
            mapView.map.setZoomOutTapCenterSwitch(true)
            mapView.map.addMapGestureListener(mapGestureListener)
        }
        sceneValid = true
    }

    /**
     * Clearing sceneValid first makes gated calls during teardown return early. The route
     * component is destroyed and dropped, the zoom overlay removed, and the collision group
     * destroyed.
     */
    override fun onExit() {
        sceneValid = false
        if (carRouteComponent != null) {
            carRouteComponent?.destroy()
        }

        sceneListener = null
        carRoute?.onDestroy()
        carRoute = null
        sceneComponent?.updateComponents(null, null)
        removeZoomOverlay()
        destroyCollisionManager()
        if (mapGestureListener != null) {
            if (mapView != null && mapView.map != null) {
                mapView.map.setZoomInTapCenterSwitch(false)
                mapView.map.setZoomOutTapCenterSwitch(false)
                mapView.map.removeMapGestureListener(mapGestureListener)
            }
            // The listener is built only in init and is kept so onEnter can register it again.
        }
    }

    /**
     * Not gated. It restarts the sliding component, puts it back at the start point, and shows the
     * route component again if one exists.
     */
    override fun onResume() {
        if (carRouteComponent != null) {
            carRouteComponent!!.start()
            carRouteComponent!!.setLocation(currentLatLng())
        }

        if (carRoute != null) {
            carRoute!!.onShow()
        }
    }

    /**
     * Pauses the sliding component and hides the route component; neither is destroyed.
     */
    override fun onPause() {
        if (carRouteComponent != null) {
            carRouteComponent!!.pause()
        }

        if (carRoute != null) {
            carRoute!!.onHide()
        }
    }

    /**
     * Requires a non-null value; !! throws otherwise.
     */
    override fun setOrderType(orderType: OrderTypeEnum?) {
        this.orderType = orderType!!
    }

    /**
     * Sent to the route component before every refresh and route-id change.
     */
    private var orderType: OrderTypeEnum = OrderTypeEnum.DEFAULT_ORDER
    /**
     * Repeats the rebuild done by updateStartEndMarker2, but is not gated by sceneValid and also
     * removes the zoom overlay. sceneComponent and mapView must be non-null. Clearing the
     * description means a later setRouteDescriptionBubbleVisible(true) clears instead of drawing,
     * until a new selection arrives.
     */
    fun updateSceneParam(param: OrderConfirmSceneParam) {
        sceneParam = param
        PoiLog.log("MapFlowView","AnyCarOrderConfirmScene--upDate()")
        sceneComponent!!.updateComponents(Arrays.asList("START_END_ALL_MARKERS_ID", "CAR_MULTI_ROUTE_ID", "CAR_ROUTE_ID"), null)
        startEndMarker = sceneComponent.createStartEndMarkerComponent(sceneParam?.startEndModel, mapView)
        clearCollisionMarkers()
        routeBubbleDescription = null
        startPoi = sceneParam?.startEndModel?.startPoiInfo
        endPoi = sceneParam?.startEndModel?.endPoiInfo
        startEndMarker?.refresh()
        removeZoomOverlay()
        val zoom = initialZoom()
        carRouteComponent?.destroy()
        carRouteComponent = sceneComponent.createCarSlidingComponent(CarSlidingConfig(mapView!!.map, sceneParam?.slidingCallback, sceneParam?.bizInfo, sceneParam?.slidingDataProvider, zoom))
        carRouteComponent?.start()
        carRouteComponent?.setLocation(currentLatLng())
        if (sceneParam?.showRoute == true) {
            createCarRoute()
        }
    }

    /**
     * Stores the padding with horizontal sides fixed at 15. It then fits the camera to the start,
     * end and way-point markers and the way-point positions. startEndMarker must exist, as onEnter
     * ensures.
     */
    override fun onPaddingChanged(padding: Padding2?) {
        if (!sceneValid) {
            return
        }
        
        Logger.d("dev mapflowview padding = $padding")
        if (padding != null) {
            mapPadding = Padding2(15,padding.top,15,padding.bottom)
        }
        val elements = ArrayList<MapElement?>()
        elements.addAll(startEndMarker!!.startMarkers)
        elements.addAll(startEndMarker!!.endMarkers)
        elements.addAll(startEndMarker!!.wayPointMarkers)
        elements.addAll(startEndMarker!!.wayPointPositions)
        if (mapView != null && mapView.map != null) {
            val current = LocationUtils.getLastLocation(mapView.context.applicationContext)
            val target = currentLatLng()
            // The location marker is included only when the last known location is within the
            // nearby radius of the start point. For example, a user standing at the start is kept
            // in view, while one across town is not.
            if (current != null && MapUtils.distanceMeters(current, target) < MapConstants.nearbyRadius().toDouble() && mapView.map != null) {
                val elementsByTag = mapView.map?.getElementsByTag("map_location_tag")
                if (elementsByTag != null && elementsByTag.isNotEmpty()) {
                    elements.addAll(elementsByTag)
                }
            }
        }
        // The sidebar fit is used only for a GOOGLE-vendor map whose compat check fails. All other
        // cases use fitMarkers with the raw padding argument, not mapPadding.
        if (mapView == null || mapView.mapVendor != MapVendor.GOOGLE || CompatChecker.check(mapView.context)) {
            BestViewUtil.fitMarkers(mapView?.map, true, elements, padding, defaultPadding)
        } else {
            BestViewUtil.fitMarkersWithSidebar(mapView.map, false, elements, padding, startEndMarker?.infoWindowPadding)
        }
        // paddingChanged is recorded only once the user has touched the map.
        if (touchDown) {
            paddingChanged = true
        }
    }


    /**
     * Writes the model into sceneParam, then rebuilds the start/end markers and the sliding
     * component, and the route component if requested. As in updateSceneParam, the description is
     * reset, so the bubble stays off until a new route selection.
     */
    override fun updateStartEndMarker2(model: StartEndMarkerModel?) {
        if (!sceneValid) {
            PoiLog.log("MapFlowView","--updateStartEndMarker()--isSceneValid: $sceneValid")
            return
        }
        sceneParam?.startEndModel = model
        PoiLog.log("MapFlowView","--updateStartEndMarker()")
        sceneComponent?.updateComponents(listOf("START_END_ALL_MARKERS_ID", "CAR_MULTI_ROUTE_ID", "CAR_ROUTE_ID"), null)
        startEndMarker = sceneComponent?.createStartEndMarkerComponent(sceneParam?.startEndModel, mapView)
        clearCollisionMarkers()
        routeBubbleDescription = null
        startPoi = sceneParam!!.startEndModel.startPoiInfo
        endPoi = sceneParam!!.startEndModel.endPoiInfo
        startEndMarker!!.refresh()
        val zoom = initialZoom()
        carRouteComponent?.destroy()
        carRouteComponent = sceneComponent?.createCarSlidingComponent(CarSlidingConfig(mapView!!.map, sceneParam?.slidingCallback, sceneParam?.bizInfo, sceneParam?.slidingDataProvider, zoom))
        carRouteComponent?.start()
        carRouteComponent?.setLocation(currentLatLng())
        if (sceneParam?.showRoute == true) {
            createCarRoute()
        }
    }

    /**
     * Showing draws the selected route's bubble again from the last texts if none is on the map;
     * hiding takes it off.
     */
    fun setRouteDescriptionBubbleVisible(visible: Boolean) {
        if (!visible) {
            clearCollisionMarkers()
        } else if (mCollisionMarker == null) {
            showRouteBubble(routeBubbleLabel, routeBubbleDescription, routeBubbleExtra, selectedRoute, routeList)
        }
    }

    /**
     * The car type text that the page shows while several routes are offered: it becomes the
     * extra line of the route bubble.
     */
    fun setCarTypeToastWithMultiRoute(carTypeToastWithMultiRoute: String?) {
        // Applies only when at least two routes are offered. With one route or none, the text is
        // ignored and not stored.
        if (routeList == null || routeList!!.size < 2) {
            return
        }
        routeBubbleExtra = carTypeToastWithMultiRoute
        showRouteBubble(routeBubbleLabel, routeBubbleDescription, routeBubbleExtra, selectedRoute, routeList)
    }
}
