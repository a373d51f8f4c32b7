/*
 * One tag on a place: its name, a type, and colours as "#RRGGBB" strings. borderWidth is kept as a
 * string.
 */
package com.sdk.poibase.model;

import java.io.Serializable;

/**
 * 地点上的一个标签：文字与颜色（"#RRGGBB"）。
 */
public class RpcPoiBaseInfoTag implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String type;
    public String contentColor;
    public String backgroundColor;
    public String borderColor;
    public String borderWidth;
}
