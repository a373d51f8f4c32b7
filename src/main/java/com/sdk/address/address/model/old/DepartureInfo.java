package com.sdk.address.address.model.old;

import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;

/**
 * 出发地确认页要的上车点信息：是否显示上车点推荐卡片，以及卡片内容。
 */
public class DepartureInfo {

    public boolean showRecCard;
    public PickUpShiftBoxInfo recCardInfo;
}
