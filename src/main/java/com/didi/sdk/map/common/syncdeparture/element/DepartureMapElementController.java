/*
 * Draws and manages the departure area on a map: a circle taken from the server's drag border, or
 * a default-radius circle around the start point, plus the polygons where that circle overlaps a
 * fence and a clickable label marker at the start point. Each circle draw refills circlePointList
 * with a polygon outline of the circle, and both the inside/outside test and the zoom-fitting
 * calculation read that list, so they only give real answers after a circle is drawn.
 * startLatLngPoi is assigned only when the label marker is added, and sensing, isSameStartLatLng
 * and getBestLevelInCircleController depend on it. Matting and resetting swap the circle's colors
 * by removing it and re-adding it, and removeAllMapElement clears every element.
 */
package com.didi.sdk.map.common.syncdeparture.element;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.adapter.didiadapter.PolygonAdapter;
import com.didi.common.map.util.PolygonUtils;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition2;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.CircleWrapper;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.PolygonProxy;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.SensingUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.Logger2;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.ReverseStationsInfo.DragBorderInfo;

import java.util.ArrayList;
import java.util.List;

public class DepartureMapElementController {

    //注：指示器上文本最大宽度是94
    private static final float BASE_MARGIN_LEFT = 3.5f;//轻量起点弹框的基础偏移值
    /**
     * Zoom range that getBestLevelInCircleController clamps its fitted level into, so the whole
     * circle view never zooms closer than 18 or further out than 13.
     */
    private static final float MAX_ZOOM_LEVEL_IN_CIRCLE = 18; //出发区域内展示全图的最大地图层级
    private static final float MIN_ZOOM_LEVEL_IN_CIRCLE = 13; //出发区域内展示全图的最小地图层级

    /**
     * Polygon outline of the current circle, refilled on every draw and cleared on removal; while
     * empty, isOverDistanceCircle returns false and getBestLevelInCircleController returns -1.
     */
    private List<LatLng> circlePointList = new ArrayList();
    /**
     * Static and mutable: each valid server radius overwrites it, so the offline fallback circle
     * uses the last server radius seen by any instance, e.g. a server radius of 150 followed by a
     * fallback draw gives a 150 circle.
     */
    public static float DEFAULT_CIRCLE_RADIUS = 200;    //默认圆区域半径，脱网兜底使用
    /**
     * Overlap polygons currently on the map, kept so removeIntersectFetch can take them all off
     * before new ones are drawn.
     */
    private List<PolygonProxy> polygonList = new ArrayList();
    private RpcPoi startLatLngPoi;

    //mark
    private MapMarker startLatLngMarker;

    //config
    private CommonSelectorParamConfig config;
    /**
     * Screen density, used to turn the marker anchor offsets from dp into pixels.
     */
    private float density;
    public static String TAG = "DepartureMapElementController";

    /**
     * The single departure circle; matting and resetting replace this wrapper with a newly added
     * one.
     */
    private CircleWrapper mCircle;
    private Map map;

    /**
     * Map and density are read once here; while the map is null the draw methods return without
     * drawing.
     */
    public DepartureMapElementController(CommonSelectorParamConfig config) {
        this.config = config;
        map = config.getMap();
        density = config.getContext().getResources().getDisplayMetrics().density;
    }

    private static final String CIRCLE_STROKE_COLOR = "#6EC4B3"; //圆圈边框颜色
    private static final String CIRCLE_FILL_COLOR = "#263CBCA3"; //圆圈填充颜色
    private static final String CIRCLE_OVER_STROKE_COLOR = "#1425262D"; //超出
    /**
     * Eight-digit strings are parsed by Color.parseColor as #AARRGGBB, so these colors carry their
     * own transparency.
     */
    private static final String CIRCLE_OVER_COLOR = "#1C25262D"; //超出
    private static final String CIRCLE_FETCH_STROKE_COLOR = "#4025262D"; //相交区域边框颜色
    private static final String CIRCLE_FETCH_COLOR = "#1725262D"; //相交区域填充颜色
    private static final int CIRCLE_STROKE_WIDTH = 2;    //圆圈边框宽度

