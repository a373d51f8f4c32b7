/*
 * Serializable record for one area of a station in the newer data. Here the default choice is an
 * int flag rather than text.
 */
package com.sdk.poibase.model.poi;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车站里的一个功能区和它的推荐上车点
 */
public class StationV2FunctionArea implements Serializable {

    private static final long serialVersionUID = 1L;

    public String functionArea;
    /**
     * 1 表示默认选中
     */
    public int isSelected;
    public ArrayList<RpcPoi> areaRecPoi;
}
