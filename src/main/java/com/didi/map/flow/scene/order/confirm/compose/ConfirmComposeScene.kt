/*
 * Hosts three order-confirmation map components (a bus transfer component, a combined bus
 * component and a car confirm scene) and forwards calls to the one chosen by currentComponent.
 * enter() reads the type from the param holder, turns off live traffic, passes empty lists to the
 * component manager, builds the components and enters only the current one. leave() exits all of
 * them. sceneValid is set at the end of enter() and cleared by leave(); until enter() runs and
 * after leave(), every gated call is a no-op, and the Boolean ones return false. switchComponent
 * exits the old component, records the new type in the field and the holder, copies the switch
 * values into the shared bus param, then enters and updates the new component.
 */
package com.didi.map.flow.scene.order.confirm.compose

import android.view.View
import com.didi.bus.transfer.map.scene.BusTransferSceneParam
import com.didi.bus.transfer.map.scene.ut.BusCombineComponent
import com.didi.bus.transfer.map.scene.ut.BusTransferComponent
import com.didi.common.map.MapView
import com.didi.common.map.model.Padding
import com.didi.common.map.model.Padding2
import com.didi.common.map.model.collision.CollisionMarker
import com.didi.map.flow.component.ComponentFactory2
import com.didi.map.flow.model.StartEndMarkerModel
import com.didi.map.flow.scene.callback.SceneCallback
import com.didi.map.flow.scene.common.SceneProductInfo
import com.didi.map.flow.scene.order.confirm.ConfirmScene
import com.didi.map.flow.scene.order.confirm.compose.anycar.AnyCarOrderConfirmScene
import com.didi.map.flow.scene.order.confirm.compose.anycar.ConfirmComponent
import com.didi.map.flow.scene.order.confirm.normal.OrderTypeEnum
import com.sdk.poibase.PoiLog

/**
 * @Description ConfirmComposeScene
 */
class ConfirmComposeScene(param: ConfirmComposeParamHolder, mapView: MapView, manager: ComponentFactory2) : ConfirmScene, ComposeSceneApi {

    /**
     * Starts as DEFAULT_EMPTY, so getCurrentComponent returns null until enter() resolves the real
     * type; onResume and onPause before enter() therefore do nothing.
     */
    private var currentComponent: ComponentType = ComponentType.DEFAULT_EMPTY
    /**
     * Built only in enter(), and only when both the map and busTransferSceneParam are non-null;
     * otherwise this stays null and every bus-side call silently does nothing.
     */
    private var busComponent: BusTransferComponent? = null
    /**
     * Built from the same BusTransferSceneParam object as busComponent, so field writes in
     * switchComponent are seen through that one shared object.
     */
    private var composeComponent: BusCombineComponent? = null
    /**
     * Created on every enter(), even when orderConfirmSceneParam or mapView is null; car-side
     * calls go here whatever component type is current.
     */
    private var carComponent: AnyCarOrderConfirmScene? = null
    /**
     * Shared, mutable holder: switchComponent writes componentType, the bus fields and bizInfo
     * into it, so a later enter() resumes with the last switched type.
     */
    private var sceneParam: ConfirmComposeParamHolder? = null
    private var mapView: MapView? = null

    private var componentManager: ComponentFactory2? = null

    /**
     * Gate for almost all public calls; true only between the end of enter() and leave().
     */
    private var sceneValid = false


    /**
     * Components built in enter() keep the map and manager they were given then, so setting a new
     * MapView here only affects components built by a later enter().
     */
    fun setMapView(mapView: MapView?) {
        this.mapView = mapView
    }

    fun getMapView(): MapView? {
        return mapView
    }

    fun setSceneParam(sceneParam: ConfirmComposeParamHolder?) {
        this.sceneParam = sceneParam
    }

    fun getSceneParam(): ConfirmComposeParamHolder? {
        return sceneParam
    }

    /**
     * Like setMapView, a new manager is only picked up by the car scene created on the next
     * enter().
     */
    fun setComponentManager(componentManager: ComponentFactory2?) {
        this.componentManager = componentManager
    }

    fun getComponentManager(): ComponentFactory2? {
        return componentManager
    }

    /**
     * Runs after the property initializers above, so the constructor arguments replace their null
     * defaults.
     */
    init {
        this.sceneParam = param
        this.mapView = mapView
        this.componentManager = manager
    }

    /**
     * Constant id, the same for every instance.
     */
    override fun getSceneId(): String {
        return "ORDER_CONFIRM_COMPOSE_SCENE_ID"
    }