    /**
     * 绘制出发区域(拽拽圆)
     *
     * @param dragBorder
     * @param startLatLngPoi
     */
    public void drawDepartureCircle(DragBorderInfo dragBorder, RpcPoi startLatLngPoi) {
        if (map == null) {
            return;
        }


        // A missing center or a radius of zero or less falls through to the default-radius circle
        // around the start point.
        if (isNotEmptyDragBorder(dragBorder) && dragBorder.radius > 0) {
            Logger2.log(TAG, "start do operate drawDepartureCircle...");
            DEFAULT_CIRCLE_RADIUS = dragBorder.radius;
            LatLng centerLatLng = new LatLng(dragBorder.centerPos.base_info.lat, dragBorder.centerPos.base_info.lng);
            // The circle is added once; later calls move and restyle the same wrapper in place
            // instead of adding another.
            if (mCircle == null) {
                CircleOptions opts = new CircleOptions();
                opts.radius((double) dragBorder.radius);
                opts.center(centerLatLng);
                opts.fillColor(Color.parseColor(CIRCLE_FILL_COLOR));
                opts.strokeColor(Color.parseColor(CIRCLE_STROKE_COLOR));
                opts.strokeWidth(CIRCLE_STROKE_WIDTH);
                mCircle = map.addCircle(opts);
            } else {
                mCircle.setCenter(centerLatLng);
                mCircle.setRadius(dragBorder.radius);
                mCircle.setFillColor(Color.parseColor(CIRCLE_FILL_COLOR));
                mCircle.setStrokeColor(Color.parseColor(CIRCLE_STROKE_COLOR));
                mCircle.setStrokeWidth(CIRCLE_STROKE_WIDTH);
            }
            if (circlePointList != null) {
                circlePointList.clear();
            } else {
                circlePointList = new ArrayList<>();
            }
            // The outline is sampled from the circle's own radius so the hit test and zoom fit
            // match what is drawn.
            circlePointList.addAll(PolygonAdapter.generateCirclePoints(centerLatLng, (float) mCircle.getRadius()));
        } else {//脱网兜底逻辑
            drawNetworkFailureDepartureCircle(startLatLngPoi);
        }
    }

    /**
     * 脱网兜底绘制圆区域
     *
     * @param startLatLngPoi
     */
    public void drawNetworkFailureDepartureCircle(RpcPoi startLatLngPoi) {
        if (map == null) {
            return;
        }

        // A circle is created only when none exists; if one is already shown, its center, radius
        // and outline are left unchanged.
        if (isNotEmptyRpcPoi(startLatLngPoi)) {
            Logger2.log(TAG, "start do operate drawNetworkFailureDepartureCircle...");
            LatLng centerLatLng = new LatLng(startLatLngPoi.base_info.lat, startLatLngPoi.base_info.lng);
            if (mCircle == null) {
                CircleOptions opts = new CircleOptions();
                opts.radius((double) DEFAULT_CIRCLE_RADIUS);
                opts.center(centerLatLng);
                opts.fillColor(Color.parseColor(CIRCLE_FILL_COLOR));
                opts.strokeColor(Color.parseColor(CIRCLE_STROKE_COLOR));
                opts.strokeWidth(CIRCLE_STROKE_WIDTH);
                mCircle = map.addCircle(opts);
                if (circlePointList != null) {
                    circlePointList.clear();
                } else {
                    circlePointList = new ArrayList<>();
                }
                circlePointList.addAll(PolygonAdapter.generateCirclePoints(centerLatLng, (float) mCircle.getRadius()));
            }
        }

    }


