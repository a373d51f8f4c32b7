/*
 * Serializable record of one shortcut tag, with its type read as a text code.
 */
package com.sdk.poibase.model.recsug;

import java.io.Serializable;

/**
 * 搜索页的一个快捷标签：名称、文字颜色、图标与类型（如 poi_collect 收藏、my_pos 我的位置）
 */
public class QueryItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String displayName;
    public String contentColor;
    public String icon;
    public String type;
}
