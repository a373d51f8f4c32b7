/*
 * Builds a SyncTripCommonInitInfo from an OnTripSceneParam. The phone number and user id come from
 * the base param, the walk-line flag from SyncTripParam, and the addresses and marker resources
 * from the start/end marker model; a null param returns null.
 */
package com.didi.map.flow.scene.ontrip.param

import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo

/**
 * 用于同图init参数映射
 */
object SyncTripInitInfoMapper {

    /**
     * 构建同图对象
     * [param] 场景参数
     */
    @JvmStatic
    fun buildSyncTripCommonInitInfo(param: OnTripSceneParam?): SyncTripCommonInitInfo? {
        var info: SyncTripCommonInitInfo? = null
        if (param != null) {
            info = SyncTripCommonInitInfo(param.onTripSceneBaseParam?.phoneNum)
            info.userId = param.onTripSceneBaseParam?.userId
            param.syncTripParam?.let { info.setShowWalkLine(it.isShowWalkLine) }
            param.onTripSceneBaseParam?.let { info.setProductId(it.productId) }
            // Multi-sync, Chinese and on-trip-new (set below) are set to true on every call,
            // whatever the input.
            info.setUseMultiSync(true)
            info.setChinese(true)
            info.setOrderStartAddressName(param.startEndMarkerModel?.startPoiInfo?.displayname)
            info.setOrderEndAddressName(param.startEndMarkerModel?.endPoiInfo?.displayname)
            // Marker resource ids are copied only when the marker model exists; the address names
            // above are set to null in that case.
            param.startEndMarkerModel?.let {
                info.setStartMarkerResId(it.startMarkerResId)
                info.setEndMarkerResId(it.endMarkerResId)
            }
            info.setOnTripNew(true)
        }
        return info
    }
}