    override fun enter() {
        PoiLog.log(TAG, "ConfirmComposeScene enter mParam: $sceneParam")
        // Must run before getCurrentComponent below; if the holder has no componentType the scene
        // falls back to the car component.
        resolveComponentType()

        // 进入页面时关闭地图实时路况
        mapView?.let { it.map?.let { map -> map.setTrafficEnabled(false) } }

        // Called with two empty lists before any component is built here.
        componentManager?.updateComponents(emptyList(), emptyList())

        val map = mapView?.map
        val busTransferSceneParam = sceneParam?.busTransferSceneParam
        // Both values are needed to build either bus component; if either is missing, only the car
        // component exists.
        if (map != null && busTransferSceneParam != null) {
            busComponent = BusTransferComponent(map, busTransferSceneParam)
            composeComponent = BusCombineComponent(map, busTransferSceneParam)
        }

        carComponent = AnyCarOrderConfirmScene(sceneParam?.orderConfirmSceneParam, mapView, componentManager)
        // Only the resolved component is entered; the others stay idle until switchComponent
        // selects them.
        getCurrentComponent()?.onEnter()
        // Set last, so the gated methods stay no-ops until every component has been built.
        sceneValid = true
    }

    /**
     * If the car component is current, its onExit runs twice: once through getCurrentComponent and
     * again on the line that exits carComponent.
     */
    override fun leave() {
        PoiLog.log(TAG, "ConfirmComposeScene leave...")
        getCurrentComponent()?.onExit()
        busComponent?.leave()
        composeComponent?.leave()
        carComponent?.onExit()
        // After this, gated calls return early until enter() runs again and rebuilds every
        // component.
        sceneValid = false
    }

    /**
     * Not gated by sceneValid; it relies on currentComponent, which is DEFAULT_EMPTY before the
     * first enter().
     */
    override fun onResume() {
        PoiLog.log(TAG, "ConfirmComposeScene onResume...")
        getCurrentComponent()?.onResume()
    }

    override fun onPause() {
        PoiLog.log(TAG, "ConfirmComposeScene onPause...")
        getCurrentComponent()?.onPause()
    }

    /**
     * Unlike leave(), this keeps sceneValid and currentComponent as they are, and clears both bus
     * components and exits the car component whatever type is current.
     */
    override fun clear() {
        if (!sceneValid) {
            PoiLog.log(TAG, "ConfirmComposeScene clear not valid")
            return
        }

        PoiLog.log(TAG, "ConfirmComposeScene bus clear")
        composeComponent?.clear()
        busComponent?.clear()
        carComponent?.onExit()
    }

    /**
     * Calls made before enter() or after leave() are dropped, so neither currentComponent nor the
     * holder changes then.
     */
    override fun switchComponent(componentType: ComponentType, switchComposeParam: SwitchComposeParam?) {

        PoiLog.log(TAG, "ConfirmComposeScene switchComponent componentType: $componentType switchComposeParam: $switchComposeParam")

        if (!sceneValid) {
            PoiLog.log(TAG, "ConfirmComposeScene switchComponent not valid")
            return
        }

        // The old component must exit before currentComponent is overwritten; afterwards
        // getCurrentComponent would resolve to the new one.
        getCurrentComponent()?.onExit() // leave old
        this.currentComponent = componentType
        // Keeps the holder in step so that resolveComponentType picks this type on the next
        // enter().
        sceneParam?.componentType = componentType // update param

        when (currentComponent) {
            // The bus component is entered first and then updated with the freshly written fields;
            // if busTransferSceneParam is null, the fields are not written and update is skipped.
            ComponentType.BUS_CONFIRM_COMPONENT -> {
                PoiLog.log(TAG, "ConfirmComposeScene switchComponent BUS_CONFIRM_COMPONENT update")
                // enter
                busComponent?.enter()
                // update
                sceneParam?.busTransferSceneParam?.fid = switchComposeParam?.fid
                sceneParam?.busTransferSceneParam?.transitId = switchComposeParam?.transitId
                sceneParam?.busTransferSceneParam?.accKey = switchComposeParam?.accKey
                sceneParam?.busTransferSceneParam?.callerId = switchComposeParam?.callerId
                // A missing param or bizId becomes 0, e.g. a null switchComposeParam leaves bizId
                // 0 and every other copied field null.
                sceneParam?.busTransferSceneParam?.bizId = switchComposeParam?.bizId ?: 0
                sceneParam?.busTransferSceneParam?.transferMapInfoJsonString = switchComposeParam?.transferMapInfo

                // update runs only when a bus param exists.
                sceneParam?.busTransferSceneParam?.let { busComponent?.update(it) }
            }
            // Writes the same fields into the same shared param as the bus branch, so the last
            // switch decides what either bus component sees on its next update.
            ComponentType.COMPOSE_CONFIRM_COMPONENT -> {
                PoiLog.log(TAG, "ConfirmComposeScene switchComponent COMPOSE_CONFIRM_COMPONENT update")
                // enter
                composeComponent?.enter()
                // update
                sceneParam?.busTransferSceneParam?.fid = switchComposeParam?.fid
                sceneParam?.busTransferSceneParam?.transitId = switchComposeParam?.transitId
                sceneParam?.busTransferSceneParam?.accKey = switchComposeParam?.accKey
                sceneParam?.busTransferSceneParam?.callerId = switchComposeParam?.callerId
                sceneParam?.busTransferSceneParam?.bizId = switchComposeParam?.bizId ?: 0
                sceneParam?.busTransferSceneParam?.transferMapInfoJsonString = switchComposeParam?.transferMapInfo

                sceneParam?.busTransferSceneParam?.let { composeComponent?.update(it) }
            }
            ComponentType.CAR_CONFIRM_COMPONENT -> {
                PoiLog.log(TAG, "ConfirmComposeScene switchComponent CAR_CONFIRM_COMPONENT enter")
                // update and enter
                sceneParam?.orderConfirmSceneParam?.bizInfo = SwitchParamProvider(switchComposeParam)
                carComponent?.onEnter()
            }
            // The old component has already exited and nothing is entered, so getCurrentComponent
            // now returns null and padding changes are ignored.
            ComponentType.DEFAULT_EMPTY -> {
                PoiLog.log(TAG, "ConfirmComposeScene switchComponent DEFAULT_EMPTY update")
            }
        }

    }

