/*
 * Draws and keeps a start (pickup) marker, an end (destination) marker and way point markers on a
 * MapView, plus optional text bubbles and collision label markers for the two ends. create and
 * update take a StartEndMarkerModel, store it in the shared points field, draw the way points from
 * it and then place the start and end markers. The set, move and show methods change single
 * markers later and write each new POI back into points, so refresh can redraw from it. Collision
 * markers are added to a CollisionGroup2 passed in by the caller, which is remembered so destroy
 * can remove it. getInfoWindowPadding turns marker screen positions and sizes into map padding.
 */
package com.didi.map.flow.component.endpoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.util.CollectionUtils;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding2;
import com.didi.common.map.model.collision.CollisionGroup2;
import com.didi.common.map.model.collision.CollisionIcon;
import com.didi.common.map.model.collision.CollisionMarker;
import com.didi.common.map.model.collision.CollisionOption;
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

/**
 * 起终点图标（上车点、目的地图标）
 */
public class EndpointComponent implements IComponent<StartEndMarkerModel> {
    /**
     * Group the collision markers were added to; set by either show*CollisionMarker call or
     * setCollisionCallback, and removed and nulled only in destroy.
     */
    private CollisionGroup2 collisionCallback = null;
    private MapMarker startMarker;//起点标
    private MapMarker endMarker;//终点标

    private MapView mapView;//地图
    /**
     * Bubbles built by createWindows from points; they stay null until then and are removed by
     * clearWindows, clearAll or the end/start remove methods.
     */
    private MarkerWidget startWindow;//起点的气泡控件
    private MarkerWidget endWindow;//终点的气泡控件

    /**
     * 避让的marker
     */
    private CollisionMarker startCollisionMarker;
    /**
     * Created on the first show*CollisionMarker call and reused on later ones.
     * clearCollisionMarkers only hides them, while removeCollisionMarkers and clearAll null them
     * so the next show builds a new one.
     */
    private CollisionMarker endCollisionMarker;
    /**
     * Filled only by drawWayPoints in the same order as the model's way point pairs, and emptied
     * by clearWayPoints.
     */
    private ArrayList<MapMarker> wayPointMarkers  = new ArrayList<>();
    /**
     * 途经点气泡
     */
    private ArrayList<MarkerWidget> wayPointWindows  = new ArrayList<>();

    /**
     * 地图上操作的点位
     */
    private StartEndMarkerModel points = new StartEndMarkerModel();

