/*
 * Display extras for a place: pickup and drop-off bubbles and cards, tags, transit lines, marker
 * icons and a jump entry. It is serialized together with RpcPoi. clone makes a shallow copy, so
 * nested objects and lists stay shared.
 */
package com.sdk.poibase.model;

import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地点的扩展展示信息：气泡、卡片文字、标签与跳转。
 */
public class RpcPoiExtendInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public String primaryId;
    public String distance;
    public String business_district;
    public RpcPoiBaseInfoTag business_district_attribute;
    public List<AddressAttribute> displayname_attribute;
    public List<AddressAttribute> address_attribute;
    public String poi_left_icon;
    /**
     * "1" 表示可左滑删除
     */
    public String pointOpType;
    public String rawtag;
    public RpcPoiBaseInfoTag recTag;
    /**
     * A clone shares this list with the original.
     */
    public ArrayList<RpcPoiBaseInfoTag> tagList;
    public JumpInfo jumpInfo;
    public String bubble_desc;
    public String start_parking_property;
    public String start_right_side_desc;
    public String start_bottom_side_desc;
    public StartBubbleInfo startBubbleInfo;
    public StartBottomCardInfo startBottonCardInfo;
    public ContentAndColor startTagRecommendInfo;
    public StartBubbleInfo dropOffBubbleInfo;
    public StartBottomCardInfo dropOffCardInfo;
    /**
     * 1 表示选中后进入下车点确认页
     */
    public int enableEnterConfirmDropOffPage;
    /**
     * 地点附近的公交地铁线路，各带文字颜色
     */
    public ArrayList<ContentAndColor> transitList;
    /**
     * 搜索结果地图上选中与未选中时的标记图标地址
     */
    public String selectMarkerIcon;
    public String nonSelectMarkerIcon;

    /**
     * 地点右侧的跳转入口（详情、路线）
     */
    public static class JumpInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String type;
        public String content;
        public String icon;
        public String url;
    }

    /**
     * 浅拷贝：字段逐个复制，列表等引用共用。
     */
    @Override
    public RpcPoiExtendInfo clone() {
        try {
            // Object.clone copies field references, so jumpInfo, the tag lists, transitList and
            // the bubble and card objects are the same instances in both copies.
            return (RpcPoiExtendInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable. Wrapping it in AssertionError
            // keeps clone free of checked exceptions.
            throw new AssertionError(e);
        }
    }
}
