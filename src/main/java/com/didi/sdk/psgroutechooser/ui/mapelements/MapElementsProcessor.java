/*
 * Process-wide singleton that draws the route chooser's map elements: start and end pins, their
 * address labels, toll-gate bubbles and route polylines. init() supplies the Map and Context that
 * every add method uses, and it takes effect only once until release() clears them and resets the
 * flag. Pins and labels are added under fixed tags so removeAllMarkers() can drop them in bulk.
 * Lines and toll markers are returned to the caller, who removes them one by one with
 * removeMapElement(). addLine() changes the map's shared line texture for each route and resets it
 * after adding.
 */
package com.didi.sdk.psgroutechooser.ui.mapelements;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MRouteNameItem;
import com.didi.sdk.psgroutechooser.bean.route.MRouteTrafficItem;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.psgroutechooser.utils.MViewUtils;
import com.didi.sdk.psgroutechooser.widget.AddressNameMarkerWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 管理与路线选择有关的地图元素的增加和展示
 */
public class MapElementsProcessor {

    /**
     * Set by init() and nulled by release(); while mMap is null most add methods return null or do
     * nothing.
     */
    private Map mMap;
    private Context mContext;
    /**
     * Kept so that adding a new start or end pin can remove the one it replaces.
     */
    private MapMarker mEndMarker;
    private MapMarker mStartMarker;

    /**
     * Volatile so a change made on one thread is seen on others. It stops init() from replacing an
     * existing map until release() resets it.
     */
    private volatile boolean isInited = false;

    /**
     * The holder class is loaded, and the instance built, only on the first call here; JVM class
     * initialization makes that creation happen once.
     */
    public static MapElementsProcessor getInstance() {
        return HOLDER.INSTANCE;
    }

    private MapElementsProcessor() {
    }

    private static class HOLDER {
        private static final MapElementsProcessor INSTANCE = new MapElementsProcessor();
    }

