package com.sdk.address.address.model.old;

import android.content.Context;

import com.didi.sdk.map.mappoiselect.model.DepartureAddress;

/**
 * 由大头针给出的上车点得到 DepartureInfo：服务端下发卡片且标记显示（isShowDeparureCard 为 1）时显示推荐卡片。
 */
public final class DepartureInfoConverter {

    private DepartureInfoConverter() {
    }

    public static DepartureInfo convert(Context context, DepartureAddress address) {
        DepartureInfo info = new DepartureInfo();
        if (address == null) {
            return info;
        }
        info.recCardInfo = address.getDepartureRecCardInfor();
        info.showRecCard = info.recCardInfo != null && info.recCardInfo.isShowDeparureCard == 1;
        return info;
    }
}
