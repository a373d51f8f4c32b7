/*
 * Gives lighter bubbles the style, the click, expand and highlight flags, and the tag lookup,
 * without BaseBubbleModel's settlement, open flag or sort index. It does not extend
 * BaseBubbleModel, so code typed to BaseBubbleModel cannot take it.
 */
package com.didi.es.comp.mapbubble.model;

/**
 * 简单样式的气泡model
 */
public abstract class SimpleBubbleModel implements BubbleTagProvider {
    // 气泡类型
    protected BubbleStyle bubbleStyle;
    // 类型是否支持点击
    protected boolean clickable = false;
    // 类型是否可展开
    protected boolean expanded = false;
    // 是否是高亮的
    protected boolean highlighted;

    public BubbleStyle getBubbleStyle() {
        return bubbleStyle;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public String getTag() {
        // Same rule as BaseBubbleModel: no style means a null tag.
        return bubbleStyle != null ? bubbleStyle.getTagStr() : null;
    }

    public void setBubbleStyle(BubbleStyle bubbleStyle) {
        this.bubbleStyle = bubbleStyle;
    }
}
