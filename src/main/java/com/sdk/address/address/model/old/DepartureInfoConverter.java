/*
 * Builds a DepartureInfo from a chosen pickup address. The address's card goes into recCardInfo,
 * and showRecCard is derived from the card's flag.
 */
package com.sdk.address.address.model.old;

import android.content.Context;

import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;

/**
 * 由选定的上车点得出确认页的上车点信息：服务端标记要显示（isShowDeparureCard 为 1）时弹推荐卡片。
 */
public final class DepartureInfoConverter {

    private DepartureInfoConverter() {
    }

    public static DepartureInfo convert(Context context, DepartureAddress address) {
        DepartureInfo info = new DepartureInfo();
        // A null address and a missing card both give no card and showRecCard false. A card whose
        // flag is not 1 is kept but not shown.
        PickUpShiftBoxInfo card = address == null ? null : address.getDepartureRecCardInfor();
        info.recCardInfo = card;
        info.showRecCard = card != null && card.isShowDeparureCard == 1;
        return info;
    }
}
