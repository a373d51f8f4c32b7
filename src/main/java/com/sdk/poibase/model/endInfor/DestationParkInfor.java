/*
 * Serializable holder for the no-parking data of a destination. Gson fills it through the
 * SerializedName keys, so the JSON names, not the field names, must match what the server sends.
 */
package com.sdk.poibase.model.endInfor;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/**
 * 终点禁停区信息：禁停区的线、挪到可停处的终点，以及在那里显示的图标和文字。
 */
public class DestationParkInfor implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 禁停区线段的坐标串，空时没有禁停区
     */
    @SerializedName("park_line_list")
    public String parkLineList;

    /**
     * 挪到可停处的终点
     */
    @SerializedName("shifted_endpoi")
    public RpcPoi shiftedEndpoi;

    @SerializedName("icon_text")
    public String iconText;

    @SerializedName("icon_url")
    public String iconUrl;

    /**
     * 图标显示的最小缩放级别，0 表示用默认值
     */
    @SerializedName("icon_min_level")
    public int iconMinLevel;
}
