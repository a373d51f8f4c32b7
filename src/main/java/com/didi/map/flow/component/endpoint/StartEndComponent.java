/*
 * Draws a route's start marker, end marker and waypoint markers on a MapView, each with a text
 * label, and keeps them in step with a StartEndMarkerModel. create removes everything and rebuilds
 * from the model. update redraws the waypoints and passes the start and end data to updateStart
 * and updateEnd. Those two either build a marker and label or adjust the existing ones, then write
 * the poi and icon back into routeState. The end "info window" is a bitmap baked into the end
 * marker's icon; infoWindowShown records this so refreshEndMarker can rebuild the plain icon from
 * routeState. computePadding projects start and end onto the screen to size the map padding around
 * them.
 */
package com.didi.map.flow.component.endpoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.common.compat.CompatChecker;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding2;
import com.didi.map.flow.R;
import com.didi.map.flow.component.IComponent;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.utils.DimenUtils;
import com.didi.map.flow.utils.MapUtils;
import com.didi.map.flow.widget.MarkerWidget;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class StartEndComponent implements IComponent<StartEndMarkerModel> {

    private MapView mapView;

    private MapMarker startMarker;
    private MarkerWidget startLabel;
    private MapMarker endMarker;
    private MarkerWidget endLabel;
    /**
     * True only while the end marker shows the composite info-window bitmap; set by the
     * showEndInfoWindow methods and cleared by create and refreshEndMarker.
     */
    private boolean infoWindowShown = false;
    /**
     * Kept index-aligned with wayPointLabels: entry i of each belongs to waypoint i of
     * routeState.wayPointPairs.
     */
    private ArrayList<MapMarker> wayPointMarkers = new ArrayList<>();
    private ArrayList<MarkerWidget> wayPointLabels = new ArrayList<>();
    /**
     * Last applied route data; the update methods compare incoming values against it, and
     * refreshEndMarker and the end info-window methods read the end icon and position from it.
     */
    private StartEndMarkerModel routeState = new StartEndMarkerModel();
    /**
     * Remembered so labels created later by updateStart or updateEnd get the visibility last
     * passed to setLabelsVisible.
     */
    private boolean labelVisible = true;

    public StartEndComponent(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Collects the start marker plus every overlay of its label; either part is skipped when
     * absent, so the result may be empty.
     */
    public List<MapElement> getStartOverlays() {
        List<MapElement> startLabelOverLays = new ArrayList<>();

        if (startMarker != null) {
            startLabelOverLays.add(startMarker);
        }

        if (startLabel != null) {
            startLabelOverLays.addAll(startLabel.getOverlays());
        }

        return startLabelOverLays;
    }

    public List<MapElement> getEndOverlays() {
        List<MapElement> endLabelOverLays = new ArrayList<>();

        if (endMarker != null) {
            endLabelOverLays.add(endMarker);
        }

        if (endLabel != null) {
            endLabelOverLays.addAll(endLabel.getOverlays());
        }

        return endLabelOverLays;
    }

    /**
     * Returns the live internal list, so changes by the caller affect what clearWayPoints later
     * removes.
     */
    public ArrayList<MapMarker> getWayPointMarkers() {
        return wayPointMarkers;
    }

    /**
     * Returns false with no change when there is no map view or model; otherwise the map is
     * rebuilt from scratch.
     */
    @Override
    public boolean create(StartEndMarkerModel model) {
        if (mapView == null || model == null) {
            return false;
        }
        // Removing old overlays first makes updateStart and updateEnd take their creation
        // branches, since every marker and label field is now null.
        clearAll();
        this.routeState = model;

        addWayPoints();
        updateStart(model.startPoi, model.startIconRes);
        updateEnd(model.endPoi, model.endIconRes);

        // A fresh end marker uses the plain icon, so any earlier baked info window no longer
        // applies.
        infoWindowShown = false;

        return true;
    }

    /**
     * Unlike create, leaves existing start and end overlays in place so updateStart and updateEnd
     * can change them in place; waypoints are still fully rebuilt.
     */
    @Override
    public void update(StartEndMarkerModel model) {
        if (mapView == null || model == null) {
            return;
        }
        this.routeState = model;

        addWayPoints();
        updateStart(model.startPoi, model.startIconRes);
        updateEnd(model.endPoi, model.endIconRes);
    }

    @Override
    public void destroy() {
        clearAll();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * 更新起点
     *
     * @param poi      起点地址
     * @param iconType 起点icon类型
     */
    public void updateStart(RpcPoiBaseInfo poi, int iconType) {
        // A missing poi, an empty name or a zero icon resource leaves the marker, label and
        // routeState untouched.
        if (poi == null || TextUtils.isEmpty(poi.displayname) || iconType == 0) {
            return;
        }
        LatLng latLng = new LatLng(poi.lat, poi.lng);

        // With no marker yet, a new one is added at z-index 5dp; otherwise the existing marker is
        // moved and its icon replaced when the icon or position differs from routeState.
        if (startMarker == null || routeState == null) {
            if (startMarker != null) {
                mapView.getMap().removeMarker(startMarker);
            }

            MarkerOptions markerOptions = createMarkerOptions(mapView.getContext(), latLng, iconType, DimenUtils.dp(5));
            startMarker = mapView.getMap().addMarker(markerOptions);
        } else if (routeState.startIconRes != iconType
                || !latLng.equals(routeState.startPoi)) {
            // iconResId 有变化
            startMarker.setPosition(latLng);
            startMarker.setIcon(mapView.getContext(),
                    BitmapDescriptorFactory.fromResource(mapView.getContext(), iconType));
        }

        // The label is rebuilt instead of changed, because its text and position are fixed when
        // the MarkerWidget is constructed.
        if (startLabel == null || routeState == null) {
            if (startLabel != null) {
                startLabel.removeFromMap(mapView.getMap());
            }

            if (!TextUtils.isEmpty(poi.displayname)) {
                startLabel = new MarkerWidget(mapView.getContext(), latLng, poi.displayname);
                startLabel.addToMap(mapView.getMap());
                startLabel.setLabelVisible(labelVisible);
            }
        } else if (!TextUtils.equals(poi.displayname, routeState.startPoi.displayname)
                || !latLng.equals(routeState.startPoi)) {
            // lable内容有变化
            startLabel.removeFromMap(mapView.getMap());

            if (!TextUtils.isEmpty(poi.displayname)) {
                startLabel = new MarkerWidget(mapView.getContext(), latLng, poi.displayname);
                startLabel.addToMap(mapView.getMap());
                startLabel.setLabelVisible(labelVisible);
            }
        }

        // Recording the applied values here is what later calls compare against; it mutates
        // whichever model object routeState currently holds.
        this.routeState.startPoi = poi;
        this.routeState.startIconRes = iconType;
    }

    /**
     * Same flow as updateStart, but reports through its return value whether the input passed the
     * guard (true) or was ignored (false).
     */
    public boolean updateEnd(RpcPoiBaseInfo poi, int iconType) {

        if (poi == null || TextUtils.isEmpty(poi.displayname) || iconType == 0) {
            return false;
        }
        LatLng latLng = new LatLng(poi.lat, poi.lng);

        if (endMarker == null || routeState == null) {
            if (endMarker != null) {
                mapView.getMap().removeMarker(endMarker);
            }
            MarkerOptions markerOptions = createMarkerOptions(mapView.getContext(), latLng, iconType, DimenUtils.dp(5));
            endMarker = mapView.getMap().addMarker(markerOptions);
        } else if (routeState.endIconRes != iconType
                || !latLng.equals(routeState.endPoi)) {
            // iconResId 有变化
            endMarker.setPosition(latLng);
            endMarker.setIcon(mapView.getContext(),
                    BitmapDescriptorFactory.fromResource(mapView.getContext(), iconType));
        }

        if (endLabel == null || routeState == null) {
            if (endLabel != null) {
                endLabel.removeFromMap(mapView.getMap());
            }

            if (!TextUtils.isEmpty(poi.displayname)) {
                endLabel = new MarkerWidget(mapView.getContext(), latLng, poi.displayname);
                endLabel.addToMap(mapView.getMap());
                endLabel.setLabelVisible(labelVisible);
            }
        } else if (!TextUtils.equals(poi.displayname, routeState.endPoi.displayname)
                || !latLng.equals(routeState.endPoi)) {
            // lable内容有变化
            endLabel.removeFromMap(mapView.getMap());

            if (!TextUtils.isEmpty(poi.displayname)) {
                endLabel = new MarkerWidget(mapView.getContext(), latLng, poi.displayname);
                endLabel.addToMap(mapView.getMap());
                endLabel.setLabelVisible(labelVisible);
            }
        }

        this.routeState.endPoi = poi;
        this.routeState.endIconRes = iconType;

        return true;
    }

    /**
     * 显示起点marker
     */
    public void showStartMarker() {
        if (startMarker != null) {
            startMarker.setVisible(true);
        }
    }

    /**
     * 显示起点的infoWindow
     * 这里的infoWindow是api提供的showInfoWindow
     * map显示效果的infoWindow是用bindStartInfoWindow来指定
     */
    public void showStartInfoWindow() {
        if (startMarker != null) {
            startMarker.showInfoWindow();
        }
    }

    /**
     * 隐藏起点marker
     */
    public void hideStartMarker() {
        if (startMarker != null) {
            startMarker.setVisible(false);
        }
    }

    /**
     * 绑定起点的infoWindow：用view来指定infoWindow显示效果
     *
     * @param view 起点InfoWindow
     */
    public boolean bindStartInfoWindow(final View view, final Map.MarkerStateListener listener) {
        // Fails with false when the start marker, view, map view or map is missing; true means the
        // view was bound.
        if (startMarker == null || view == null || mapView == null || mapView.getMap() == null) {
            return false;
        }

        // On the GOOGLE vendor, when CompatChecker reports the context incompatible and a native
        // marker exists, the view goes straight into the marker's own info-window object; the
        // listener is not registered on this path.
        if (mapView.getMap().getMapVendor() == MapVendor.GOOGLE && !CompatChecker.isCompatible(mapView.getContext())
                && startMarker.getNativeMarker() != null) {
            startMarker.getOrCreateInfoWindow(mapView.getMap(),
                    mapView.getContext().getApplicationContext()).setView(view);
        } else {
            // The adapter returns the caller's view as the only info-window view, ignoring marker
            // and position, and supplies no separate contents view.
            Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
                @Override
                public View[] getInfoWindow(MapMarker marker, Position position) {
                    return new View[]{view};
                }

                @Override
                public View getInfoContents(MapMarker marker, Position position) {
                    return null;
                }
            };
            startMarker.setInfoWindowAdapter(infoWindowAdapter);
            if (listener != null) {
                // Marker 状态回调监听
                startMarker.setMarkerStateListener(listener);
            }
            // Shown at once only if the marker reports an info window; otherwise showing is left
            // to later calls such as showStartInfoWindow.
            if (startMarker.hasInfoWindow()) {
                startMarker.showInfoWindow();
            }
        }
        return true;
    }

    /**
     * 清除起点的InfoWindow
     */
    public void clearStartInfoWindow() {
        // Drops the state listener before hiding so hiding does not notify the old listener
        // through it.
        if (startMarker != null) {
            startMarker.setMarkerStateListener(null);
            startMarker.hideInfoWindow();
        }
    }

    /**
     * 显示终点的infoWindow
     *
     * @param view 终点InfoWindow
     */
    public boolean showEndInfoWindow(View view) {
        // Returns false when the map view, end marker or view is missing; otherwise the marker
        // icon becomes a composite of the view and the current end icon.
        if (mapView == null || endMarker == null || view == null) {
            return false;
        }

        // Bakes the view and the current end icon into one bitmap that replaces the marker icon.
        // It relies on routeState.endIconRes set by updateEnd.
        Bitmap bitmap = createInfoWindowBitmap(mapView.getContext(), view, routeState.endIconRes);
        endMarker.setIcon(this.mapView.getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
        infoWindowShown = true;

        return true;
    }

    /**
     * 显示终点的infoWindow，同时绑定infoWinodw点击监听
     *
     * @param view 终点InfoWindow
     */
    public boolean showEndInfoWindowWithListener(View view, Map.MarkerClickListener markerClickListener) {
        if (mapView == null || endMarker == null || view == null) {
            return false;
        }

        // Same composite as showEndInfoWindow; the click listener replaces any earlier one only
        // when non-null, and refreshEndMarker clears it.
        Bitmap bitmap = createInfoWindowBitmap(mapView.getContext(), view, routeState.endIconRes);
        endMarker.setIcon(this.mapView.getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
        if (markerClickListener != null) {
            endMarker.setMarkerClickListener(markerClickListener);
        }
        infoWindowShown = true;

        return true;
    }

    private void clearWayPoints() {
        MapMarker wayPointMarker;
        // Null entries are skipped, but clearing afterwards empties the list either way.
        for (int i = 0; i < wayPointMarkers.size(); i++) {
            wayPointMarker = wayPointMarkers.get(i);
            if (wayPointMarker != null) {
                mapView.getMap().removeMarker(wayPointMarker);
            }
        }
        wayPointMarkers.clear();

        // Labels go through MarkerWidget.removeFromMap because each label may own several map
        // overlays.
        if (wayPointLabels != null && !wayPointLabels.isEmpty()) {
            for (MarkerWidget widget : wayPointLabels) {
                if (widget != null) {
                    widget.removeFromMap(mapView.getMap());
                }
            }
        }
        wayPointLabels.clear();
    }

    /**
     * Reads the waypoints from routeState, so callers must set routeState first; an empty or null
     * list only clears existing waypoints.
     */
    private void addWayPoints() {
        final ArrayList<WayPointDataPair> wayPoints = routeState.wayPointPairs;
        if (CollectionUtils.isEmpty(wayPoints)) {
            clearWayPoints();
            return;
        }

        clearWayPoints();
        WayPointDataPair wayPointDataPair;
        MapMarker mapMarker;

        for (int i = 0; i < wayPoints.size(); i++) {
            wayPointDataPair = wayPoints.get(i);
            // Stops at the first waypoint without a poi or base info, so later waypoints are not
            // drawn even if valid; the lists then stay aligned with the drawn prefix.
            if (wayPointDataPair.rpcPoi == null || !wayPointDataPair.rpcPoi.isBaseInforNotEmpty()) {
                break;
            }
            LatLng latLng = new LatLng(wayPointDataPair.rpcPoi.base_info.lat, wayPointDataPair.rpcPoi.base_info.lng);
            // Waypoint markers use z-index 12dp, above the 5dp used for start and end markers.
            MarkerOptions markerOptions = createMarkerOptions(mapView.getContext(), latLng, getWayPointIcon(i), DimenUtils.dp(12));
            mapMarker = mapView.getMap().addMarker(markerOptions);

            // Inserting at i equals appending here, since the lists were emptied and grow by one
            // each pass.
            wayPointMarkers.add(i, mapMarker);


            MarkerWidget wayPointLabel = new MarkerWidget(mapView.getContext(), latLng, wayPointDataPair.rpcPoi.base_info.displayname);
            wayPointLabel.addToMap(mapView.getMap());
            wayPointLabels.add(i, wayPointLabel);
        }
    }

    /**
     * Index 0 maps to the first icon and 1 to the second; any other index, e.g. 2, falls to
     * default and keeps the first icon.
     */
    private int getWayPointIcon(int index) {
        int resId = R.drawable.map_way_point_first;
        switch (index) {
            case 0:
                resId = R.drawable.map_way_point_first;
                break;
            case 1:
                resId = R.drawable.map_way_point_second;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 还原终点大头针为默认样式
     */
    public void refreshEndMarker() {
        // Does nothing unless a baked info window is currently on the end marker, so repeated
        // calls are harmless.
        if (mapView == null || endMarker == null || !infoWindowShown) {
            return;
        }
        LatLng latLng = new LatLng(routeState.endPoi.lat, routeState.endPoi.lng);
        // Rebuilds the plain marker from routeState's end poi and icon, which updateEnd keeps
        // current.
        MarkerOptions markerOptions = createMarkerOptions(mapView.getContext(), latLng, routeState.endIconRes, DimenUtils.dp(5));
        endMarker.setOptions(markerOptions);
        endMarker.setMarkerClickListener(null);
        infoWindowShown = false;
    }

    /**
     * Removes every overlay and nulls the fields so the next updateStart and updateEnd recreate
     * them; routeState is left as is.
     */
    private void clearAll() {
        if (mapView == null) {
            return;
        }
        if (startMarker != null) {
            mapView.getMap().removeMarker(startMarker);
            startMarker = null;
        }
        if (endMarker != null) {
            mapView.getMap().removeMarker(endMarker);
            endMarker = null;
        }

        if (startLabel != null) {
            startLabel.removeFromMap(mapView.getMap());
            startLabel = null;
        }

        if (endLabel != null) {
            endLabel.removeFromMap(mapView.getMap());
            endLabel = null;
        }

        clearWayPoints();
    }

    /**
     * Anchor (0.5, 1.0) pins the icon's bottom centre to the coordinate, and the marker cannot be
     * dragged.
     */
    private MarkerOptions createMarkerOptions(Context ctx, LatLng position, int resId, int zIndex) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position)
                .anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(ctx, resId))
                .draggable(false)
                .zIndex(zIndex);

        return markerOptions;
    }

    /**
     * Inflates a layout holding two image views, fills one with a snapshot of the caller's view
     * and the other with the marker icon, then snapshots the whole layout into one bitmap.
     */
    private static Bitmap createInfoWindowBitmap(Context ctx, View windowView, int markerIconId) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.mfv_marker_info_window, null);
        ((ImageView) view.findViewById(R.id.mfv_info_window)).setImageBitmap(MapUtils.captureViewBitmap(windowView));
        ((ImageView) view.findViewById(R.id.mfv_marker)).setImageBitmap(BitmapDescriptorFactory.fromResource(ctx, markerIconId).getBitmap());

        return MapUtils.captureViewBitmap(view);
    }

    /**
     * 设置起终点label是否可见
     */
    public void setLabelsVisible(boolean visible) {
        // Affects only the start and end labels; waypoint labels are not changed.
        this.labelVisible = visible;
        if (endLabel != null) {
            endLabel.setLabelVisible(visible);
        }

        if (startLabel != null) {
            startLabel.setLabelVisible(visible);
        }
    }

    // 起点是否在终点左侧
    private boolean isStartLeftOfEnd() {
        // Compares screen x of the two markers; e.g. start at x=100 and end at x=300 gives true,
        // while equal x or a missing marker gives false.
        if (null != startMarker && null != endMarker) {
            Projection projection = mapView.getMap().getProjection2();
            PointF startPointF = projection.toScreenLocation(startMarker.getPosition());
            PointF endPointF = projection.toScreenLocation(endMarker.getPosition());
            if (startPointF.x < endPointF.x) {
                return true;
            }
        }
        return false;
    }

    // 起点是否在终点上侧
    private boolean isStartAboveEnd() {
        // Screen y grows downward, so a smaller start y means start is drawn higher; a missing
        // marker gives false.
        if (null != startMarker && null != endMarker) {
            Projection projection = mapView.getMap().getProjection2();
            PointF startPointF = projection.toScreenLocation(startMarker.getPosition());
            PointF endPointF = projection.toScreenLocation(endMarker.getPosition());
            if (startPointF.y < endPointF.y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums the icon height and, if the marker has an info-window helper, the height of that
     * helper's marker, e.g. 40 + 120 = 160.
     */
    private int getMarkerHeight(MapMarker mapMarker) {
        int height = 0;

        // 图片高度
        height += mapMarker.getSize().height;

        // infoWindow 高度
        MapMarker.InfoWindowHelper infoWindowHelper = mapMarker.getInfoWindowHelper();
        if (infoWindowHelper != null) {
            height += infoWindowHelper.getMarker().getSize().height;
        }

        return height;
    }

    /**
     * Starts from the icon width but, when an info-window helper exists, takes that helper's width
     * instead; e.g. icon 40 alone gives 20, a 200-wide window gives 100.
     */
    private int getMarkerHalfWidth(MapMarker mapMarker) {
        int halfWidth = 0;

        // 图片宽度
        halfWidth += mapMarker.getSize().width;

        // infoWindow 宽度
        MapMarker.InfoWindowHelper infoWindowHelper = mapMarker.getInfoWindowHelper();
        if (infoWindowHelper != null) {
            halfWidth = infoWindowHelper.getMarker().getSize().width;
        }

        return halfWidth / 2;
    }

    /**
     * With an info window the result is the larger of half its width and the full label width,
     * e.g. max(100, 80) = 100; without one it is the label width. The label must be non-null.
     */
    private int getHorizontalOffset(MapMarker mapMarker, MarkerWidget markerWidget) {
        int vertialOffset;

        // 图片宽度
        vertialOffset = mapMarker.getSize().width / 2;

        // infoWindow 宽度
        MapMarker.InfoWindowHelper infoWindowHelper = mapMarker.getInfoWindowHelper();
        if (infoWindowHelper != null) {
            vertialOffset = Math.max(infoWindowHelper.getMarker().getSize().width / 2, markerWidget.getWidth());
        } else {
            vertialOffset = markerWidget.getWidth();
        }

        return vertialOffset;
    }

    /**
     * Every side starts at 10dp in pixels; left and right grow by the extent of the markers on
     * those sides, top is replaced by the higher marker's height, bottom keeps the base.
     */
    public Padding2 computePadding() {
        Padding2 padding = new Padding2();
        padding.left = MapUtils.dp2px(mapView.getContext(), 10.0f);
        padding.right = padding.left;
        padding.top = padding.left;
        padding.bottom = padding.left;

        // The marker further left adds only its half width, while the one on the right also
        // accounts for its label, which extends to that side.
        if (isStartLeftOfEnd()) {
            // 起点在终点左侧
            // 左点取起点
            padding.left += getMarkerHalfWidth(startMarker);

            // 右点取终点
            padding.right += getHorizontalOffset(endMarker, endLabel);
        } else {
            // 起点在终点右侧
            // 左点取终点
            padding.left += getMarkerHalfWidth(endMarker);

            // 右点取起点
            padding.right += getHorizontalOffset(startMarker, startLabel);
        }

        // Assignment rather than addition, so the 10dp base is dropped from the top padding.
        if (isStartAboveEnd()) {
            // 起点在终点上侧
            // 上点取起点
            padding.top = getMarkerHeight(startMarker);
        } else {
            // 起点在终点下侧
            // 上点取终点
            padding.top = getMarkerHeight(endMarker);
        }

        return padding;
    }

    /**
     * Sets the click listener on the start marker only, not the end marker; a null listener clears
     * it.
     */
    public void bindInfoWindowClick(Map.MarkerClickListener markerClickListener) {
        if (startMarker != null) {
            startMarker.setMarkerClickListener(markerClickListener);
        }
    }

    @Override
    public String getId() {
        return "START_END_MARKER_ID";
    }

    @Override
    public int getType() {
        return 2;
    }
}
