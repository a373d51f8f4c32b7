/*
 * One functional area of a station in the older station data. It holds the area's fence, its
 * recommended pick-up points and a text flag for the default choice.
 */
package com.sdk.poibase.model.poi;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.List;

/**
 * 车站里的一个功能区（如出发层、到达层）及其推荐上车点。
 */
public class StationFencePoi implements Serializable {

    private static final long serialVersionUID = 1L;

    public String functionArea;
    public FenceInfo fenceInfo;
    public List<RpcPoi> areaRecPoi;
    /**
     * "1" 表示默认选中
     */
    public String defaultelected;
}
