/*
 * Response for the parking area near a pick-up point. Its fields carry the area data, the search
 * id, the line type, and where and from which zoom level the icon shows.
 */
package com.sdk.poibase.model.parkline;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;

/**
 * 上车点附近的停车区：parkArea 为 Base64 编码的区域数据，iconPosition 处显示图标或文字，
 * 地图缩放级别大于 iconMinLevel 时才显示。
 */
public class ParkLineInfo extends HttpResultBase {

    public String parkArea;
    public String searchId;
    public String lineType;
    public RpcPoi iconPosition;
    public int iconMinLevel;
    public String iconUrl;
    public String iconText;
}
