/*
 * Draws and removes a trip's map markers through a MapElementApi: start and end icons with their
 * address-name labels, an old-station start, approach and pass points, a route-end icon, a carpool
 * icon, and the cheaper-carpool markers and walk line. Each kind is kept in a field or list, so
 * the next show call can remove or move the previous element, or under a string tag, so
 * removeGroup3 and getElements can find it again. Icons are decoded from drawable resources, and
 * most go through applyMarkerStyle, which adds a fixed offset to whatever z-index was set before
 * it. Route pass points are drawn as a temporary batch. That batch is committed or dropped 200 ms
 * later on a main-thread Handler, depending on tipsVisible. Many methods are synchronized on this
 * instance, and getters return the stored markers or tag groups.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.MarkerSettings;
import com.didi.common.navigation.data.PassPointInfo;
import com.didi.common.navigation.data.RoutePassPoint;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.log.SyncTripLogger;
import com.didi.map.element.draw.util.BitmapUtil2;
import com.didi.map.synctrip.sdk.mapelements.util.ScreenUtil;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;
import com.didi.map.synctrip.sdk.util.SyncTripConfig;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步行程地图元素（起终点、途经点、拼车相关 marker 与连线）的绘制与清除。
 */
public class MapElementsProcessor2 {
    /**
     * Every add and remove goes through this API. Most methods skip their map work when it is
     * null, but removeMarkers, addElements, createContinuesTip, showOnTripStart and showOnTripEnd
     * call it directly.
     */
    private MapElementApi markerManager;
    /**
     * Markers of which only one exists at a time. Show methods move or replace them, and remove
     * methods take them off the map.
     */
    private MapMarker startMarker = null;
    private MapMarker endMarker = null;
    /**
     * Set by showRouteEndMarker, which removes the previous one before adding the new one.
     */
    private MapMarker routeEndMarker = null;
    private AddressNameMarkerWrapper startAddressMarker = null;
    private AddressNameMarkerWrapper endAddressMarker = null;
    private MapMarker carpoolMarker = null;

    /**
     * Old-station start icon and label, kept apart from the normal start so that
     * clearOldStationStart can drop them alone.
     */
    private MapMarker oldStationStartMarker = null;
    private AddressNameMarkerWrapper oldStationStartAddressMarker = null;
    /**
     * The committed batch of route pass-point icons and labels. It may hold null entries, because
     * createMarker and createPassPointAddress return null on bad input.
     */
    private List<MapMarker> passPointMarkers;
    /**
     * The batch that showPassPointMarkers is building. tipRunnable either moves it into
     * passPointMarkers or removes it.
     */
    private List<MapMarker> tempMarkers;

    /**
     * 途经点的 icon 图标
     */
    private List<MapMarker> approachPointMarkers = new ArrayList<>();

    /**
     * All markers that the approach points' name wrappers created, so clearApproachPoints can
     * remove each one.
     */
    private List<MapElement> approachPointAddressMarkers = new ArrayList<>();

    /**
     * Used to decode icon resources and to inflate the tip view. createMarker returns null when it
     * is null.
     */
    private Context context;
    /**
     * 是否显示起点 marker 及起点名称。
     */
    private boolean addressMarkersEnabled = true;

    /**
     * 途经点的图标 marker 与名称 marker。
     */
    private List<MapElement> odStartPassPointMarkers = new ArrayList<>();
    /**
     * Name-label markers from addEndPassPoints. The icon list above it is filled by
     * addStartPassPoints.
     */
    private List<MapElement> odEndPassPointMarkers = new ArrayList<>();


    /**
     * Bound to the main looper, so tipRunnable always runs on the main thread, whichever thread
     * posted it.
     */
    private Handler handler;
    /**
     * Volatile because the main-thread runnable reads it, while setTipsVisible may be called from
     * another thread.
     */
    private volatile boolean tipsVisible;
    /**
     * Created once on the first showPassPointMarkers call and reused. Reposting it also cancels
     * the earlier pending run.
     */
    private Runnable tipRunnable;
    /**
     * Only ever set to true, in onCheaperCarpoolConfirmed. It widens what getCheaperCarpoolMarkers
     * returns.
     */
    private boolean cheaperCarpoolConfirmed = false;


    /**
     * Wraps the given map in a MapDelegate. All later drawing goes through that wrapper.
     */
    public MapElementsProcessor2(Context context, Map map) {
        passPointMarkers = new ArrayList<>();
        tempMarkers = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        tipsVisible = false;
        tipRunnable = null;
        markerManager = new MapDelegate(map);
        this.context = context;
    }
    /**
     * Takes the element API directly. When it is null, the null-checked paths draw nothing.
     */
    public MapElementsProcessor2(Context context, MapElementApi markerManager) {
        passPointMarkers = new ArrayList<>();
        tempMarkers = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        tipsVisible = false;
        tipRunnable = null;
        this.markerManager = markerManager;
        this.context = context;
    }

    /**
     * tipRunnable reads the value at the moment it runs, so a change within the 200 ms window
     * decides whether the pending batch is kept or dropped.
     */
    public void setTipsVisible(boolean visible) {
        tipsVisible = visible;
    }

    public MapMarker getOldStationStartMarker() {
        return oldStationStartMarker;
    }

    public AddressNameMarkerWrapper getOldStationStartAddressMarker() {
        return oldStationStartAddressMarker;
    }

    public MapMarker getStartMarker() {
        return startMarker;
    }

