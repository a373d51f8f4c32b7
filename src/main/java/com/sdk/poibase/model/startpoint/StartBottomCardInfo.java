/*
 * Serializable holder of three styled texts for the confirmation card; the fixed serialVersionUID
 * keeps compatible serialized copies readable.
 */
package com.sdk.poibase.model.startpoint;

import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

/**
 * 确认上/下车点页底部卡片的文字。
 */
public class StartBottomCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public ContentAndColor cardTop;
    public ContentAndColor cardBottom;
    public ContentAndColor startRecommendText;
}
