/*
 * Turns an OnTripSceneParam into the route chooser's ChooseRouteParams by copying fields from its
 * base param, its start/end marker model and its ChooseRouteParam into a
 * ChooseRouteParams.Builder. A null scene param yields null, while a null nested object either
 * skips its builder calls or passes null on.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.common.map.model.LatLng
import com.didi.sdk.psgroutechooser.ChooseRouteParams

/**
 * 用于选路参数映射
 */
object ChooseRouteParamMapper {

    /**
     * 构建选路参数
     * [param] 场景参数
     */
    @JvmStatic
    fun buildChooseRouteParams(param: OnTripSceneParam?): ChooseRouteParams? {
        // Stays null unless param is non-null, so null in gives null out.
        var chooseRouteParams: ChooseRouteParams? = null
        if (param != null) {
            val builder = ChooseRouteParams.Builder()

            // bizType and the price flag are set only when their parent object exists; otherwise
            // these builder calls are skipped.
            param.onTripSceneBaseParam?.let { builder.bizType(it.productId) }
            param.chooseRouteParam?.let { builder.isShowEstimatedPriceInfo(it.isShowEstimatedPriceInfo) }
            // If the base param is null, driverId is passed on as a null value.
            builder.orderId(param.onTripSceneBaseParam?.orderId)
                    .passengerId(param.onTripSceneBaseParam?.userId)
                    .driverId(param.onTripSceneBaseParam?.driverId?.toString())
            // Positions are set only when the POI exists, and a new LatLng is built from its lat
            // and lng; for example, a start POI at lat 39.9, lng 116.4 becomes LatLng(39.9,
            // 116.4).
            param.startEndMarkerModel?.startPoiInfo?.let { builder.orderGetOnPosition(LatLng(it.lat, it.lng)) }
            param.startEndMarkerModel?.endPoiInfo?.let { builder.orderDestPosition(LatLng(it.lat, it.lng)) }
            // Unlike the positions above, the names and the fields after them are always passed,
            // and a broken safe-call chain simply hands null to the builder.
            builder.getOnPositionName(param.startEndMarkerModel?.startPoiInfo?.displayname)
                    .destPositionName(param.startEndMarkerModel?.endPoiInfo?.displayname)
                    .imei(param.onTripSceneBaseParam?.imei)
                    .token(param.onTripSceneBaseParam?.token)
                    .appVersion(param.onTripSceneBaseParam?.appVersion)
                    .phoneNum(param.onTripSceneBaseParam?.phoneNum)
                    .licensePlateNum(param.onTripSceneBaseParam?.licensePlateNum)
                    .carColorAndBrand(param.onTripSceneBaseParam?.carColorAndBrand)
                    .orderStageInfo(param.chooseRouteParam?.orderStageInfo)
                    .carMarkerBitmap(param.chooseRouteParam?.carMarkerBitmap)
                    .tipContent(param.chooseRouteParam?.tipContent)
            // build() runs once, after every field has been set.
            chooseRouteParams = builder.build()
        }
        return chooseRouteParams
    }
}
