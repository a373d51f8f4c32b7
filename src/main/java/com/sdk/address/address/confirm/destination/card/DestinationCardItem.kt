package com.sdk.address.address.confirm.destination.card

import com.sdk.poibase.model.RpcPoi

/**
 * 推荐目的地卡片中的一行：地址及其是否被选中
 */
class DestinationCardItem(val poi: RpcPoi?, var isSelected: Boolean)
