/*
 * Serializable wrapper around the ordered list of shortcut tags.
 */
package com.sdk.poibase.model.recsug;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索页顶部的快捷标签列表
 */
public class TopQueryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<QueryItemInfo> queryList;
}
