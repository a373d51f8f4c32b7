/*
 * Serializable hint line holding its text and its text and background colours as strings.
 */
package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/**
 * 搜索提示列表上方的一行提示
 */
public class TipsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String content;
    public String content_color;
    public String background_color;
}