    /**
     * 初始化上下文和地图映射
     *
     * @param context context
     * @param map     map
     */
    public void init(Context context, Map map) {
        // A later init() with a different map or context is ignored; release() has to run first.
        if (!isInited) {
            mMap = map;
            mContext = context;
            isInited = true;
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        // Only the references are dropped; nothing is removed from the map here, so call
        // removeAllMarkers() or removeMapElement() first if the elements should disappear.
        mEndMarker = null;
        mStartMarker = null;
        mMap = null;
        mContext = null;
        isInited = false;
    }

    /**
     * 添加起点
     *
     * @param startPoint 起点
     */
    public void addStartMarker(LatLng startPoint) {
        // The old pin is removed before the new one is added, so one start pin is tracked at a
        // time. If the map is gone, addPointMarker() returns null and the field is cleared.
        if (mStartMarker != null && mMap != null) {
            mMap.removeMarker(mStartMarker);
        }
        mStartMarker = addPointMarker(startPoint, R.drawable.route_chooser_order_start_icon, "route_chooser_point_marker_tag");
    }

    /**
     * 添加终点
     *
     * @param endPoint 终点
     */
    public void addEndMarker(LatLng endPoint) {
        if (mEndMarker != null && mMap != null) {
            mMap.removeMarker(mEndMarker);
        }
        // Shares its tag with the start pin, so removeAllMarkers() clears both in one call.
        mEndMarker = addPointMarker(endPoint, R.drawable.route_chooser_order_end_icon, "route_chooser_point_marker_tag");
    }

    /**
     * 添加收费站
     *
     * @param isSelected 是否为选中路线
     * @param tollLatLng 收费站坐标
     * @param tolls      收费数额
     */
    public MapMarker addTollGateMarker(boolean isSelected, LatLng tollLatLng, long tolls) {
        // The bitmap MViewUtils draws with the toll amount is preferred. If it comes back null,
        // the fixed fee icon for the selected or normal state is used instead.
        int iconId = isSelected ? R.drawable.router_chooser_fees_icon_for_line_selected : R.drawable.router_chooser_fees_icon_for_line_normal;
        Bitmap bubbleInfoBitmap = MViewUtils.getBubbleInfoBitmap(mContext, tolls, isSelected);
        BitmapDescriptor icon;
        if (null != bubbleInfoBitmap) {
            icon = BitmapDescriptorFactory.fromBitmap(bubbleInfoBitmap);
        } else {
            icon = BitmapDescriptorFactory.fromResource(mContext, iconId);
        }
        MarkerOptions markerOptions = new MarkerOptions();
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the toll position.
        markerOptions.position(tollLatLng).anchor(0.5F,
                1.0F)
                .icon(icon).draggable(false);
        // Selected-route tolls (30) draw above unselected ones (20), and both stay below the start
        // and end pins at 40.
        if (isSelected) {
            markerOptions.zIndex(30);
        } else {
            markerOptions.zIndex(20);
        }
        if (mMap != null) {
            return mMap.addMarker(markerOptions);
        }
        return null;
    }

    /**
     * 添加点类型的marker，有起点和终点
     *
     * @param point     坐标
     * @param iconResId 资源id
     * @param tag       tag
     */
    private MapMarker addPointMarker(LatLng point, int iconResId, String tag) {
        if (null == mMap || null == mContext) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(mContext, iconResId);

        // zIndex 40 keeps the pins above toll markers (30 or 20) and route lines (20 or 10).
        markerOptions.position(point).anchor(0.5F, 1.0F)
                .icon(icon).draggable(false)
                .zIndex(40);
        if (mMap != null) {
            return mMap.addMarkerWithTag(tag, markerOptions);
        }
        return null;
    }

    /**
     * 添加起点的名称
     *
     * @param point   坐标点
     * @param address 名称
     */
    public void addStartNameMarker(LatLng point, String address) {
        // Start and end labels use the same drawing and the same tag; the method name is the only
        // difference.
        addNameMarker(point, address);
    }

    /**
     * 添加终点的名称
     *
     * @param point   坐标点
     * @param address 名称
     */
    public void addEndNameMarker(LatLng point, String address) {
        addNameMarker(point, address);
    }

    /**
     * 添加名称
     *
     * @param locationPoint 坐标点
     * @param address       名称
     */
    private void addNameMarker(LatLng locationPoint, String address) {
        // Each call adds a new label without removing earlier ones; old labels go only through
        // removeAllMarkers(), which clears this tag.
        AddressNameMarkerWrapper wrapper = new AddressNameMarkerWrapper(mContext, "route_chooser_name_marker_tag", locationPoint, address);
        wrapper.addToMap(mMap);
    }

    /**
     * 清除所有地图上的marker
     */
    public void removeAllMarkers() {
        // Clears pins and address labels only; route lines and toll markers use other tags or none
        // and stay on the map.
        if (mMap != null) {
            mMap.removeElementsByTag("route_chooser_point_marker_tag");
            mMap.removeElementsByTag("route_chooser_name_marker_tag");
        }
    }

    /**
     * 添加线路
     *
     * @param mRoute     线路
     * @param isSelected 是否为选中路线true:选中 false:未选中
     */
    public PolylineWrapper addLine(MRoute mRoute, boolean isSelected) {
        if (mMap == null || mRoute == null) {
            return null;
        }
        // 选中与未选中路线使用不同的线路纹理
        if (isSelected) {
            mMap.setLineColorTexture(103);
        } else {
            mMap.setLineColorTexture(102);
        }

        // Passed to the line unchanged; the traffic and name segments below hold start and end
        // indexes into this point list.
        List<LatLng> routePoints = mRoute.routePoints;

        LineOptions lineOptions = new LineOptions();
        lineOptions.setLineType(0);
        lineOptions.setPoints(routePoints);
        // 11 dp converted to pixels for the current screen density.
        lineOptions.setWidth((double) CommonUtils.dip2px(mContext, 11.0F));
        lineOptions.setClickable(true);
        lineOptions.setColorType(1);
        // A selected line draws above unselected ones (20 versus 10) and is also highlighted and
        // bordered.
        lineOptions.setZIndex(isSelected ? 20 : 10);
        lineOptions.setHighlight(isSelected ? true : false);
        String routeId = String.valueOf(mRoute.routeId);
        // The numeric route id, as a string, becomes the line id.
        lineOptions.setLineId(routeId);
        lineOptions.setBorderEnabled(isSelected ? true : false);
        // 解析拥堵路段
        List<MRouteTrafficItem> routeTrafficItems = mRoute.routeTrafficItems;
        LineOptions.TrafficSegment[] trafficItems = null;
        if (routeTrafficItems != null && !routeTrafficItems.isEmpty()) {
            // The array is sized to the full list, so a null item leaves its slot null; for
            // example, three items with a null middle give a segment, null, then a segment.
            trafficItems = new LineOptions.TrafficSegment[routeTrafficItems.size()];
            for (int i = 0; i < routeTrafficItems.size(); i++) {
                MRouteTrafficItem item = routeTrafficItems.get(i);
                if (item != null) {
                    trafficItems[i] = new LineOptions.TrafficSegment();
                    trafficItems[i].startIndex = item.startIndex;
                    // The item's status value is copied straight into the segment colour.
                    trafficItems[i].color = item.status;
                }
            }
        }

        // 解析名字分段
        List<LineOptions.RouteName> nameItems = new ArrayList<>();
        List<MRouteNameItem> routeNameItems = mRoute.routeNameItems;
        if (routeNameItems != null && !routeNameItems.isEmpty()) {
            for (MRouteNameItem item : routeNameItems) {
                if (item != null) {
                    LineOptions.RouteName replyNameItem = new LineOptions.RouteName();
                    replyNameItem.name = item.routeName;
                    replyNameItem.startIndex = item.startIndex;
                    replyNameItem.endIndex = item.endIndex;
                    // Label type 0 for the selected route and 1 for the others.
                    replyNameItem.type = isSelected ? 0 : 1;
                    nameItems.add(replyNameItem);
                }
            }
        }
        // Names and traffic segments are set only when present; a route with neither gets the
        // LineOptions defaults.
        if (!nameItems.isEmpty()) {
            lineOptions.setRouteNames(nameItems);
        }
        if (trafficItems != null) {
            lineOptions.setTrafficSegments(trafficItems);
        }

        // The returned wrapper is the caller's handle for removing this line, because
        // removeAllMarkers() does not clear this tag.
        PolylineWrapper polylineWrapper = mMap.addLineWithTag("route_chooser_route_line_tag", lineOptions);
        // Setting the texture back after each add means the per-route texture chosen above applies
        // only to this line.
        mMap.setLineColorTexture(101);
        return polylineWrapper;
    }

    /**
     * 去除、删除地图元素
     *
     * @param element 地图元素
     */
    public void removeMapElement(MapElement element) {
        // Silently ignored after release() or for a null element.
        if (mMap != null && element != null) {
            mMap.removeElement(element);
        }
    }

    /**
     * 清除路线名称分段
     */
    public void clearRouteNameSegments() {
        // Clears the route name segments kept by the map; lines added by addLine() stay until
        // removed separately.
        if (mMap != null) {
            mMap.clearRouteSegments();
        }
    }
}