    /**
     * 提供accKey,bizId
     */
    private class SwitchParamProvider(private val switchComposeParam: SwitchComposeParam?): SceneProductInfo {
        /**
         * A null param or bizId gives product id 0.
         */
        override fun getProductId(): Int {
            return switchComposeParam?.bizId ?: 0
        }

        /**
         * A null param or accKey gives an empty string instead of null.
         */
        override fun getAccKey(): String {
            return switchComposeParam?.accKey ?: ""
        }

    }

    /**
     * The when is exhaustive over ComponentType, so adding a type requires a branch here.
     */
    private fun getCurrentComponent(): ConfirmComponent? {
        return when (currentComponent) {
            ComponentType.BUS_CONFIRM_COMPONENT -> busComponent
            ComponentType.COMPOSE_CONFIRM_COMPONENT -> composeComponent
            ComponentType.CAR_CONFIRM_COMPONENT -> carComponent
            ComponentType.DEFAULT_EMPTY -> null
        }
    }

    private fun resolveComponentType() {
        this.currentComponent = sceneParam?.componentType ?: ComponentType.CAR_CONFIRM_COMPONENT
    }

    companion object {
        private const val TAG = "ConfirmComposeScene"

        /**
         * Lets the gated methods below read the private flag through the companion.
         */
        private fun isSceneValid(conformComposeScene: ConfirmComposeScene): Boolean {
            return conformComposeScene.sceneValid
        }

        private fun setSceneValid(conformComposeScene: ConfirmComposeScene, sceneValid: Boolean){
            conformComposeScene.sceneValid = sceneValid
        }
    }

    /**
     * Forwards only while a bus-type component is current, for car or DEFAULT_EMPTY the param is
     * dropped; it is not written into sceneParam, so a later switch copies over the fields that
     * switch writes.
     */
    override fun updateBusParam(busTransferSceneParam: BusTransferSceneParam) {
        PoiLog.log(TAG, "ConfirmComposeScene bus update busTransferSceneParam: $busTransferSceneParam")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        if (ComponentType.BUS_CONFIRM_COMPONENT == currentComponent) {
            busComponent?.update(busTransferSceneParam)
        } else if (ComponentType.COMPOSE_CONFIRM_COMPONENT == currentComponent) {
            composeComponent?.update(busTransferSceneParam)
        }
    }

    /**
     * Like the other bus methods below, this acts only when BUS_CONFIRM_COMPONENT or
     * COMPOSE_CONFIRM_COMPONENT is current.
     */
    override fun hideBusMapLogo() {
        PoiLog.log(TAG, "ConfirmComposeScene bus hideMapLogo...")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        if (ComponentType.BUS_CONFIRM_COMPONENT == currentComponent) {
            busComponent?.hideMapLogo()
        } else if (ComponentType.COMPOSE_CONFIRM_COMPONENT == currentComponent) {
            composeComponent?.hideMapLogo()
        }
    }

