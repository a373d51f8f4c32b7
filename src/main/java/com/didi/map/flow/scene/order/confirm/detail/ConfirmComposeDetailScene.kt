/*
 * Runs a map scene that hosts one BusCombineDetComponent and forwards lifecycle and controller
 * calls to it. The component is created in enter from the map and the holder's scene param. enter
 * also turns traffic off and hands the ComponentFactory2 empty component lists before the detail
 * component enters. leave marks the scene inactive. Controller calls made outside the enter–leave
 * window are logged and dropped. The exception is updateSceneParam, which edits the holder's scene
 * param and forwards it whether or not the scene is active.
 */
package com.didi.map.flow.scene.order.confirm.detail

import com.didi.bus.transfer.map.scene.BusTransferSceneParam
import com.didi.bus.transfer.map.scene.ut.BusCombineDetComponent
import com.didi.common.map.MapView
import com.didi.common.map.model.Padding
import com.didi.common.map.model.Padding2
import com.didi.map.flow.component.ComponentFactory2
import com.didi.map.flow.scene.order.confirm.ConfirmScene
import com.didi.map.flow.scene.order.confirm.compose.ConfirmComposeParamHolder
import com.sdk.poibase.PoiLog

class ConfirmComposeDetailScene(
    param: ConfirmComposeParamHolder,
    mapView: MapView,
    manager: ComponentFactory2
) : ConfirmScene, ConfirmDetailController {

    companion object {
        private const val TAG = "ConfirmComposeDetailScene"
    }

    /**
     * These are public nullable vars that can be reassigned from outside, so every use goes
     * through a safe call.
     */
    var paramHolder: ConfirmComposeParamHolder? = param
    var mapView: MapView? = mapView
    var componentManager: ComponentFactory2? = manager

    /**
     * Stays null until enter finds both a map and a scene param. While it is null, every forwarded
     * call does nothing.
     */
    private var detailComponent: BusCombineDetComponent? = null
    /**
     * Set true at the end of enter and false in leave; it gates the controller methods through
     * runIfSceneActive.
     */
    private var sceneActive: Boolean = false

    override fun enter() {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene enter...")
        // If the map or the scene param is null, no new component is made, but the remaining enter
        // steps still run.
        mapView?.map?.let { map ->
            paramHolder?.getSceneParam()?.let { param ->
                detailComponent = BusCombineDetComponent(map, param)
            }
        }
        mapView?.map?.setTrafficEnabled(false)
        componentManager?.updateComponents(emptyList(), emptyList())
        detailComponent?.enter()
        // Set only after the component has entered, so controller calls reach it from this point
        // on.
        sceneActive = true
    }

    override fun leave() {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene leave...")
        detailComponent?.leave()
        // After this, every controller method except updateSceneParam is ignored until the next
        // enter; the component object itself is kept.
        sceneActive = false
    }

    override fun onResume() {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene onResume...")
        detailComponent?.onResume()
    }

    override fun onPause() {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene onPause...")
        detailComponent?.onPause()
    }

    override fun getSceneId(): String {
        return "ORDER_CONFIRM_COMPOSE_DETAIL_SCENE_ID"
    }

    /**
     * Runs block only while sceneActive is true. Otherwise it logs and skips it, so the calling
     * method does nothing beyond its own log line.
     */
    private inline fun runIfSceneActive(block: () -> Unit) {
        if (!sceneActive) {
            PoiLog.pageLog(TAG, "ConfirmComposeDetailScene isSceneValid not valid...")
            return
        }
        block()
    }

    override fun selectTransit(transitId: String) {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene select transitId: $transitId")
        runIfSceneActive {
            detailComponent?.select(transitId)
        }
    }

    override fun animateToSegmentView(segmentIdx: String?) {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene animateToSegmentView segmentIdx: $segmentIdx")
        runIfSceneActive {
            detailComponent?.animateToSegmentView(segmentIdx)
        }
    }

    override fun animateToWalkingGuideView(padding: Padding2?) {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene animateToWalkingGuideView padding: $padding")
        runIfSceneActive {
            // The cast to Padding? passes a null padding through unchanged; a non-null value must
            // be a Padding or the cast throws. doBestView casts the same way.
            detailComponent?.animateToWalkingGuideView(padding as Padding?)
        }
    }

    override fun doBestView(padding: Padding2?) {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene doBestView padding: $padding")
        runIfSceneActive {
            detailComponent?.doBestView(padding as Padding?)
        }
    }

    override fun hideMapLogo() {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene hideMapLogo...")
        runIfSceneActive {
            detailComponent?.hideMapLogo()
        }
    }

    override fun showMapLogo(left: Int, bottom: Int) {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene showMapLogo left: ${left} bottom: $bottom")
        runIfSceneActive {
            detailComponent?.showMapLogo(left, bottom)
        }
    }

    override fun update(busTransferSceneParam: BusTransferSceneParam) {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene update ConfirmComposeDetailScene: $busTransferSceneParam")
        runIfSceneActive {
            detailComponent?.update(busTransferSceneParam)
        }
    }

    override fun updateTransferMapInfo(s: String?) {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene updateTransferMapInfo s: $s")
        runIfSceneActive {
            detailComponent?.updateTransferMapInfo(s)
        }
    }

    override fun clear() {
        PoiLog.pageLog(TAG, "ConfirmComposeDetailScene clear...")
        runIfSceneActive {
            detailComponent?.clear()
        }
    }

    /**
     * This method is not gated on sceneActive, so it rewrites the param even before enter or after
     * leave.
     */
    override fun updateSceneParam(accKey: String?, callerId: String?, productId: Int) {
        PoiLog.pageLog(
            TAG,
            "ConfirmComposeDetailScene updateSceneParam accKey: $accKey callerId: $callerId productId: $productId"
        )
        paramHolder?.getSceneParam()?.setAccKey(accKey)
        paramHolder?.getSceneParam()?.setCallerId(callerId)
        paramHolder?.getSceneParam()?.setBizId(productId)
        // If no component has been created, the setters above still run but nothing is forwarded.
        paramHolder?.getSceneParam()?.let { param ->
            detailComponent?.update(param)
        }
    }

}
