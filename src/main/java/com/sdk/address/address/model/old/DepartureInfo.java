/*
 * Holds the pickup-card result that DepartureInfoConverter.convert builds for the confirm page.
 */
package com.sdk.address.address.model.old;

import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;

/**
 * 上车点确认页要显示的上车点信息：是否弹出推荐上车点卡片，以及卡片内容。
 */
public class DepartureInfo {

    public boolean showRecCard;
    public PickUpShiftBoxInfo recCardInfo;
}