    /**
     * The id is passed as given to the current bus-type component; sceneParam's transitId is not
     * updated.
     */
    override fun selectTransit(transitId: String) {
        PoiLog.log(TAG, "ConfirmComposeScene bus select transitId: $transitId")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        if (ComponentType.BUS_CONFIRM_COMPONENT == currentComponent) {
            busComponent?.select(transitId)
        } else if (ComponentType.COMPOSE_CONFIRM_COMPONENT == currentComponent) {
            composeComponent?.select(transitId)
        }
    }

    override fun showBusMapLogo(mapLogoLeft: Int, mapLogoBottom: Int) {
        PoiLog.log(TAG, "ConfirmComposeScene bus showMapLogo mapLogoLeft: $mapLogoLeft mapLogoBottom: $mapLogoBottom")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        if (ComponentType.BUS_CONFIRM_COMPONENT == currentComponent) {
            busComponent?.showMapLogo(mapLogoLeft, mapLogoBottom)
        } else if (ComponentType.COMPOSE_CONFIRM_COMPONENT == currentComponent) {
            composeComponent?.showMapLogo(mapLogoLeft, mapLogoBottom)
        }
    }

    /**
     * The cast needs padding to be null or an instance of Padding; any other Padding2 would throw
     * ClassCastException on this path.
     */
    override fun animateToWalkingGuideView(padding: Padding2?) {
        PoiLog.log(TAG, "ConfirmComposeScene bus animateToWalkingGuideView padding: $padding")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        if (ComponentType.BUS_CONFIRM_COMPONENT == currentComponent) {
            busComponent?.animateToWalkingGuideView(padding as Padding?)
        } else if (ComponentType.COMPOSE_CONFIRM_COMPONENT == currentComponent) {
            composeComponent?.animateToWalkingGuideView(padding as Padding?)
        }
    }

    /**
     * segmentIdx may be null and is forwarded unchanged.
     */
    override fun animateToSegmentView(segmentIdx: String?) {
        PoiLog.log(TAG, "ConfirmComposeScene bus animateToSegmentView segmentIdx: $segmentIdx")

        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        if (ComponentType.BUS_CONFIRM_COMPONENT == currentComponent) {
            busComponent?.animateToSegmentView(segmentIdx)
        } else if (ComponentType.COMPOSE_CONFIRM_COMPONENT == currentComponent) {
            composeComponent?.animateToSegmentView(segmentIdx)
        }
    }

    /**
     * Forwards the raw string, and sceneParam keeps the value from the last switch.
     */
    override fun updateTransferMapInfo(transferMapInfo: String?) {
        PoiLog.log(TAG, "ConfirmComposeScene bus updateTransferMapInfo transferMapInfo: $transferMapInfo")

        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        if (ComponentType.BUS_CONFIRM_COMPONENT == currentComponent) {
            busComponent?.updateTransferMapInfo(transferMapInfo)
        } else if (ComponentType.COMPOSE_CONFIRM_COMPONENT == currentComponent) {
            composeComponent?.updateTransferMapInfo(transferMapInfo)
        }
    }

    /**
     * With isResetClick false, padding goes to whichever component is current; with it true,
     * bus-type components reset to location and the car component only gets the padding.
     */
    override fun doBestView(padding: Padding2?, isResetClick: Boolean) {
        PoiLog.log(TAG, "ConfirmComposeScene doBestView currentComponent: $currentComponent padding: $padding isResetClick: $isResetClick")

        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        if (isResetClick) {
            // click reset,need to switch to current location
            when (currentComponent) {
                ComponentType.BUS_CONFIRM_COMPONENT -> {
                    // The null first argument and the cast padding go to resetToLocation; padding
                    // must be null or a Padding.
                    busComponent?.resetToLocation(null, padding as Padding?)
                }
                ComponentType.COMPOSE_CONFIRM_COMPONENT -> {
                    composeComponent?.resetToLocation(null, padding as Padding?)
                }
                // For the car, a reset click does the same as a plain padding change.
                ComponentType.CAR_CONFIRM_COMPONENT -> {
                    carComponent?.onPaddingChanged(padding)
                }
                else -> {

                }
            }
        } else {
            // With DEFAULT_EMPTY current, this resolves to null and nothing happens.
            getCurrentComponent()?.onPaddingChanged(padding) // padding change

        }
    }

