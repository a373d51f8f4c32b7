/*
 * Drives the passenger's on-trip map in one of two modes, sync trip or car sliding, chosen by
 * StartOnTripType. enter() turns on the map's tap-to-center zoom switches, copies the scene
 * parameters into fields, builds the route chooser, car sliding component, sync trip manager and
 * departure entry, then starts the mode named in the parameters. leave() releases each of these
 * and nulls them. setStartType switches modes later, and lifecycle, padding and info window calls
 * go to whichever component the current mode uses. Push data reaches the sync trip manager only
 * while it runs, and walk navigation calls go to WalkNavManager's planner.
 */
package com.didi.map.flow.scene.ontrip

import android.app.Activity
import androidx.fragment.app.Fragment
import com.didi.common.map.MapView
import com.didi.common.map.internal.MapElement
import com.didi.common.map.util.CollectionUtils
import com.didi.common.map.model.BitmapDescriptor
import com.didi.common.map.model.CameraUpdateFactory
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.MapMarker
import com.didi.common.map.model.Padding2
import com.didi.hawaii.ar.utils.ARCoreCheckerAndGenerator
import com.didi.map.flow.component.ComponentFactory2
import com.didi.map.flow.component.carsliding.CarSlidingComponent
import com.didi.map.flow.component.carsliding.CarSlidingConfig
import com.didi.map.flow.component.carsliding.CarSlidingListener
import com.didi.map.flow.component.endpoint.EndpointComponent
import com.didi.map.flow.scene.IScene
import com.didi.map.flow.scene.ontrip.controller.MarkerType
import com.didi.map.flow.scene.ontrip.param.CarSlidingType
import com.didi.map.flow.scene.ontrip.param.ChooseRouteParamMapper
import com.didi.map.flow.scene.ontrip.param.OnTripSceneParam
import com.didi.map.flow.scene.ontrip.param.StartOnTripType
import com.didi.map.flow.scene.ontrip.param.SyncTripInitInfoMapper
import com.didi.map.flow.scene.ontrip.param.SyncTripOrderPropertyFactory
import com.didi.map.flow.scene.ontrip.param.SyncTripProperty
import com.didi.map.flow.scene.ontrip.provider.IInfoWindowProvider
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel
import com.didi.map.synctrip.departure.DidiSyncDepartureEntry
import com.didi.map.synctrip.sdk.SyncTripManager
import com.didi.map.synctrip.sdk.bean.SyncMarkerDataModel
import com.didi.map.synctrip.sdk.routedata.push.SyncTripPushMessage
import com.didi.map.synctrip.sdk.util.SyncTripConfig
import com.didi.nav.walk.api.OrderStatusParams
import com.didi.nav.walk.api.WalkNavManager
import com.didi.nav.walk.api.WalkNavParams
import com.didi.sdk.psgroutechooser.ChooseRouteParams
import com.didi.sdk.psgroutechooser.RouteChooserEntry
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo
import com.didichuxing.carsliding.model.CarSlidingRenderResult
import com.sdk.address.AddressSdk
import com.sdk.address.address.AddressException
import com.sdk.poibase.PoiLog
import com.sdk.poibase.PoiSelectParam

/**
 * The constructor only stores its arguments and nothing is built until enter(). Every component
 * field is therefore null before enter() and after leave(), and each call on them is a safe call
 * that then does nothing.
 */
