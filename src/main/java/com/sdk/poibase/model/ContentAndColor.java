/*
 * A serializable text fragment with its colours, given as "#RRGGBB" strings. contentattribute
 * entries give parts of content their own colour.
 */
package com.sdk.poibase.model;

import com.sdk.poibase.model.poi.AddressAttribute;

import java.io.Serializable;
import java.util.List;

/**
 * 一段文字及其颜色（"#RRGGBB"）；contentattribute 给文字中的区段另设颜色。
 */
public class ContentAndColor implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String content;
    public String contentColor;
    public String backgroundColor;
    public String borderColor;
    public String underLineColor;
    public List<AddressAttribute> contentattribute;
}