    /**
     * Maps to onMarkerTap; returns false when the scene is not valid or no car component exists.
     */
    override fun showStartMarkerInfoWindow(infoWindow: View, listener: CollisionMarker.CollisionMarkerListener?): Boolean {
        PoiLog.log(TAG, "ConfirmComposeScene car showStartMarkerInfoWindow...")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return false
        }

        return carComponent?.onMarkerTap(infoWindow, listener) ?: false
    }

    /**
     * Both the start and end remove calls end in onStartEndMarkerShow on the car component.
     */
    override fun removeStartMarkerInfoWindow() {
        PoiLog.log(TAG, "ConfirmComposeScene car removeStartMarkerInfoWindow...")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.onStartEndMarkerShow()
    }

    /**
     * The end-marker window goes through onMarkerLongTap, unlike the start marker, which goes
     * through onMarkerTap.
     */
    override fun showEndMarkerInfoWindow(infoWindow: View, listener: CollisionMarker.CollisionMarkerListener?): Boolean {
        PoiLog.log(TAG, "ConfirmComposeScene car showEndMarkerInfoWindow...")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return false
        }

        return carComponent?.onMarkerLongTap(infoWindow, listener) ?: false
    }

    override fun removeEndMarkerInfoWindow() {
        PoiLog.log(TAG, "ConfirmComposeScene car removeEndMarkerInfoWindow...")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.onStartEndMarkerShow()
    }

    /**
     * The interval value is passed through unchanged as the car component's zoom level.
     */
    override fun updateCarSlidingInterval(interval: Int) {
        PoiLog.log(TAG, "ConfirmComposeScene car updateCarSlidingInterval interval: $interval")

        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.setZoomLevel(interval)
    }

    /**
     * Car-side calls like this one need only a valid scene; they reach carComponent even while a
     * bus component is current.
     */
    override fun showCarRoute(isShow: Boolean) {
        PoiLog.log(TAG, "ConfirmComposeScene car showCarRoute isShow: $isShow")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.setRouteVisible(isShow)
    }

    /**
     * routeId is forwarded unchanged.
     */
    override fun setRouteId(routeId: Long) {
        PoiLog.log(TAG, "ConfirmComposeScene car setRouteId routeId: $routeId")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.setRouteId(routeId)
    }

    override fun updateRoute() {
        PoiLog.log(TAG, "ConfirmComposeScene car updateRoute...")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.updateRoute()
    }

    /**
     * Removal goes through removeRoute2 on the car component.
     */
    override fun removeRoute() {
        PoiLog.log(TAG, "ConfirmComposeScene car removeRoute...")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.removeRoute2()
    }

    /**
     * The listener is set on the car component only.
     */
    override fun setShowResetButtonListener(listener: SceneCallback?) {
        PoiLog.log(TAG, "ConfirmComposeScene car setShowResetButtonListener...")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.setSceneListener(listener)
    }

    override fun setCarTypeToastWithMultiRoute(carTypeToastWithMultiRoute: String?) {
        PoiLog.log(TAG, "ConfirmComposeScene car setCarTypeToastWithMultiRoute toast: $carTypeToastWithMultiRoute")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.setCarTypeToastWithMultiRoute(carTypeToastWithMultiRoute)
    }

    override fun setOrderType(orderTypeEnum: OrderTypeEnum?) {
        PoiLog.log(TAG, "ConfirmComposeScene car setOrderType orderTypeEnum: $orderTypeEnum")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.setOrderType(orderTypeEnum)
    }

    override fun setRouteDescriptionBubbleVisible(isVisible: Boolean) {
        PoiLog.log(TAG, "ConfirmComposeScene car setRouteDescriptionBubbleVisible: $isVisible")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.setRouteDescriptionBubbleVisible(isVisible)
    }

    /**
     * A null model is forwarded unchanged to updateStartEndMarker2.
     */
    override fun updateStartEndMarker(startEndMarker: StartEndMarkerModel?) {
        PoiLog.log(TAG, "ConfirmComposeScene updateStartEndMarker startEndMarkerModel: $startEndMarker")
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }

        carComponent?.updateStartEndMarker2(startEndMarker)
    }

    /**
     * Runs the action only while the scene is valid.
     */
    private inline fun runIfSceneValid(action: () -> Unit) {
        if (!isSceneValid(this)) {
            PoiLog.log(TAG, "ConfirmComposeScene isSceneValid not valid...")
            return
        }
        // action is inlined at the call site, so a bare return inside the lambda would return from
        // the calling method, not just from the lambda.
        action()
    }

}
