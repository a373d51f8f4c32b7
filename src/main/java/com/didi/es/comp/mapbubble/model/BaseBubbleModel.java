/*
 * Holds the state every map bubble model shares: the style that sets both the layout kind and the
 * map tag, the click, expand and highlight flags, the payment settlement, the open flag a bubble
 * uses to start a search, and an ordering index. Subclasses add their own text and address fields.
 * BubblePresenter reads the style, open flag and clickable flag. WaitResponseBubbleHelper fills in
 * the style and settlement. getTag derives the tag from the style, so a model with no style has a
 * null tag.
 */
package com.didi.es.comp.mapbubble.model;

import com.didi.es.data.PublicWelfare;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.pay.Settlement;

/**
 * 气泡model的基类
 */
public abstract class BaseBubbleModel implements BubbleTagProvider {

    // 气泡类型
    protected BubbleStyle bubbleStyle;
    // 类型是否支持点击
    protected boolean clickable = false;
    // 类型是否可展开
    protected boolean expanded = false;
    // 支付方式
    private Settlement settlement;
    // 是否是高亮的
    protected boolean highlighted;
    // 气泡发起搜索的类型
    private OpenFlag openFlag;
    /**
     * Ordering value kept for callers; nothing in this class compares it.
     */
    private int sortIndex;
    private int sourceType;

    public BubbleStyle getBubbleStyle() {
        return bubbleStyle;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public Settlement getSettlement() {
        return settlement;
    }

    public void setSettlement(Settlement settlement) {
        this.settlement = settlement;
    }

    /**
     * Picks a local resource string by settlement and passes it, with the fixed key, to
     * PublicWelfare.getString. Null, COMPANY_PAY and any value not listed all give the company
     * string. Only PERSONAL_PAY and MIX_PAY pick a different one; for example, MIX_PAY passes the
     * mix string.
     */
    public String getSettlementText() {
        if (settlement == null) {
            return PublicWelfare.getString("map_annotation_com", ResourceUtil.getString(R.string.settlement_type_company_pre));
        }
        switch (settlement) {
            case COMPANY_PAY:
                return  PublicWelfare.getString("map_annotation_com", ResourceUtil.getString(R.string.settlement_type_company_pre));
            case PERSONAL_PAY:
                return PublicWelfare.getString("map_annotation_com", ResourceUtil.getString(R.string.settlement_type_business_pre));
            case MIX_PAY:
                return PublicWelfare.getString("map_annotation_com", ResourceUtil.getString(R.string.settlement_type_mix_s_pre));
            default:
                return PublicWelfare.getString("map_annotation_com", ResourceUtil.getString(R.string.settlement_type_company_pre));
        }
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public OpenFlag getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(OpenFlag openFlag) {
        this.openFlag = openFlag;
    }

    /** 发出气泡的页面 */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public String getTag() {
        // A null style gives a null tag rather than throwing; MapBubbleUtil's tag lookups return
        // null for such a tag.
        return bubbleStyle != null ? bubbleStyle.getTagStr() : null;
    }

    public void setBubbleStyle(BubbleStyle bubbleStyle) {
        this.bubbleStyle = bubbleStyle;
    }
}
