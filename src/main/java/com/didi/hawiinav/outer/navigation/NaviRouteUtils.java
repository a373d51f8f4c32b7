/*
 * Snaps traffic-light and toll points onto a route polyline, draws them as map markers and removes
 * them as the car passes. createRoutePoints or createCachedRoutePoints turn the route into Point
 * shape and match each point with RouteCoorPoint. drawTollMarkers then attaches a marker to each
 * entry. updateMatch or removePassed take the car's match on the route and drop entries from the
 * front of the list, removing their markers. removePassedPoints relies on the list being in
 * compareWith order. pointCache is static state shared by all callers and keyed by tag until
 * clearPointCache empties it.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.hawiinav.base.BindCarInfo;
import com.didi.hawiinav.base.LatLngConverter;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.core.match.MapMatcher;
import com.didi.map.common.utils.CoordinateUtils;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 用于显示路况点、收费点，绑定路线
public class NaviRouteUtils {

    /**
     * Read once when the class loads; when true, createRoutePoints cuts down how many points it
     * matches.
     */
    public static final boolean debugMode = HawaiiApolloConfig.isNewMatchRoute();

    // 按标签缓存的路线形状点
    static Map<String, List<Point>> pointCache = new HashMap<String, List<Point>>();

    // 创建路况点或收费点
    public static List<RouteCoorPoint> createRoutePoints(List<LatLng> routes, List<LatLng> points) {
        List<RouteCoorPoint> routeCoorPointList = new ArrayList<>();
        List<Point> shap = new ArrayList<>();
        for (LatLng action : routes) {
            shap.add(CoordinateUtils.toPoint(action));
        }
        if (points != null && points.size() > 0) {
            int limit = points.size();
            int maxlen = points.size();
            boolean setLimit = false;
            // 开关打开时，按首个匹配距离缩减处理的点数
            for (int i = 0; i < maxlen && i < limit; i++) {
                // Each point is copied before matching, because matchToShape replaces its position
                // with the snapped one.
                RouteCoorPoint routeCoorPoint = new RouteCoorPoint(new LatLng(points.get(i)));

                routeCoorPoint.matchToShape(shap);
                // The first positive match distance sets the cap as 200 divided by that distance
                // using integer division: a distance of 40 gives limit 5, so at most five points
                // are matched, and a distance above 200 gives 0, so the loop stops after the first
                // point.
                if (NaviRouteUtils.debugMode && routeCoorPoint.getMatchDistance() > 0 && !setLimit) {
                    limit = (int) (200 / routeCoorPoint.getMatchDistance());
                    setLimit = true;
                }
                routeCoorPointList.add(routeCoorPoint);
            }
        }
        return routeCoorPointList;
    }

    /**
     * Like createRoutePoints but without the limit, and the shape is converted only on the first
     * call for a tag; later calls with the same tag reuse the cached shape and ignore routeShape.
     */
    public static List<RouteCoorPoint> createCachedRoutePoints(String tag, List<LatLng> routeShape, List<LatLng> toolOrTrafficPoints) {
        List<RouteCoorPoint> routeCoorPointList = new ArrayList<>();
        List<Point> shap = pointCache.get(tag);
        if (shap == null) {
            shap = new ArrayList<>();
            for (LatLng action : routeShape) {
                shap.add(CoordinateUtils.toPoint(action));
            }
            pointCache.put(tag, shap);
        }
        if (toolOrTrafficPoints != null && toolOrTrafficPoints.size() > 0) {
            for (LatLng action : toolOrTrafficPoints) {
                RouteCoorPoint routeCoorPoint = new RouteCoorPoint(new LatLng(action));
                routeCoorPoint.matchToShape(shap);
                routeCoorPointList.add(routeCoorPoint);
            }
        }
        return routeCoorPointList;
    }

    /**
     * Empties the shared tag cache; call it when cached shapes no longer match the routes behind
     * their tags.
     */
    public static void clearPointCache() {
        if (pointCache != null) {
            pointCache.clear();
        }
    }

    // 在地图上绘制路况点或收费点标记
    public static void drawMarkers(DidiMap map, List<RouteCoorPoint> sortedPoints, int packertype) {
        // Passes no fees and no context, so bubbles are never built and types 1 and 2 fall back to
        // the asset icons.
        drawTollMarkers(map, sortedPoints, null, null, packertype);
    }

    /**
     * When context is non-null and the type is 1 or 2, tollFees is read at the same index as
     * sortedPoints, so both lists must line up. Type 0 uses the traffic-light drawable for every
     * point, type 1 a selected fee bubble and type 2 an unselected one.
     */
    public static void drawTollMarkers(DidiMap map, List<RouteCoorPoint> sortedPoints, List<Long> tollFees, Context context, int packertype) {
        if (map == null || sortedPoints == null || sortedPoints.size() <= 0) {
            return;
        }

        BitmapDescriptor2 markerBg = null;
        // Built once before the loop because every traffic-light marker shares the same icon.
        if (packertype == 0) {
            markerBg = BitmapDescriptorFactory.fromResource(R.drawable.red_green_light);
        }

        for (int i = 0; i < sortedPoints.size(); i++) {
            LatLng latLng = new LatLng(sortedPoints.get(i).getPosition());

            // For types 1 and 2 the icon is rebuilt per point from that point's fee; the asset
            // icon is used only while no icon has been produced yet.
            if (packertype == 1) {
                if (context != null) {
                    markerBg = BitmapDescriptorFactory.fromBitmap(TollBubbleFactory
                            .createTollBubble(context, tollFees.get(i), true));
                }
                if (markerBg == null) {
                    markerBg = BitmapDescriptorFactory.fromAsset("navi/toll_icon.png");
                }
            } else if (packertype == 2) {
                if (context != null) {
                    markerBg = BitmapDescriptorFactory.fromBitmap(TollBubbleFactory
                            .createTollBubble(context, tollFees.get(i), false));
                }
                if (markerBg == null) {
                    markerBg = BitmapDescriptorFactory.fromAsset("navi/toll_icon_tran.png");
                }
            }

            MarkerOptions markerOptions = new MarkerOptions().position(latLng);
            markerOptions.icon(markerBg);
            markerOptions.anchor(0.5f, 0.5f);

            // Bubbles are anchored at their bottom centre so the tip sits on the point, while
            // other types are centred on it.
            if (packertype == 1 || packertype == 2) {
                markerOptions.anchor(0.5f, 1f);
            }

            markerOptions.alphaEnabled(true);
            markerOptions.draggable(true);
            markerOptions.infoWindowEnable(false);
            markerOptions.zIndex(0);
            // Selected toll bubbles get zIndex 5 so they draw above the other markers at zIndex 0.
            if (packertype == 1) {
                markerOptions.zIndex(5);
            }
            // Added hidden, then shown after creation except for type 2, which stays hidden until
            // something else makes it visible.
            markerOptions.visible(false);

            CarMarker marker = null;

            if (map != null) {
                marker = map.addMarker(markerOptions);
                if (marker != null) {
                    marker.setClickable(false);

                    if (packertype == 2) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
                // Stored even when addMarker returned null, so each entry's overlay reflects what
                // was actually added and removeOverlay can clean it up later.
                sortedPoints.get(i).setOverlay(marker);
            }
        }
    }

    /**
     * Returns null for a null or empty route or a null position; otherwise it returns the
     * BindCarInfo filled by MapMatcher.matchToPolyline.
     */
    public static BindCarInfo matchPoint(List<LatLng> routes, LatLng position) {
        BindCarInfo mActionLastMatchInfo = null;
        if (routes != null && routes.size() > 0 && position != null) {
            List<LatLng> navRouteList = routes;
            List<Point> shap = new ArrayList<>();
            for (LatLng action : navRouteList) {
                shap.add(CoordinateUtils.toPoint(action));
            }
            mActionLastMatchInfo = new BindCarInfo();
            // Only the position goes through LatLngConverter before matching; the route points are
            // used as given.
            position = LatLngConverter.convert(position);
            MapMatcher.matchToPolyline(shap,
                    CoordinateUtils.toPoint(position),
                    mActionLastMatchInfo);
        }
        return mActionLastMatchInfo;
    }

    // 通过当前位置来更新map overlay
    public static synchronized void updateMatch(List<LatLng> routes, LatLng position, List<RouteCoorPoint> sortedPoints) {
        // Static synchronized, so updateMatch and removePassed share the class lock and never trim
        // a list at the same time.
        if (position == null) {
            return;
        }

        // These defaults are never used when matching fails, because removePassedPoints runs only
        // with a real match.
        int matchCoorIndex = -1;
        double matchShapOffset = 0;

        if (routes != null && routes.size() > 0 && sortedPoints != null && sortedPoints.size() > 0) {
            BindCarInfo info = matchPoint(routes, position);
            if (info != null) {
                matchCoorIndex = info.coorIndex;
                matchShapOffset = info.shapeOffset;
                removePassedPoints(sortedPoints, matchCoorIndex, matchShapOffset);
            }
        }
    }



    // 通过绑定信息来更新map overlay
    public static synchronized void removePassed(LatLng position, int matchCoorIndex, double matchShapOffset, List<RouteCoorPoint> sortedPoints) {
        // Uses a match the caller already has, so no route is re-matched here; position is only
        // checked for null.
        if (position == null) {
            return;
        }
        if (sortedPoints != null && sortedPoints.size() > 0) {
            removePassedPoints(sortedPoints, matchCoorIndex, matchShapOffset);
        }
    }

    /**
     * 把已经经过的marker去掉。
     */
    public static void removePassedPoints(List<RouteCoorPoint> sortedPoints, int matchCoorIndex, double matchShapOffset) {
        // Walks from the front and stops at the first point not yet passed, so the list must be
        // sorted ascending by coorIndex and then shapOffset.
        for (Iterator<RouteCoorPoint> it = sortedPoints.iterator(); it.hasNext(); ) {
            RouteCoorPoint pt = it.next();
            // A null entry ends the walk and leaves it and everything after it in place.
            if (pt == null) {
                break;
            }
            boolean isPassed = false;
            // Example: with the car matched at index 3, offset 10, a point at (2, 50) and one at
            // (3, 8) are passed and removed, and a point at (3, 12) stops the walk.
            if (pt.getCoorIndex() < matchCoorIndex || (pt.getCoorIndex() == matchCoorIndex && pt.getShapOffset() <= matchShapOffset)) {
                isPassed = true;
            }
            if (isPassed) {
                pt.removeOverlay();
                it.remove();
            } else {
                break;
            }
        }
    }

    /** Toll Bubble **/
    public static final class TollBubbleFactory {
        /**
         * Returns null without a context; otherwise it inflates the bubble layout, fills its text
         * and renders it to a bitmap.
         */
        public static Bitmap createTollBubble(Context context, long fee, boolean isSelect) {
            if (context == null) {
                return null;
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            View bgWrapper = inflater.inflate(R.layout.toll_bg_wrapper, null);

            TextView actualBg = (TextView) bgWrapper
                    .findViewById(R.id.route_chooser_fees_bubble_tv);
            // A fee of 15 gives "收费·15元"; zero or a negative fee shows just "收费".
            String price = "收费·" + fee + "元";

            if (fee <= 0) {
                price = "收费";
            }

            actualBg.setText(price);
            // The selected flag is carried into the TextView's enabled state, so the layout's
            // enabled and disabled styles tell selected and unselected bubbles apart.
            actualBg.setEnabled(isSelect);

            return measureToBitmap(bgWrapper);
        }

        /**
         * Returns null if measuring, layout or drawing throws.
         */
        private static Bitmap measureToBitmap(View view) {
            try {
                // UNSPECIFIED in both directions lets the view take its own wrap size, which the
                // layout call below then applies from the origin.
                view.measure(View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED)
                );

                view.layout(
                        0,
                        0,
                        view.getMeasuredWidth(),
                        view.getMeasuredHeight()
                );
                // The bitmap comes from the view's own drawing cache.
                view.buildDrawingCache();
                return view.getDrawingCache();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }

}
