/*
 * Serializable fence description: its id, polygon vertices, two flags read as 1 for on, a drawing
 * style and a bubble text.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;
import java.util.List;

/**
 * 上车点所在的围栏（机场、车站等）：边界与绘制样式。
 */
public class FenceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String fenceId;
    public List<FenceLatLng> polygon;
    /**
     * 1 表示在地图上画出围栏
     */
    public int drawFence;
    public FenceStyle fenceStyle;
    /**
     * 1 表示在围栏内时吸附到推荐点
     */
    public int infenceAbsorb;
    public String fenceBubbleDesc;

    /**
     * 围栏的填充色、边框色（"#AARRGGBB"）和边框宽度（像素，文本）
     */
    public static class FenceStyle implements Serializable {

        /**
         * The nested style is Serializable too, which default Java serialization needs to write a
         * FenceInfo that holds one.
         */
        private static final long serialVersionUID = 1L;

        public String fenceFillColor;
        public String fenceStrokeColor;
        public String fenceStrokeWidth;
    }
}