    /**
     * The first call creates the marker under its tag. Later calls only move it and swap its icon,
     * so options such as the z-index stay as first set.
     */
    public synchronized void showCarpoolMarker(LatLng latLng, int resId) {
        if (latLng == null || markerManager == null) {
            return;
        }
        // The resource is decoded on every call, including calls that only move an existing
        // marker.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                resId));

        if (carpoolMarker == null) {
            MarkerOptions options = new MarkerOptions();
            // Anchor (0.5, 1.0) pins the icon's bottom-centre to the point. The z-index must be
            // set before applyMarkerStyle, which adds its offset to it.
            options.position(latLng).anchor(0.5f, 1.0f).icon(descriptor).clickable(false).avoidAnnotation(false).zIndex(ScreenUtil.zIndexOf(9));
            applyMarkerStyle(options);
            if (markerManager != null) {
                carpoolMarker = markerManager.addMarker(
                        "sync_trip_tag_carpool_marker", options);

                // Applied right after creation. The marker starts hidden, and a distance limit is
                // set from the same zIndexOf value.
                MarkerSettings settings = new MarkerSettings();
                settings.setVisible(false);
                settings.setDistanceLimit(ScreenUtil.zIndexOf(9));
                if (carpoolMarker != null) {
                    carpoolMarker.setConfig(settings);
                }
            }
        } else {
            // Update path: the position and icon change in place through the delegate, and no new
            // marker is added.
            carpoolMarker.getDelegate().position(latLng).icon(descriptor);
        }
    }

    /**
     * Nulls the field, so the next showCarpoolMarker call creates a fresh marker.
     */
    public synchronized void removeCarpoolMarker() {
        if (carpoolMarker != null && markerManager != null) {
            markerManager.removeElement(carpoolMarker);
            carpoolMarker = null;
        }
    }

    public MapMarker getCarpoolMarker() {
        return carpoolMarker;
    }

    /**
     * Both beans are dereferenced in the first log line, so neither may be null. The end-point
     * flag also controls the end label and the approach points.
     */
    public void showWaitPickStageMarkers(SyncTripCommonInitInfo commonInitInfo,
                                         SyncTripOrderProperty orderProperty,
                                         boolean isShowStartPoint,
                                         boolean isShowEndPoint) {
        SyncTripLogger.logInfo("showWaitPickStageMarkers-1--+orderProperty.orderGetOnPosition==" + orderProperty.orderGetOnPosition + "--commonInitInfo.getOrderStartAddressName()=" + commonInitInfo.getOrderStartAddressName());
        if (isShowStartPoint) {
            showStartMarker(orderProperty.orderGetOnPosition, commonInitInfo.getStartMarkerResId());
        }
        // The start label is drawn even when isShowStartPoint is false. It is still subject to
        // addressMarkersEnabled.
        showStartAddress(orderProperty.orderGetOnPosition, commonInitInfo.getOrderStartAddressName());

        if (isShowEndPoint) {
            showEndMarker(orderProperty.orderDestPosition,
                    commonInitInfo.getEndMarkerResId(), true);
            // The end label needs orderDestPoint for its POI name. Without it, only the end icon
            // is drawn.
            if (orderProperty.orderDestPoint != null) {
                showEndAddress(orderProperty.orderDestPosition,
                        orderProperty.orderDestPoint.pointPoiName);
            }

            // Approach points go with the end point, so they appear only when isShowEndPoint is
            // true.
            showApproachPoints(orderProperty);
        }
    }

    /**
     * Rebuilds the approach-point icons and name labels from the order's orderApproachPoints list,
     * in list order.
     */
    private void showApproachPoints(SyncTripOrderProperty orderProperty) {
        // 途经点，先清空一遍，
        clearApproachPoints();

        if (CollectionUtil.isEmpty(orderProperty.orderApproachPoints)) {
            return;
        }

        for (SyncTripOdPoint approachPoint : orderProperty.orderApproachPoints) {
            // Null points and points without coordinates are skipped. They get neither an icon nor
            // a label.
            if (approachPoint == null || approachPoint.pointLatLng == null) {
                continue;
            }

            int approachPointResource = approachPoint.resId;

            // createMarker returns null for a zero resId or a missing manager, and that null is
            // still stored in the list.
            MapMarker approachMapMarker = createMarker(approachPoint.pointLatLng, approachPointResource, 0.5f, 1);
            if (approachPointMarkers != null) {
                approachPointMarkers.add(approachMapMarker);
            }

            if (!TextUtils.isEmpty(approachPoint.pointPoiName)) {
                // 途经点也加上文字框
                AddressNameMarkerWrapper addressNameMarkerWrapper = new AddressNameMarkerWrapper(context, "sync_trip_wait_page_pass_point_address_marker", approachPoint.pointLatLng, approachPoint.pointPoiName);
                // Every marker the wrapper created is tracked, not just the text one, so clearing
                // removes the whole label.
                addressNameMarkerWrapper.addTextToMap(markerManager);

                if (approachPointAddressMarkers != null) {
                    approachPointAddressMarkers.addAll(addressNameMarkerWrapper.getMarkers());
                }
            }


        }

    }

    /**
     * Removes every tracked approach icon and label, then empties both lists so the next show
     * starts fresh.
     */
    public void clearApproachPoints() {
        if (!CollectionUtil.isEmpty(approachPointMarkers)) {

            for (MapMarker approachPointMarker : approachPointMarkers) {
                if (markerManager != null) {
                    markerManager.removeElement(approachPointMarker);
                }
            }

            approachPointMarkers.clear();
        }

        if (!CollectionUtil.isEmpty(approachPointAddressMarkers)) {

            for (MapElement approachPointAddressMarker : approachPointAddressMarkers) {
                if (markerManager != null) {
                    markerManager.removeElement(approachPointAddressMarker);
                }
            }

            approachPointAddressMarkers.clear();
        }
    }

    /**
     * 清除等待阶段的marker
     */
    public void clearWaitPickStageMarkers() {
        // Leaves the start marker and start label in place. Only approach points, the end icon and
        // the end label are removed.
        clearApproachPoints();

        if (endMarker != null && markerManager != null) {
            markerManager.removeElement(endMarker);
        }
        removeEndAddress();

    }

