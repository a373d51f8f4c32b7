/*
 * Draws the pickup, drop-off, location, station and navigation node markers on the host's map and
 * keeps each in a field so later calls can move, restyle or remove it; if the constructor found no
 * map, isReady and hasMap stay false and most calls do nothing. Station markers are mapped to
 * their options in a FormStore map that the click listener reads to switch the selected carpool
 * station and redraw the route through showRoute, which also starts two countdown timers.
 * Navigation nodes are drawn at once and held in pendingAdd, and a 200 ms main-thread callback
 * either removes them or keeps them until the next batch.
 */
package com.didi.es.comp.mapmarker.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolylineWrapper;
import com.didi.common.navigation.data.NavigationNode;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.map.CompassManager;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.common.map.location.LocationManager2;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.biz.map.overlay.MapLabelOverlay;
import com.didi.es.biz.ordercreator.cartype2.CarTypesListManager;
import com.didi.es.comp.mapbubble.model.BubbleStyle;
import com.didi.es.comp.mapbubble.model.CarpoolBubbleModel;
import com.didi.es.comp.mapbubble.model.TitleBubbleModel;
import com.didi.es.comp.mapbubble.util.MapBubbleUtil;
import com.didi.es.comp.mapmarker.marker.RouteMarkerController;
import com.didi.es.comp.mapmarker.model.MarkerOptionsModel;
import com.didi.es.comp.mapmarker.presenter.MapMarkerPresenter;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.BitmapUtils;
import com.didi.es.orderAgent.model.ECarpoolInfo.ECarpoolStationInfo;
import com.didi.es.travel.timer.CountdownCallback;
import com.didi.es.travel.timer.CountdownTimer;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerViewImpl implements MapMarkerView {
    private ComponentContext host;

    private MapMarker locationMarker;
    private MapMarker fromMarker;
    private MapMarker toMarker;
    private RouteMarkerController estimateMarker;
    private MapLabelOverlay fromLabel;
    private MapLabelOverlay toLabel;

    /**
     * Null until the first station is added and set back to null by clearStations, so
     * addStationMarker creates it lazily.
     */
    private ArrayList<MapMarker> stationMarkers;
    private MapLabelOverlay carpoolLabel;
    private Map map;

    private CountdownTimer waitTimer;

    private PolylineWrapper routeLine;

    /**
     * Collects the location marker when it is first created.
     */
    private final List<MapMarker> allMarkers = new ArrayList<>();
    private final List<SensingCircleMarker> sensingCircles = new ArrayList<>();
    /**
     * Grows by one per station marker and gives each sensing circle its id, which ends up in that
     * circle's map tags; nothing in this class resets it.
     */
    private int circleCount = 0;

    /**
     * Set by startWaitTimer; the wait timer compares the current time against it before clearing
     * the circles.
     */
    private long lastRequestTime;
    private CountdownTimer routeTimer;
    /**
     * Created on the first showNavigationNodes call and kept afterwards, so each later call
     * cancels this same posted instance before re-posting it.
     */
    private Runnable pendingRunnable = null;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Navigation node markers of the batch now on screen; flushPendingRemoval removes them when
     * the next batch is settled.
     */
    private final List<MapMarker> markersToRemove = new ArrayList<>();
    /**
     * Navigation node markers already added to the map but not yet settled; holds a null entry
     * whenever createIconMarker could not draw.
     */
    private final List<MapMarker> pendingAdd = new ArrayList<>();
    /**
     * Read when the delayed callback runs: true drops the newest batch, false keeps it and drops
     * the previous one.
     */
    private volatile boolean batchMode = false;

    /**
     * host and map are assigned only when the host, its map view and its map are all present;
     * otherwise both stay null and isReady is false for the object's whole lifetime.
     */
    public MapMarkerViewImpl(ComponentContext host) {
        if (host != null && host.getMapView() != null && host.getMapView().getMap() != null) {
            map = host.getMapView().getMap();
            this.host = host;
        }
    }

    public void attachPresenter(MapMarkerPresenter presenter) {

    }

    public MapMarker getFromMarker() {
        return fromMarker;
    }

    @Override
    public void showRoute(LatLng start, LatLng end) {
        // Removing the old line and carpool label first keeps at most one route on the map.
        clearRoute();
        final ECarpoolStationInfo carpoolStationInfo = FormStore.getInstance().getCarpoolStationInfo();
        // With a carpool station selected, the from marker jumps to start, a 17 s timer for
        // clearing sensing circles and a 1 s timer for the route event start, and the station's
        // name label is placed at the station.
        if (carpoolStationInfo != null) {
            moveFromMarker(start);
            startWaitTimer(17 * 1000);
            startRouteTimer(1 * 1000);
            BaseEventPublisher.getPublisher().publish("event_on_from_carpool_current_stataion_ready");

            if (carpoolLabel == null) {
                carpoolLabel = new MapLabelOverlay(host.context, map);
            }
            carpoolLabel.setName(carpoolStationInfo.getName());
            carpoolLabel.setPosition(carpoolStationInfo.getLat(), carpoolStationInfo.getLng());

            // A walk distance above 1000 returns before drawRoute, so the label shows but no line;
            // at exactly 1000 the line is still drawn.
            if (carpoolStationInfo.getWalkDistance() > 1000) {
                return;
            }

        }
        drawRoute(start, end);
    }

    /**
     * Draws a straight two-point line from end to start, width 2 and opaque blue; a null point
     * draws nothing, and routeLine stays null because showRoute cleared it first.
     */
    private void drawRoute(LatLng start, LatLng end) {
        if (null == start || null == end) return;
        LineOptions lineOptions = new LineOptions();
        lineOptions.setWidth(2);
        lineOptions.setColor(0xFF0000FF);
        ArrayList<LatLng> latlngs = new ArrayList<>();
        latlngs.add(end);
        latlngs.add(start);
        lineOptions.setPoints(latlngs);
        routeLine = map.addLine(lineOptions);
    }

    @Override
    public void clearRoute() {
        if (routeLine != null) {
            map.remove(routeLine);
            routeLine = null;
        }
        if (carpoolLabel != null) {
            carpoolLabel.remove();
            carpoolLabel = null;
        }
    }

    /**
     * Creates the from marker on first use with a bottom-centre anchor (0.5, 1) and z-index 1,
     * written into the model before createMarker reads them; after that only the flat flag,
     * position and icon change, and the anchor stays as created.
     */
    public void setFromMarker(final MarkerOptionsModel mapMarkerOptionsModel) {
        if (!isReady()) return;

        if (hasMap(mapMarkerOptionsModel)) {
            if (fromMarker == null) {
                mapMarkerOptionsModel.setAnchorU(0.5f);
                mapMarkerOptionsModel.setAnchorV(1);
                mapMarkerOptionsModel.setAnchorY(1);
                fromMarker = createMarker(mapMarkerOptionsModel);
            } else {
                fromMarker.setFlat(mapMarkerOptionsModel.isVisible());
                fromMarker.setPosition(mapMarkerOptionsModel.getPosition());
                // A bitmap icon wins over a resource id; with neither (priority 0 or less) the
                // current icon is kept.
                if (mapMarkerOptionsModel.getIcon() != null) {
                    fromMarker.setIcon(host.context, BitmapDescriptorFactory.fromBitmap(mapMarkerOptionsModel.getIcon()));
                } else if (mapMarkerOptionsModel.getPriority() > 0) {
                    fromMarker.setIcon(host.context, BitmapDescriptorFactory.fromResource(host.context, mapMarkerOptionsModel.getPriority()));
                }
            }
        }
    }

    /**
     * Lets showRoute move an existing from marker without touching its icon; does nothing if no
     * from marker was created yet.
     */
    private void moveFromMarker(LatLng target) {
        if (!isReady()) return;
        if (fromMarker != null) {
            fromMarker.setPosition(target);
        }
    }

    /**
     * Same create-or-update steps as setFromMarker, applied to the to marker.
     */
    public void setToMarker(final MarkerOptionsModel mapMarkerOptionsModel) {
        if (!isReady()) return;

        if (hasMap(mapMarkerOptionsModel)) {

            if (toMarker == null) {
                mapMarkerOptionsModel.setAnchorU(0.5f);
                mapMarkerOptionsModel.setAnchorV(1);
                mapMarkerOptionsModel.setAnchorY(1);
                toMarker = createMarker(mapMarkerOptionsModel);
            } else {
                toMarker.setFlat(mapMarkerOptionsModel.isVisible());
                toMarker.setPosition(mapMarkerOptionsModel.getPosition());
                if (mapMarkerOptionsModel.getIcon() != null) {
                    toMarker.setIcon(host.context, BitmapDescriptorFactory.fromBitmap(mapMarkerOptionsModel.getIcon()));
                } else if (mapMarkerOptionsModel.getPriority() > 0) {
                    toMarker.setIcon(host.context, BitmapDescriptorFactory.fromResource(host.context, mapMarkerOptionsModel.getPriority()));
                }
            }
        }
    }

    /**
     * The route marker controller is created once and reused; each call moves it and shows the
     * model's tag as its description.
     */
    public void setEstimateMarker(MarkerOptionsModel mapMarkerOptionsModel) {
        if (null == mapMarkerOptionsModel) return;
        if (estimateMarker == null) {
            estimateMarker = new RouteMarkerController(map);
        }
        estimateMarker.setPosition(mapMarkerOptionsModel.getPosition());
        estimateMarker.showDescription(mapMarkerOptionsModel.getTag());
    }

    /**
     * Name and visibility are set only when the label is first created; later calls move it but
     * keep the first name. The model and its position must be non-null.
     */
    public void setFromLabel(final MarkerOptionsModel mapMarkerOptionsModel) {
        if (!isReady()) return;
        if (null == fromLabel) {
            fromLabel = new MapLabelOverlay(host.context, map);
            fromLabel.setName(mapMarkerOptionsModel.getName());
            fromLabel.setVisible(mapMarkerOptionsModel.isVisible());
            fromLabel.setPosition(mapMarkerOptionsModel.getPosition().latitude, mapMarkerOptionsModel.getPosition().longitude);
        } else {
            fromLabel.setPosition(mapMarkerOptionsModel.getPosition().latitude, mapMarkerOptionsModel.getPosition().longitude);
        }
    }

    /**
     * Unlike the from label, the to label is removed and rebuilt on every call, so name and
     * visibility always follow the latest model.
     */
    public void setToLabel(final MarkerOptionsModel mapMarkerOptionsModel) {
        if (!isReady()) return;
        if (null != toLabel) {
            toLabel.remove();
            toLabel = null;
        }
        toLabel = new MapLabelOverlay(host.context, map);
        toLabel.setName(mapMarkerOptionsModel.getName());
        toLabel.setVisible(mapMarkerOptionsModel.isVisible());
        toLabel.setPosition(mapMarkerOptionsModel.getPosition().latitude, mapMarkerOptionsModel.getPosition().longitude);
    }

    @Override
    public void addStationMarker(final MarkerOptionsModel mapMarkerOptionsModel) {
        if (!isReady()) return;

        if (hasMap(mapMarkerOptionsModel)) {
            if (stationMarkers == null) {
                stationMarkers = new ArrayList<>();
            }
            final MapMarker marker = createMarker(mapMarkerOptionsModel);
            addSensingCircle(mapMarkerOptionsModel, R.color.sensing_circle, circleCount++);

            // The shared map is keyed by marker object, so a newly created marker gets its own
            // entry pointing at this model.
            java.util.Map<MapMarker, MarkerOptionsModel> markerMap = FormStore.getInstance().getMarkerOptionsMap();
            if (!markerMap.containsKey(marker)) {
                markerMap.put(marker, mapMarkerOptionsModel);
            }

            // Every path of this listener returns false.
            marker.setOnMarkerClickListener(new Map.MarkerClickListener() {
                @Override
                public boolean onMarkerClick(MapMarker marker) {
                    final java.util.Map<MapMarker, MarkerOptionsModel> markerMap = FormStore.getInstance().getMarkerOptionsMap();
                    // No switch happens when the clicked marker has no model, the model has no
                    // station info, or the station's poiId equals that of the station already
                    // selected.
                    if (markerMap != null && markerMap.size() > 0) {
                        MarkerOptionsModel markerOption = markerMap.get(marker);
                        if (null == markerOption) {
                            return false;
                        }
                        ECarpoolStationInfo nearPermitStop = markerOption.getStationInfo();
                        if (null == nearPermitStop) {
                            return false;
                        }
                        ECarpoolStationInfo selectedStation = FormStore.getInstance().getCarpoolStationInfo();
                        if (selectedStation != null && nearPermitStop.getPoiId().equals(selectedStation.getPoiId())) {
                            return false;
                        }

                        // Selecting a station also sets carpool type code 1 and person count 1.
                        FormStore.getInstance().setCarpoolStationInfo(nearPermitStop);
                        FormStore.getInstance().setCarpoolTypeCode(1);
                        FormStore.getInstance().setPersonCount(1);

                        // The new from address takes the station's coordinates and name but keeps
                        // the old address's poiId when an old address exists.
                        Address newAddress = new Address();
                        newAddress.setLat(nearPermitStop.getLat());
                        newAddress.setLng(nearPermitStop.getLng());
                        final Address oldAddress = FormStore.getInstance().getFromAddress();
                        if (oldAddress != null) {
                            newAddress.setPoiId(oldAddress.getPoiId());
                        }
                        newAddress.setDisplayname(nearPermitStop.getName());
                        newAddress.setCityId(LocationHelper.getCityId());
                        newAddress.setAddress(nearPermitStop.getName());

                        showFromAddressBubble();

                        BaseEventPublisher.getPublisher().publish("event_map_on_from_addr_changed", newAddress);

                        // After the address change is published, select mode 2 is set and
                        // showRoute draws from the station to the current location, which restarts
                        // the timers and the station label.
                        CarTypesListManager.setSelectMode(2);

                        LatLng from = new LatLng(nearPermitStop.getLat(), nearPermitStop.getLng());
                        showRoute(from, LocationManager2.getInstance().getCurrentLatLng());
                    }

                    return false;
                }
            });
            if (!stationMarkers.contains(marker)) {
                stationMarkers.add(marker);
            }
        }
    }

    /**
     * Publishes a from-marker model and a bubble model only in combo-estimate mode with a selected
     * carpool station; the local CarpoolBubbleModel only supplies the tag string used as the
     * marker title, and priority carries the green drawable id.
     */
    private void showFromAddressBubble() {
        CarpoolBubbleModel bubbleModel = new CarpoolBubbleModel();
        bubbleModel.setClickable(true);
        bubbleModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
        MarkerOptionsModel markerModel = new MarkerOptionsModel();
        markerModel.setMarkerType(MarkerOptionsModel.MarkerType.FROM);
        markerModel.setTitle(bubbleModel.getBubbleStyle().getTagStr());
        markerModel.setPriority(R.drawable.map_icon_green);
        if (CommonUtil2.isComboEstimate()) {
            ECarpoolStationInfo fromCarpoolStation = FormStore.getInstance().getCarpoolStationInfo();
            if (fromCarpoolStation != null) {
                markerModel.setPosition(new LatLng(fromCarpoolStation.getLat(), fromCarpoolStation.getLng()));
                TitleBubbleModel bubbleViewModel = new TitleBubbleModel();
                bubbleViewModel.setBubbleStyle(BubbleStyle.FROM_ADDRESS_BUBBLE_VIEW);
                bubbleViewModel.setClickable(false);
                BaseEventPublisher.getPublisher().publish("event_show_map_marker", markerModel);
                BaseEventPublisher.getPublisher().publish("event_show_map_bubble", bubbleViewModel);
            }
        }
    }

    /**
     * Returns at once when no circles exist, in which case the two timers are left as they are;
     * otherwise hides every circle, empties the list and cancels both timers.
     */
    @Override
    public void clearSensingCircles() {
        if (sensingCircles.size() <= 0) {
            return;
        }
        for (SensingCircleMarker sensingCircle : sensingCircles) {
            sensingCircle.hide();
        }
        sensingCircles.clear();

        if (waitTimer != null) {
            waitTimer.cancel();
            waitTimer = null;
        }

        if (routeTimer != null) {
            routeTimer.cancel();
            routeTimer = null;
        }
    }

    /**
     * Draws a circle only for models with station info, centred on the station's coordinates
     * rather than the marker's position; markerId feeds the circle tags.
     */
    private void addSensingCircle(MarkerOptionsModel mapMarkerOptionsModel, int resId, int markerId) {

        ECarpoolStationInfo carpoolInfo = mapMarkerOptionsModel.getStationInfo();
        if (carpoolInfo == null) return;
        SensingCircleMarker sensingCircle = new SensingCircleMarker(host.context, map, markerId);
        sensingCircle.createLayers(resId);
        sensingCircle.showAt(new LatLng(carpoolInfo.getLat(), carpoolInfo.getLng()));
        sensingCircles.add(sensingCircle);
    }

    /**
     * Runs only in combo-estimate mode and cancels a running timer first; the mode is checked
     * again at finish, so leaving the mode within the delay means no event is published.
     */
    private void startRouteTimer(int delay) {
        if (!CommonUtil2.isComboEstimate()) return;
        if (routeTimer != null && routeTimer.isRunning()) {
            routeTimer.cancel();
        }

        (routeTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onFinish() {
                if (CommonUtil2.isComboEstimate()) {
                    BaseEventPublisher.getPublisher().publish("event_show_route");
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }
        }, delay)).start();
    }

    /**
     * lastRequestTime is reset on each start and a running timer is cancelled, so with repeated
     * showRoute calls only the latest window can clear the circles.
     */
    private void startWaitTimer(final int delay) {
        lastRequestTime = System.currentTimeMillis();
        if (waitTimer != null && waitTimer.isRunning()) {
            waitTimer.cancel();
        }
        (waitTimer = new CountdownTimer(new CountdownCallback() {
            @Override
            public void onFinish() {
                // Clears only when the time since the latest start is strictly greater than delay;
                // with delay 17000, a finish measured at 17000 ms or less keeps the circles.
                if (System.currentTimeMillis() - lastRequestTime > delay) {
                    clearSensingCircles();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }
        }, delay)).start();
    }

    /**
     * The icon is the model's bitmap, else its priority used as a drawable id when positive, else
     * none is set; anchorY becomes the z-index, isVisible the flat flag, and the marker is tagged
     * with the model's title.
     */
    private MapMarker createMarker(final MarkerOptionsModel mapMarkerOptionsModel) {
        MarkerOptions options = new MarkerOptions();
        options.position(mapMarkerOptionsModel.getPosition());
        if (mapMarkerOptionsModel.getIcon() == null) {
            if (mapMarkerOptionsModel.getPriority() > 0) {
                options.icon(BitmapDescriptorFactory.fromResource(host.context, mapMarkerOptionsModel.getPriority()));
            }
        } else {
            options.icon(BitmapDescriptorFactory.fromBitmap(mapMarkerOptionsModel.getIcon()));
        }
        options.anchor(mapMarkerOptionsModel.getAnchorU(), mapMarkerOptionsModel.getAnchorV());
        options.zIndex(mapMarkerOptionsModel.getAnchorY());
        options.flat(mapMarkerOptionsModel.isVisible());
        MapMarker marker = map.addMarkerWithTag(mapMarkerOptionsModel.getTitle(), options);
        return marker;
    }

    @Override
    public void showLocation(LatLng latLng) {

        if (!isReady()) return;
        // A latitude or longitude of exactly 0 is treated as no location and ignored.
        if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) return;
        if (locationMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            // z-index -1000 keeps the location marker below other markers; anchor and z-index are
            // applied again on every call.
            options.zIndex(-1000);
            options.icon(BitmapDescriptorFactory.fromResource(host.context, R.drawable.compass));
            locationMarker = map.addMarker(options);
            allMarkers.add(locationMarker);

        } else {
            locationMarker.setPosition(latLng);
        }
        locationMarker.setAnchor(0.5f, 0.5f);
        locationMarker.setZIndex(-1000);
        // Registers the rotation listener on every call so the compass keeps turning the marker;
        // clearLocation unregisters it.
        CompassManager.getInstance().register(cameraListener);
    }

    /**
     * Looks up the marker carrying this tag and removes it from the map; an empty tag, a missing
     * map or an unknown tag does nothing.
     */
    public void showBubble(String tag) {
        if (!TextUtils.isEmpty(tag) && map != null) {
            final MapMarker marker = MapBubbleUtil.getMarkerByTag(tag, map);
            if (marker == null) return;
            map.remove(marker);
        }
    }

    /**
     * FROM and FROM_ADDR_NAME share one branch that removes both marker and label, and TO and
     * TO_ADDR_NAME likewise; the estimate marker is only hidden and kept for reuse, and any other
     * type does nothing.
     */
    public void clearMarkers(MarkerOptionsModel.MarkerType markerType) {
        if (map == null) return;
        switch (markerType) {

            case FROM:
            case FROM_ADDR_NAME:
                if (fromMarker != null) {
                    map.remove(fromMarker);
                    fromMarker = null;
                }
                if (fromLabel != null) {
                    fromLabel.remove();
                    fromLabel = null;
                }
                break;

            case TO:
            case TO_ADDR_NAME:
                if (toMarker != null) {
                    map.remove(toMarker);
                    toMarker = null;
                }
                if (toLabel != null) {
                    toLabel.remove();
                    toLabel = null;
                }
                break;
            case ESTIMATE_INFO:
                if (estimateMarker != null) {
                    estimateMarker.hide();
                }
                break;
        }
    }

    @Override
    public void clearAll() {
        if (map == null)
            return;
        if (fromMarker != null) {
            map.remove(fromMarker);
            fromMarker = null;
        }
        if (toMarker != null) {
            map.remove(toMarker);
            toMarker = null;
        }

        if (fromLabel != null) {
            fromLabel.remove();
            fromLabel = null;
        }
        if (toLabel != null) {
            toLabel.remove();
            toLabel = null;
        }

        clearStations();
        if (estimateMarker != null) {
            estimateMarker.hide();
        }
    }

    @Override
    public void clearLocation() {
        if (map == null)
            return;
        CompassManager.getInstance().unregister();
        if (locationMarker != null) {
            map.remove(locationMarker);
            locationMarker = null;
        }
    }

    @Override
    public void clearStations() {

        if (map == null)
            return;

        // The list is dropped after removal, so addStationMarker builds a new one; sensing circles
        // are cleared even when there were no stations.
        if (null != stationMarkers && stationMarkers.size() > 0) {

            for (MapMarker marker : stationMarkers) {
                map.remove(marker);
            }
            stationMarkers = null;
        }

        clearSensingCircles();
    }

    /**
     * hasMap checks only the map and the model, while isReady also needs the host and its context;
     * the marker setters check both.
     */
    private boolean hasMap(MarkerOptionsModel mapMarkerOptionsModel) {
        return map != null && mapMarkerOptionsModel != null;
    }

    private boolean isReady() {
        return this.host != null && this.host.context != null && map != null;
    }

    /**
     * Node markers are collected first and swapped with the shown ones after a short delay.
     */
    @Override
    public synchronized void showNavigationNodes(List<NavigationNode> nodes) {
        // A null list returns before the callback is touched, so a batch that is already waiting
        // still settles as scheduled.
        if (nodes == null) return;

        // A new batch arriving before the 200 ms callback runs cancels it and removes the earlier,
        // unsettled markers from the map, so only the newest batch is left to settle.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            flushPending();
        }

        for (NavigationNode node : nodes) {
            if (node == null) continue;

            // Type 0 gets the green node icon and type 1 the orange one; any other type gets no
            // marker.
            int iconType = node.getType();
            int markerresId = -1;

            if (iconType == 0) {
                markerresId = R.drawable.sync_trip_common_icon_map_node_green;
            } else if (iconType == 1) {
                markerresId = R.drawable.sync_trip_map_nav_orange;
            }

            if (markerresId != -1) {
                // The marker is on the map right away; queueing only decides when it is removed.
                MapMarker marker = createIconMarker(new LatLng(node.getLatitude(), node.getLongitude()), markerresId);
                queueMarker(marker);
            }
        }

        if (pendingRunnable == null) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (batchMode) {
                        flushPending();
                    } else {
                        flushPendingRemoval();
                    }
                }
            };
        }

        // Runs on the main looper; with two calls 100 ms apart, the second call removes the first
        // batch, and only the second batch is settled 200 ms after it arrived.
        handler.postDelayed(pendingRunnable, 200);
    }

    private synchronized void queueMarker(MapMarker marker) {
        pendingAdd.add(marker);
    }

    /**
     * Removes the batch shown before, then moves the current batch into markersToRemove, so it
     * stays on screen until the next settlement or a removePendingMarkers call.
     */
    private synchronized void flushPendingRemoval() {
        removePendingMarkers();
        markersToRemove.addAll(pendingAdd);
        pendingAdd.clear();
    }

    /**
     * The callback reads this when it runs, not when it was posted.
     */
    public void setBatchMode(boolean enabled) {
        batchMode = enabled;
    }

    /**
     * Removes every marker held in markersToRemove from the map and empties the list; null entries
     * are skipped.
     */
    @Override
    public void removePendingMarkers() {
        if (markersToRemove == null || markersToRemove.size() == 0) {
            return;
        }

        for (MapMarker marker : markersToRemove) {
            if (marker != null && map != null) map.remove(marker);
        }

        markersToRemove.clear();
    }

    /**
     * Returns null without drawing when the map, the context or the position is missing; otherwise
     * scales the resource bitmap through BitmapUtils and adds a flat, centre-anchored marker.
     */
    private MapMarker createIconMarker(LatLng pos, int markerresId) {
        if (map == null || host.context == null || pos == null) return null;
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(host.context, markerresId);
        Bitmap b = BitmapUtils.scale(host.context, descriptor.getBitmap());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(pos);
        markerOptions.flat(true);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(b));

        return map.addMarker(markerOptions);

    }

    /**
     * Removes every marker still in pendingAdd from the map and clears the list, discarding a
     * batch that has not been settled yet.
     */
    @Override
    public synchronized void flushPending() {
        if (pendingAdd == null || pendingAdd.size() <= 0) return;

        for (MapMarker marker : pendingAdd) {
            if (marker != null && map != null) map.remove(marker);
        }

        pendingAdd.clear();
    }

    /**
     * Turns the location marker to the compass rotation; with no location marker the callback does
     * nothing.
     */
    com.didi.es.biz.common.map.CompassManager.CompassListener cameraListener = new CompassManager.CompassListener() {
        @Override
        public void onRotationChanged(float rotation) {
            if (locationMarker != null) {
                locationMarker.setRotation(rotation);
            }
        }
    };

    /**
     * The cast expects a MapMarkerPresenter; attachPresenter keeps no reference to it.
     */
    @Override
    public void setPresenter(IPresenter iPresenter) {
        attachPresenter((MapMarkerPresenter) iPresenter);
    }

    /**
     * Returns null because everything is drawn on the host's map rather than in a view of its own.
     */
    @Override
    public View getView() {
        return null;
    }
}
