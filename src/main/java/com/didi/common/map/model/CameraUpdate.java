/*
 * Carries one camera change as a CameraUpdateParams, a mutable set of fields whose type decides
 * which ones apply: zoom, center, bearing and tilt, bounds or elements with padding, or a scroll
 * offset. The CameraUpdate holds the same params object it was given, so later changes to that
 * object show through getParams.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.MapElement;

import java.util.List;

/**
 * 地图视角的一次变化，由 CameraUpdateFactory 创建，交给 Map.moveCamera/animateCamera 执行。
 */
public final class CameraUpdate {

    private final CameraUpdateParams params;

    public CameraUpdate(CameraUpdateParams params) {
        this.params = params;
    }

    public CameraUpdateParams getParams() {
        return params;
    }

    /**
     * 视角变化的参数；type 决定哪些字段有效。
     */
    public static final class CameraUpdateParams {

        public enum CameraUpdateType {
            ZOOM_TO,
            ZOOM_IN,
            ZOOM_OUT,
            ZOOM_BY,
            CAMERA_POSITION,
            CENTER,
            CENTER_ZOOM,
            BOUNDS,
            BOUNDS_RECT,
            BOUNDS_RECT_CENTER,
            ELEMENTS_BOUNDS_RECT,
            SCROLL_BY
        }

        /**
         * All fields are public and unchecked. Nothing here ties a field to the type, so fields
         * that do not apply keep their defaults of zero, null or false.
         */
        public CameraUpdateType type;
        /**
         * ZOOM_TO 时为目标级别，ZOOM_BY 时为增量
         */
        public double zoom;
        public LatLng center;
        public float bearing;
        public float tilt;
        public LatLngBounds2 bounds;
        public List<MapElement> elements;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public float scrollX;
        public float scrollY;
        /**
         * 最佳视野在侧边栏一侧让出的像素
         */
        public int fitOffset;
        /**
         * 调用方要求带动画执行
         */
        public boolean animated;

        public CameraUpdateParams(CameraUpdateType type) {
            this.type = type;
        }

        /**
         * 四边使用同一边距
         */
        public void setPadding(int padding) {
            // For example, setPadding(20) makes all four paddings 20; set the fields one by one
            // for uneven padding.
            paddingLeft = padding;
            paddingTop = padding;
            paddingRight = padding;
            paddingBottom = padding;
        }

        public void setFitOffset(int fitOffset) {
            this.fitOffset = fitOffset;
        }
    }
}