    /**
     * Draws the start icon and start label at one point. Both steps are skipped when
     * addressMarkersEnabled is false.
     */
    public void showStartMarkers(LatLng startPoint, int resId, String address) {
        SyncTripLogger.logInfo("showWaitPickStageMarkers-2--+position==" + startPoint + "--addressName=" + address);

        showStartMarker(startPoint, resId);
        showStartAddress(startPoint, address);
    }

    /**
     * Unlike the normal start, this path ignores addressMarkersEnabled and always replaces any
     * previous old-station icon and label.
     */
    public void showOldStationStartMarkers(LatLng startPoint, int resId, String address) {
        SyncTripLogger.logInfo("showOldStationStartMarkers--+position==" + startPoint + "--addressName=" + address);

        showOldStationStartMarker(startPoint, resId);
        showOldStationStartAddress(startPoint, address);
    }

    /**
     * Moves to the on-trip view: the start icon and label go away, and the end icon is redrawn.
     * The end label is drawn only when the flag is true and orderDestPoint exists.
     */
    public void showOnTripStageMarkers(SyncTripCommonInitInfo commonInitInfo,
                                       SyncTripOrderProperty orderProperty, boolean addressMarkenEnableValue) {
        SyncTripLogger.logInfo("showOnTripStageMarkers--+position==" + orderProperty.orderDestPosition);

        removeStartMarker();
        removeStartAddress();
        showEndMarker(orderProperty.orderDestPosition, commonInitInfo.getEndMarkerResId(), addressMarkenEnableValue);
        if (addressMarkenEnableValue && orderProperty.orderDestPoint != null) {
            showEndAddress(orderProperty.orderDestPosition,
                    orderProperty.orderDestPoint.pointPoiName);
        }
    }

    /**
     * The end label is drawn only when isShowEndAddressNameMarker is true. The end icon is always
     * redrawn, given a point and a non-zero resId.
     */
    public void showOnTripEndMarkers(LatLng endPoint, int resId, boolean isShowEndAddressNameMarker, String endAddressName) {
        SyncTripLogger.logInfo("showOnTripStageMarkers latLng==" + endPoint + "--endAddressName=" + endAddressName + "--isShowEndAddressNameMarker=" + isShowEndAddressNameMarker);
        showEndMarker(endPoint, resId, isShowEndAddressNameMarker);
        if (isShowEndAddressNameMarker) {
            showEndAddress(endPoint,
                    endAddressName);
        }
    }