class OnTripScene2(
    param: OnTripSceneParam?,
    view: MapView?,
    componentFactory: ComponentFactory2?
) : IScene, OnTripScene {

    companion object {
        const val TAG = "OnTripScene"
        /**
         * 默认滑动间隔5秒
         */
        const val DEFAULT_SLIDING_INTERVAL = 5000
    }

    private var mapView: MapView? = null
    /**
     * Set from the scene parameter and replaced by setOverlay. It is applied to the sync trip
     * manager's view padding when sync trip mode starts.
     */
    private var padding: Padding2? = null
    private var componentFactory: ComponentFactory2? = null
    private var sceneParam: OnTripSceneParam? = null
    private var endpointComponent: EndpointComponent? = null
    private var carSlidingComponent: CarSlidingComponent? = null
    private var routeChooserEntry: RouteChooserEntry? = null
    private var syncTripManager: SyncTripManager? = null
    private var departureEntry: DidiSyncDepartureEntry? = null

    /**
     * 司机点位
     */
    private var carSlidingLatLng: LatLng? = null
    /**
     * Taken from the car sliding bitmap's normal icon in initParams and replaced by setIcon, so a
     * car sliding start in startComponent uses the latest icon.
     */
    private var carSlidingIcon: BitmapDescriptor? = null
    /**
     * The latest list from the car sliding listener, null until the first callback. setOverlay
     * fits the camera to its car markers, and the info window methods use only its first entry.
     */
    private var renderResults: List<CarSlidingRenderResult>? = null
    private var chooseRouteParams: ChooseRouteParams? = null
    /**
     * The latest order property. It is kept even while the sync trip manager is not running, so
     * startComponent can apply it later.
     */
    private var syncTripProperty: SyncTripProperty? = null
    /**
     * Passed to startSliding by both onResume and startComponent. It only stores each result list,
     * replacing the previous one.
     */
    private val carSlidingListener = object: CarSlidingListener {
        override fun onRenderResults(results: MutableList<CarSlidingRenderResult>?) {
            this@OnTripScene2.renderResults = results
        }
    }
    /**
     * The current mode. It defaults to sync trip, is overwritten in initParams and by
     * setStartType, and picks the branch in every mode-dependent method.
     */
    private var startOnTripType: StartOnTripType = StartOnTripType.SYNC_TRIP

    init {
        this.mapView = view
        this.padding = param?.mPadding
        this.componentFactory = componentFactory
        this.sceneParam = param
    }

    /**
     * initParams must run before initComponents and startComponent, because it fills the mode,
     * property, car position and icon they read. startComponent gets the parameter's own type, so
     * a null type starts nothing while the mode field keeps its old value.
     */
    override fun enter() {
        PoiLog.log(TAG, "enter () mOnTripSceneParam: $sceneParam")
        setMapLayers(true)
        initParams()
        initComponents()
        sceneParam?.let { param ->
            startComponent(param.startOnTripType)
        }
    }

    /**
     * Tears each part down and nulls its field, so a later enter() builds fresh instances instead
     * of reusing released ones.
     */
    override fun leave() {
        PoiLog.log(TAG, "leave ()")
        setMapLayers(false)
        carSlidingComponent?.release()
        carSlidingComponent = null
        syncTripManager?.let {
            it.pause()
            it.dispatchResume()
        }
        syncTripManager = null
        departureEntry?.also {
            it.release()
        }
        departureEntry = null
        routeChooserEntry?.also {
            it.release()
        }
        routeChooserEntry = null
        endpointComponent?.also {
            it.destroy()
        }
        endpointComponent = null
    }

    /**
     * Runs the same teardown as leave().
     */
    override fun clear() {
        leave()
    }

    override fun onResume() {
        PoiLog.log(TAG,"onResume () mStartOnTripType: $startOnTripType")
        when (startOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiLog.log(TAG, "onResume () syncTrip onResume...")
                syncTripManager?.dispatchPause()
            }
            // Sliding restarts from the stored driver position. Only initParams sets it, so it is
            // always the position from the scene parameters.
            StartOnTripType.CAR_SLIDING -> {
                PoiLog.log(TAG, "onResume () carSliding onResume... mCarSlidingLatLng: $carSlidingLatLng")
                carSlidingComponent?.also {
                    it.resume()
                    it.startSliding(carSlidingLatLng, carSlidingListener)
                }
            }
            else -> {}
        }
    }

    override fun onPause() {
        PoiLog.log(TAG,"onPause () mStartOnTripType: $startOnTripType")
        when (startOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiLog.log(TAG, "onPause () syncTrip onPause...")
                syncTripManager?.dispatchStart()
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiLog.log(TAG, "onPause () carSliding onPause...")
                carSlidingComponent?.pause()
            }
            else -> {}
        }
    }

    /**
     * A constant ID that does not depend on the mode or the parameters.
     */
    override fun getSceneId(): String {
        PoiLog.log(TAG, "getID ()")
        return "ON_TRIP_SCENE_ID"
    }

    /**
     * Passing the current mode again returns early and does not restart anything. A different mode
     * is stored first and then started.
     */
    override fun setStartType(startOnTripType: StartOnTripType) {
        PoiLog.log(TAG, "updateStartOnTripType (startOnTripType: $startOnTripType )")
        if (this.startOnTripType == startOnTripType) {
            return
        }
        this.startOnTripType = startOnTripType
        startComponent(startOnTripType)
    }

    /**
     * Starts the given mode after stopping the other mode's pieces. A null type, or any other
     * type, does nothing.
     */
    private fun startComponent(startOnTripType: StartOnTripType?) {
        PoiLog.log(TAG, "startComponent ( startOnTripType: ${startOnTripType} )")
        when (startOnTripType) {
            // Endpoint markers and car sliding are torn down first. The departure entry gets the
            // current property even when the manager is already running.
            StartOnTripType.SYNC_TRIP -> {
                PoiLog.log(TAG, "startComponent () startSyncTrip...")
                endpointComponent?.destroy()
                carSlidingComponent?.release()
                syncTripProperty?.also {
                    departureEntry?.also { d ->
                        d.setOrderProperty(SyncTripOrderPropertyFactory.buildOrderProperty(sceneParam?.onTripSceneBaseParam, it))
                    }
                }
                // A running manager is left as it is, and its property, routes and padding are not
                // applied again.
                if (syncTripManager?.isRunning() == true) {
                    PoiLog.log(TAG, "startComponent () syncTrip isRunning true")
                    return
                }
                PoiLog.log(TAG, "startComponent () syncTrip isRunning false")
                // Only a stored property is pushed. With none, the manager keeps whatever property
                // it had.
                if (syncTripProperty != null) {
                    syncTripManager?.also { s ->
                        s.setOrderProperty(
                            SyncTripOrderPropertyFactory.buildOrderProperty(
                                sceneParam?.onTripSceneBaseParam,
                                syncTripProperty
                            )
                        )
                    }
                }
                syncTripManager?.clearRoutes()
                // Padding is applied only if one was set by the parameters or by setOverlay. With
                // no padding, stopSync is not called here either.
                padding?.also { p ->
                    PoiLog.log(TAG, "startComponent () modifyBestView ... padding: $p")
                    syncTripManager?.also {
                        it.setViewPadding(p.left, p.top, p.right, p.bottom)
                        it.stopSync()
                    }
                }
            }
            // Sync trip is paused first. Then endpoint markers are built fresh, and car sliding
            // restarts with the latest icon and the stored position.
            StartOnTripType.CAR_SLIDING -> {
                syncTripManager?.also {
                    it.pause()
                    it.dispatchResume()
                }
                // Builds the endpoint markers for this mode. setOverlay and the info window
                // methods later read them from endpointComponent.
                initMarkerComponent()
                carSlidingComponent?.also {
                    it.resume()
                    it.setIcon(carSlidingIcon)
                    it.startSliding(carSlidingLatLng, carSlidingListener)
                }
            }
            else -> {}
        }
    }

    /**
     * Creates endpoint markers and their windows, then drops the side this sliding type does not
     * show. Pin and rent keep only start markers, lost keeps only end markers, and any other type
     * keeps both.
     */
    private fun initMarkerComponent() {
        endpointComponent = componentFactory?.createStartEndMarkerComponent(sceneParam?.startEndMarkerModel, mapView)
        endpointComponent?.also {
            it.createWindows()
        }
        when(sceneParam?.carSlidingParam?.carSlidingType) {
            CarSlidingType.PIN_CAR_SLIDING, CarSlidingType.RENT_CAR_SLIDING -> {
                endpointComponent?.removeEndMarkers()
            }
            CarSlidingType.LOST_CAR_SLIDING -> {
                endpointComponent?.removeStartMarkers()
            }
            else -> {}
        }
    }

    /**
     * Copies the values the later steps read. The mode is overwritten only when the parameter
     * gives one, but the property, position and icon are overwritten even with null.
     */
    private fun initParams() {
        PoiLog.log(TAG, "initParams ()")
        mapView?.also { m ->
            m.map?.setInfoWindowUnique(false)
        }
        sceneParam?.startOnTripType?.also {
            startOnTripType = it
        }
        syncTripProperty = sceneParam?.syncTripParam?.syncTripProperty
        carSlidingLatLng = sceneParam?.carSlidingParam?.latLng
        carSlidingIcon = sceneParam?.carSlidingParam?.bitmap?.normalIcon
    }

    /**
     * Each component is built only when its inputs exist. Missing ones stay null, and later calls
     * on them are skipped.
     */
    private fun initComponents() {
        PoiLog.log(TAG, "initComponent ()")
        componentFactory?.clear()
        sceneParam?.also {
            chooseRouteParams = ChooseRouteParamMapper.buildChooseRouteParams(it)
            it.activity?.also { activity ->
                chooseRouteParams?.also { cp ->
                    PoiLog.log(TAG, "initComponent () init mRouteChooserEntry...")
                    routeChooserEntry = RouteChooserEntry(activity, cp, it.chooseRouteParam?.chooseRouteInfoCallback)
                }
            }
            // The push provider can be attached only once an entry exists, and the entry needs an
            // activity. Without an activity no entry is built, so the provider is not attached.
            it.chooseRouteParam?.chooseRoutePushProvider?.also { c ->
                PoiLog.log(TAG, "initComponent () set chooseRoutePushProvider...")
                routeChooserEntry?.also { r ->
                    r.setPushAbilityProvider(ChooseRoutePushAbility(c))
                }
            }
        }
        sceneParam?.also {
            // Elvis binds tighter than >, so this reads (interval ?: 0) > 1000. An interval of
            // 3000 is kept, while 800, 1000 or a missing interval all become 5000.
            val slidingInterval = if (it.carSlidingParam?.slidingInterval ?: 0 > 1000) it.carSlidingParam?.slidingInterval ?: DEFAULT_SLIDING_INTERVAL else DEFAULT_SLIDING_INTERVAL
            PoiLog.log(TAG, "initComponent () init mCarSliding... interval: $slidingInterval")
            // Created whenever scene parameters exist, even without a car sliding parameter. In
            // that case its bitmap and capacities are null.
            carSlidingComponent = componentFactory?.createCarSlidingComponent(
                CarSlidingConfig(
                    mapView?.map,
                    it.carSlidingParam?.bitmap,
                    buildSceneParam(it.onTripSceneBaseParam),
                    it.carSlidingParam?.capacities,
                    slidingInterval
                )
            )
        }
        sceneParam?.also {
            it.syncTripParam?.also { sp ->
                sp.tripType?.also { type ->
                    PoiLog.log(TAG, "initComponent () init mSyncTripManager...")
                    // Built only when a trip type is given. The callbacks below are set right
                    // after construction, before enter() calls startComponent.
                    syncTripManager = SyncTripManager(
                        sceneParam?.activity,
                        sceneParam?.map,
                        type,
                        SyncTripInitInfoMapper.buildSyncTripCommonInitInfo(sceneParam))
                    // Sync V2 is switched on with the product id whenever a base parameter exists.
                    it.onTripSceneBaseParam?.also { b ->
                        PoiLog.log(TAG, "initComponent () setUseSyncV2...")
                        syncTripManager?.setUseSyncV2(true, b.productId)
                    }
                    it.syncTripParam?.syncTripPushProvider?.also { c ->
                        PoiLog.log(TAG, "initComponent () setPushAbilityProvider...")
                        syncTripManager?.setPushAbilityProvider(SyncTripPushAbility(c))
                    }
                    syncTripManager?.also { s->
                        s.setMarkerIcon(sceneParam?.syncTripParam?.carDescriptor)
                    }
                    syncTripManager?.setSyncV2Callback(sceneParam?.syncTripParam?.syncV2CommonCallBack)
                    syncTripManager?.setRouteDataCallback(sceneParam?.syncTripParam?.routeInfoChangeListener)
                    syncTripManager?.setOrderStageDelayedCallback(sceneParam?.syncTripParam?.orderStageDelayedCallback)
                    syncTripManager?.setRouteChangedCallback(sceneParam?.syncTripParam?.syncTripRouteChangedCallback)
                    syncTripManager?.setSyncRouteListener(sceneParam?.syncTripParam?.syncTripRoutePassPointInfoCallback)
                }
            }
        }
        // The departure entry needs an activity, a trip type and non-null init info. The init info
        // is built again here, separately from the one given to the manager.
        sceneParam?.also { param ->
            param.activity?.also { activity ->
                param.syncTripParam?.tripType?.also { tripType ->
                    SyncTripInitInfoMapper.buildSyncTripCommonInitInfo(sceneParam)?.also { info ->
                        PoiLog.log(TAG,"initComponent () init mSyncDepartureEntry...")
                        departureEntry = DidiSyncDepartureEntry(
                            activity.applicationContext,
                            tripType,
                            info
                        )
                    }
                    // This call and the bitmap call below do nothing if the entry was not built.
                    param.syncTripParam?.syncTripPushProvider?.also { c ->
                        PoiLog.log(TAG, "initComponent () setPushAbilityProvider...")
                        departureEntry?.setPushAbilityProvider(SyncDepartureEntryPushAbility(c))
                    }
                    departureEntry?.setCarMarkerBitmap(sceneParam?.syncTripParam?.carDescriptor)
                }
            }
        }
    }

    /**
     * Sets both tap-to-center zoom switches, on from enter() and off from leave(). Without a map
     * nothing happens.
     */
    private fun setMapLayers(enabled: Boolean) {
        val map = mapView?.map
        if (null != map) {
            map.setZoomInTapCenterSwitch(enabled)
            map.setZoomOutTapCenterSwitch(enabled)
        }
    }

    /**
     * The icon is stored even when no component exists, so the next car sliding start uses it.
     */
    override fun setIcon(bitmapDescriptor: BitmapDescriptor) {
        PoiLog.log(TAG, "updateCarSlidingIcon ( bitmapDescriptor: $bitmapDescriptor )")
        this.carSlidingIcon = bitmapDescriptor
        carSlidingComponent?.also {
            it.setIcon(bitmapDescriptor)
        }
    }

    /**
     * Opens the route chooser page with the params built in initComponents. Without an entry
     * nothing happens.
     */
    override fun onOrderStageInfo(orderStageInfo: OrderStageInfo) {
        PoiLog.log(TAG, "showChooseRoutePage ( orderStageInfo: $orderStageInfo , mChooseRouteParam: $chooseRouteParams )")
        routeChooserEntry?.showChooseRoutePage(orderStageInfo, chooseRouteParams)
    }

    override fun onStageChanged(stage: OrderStageInfo.Stage) {
        PoiLog.log(TAG, "getEntranceShowInfoAsync ( stage: $stage , mChooseRouteParam: $chooseRouteParams )")
        routeChooserEntry?.getEntranceShowInfoAsync(stage, chooseRouteParams)
    }

    /**
     * A synchronous form of onStageChanged's lookup. Returns null when no route chooser entry
     * exists.
     */
    override fun getEntranceInfo(stage: OrderStageInfo.Stage): EntranceShowInfo? {
        PoiLog.log(TAG, "getEntranceShowInfoAsync ( stage: $stage , mChooseRouteParam: $chooseRouteParams )")
        return routeChooserEntry?.getEntranceShowInfoSync(stage, chooseRouteParams)
    }

    /**
     * Errors from the address SDK's navigator go to the caller as AddressException. If no
     * navigator is created, nothing happens.
     */
    @Throws(AddressException::class)
    override fun startPoiSelect(activity: Activity, param: PoiSelectParam<*, *>, requestCode: Int) {
        PoiLog.log(TAG, "startPoiSelector ( activity: $activity , param: $param , requestCode: $requestCode )")
        activity?.also {
            AddressSdk.createNavigator(it)?.also { n ->
                n.startPoiSelect(it, param, requestCode)
            }
        }
    }

    /**
     * The padding is stored first in every mode, so a later switch to sync trip mode applies it in
     * startComponent.
     */
    override fun setOverlay(padding: Padding2) {
        PoiLog.log(TAG, "doBestView ( padding: $padding )")
        this.padding = padding
        when(startOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                PoiLog.log(TAG, "doBestView() do syncTrip bestView ....")
                this.padding?.also {
                    syncTripManager?.setViewPadding(
                        it.left,
                        it.top,
                        it.right,
                        it.bottom
                    )
                }
                syncTripManager?.stopSync()
            }
            StartOnTripType.CAR_SLIDING -> {
                PoiLog.log(TAG, "doBestView() do carSliding bestView ....")
                val map = mapView?.map
                padding?.also {
                    if (map != null) {
                        val markers = mutableListOf<MapElement>()
                        // Collects the elements the camera must fit: the markers and window marker
                        // of the endpoint side this type keeps, plus each car marker from the last
                        // render results. Any other type leaves the list empty.
                        when (sceneParam?.carSlidingParam?.carSlidingType) {
                            // 只保留起点点位
                            CarSlidingType.PIN_CAR_SLIDING, CarSlidingType.RENT_CAR_SLIDING -> {
                                endpointComponent?.startMarkers?.also {
                                    markers.addAll(it)
                                }
                                endpointComponent?.startWindow?.marker?.also {
                                    markers.add(it)
                                }
                                renderResults?.forEach {
                                    markers.add(it.carMarker())
                                }
                            }
                            // 只保留终点点位
                            CarSlidingType.LOST_CAR_SLIDING -> {
                                endpointComponent?.endMarkers?.also {
                                    markers.addAll(it)
                                }
                                endpointComponent?.endWindow?.marker?.also {
                                    markers.add(it)
                                }
                                renderResults?.forEach {
                                    markers.add(it.carMarker())
                                }
                            }
                            // 普通功能
                            CarSlidingType.NORMAL_CAR_SLIDING -> {
                                endpointComponent?.endMarkers?.also {
                                    markers.addAll(it)
                                }
                                endpointComponent?.endWindow?.marker?.also {
                                    markers.add(it)
                                }
                                endpointComponent?.startMarkers?.also {
                                    markers.addAll(it)
                                }
                                endpointComponent?.startWindow?.marker?.also {
                                    markers.add(it)
                                }
                                renderResults?.forEach {
                                    markers.add(it.carMarker())
                                }
                            }
                            else -> {}
                        }
                        // The padding goes in here as left, right, top, bottom. When no position
                        // can be computed, the method returns without moving the camera; otherwise
                        // the camera animates over 250 ms.
                        val cp = map.calculateZoomToSpanLevelForElements(
                            markers,
                            emptyList(),
                            it.left,
                            it.right,
                            it.top,
                            it.bottom
                        ) ?: return
                        val cu = CameraUpdateFactory.newCameraPosition(cp)
                        map.animateCameraWithDuration(cu, 250, null)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * The property is always stored and given to the departure entry. The manager and walk
     * navigation are updated only while the manager runs; otherwise the property waits for
     * startComponent.
     */
    override fun setTripProperty(syncTripProperty: SyncTripProperty) {
        this.syncTripProperty = syncTripProperty
        departureEntry?.also {
            it.setOrderProperty(SyncTripOrderPropertyFactory.buildOrderProperty(sceneParam?.onTripSceneBaseParam, syncTripProperty))
        }
        if (syncTripManager?.isRunning() == true) {
            PoiLog.log(TAG,"setSyncTripOrderProperty ( syncTripProperty: $syncTripProperty )")
            syncTripManager?.setOrderProperty(SyncTripOrderPropertyFactory.buildOrderProperty(sceneParam?.onTripSceneBaseParam, syncTripProperty))
            // 订单阶段为3时，把司机状态同步给步行导航
            if (this.syncTripProperty?.orderStage == 3) {
                // The arrival flag comes from the property, and brand, color and plate come from
                // the base parameter. Fields with no source are left unset.
                val walkNavPlanner = WalkNavManager.getWalkNavPlanner()
                val orderStatusParams = OrderStatusParams()
                syncTripProperty?.also {
                    orderStatusParams.isArrived = it.isDriverArrived
                }
                sceneParam?.onTripSceneBaseParam?.also {
                    orderStatusParams.mCarBrand = it.carModel
                    orderStatusParams.mCarColor = it.carColor
                    orderStatusParams.mCarNum = it.licensePlateNum
                }
                walkNavPlanner.onDriverStatusChange(orderStatusParams)
            } else {
                // At any other stage the planner is notified with null.
                WalkNavManager.getWalkNavPlanner().onDriverStatusChange(null)
            }
        } else {
            PoiLog.log(TAG, "setSyncTripOrderProperty () isSyncTripRunning is false...")
        }
    }

    /**
     * Picks a marker by mode and type, applies the level rule and binds the provider's view to it.
     * In sync trip mode the car type uses the route line's marker and the start type uses the
     * history line's, with the view built from the manager's latest index and progress. In car
     * sliding mode the view is built with 0 and 0.
     */
    override fun setInfoWindowProvider(
        setInfoWindowViewProvider: IInfoWindowProvider,
        markerType: MarkerType
    ) {
        PoiLog.log(TAG, "setInfoWindowViewProvider ( setInfoWindowViewProvider: $setInfoWindowViewProvider , markerType: $markerType ， mStartOnTripType: $startOnTripType )")
        when (startOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                syncTripManager?.also { s ->
                    val view = setInfoWindowViewProvider?.onProvideInfoWindowView(s.getLatestIndex(), s.getProgress())
                    when (markerType) {
                        MarkerType.CAR_MARKER -> {
                            PoiLog.log(TAG, "setInfoWindowViewProvider show syncTrip carMarker infoWindow...")
                            s.getRouteLine()
                        }
                        MarkerType.START_MARKER -> {
                            PoiLog.log(TAG, "setInfoWindowViewProvider show syncTrip startMarker infoWindow...")
                            s.getHistoryLine()
                        }
                    }?.also {
                        applyInfoWindowStyle(it)
                        bindInfoWindow(it, mapView?.map, view, setInfoWindowViewProvider)
                    }
                }
            }
            StartOnTripType.CAR_SLIDING -> {
                when (markerType) {
                    MarkerType.CAR_MARKER -> {
                        // Only the first render result's car marker gets the window. With no
                        // results nothing is shown.
                        if (!CollectionUtils.isEmpty(renderResults)) {
                            val marker: MapMarker? = renderResults?.get(0)?.carMarker()
                            val view = setInfoWindowViewProvider?.onProvideInfoWindowView(0, 0)
                            PoiLog.log(TAG, "setInfoWindowViewProvider show carSliding carMarker infoWindow...")
                            marker?.also {
                                applyInfoWindowStyle(it)
                                bindInfoWindow(it, mapView?.map, view, setInfoWindowViewProvider)
                            }
                        }
                    }
                    MarkerType.START_MARKER -> {
                        val view = setInfoWindowViewProvider?.onProvideInfoWindowView(0, 0)
                        PoiLog.log(TAG, "setInfoWindowViewProvider show carSliding startMarker infoWindow...")
                        endpointComponent?.startMarker?.also {
                            applyInfoWindowStyle(it)
                            bindInfoWindow(it, mapView?.map, view, setInfoWindowViewProvider)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Hides the window on the same marker that setInfoWindowProvider picks for this mode and type.
     */
    override fun removeInfoWindow(markerType: MarkerType) {
        PoiLog.log(TAG, "hideInfoWindow ( markerType: $markerType ， mStartOnTripType: $startOnTripType )")
        when (startOnTripType) {
            StartOnTripType.SYNC_TRIP -> {
                syncTripManager?.also { s ->
                    when (markerType) {
                        MarkerType.CAR_MARKER -> {
                            PoiLog.log(TAG, "hideInfoWindow hide syncTrip carMarker infoWindow...")
                            s.getRouteLine()
                        }
                        MarkerType.START_MARKER -> {
                            PoiLog.log(TAG, "hideInfoWindow hide syncTrip startMarker infoWindow...")
                            s.getHistoryLine()
                        }
                    }?.also {
                        it.hideInfoWindow()
                    }
                }
            }
            StartOnTripType.CAR_SLIDING -> {
                when (markerType) {
                    MarkerType.CAR_MARKER -> {
                        if (!CollectionUtils.isEmpty(renderResults)) {
                            val marker = renderResults?.get(0)?.carMarker()
                            PoiLog.log(TAG, "hideInfoWindow hide carSliding carMarker infoWindow...")
                            marker?.hideInfoWindow()
                        }
                    }
                    MarkerType.START_MARKER -> {
                        PoiLog.log(TAG, "hideInfoWindow hide carSliding startMarker infoWindow...")
                        endpointComponent?.startMarker?.hideInfoWindow()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Raw bytes are dropped unless the manager exists and is running.
     */
    override fun onRawData(data: ByteArray) {
        if (syncTripManager?.isRunning() == true && data != null) {
            syncTripManager?.sendRawBytes(data)
        }
    }

    /**
     * Delivered to the manager only while it runs. The departure entry also gets the message then,
     * but only when its SDK is enabled.
     */
    override fun onPushMessage(msg: SyncTripPushMessage) {
        if (syncTripManager?.isRunning() == true && msg != null) {
            syncTripManager?.sendPushMessage(msg)
            if (departureEntry?.isSdkEnabled() == true) {
                departureEntry?.dispatchPushMessage(msg)
            }

        }
    }

    override fun getOrderId(): String? {
        val info = syncTripManager?.getTripId()
        PoiLog.log(TAG, "getSubBubbleInfo() result subBubbleInfo: $info")
        return info
    }

    override fun getDepartureBubble(): SyncDepartureBubbleModel? {
        val bubble = syncTripManager?.getDepartureBubble()
        PoiLog.log(TAG, "getDeparturebubble() result bubble: $bubble")
        return bubble
    }

    /**
     * Returns the route line's marker, the same one the car marker info window uses in sync trip
     * mode.
     */
    override fun getMarker(): MapMarker? {
        PoiLog.log(TAG, "getCarMarker () ")
        return syncTripManager?.getRouteLine()
    }

    /**
     * Returns the manager's latest index, or 0 when there is no manager.
     */
    override fun getStatusCode(): Int {
        val leftEta = syncTripManager?.getLatestIndex() ?: 0
        PoiLog.log(TAG, "getLeftEta result leftEta: $leftEta")
        return leftEta
    }

    /**
     * Returns the manager's progress, or 0 when there is no manager.
     */
    override fun getRetryCount(): Int {
        val leftDistance = syncTripManager?.getProgress() ?: 0
        PoiLog.log(TAG, "getLeftDistance result leftDistance: $leftDistance")
        return leftDistance
    }

    override fun setMarkerData(dataModel: SyncMarkerDataModel) {
        PoiLog.log(TAG, "setSyncMarkerDataModel ( $dataModel )")
        syncTripManager?.setMarkerData(dataModel)
    }

    override fun moveMarker(
        mapViewHeight: Int,
        xpanelMinHeight: Int,
        currentXpanelHeight: Int
    ) {
        PoiLog.log(TAG, "setMapViewDisplayHeight ( mapViewHeight: $mapViewHeight , xpanelMinHeight: $xpanelMinHeight , currentXpanelHeight: $currentXpanelHeight")
        syncTripManager?.setSyncV2Options(mapViewHeight, xpanelMinHeight, currentXpanelHeight)
    }

    override fun onCarSliding(animTime: Int) {
        PoiLog.log(TAG, "startOrderAnimation ( animTime: $animTime ) ")
        syncTripManager?.also {
            it.setTripStage(animTime)
        }
    }

    /**
     * Opens the departure modification page through the departure entry. Does nothing if the entry
     * was not built.
     */
    override fun showFragment(fragment: Fragment, requestCode: Int) {
        PoiLog.log(TAG, "startDepartureModifyActivity ( fragment: $fragment , requestCode: $requestCode )")
        departureEntry?.also {
            it.startDepartureModifyActivity(fragment, requestCode)
        }
    }

    override fun dismissFragment() {
        PoiLog.log(TAG, "forceDestroy ()")
        departureEntry?.also {
            it.forceDestroy()
        }
    }

    /**
     * Driver status is attached to params first, and then walk navigation starts with the
     * application context. Without an activity nothing starts, but params is still changed.
     */
    override fun updateWalkNav(params: WalkNavParams?) {
        PoiLog.log(TAG, "startWalkNav ( params: $params )")
        applyOrderStatus(params)
        sceneParam?.also {
            it.activity?.also { activity ->
                WalkNavManager.startWalkNav(activity.applicationContext, params)
            }
        }
    }

    /**
     * Same order as updateWalkNav, but starts AR walk navigation with the activity itself.
     */
    override fun startWalkNav(options: ARCoreCheckerAndGenerator.CheckOption, params: WalkNavParams?) {
        PoiLog.log(TAG, "startWalkARNav ( option: $options , params: $params )")
        applyOrderStatus(params)
        sceneParam?.also {
            it.activity?.also { activity ->
                options?.also { opt ->
                    WalkNavManager.getWalkNavPlanner().startWalkARNav(activity, opt, params)
                }
            }
        }
    }

    override fun reset() {
        PoiLog.log("WaitRspScene", "finishARNav()")
        WalkNavManager.getWalkNavPlanner().finishARNav()
    }

    /**
     * Attaches driver arrival and car details only in running sync trip mode at order stage 3.
     * Otherwise params is left as given, and a null params is skipped.
     */
    private fun applyOrderStatus(params: WalkNavParams?) {
        if (startOnTripType == StartOnTripType.SYNC_TRIP
            && syncTripManager?.isRunning() == true
            && syncTripProperty?.orderStage == 3
        ) {
            OrderStatusParams().let {
                syncTripProperty?.also { s ->
                    it.isArrived = s.isDriverArrived
                }
                sceneParam?.onTripSceneBaseParam?.also { b ->
                    it.mCarBrand = b.carModel
                    it.mCarColor = b.carColor
                    it.mCarNum = b.licensePlateNum
                }
                params?.mOrderStatusParams = it
            }
        }
    }

    override fun onMapPadding(oldOrderStage: Int, oldOrderSubStage: Int) {
        PoiLog.log(TAG, "onStatusChange ( type: $oldOrderStage , subType: $oldOrderSubStage )")
        WalkNavManager.getWalkNavPlanner().onStatusChange(oldOrderStage, oldOrderSubStage)
    }

    override fun isWalking(): Boolean {
        val walkNavAvailable = WalkNavManager.getWalkNavPlanner().isWalkNavAvailable
        PoiLog.log(TAG, "isWalkNavAvailable return $walkNavAvailable")
        return walkNavAvailable
    }

    override fun getNavState(): Int {
        val reminderTimes = WalkNavManager.getWalkNavPlanner().arEnterReminderTimes()
        PoiLog.log(TAG, "arEnterReminderTimes return $reminderTimes")
        return reminderTimes
    }

    override fun getNavText(): String? {
        val tipsMessage = WalkNavManager.getWalkNavPlanner().arEnterTipsMessage()
        PoiLog.log(TAG, "arEnterTipsMessage return $tipsMessage")
        return tipsMessage
    }

    override fun showNotice(bizType: Int, orderId: String?, passengerId: String?) {
        PoiLog.log(TAG, "onCarHailingWalkNavShow ( bizType: $bizType , orderId: $orderId , passengerId: $passengerId )")
        WalkNavManager.getWalkNavPlanner().onCarHailingWalkNavShow(bizType, orderId, passengerId)
    }

    override fun showDialog(bizType: Int, orderId: String?, passengerId: String?) {
        PoiLog.log(TAG, "onCarHailingGuideShow ( bizType: $bizType , orderId: $orderId , passengerId: $passengerId )")
        WalkNavManager.getWalkNavPlanner().onCarHailingGuideShow(bizType, orderId, passengerId)
    }

    override fun showToast(bizType: Int, orderId: String?, passengerId: String?) {
        PoiLog.log(TAG, "onCloseCarHailingGuide ( bizType: $bizType, orderId: $orderId, passengerId: $passengerId )")
        WalkNavManager.getWalkNavPlanner().onCloseCarHailingGuide(bizType, orderId, passengerId)
    }

    /**
     * When the config enables the on-trip info window animation, raises the marker level to 2.
     * Otherwise the marker is left unchanged.
     */
    private fun applyInfoWindowStyle(marker: MapMarker) {
        if (SyncTripConfig.isOntripInfoWindowAnimEnabled()) {
            if (marker.level != 2) {
               marker.level = 2
            }
        }
    }
}