    /**
     * 计算并绘制圆区域与围栏的相交区域
     *
     * @param fenceInfo
     */
    public void drawIntersectFetch(FenceInfo fenceInfo) {
        if (map == null || mCircle == null) {
            return;
        }

        // Old overlap polygons are removed first so repeated calls do not stack; this also resets
        // the store's fence info if any were shown.
        removeIntersectFetch();
        LatLng centerLatLng = mCircle.getCenter();
        float radius = (float) mCircle.getRadius();
        // Checked after the removal, so a missing fence leaves the map with no overlap drawn.
        if (fenceInfo == null || fenceInfo.polygon == null || centerLatLng == null) {
            return;
        }
        Logger2.log(TAG, "start do operate drawIntersectFetch...");
        List<LatLng> circlePoints = PolygonAdapter.generateCirclePoints(centerLatLng, radius);
        if (circlePoints == null) {
            return;
        }
        List<FenceLatLng> fencePoints = fenceInfo.polygon;

        List<LatLng> fenceLatLngs = new ArrayList<>();
        // Null fence vertices are skipped rather than failing the whole fence.
        for (FenceLatLng fenceLatLng : fencePoints) {
            if (fenceLatLng != null) {
                fenceLatLngs.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
        }
        // The clip can return several separate pieces, and each non-null piece becomes its own
        // polygon.
        List<List<LatLng>> results = PolygonAdapter.clipPolygon(circlePoints, fenceLatLngs, 0);
        if (CollectionUtil.isEmpty(results)) {
            return;
        }
        for (List<LatLng> clipPoints : results) {
            PolygonOptions options = new PolygonOptions();
            if (clipPoints != null) {
                for (LatLng latLng : clipPoints) {
                    options.addPoint(latLng);
                }
                options.setFillColor(Color.parseColor(CIRCLE_FETCH_COLOR))
                        .setStrokeColor(Color.parseColor(CIRCLE_FETCH_STROKE_COLOR))
                        .setStrokeWidth(CIRCLE_STROKE_WIDTH);
                polygonList.add(map.addPolygon(options));
            }
        }
    }

    /**
     * 移除相交区域
     */
    public void removeIntersectFetch() {
        Logger2.log(TAG, "start do operate removeIntersectFetch...");
        // The shared store's fence info is cleared only when polygons were actually on the map.
        if (!CollectionUtil.isEmpty(polygonList)) {
            for (PolygonProxy polygonProxy : polygonList) {
                map.removeElement(polygonProxy);
            }
            polygonList.clear();
            SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(null);
        }
    }

    /**
     * 圆区域切换为超出状态的颜色
     */
    public void mattingCircle() {
        if (!isNotEmptyCircle(mCircle)) {
            return;
        }
        Logger2.log(TAG, "start do operate mattingCircle...");

        // isNotEmptyCircle has already checked that the model is a CircleOptions, so this object
        // holds the circle's center and radius.
        CircleOptions circleOpts = mCircle.getModel();

        // Does nothing if already matted; otherwise the same options object is re-added with the
        // over-range colors, keeping center and radius while mCircle becomes the new wrapper.
        if (!circleOpts.isMatting()) {
            map.removeElement(mCircle);
            circleOpts.matting(true);
            circleOpts.fillColor(Color.parseColor(CIRCLE_OVER_COLOR));
            circleOpts.strokeColor(Color.parseColor(CIRCLE_OVER_STROKE_COLOR));
            circleOpts.strokeWidth(CIRCLE_STROKE_WIDTH);
            mCircle = map.addCircle(circleOpts);
        }
    }

    /**
     * 移除 匹配状态圆圈，重置到默认
     */
    public void resetCircle() {
        if (!isNotEmptyCircle(mCircle)) {
            return;
        }
        Logger2.log(TAG, "start do operate resetCircle...");
        CircleOptions circleOpts = mCircle.getModel();
        // Mirror of mattingCircle: only a matted circle is re-added, with the normal fill and
        // stroke colors.
        if (circleOpts.isMatting()) {
            map.removeElement(mCircle);
            circleOpts.matting(false);
            circleOpts.fillColor(Color.parseColor(CIRCLE_FILL_COLOR));
            circleOpts.strokeColor(Color.parseColor(CIRCLE_STROKE_COLOR));
            circleOpts.strokeWidth(CIRCLE_STROKE_WIDTH);
            mCircle = map.addCircle(circleOpts);
        }
    }

    /**
     * 移除圆区域
     */
    private void removeDepartureCircle() {
        Logger2.log(TAG, "start do operate removeDepartureCircle...");
        if (mCircle != null) {
            map.removeElement(mCircle);
        }
        if (circlePointList != null) {
            circlePointList.clear();
        }
        // Clearing the reference lets the next draw, including the fallback draw, create a new
        // circle.
        mCircle = null;
    }


    /**
     * 绘制起点小纸条
     *
     * @param startLatLngPoi
     */
    public void drawStartLatLngElement(RpcPoi startLatLngPoi, final OnSMarkClickListener onSMarkClickListener) {
        if (!isNotEmptyRpcPoi(startLatLngPoi)) {
            return;
        }
        Logger2.log(TAG, "start do operate drawStartLatLngElement...");
        // The previous label marker is removed before the view is built, so at most one start
        // marker exists.
        removeDepartureStartElement();

        View rootView = LayoutInflater.from(config.getContext()).inflate(R.layout.common_poi_select_v_point_right, null);

        TextView tvName = (TextView) rootView.findViewById(R.id.start_poi_name);

        String nameStr = startLatLngPoi.base_info.displayname;

        // Two text layouts exist, and the switch decides which one builds the label.
        if (CommonPoiSelectApollo.roamRecommendTitleFoldStrategy()) {
            // A null result gives empty text; a single entry gets a fixed 94dp width; with two
            // entries the width stays unset when the second is "y" and is fixed at 94dp otherwise.
            String[] flags = CommonRecommendMarkerTextRules.breakLine(nameStr);
            if (flags == null) {
                tvName.setText("");
            } else if (flags.length == 1) {
                tvName.setWidth(CommonPoiSelectUtil.dip2px(tvName.getContext(), 94));
                tvName.setText(flags[0]);
                tvName.setGravity(Gravity.LEFT);
            } else {
                if (flags[1].equals("y")) {
                    tvName.setText(flags[0]);
                } else {
                    tvName.setWidth(CommonPoiSelectUtil.dip2px(tvName.getContext(), 94));
                    tvName.setText(flags[0]);
                }
                tvName.setGravity(Gravity.LEFT);
            }
        } else {
            // One-element array used as an out value that rule fills in; a value above 1 aligns
            // the text left, any other value centers it.
            int[] excessFlag = {0};
            String nameStrCopy = CommonRecommendMarkerTextRules.rule(nameStr, excessFlag);
            tvName.setText(nameStrCopy);
            if (excessFlag[0] > 1) {
                tvName.setGravity(Gravity.LEFT);
            } else {
                tvName.setGravity(Gravity.CENTER);
            }
        }
        // INVISIBLE hides the name but keeps its layout space, so the bitmap size and anchor are
        // the same as when it shows.
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            tvName.setVisibility(View.INVISIBLE);
        } else {
            tvName.setVisibility(View.VISIBLE);

        }
        // A null bitmap ends here after the old marker was already removed, which leaves no start
        // marker on the map.
        Bitmap bmp = CommonPoiSelectUtil.convertViewToBitmap(rootView);
        if (bmp == null) {
            return;
        }

        // 获取view宽高
        int mWidth = bmp.getWidth();
        int mHeight = bmp.getHeight();

        LatLng latLng = new LatLng(startLatLngPoi.base_info.lat, startLatLngPoi.base_info.lng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.clickable(true);
        markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bmp));
        markerOptions.zIndex(ZIndexUtil.getZIndex(6));
        // Anchor as fractions of the bitmap: at density 3 with a 300x120 px bitmap, 3.5*3/300 =
        // 0.035 across and 7.2*3/120 = 0.18 down, pinning the point 10.5 px from the left and 21.6
        // px from the top.
        markerOptions.anchor((BASE_MARGIN_LEFT * density) / mWidth, (7.2f * density) / mHeight);
        if (map != null) {
            startLatLngMarker = map.addMarker(markerOptions);
            if (startLatLngMarker != null) {
                // The start point is recorded only once the marker exists, so later distance
                // checks use the point that is shown.
                this.startLatLngPoi = startLatLngPoi;
                startLatLngMarker.setClickable(true);
                startLatLngMarker.setMarkerClickListener(new Map.MarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(MapMarker marker) {
                        if (map != null) {
                            CameraPosition2 cameraPosition2 = map.getCameraPosition();
                            if (cameraPosition2 != null) {
                                LatLng target = cameraPosition2.target;
                                if (target != null) {
                                    // A click is ignored when the camera is already exactly on the
                                    // start point; otherwise the listener gets the point. The
                                    // click is consumed in every case.
                                    if (Double.compare(target.latitude, DepartureMapElementController.this.startLatLngPoi.base_info.lat) == 0 &&
                                            Double.compare((target.longitude), DepartureMapElementController.this.startLatLngPoi.base_info.lng) == 0) {
                                        return true;
                                    }
                                    if (onSMarkClickListener != null) {
                                        onSMarkClickListener.onClick(DepartureMapElementController.this.startLatLngPoi);
                                    }
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 移除起点 marker
     */
    private void removeDepartureStartElement() {
        Logger2.log(TAG, "start do operate removeDepartureElement...");
        if (startLatLngMarker != null) {
            map.removeMarker(startLatLngMarker);
        }
        startLatLngMarker = null;
    }

    /**
     * 是否超出圆区域
     *
     * @param mapCenter
     * @return
     */
    public boolean isOverDistanceCircle(LatLng mapCenter) {
        // With no point or no outline the center counts as inside, so the caller does not switch
        // to the over-range state.
        if (mapCenter == null || CollectionUtil.isEmpty(circlePointList)) {
            return false;
        }
        return !PolygonUtils.containsPoint(map, circlePointList, mapCenter);
    }

    /**
     * 地图中心点是否在起点附近
     *
     * @param mapCenter
     * @param sensingDis
     * @return
     */
    public RpcPoi sensing(LatLng mapCenter, int sensingDis) {
        if (!isNotEmptyRpcPoi(startLatLngPoi) || mapCenter == null) {
            return null;
        }
        // getDistance takes longitude before latitude for each point.
        double startPointDis = LatLngUtil.getDistance(startLatLngPoi.base_info.lng, startLatLngPoi.base_info.lat,
                mapCenter.longitude, mapCenter.latitude);
        // The distance must pass the configured nearness check and not be Double.MAX_VALUE before
        // the start point is returned.
        if (SensingUtil.isNear(startPointDis, sensingDis, config.getContext(), "sync_departure_sensing_type") && startPointDis < Double.MAX_VALUE) {
            return startLatLngPoi;
        }
        return null;
    }

    /**
     * 是否是相同的起点
     *
     * @param mapCenter
     * @return
     */
    public boolean isSameStartLatLng(LatLng mapCenter) {
        // Returns false when no start point has been recorded.
        return isNotEmptyRpcPoi(startLatLngPoi) && LatLngUtil.isSameLatLng(mapCenter, new LatLng(startLatLngPoi.base_info.lat, startLatLngPoi.base_info.lng));
    }

    /**
     * Clears the circle and its outline, the start marker, and the overlap polygons together with
     * the store's fence info.
     */
    public void removeAllMapElement() {
        removeDepartureCircle();
        removeDepartureStartElement();
        removeIntersectFetch();
    }

    /**
     * 返回地图上圆区域全区域显示的合适层级
     *
     * @param map
     * @param cancelLatLng
     * @param padding
     * @return
     */
    public float getBestLevelInCircleController(Map map, final LatLng cancelLatLng, Padding2 padding) {
        // -1 tells the caller there is no circle or start point to fit.
        if (CollectionUtil.isEmpty(circlePointList) || startLatLngPoi == null) {
            return -1;
        }
        // A null padding is replaced by a default Padding2.
        if (padding == null) {
            padding = new Padding2();
        }
        LatLngBounds2.LatLngBoundsBuilder builder = new LatLngBounds2.LatLngBoundsBuilder();
        for (LatLng latLng : circlePointList) {
            builder.include(latLng);
        }
        LatLngBounds2 bounds = builder.build();
        //bounds镜像
        LatLngBounds2 mirrorBounds = MapUtils.mirrorBounds(bounds, cancelLatLng);

        // The circle's bounds are mirrored about cancelLatLng, and the span is passed as the
        // north-west and south-east corners of the mirrored box.
        LatLng southwest = new LatLng(mirrorBounds.northeast.latitude, mirrorBounds.southwest.longitude);
        LatLng northeast = new LatLng(mirrorBounds.southwest.latitude, mirrorBounds.northeast.longitude);

        float zoomLevel = map.calculateZoomToSpanLevel(
                padding.left,
                padding.right,
                padding.top,
                padding.bottom,
                southwest, northeast);

        // Clamps the fitted level, e.g. 11.2 becomes 13 and 19.5 becomes 18 while 15 stays; zero
        // or a negative result is returned unchanged.
        if (zoomLevel > 0 && zoomLevel < MIN_ZOOM_LEVEL_IN_CIRCLE) {
            zoomLevel = MIN_ZOOM_LEVEL_IN_CIRCLE;
        } else if (zoomLevel > MAX_ZOOM_LEVEL_IN_CIRCLE) {
            zoomLevel = MAX_ZOOM_LEVEL_IN_CIRCLE;
        }
        return zoomLevel;
    }

    /**
     * A point counts only when its base_info, which holds the coordinates and name, is present.
     */
    private boolean isNotEmptyRpcPoi(RpcPoi rpcPoi) {
        return rpcPoi != null && rpcPoi.base_info != null;
    }


    /**
     * A drag border needs a center point with base_info before its coordinates can be read.
     */
    private boolean isNotEmptyDragBorder(DragBorderInfo dragBorder) {
        return dragBorder != null && dragBorder.centerPos != null && dragBorder.centerPos.base_info != null;
    }

    /**
     * Only circles whose model is a CircleOptions can be restyled by matting and resetting.
     */
    private boolean isNotEmptyCircle(CircleWrapper circle) {
        return circle != null && circle.getModel() != null && circle.getModel() instanceof CircleOptions;
    }

    /**
     * Called with the recorded start point when its label marker is clicked while the camera is
     * away from it.
     */
    public interface OnSMarkClickListener {
        void onClick(RpcPoi poi);
    }

    /**
     * Null until a start marker has been added successfully.
     */
    public RpcPoi getStartLatLngPoi() {
        return startLatLngPoi;
    }
}