    /**
     * The icon is decoded from a fixed resource at its original size and centred on the point.
     */
    public synchronized void showRouteEndMarker(LatLng latLng) {
        SyncTripLogger.logInfo("addRoutEndPointmarkers--latLng==" + latLng);

        if (latLng == null)
            return;
        if (routeEndMarker != null) {
            if (markerManager != null) {
                markerManager.removeElement(routeEndMarker);
            }
        }
        MarkerOptions options = new MarkerOptions();
        // 使用原图
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.sync_route_end_marker));
        // zIndexOf(5) - 1 puts this icon one step below the start and end icons, which use
        // zIndexOf(5). Both then get the same applyMarkerStyle offset, so that order holds.
        options.position(latLng).anchor(0.5f, 0.5f).icon(descriptor).clickable(false).zIndex(ScreenUtil.zIndexOf(5) - 1);
        applyMarkerStyle(options);
        if (markerManager != null) {
            routeEndMarker = markerManager.addMarker(options);
        }
    }

    /**
     * Removes the route-end icon from the map while keeping the field. The next showRouteEndMarker
     * call removes that reference again before adding.
     */
    public synchronized void removeRouteEndMarker() {
        if (routeEndMarker != null) {
            if (markerManager != null) {
                markerManager.removeElement(routeEndMarker);
            }
        }
    }

    /**
     * 清除起终点、路线终点及老站点起点相关的marker
     */
    public void clearAllMarkers() {
        // Covers start, end, route-end and old-station elements. Approach points, pass points,
        // carpool and cheaper-carpool elements stay.
        removeStartMarker();
        removeStartAddress();
        removeEndMarker();
        removeRouteEndMarker();
        removeEndAddress();
        clearOldStationStart();
    }

    /**
     * Gathers markers by tag from the element API, not from the fields. Stage 3 yields the start
     * icon plus the start label, stage 4 yields the end icons, and any other id yields an empty
     * list.
     */
    public List<MapElement> getStageMarkers(int stageId) {
        List<MapElement> mapElements = new ArrayList<MapElement>();
        if (stageId == 3) {
            if (markerManager != null) {
                ArrayList<MapElement> pointMarkers = markerManager.getElements("sync_trip_tag_start_marker");
                ArrayList<MapElement> nameMarkers = markerManager.getElements("sync_trip_start_address_marker");
                if (pointMarkers != null) {
                    mapElements.addAll(pointMarkers);
                }
                if (nameMarkers != null) {
                    mapElements.addAll(nameMarkers);
                }
            }
        } else if (stageId == 4) {
            if (markerManager != null) {
                ArrayList<MapElement> pointMarkers = markerManager.getElements("sync_trip_tag_end_marker");
                if (pointMarkers != null) {
                    mapElements.addAll(pointMarkers);
                }
            }
        }
        return mapElements;
    }

    /**
     * Returns early when addressMarkersEnabled is false, when latLng is null or when resId is 0.
     */
    private synchronized void showStartMarker(LatLng latLng, int resId) {

        if (!addressMarkersEnabled) {
            return;
        }
        if (latLng == null || resId == 0) {
            return;
        }

        // An existing start marker is only moved, so a different resId has no effect until
        // removeStartMarker clears the field.
        if (startMarker != null) {
            startMarker.setPosition(latLng);
            return;
        }

        MarkerOptions options = new MarkerOptions();
        // 使用原图
        BitmapDescriptor startMarkerDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                resId));
        options.position(latLng).anchor(0.5f, 1.0f).icon(startMarkerDescriptor).clickable(false).zIndex(ScreenUtil.zIndexOf(5));
        applyMarkerStyle(options);
        if (markerManager != null) {
            startMarker = markerManager.addMarker("sync_trip_tag_start_marker", options);
        }
        // Only newly created markers get the tip style, and only when the config switch is on.
        // When the manager is null, startMarker is null and applyTipStyle returns.
        if (SyncTripConfig.isPassengerOrderEcologyControlEnabled()) {
            applyTipStyle(startMarker);
        }
    }

    /**
     * Has no null or zero checks on latLng or resId, unlike showStartMarker. The previous icon is
     * removed before the new one is added.
     */
    private synchronized void showOldStationStartMarker(LatLng latLng, int resId) {

        if (oldStationStartMarker != null) {
            if (markerManager != null) {
                markerManager.removeElement(oldStationStartMarker);
            }
        }

        MarkerOptions options = new MarkerOptions();
        // 使用原图
        BitmapDescriptor startMarkerDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                resId));
        options.position(latLng).anchor(0.5f, 1.0f).icon(startMarkerDescriptor).clickable(false).avoidAnnotation(false).zIndex(ScreenUtil.zIndexOf(5));
        applyMarkerStyle(options);
        if (markerManager != null) {
            oldStationStartMarker = markerManager.addMarker("sync_trip_tag_old_station_start_marker", options);
        }
    }

    /**
     * The previous label is removed and a new wrapper is built, so each call leaves exactly one
     * old-station label.
     */
    private synchronized void showOldStationStartAddress(LatLng latLng, String addressName) {
        if (oldStationStartAddressMarker != null) {
            oldStationStartAddressMarker.removeFromMap(markerManager);
        }
        oldStationStartAddressMarker = new AddressNameMarkerWrapper(context, "sync_trip_old_station_start_address_marker", latLng, addressName);
        oldStationStartAddressMarker.addToMap(markerManager);
    }



    /**
     * Nulls the field, so the next showStartMarker call creates a new marker instead of moving the
     * old one.
     */
    private synchronized void removeStartMarker() {
        if (startMarker != null) {
            if (markerManager != null) {
                markerManager.removeElement(startMarker);
            }
            startMarker = null;
        }
    }

    /**
     * Returns early on a null point or a zero resId. Otherwise every marker under the end tag and
     * the stored one are removed, and a fresh icon is added.
     */
    private synchronized void showEndMarker(LatLng latLng, int resId, boolean addressMarkenEnableValue) {

        if (latLng == null || resId == 0) {
            return;
        }

        if (endMarker != null) {
            if (markerManager != null) {
                // Removing by tag also catches end icons that showOnTripEnd or earlier calls added
                // under the same tag.
                markerManager.removeGroup3("sync_trip_tag_end_marker");
                markerManager.removeElement(endMarker);
            }
        }
        MarkerOptions options = new MarkerOptions();
        // 使用原图
        BitmapDescriptor endMarkerDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                resId));
        options.position(latLng).anchor(0.5f, 1.0f).icon(endMarkerDescriptor).clickable(false).zIndex(ScreenUtil.zIndexOf(5));
        applyMarkerStyle(options);

        if (markerManager != null) {
            endMarker = markerManager.addMarker("sync_trip_tag_end_marker", options);
        }


    }

    /**
     * Removes the stored end icon from the map and keeps the reference in the field.
     */
    private synchronized void removeEndMarker() {
        if (endMarker != null && markerManager != null) {
            markerManager.removeElement(endMarker);
        }
    }

    /**
     * Obeys addressMarkersEnabled like showStartMarker. The old label wrapper is removed before a
     * new one replaces it.
     */
    private synchronized void showStartAddress(LatLng position, String addressName) {
        if (!addressMarkersEnabled) {
            return;
        }
        if (startAddressMarker != null) {
            startAddressMarker.removeFromMap(markerManager);
        }
        startAddressMarker = new AddressNameMarkerWrapper(
                context, "sync_trip_start_address_marker", position, addressName);
        startAddressMarker.addToMap(markerManager);
    }

    /**
     * Nulls the wrapper after removal, so the getters and showPassPointMarkers see that no start
     * label exists.
     */
    private synchronized void removeStartAddress() {
        if (startAddressMarker != null) {
            startAddressMarker.removeFromMap(markerManager);
            startAddressMarker = null;
        }
    }

    /**
     * Always replaces the label, with no enable flag. The wrapper is given the position and name
     * as they are.
     */
    private synchronized void showEndAddress(LatLng position, String addressName) {
        if (endAddressMarker != null) {
            endAddressMarker.removeFromMap(markerManager);
        }
        endAddressMarker = new AddressNameMarkerWrapper(
               context, "sync_trip_end_address_marker", position, addressName);
        endAddressMarker.addToMap(markerManager);
    }

    /**
     * Nulls the wrapper, so getStartAndEndAddressMarkers and getEndAddressMarker stop returning
     * it.
     */
    private synchronized void removeEndAddress() {
        if (endAddressMarker != null) {
            endAddressMarker.removeFromMap(markerManager);
            endAddressMarker = null;
        }
    }

    /**
     * The label is removed through its wrapper. The icon is removed by tag, which also catches
     * copies added under that tag.
     */
    public synchronized void clearOldStationStart() {

        if (oldStationStartAddressMarker != null) {
            oldStationStartAddressMarker.removeFromMap(markerManager);
            oldStationStartAddressMarker = null;
        }

        if (oldStationStartMarker != null) {
            if (markerManager != null) {
                markerManager.removeGroup3("sync_trip_tag_old_station_start_marker");
            }
        }
    }


    /**
     * Returns null when the manager, context, position or resId is missing. Markers made here get
     * no z-index of their own, so their final value is the default plus the style offset.
     */
    private MapMarker createMarker(LatLng position, int iconRes, float anchorX, float anchorY) {
        if (markerManager == null || context == null || position == null || iconRes == 0) {
            return null;
        }

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconRes));
        MarkerOptions options = new MarkerOptions();
        options.anchor(anchorX, anchorY);
        options.position(position);
        options.avoidAnnotation(false);
        options.icon(descriptor);
        applyMarkerStyle(options);
        return markerManager.addMarker(options);
    }

    /**
     * 创建途经点地址
     */
    private MapMarker createPassPointAddress(LatLng position, String address) {
        // Only non-empty names get a label. Just the wrapper's text marker is returned, so that is
        // the only part the temporary batch tracks.
        if (!TextUtils.isEmpty(address)) {
            AddressNameMarkerWrapper addressNameMarkerWrapper = new AddressNameMarkerWrapper(context, "sync_trip_on_trip_page_pass_point_address_marker", position, address);
            addressNameMarkerWrapper.addTextToMap(markerManager);
            return addressNameMarkerWrapper.getTextMarker();
        }
        return null;
    }

    /**
     * 显示经过点的Marker和文字
     */
    public synchronized void showOdPassPoints(List<SyncTripOdPoint> odPassPoints) {
        // A null list leaves the current markers untouched. An empty list clears both icon and
        // name sets.
        if (odPassPoints == null) {
            return;
        }
        //图标
        addStartPassPoints(odPassPoints);
        //名称
        addEndPassPoints(odPassPoints);
    }

    /**
     * 途经点的图标
     */
    private synchronized void addStartPassPoints(List<SyncTripOdPoint> odPassPoints) {
        // Clears the previous icons first, so each call replaces the set.
        removeMarkers(odStartPassPointMarkers);
        for (int i = 0; i < odPassPoints.size(); i++) {
            SyncTripOdPoint point = odPassPoints.get(i);
            if (point == null || point.pointLatLng == null) {
                continue;
            }
            MapMarker passPointMarker = createMarker(point.pointLatLng, point.resId, 0.5f, 1);
            // May add null when the point's resId is 0. removeMarkers passes each stored entry to
            // removeElement.
            odStartPassPointMarkers.add(passPointMarker);
        }
    }

    /**
     * 途经点的名称
     */
    private synchronized void addEndPassPoints(List<SyncTripOdPoint> odPassPoints) {
        // Points without a POI name get no label, though they may still have an icon from
        // addStartPassPoints.
        removeMarkers(odEndPassPointMarkers);
        for (SyncTripOdPoint point : odPassPoints) {
            if (point == null || point.pointLatLng == null || TextUtils.isEmpty(point.pointPoiName)) {
                continue;
            }
            AddressNameMarkerWrapper nameMarkerWrapper = new AddressNameMarkerWrapper(context, "sync_trip_end_page_pass_point_address_marker", point.pointLatLng, point.pointPoiName);
            // Uses addToMap, unlike the approach-point labels, which use addTextToMap. All wrapper
            // markers are tracked.
            nameMarkerWrapper.addToMap(markerManager);
            odEndPassPointMarkers.addAll(nameMarkerWrapper.getMarkers());
        }
    }

    /**
     * 清除途经点的图标与名称
     */
    public synchronized void clearPassPoints() {
        removeMarkers(odStartPassPointMarkers);
        removeMarkers(odEndPassPointMarkers);
    }

    /**
     * Returns early on a null or empty list. Otherwise the manager must be non-null, since it is
     * called without a check.
     */
    private synchronized void removeMarkers(List<? extends MapElement> markerList) {
        if (markerList == null || markerList.size() <= 0) {
            return;
        }
        for (MapElement marker : markerList) {
            markerManager.removeElement(marker);
        }
        markerList.clear();
    }

    /**
     * Renders the inflated layout to a bitmap and returns null when that fails. The manager must
     * be non-null.
     */
    private MapMarker createContinuesTip(int posType, LatLng latLng) {
        View view = LayoutInflater.from(context).inflate(R.layout.sync_trip_map_continus_tip_text, null);
        Bitmap bitmap = BitmapUtil2.viewToBitmap(view);
        if (bitmap == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions();
        options.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).clickable(false).zIndex(ScreenUtil.zIndexOf(5));
        // posType 2 pins the bitmap's left-middle to the point, so the tip extends to the right.
        // Any other value pins its right-middle, so the tip extends to the left.
        if (posType == 2) {
            options.anchor(0.0f, 0.5f);
        } else {
            options.anchor(1.0f, 0.5f);
        }
        applyMarkerStyle(options);
        return markerManager.addMarker(options);
    }

    /**
     * The route's pass points as the share track reports them, shown as pass-point markers.
     */
    public void updatePassPoints(List<PassPointInfo> passPoints, SyncTripOrderProperty orderProperty,
                                 String nextCityAddress) {
        if (passPoints == null) {
            return;
        }
        List<RoutePassPoint> routePassPoints = new ArrayList<>();
        // Null entries are dropped. Only latitude, longitude, type, index and name are copied into
        // each RoutePassPoint.
        for (PassPointInfo info : passPoints) {
            if (info != null) {
                RoutePassPoint point = new RoutePassPoint();
                point.setLatitude(info.getLatitude());
                point.setLongitude(info.getLongitude());
                point.setPointType(info.getPointType());
                point.setPointIndex(info.getPointIndex());
                point.setPointName(info.getPointName());
                routePassPoints.add(point);
            }
        }
        showPassPointMarkers(routePassPoints, orderProperty, nextCityAddress);
    }

    /**
     * 显示多个途经点Marker
     */
    public synchronized void showPassPointMarkers(List<RoutePassPoint> passPointList,
                                                  SyncTripOrderProperty orderProperty,
                                                  String nextCityAddress) {
        if (passPointList == null) {
            return;
        }

        // A batch still pending from the previous call is cancelled and its markers removed, so
        // rapid calls leave only the newest batch.
        if (tipRunnable != null) {
            handler.removeCallbacks(tipRunnable);
            removeTempMarkers();
        }
        // Becomes the first non-null icon drawn in this call. The continue tip is anchored there.
        MapMarker routeMarker = null;

        float iconAnchorX = 0.5f;
        // Declared outside the loop, so once a point sets the Y anchor to 1.0, later points in the
        // same call keep that value.
        float iconAnchorY = 0.5f;
        for (int i = 0; i < passPointList.size(); i++) {
            RoutePassPoint routeBarrier = passPointList.get(i);
            if (routeBarrier == null) {
                continue;
            }

            int passPointState = routeBarrier.getState();
            int iconResId = -1;
            if (orderProperty != null) {
                // When an order is given but has no approach points, no pass point gets an icon.
                if (orderProperty.orderApproachPoints == null || orderProperty.orderApproachPoints.size() <= 0) {
                    iconResId = -1;
                } else {

                    int passPointNumWithTag = passPointList.size();
                    int approachPointNum = orderProperty.orderApproachPoints.size();

                    // When there are more pass points than approach points, none of them gets an
                    // icon.
                    if (passPointNumWithTag > approachPointNum) {
                        iconResId = -1;
                    } else {

                        // 途经点列表与订单途经点的尾部对齐
                        int targetIndex = approachPointNum - passPointNumWithTag;


                        // Aligns the two lists by their tails. For example, with 3 approach points
                        // and 2 pass points, targetIndex is 1, so i=0 maps to approach index 1 and
                        // i=1 to index 2.
                        int targetInfoIndex = targetIndex + i;
                        if (targetInfoIndex < orderProperty.orderApproachPoints.size()) {
                            SyncTripOdPoint target = orderProperty.orderApproachPoints.get(targetInfoIndex);

                            if (target != null && target.resId != 0) {
                                iconResId = target.resId;
                                iconAnchorY = 1.0f;
                            }
                        }
                    }
                }
            } else {
                // With no order, the icon comes from the point's state. State 0 and state 1 each
                // have their own drawable, and any other state gets no icon.
                if (passPointState == 0) {
                    iconResId = R.drawable.sync_trip_common_icon_map_node_green;
                } else if (passPointState == 1) {
                    iconResId = R.drawable.sync_trip_map_nav_orange;
                }
            }

            if (iconResId != -1) {
                LatLng iconPointLatLng = new LatLng(routeBarrier.getLatitude(), routeBarrier.getLongitude());
                MapMarker mapMarker = createMarker(iconPointLatLng, iconResId, iconAnchorX, iconAnchorY);
                // The icon joins the batch, even when null. A name label is added only when an
                // order is given and nextCityAddress is empty.
                addTempMarker(mapMarker);
                // 加文字框
                if (orderProperty != null && TextUtils.isEmpty(nextCityAddress)) {
                    String address = routeBarrier.getName();
                    if (!TextUtils.isEmpty(address)) {
                        MapMarker pointAddressMarker = createPassPointAddress(iconPointLatLng, address);
                        addTempMarker(pointAddressMarker);
                    }
                }
                if (routeMarker == null) {
                    routeMarker = mapMarker;
                }
                SyncTripLogger.logInfo("MapElementsProcessor-addPassPointMarkers()-addOneMarker:LatLng=["
                        + iconPointLatLng.latitude + "," + iconPointLatLng.longitude
                        + "]");

            }
        }
        // The continue tip needs a next-city address, the config switch, an existing start label
        // and a drawn route marker with a delegate.
        if (!TextUtils.isEmpty(nextCityAddress)) {
            if (SyncTripConfig.shouldShowLastOrderDestTip()) {


                if (startAddressMarker != null) {
                    SyncTripLogger.logInfo("MapElementsProcessor--addContinuesMarker");
                    if (routeMarker != null && routeMarker.getDelegate() != null) {
                        // posType 1 pins the tip's right edge at the first pass-point icon's
                        // position.
                        addTempMarker(createContinuesTip(1, routeMarker.getDelegate().getPosition()));
                    }
                }
            }
        }
        if (tipRunnable == null) {
            tipRunnable = new Runnable() {
                @Override
                public void run() {
                    if (tipsVisible) {
                        removeTempMarkers();
                    } else {
                        moveTempToPassPoints();
                    }
                }
            };
        }
        // After 200 ms the batch is dropped if tips are visible, or committed otherwise. Until
        // then the old committed markers and the new batch are both on the map.
        handler.postDelayed(tipRunnable, 200L);

    }

    /**
     * Removes each non-null batch marker from the map and empties the batch. Committed
     * passPointMarkers stay.
     */
    private synchronized void removeTempMarkers() {
        if (tempMarkers == null || tempMarkers.size() <= 0) {
            return;
        }
        for (MapMarker marker : tempMarkers) {
            if (marker != null) {
                if (markerManager != null) {
                    markerManager.removeElement(marker);
                }
            }
        }
        tempMarkers.clear();
    }

    /**
     * Removes the old committed markers from the map first, then the batch becomes the committed
     * set, which is left on the map.
     */
    private synchronized void moveTempToPassPoints() {
        removePassPoints();
        passPointMarkers.addAll(tempMarkers);
        tempMarkers.clear();
    }

    /**
     * Accepts null, which removeTempMarkers and removePassPoints skip later.
     */
    private synchronized void addTempMarker(MapMarker marker) {
        tempMarkers.add(marker);
    }


    /**
     * 删除所有经过点
     */
    public void removePassPoints() {
        // Removes each non-null committed marker and empties the list. An empty or null list
        // returns without logging.
        if (passPointMarkers == null || passPointMarkers.size() == 0)
            return;

        for (MapMarker marker : passPointMarkers) {
            if (marker != null) {
                if (markerManager != null) {
                    markerManager.removeElement(marker);
                }
            }
        }
        passPointMarkers.clear();

        SyncTripLogger.logInfo("MapElementsProcessor-removeAllPassPoints() is called");
    }

    /**
     * 判断是否需要带文字的起点marker
     */
    private int getStartIconRes(boolean hasLabel) {
        // Chooses between the labelled and the unlabelled start drawable.
        if (hasLabel) {
            return R.drawable.sync_trip_map_start_icon;
        } else {
            return R.drawable.sync_trip_map_start_without_word_icon;
        }
    }

    /**
     * 获取终点marker的图标
     */
    private int getEndIconRes(boolean hasLabel) {
        // Chooses between the labelled and the unlabelled end drawable, like getStartIconRes.
        if (hasLabel) {
            return R.drawable.sync_trip_map_end_icon;
        } else {
            return R.drawable.sync_trip_map_end_without_word_icon;
        }
    }

    /**
     * Removes by tag before adding, so one circle-centre marker exists. The marker is tracked only
     * by its tag, not by a field.
     */
    public synchronized void showCheaperCarpoolCircleCenter(LatLng walkPointStart) {
        removeCheaperCarpoolCircleCenter();
        MarkerOptions options = new MarkerOptions();
        // 使用原图
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                getCheaperCarpoolDestIconRes()));
        // Centred on the point, at zIndexOf(3) before the style offset, so it sits below the
        // zIndexOf(5) start and end icons.
        options.position(walkPointStart).anchor(0.5f, 0.5f).icon(descriptor).clickable(false).zIndex(ScreenUtil.zIndexOf(3));
        applyMarkerStyle(options);
        if (markerManager != null) {
            markerManager.addMarker("sync_trip_cheaper_carpool_circle_center_marker", options);
        }
    }

    public void removeCheaperCarpoolCircleCenter() {
        if (markerManager != null) {
            markerManager.removeGroup3("sync_trip_cheaper_carpool_circle_center_marker");
        }
    }

    private int getCheaperCarpoolDestIconRes() {
        return R.drawable.sync_trip_cheaper_carpool_order_dest_icon;
    }

    /**
     * Returns before removing when either end is null, so the old line stays. Otherwise it draws a
     * new dotted two-point line under its tag.
     */
    public synchronized void showCheaperCarpoolWalkLine(LatLng walkPointStart, LatLng walkPointEnd) {
        if (walkPointStart == null || walkPointEnd == null) {
            return;
        }
        removeCheaperCarpoolWalkLine();
        LineOptions lineOption = new LineOptions();
        lineOption.lineType(2);
        lineOption.color(0);
        lineOption.dotted(true);
        lineOption.add(walkPointStart, walkPointEnd);
        lineOption.width(30.0);
        lineOption.zIndex(30f);
        if (markerManager != null) {
            markerManager.addPolyline("sync_trip_cheaper_carpool_walk_line", lineOption);
        }
    }

    public void removeCheaperCarpoolWalkLine() {
        if (markerManager != null) {
            markerManager.removeGroup3("sync_trip_cheaper_carpool_walk_line");
        }
    }

    /**
     * Removes first, so a null point clears any shown real-end marker and draws nothing.
     */
    public void showCheaperCarpoolRealEnd(LatLng realEnd) {
        removeCheaperCarpoolRealEnd();
        if (realEnd == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        // 使用原图
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                getCheaperCarpoolRealDestIconRes()));
        options.position(realEnd).anchor(0.5f, 1.0f).icon(descriptor).clickable(false).zIndex(ScreenUtil.zIndexOf(5));
        applyMarkerStyle(options);
        if (markerManager != null) {
            markerManager.addMarker("sync_trip_cheaper_carpool_real_end_marker", options);
        }
    }

    private int getCheaperCarpoolRealDestIconRes() {
        return R.drawable.sync_trip_cheaper_carpool_real_dest_icon;
    }

    public void removeCheaperCarpoolRealEnd() {
        if (markerManager != null) {
            markerManager.removeGroup3("sync_trip_cheaper_carpool_real_end_marker");
        }
    }

    /**
     * Adds a label on the chosen side without removing earlier ones. removeCheaperCarpoolEndNames
     * clears all of them by tag.
     */
    public synchronized void showCheaperCarpoolEndNames(LatLng realEnd, String realEndName, boolean isAdjustPointIsLeft) {
        AddressNameMarkerWrapper addressNameWrapper = new AddressNameMarkerWrapper(context, "sync_trip_cheaper_carpool_end_markers_names", realEnd, realEndName);
        if (isAdjustPointIsLeft) {
            addressNameWrapper.addToMapWithSide(markerManager, AddressNameMarkerWrapper.TextSideType.TEXT_SIDE_TYPE_LEFT);
        } else {
            addressNameWrapper.addToMapWithSide(markerManager, AddressNameMarkerWrapper.TextSideType.TEXT_SIDE_TYPE_RIGHT);
        }
    }

    /**
     * Only stage 4 returns elements. The end names always count, and the circle centre, walk line
     * and real end count only after confirmation.
     */
    public List<MapElement> getCheaperCarpoolMarkers(int stageId) {
        List<MapElement> mapElements = new ArrayList<MapElement>();
        if (stageId == 4) {
            if (markerManager != null) {
                ArrayList<MapElement> pointMarkers = markerManager.getElements("sync_trip_cheaper_carpool_end_markers_names");

                if (pointMarkers != null) {
                    mapElements.addAll(pointMarkers);
                }
                if (cheaperCarpoolConfirmed) {
                    addElements(mapElements, "sync_trip_cheaper_carpool_circle_center_marker");
                    addElements(mapElements, "sync_trip_cheaper_carpool_walk_line");
                    addElements(mapElements, "sync_trip_cheaper_carpool_real_end_marker");
                }
            }
        }
        return mapElements;
    }

    /**
     * Copies every element under the tag into the list. The manager must be non-null, which
     * getCheaperCarpoolMarkers checks first.
     */
    private void addElements(List<MapElement> into, String tag) {
        ArrayList<MapElement> elements = markerManager.getElements(tag);
        if (elements != null) {
            into.addAll(elements);
        }
    }

    /**
     * Once the cheaper carpool line is confirmed, its walk line and both ends are kept in view too.
     */
    public void onCheaperCarpoolConfirmed() {
        // Nothing in this class resets the flag, so it stays set for the rest of this instance's
        // life.
        cheaperCarpoolConfirmed = true;
    }

    /**
     * Drops the pass-point batch still waiting to be committed.
     */
    public void release() {
        // Stops the delayed commit or drop. Markers already committed to passPointMarkers stay on
        // the map.
        if (tipRunnable != null) {
            handler.removeCallbacks(tipRunnable);
        }
        removeTempMarkers();
    }

    /**
     * The end's address name beside the end point, replacing the one shown before.
     */
    public void addEndAddressMarker(LatLng position, String addressName, boolean withEndMarker) {
        // withEndMarker has no effect here. Any existing label is removed, and exactly one end
        // label remains.
        removeEndAddress();
        showEndAddress(position, addressName);
    }

    public void removeCheaperCarpoolEndNames() {
        if (markerManager != null) {
            markerManager.removeGroup3("sync_trip_cheaper_carpool_end_markers_names");
        }
    }

    /**
     * Removes all four cheaper-carpool groups by tag. cheaperCarpoolConfirmed keeps its value.
     */
    public void clearCheaperCarpool() {
        removeCheaperCarpoolEndNames();
        removeCheaperCarpoolCircleCenter();
        removeCheaperCarpoolWalkLine();
        removeCheaperCarpoolRealEnd();
    }


    /**
     * Bypasses addressMarkersEnabled. A null start returns before any change, and an empty name
     * keeps any existing start label.
     */
    public void showOnTripStart(LatLng start, String name, int iconRes) {
        if (start == null) {
            return;
        }
        if (startMarker != null) {
            removeStartMarker();
        }
        if (!TextUtils.isEmpty(name)) {
            removeStartAddress();
            startAddressMarker = new AddressNameMarkerWrapper(
                    context, "sync_trip_start_address_marker", start, name);
            startAddressMarker.addToMap(markerManager);
        }
        // No applyMarkerStyle here, so this start icon keeps a z-index of zIndexOf(5), with no
        // offset, priority or tag group.
        MarkerOptions options = new MarkerOptions();
        options.position(start).anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconRes))).clickable(false).zIndex(ScreenUtil.zIndexOf(5));
        //开始点不需要进行避让
        options.avoidAnnotation(false);
        startMarker = markerManager.addMarker("sync_trip_tag_start_marker", options);
    }

    /**
     * A null end returns at once. Otherwise the previous icon is removed and, for a non-empty
     * name, the label is replaced.
     */
    public void showOnTripEnd(LatLng end, String name, int iconRes) {
        if (end == null) {
            return;
        }
        if (endMarker != null) {
            removeEndMarker();
        }
        if (!TextUtils.isEmpty(name)) {
            removeEndAddress();
            endAddressMarker = new AddressNameMarkerWrapper(
                    context, "sync_trip_end_address_marker", end, name);
            endAddressMarker.addToMap(markerManager);
        }
        //经纬度为(0,0)时不展示终点图标
        if (end.latitude == 0 && end.longitude == 0) {
            return;
        }

        // Reached only for a non-zero point. The new icon gets the style offset, unlike the start
        // icon in showOnTripStart.
        MarkerOptions options = new MarkerOptions();
        options.position(end).anchor(0.5f, 1.0f).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconRes))).clickable(false).zIndex(ScreenUtil.zIndexOf(5));
        applyMarkerStyle(options);
        endMarker = markerManager.addMarker("sync_trip_tag_end_marker", options);
    }


    /**
     * Holds only the non-null icon fields, start first, so the list has 0, 1 or 2 entries.
     */
    public ArrayList<MapElement> getStartAndEndMarkers() {
        ArrayList<MapElement> elements = new ArrayList<>();
        if (startMarker != null) {
            elements.add(startMarker);
        }
        if (endMarker != null) {
            elements.add(endMarker);
        }
        return elements;
    }

    /**
     * Holds only each label's text marker, skipping wrappers that are missing or have no text
     * marker.
     */
    public ArrayList<MapElement> getStartAndEndAddressMarkers() {
        ArrayList<MapElement> elements = new ArrayList<>();
        if (startAddressMarker != null && startAddressMarker.getTextMarker() != null) {
            elements.add(startAddressMarker.getTextMarker());
        }
        if (endAddressMarker != null && endAddressMarker.getTextMarker() != null) {
            elements.add(endAddressMarker.getTextMarker());
        }
        return elements;
    }


    /**
     * Read at the next showStartMarker or showStartAddress call. It does not hide markers already
     * drawn.
     */
    public void setAddressMarkersEnabled(boolean enabled) {
        addressMarkersEnabled = enabled;
    }

    public MapMarker getEndMarker() {
        return endMarker;
    }

    public AddressNameMarkerWrapper getEndAddressMarker(){
        return this.endAddressMarker;
    }

    // 统一的层级与气泡分组设置
    private void applyMarkerStyle(MarkerOptions options) {
        if (options == null) {
            return;
        }
        // Every styled marker gets priority 500, bubble tag type 2 and the shared tag group.
        int levels = 500;
        int z = levels;
        options.priority(z);
        options.tagEnabled(true);
        options.tagType(2);
        options.tagGroup(SCTXBubbleRelationship.getGlandTagGroup(2));
        // Adds to the z-index set before this call, so it must come after zIndex. For example,
        // zIndexOf(5) - 1 on the route-end icon ends up as zIndexOf(5) + 499.
        options.zIndex(options.getZIndex() + z);
    }

    private void applyTipStyle(MapMarker marker) {
        if (marker == null) {
            return;
        }
        // Turns on animation and sets levels to 500 through marker settings, after the marker
        // already exists.
        MarkerSettings settings = new MarkerSettings();
        settings.animating = true;
        int levels = 500;
        int z = levels;
        settings.levels = z;
        marker.setConfig(settings);
    }

}
