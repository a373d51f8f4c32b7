/*
 * Static helpers for the trip-sharing map layer, with no state except three public fence-style
 * defaults. They convert route data between the protobuf messages (RouteDetail, OdPoint,
 * DoublePoint, TrafficItem), the sharetrack entities (RouteOdPoint, OdPointInfo) and the
 * navigation models (NaviOdPoint, TrafficItemData). They also format minutes and meters as Chinese
 * display text and build map drawing inputs: fence polygons, the four comparison bubbles around a
 * route, and a scene request parameter. Other methods compare order positions and point lists so
 * callers can tell whether anything changed. Each method stands alone, so no call order is needed;
 * only buildFencePolygon reads the shared default fields.
 */
package com.didi.map.synctrip.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.navigation.data.NaviOdPoint;
import com.didi.common.navigation.data.PassPointInfo;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.AnchorBitmapDescriptorFactory;
import com.didi.map.sdk.proto.passenger.DiffTagInfo;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.sharetrack.entity.OdPointInfo;
import com.didi.map.sdk.sharetrack.entity.RouteOdPoint;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.bean.SyncTripRouteInfo;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;
import com.didi.map.element.draw.util.BitmapUtil2;
import com.didi.map.synctrip.sdk.syncv2.base.view.RouteCollisionMarkerView;
import com.didi.navi.core.model.traffic.TrafficItemData;
import com.didi.navi.outer.navigation.OrderInfo2;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.walknavigationline.util.DistanceUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.SafeCollector;
import com.google.protobuf.InvalidProtocolBufferException;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SyncTripMapUtils {
    /**
     * Fallback fence styling for buildFencePolygon when the fence's own style value is empty. The
     * colors use the #AARRGGBB form that Color.parseColor accepts, with alpha first. These are
     * non-final public statics, so a reassignment changes every later polygon.
     */
    public static String defaultFillColor = "#1e28a990";
    public static String defaultStrokeColor = "#8028a990";
    public static int defaultStrokeWidth = 1;

    /**
     * Returns false for a null context or when there is no active network. Otherwise it reports
     * what NetworkInfo.isAvailable says about the active network.
     */
    public static boolean isNetworkAvailable(Context context) {

        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28. With a null context, dp is returned
        // truncated, as if density were 1.
        return context == null ? (int) dp : (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getCollectionSize(Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

    public static double distanceMeters(LatLng from, LatLng to) {
        float[] results = new float[1];
        // Location.distanceBetween writes the distance in meters into results[0], so a one-element
        // array is enough. Both points must be non-null.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return (double) results[0];
    }

    public static SyncTripRouteInfo findRouteDetail(List<RouteDetail> details, long routeId) {
        SyncTripRouteInfo result = null;
        if (!CollectionUtils.isEmpty(details)) {
            // The index counts every list position, including null or non-matching entries, so it
            // matches the route's position in the original details list. For example, a match at
            // the third entry gets index 2.
            int index = 0;

            // The last matching route wins; its position in the list is kept as the index.
            for (Iterator iterator = details.iterator(); iterator.hasNext(); ++index) {
                RouteDetail detail = (RouteDetail) iterator.next();
                if (detail != null && detail.routeId != null && detail.routeId == routeId) {
                    SyncTripRouteInfo routeInfo = toRouteInfo(detail);
                    routeInfo.index = index;
                    result = routeInfo;
                }
            }
        }

        return result;
    }

    /**
     * Copies only distance, eta, routeId and routeLabel, and leaves index at its default.
     * findRouteDetail sets the index afterwards. detail must be non-null.
     */
    public static SyncTripRouteInfo toRouteInfo(RouteDetail detail) {
        SyncTripRouteInfo routeInfo = new SyncTripRouteInfo();
        routeInfo.distance = detail.distance;
        routeInfo.eta = detail.eta;
        routeInfo.routeId = detail.routeId;
        routeInfo.routeLabel = detail.routeLabel;
        return routeInfo;
    }

    public static boolean isNearby(LatLng from, LatLng to) {
        double distance = DistanceUtil.INSTANCE.distanceBetween(from, to);
        // The comparison is strict, so a distance of exactly 1000 in DistanceUtil's units counts
        // as not nearby.
        return distance < 1000;
    }

    public static String getAppProcessName(Context context) {
        // A null context gives an empty string instead of a lookup.
        return context == null ? "" : SafeCollector.getAppProcessName(context.getApplicationContext());
    }

    /**
     * Zero minutes shows as one minute, so a positive ETA never reads as nothing. Values 1 to 59
     * show minutes only. Values 60 to 599 split into hours and minutes, for example 125 gives 2
     * hours 5 minutes and 120 gives just 2 hours.
     */
    public static String formatDuration(int minutes) {
        if (minutes == 0) {
            return "1分钟";
        } else if (minutes > 0 && minutes < 60) {
            return minutes + "分钟";
        } else if (minutes >= 60 && minutes < 600) {
            int hours = minutes / 60;
            minutes %= 60;
            if (minutes > 0) {
                return hours + "小时" + minutes + "分钟";
            } else {
                return hours + "小时";
            }
        } else {
            // Both 600 and more and any negative value land here, and the hours are truncated. For
            // example, 659 gives about 10 hours and -30 gives about 0 hours.
            return "约" + (minutes / 60) + "小时";
        }
    }

    /**
     * Kilometers and tenths are split out first. Then the hundredths digit in remainder/10 rounds
     * the tenths half-up. Worked example: 1250 gives km 1, tenths 2, remainder 50, and 50/10 = 5
     * rounds tenths to 3, so the text is 1.3 km.
     */
    public static String formatDistance(int meters) {
        int kilometers = meters / 1000;
        int remainder = meters % 1000;
        int tenths = remainder / 100;
        remainder %= 100;
        if (meters >= 0 && meters < 10000) {
            // Round to one decimal place based on the hundredths digit.
            if (remainder / 10 >= 5) {
                ++tenths;
            }

            // A zero tenth with zero kilometers shows the minimum 0.1 km, so 40 meters never reads
            // as 0 km.
            if (tenths == 0) {
                return kilometers == 0 ? "0.1公里" : String.valueOf(kilometers) + "公里";
            } else if (tenths == 10) {
                ++kilometers;
                return String.valueOf(kilometers) + "公里";
            } else {
                return String.valueOf(kilometers) + "." + String.valueOf(tenths) + "公里";
            }
        } else {
            // Distances of 10 km or more, and negatives, show whole kilometers truncated toward
            // zero. For example, 12999 gives 12 km and -500 gives 0 km.
            return String.valueOf(kilometers) + "公里";
        }
    }

    public static boolean isActivityInvalid(Activity activity) {
        // && binds tighter than ||, so isDestroyed is only called on API 17 and above, where it
        // exists. On older devices only null and finishing are checked.
        return activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

    /**
     * Drops nulls and points whose latitude and longitude are both exactly zero. A point at (0, 5)
     * is kept. A null or empty input is returned as the same reference, while any other input
     * yields a new list.
     */
    public static List<LatLng> filterValidLatLngs(List<LatLng> points) {
        if (!CollectionUtils.isEmpty(points)) {
            ArrayList validPoints = new ArrayList();
            Iterator iterator = points.iterator();

            while (iterator.hasNext()) {
                LatLng point = (LatLng) iterator.next();
                if (point != null && (point.latitude != 0.0D || point.longitude != 0.0D)) {
                    validPoints.add(point);
                }
            }

            return validPoints;
        } else {
            return points;
        }
    }

    /**
     * Only MapMarker elements at exactly (0, 0) are removed. Other element types, null elements
     * and markers with a null position are all kept. A null or empty input is returned unchanged.
     */
    public static List<MapElement> filterValidMarkers(List<MapElement> elements) {
        if (!CollectionUtils.isEmpty(elements)) {
            ArrayList validElements = new ArrayList();
            Iterator iterator = elements.iterator();

            while (iterator.hasNext()) {
                MapElement element = (MapElement) iterator.next();
                if (!isEmptyPositionMarker(element)) {
                    validElements.add(element);
                }
            }

            return validElements;
        } else {
            return elements;
        }
    }

    private static boolean isEmptyPositionMarker(MapElement element) {
        if (element != null && element instanceof MapMarker) {
            MapMarker marker = (MapMarker) element;
            if (marker.getPosition() != null && marker.getPosition().latitude == 0.0D && marker.getPosition().longitude == 0.0D) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps orderStage 3 to 0 and 4 to 2. A null order or any other stage gives -1.
     */
    public static int getNaviStatusCode(OrderInfo2 orderInfo) {
        if (orderInfo == null) {
            return -1;
        } else if (orderInfo.orderStage == 3) {
            return 0;
        } else {
            return orderInfo.orderStage == 4 ? 2 : -1;
        }
    }

    /**
     * Entries that are null or have no point are skipped, so the output can be shorter than the
     * input and indexes may not line up. A null or empty input gives an empty list, never null.
     */
    public static List<RouteOdPoint> toSharetrackPoints(List<OdPoint> odPoints) {
        ArrayList result = new ArrayList();
        if (!isCollectionEmpty(odPoints)) {
            for (int index = 0; index < odPoints.size(); ++index) {
                OdPoint odPoint = odPoints.get(index);
                if (odPoint != null && odPoint.point != null) {
                    RouteOdPoint routeOdPoint = new RouteOdPoint();
                    if (odPoint.orderId != null) {
                        routeOdPoint.setOrderId(odPoint.orderId);
                    }

                    if (odPoint.odType != null) {
                        routeOdPoint.setOdType(odPoint.odType);
                    }

                    // Coordinates are set only when both are present, and they pass through
                    // floatValue, so precision is limited to float. The name is copied even when
                    // null.
                    if (odPoint.point.lat != null && odPoint.point.lng != null) {
                        routeOdPoint.setLatitude((double) odPoint.point.lat.floatValue());
                        routeOdPoint.setLongitude(odPoint.point.lng.floatValue());
                    }

                    if (odPoint.pointType != null) {
                        routeOdPoint.setPointType(odPoint.pointType);
                    }

                    if (odPoint.circleIndex != null) {
                        routeOdPoint.setCircleIndex(odPoint.circleIndex);
                    }

                    if (odPoint.radius_m != null) {
                        routeOdPoint.setRadius(odPoint.radius_m);
                    }

                    if (odPoint.circleCenter != null && odPoint.circleCenter.lat != null && odPoint.circleCenter.lng != null) {
                        routeOdPoint.setCircleCenter(new LatLng((double) odPoint.circleCenter.lat.floatValue(), (double) odPoint.circleCenter.lng.floatValue()));
                    }

                    routeOdPoint.setName(odPoint.point.name);
                    result.add(routeOdPoint);
                }
            }
        }

        return result;
    }

    /**
     * Finds the first detail with the given routeId, then the diff tag in it whose routeId equals
     * selectedDetail's. The result has exactly four descriptors in the order up-left, up-right,
     * down-left, down-right. It is empty when either lookup fails, selectedDetail or its routeId
     * is null, or the tag list is empty.
     */
    public static List<AnchorBitmapDescriptor> buildAnchorBitmaps(Context context, RouteDetail selectedDetail, long routeId, List<RouteDetail> details) {
        RouteDetail matchedDetail = null;
        if (!CollectionUtils.isEmpty(details)) {
            Iterator iterator = details.iterator();

            while (iterator.hasNext()) {
                RouteDetail detail = (RouteDetail) iterator.next();
                // Unlike findRouteDetail, the loop stops at the first match rather than keeping
                // the last.
                if (detail != null && detail.routeId != null && detail.routeId == routeId) {
                    matchedDetail = detail;
                    break;
                }
            }
        }

        ArrayList descriptors = new ArrayList();
        if (matchedDetail != null && selectedDetail != null && selectedDetail.routeId != null) {
            List diffTagInfoList = matchedDetail.diffTagInfoList;
            if (!CollectionUtils.isEmpty(diffTagInfoList)) {
                DiffTagInfo diffTagInfo = null;
                Iterator tagIterator = diffTagInfoList.iterator();

                while (tagIterator.hasNext()) {
                    DiffTagInfo tagInfo = (DiffTagInfo) tagIterator.next();
                    if (tagInfo.routeId != null && selectedDetail.routeId.longValue() == tagInfo.routeId.longValue()) {
                        diffTagInfo = tagInfo;
                        break;
                    }
                }

                SyncTripLogger.logInfo("generateAnchorBitmaList-generateAnchorBitmaList --diffTagInfo" + diffTagInfo);
                if (diffTagInfo != null) {
                    // The bubble text is the ETA tag and the distance tag joined by one space.
                    // Each view is rendered to a bitmap right away, so later changes to the views
                    // would not show.
                    String tagText = diffTagInfo.diffEtaTag + " " + diffTagInfo.diffEdaTag;
                    // One bubble per direction, each anchored at the corner opposite to where it is placed.
                    RouteCollisionMarkerView upLeftView = new RouteCollisionMarkerView(context);
                    upLeftView.bind(R.drawable.sync_trip_map_description_up_left, diffTagInfo.sceneTag, tagText);
                    descriptors.add(AnchorBitmapDescriptorFactory.fromBitmap(BitmapUtil2.viewToBitmap(upLeftView), 1.0F, 1.0F));
                    RouteCollisionMarkerView upRightView = new RouteCollisionMarkerView(context);
                    upRightView.bind(R.drawable.sync_trip_map_description_up_right, diffTagInfo.sceneTag, tagText);
                    descriptors.add(AnchorBitmapDescriptorFactory.fromBitmap(BitmapUtil2.viewToBitmap(upRightView), 0.0F, 1.0F));
                    RouteCollisionMarkerView downLeftView = new RouteCollisionMarkerView(context);
                    downLeftView.bind(R.drawable.sync_trip_map_description_down_left, diffTagInfo.sceneTag, tagText);
                    descriptors.add(AnchorBitmapDescriptorFactory.fromBitmap(BitmapUtil2.viewToBitmap(downLeftView), 1.0F, 0.0F));
                    RouteCollisionMarkerView downRightView = new RouteCollisionMarkerView(context);
                    downRightView.bind(R.drawable.sync_trip_map_description_down_right, diffTagInfo.sceneTag, tagText);
                    descriptors.add(AnchorBitmapDescriptorFactory.fromBitmap(BitmapUtil2.viewToBitmap(downRightView), 0.0F, 0.0F));
                }
            } else {
                SyncTripLogger.logInfo("generateAnchorBitmaList diffTagInfoList is empty");
            }
        }

        return descriptors;
    }

    /**
     * detail and detail.traffic must be non-null because the list is iterated directly. Null items
     * are skipped. Ratios are copied only when present, so absent ones keep TrafficItemData's
     * defaults.
     */
    public static List<TrafficItemData> buildTrafficItems(RouteDetail detail) {
        List trafficItems = detail.traffic;
        ArrayList result = new ArrayList();
        Iterator iterator = trafficItems.iterator();

        while (iterator.hasNext()) {
            TrafficItem item = (TrafficItem) iterator.next();
            TrafficItemData itemData = new TrafficItemData();
            if (item != null) {
                itemData.status = item.status;
                itemData.startIndex = item.startIndex;
                itemData.endIndex = item.endIndex;
                if (item.startPoint != null) {
                    // Each point's lat and lng must be non-null once the point exists, since
                    // floatValue is called on both without a check.
                    itemData.startPoint = new com.didi.map.outer.model.LatLng((double) item.startPoint.lat.floatValue(), (double) item.startPoint.lng.floatValue());
                }

                if (item.endPoint != null) {
                    itemData.endPoint = new com.didi.map.outer.model.LatLng((double) item.endPoint.lat.floatValue(), (double) item.endPoint.lng.floatValue());
                }

                if (item.startRatio != null) {
                    itemData.startRatio = item.startRatio;
                }

                if (item.endRatio != null) {
                    itemData.endRatio = item.endRatio;
                }

                result.add(itemData);
            }
        }

        return result;
    }

    /**
     * Each non-null OdPointInfo becomes an OdPoint that carries only a DoublePoint, with name,
     * UID, chooseFlag and float-narrowed coordinates. Null entries are skipped. When latLng is
     * null the point is built without coordinates.
     */
    public static List<OdPoint> toOdPoints(List<OdPointInfo> pointInfos) {
        ArrayList result = new ArrayList();
        if (!CollectionUtils.isEmpty(pointInfos)) {
            Iterator iterator = pointInfos.iterator();

            while (iterator.hasNext()) {
                OdPointInfo pointInfo = (OdPointInfo) iterator.next();
                // Both builders are created fresh on each pass, so no field leaks from one entry
                // into the next.
                OdPoint.Builder odPointBuilder = new OdPoint.Builder();
                DoublePoint.Builder pointBuilder = new DoublePoint.Builder();
                if (pointInfo != null) {
                    pointBuilder.name(pointInfo.name);
                    pointBuilder.UID(pointInfo.poiId);
                    pointBuilder.chooseFlag(pointInfo.chooseFlag);
                    if (pointInfo.latLng != null) {
                        pointBuilder.lat((float) pointInfo.latLng.latitude);
                        pointBuilder.lng((float) pointInfo.latLng.longitude);
                    }

                    odPointBuilder.point(pointBuilder.build());
                    result.add(odPointBuilder.build());
                }
            }
        }

        return result;
    }

    /**
     * Returns null for null or empty bytes, for a parse failure, for a response with no route
     * details, and for one with more than one route. Only a single-route response yields a
     * message.
     */
    public static Message parseEtaAndDistance(byte[] data) {
        if (data != null && data.length != 0) {
            MapPassengeOrderRouteResV2 routeRes;
            try {
                routeRes = (new Wire()).parseFrom(data, MapPassengeOrderRouteResV2.class);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            if (routeRes != null && !CollectionUtils.isEmpty(routeRes.RouteDetailList)) {
                if (routeRes.RouteDetailList.size() <= 1) {
                    RouteDetail detail = routeRes.RouteDetailList.get(0);
                    int eta;
                    // A missing or negative eta or distance becomes 0, so the message arguments
                    // are never negative.
                    if (detail.eta == null || detail.eta < 0) {
                        eta = 0;
                    } else {
                        eta = detail.eta;
                    }

                    int distance;
                    if (detail.distance != null && detail.distance >= 0) {
                        distance = detail.distance;
                    } else {
                        distance = 0;
                    }

                    SyncTripLogger.logInfo("generateEtaAndEda－ eta=" + eta + "分 | distance=" + distance + "米");
                    // what 201 carries eta in arg1 and distance in arg2.
                    Message message = Message.obtain();
                    message.what = 201;
                    message.arg1 = eta;
                    message.arg2 = distance;
                    return message;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Copies the position, choose flag, POI id and name. A null input returns null. The LatLng
     * instance itself is shared with the source, not copied.
     */
    public static OdPointInfo toSharetrackEndpoint(SyncTripOdPoint odPoint) {
        if (odPoint != null) {
            OdPointInfo pointInfo = new OdPointInfo();
            pointInfo.latLng = odPoint.pointLatLng;
            pointInfo.chooseFlag = odPoint.pointChooseFlag;
            pointInfo.poiId = odPoint.pointPoiId;
            pointInfo.name = odPoint.pointPoiName;
            return pointInfo;
        } else {
            return null;
        }
    }

    /**
     * Copies every RouteOdPoint field one to one into a NaviOdPoint. A null input returns null.
     */
    public static NaviOdPoint toNavigationPoint(RouteOdPoint routeOdPoint) {
        NaviOdPoint naviOdPoint = null;
        if (routeOdPoint != null) {
            naviOdPoint = new NaviOdPoint();
            naviOdPoint.setOrderId(routeOdPoint.getOrderId());
            naviOdPoint.setOdType(routeOdPoint.getOdType());
            naviOdPoint.setLatitude(routeOdPoint.getLatitude());
            naviOdPoint.setLongitude(routeOdPoint.getLongitude());
            naviOdPoint.setPointType(routeOdPoint.getPointType());
            naviOdPoint.setCircleIndex(routeOdPoint.getCircleIndex());
            naviOdPoint.setRadius(routeOdPoint.getRadius());
            naviOdPoint.setCircleCenter(routeOdPoint.getCircleCenter());
            naviOdPoint.setName(routeOdPoint.getName());
        }

        return naviOdPoint;
    }

    /**
     * A null on either side counts as changed, so a first update with no previous property reports
     * a change. Otherwise equality is decided by LatLngUtil.isSameLatLng.
     */
    public static boolean isStartPositionChanged(SyncTripOrderProperty oldProperty, SyncTripOrderProperty newProperty) {
        if (oldProperty != null && newProperty != null) {
            return !LatLngUtil.isSameLatLng(oldProperty.orderStartPosition, newProperty.orderStartPosition);
        } else {
            return true;
        }
    }

    /**
     * Same rule as isStartPositionChanged, applied to the destination position.
     */
    public static boolean isDestPositionChanged(SyncTripOrderProperty oldProperty, SyncTripOrderProperty newProperty) {
        if (oldProperty != null && newProperty != null) {
            return !LatLngUtil.isSameLatLng(oldProperty.orderDestPosition, newProperty.orderDestPosition);
        } else {
            return true;
        }
    }

    public static PolygonOptions buildFencePolygon(FenceInfo fenceInfo, Context context) {
        PolygonOptions polygonOptions = new PolygonOptions();
        // fenceInfo and its polygon must be non-null, because the points are read before the style
        // null check. The vertices are added in list order.
        Iterator iterator = fenceInfo.polygon.iterator();

        while (iterator.hasNext()) {
            FenceLatLng fencePoint = (FenceLatLng) iterator.next();
            polygonOptions.addPoint(new LatLng(fencePoint.lat, fencePoint.lng));
        }

        String fillColor = defaultFillColor;
        String strokeColor = defaultStrokeColor;
        int strokeWidth = defaultStrokeWidth;
        if (fenceInfo != null && fenceInfo.fenceStyle != null) {
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceFillColor)) {
                fillColor = fenceInfo.fenceStyle.fenceFillColor;
            }

            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
                strokeColor = fenceInfo.fenceStyle.fenceStrokeColor;
            }

            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeWidth)) {
                // The stroke width text must parse as a decimal integer, since Integer.parseInt
                // throws NumberFormatException otherwise. The color strings must also be in a form
                // Color.parseColor accepts.
                strokeWidth = Integer.parseInt(fenceInfo.fenceStyle.fenceStrokeWidth);
            }
        }

        // The width is treated as dp and scaled by screen density. For example, a width of 2 at
        // density 3 gives a 6.0 pixel stroke.
        polygonOptions.setFillColor(Color.parseColor(fillColor)).setStrokeColor(Color.parseColor(strokeColor)).setStrokeWidth((float) strokeWidth * CommonPoiSelectUtil.getDensity(context));
        return polygonOptions;
    }

    /**
     * Returns null, after logging, unless the init info, order property and map are all present.
     * callerId, requesterType and requestScene are fixed strings.
     */
    public static SceneInfoParam buildSceneParam(SyncTripCommonInitInfo initInfo, SyncTripOrderProperty orderProperty, Map map) {
        if (initInfo != null && orderProperty != null && map != null) {
            SceneInfoParam param = new SceneInfoParam();
            param.productid = orderProperty.bizType;
            param.callerId = "map_default";
            param.accKey = orderProperty.accKey;
            param.phoneNum = initInfo.getPassengerPhoneNum();
            param.passengerId = initInfo.getUserId();
            param.token = orderProperty.token;
            param.requesterType = "1";
            param.requestScene = "send_passenger_aoi";
            if (map != null) {
                param.mapType = map.getMapVendor() != null ? map.getMapVendor().toString() : "";
            }

            param.coordinateType = "gcg02";
            // The current address is set only when the location SDK has a last known fix, so it
            // can be absent from the request.
            DIDILocation location = DIDILocationManager.getInstance(map.getContext()).getLastKnownLocation();
            if (location != null) {
                RpcPoiBaseInfo currentAddress = new RpcPoiBaseInfo();
                currentAddress.lat = location.getLatitude();
                currentAddress.lng = location.getLongitude();
                param.currentAddress = currentAddress;
            }

            param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
            // When a destination point exists, its pointLatLng must also be non-null, because its
            // coordinates are read directly.
            if (orderProperty.orderDestPoint != null) {
                RpcPoiBaseInfo destPoi = new RpcPoiBaseInfo();
                destPoi.poi_id = orderProperty.orderDestPoint.pointPoiId;
                destPoi.lat = orderProperty.orderDestPoint.pointLatLng.latitude;
                destPoi.lng = orderProperty.orderDestPoint.pointLatLng.longitude;
                destPoi.displayname = orderProperty.orderDestPoint.pointPoiName;
                param.destPoi = destPoi;
            }

            param.orderID = orderProperty.orderId;
            return param;
        } else {
            SyncTripLogger.logInfo("getSceneParam return null");
            return null;
        }
    }

    /**
     * latLng must be non-null, and its coordinates are narrowed to float. pointInfo is optional:
     * without it the point carries coordinates only.
     */
    public static DoublePoint buildDoublePoint(com.didi.map.outer.model.LatLng latLng, OdPointInfo pointInfo) {
        DoublePoint.Builder builder = new DoublePoint.Builder();
        builder.lat((float) latLng.latitude);
        builder.lng((float) latLng.longitude);
        if (pointInfo != null) {
            builder.name(pointInfo.name);
            builder.UID(pointInfo.poiId);
            builder.chooseFlag(pointInfo.chooseFlag);
        }

        return builder.build();
    }

    /**
     * False when either list is empty or the sizes differ. Otherwise it counts pairs that are
     * equal by index, and the result is true only when every pair matches. Entries in newPoints
     * must be non-null, since equals is called on them.
     */
    public static boolean isSameTrafficList(List<NaviOdPoint> oldPoints, List<NaviOdPoint> newPoints) {
        if (CollectionUtil.isEmpty(newPoints)) {
            return false;
        } else if (CollectionUtil.isEmpty(oldPoints)) {
            return false;
        } else if (newPoints.size() != oldPoints.size()) {
            return false;
        } else {
            int equalCount = 0;

            for (int index = 0; index < newPoints.size(); ++index) {
                if (newPoints.get(index).equals(oldPoints.get(index))) {
                    ++equalCount;
                }
            }

            // Once all pairs are equal, the count equals the size, which is already known to be
            // positive, so the second test then always passes.
            return equalCount != newPoints.size() ? false : equalCount != 0;
        }
    }

    /**
     * Like isSameTrafficList, for the route's pass points: both lists non-empty, the same size and
     * equal pair by pair in order.
     */
    public static boolean isSamePassPoints(List<PassPointInfo> newPoints, List<PassPointInfo> oldPoints) {
        if (CollectionUtil.isEmpty(newPoints) || CollectionUtil.isEmpty(oldPoints)
                || newPoints.size() != oldPoints.size()) {
            return false;
        }
        for (int index = 0; index < newPoints.size(); ++index) {
            PassPointInfo point = newPoints.get(index);
            // A null entry in the new list counts as a mismatch rather than throwing, so [null]
            // compared with [null] gives false. A null entry in the old list is handled by
            // PassPointInfo.equals.
            if (point == null || !point.equals(oldPoints.get(index))) {
                return false;
            }
        }
        return true;
    }
}
