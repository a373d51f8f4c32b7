/*
 * Serializable holder of a pick-up bubble's two styled lines and icon address, pinned by a fixed
 * serialVersionUID.
 */
package com.sdk.poibase.model.startpoint;

import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/**
 * 上车点气泡：上下两行文字和图标地址。
 */
public class StartBubbleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public ContentAndColor bubbleTop;
    public ContentAndColor bubbleBottom;
    public String bubbleIcon;
}