    /**
     * create and update check mapView for null, but the set*Poi, show* and window methods call it
     * without a check, so a component built with null can only be created, updated or cleared.
     */
    public EndpointComponent(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 获取起点marker，包括（起点marker和避让marker）
     * @return
     */
    public List<MapElement> getStartMarkers() {
        // A new list each call, with the start marker first and its collision marker second; it is
        // empty when neither has been drawn.
        List<MapElement> out = new ArrayList<>();
        if (null != startMarker) {
            out.add(startMarker);
        }

        if (null != startCollisionMarker) {
            out.add(startCollisionMarker);
        }
        return out;
    }

    /**
     * 获取终点marker，包括（终点marker和避让marker）
     * @return
     */
    public List<MapElement> getEndMarkers() {
        // Same order as getStartMarkers: end marker first, then its collision marker, each only
        // when non-null.
        List<MapElement> out = new ArrayList<>();
        if (null != endMarker) {
            out.add(endMarker);
        }

        if (null != endCollisionMarker) {
            out.add(endCollisionMarker);
        }
        return out;
    }

    /**
     * 显示起、终、多停点图标
     */
    @Override
    public boolean create(StartEndMarkerModel data) {
        // Returns false with nothing changed when either the map view or the model is null.
        if (null != mapView && null != data) {
            // Clearing first nulls startMarker and endMarker, so the setters below take their
            // add-new-marker branch instead of updating old ones.
            clearAll();// 绘制新的marker的时候先清除原来的
            // points must be set before drawWayPoints, which reads its way point pairs from this
            // field and not from the argument.
            points = data;
            //绘制多停点
            drawWayPoints();
            // With customIcons the model supplies both icon ids; otherwise the built-in start and
            // end pin drawables are used and the model's ids are ignored.
            if (data.customIcons) {
                setStartPoiWithCollision(data.startPoi, data.startIconRes);
                setEndPoiWithCollision(data.endPoi, data.endIconRes);
            } else {
                setStartPoiWithCollision(data.startPoi, R.drawable.map_icon_start_pin);
                setEndPoiWithCollision(data.endPoi, R.drawable.map_icon_end_pin);
            }
            return true;
        }
        return false;
    }

    /**
     * 更新marker
     * @param data marker
     */
    @Override
    public void update(StartEndMarkerModel data) {
        // Unlike create, only way points are cleared; existing start and end markers are kept and
        // moved or re-iconed in place by the setters.
        if (null != mapView && null != data) {
            clearWayPoints();// 绘制新的多停点的时候先清除原来的
            // points is replaced before the setters run, so their icon and position comparison
            // reads the new model's fields rather than the previous model's.
            points = data;
            //绘制多停点
            drawWayPoints();

            setStartPoiWithCollision(data.startPoi, data.customIcons ? data.startIconRes : R.drawable.map_icon_start_pin);
            setEndPoiWithCollision(data.endPoi, data.customIcons ? data.endIconRes : R.drawable.map_icon_end_pin);
        }
    }

    /**
     * 清除起点、终点
     */
    @Override
    public void destroy() {
        // clearAll leaves collisionCallback in place, so the group is removed separately here;
        // points is kept, so a later refresh can draw the same data again.
        clearAll();

        // 移除避让回调
        if (null != collisionCallback) {
            collisionCallback.remove();
            collisionCallback = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getId() {
        return "START_END_ALL_MARKERS_ID";
    }

    // =============== 以下为接入层方法 ====================

    public void moveStartPoi(RpcPoiBaseInfo poi) {
        // Only the position changes: the icon stays, the collision marker is not moved, and when
        // no start marker exists the POI is just recorded for later drawing.
        if (null == poi) return;
        LatLng latLng = new LatLng(poi.lat, poi.lng);

        if (startMarker != null) {
            startMarker.setPosition(latLng);
        }

        points.startPoi = poi;
    }

    /**
     * 绘制上车点的marker
     */
    public void setStartPoi(RpcPoiBaseInfo poi, int iconId) {
        // A POI without a display name is ignored, so nothing is drawn and points keeps its
        // previous start.
        if (null == poi || TextUtils.isEmpty(poi.displayname)) return;
        LatLng latLng = new LatLng(poi.lat, poi.lng);

        // An existing marker is moved and re-iconed in place rather than recreated, so listeners
        // and info windows set on it stay attached.
        if (startMarker != null && points != null) {
            if (!(points.startIconRes == iconId && latLng.equals(points.startPoi))) {
                startMarker.setPosition(latLng);
                startMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromResource(mapView.getContext(), iconId));
            }
        } else {
            // This branch is reached when startMarker is null, or when points is null, in which
            // case the stale marker is removed before a new one is added.
            if (startMarker != null) {
                mapView.getMap().remove(startMarker);
            }
            // Start markers use level 16 and end markers 14 when calling DimenUtils.getZIndex, so
            // the two ends get different z-indexes.
            MarkerOptions options = createMarkerOptions(mapView.getContext(), latLng, iconId, DimenUtils.getZIndex(16));
            startMarker = mapView.getMap().addMarker(options);
        }

        points.startPoi = poi;
        points.startIconRes = iconId;
    }

    public void showStartMarker() {
        if (startMarker != null) {
            startMarker.setVisible(true);
        }
    }

    public void hideStartMarker() {
        if (startMarker != null) {
            startMarker.setVisible(false);
        }
    }

    /**
     * 绘制目的地的marker
     */
    public boolean setEndPoi(RpcPoiBaseInfo poi, int iconId) {
        // Returns false for a null POI or one without a display name, leaving the end marker and
        // points as they were; true otherwise.
        if (null == poi || TextUtils.isEmpty(poi.displayname)) return false;
        LatLng latLng = new LatLng(poi.lat, poi.lng);
        if (endMarker != null && points != null) {
            if (!(points.endIconRes == iconId && latLng.equals(points.endPoi))) {
                endMarker.setPosition(latLng);
                endMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromResource(mapView.getContext(), iconId));
            }
        } else {
            if (endMarker != null) {
                mapView.getMap().remove(endMarker);
            }
            // Built through createMarkerOptions, so the new marker is visible, non-draggable and
            // anchored at the bottom centre of its icon.
            MarkerOptions options = createMarkerOptions(mapView.getContext(), latLng, iconId, DimenUtils.getZIndex(14));
            endMarker = mapView.getMap().addMarker(options);
        }

        points.endPoi = poi;
        points.endIconRes = iconId;
        return true;
    }

    /**
     * Position-only counterpart of setEndPoi: no icon change, no collision marker move, and no
     * marker is created if none exists.
     */
    public void moveEndPoi(RpcPoiBaseInfo poi) {
        if (null == poi) return;
        LatLng latLng = new LatLng(poi.lat, poi.lng);

        if (endMarker != null) {
            endMarker.setPosition(latLng);
        }
        points.endPoi = poi;
    }

    /**
     * Same as setStartPoi, but the icon is decoded from the resource into a Bitmap, and the start
     * collision marker, when present, is moved along so its label stays with the pin.
     */
    public void setStartPoiWithCollision(RpcPoiBaseInfo poi, int iconId) {
        if (null == poi || TextUtils.isEmpty(poi.displayname)) return;
        LatLng latLng = new LatLng(poi.lat, poi.lng);

        if (startMarker != null && points != null) {
            if (!(points.startIconRes == iconId && latLng.equals(points.startPoi))) {
                startMarker.setPosition(latLng);
                // The update branch decodes the icon the same way createMarkerOptions does, so
                // updated and newly created markers are built from the same bitmap source.
                startMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mapView.getContext().getResources(), iconId)));
            }
        } else {
            if (startMarker != null) {
                mapView.getMap().remove(startMarker);
            }
            MarkerOptions options = createMarkerOptions(mapView.getContext(), latLng, iconId, DimenUtils.getZIndex(16));
            startMarker = mapView.getMap().addMarker(options);
        }

        // The collision marker is moved even when the marker itself was left unchanged, keeping
        // both at the same LatLng.
        if (startCollisionMarker != null) {
            startCollisionMarker.setPosition(latLng);
        }

        points.startPoi = poi;
        points.startIconRes = iconId;
    }

    /**
     * Moves the start marker and its collision marker together; either may be null and is then
     * skipped, but points is always updated.
     */
    public void moveStartPoiWithCollision(RpcPoiBaseInfo poi) {
        if (null == poi) return;
        LatLng latLng = new LatLng(poi.lat, poi.lng);

        if (startMarker != null) {
            startMarker.setPosition(latLng);
        }

        if (startCollisionMarker != null) {
            startCollisionMarker.setPosition(latLng);
        }

        points.startPoi = poi;
    }

    /**
     * End counterpart of setStartPoiWithCollision; it returns false only when the POI is null or
     * has no display name.
     */
    public boolean setEndPoiWithCollision(RpcPoiBaseInfo poi, int iconId) {
        if (null == poi || TextUtils.isEmpty(poi.displayname)) return false;
        LatLng latLng = new LatLng(poi.lat, poi.lng);

        if (endMarker != null && points != null) {
            if (!(points.endIconRes == iconId && latLng.equals(points.endPoi))) {
                endMarker.setPosition(latLng);
                endMarker.setIcon(mapView.getContext(), BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mapView.getContext().getResources(), iconId)));
            }
        } else {
            if (endMarker != null) {
                mapView.getMap().remove(endMarker);
            }
            MarkerOptions options =  createMarkerOptions(mapView.getContext(), latLng, iconId, DimenUtils.getZIndex(14));
            endMarker = mapView.getMap().addMarker(options);
        }

        if (endCollisionMarker != null) {
            endCollisionMarker.setPosition(latLng);
        }

        points.endPoi = poi;
        points.endIconRes = iconId;
        return true;
    }

    /**
     * Moves the end marker and its collision label together and records the POI, creating nothing
     * when they are absent.
     */
    public void moveEndPoiWithCollision(RpcPoiBaseInfo poi) {
        if (null == poi) return;
        LatLng latLng = new LatLng(poi.lat, poi.lng);

        if (endMarker != null) {
            endMarker.setPosition(latLng);
        }

        if (endCollisionMarker != null) {
            endCollisionMarker.setPosition(latLng);
        }
        points.endPoi = poi;
    }

    /**
     * Returns false, changing nothing, unless the start marker, view, map view and map all exist.
     */
    public boolean showStartInfoWindow(View infoWindow, Map.MarkerStateListener listener) {
        if (startMarker != null && infoWindow != null && mapView != null && mapView.getMap() != null) {
            // The adapter captures this one view, so every later info window request on the start
            // marker shows the same view object until another adapter is set.
            Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
                @Override
                public View[] getInfoWindow(MapMarker marker, Map.InfoWindowAdapter.Position type) {
                    return new View[]{infoWindow};
                }
                @Override
                public View getInfoContents(MapMarker marker, Map.InfoWindowAdapter.Position type) {
                    return null;
                }
            };

            startMarker.setInfoWindowAdapter(infoWindowAdapter, mapView.getMap());
            startMarker.getInfoWindow();
            return true;
        }
        return false;
    }

    /**
     * Builds a collision label for the start marker from a snapshot of the given view; returns
     * false when any required object is missing or the snapshot fails.
     */
    public boolean showStartCollisionMarker(View infoWindow, CollisionGroup2 collisionGroup, CollisionMarker.CollisionListener collisionListener) {
        if (startMarker != null && infoWindow != null && mapView != null && mapView.getMap() != null) {
            // The group is stored before the bitmap capture, so it is remembered for destroy even
            // when this call then returns false.
            setCollisionCallback(collisionGroup);

            Bitmap startBitMap = null;
            // The label is a bitmap taken now, so later changes to the view appear only after this
            // method is called again.
            startBitMap = MapUtils.captureViewBitmap(infoWindow);
            if (startBitMap == null) return false;
            CollisionIcon collisionIcon = new CollisionIcon(BitmapDescriptorFactory.fromBitmap(startBitMap), 0.5f, 1.5f);

            // Priority, type and z-index are set only on first creation; a reused marker keeps its
            // original ones and stays in the group it was first added to, even if a different
            // group is passed in.
            if (startCollisionMarker == null) {
                CollisionOption collisionOption = new CollisionOption(startMarker.getPosition());
                collisionOption.setPriority(32766);
                collisionOption.setType(101);
                collisionOption.setZIndex(DimenUtils.getZIndex(15));
                collisionOption.getIcons().add(collisionIcon);
                startCollisionMarker = collisionGroup.addMarker(collisionOption);
            } else {
                // The existing options are reused with their icon list replaced by the new
                // snapshot and the position reset to the start marker's current one.
                CollisionOption collisionOption = startCollisionMarker.getOptions();
                collisionOption.getIcons().clear();
                collisionOption.getIcons().add(collisionIcon);
                collisionOption.setPosition(startMarker.getPosition());
                startCollisionMarker.setOptions(collisionOption);
                // Made visible again because clearStartCollisionMarker and clearCollisionMarkers
                // only hide the marker.
                startCollisionMarker.setVisible(true);
            }

            // Set on every call, replacing any listener a previous call attached; a null listener
            // clears it.
            startCollisionMarker.setCollisionListener(collisionListener);
            return true;
        }

        return false;
    }

    public void hideStartMarkerWindows() {
        if (startMarker != null) {
            startMarker.hideInfoWindow();
        }
    }

    /**
     * Hides the info windows of both ends without removing the markers or their adapters.
     */
    public void refreshMarkers() {
        if (startMarker != null) {
            startMarker.hideInfoWindow();
        }
        if (endMarker != null) {
            endMarker.hideInfoWindow();
        }
    }

    /**
     * Detaches the listener and hides the marker but keeps the object, so the next
     * showStartCollisionMarker reuses it.
     */
    public void clearStartCollisionMarker() {
        if(startCollisionMarker != null) {
            startCollisionMarker.setCollisionListener((CollisionMarker.CollisionListener) null);
            startCollisionMarker.setVisible(false);
        }

    }

    public void clearCollisionMarkers() {
        if (startCollisionMarker != null) {
            startCollisionMarker.setCollisionListener((CollisionMarker.CollisionListener) null);
            startCollisionMarker.setVisible(false);
        }

        if (endCollisionMarker != null) {
            endCollisionMarker.setCollisionListener((CollisionMarker.CollisionListener) null);
            endCollisionMarker.setVisible(false);
        }

    }

    /**
     * Unlike clearCollisionMarkers, this removes both labels and nulls the fields, so the next
     * show call creates new markers.
     */
    public void removeCollisionMarkers() {
        if (startCollisionMarker != null) {
            startCollisionMarker.remove();
            startCollisionMarker = null;
        }

        if (endCollisionMarker != null) {
            endCollisionMarker.remove();
            endCollisionMarker = null;
        }

    }

    public boolean showEndInfoWindow(View infoWindow) {
        if (mapView != null && mapView.getMap() != null && endMarker != null && infoWindow != null) {
            // Delegates with a null listener, which leaves any click listener already set on the
            // end marker untouched.
            return showEndInfoWindowWithListener(infoWindow, null);
        }

        return false;
    }

    public boolean showEndInfoWindowWithListener(View infoWindow, Map.MarkerClickListener listener) {
        if (mapView != null && mapView.getMap() != null && endMarker != null && infoWindow != null) {
            Map.InfoWindowAdapter infoWindowAdapter = new Map.InfoWindowAdapter() {
                @Override
                public View[] getInfoWindow(MapMarker marker, Map.InfoWindowAdapter.Position type) {
                    return new View[]{infoWindow};
                }

                @Override
                public View getInfoContents(MapMarker marker, Map.InfoWindowAdapter.Position type) {
                    return null;
                }
            };

            endMarker.setInfoWindowAdapter(infoWindowAdapter, mapView.getMap());
            // Only a non-null listener replaces the current one; passing null never clears an
            // existing click listener.
            if (listener != null) {
                endMarker.setMarkerClickListener(listener);
            }
            endMarker.getInfoWindow();
            return true;
        }
        return false;
    }

    /**
     * End counterpart of showStartCollisionMarker, with the same creation, reuse and visibility
     * rules for endCollisionMarker.
     */
    public boolean showEndCollisionMarker(View infoWindow, CollisionGroup2 collisionGroup, CollisionMarker.CollisionListener collisionListener) {
        if (mapView != null && mapView.getMap() != null && endMarker != null && infoWindow != null) {
            // As for the start label, the group is stored before the capture and survives a false
            // return.
            setCollisionCallback(collisionGroup);

            Bitmap endBitMap = MapUtils.captureViewBitmap(infoWindow);
            if (endBitMap == null) return false;

            CollisionIcon collisionIcon = new CollisionIcon(BitmapDescriptorFactory.fromBitmap(endBitMap), 0.5f, 1.5f);

            if (endCollisionMarker == null) {
                CollisionOption collisionOption = new CollisionOption(endMarker.getPosition());
                collisionOption.setPriority(32766);
                collisionOption.setType(101);
                collisionOption.setZIndex(DimenUtils.getZIndex(15));
                collisionOption.getIcons().add(collisionIcon);
                endCollisionMarker = collisionGroup.addMarker(collisionOption);
            } else {
                CollisionOption collisionOption = endCollisionMarker.getOptions();
                collisionOption.getIcons().clear();
                collisionOption.getIcons().add(collisionIcon);
                collisionOption.setPosition(endMarker.getPosition());
                endCollisionMarker.setOptions(collisionOption);
                endCollisionMarker.setVisible(true);
            }

            endCollisionMarker.setCollisionListener(collisionListener);
            return true;
        }

        return false;
    }

    // =============== 以下为内部方法 ====================

    /**
     * 清除所有的途经点数据
     */
    private void clearWayPoints() {
        // Each marker is removed from the map before the list is emptied; null entries are
        // skipped.
        for(int i = 0; i< wayPointMarkers.size(); i++) {
            final MapMarker marker = wayPointMarkers.get(i);
            if (marker != null) mapView.getMap().remove(marker);
        }
        wayPointMarkers.clear();

        // 移除气泡
        if (wayPointWindows != null && !wayPointWindows.isEmpty()) {
            for(MarkerWidget window: wayPointWindows) {
                if (null != window) {
                    window.removeFromMap(mapView.getMap());
                }
            }
        }
        // Both lists are emptied here, which drawWayPoints relies on when it inserts by index.
        wayPointWindows.clear();
    }

    /**
     * 绘制途经点
     */
    private void drawWayPoints() {
        // The local list shadows the points field; it is the way point pairs of the current model.
        ArrayList<WayPointDataPair> points = this.points.wayPointPairs;
        // An empty or null list clears any drawn way points, so a model without way points removes
        // old ones.
        if (CollectionUtils.isEmpty(points)) {
            clearWayPoints();
            return;
        }

        int wayPointIndex = 0;
        for(int i = 0; i< points.size(); i++) {
            WayPointDataPair pair = points.get(i);
            // Drawing stops at the first pair without a usable POI, so later pairs are skipped
            // even if valid; with pairs A, null, C only A is drawn.
            if (pair.rpcPoi == null || !pair.rpcPoi.isBaseInforNotEmpty()) {
                break;
            }

            LatLng latLng = new LatLng(pair.rpcPoi.base_info.lat, pair.rpcPoi.base_info.lng);
            // onlyOne uses the size of the whole list, not the number actually drawn, so two pairs
            // with the second invalid still draws the first with the index-0 icon.
            MarkerOptions options = createMarkerOptions(mapView.getContext(), latLng, getWayPointIcon(wayPointIndex, points.size() == 1), DimenUtils.getZIndex(17));
            MapMarker marker = mapView.getMap().addMarker(options);
            // wayPointIndex always equals the list's size here when callers cleared it first, so
            // inserting at it appends in order.
            wayPointMarkers.add(wayPointIndex, marker);

            // 绘制途经点的气泡
            MarkerWidget window = new MarkerWidget(mapView.getContext(), latLng, pair.rpcPoi.base_info.displayname);
            window.addToMap(mapView.getMap());
            wayPointWindows.add(wayPointIndex, window);
            wayPointIndex ++;
        }
    }

    /**
     * Returns the live field itself, so the caller sees later redraws and clears of it.
     */
    public ArrayList<MapMarker> getWayPointMarkers() {
        return wayPointMarkers;
    }

    /**
     * @return 途经点气泡对应的marker
     */
    public ArrayList<MapMarker> getWayPointPositions() {
        // A fresh list each call, holding the marker of each way point bubble in draw order; empty
        // when there are no bubbles.
        ArrayList<MapMarker> ret = new ArrayList<>();

        if (CollectionUtils.isEmpty(wayPointWindows)) {
            return ret;
        }

        for(MarkerWidget window : wayPointWindows) {
            ret.add(window.getMarker());
        }

        return ret;
    }

    /**
     * 根据当前途经点数量和序号获取对应的图标
     * @param index 当前的点的序号
     * @param onlyOne 当前是否是只有一个点
     * @return
     */
    private int getWayPointIcon(int index, boolean onlyOne) {
        // The first-point icon is also the default, so a single way point and every index from 2
        // on use it; three way points get first, second, first.
        int iconId = R.drawable.map_way_point_first;
        if (onlyOne) {
            return iconId;
        }

        switch (index) {
            case 0:
                iconId = R.drawable.map_way_point_first;
                //第一个点
                break;
            case 1:
                iconId = R.drawable.map_way_point_second;
                //第二个点
                break;
            default:
                break;
        }
        return iconId;
    }

    public void refreshEndMarker() {
        if (endMarker != null) {
            endMarker.hideInfoWindow();
        }
    }

    /**
     * Does nothing without a map view; otherwise it removes both ends, both bubbles, both
     * collision labels and all way points, but leaves collisionCallback and points.
     */
    private void clearAll() {
        if(mapView == null) return;
        if (startMarker != null) {
            mapView.getMap().remove(startMarker);
            startMarker = null;
        }
        if (endMarker != null) {
            mapView.getMap().remove(endMarker);
            endMarker = null;
        }

        if(null != startWindow) {
            startWindow.removeFromMap(mapView.getMap());
            startWindow = null;
        }
        if(null != endWindow) {
            endWindow.removeFromMap(mapView.getMap());
            endWindow = null;
        }

        if (startCollisionMarker != null) {
            startCollisionMarker.remove();
            startCollisionMarker = null;
        }

        if (endCollisionMarker != null) {
            endCollisionMarker.remove();
            endCollisionMarker = null;
        }

        clearWayPoints();
    }

    /**
     * Removes the end marker, end bubble and end collision label, and also all way point markers
     * and bubbles; the start side is untouched.
     */
    public void hideEndMarkers() {
        if(mapView == null) return;
        if (endMarker != null) {
            mapView.getMap().remove(endMarker);
            endMarker = null;
        }

        if(null != endWindow) {
            endWindow.removeFromMap(mapView.getMap());
            endWindow = null;
        }

        if (endCollisionMarker != null) {
            endCollisionMarker.remove();
            endCollisionMarker = null;
        }

        clearWayPoints();
    }

    /**
     * Removes the start side only; the collision label is removed through the map here rather than
     * through its own remove call.
     */
    public void removeStartMarkers() {
        if(mapView == null) return;

        if (startMarker != null) {
            mapView.getMap().remove(startMarker);
            startMarker = null;
        }

        if(null != startWindow) {
            startWindow.removeFromMap(mapView.getMap());
            startWindow = null;
        }

        if (startCollisionMarker != null) {
            mapView.getMap().remove(startCollisionMarker);
            startCollisionMarker = null;
        }
    }

    /**
     * Removes the end side only; unlike hideEndMarkers it leaves the way points on the map.
     */
    public void removeEndMarkers() {
        if(mapView == null) return;

        if (endMarker != null) {
            mapView.getMap().remove(endMarker);
            endMarker = null;
        }

        if(null != endWindow) {
            endWindow.removeFromMap(mapView.getMap());
            endWindow = null;
        }

        if (endCollisionMarker != null) {
            mapView.getMap().remove(endCollisionMarker);
            endCollisionMarker = null;
        }
    }

    /**
     * 创建Marker参数
     * @param context
     * @param latLng
     * @param iconId
     * @param level
     */
    private MarkerOptions createMarkerOptions(Context context, LatLng latLng, int iconId, int level) {
        // The anchor (0.5, 1) places the bottom centre of the icon on the position, so pins point
        // at the coordinate.
        MarkerOptions options = new MarkerOptions();
        options.position(latLng)
                .anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconId))).draggable(false).flat(false)
                .visible(true).zIndex(level);
        return options;
    }

    /**
     * 将气泡view和marker图标合成一张图
     */
    private static Bitmap createInfoWindowBitmap(Context context,View view,int iconId){
        // Inflates the combined layout, puts a snapshot of the given view into its bubble image
        // view and the icon bitmap into its marker image view, then captures the whole layout as
        // one bitmap.
        View infoWindow = LayoutInflater.from(context).inflate(R.layout.mfv_marker_info_window,null);
        ((ImageView)infoWindow.findViewById(R.id.mfv_info_window)).setImageBitmap(MapUtils.captureViewBitmap(view));
        ((ImageView)infoWindow.findViewById(R.id.mfv_marker)).setImageBitmap(BitmapDescriptorFactory.fromResource(context,iconId).getBitmap());
        return MapUtils.captureViewBitmap(infoWindow);
    }

    /**
     * set info window clickListener
     * @param listener
     */
    public void setInfoWindowClickListener(Map.MarkerClickListener listener){
        // Applies only to the start marker; the end marker's click listener is set through
        // showEndInfoWindowWithListener.
        if(startMarker!=null){
            startMarker.setMarkerClickListener(listener);
        }
    }

    /**
     * 判断 起点 是否在 终点 的左边
     *
     * @return true：起点在终点左边
     */
    private boolean isStartLeftOfEnd() {
        // Returns false when either marker is missing; otherwise compares screen x positions, so
        // the result depends on the current camera and rotation.
        if (startMarker == null || endMarker == null) return false;

        Projection projection = mapView.getMap().getProjection2();
        PointF startPixelPoint = projection.toScreenLocation(startMarker.getPosition());
        PointF endPixelPoint = projection.toScreenLocation(endMarker.getPosition());

        return startPixelPoint.x < endPixelPoint.x;
    }

    /**
     * 判断 起点 是否在 终点 的上方
     *
     * @return true：起点在终点上方
     */
    private boolean isStartAboveEnd() {
        // Screen y grows downward, so a smaller y means the start is drawn higher on screen.
        if (startMarker == null || endMarker == null) return false;
        Projection projection = mapView.getMap().getProjection2();
        PointF startPixelPoint = projection.toScreenLocation(startMarker.getPosition());
        PointF endPixelPoint = projection.toScreenLocation(endMarker.getPosition());
        return startPixelPoint.y < endPixelPoint.y;
    }

    /**
     * 计算两个 marker 图标的高度之和
     */
    private int sumHeights(MapMarker startMarker, MapMarker endMarker) {
        // The start marker must be non-null; the end marker's height is added only when it exists.
        int sumHeights = startMarker.getSize().height;
        if (endMarker != null) {
            sumHeights += endMarker.getSize().height;
        }
        return sumHeights;
    }

    private int halfWidth(MapMarker startMarker, MapMarker endMarker) {
        // Returns half of the end marker's width when it exists, otherwise half of the start
        // marker's width.
        int width = startMarker.getSize().width;
        if (endMarker != null) {
            width = endMarker.getSize().width;
        }

        return width / 2;
    }

    private int sumHeightsWithCollision(MapMarker startMarker, CollisionMarker startCollisionMarker) {
        // Adds the collision label's height to the marker's height; the marker argument must be
        // non-null.
        int sumHeights = startMarker.getSize().height;
        if (startCollisionMarker != null) {
            sumHeights += startCollisionMarker.getHeight(mapView.getContext());
        }
        return sumHeights;
    }

    private int halfWidthWithCollision(MapMarker startMarker, CollisionMarker startCollisionMarker) {
        // The collision label's width replaces the marker's width when present, so a 200 px label
        // over a 40 px pin gives 100.
        int width = startMarker.getSize().width;
        if (startCollisionMarker != null) {
            width = startCollisionMarker.getWidth(mapView.getContext());
        }

        return width / 2;
    }

    /**
     * 根据起终点位置，计算 边距
     */
    public Padding2 getInfoWindowPadding() {
        // All four sides start at 10 dp converted to pixels; left and right then grow, top is
        // replaced, and bottom keeps the base value.
        Padding2 padding = new Padding2();
        padding.left = MapUtils.dp2px(mapView.getContext(), 10);
        padding.right = padding.left;
        padding.top = padding.left;
        padding.bottom = padding.left;

        // 左右边距
        if (isStartLeftOfEnd()) {
            padding.left += halfWidthWithCollision(startMarker, startCollisionMarker);
            padding.right += halfWidthWithCollision(endMarker, endCollisionMarker);
        } else {
            // When there is no end marker isStartLeftOfEnd is false and the start marker is used
            // on both sides, so a start marker must exist before this is called.
            padding.left += halfWidthWithCollision(endMarker != null ? endMarker : startMarker, endCollisionMarker);
            padding.right += halfWidthWithCollision(startMarker, startCollisionMarker);
        }

        // 上下边距
        if (endMarker == null || isStartAboveEnd()) {
            padding.top = sumHeightsWithCollision(startMarker, startCollisionMarker);
        } else {
            padding.top = sumHeightsWithCollision(endMarker, endCollisionMarker);
        }

        return padding;
    }

    public void createWindows() {
        // Bubbles are created only when absent, so repeated calls do not stack duplicates; each
        // uses the POI stored in points.
        if (startWindow == null && points != null && points.startPoi != null) {
            LatLng startLatLng = new LatLng(points.startPoi.lat, points.startPoi.lng);
            startWindow = new MarkerWidget(mapView.getContext(), startLatLng, points.startPoi.displayname);
            startWindow.addToMap(mapView.getMap());
        }
        if (endWindow == null && points != null && points.endPoi != null) {
            LatLng endLatLng = new LatLng(points.endPoi.lat, points.endPoi.lng);
            endWindow = new MarkerWidget(mapView.getContext(), endLatLng, points.endPoi.displayname);
            endWindow.addToMap(mapView.getMap());
        }
    }

    /**
     * Removes only the two end bubbles; way point bubbles are cleared by clearWayPoints.
     */
    public void clearWindows() {
        if (null != startWindow) {
            startWindow.removeFromMap(mapView.getMap());
            startWindow = null;
        }
        if (null != endWindow) {
            endWindow.removeFromMap(mapView.getMap());
            endWindow = null;
        }
    }

    public CollisionMarker getStartCollisionMarker() {
        return startCollisionMarker;
    }

    public CollisionMarker getEndCollisionMarker() {
        return endCollisionMarker;
    }

    public MapMarker getStartMarker() {
        return startMarker;
    }

    public MapMarker getEndMarker() {
        return endMarker;
    }

    public MarkerWidget getStartWindow() {
        return startWindow;
    }

    public MarkerWidget getEndWindow() {
        return endWindow;
    }

    public CollisionGroup2 getCollisionCallback() {
        return collisionCallback;
    }

    public void setCollisionCallback(CollisionGroup2 collisionCallback) {
        this.collisionCallback = collisionCallback;
    }

    /**
     * Hides the start marker and takes the end side and both bubbles off the map.
     */
    public void hide() {
        // The start marker is only hidden and can be shown again with showStartMarker, while the
        // end side and way points are removed and need a redraw.
        hideStartMarker();
        hideEndMarkers();
        clearWindows();
    }

    /**
     * Draws the start, end and way point markers again from the points last set.
     */
    public void refresh() {
        // create clears everything and redraws from the stored model; it draws nothing when the
        // map view is null.
        create(points);
    }
}
