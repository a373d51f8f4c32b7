/*
 * Adapts a DidiMap instance to the IMap interface by wrapping listener registration, camera moves,
 * and the creation, update and removal of markers, collision markers, polylines and polygons. Each
 * overlay it creates is registered in an OverlayStore under a caller-chosen string id, together
 * with an opaque data object, and later lookups, updates and removals go through that id. Adding
 * an overlay with an id that is already in use removes the old one first. Collision markers share
 * one lazily created CollisionGroup, and an icon-text marker stores an icon marker at sub-index 0
 * with an optional text marker at sub-index 1. Images named by a text string load asynchronously
 * through per-id IconLoader objects, whose callbacks swap bitmaps in later. Most methods do
 * nothing or return false once the map is null, and destroy makes that permanent.
 */
package com.didi.nav.driving.sdk.base.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.map.core.element.MapExtendIcon;
import com.didi.map.core.element.VioParkContent;
import com.didi.map.core.element.c;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.a_2;
import com.didi.map.outer.map.b_2;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.aa;
import com.didi.map.outer.model.ab;
import com.didi.map.outer.model.ac;
import com.didi.map.outer.model.ad;
import com.didi.map.outer.model.d;
import com.didi.map.outer.model.q;
import com.didi.map.outer.model.u;
import com.didi.map.outer.model.w;
import com.didi.nav.driving.sdk.base.R;
import com.didi.nav.driving.sdk.base.map.a.IconLoader;
import com.didi.nav.driving.sdk.base.map.a.IconLoaderImpl;
import com.didi.nav.driving.sdk.base.map.text.TextMarkerView;
import com.didi.nav.driving.sdk.base.utils.AnchorMath;
import com.didi.nav.driving.sdk.base.utils.AnchorOffset;
import com.didi.nav.driving.sdk.base.utils.ImageUtils;
import com.didi.nav.driving.sdk.base.utils.Logger2;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps at most one wrapper of each listener kind in its fields, so clearAll can detach exactly
 * what this adapter registered on the map.
 */
public class DidiMapAdapter implements IMap {

    /**
     * Log tag passed to Logger2 calls; createAnchorBitmaps writes the same text as a literal
     * instead.
     */
    private static final String TAG = "MapAdapterOuterImpl";
    private static final float DEFAULT_TEXT_SIZE = 13f;
    /**
     * Font size used for every text label rendered by createTextMarkerView.
     */
    private static final float MARKER_TEXT_SIZE = 13;

    /**
     * Set in the constructor and cleared only by destroy; the null checks throughout this class
     * key off this field.
     */
    private DidiMap map;
    private GestureListener gestureListener;
    /**
     * The three listener fields hold this adapter's wrappers, not the caller's objects, so
     * clearAll can unregister them by passing null to the matching setter.
     */
    private DidiMap.j mapClickListener;
    private c annoClickListener;
    private DidiMap.l mapPositionListener;
    /**
     * Shared by every collision marker and icon-text marker; created on first need by
     * getCollisionGroup or setCollisionPadding and removed in clearAll.
     */
    private CollisionGroup collisionGroup;
    /**
     * Keyed by marker id; an entry exists while an image load for that id may still report back,
     * and update calls reuse it so each id has at most one loader. The concurrent map allows puts
     * and removes from load callbacks without extra locking.
     */
    private Map<String, IconLoader> iconLoaders = new ConcurrentHashMap();
    /**
     * Maps each overlay id to an OverlayEntry holding its list of map elements plus the caller's
     * data object.
     */
    private OverlayStore overlayStore = new OverlayStore();

    /**
     * The map is not null-checked here; a null map simply makes every guarded method a no-op.
     */
    DidiMapAdapter(DidiMap map) {
        this.map = map;
    }

    @Override
    public DidiMap getMap() {
        return this.map;
    }

    @Override
    public com.didi.map.outer.map.f getMapCore() {
        // Returns null after destroy rather than throwing.
        return this.map == null ? null : this.map.u();
    }

    @Override
    public OverlayStore getOverlayStore() {
        return this.overlayStore;
    }

    /**
     * Listeners are detached and overlays removed only while the map is still set; the collision
     * group is removed even when it is not.
     */
    @Override
    public void clearAll() {
        if (this.map != null) {
            if (this.mapClickListener != null) {
                // Passing null clears the registration on the map side, and the field is nulled so
                // a second clearAll skips this step.
                this.map.c((DidiMap.j) null);
                this.mapClickListener = null;
            }

            if (this.annoClickListener != null) {
                this.map.a((c) null);
                this.annoClickListener = null;
            }

            if (this.mapPositionListener != null) {
                this.map.a((DidiMap.l) null);
                this.mapPositionListener = null;
            }

            if (this.gestureListener != null) {
                // The gesture listener was registered through a(...) and is detached with b(...),
                // using the same instance held in the field.
                this.map.b(this.gestureListener);
                this.gestureListener = null;
            }
            // 清除所有地图覆盖物
            for(Map.Entry<String, OverlayEntry> entry : this.overlayStore.getAll().entrySet()) {

                // Each element is removed with the call matching its type; the three instanceof
                // checks are independent, and elements matching none of them are only dropped from
                // the store.
                OverlayEntry overlayEntry = entry.getValue();
                if(overlayEntry.elements != null && !overlayEntry.elements.isEmpty()) {

                    for(q mapElement : overlayEntry.elements) {

                        if(mapElement instanceof DMarker) {

                            ((DMarker)mapElement).remove();
                        }
                        if(mapElement instanceof ad) {

                            ((ad)mapElement).d();
                        }
                        if (mapElement instanceof ab) {
                            ((ab) mapElement).a();
                        }
                    }
                }
            }
            // The store is cleared only after the loop, so its entry set is not modified while it
            // is being iterated.
            this.overlayStore.clear();
            // Loader entries are dropped so that later adds start with a fresh loader for each id.
            this.iconLoaders.clear();
        }
        // Removing the group also takes off any collision markers still attached to it; the next
        // collision add creates a new group.
        if (this.collisionGroup != null) {
            this.collisionGroup.remove();
            this.collisionGroup = null;
        }
    }

    @Override
    public void destroy() {
        // clearAll needs the map reference to unregister listeners, so the map is nulled only
        // afterwards.
        clearAll();
        this.map = null;
    }

    @Override
    public void setMapClickListener(MapClickListener listener) {
        // Both the tap wrapper and the annotation wrapper are installed only for a non-null
        // listener; a second call overwrites the fields with new wrappers.
        if ((this.map != null) && (listener != null)) {
            this.mapClickListener = new DidiMap.j() {
                @Override
                public void a(LatLng latlng) {
                    // Taps that arrive without a coordinate are dropped instead of being forwarded
                    // as a null position.
                    if (latlng != null) {
                        listener.onMapClick(latlng.latitude, latlng.longitude);
                    }
                }
            };
            this.map.c(this.mapClickListener);

            this.annoClickListener = new c() {

                // String and MapExtendIcon events are received but not forwarded to the caller.
                @Override
                public void a(String e) {

                }

                @Override
                public void a(com.didi.map.core.element.b_2 e) {

                    // Forwarded as received, with no null check, unlike the POI callback below.
                    listener.onMapElementClick(e);
                }

                @Override
                public void a(VioParkContent e) {

                    listener.onVioParkClick(e);
                }

                @Override
                public void a(MapExtendIcon e) {

                }

                @Override
                public void a(com.didi.map.core.element.a_2 info) {

                    // Null POI info is ignored, so onPoiClick is never called without a
                    // coordinate.
                    if(info != null) {

                        LatLng location = info.b();
                        long id = info.d();
                        // An id of 0 is treated as no id: 0 gives null, 12345 gives "12345".
                        String poiId = id == 0L ? null : String.valueOf(id);
                        if (poiId == null) {
                            // Logs only the clicks that have no usable POI id, to help trace them.
                            Logger2.debug(TAG, "onAnnoClick latlng=" + location + " poiid=" + id);
                        }
                        if(location != null) {

                            // A click reaches the caller only when a location exists; the poi id
                            // may still be null.
                            listener.onPoiClick(location.latitude, location.longitude, poiId);
                        }
                    }
                }
            };
            this.map.a(this.annoClickListener);
        }
    }

    @Override
    public void setMapPositionListener(MapPositionListener mapPositionListener) {

        // Same pattern as the click listener: registered only for a non-null listener and kept in
        // a field so clearAll can clear it.
        if(this.map != null && mapPositionListener != null) {
            this.mapPositionListener = new DidiMap.l() {

                @Override
                public void a(LatLng location) {

                    if(location != null) {

                        // Null positions are filtered out, so the callback always receives real
                        // coordinates.
                        mapPositionListener.onPositionChanged(location.latitude, location.longitude);
                    }
                }
            };
            this.map.a(this.mapPositionListener);
        }
    }

    @Override
    public void setGestureListener(GestureCallback callback) {

        // Only double tap, down, up, gesture end, map stable and the two-float a(...) callback are
        // forwarded; every other callback returns false without notifying the caller.
        if(this.map != null && callback != null) {
            this.gestureListener = new GestureListener() {
                @Override
                public boolean a(PointF point1, PointF point2, float value) {
                    return false;
                }

                @Override
                public boolean a(PointF point1, PointF point2, double value1, double value2) {
                    return false;
                }

                @Override
                public boolean a(float value) {
                    return false;
                }

                @Override
                public boolean b(float value) {
                    return false;
                }

                @Override
                public boolean c(float x, float y) {
                    return false;
                }

                @Override
                public boolean onFling(float x, float y) {
                    return false;
                }

                @Override
                public boolean onScroll(float x, float y) {
                    return false;
                }

                @Override
                public boolean onSingleTap(float x, float y) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(float x, float y) {
                    // The caller is notified, but its result is not used and false is returned.
                    callback.onDoubleTap(x, y);
                    return false;
                }

                @Override
                public boolean onLongPress(float x, float y) {
                    return false;
                }

                @Override
                public boolean a() {
                    return false;
                }

                @Override
                public boolean b() {
                    return false;
                }

                @Override
                public boolean d(float x, float y) {
                    return false;
                }

                @Override
                public boolean e(float x, float y) {
                    return false;
                }

                @Override
                public boolean onDown(float x, float y) {
                    // The base implementation runs first, then the caller's result is returned, so
                    // the caller decides what this callback reports.
                    super.onDown(x, y);
                    return callback.onDown(x, y);
                }

                @Override
                public boolean onUp(float x, float y) {
                    // Base behaviour runs before the caller is notified; the result is always
                    // false.
                    super.onUp(x, y);
                    callback.onUp();
                    return false;
                }

                @Override
                public void c() {
                    // Calls the base implementation before reporting the end of the gesture.
                    super.c();
                    callback.onGestureEnd();
                }

                @Override
                public void onMapStable() {
                    callback.onMapStable();
                }

                @Override
                public boolean b(float x, float y) {
                    return false;
                }

                @Override
                public boolean a(float x, float y) {
                    // The caller's boolean is returned directly.
                    return callback.onGesture(x, y);
                }
            };

            // Added with a(...) here and removed with b(...) in clearAll.
            this.map.a(this.gestureListener);
        }
    }

    @Override
    public void setMapType(int mapType) {

        if (this.map != null) {

            // The type code is passed to the map unchanged.
            this.map.j(mapType);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {

        if(this.map != null) {
            // Sets map padding directly; the camera methods below call this same setter with their
            // own rectangles and overwrite what is set here.
            this.map.a(left, top, right, bottom);
        }
    }

    @Override
    public void setIndoorEnabled(boolean indoorEnabled) {

        if(this.map != null) {
            this.map.B(indoorEnabled);
        }
    }

    @Override
    public void setPoiHidden(String poiId, boolean isHidden) {

        // An empty or null id is ignored.
        if(this.map != null && !TextUtils.isEmpty(poiId)) {

            try {

                // The id is parsed as a decimal BigInteger, so ids longer than a long still work;
                // a non-numeric id such as "abc" throws, is logged below, and leaves visibility
                // unchanged.
                BigInteger runtimeid = new BigInteger(poiId);
                this.map.a(runtimeid, isHidden);
            } catch (Exception e) {
                Logger2.error(TAG, "setPoiHidden new BigInteger() failed!" + e.toString());
            }
        }
    }

    @Override
    public void setMapStyle(int mapStyle) {
        if (map != null) {
            map.a(mapStyle);
        }
    }

    @Override
    public void refreshMap() {
        if(this.map != null) {

            this.map.Y();
        }
    }

    /**
     * Returns false only when the map is gone or the id is empty; otherwise a new marker is always
     * registered.
     */
    @Override
    public boolean addMarker(Context context, String markerId, double lat, double lng, float anchorX, float anchorY, int iconWidth, int iconHeigth, PoiClickListener eventListener, Object dataObj) {
        if (map != null && !TextUtils.isEmpty(markerId)) {

            // Any overlay already stored under this id is removed first, so each id maps to one
            // marker.
            removeMarker(markerId);

            w options = new w();

            // The source bitmap is produced through d from the iconHeigth argument and the
            // context, then passed through ImageUtils.processBitmap before it becomes the icon.
            Bitmap bitmap = d
                .a(iconHeigth)
                .a(context);

            LatLng loc = new LatLng(lat, lng);
            options.a(loc);
            options.a(anchorX, anchorY);
            options.a(d.a(ImageUtils.processBitmap(context, bitmap)));
            options.h(false);
            options.c((float) iconWidth);
            options.e(false);

            u marker = this.map.a(options);
            // The info window stays disabled until showInfoWindowWithView enables it.
            marker.setInfoWindowEnable(false);
            if (eventListener != null) {

                // One listener object serves both the marker click and info window click
                // interfaces, reporting the same id.
                InfoMarkerEventListener infoMarkerEventListener = new InfoMarkerEventListener(markerId, eventListener);
                marker.a((DidiMap.m) infoMarkerEventListener);
                marker.a((DidiMap.h) infoMarkerEventListener);
            }

            // Stored as a single-element entry, so findMarker finds it at sub-index 0.
            overlayStore.put(markerId, marker, dataObj);
            return true;
        }
        return false;
    }

    /**
     * Returns false when the id is unknown or its entry holds no elements.
     */
    @Override
    public boolean removeMarker(String markerId) {
        List<q> elements = overlayStore.getElements(markerId);
        if (elements != null && !elements.isEmpty()) {
            for (int i = 0; i < elements.size(); i++) {
                q item = elements.get(i);
                // Only DMarker elements are taken off the map, but the whole entry is removed from
                // the store below whatever types it held.
                if (item instanceof DMarker) {
                    ((DMarker) item).remove();
                }
            }
            overlayStore.remove(markerId);
            return true;
        }
        return false;
    }

    @Override
    public boolean hideInfoWindow(String markerId) {
        // Only the element at sub-index 0 is affected.
        DMarker marker = findDMarker(markerId);
        if (marker != null) {
            marker.hideInfoWindow();
        }
        return false;
    }

    @Override
    public boolean updateMarkerPosition(String markerId, double lat, double lng,
        Object dataObj) {

        // findMarker matches only a u element at sub-index 0; other element types make this return
        // false.
        u marker = findMarker(markerId);
        if (map != null && marker != null) {

            LatLng loc = new LatLng(lat, lng);
            marker.setPosition(loc);
            // The entry exists because findMarker found an element under this id; the data is
            // replaced, including with null.
            overlayStore.get(markerId).data = dataObj;
            return true;
        }
        return false;
    }

    @Override
    public boolean setMarkerClickListener(String markerId, PoiClickListener poiClickListener) {

        // Every element under the id gets a new listener, and the listener class depends on the
        // element type: u elements receive InfoMarkerEventListener and CollisionMarker elements
        // receive MarkerEventListener. Other types are skipped.
        if(this.map != null && markerId != null) {

            List<q> markerList = this.overlayStore.getElements(markerId);
            if(markerList != null && markerList.size() > 0) {
                Iterator iterator = markerList.iterator();

                while(iterator.hasNext()) {

                    q markerOverlay = (q)iterator.next();
                    InfoMarkerEventListener infoMarkerEventListener;
                    if(markerOverlay instanceof u) {

                        u marker = (u)markerOverlay;

                        // A null poiClickListener still installs a wrapper, but the wrapper checks
                        // its listener and then does nothing.
                        infoMarkerEventListener = new InfoMarkerEventListener(markerId, poiClickListener);
                        marker.a((DidiMap.m)infoMarkerEventListener);
                        marker.a((DidiMap.h)infoMarkerEventListener);

                    } else if(markerOverlay instanceof CollisionMarker) {

                        CollisionMarker marker = (CollisionMarker)markerOverlay;
                        MarkerEventListener markerEventListener = new MarkerEventListener(markerId, poiClickListener);
                        marker.setOnClickListener(markerEventListener);
                        marker.setOnInfoWindowClickListener(markerEventListener);
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean showInfoWindowWithIcon(Context context, String markerId, int iconId) {

        // Wraps the drawable resource in a new ImageView and reuses the view-based path.
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(iconId);
        return this.showInfoWindowWithView(context, markerId, iconView);
    }

    @Override
    public boolean showInfoWindowWithView(Context context, String markerId, View view) {

        if(view == null) {
            return false;
        } else {

            // The element returned by findElement decides which adapter type is installed;
            // anything that is neither u nor CollisionMarker is left alone.
            q markerOverlay = this.overlayStore.findElement(markerId);
            if(markerOverlay instanceof u) {
                u marker = (u)markerOverlay;
                if(context != null && marker != null) {
                    // The adapter returns the caller's view as the only info window view, an empty
                    // overturn array, and no contents view.
                    marker.a(new DidiMap.c() {
                        @Override
                        public View getInfoContents(DMarker infoMarker) {
                            return this.c((u)infoMarker);
                        }

                        @Override
                        public View[] getInfoWindow(DMarker infoMarker) {
                            return this.a((u)infoMarker);
                        }

                        @Override
                        public View[] getOverturnInfoWindow(DMarker infoMarker) {
                            return this.b((u)infoMarker);
                        }

                        @Override
                        public View[] a(u marker) {
                            return new View[]{view};
                        }

                        @Override
                        public View[] b(u marker) {
                            return new View[0];
                        }

                        @Override
                        public View c(u marker) {
                            return null;
                        }
                    });
                    // Markers are created with info windows disabled, so the window must be
                    // enabled before showInfoWindow.
                    marker.setInfoWindowEnable(true);
                    marker.showInfoWindow();
                }
            } else if(markerOverlay instanceof CollisionMarker) {
                CollisionMarker marker = (CollisionMarker)markerOverlay;
                if(context != null && marker != null) {
                    // Same adapter shape as above, typed for CollisionMarker.
                    marker.setInfoWindowAdapter(new DidiMap.b_2() {
                        @Override
                        public View getInfoContents(DMarker infoMarker) {
                            return this.c((CollisionMarker)infoMarker);
                        }

                        @Override
                        public View[] getInfoWindow(DMarker infoMarker) {
                            return this.a((CollisionMarker)infoMarker);
                        }

                        @Override
                        public View[] getOverturnInfoWindow(DMarker infoMarker) {
                            return this.b((CollisionMarker)infoMarker);
                        }

                        @Override
                        public View[] a(CollisionMarker marker) {
                            return new View[]{view};
                        }

                        @Override
                        public View[] b(CollisionMarker marker) {
                            return new View[0];
                        }

                        @Override
                        public View c(CollisionMarker marker) {
                            return null;
                        }
                    });
                    marker.setInfoWindowEnable(true);
                    marker.showInfoWindow();
                }
            }
            return false;
        }
    }

    @Override
    public boolean showMarker(String markerId) {

        // Visibility applies to the element at sub-index 0 only; other elements under the same id,
        // such as the text marker of an icon-text pair, keep their visibility.
        DMarker marker = this.findDMarker(markerId);
        if(this.map != null && marker != null) {

            marker.setVisible(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hideMarker(String markerId) {

        DMarker marker = this.findDMarker(markerId);
        if(this.map != null && marker != null) {

            marker.setVisible(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isMarkerVisible(String markerId) {

        DMarker marker = this.findDMarker(markerId);
        if(this.map != null && marker != null) {
            return marker.isVisible();
        } else {
            return false;
        }
    }

    @Override
    public boolean isInfoWindowShown(String markerId) {

        // Reports false when no DMarker is stored at sub-index 0 for the id.
        DMarker marker = this.findDMarker(markerId);
        if (marker != null) {
            return marker.isInfoWindowShown();
        }

        return false;
    }

    @Override
    public boolean addCollisionMarker(Context context, String markerId, double lat, double lng, int priority,
            List<AnchorBitmapDescriptor> anchorBitmapDescriptorList, int zIndex, boolean needCollision, int collisionType,
            boolean avoidAnnocation, PoiClickListener eventListener, Object dataObj) {

        // A null or empty bitmap list is rejected before anything is removed, so the old marker
        // survives a call that is rejected there.
        if (map != null && !TextUtils.isEmpty(markerId)
                && anchorBitmapDescriptorList != null && !anchorBitmapDescriptorList.isEmpty()) {
            CollisionGroup collisionGroup = getCollisionGroup();
            // The group is null only when the map is null, which the condition above already
            // excludes.
            if (collisionGroup == null) {
                return false;
            }

            // Runs only after the group check, so a call that fails that check keeps the existing
            // marker.
            removeMarker(markerId);
            
            CollisionMarkerOption markerOptions = new CollisionMarkerOption(new LatLng(lat, lng));
            markerOptions.setNeedCollision(needCollision);
            markerOptions.position(new LatLng(lat, lng));
            markerOptions.is3D(false)
                .zIndex(priority)
                .flat(false);
            markerOptions.setPriority(zIndex);
            markerOptions.avoidAnnocation(avoidAnnocation);

            // Only the id "end" gets this animation setting; every other id keeps the options'
            // defaults.
            if (TextUtils.equals(markerId, "end")) {
                markerOptions.setAnimatiomSetting(1, 500L, 2);
            }

            // A collision type is set only when collision is enabled.
            if (needCollision) {
                markerOptions.setType(collisionType);
            }

            // Bitmaps are added in list order, so the caller controls which descriptor comes
            // first.
            for (AnchorBitmapDescriptor anchorBitmapDescriptor : anchorBitmapDescriptorList) {
                markerOptions.addAnchorBitmap(anchorBitmapDescriptor);
            }

            CollisionMarker marker = collisionGroup.addCollisionOverlay(markerOptions);
            // By this point the previous marker under this id has already been removed, so a
            // failed add leaves the id empty.
            if (marker == null) {
                Logger2.error(TAG, "addCollisionMarker collisionMarker is null");
                return false;
            }
            // Info windows start disabled, matching addMarker.
            marker.setInfoWindowEnable(false);

            if (eventListener != null) {
                MarkerEventListener markerEventListener = new MarkerEventListener(markerId, eventListener);
                marker.setOnClickListener(markerEventListener);
                marker.setOnInfoWindowClickListener(markerEventListener);
            }

            // Stored as a single element, so findCollisionMarker finds it at sub-index 0.
            overlayStore.put(markerId, marker, dataObj);
            return true;
        }
        return false;
    }

    @Override
    public boolean updateCollisionMarker(Context context, String markerId, double lat, double lng,
            List<AnchorBitmapDescriptor> iconList, int zIndex, boolean needCollision, int collisionType, Object dataObj) {

        // Unlike addCollisionMarker, this requires a context, although the context is not used
        // below.
        if (map != null && !TextUtils.isEmpty(markerId)
                && context != null
                && iconList != null && !iconList.isEmpty()) {
            CollisionGroup collisionGroup = getCollisionGroup();
            // Only an existing collision marker at sub-index 0 is updated; a missing one makes
            // this return false without creating a new one.
            CollisionMarker marker = this.findCollisionMarker(markerId);
            if (collisionGroup == null || marker == null) {
                return false;
            }

            LatLng latlng = new LatLng(lat, lng);
            // The marker's own options object is edited and then applied through
            // setCollisionOption, so fields not touched here, such as avoidAnnocation, keep their
            // earlier values.
            CollisionMarkerOption markerOption = marker.getOptions();
            markerOption.position(latlng);
            markerOption.setPriority(zIndex);
            markerOption.setNeedCollision(needCollision);
            // Old bitmaps are cleared before the new ones are added; without this the list would
            // grow with each update.
            markerOption.clearAllAnchorBitmap();
            if (needCollision) {
                markerOption.setType(collisionType);
            }

            for (AnchorBitmapDescriptor icon : iconList) {
                markerOption.addAnchorBitmap(icon);
            }

            marker.setCollisionOption(markerOption);
            // The entry is known to exist because findCollisionMarker succeeded.
            overlayStore.get(markerId).data = dataObj;

            return true;
        }
        return false;
    }

    @Override
    public boolean addIconTextMarker(
            Context context, String markerId, double lat, double lng, float anchorX, float anchorY,
            int iconDrawable, String text, int iconwidth, int priority,
            String markerIdSubfix, boolean needCollision, boolean avoidAnnocation, int collisionType, PoiClickListener eventListener, Object dataObj) {

        // Delegates with 256 for both collisionHeight and collisionWidth.
        return this.addIconTextMarkerWithSize(context, markerId, lat, lng, anchorX, anchorY, iconDrawable, text, iconwidth
                , priority, markerIdSubfix, needCollision, avoidAnnocation, collisionType, 256, 256, eventListener, dataObj);
    }

    @Override
    public boolean addIconTextMarkerWithSize(Context context, String markerId, double lat, double lng, float anchorX, float anchorY, int iconDrawable, String text,
                                             int iconwidth, int priority, String markerIdSubfix, boolean needCollision, boolean avoidAnnocation, int collisionType,
                                             int collisionHeight, int collisionWidth, PoiClickListener eventListener, Object dataObj) {
        // Builds an icon marker from a placeholder and, when markerIdSubfix is non-empty, a text
        // marker laid out around the icon's size. It then starts an image load from text if one is
        // given, and stores [icon, text?] under the id.
        if (map != null && !TextUtils.isEmpty(markerId) && context != null) {
            CollisionGroup collisionGroup = getCollisionGroup();
            if (collisionGroup == null) {
                return false;
            }

            // Removal happens after the group check, so a failed group lookup keeps the old
            // marker.
            removeMarker(markerId);

            LatLng loc = new LatLng(lat, lng);
            AnchorOffset anchorOffset = new AnchorOffset(anchorX, anchorY);
            // The id's hash becomes the group id shared by the icon and text markers, so the same
            // id always yields the same group id; different ids can produce the same hash.
            int randomIndex = markerId.hashCode();

            CollisionMarkerOption iconMarkerOptions = new CollisionMarkerOption(new LatLng(lat, lng));
            iconMarkerOptions.position(loc);
            iconMarkerOptions.setGroupId(randomIndex);
            iconMarkerOptions.setNeedCollision(needCollision);
            iconMarkerOptions.is3D(false)
                .zIndex(iconDrawable)
                .flat(false);
            iconMarkerOptions.setPriority(priority);
            iconMarkerOptions.avoidAnnocation(avoidAnnocation);

            // The icon marker takes its collision type from collisionHeight and the text marker
            // from collisionWidth; collisionType only reaches the text bitmap layout.
            if (needCollision) {
                iconMarkerOptions.setType(collisionHeight);
            }

            // The descriptor is built from iconwidth and the anchor and acts as the placeholder
            // until a loaded image replaces it.
            AnchorBitmapDescriptor iconBitmapDescriptor = d.a(iconwidth, anchorX, anchorY);
            iconMarkerOptions.addAnchorBitmap(iconBitmapDescriptor);

            CollisionMarker iconMarker = collisionGroup.addCollisionOverlay(iconMarkerOptions);
            // The old marker is already removed, so a failed add leaves nothing under this id.
            if (iconMarker == null) {
                Logger2.error(TAG, "addCollisionIconTextMarker collisionMarker is null");
                return false;
            }

            iconMarker.setInfoWindowEnable(false);
            // The placeholder bitmap is read back only to get its width and height for positioning
            // the text bitmaps.
            Bitmap iconBitmap = iconBitmapDescriptor.getBitmap(context);
            CollisionMarker textMarker = null;
            // No text marker is created when the label is empty or the placeholder bitmap is
            // unavailable.
            if (!TextUtils.isEmpty(markerIdSubfix) && iconBitmap != null) {

                CollisionMarkerOption textMarkerOptions = new CollisionMarkerOption(loc);
                // The text marker's priority is the icon's priority minus 100000; for example 500
                // becomes -99500.
                textMarkerOptions.setPriority(this.toOverlayPriority(priority));
                textMarkerOptions.setGroupId(randomIndex);
                textMarkerOptions.zIndex(iconDrawable);
                textMarkerOptions.setNeedCollision(needCollision);
                textMarkerOptions.avoidAnnocation(avoidAnnocation);

                if (needCollision) {
                    textMarkerOptions.setType(collisionWidth);
                }

                // Produces three descriptors laid out against the icon's width and height, or an
                // empty list when the label could not be rendered.
                List<AnchorBitmapDescriptor> textMarkerIconByIconMarker = this.createAnchorBitmaps(context, markerIdSubfix, anchorOffset, iconBitmap.getWidth(),
                        iconBitmap.getHeight(), needCollision, collisionType);
                // An empty or null result leaves textMarker null, so the stored entry holds only
                // the icon.
                if (textMarkerIconByIconMarker != null && !textMarkerIconByIconMarker.isEmpty()) {

                    for (int m = 0; m < textMarkerIconByIconMarker.size(); m++) {
                        textMarkerOptions.addAnchorBitmap(textMarkerIconByIconMarker.get(m));
                    }
                    textMarker = collisionGroup.addCollisionOverlay(textMarkerOptions);
                }
            }

            IconLoader iconLoader = this.iconLoaders.get(markerId);
            // Empty text means no image to load, so any loader left from a previous call for this
            // id is released and dropped.
            if (TextUtils.isEmpty(text)) {
                if (iconLoader != null) {
                    iconLoader.release();
                    this.iconLoaders.remove(markerId);
                }
            } else {
                // An existing loader is reused so each id has only one active loader.
                IconLoader loader = iconLoader == null ? new IconLoaderImpl() : iconLoader;
                this.iconLoaders.put(markerId, loader);
                // textMarker is assigned more than once and so is not effectively final; this copy
                // lets the lambda capture it.
                CollisionMarker loadedTextMarker = textMarker;
                // The loader shows the iconwidth placeholder, loads from text, and calls
                // onIconBitmapLoaded with the resulting bitmap, which can be null on failure.
                loader.with(context)
                    .placeholder(iconwidth)
                    .listener(bitmap -> onIconBitmapLoaded(anchorX, anchorY, context, iconMarker, loadedTextMarker, markerIdSubfix, needCollision,
                        collisionType, loader, markerId, bitmap))
                    .load(text);
            }

            if (eventListener != null) {
                MarkerEventListener markerEventListener = new MarkerEventListener(markerId, eventListener);
                iconMarker.setOnClickListener(markerEventListener);
                iconMarker.setOnInfoWindowClickListener(markerEventListener);
                // The text marker gets the click listener but no info window listener.
                if (textMarker != null) {
                    textMarker.setOnClickListener(markerEventListener);
                }
            }

            // Order matters: index 0 is the icon and index 1 the text, and
            // findCollisionMarker(markerId, 1) in the update path relies on this.
            List<q> markerList = new ArrayList();
            markerList.add(iconMarker);
            if (textMarker != null) {
                markerList.add(textMarker);
            }

            overlayStore.put(markerId, markerList, dataObj);
            return true;
        }
        return false;
    }

    /**
     * A non-null bitmap replaces the icon and the text bitmaps are rebuilt for its new size, and
     * the loader stays registered; a null bitmap releases the loader and removes it from the map.
     */
    private void onIconBitmapLoaded(float anchorX, float anchorY, Context context, CollisionMarker iconMarker, CollisionMarker textMarker,
            String markerIdSubfix, boolean needCollision, int collisionType, IconLoader iconLoader, String markerId, Bitmap bitmap) {
        if (bitmap != null) {
            AnchorBitmapDescriptor iconBitmapDescriptor = d.a(bitmap, anchorX, anchorY);
            Bitmap iconBitmap = iconBitmapDescriptor.getBitmap(context);
            List<AnchorBitmapDescriptor> iconBitmapList = new ArrayList();
            iconBitmapList.add(iconBitmapDescriptor);
            // Replaces all of the icon marker's anchor bitmaps with the single loaded one.
            iconMarker.setAnchorBitmap(iconBitmapList);

            // An open info window is hidden and shown again so it follows the new icon.
            if (iconMarker.isInfoWindowShown()) {
                iconMarker.hideInfoWindow();
                iconMarker.showInfoWindow();
            }

            if (textMarker != null && !TextUtils.isEmpty(markerIdSubfix)) {
                AnchorOffset anchorOffset = new AnchorOffset(anchorX, anchorY);
                // Text placement depends on the icon size, so the labels are rebuilt from the
                // loaded bitmap's width and height.
                List<AnchorBitmapDescriptor> textMarkerIconByIconMarker = this.createAnchorBitmaps(context, markerIdSubfix, anchorOffset, iconBitmap.getWidth(),
                        iconBitmap.getHeight(), needCollision, collisionType);
                if (textMarkerIconByIconMarker != null && !textMarkerIconByIconMarker.isEmpty()) {
                    textMarker.setAnchorBitmap(textMarkerIconByIconMarker);
                }
            }
        } else {
            iconLoader.release();
            this.iconLoaders.remove(markerId);
        }
    }

    @Override
    public boolean updateIconTextMarker(Context context, String markerId, double lat, double lng, float anchorX, float anchorY, int iconDrawable,
            String text, int iconwidth, int priority, String markerIdSubfix, boolean needCollision, boolean avoidAnnocation, int collisionType,
            PoiClickListener eventListener, Object dataObj) {

        // Delegates with 256 for both collisionHeight and collisionWidth.
        return this.updateIconTextMarkerWithSize(context, markerId, lat, lng, anchorX, anchorY, iconDrawable, text, iconwidth, priority, markerIdSubfix,
                needCollision, avoidAnnocation, collisionType, 256, 256, eventListener, dataObj);
    }

    @Override
    public boolean updateIconTextMarkerWithSize(Context context, String markerId, double lat, double lng, float anchorX, float anchorY, int iconDrawable,
            String text, int iconwidth, int priority, String markerIdSubfix, boolean needCollision, boolean avoidAnnocation, int collisionType,
            int collisionHeight, int collisionWidth, PoiClickListener eventListener, Object dataObj) {

        // Updates an existing icon-text marker in place: the icon at sub-index 0 must already
        // exist, and the text marker is then created, removed or updated to match markerIdSubfix.
        // Finally the icon image is reset or reloaded, and the stored data is replaced.
        if (map != null && !TextUtils.isEmpty(markerId) && context != null) {
            CollisionGroup collisionGroup = this.getCollisionGroup();
            if (collisionGroup == null) {
                return false;
            }

            CollisionMarker iconMarker = this.findCollisionMarker(markerId);
            // Nothing is created here; callers must add the marker first.
            if (iconMarker == null) {
                return false;
            }

            LatLng loc = new LatLng(lat, lng);
            iconMarker.setPosition(loc);
            iconMarker.setNeedCollision(needCollision);
            iconMarker.setPriority(priority);
            iconMarker.setZIndex(iconDrawable);
            iconMarker.setAvoidAnnocation(avoidAnnocation);

            if (needCollision) {
                // As in the add path, the icon's collision type comes from collisionHeight.
                iconMarker.setCollisionType(collisionHeight);
            }

            if (eventListener != null) {
                MarkerEventListener markerEventListener = new MarkerEventListener(markerId, eventListener);
                iconMarker.setOnClickListener(markerEventListener);
                iconMarker.setOnInfoWindowClickListener(markerEventListener);
            } else {
                // A null listener clears the old listeners, so earlier callbacks stop firing.
                iconMarker.setOnClickListener(null);
                iconMarker.setOnInfoWindowClickListener(null);
            }

            // Sub-index 1 is the text marker slot filled by the add path.
            CollisionMarker textMarker = this.findCollisionMarker(markerId, 1);
            if (textMarker == null) {
                if (!TextUtils.isEmpty(markerIdSubfix)) {
                    // The icon's first anchor bitmap supplies the size used to lay out a new text
                    // marker.
                    Bitmap iconBitmap = iconMarker.getOptions().getAnchorBitmap(0).getBitmap(context);

                    if (!TextUtils.isEmpty(markerIdSubfix) && iconBitmap != null) {
                        AnchorOffset anchorOffset = new AnchorOffset(anchorX, anchorY);

                        CollisionMarkerOption textMarkerOptions = new CollisionMarkerOption(new LatLng(lat, lng));
                        textMarkerOptions.setPriority(this.toOverlayPriority(priority));
                        // The group id is copied from the icon so the new text marker stays paired
                        // with it.
                        textMarkerOptions.setGroupId(iconMarker.getOptions().getGroupId());
                        textMarkerOptions.zIndex(iconDrawable);
                        textMarkerOptions.setNeedCollision(needCollision);
                        textMarkerOptions.avoidAnnocation(avoidAnnocation);

                        if (needCollision) {
                            textMarkerOptions.setType(collisionWidth);
                        }

                        List<AnchorBitmapDescriptor> textMarkerIconByIconMarker = this.createAnchorBitmaps(context, markerIdSubfix, anchorOffset, iconBitmap.getWidth(),
                                iconBitmap.getHeight(), needCollision, collisionType);
                        if (textMarkerIconByIconMarker != null && !textMarkerIconByIconMarker.isEmpty()) {
                            
                            for (int n = 0; n < textMarkerIconByIconMarker.size(); n++) {
                                textMarkerOptions.addAnchorBitmap(textMarkerIconByIconMarker.get(n));
                            }
                            textMarker = collisionGroup.addCollisionOverlay(textMarkerOptions);
                            
                            List<q> markerList = new ArrayList();
                            markerList.add(iconMarker);
                            markerList.add(textMarker);

                            // The entry is rewritten as [icon, text] with its current data kept;
                            // the data is replaced again at the end of the method.
                            overlayStore.put(markerId, markerList, overlayStore.get(markerId).data);

                            // Only a click listener is set on the text marker, matching the add
                            // path.
                            if (eventListener != null && textMarker != null) {
                                textMarker.setOnClickListener(new MarkerEventListener(markerId, eventListener));
                            }
                        }
                    }
                }
            } else if (TextUtils.isEmpty(markerIdSubfix)) {
                // The listener is cleared before removal, so a pending click cannot report a
                // removed label.
                textMarker.setOnClickListener(null);
                textMarker.remove();
                textMarker = null;

                List<q> markerList = new ArrayList();
                markerList.add(iconMarker);

                // The entry shrinks back to the icon alone, so sub-index 1 is empty on the next
                // update.
                overlayStore.put(markerId, markerList, overlayStore.get(markerId).data);

            } else {
                // The existing text marker is updated in place; its bitmaps are rebuilt in the
                // icon step below, not here.
                textMarker.setPosition(loc);
                textMarker.setPriority(this.toOverlayPriority(priority));
                textMarker.setZIndex(iconDrawable);
                textMarker.setNeedCollision(needCollision);
                textMarker.setAvoidAnnocation(avoidAnnocation);
                
                if (needCollision) {
                    textMarker.setCollisionType(collisionWidth);
                }
                
                if (eventListener != null) {
                    textMarker.setOnClickListener(new MarkerEventListener(markerId, eventListener));
                } else {
                    textMarker.setOnClickListener(null);
                }
            }
            
            IconLoader iconLoader = this.iconLoaders.get(markerId);
            if (TextUtils.isEmpty(text)) {
                
                // With no image text, the icon goes back to the iconwidth placeholder, replacing
                // any image loaded earlier.
                AnchorBitmapDescriptor iconBitmapDescriptor = d.a(iconwidth, anchorX, anchorY);
                Bitmap iconBitmap = iconBitmapDescriptor.getBitmap(context);
                List<AnchorBitmapDescriptor> iconBitmapList = new ArrayList();
                iconBitmapList.add(iconBitmapDescriptor);
                iconMarker.setAnchorBitmap(iconBitmapList);

                // textMarker is non-null here only when markerIdSubfix is non-empty, because an
                // empty label removed it above; labels are re-laid out against the placeholder
                // size.
                if (textMarker != null && iconBitmap != null) {
                    AnchorOffset anchorOffset = new AnchorOffset(anchorX, anchorY);
                    List<AnchorBitmapDescriptor> textMarkerIconByIconMarker = this.createAnchorBitmaps(context, markerIdSubfix, anchorOffset, iconBitmap.getWidth(),
                            iconBitmap.getHeight(), needCollision, collisionType);
                    if (textMarkerIconByIconMarker != null && !textMarkerIconByIconMarker.isEmpty()) {
                        textMarker.setAnchorBitmap(textMarkerIconByIconMarker);
                    }
                }
                
                // No load is needed, so a leftover loader for this id is released.
                if (iconLoader != null) {
                    iconLoader.release();
                    this.iconLoaders.remove(markerId);
                }
            } else {

                IconLoader loader = iconLoader == null ? new IconLoaderImpl() : iconLoader;
                
                this.iconLoaders.put(markerId, loader);
                // Copied into a variable that is never reassigned so the lambda can capture it.
                CollisionMarker loadedTextMarker = textMarker;
            
                loader.with(context)
                    .placeholder(iconwidth)
                    .listener(bitmap -> onIconBitmapReady(anchorX, anchorY, context, iconMarker, loadedTextMarker, markerIdSubfix, needCollision,
                        collisionType, loader, markerId, bitmap))
                    .load(text);
            }

            // The entry exists because findCollisionMarker succeeded; the caller's data always
            // replaces the previous value.
            overlayStore.get(markerId).data = dataObj;

            return true;
        }
        return false;
    }

    /**
     * Works like onIconBitmapLoaded but also requires a non-null icon bitmap before rebuilding
     * labels, and releases and removes the loader whether or not loading succeeded.
     */
    private void onIconBitmapReady(float anchorX, float anchorY, Context context, CollisionMarker iconMarker, CollisionMarker textMarker,
            String markerIdSubfix, boolean needCollision, int collisionType, IconLoader iconLoader, String markerId, Bitmap bitmap) {
        if (bitmap != null) {
            AnchorBitmapDescriptor iconBitmapDescriptor = d.a(bitmap, anchorX, anchorY);
            Bitmap iconBitmap = iconBitmapDescriptor.getBitmap(context);
            List<AnchorBitmapDescriptor> iconBitmapList = new ArrayList();
            iconBitmapList.add(iconBitmapDescriptor);
            iconMarker.setAnchorBitmap(iconBitmapList);
            
            // An open info window is re-shown so it follows the new icon.
            if (iconMarker.isInfoWindowShown()) {
                iconMarker.hideInfoWindow();
                iconMarker.showInfoWindow();
            }

            if (textMarker != null && !TextUtils.isEmpty(markerIdSubfix) && iconBitmap != null) {
                AnchorOffset textMarkerAnchorEdge = new AnchorOffset(anchorX, anchorY);
                List<AnchorBitmapDescriptor> textMarkerIconByIconMarker = this.createAnchorBitmaps(context, markerIdSubfix, textMarkerAnchorEdge, iconBitmap.getWidth(),
                        iconBitmap.getHeight(), needCollision, collisionType);
                if (textMarkerIconByIconMarker != null && !textMarkerIconByIconMarker.isEmpty()) {
                    textMarker.setAnchorBitmap(textMarkerIconByIconMarker);
                }
            }
        }
        
        // Runs on success and on failure, so a later update starts with a new loader.
        iconLoader.release();
        this.iconLoaders.remove(markerId);
    }

    @Override
    public void setCollisionPadding(Rect collisionPadding) {
        // Without a map no group can be created, so the padding is dropped.
        if (this.map == null) {
            return;
        }

        // A new group takes the padding through its options; an existing one, possibly made by
        // getCollisionGroup with default options, is updated in place.
        if (this.collisionGroup == null) {
            CollisionGroupOption options = new CollisionGroupOption();
            options.setScreenPadding(collisionPadding);
            this.collisionGroup = this.map.a(options);
        } else {
            this.collisionGroup.setPadding(collisionPadding);
        }
    }

    @Override
    public boolean addPolyline(String polylineId, int width, List<LatLng> pointList, float
            zIndex, int color, float opacity, boolean hiddenPolyline, boolean isOnTop, boolean isGridLine, PolylineClickListener polylineClickListener, Object dataObj) {

        // Delegates with flag false.
        return this.addPolylineWithFlag(polylineId, width, pointList, zIndex, color, opacity, hiddenPolyline, isOnTop,
                isGridLine, false, polylineClickListener, dataObj);
    }

    @Override
    public boolean addPolylineWithFlag(String polylineId, int width, List<LatLng> pointList, float zIndex, int color,
            float opacity, boolean hiddenPolyline, boolean isOnTop, boolean isGridLine, boolean flag,
            PolylineClickListener polylineClickListener, Object dataObj) {

        // An existing polyline with this id is removed first; other overlay types under the id are
        // not removed by removePolyline.
        if (this.map != null && !TextUtils.isEmpty(polylineId)) {
            this.removePolyline(polylineId);
            PolylineOptions options = new PolylineOptions();
            options.c(width);
            options.a(pointList);
            options.a(zIndex);
            options.b(color);
            options.b(opacity);
            options.g(hiddenPolyline);
            options.b(isOnTop);
            options.k(isGridLine);
            options.h(flag);
            ad polyline = this.map.a(options);

            if (polylineClickListener != null) {
                // The click wrapper reports only the polyline id, not the polyline object or the
                // tap location.
                polyline.a(new DidiMap.p() {
                    @Override
                    public void onPolylineClick(ad polyline, LatLng loc) {
                        polylineClickListener.onPolylineClick(polylineId);
                    }
                });
            }

            // Stored as a single element, so getPolyline finds it through findElement.
            overlayStore.put(polylineId, polyline, dataObj);
            return true;
        }
        return false;
    }

    /**
     * Returns null when the id maps to something other than an ad element, so removePolyline
     * leaves markers and polygons alone.
     */
    private ad getPolyline(String polylineId) {
        if (polylineId != null) {
            q mapElement = overlayStore.findElement(polylineId);
            if (mapElement instanceof ad) {
                return (ad) mapElement;
            }
        }
        return null;
    }

    @Override
    public boolean removePolyline(String polylineId) {
        ad polyline = this.getPolyline(polylineId);
        if (this.map != null && polyline != null) {
            polyline.d();
            overlayStore.remove(polylineId);
            return true;
        }
        return false;
    }


    @Override
    public boolean addPolygon(String polygonId, List<LatLng> pointList, float colorStrokeWidth, int colorStroke, int zIndex, float opacity, Object dataObj) {

        // Delegates with flag false, passing its fifth argument into the colorFill slot of
        // addPolygonWithFlag.
        return this.addPolygonWithFlag(polygonId, pointList, colorStrokeWidth, colorStroke, zIndex, opacity, false, dataObj);
    }

    @Override
    public boolean addPolygonWithFlag(String polygonId, List<LatLng> pointList, float strokeWidth, int colorStroke, int colorFill, float opacity,
            boolean flag, Object dataObj) {

        // An existing polygon with this id is removed first.
        if (this.map != null && !TextUtils.isEmpty(polygonId)) {
            this.removePolygon(polygonId);
            ac options = new ac();
            options.b(colorFill);
            options.a(colorStroke);
            options.a(strokeWidth);
            // The cast selects the options overload that takes an Iterable.
            options.a((Iterable<LatLng>) pointList);
            options.b(opacity);
            options.d(flag);
            ab polygon = this.map.a(options);
            
            overlayStore.put(polygonId, polygon, dataObj);
            return true;
        }
        return false;
    }

    @Override
    public boolean removePolygon(String polygonId) {
        // Returns false when the id is unknown or maps to a non-ab element.
        ab polygon = this.getPolygon(polygonId);
        if (this.map != null && polygon != null) {
            polygon.a();
            overlayStore.remove(polygonId);
            return true;
        }
        return false;
    }

    /**
     * Same type-filtered lookup as getPolyline, for ab elements.
     */
    private ab getPolygon(String polygonId) {
        if (polygonId != null) {
            q mapElement = overlayStore.findElement(polygonId);
            if (mapElement instanceof ab) {
                return (ab) mapElement;
            }
        }
        return null;
    }

    @Override
    public void moveCameraTo(double lat, double lng, Rect bottomANdTopMargin, boolean enableAnimate, CameraMoveCallback cb) {
        // Builds a centre-only camera update; moveCamera applies the margins and the animation
        // choice.
        a_2 mapStatusUpdate = b_2.a(new LatLng(lat, lng));
        this.moveCamera(mapStatusUpdate, bottomANdTopMargin, enableAnimate, true, cb);
    }

    @Override
    public void moveCameraToZoom(double lat, double lng, Rect bottomANdTopMargin, float level, boolean enableAnimate, CameraMoveCallback cb) {
        // Builds an update with both centre and zoom level.
        a_2 mapStatusUpdate = b_2.a(new LatLng(lat, lng), level);
        this.moveCamera(mapStatusUpdate, bottomANdTopMargin, enableAnimate, true, cb);
    }

    @Override
    public void moveCameraToWithFlag(double lat, double lng, Rect bottomANdTopMargin, boolean enableAnimate, boolean flag, CameraMoveCallback cb) {
        a_2 mapStatusUpdate = b_2.a(new LatLng(lat, lng));
        this.moveCamera(mapStatusUpdate, bottomANdTopMargin, enableAnimate, flag, cb);
    }

    @Override
    public void moveCameraToZoomWithFlag(double lat, double lng, Rect bottomANdTopMargin, float level, boolean enableAnimate, boolean flag, CameraMoveCallback cb) {
        a_2 mapStatusUpdate = b_2.a(new LatLng(lat, lng), level);
        this.moveCamera(mapStatusUpdate, bottomANdTopMargin, enableAnimate, flag, cb);
    }

    @Override
    public boolean fitCameraToBoundsDefaultZoom(double lat, double lng, List<LatLng> pointList, Rect cameraPadding,
            Rect bottomANdTopMargin, Rect collisionPadding, boolean enableAnimate, CameraMoveCallback cb) {

        // Uses 20 as the zoom cap.
        return this.fitCameraToBounds(lat, lng, pointList, cameraPadding, bottomANdTopMargin, collisionPadding,
                enableAnimate, 20.0F, cb);
    }

    @Override
    public boolean fitCameraToBounds(double lat, double lng, List<LatLng> pointList, Rect cameraPadding,
            Rect bottomANdTopMargin, Rect collisionPadding, boolean enableAnimate, float maxZoom,
            CameraMoveCallback cb) {

        // Passes flag true, so the second zoom limit is also reset before fitting.
        return this.fitCameraToBoundsWithFlag(lat, lng, pointList, cameraPadding, bottomANdTopMargin, collisionPadding,
                enableAnimate, maxZoom, true, cb);
    }

    @Override
    public boolean fitCameraToBoundsWithFlag(double lat, double lng, List<LatLng> pointList, Rect cameraPadding,
            Rect bottomMargin, Rect collisionPadding, boolean enableAnimate, float maxZoom, boolean flag,
            CameraMoveCallback cb) {

        // Null rectangles become empty ones, so every padding and margin defaults to 0.
        if(cameraPadding == null) {
            cameraPadding = new Rect();
        }

        if(bottomMargin == null) {
            bottomMargin = new Rect();
        }

        if(collisionPadding == null) {
            collisionPadding = new Rect();
        }

        // The collision padding is applied first and may create the collision group; this is
        // skipped when the map is null.
        this.setCollisionPadding(collisionPadding);
        if(this.map != null) {
            // a(0.0F) and b(0.0F) are the same calls setMinZoomLevel and setMaxZoomLevel make; the
            // second is skipped when flag is false.
            this.map.a(0.0F);
            if(flag) {
                this.map.b(0.0F);
            }

            this.map.j();
            // Camera padding becomes the map padding, through the same call setPadding uses.
            this.map.a(cameraPadding.left, cameraPadding.top, cameraPadding.right, cameraPadding.bottom);
            CameraPosition mapStatus;
            // A centre of exactly (0, 0) means none was given, so the fit uses the points alone
            // with padding and margin summed on each side; for example a left padding of 20 plus a
            // left margin of 10 gives 30. Otherwise the fit is around the given centre and uses
            // the margins only.
            if(Double.compare(lat, 0.0D) == 0 && Double.compare(lng, 0.0D) == 0) {
                mapStatus = this.map.a((CameraPosition)null, pointList, cameraPadding.left + bottomMargin.left, cameraPadding.right + bottomMargin.right, cameraPadding.top + bottomMargin.top, cameraPadding.bottom + bottomMargin.bottom);
            } else {
                mapStatus = this.map.a((CameraPosition)null, pointList, bottomMargin.left, bottomMargin.right, bottomMargin.top, bottomMargin.bottom, new LatLng(lat, lng));
            }

            if(mapStatus != null) {
                // The zoom is capped while target, tilt and bearing are kept; a computed 21.3 with
                // maxZoom 20 becomes 20.
                if(mapStatus.zoom > maxZoom) {
                    mapStatus = new CameraPosition(mapStatus.target, maxZoom, mapStatus.tilt, mapStatus.bearing);
                }

                a_2 updateFactory = b_2.b(mapStatus);
                if (enableAnimate) {
                    // Animates over 250 ms; b() reports completion as onFinish and a() reports
                    // interruption as onCancel.
                    this.map.a(updateFactory, 250L, new DidiMap.a_2() {
                        @Override
                        public void b() {
                            if (cb != null) {
                                cb.onFinish();
                            }
                        }

                        @Override
                        public void a() {
                            if (cb != null) {
                                cb.onCancel();
                            }
                        }
                    });
                } else {
                    // Without animation the callback is never called.
                    this.map.a(updateFactory);
                }

                return true;
            }
        }

        // False when the map is gone or no camera position could be computed from the points.
        return false;
    }

    @Override
    public void setCameraAnimation(long duration, int type, boolean flag) {

        if(this.map != null) {

            // The arguments are passed to the map unchanged.
            this.map.a(duration, type, flag);
        }
    }

    @Override
    public void setRotateEnabled(boolean enabled) {

        if(this.map != null) {

            this.map.w(enabled);
        }
    }

    @Override
    public void setScrollEnabled(boolean enabled) {

        if(this.map != null) {

            this.map.v(enabled);
        }
    }

    @Override
    public void stopAnimation() {

        if(this.map != null) {

            this.map.aa();
        }
    }

    @Override
    public void setZoomEnabled(boolean enabled) {

        if(this.map != null) {

            this.map.y(enabled);
        }
    }

    /**
     * Resets the zoom limits, applies the margins as map padding, then moves; without animation cb
     * is never called.
     */
    private void moveCamera(a_2 update, Rect bottomANdTopMargin, boolean enableAnimate, boolean flag, CameraMoveCallback cb) {

        if(bottomANdTopMargin == null) {
            bottomANdTopMargin = new Rect();
        }

        if(this.map != null) {
            this.map.a(0.0F);
            // When flag is false the limit set through b(...) is left as it is.
            if(flag) {
                this.map.b(0.0F);
            }

            // This replaces any padding set earlier through setPadding.
            this.map.a(bottomANdTopMargin.left, bottomANdTopMargin.top, bottomANdTopMargin.right, bottomANdTopMargin.bottom);

            this.map.j();
            if (enableAnimate) {
                // Same 250 ms animation and callback mapping as fitCameraToBoundsWithFlag.
                this.map.a(update, 250L, new DidiMap.a_2() {
                    @Override
                    public void b() {
                        if (cb != null) {
                            cb.onFinish();
                        }
                    }

                    @Override
                    public void a() {
                        if(cb != null) {
                            cb.onCancel();
                        }

                    }
                });
            } else {
                this.map.a(update);
            }

        }
    }

    /**
     * Defaults to sub-index 0, the primary element of an entry.
     */
    private u findMarker(String markerId) {
        return findMarker(markerId, 0);
    }

    private u findMarker(String markerId, int subIndex) {
        if (markerId != null) {
            q mapElement = overlayStore.getElement(markerId, subIndex);
            // A type mismatch yields null, so callers treat the wrong overlay kind the same as a
            // missing id.
            if (mapElement instanceof u) {
                return (u) mapElement;
            }
        }
        return null;
    }

    private CollisionMarker findCollisionMarker(String markerId) {
        return this.findCollisionMarker(markerId, 0);
    }

    /**
     * Sub-index 1 is where icon-text entries keep their text marker.
     */
    private CollisionMarker findCollisionMarker(String markerId, int subIndex) {
        if (markerId != null) {
            q mapElement = overlayStore.getElement(markerId, subIndex);
            if (mapElement instanceof CollisionMarker) {
                return (CollisionMarker) mapElement;
            }
        }
        return null;
    }

    private DMarker findDMarker(String markerId) {
        return this.findDMarker(markerId, 0);
    }

    /**
     * Used by the visibility and info window methods, which therefore act on the primary element
     * only.
     */
    private DMarker findDMarker(String markerId, int subIndex) {
        if (markerId != null) {
            q mapElement = overlayStore.getElement(markerId, subIndex);
            if (mapElement instanceof DMarker) {
                return (DMarker) mapElement;
            }
        }
        return null;
    }

    /**
     * Created with default options on first use; returns null only when the map is gone and no
     * group exists yet.
     */
    private CollisionGroup getCollisionGroup() {
        if (this.map != null && this.collisionGroup == null) {
            this.collisionGroup = this.map.a(new CollisionGroupOption());
        }
        return this.collisionGroup;
    }

    /**
     * Returns null without a context or label, an empty list when the label renders no bitmap, and
     * otherwise exactly three descriptors: the centre bitmap with gravity 80 first, then the
     * descriptors with gravity 5 and gravity 3.
     */
    private List<AnchorBitmapDescriptor> createAnchorBitmaps(Context context, String text,
                                              AnchorOffset imageEdge, int imageWidth, int imageHeight,
                                              boolean needCollision, int colllisionType) {
        
        if (context != null && !TextUtils.isEmpty(text)) {
            // The view cannot be null here, because this method already checked the same context
            // and text conditions that createTextMarkerView checks.
            TextMarkerView textMarkerView = this.createTextMarkerView(context, text, colllisionType);
            Bitmap centerBitmap = textMarkerView.getBitmap();
            if (centerBitmap == null) {
                Logger2.info("MapAdapterOuterImpl", "getTextMarkerAnchorBitmapByIconMarker textBitmap is null");
                return Collections.emptyList();
            } else {
                AnchorBitmapDescriptor iconBitmapDescriptor = 
                        this.createAnchorBitmap(80, centerBitmap, imageEdge, imageWidth, imageHeight, colllisionType);
                
                AnchorBitmapDescriptor resultBitmapDescriptor;
                AnchorBitmapDescriptor leftcutDescriotor;
                //相互碰撞
                if (!needCollision || colllisionType == 2) {
                    // When collision is off or the collision type is 2, the second and third
                    // descriptors repeat the first, built from the centre bitmap with gravity 80.
                    resultBitmapDescriptor = 
                            this.createAnchorBitmap(80, centerBitmap, imageEdge, imageWidth, imageHeight, colllisionType);
                    leftcutDescriotor = 
                            this.createAnchorBitmap(80, centerBitmap, imageEdge, imageWidth, imageHeight, colllisionType);
                } else {
                    // Missing left or right bitmaps fall back to the centre bitmap, so all three
                    // descriptors always hold a bitmap.
                    Bitmap leftCutBitmap = textMarkerView.getLeftBitmap();
                    if (leftCutBitmap == null) {
                        leftCutBitmap = centerBitmap;
                    }
                    Bitmap rightcutBitmap = textMarkerView.getRightBitmap();
                    if (rightcutBitmap == null) {
                        rightcutBitmap = centerBitmap;
                    }

                    resultBitmapDescriptor = 
                            this.createAnchorBitmap(5, rightcutBitmap, imageEdge, imageWidth, imageHeight, colllisionType);
                    leftcutDescriotor = 
                            this.createAnchorBitmap(3, leftCutBitmap, imageEdge, imageWidth, imageHeight, colllisionType);
                }

                // The list order is fixed, and setAnchorBitmap and addAnchorBitmap receive it in
                // this order.
                List<AnchorBitmapDescriptor> anchorBitmaps = new ArrayList();
                anchorBitmaps.add(iconBitmapDescriptor);
                anchorBitmaps.add(resultBitmapDescriptor);
                anchorBitmaps.add(leftcutDescriotor);
                
                return anchorBitmaps;
            }
        } else {
            return null;
        }
    }

    /**
     * AnchorMath computes the label's anchor from the gravity, the icon's anchor and size, and the
     * label's own size; the descriptor pairs the bitmap with that anchor.
     */
    private AnchorBitmapDescriptor createAnchorBitmap(int gravity, Bitmap bitmap, AnchorOffset imageEdge,
                                                        int containerWidth, int containerHeight, int collisionType) {
        
        if (bitmap == null) {
            // A null bitmap gives a null descriptor.
            return null;
        } else {
            AnchorOffset textMarkerAnchorEdge = 
                    AnchorMath.Companion.calculate(gravity, imageEdge, containerWidth,
                                                        containerHeight, bitmap.getWidth(), bitmap.getHeight(), collisionType);
            return d.a(bitmap, textMarkerAnchorEdge.getX(), textMarkerAnchorEdge.getY());
        }
    }
    
    private TextMarkerView createTextMarkerView(Context context, String text, int colllisionType) {
        if (context != null && !TextUtils.isEmpty(text)) {
            
            // A new view is inflated each time, so each rebuild renders its label from scratch.
            TextMarkerView textMarkerView = (TextMarkerView) LayoutInflater.from(context).inflate(R.layout.driving_base_text_marker_view, null);
            textMarkerView.setText(text, MARKER_TEXT_SIZE);
            return textMarkerView;
        } else {
            return null;
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {

        if(this.map != null) {

            this.map.t(enabled);
        }
    }

    @Override
    public float getMaxZoomLevel() {

        // Returns 0 after destroy.
        return this.map == null?0.0F:this.map.ao();
    }

    @Override
    public void setMaxZoomLevel(float zoomLevel) {

        if(this.map != null) {

            this.map.b(zoomLevel);
        }
    }

    @Override
    public float getMinZoomLevel() {

        // Returns 0 after destroy.
        return this.map == null?0.0F:this.map.an();
    }

    @Override
    public void setMinZoomLevel(float zoomLevel) {

        if(this.map != null) {

            this.map.a(zoomLevel);
        }
    }

    @Override
    public void setCenter(double latitude, double longititude) {

        if(this.map != null) {

            // Moves the camera at once, without the zoom reset or padding used by moveCamera.
            a_2 cameraUpdate = b_2.a(new LatLng(latitude, longititude));
            this.map.a(cameraUpdate);
        }
    }

    @Override
    public void setLayerEnabled(boolean enabled) {

        if(this.map != null) {

            this.map.f(enabled);
        }
    }

    @Override
    public void setMapCameraListener(com.didi.map.outer.map.c listener) {

        if(this.map != null) {

            this.map.a(listener);
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {

        if(this.map != null) {

            this.map.l(enabled);
        }
    }

    @Override
    public void animateMarkerTo(aa options, float rotateAngle, float time, float scale) {

        if(this.map != null) {

            this.map.a(options, rotateAngle, time, scale);
        }
    }

    @Override
    public CameraPosition getCameraPosition() {

        // After destroy a default-built CameraPosition is returned instead of null.
        return this.map != null? this.map.f() : CameraPosition.builder().a();
    }

    @Override
    public Location getLastLocation() {

        // Null after destroy.
        return this.map != null? this.map.r() : null;
    }

    /**
     * Shifts a priority down by 100000, for example 300 becomes -99700; integer arithmetic wraps
     * for inputs below Integer.MIN_VALUE + 100000.
     */
    private int toOverlayPriority(int source) {
        return source - 100000;
    }

    /**
     * Listener for CollisionMarker elements; both DMarker callbacks cast to CollisionMarker, so it
     * must be registered only on collision markers.
     */
    private static class MarkerEventListener implements DidiMap.e, DidiMap.f {

        private final String markerId;
        private final PoiClickListener listener;

        MarkerEventListener(String markerId, PoiClickListener listener) {
            this.markerId = markerId;
            this.listener = listener;
        }

        @Override
        public void onInfoWindowClick(DMarker marker) {
            b((CollisionMarker) marker);
        }

        @Override
        public boolean onMarkerClick(DMarker marker) {
            return a((CollisionMarker) marker);
        }

        @Override
        public boolean a(CollisionMarker marker) {
            // A null id or listener turns the click into a no-op.
            if (this.markerId != null && this.listener != null) {
                listener.onMarkerClick(markerId);
            }
            
            // The result is false whether or not the caller was notified.
            return false;
        }

        @Override
        public void b(CollisionMarker marker) {
            if (this.markerId != null && this.listener != null) {
                this.listener.onInfoWindowClick(markerId);
            }
        }

        /**
         * Click positions inside the info window are ignored.
         */
        @Override
        public void onInfoWindowClickLocation(int index, int x, int y,
                int relativeHeight) {
        }

        @Override
        public boolean a(CollisionMarker carMarker, float x, float y) {
            return false;
        }
    }

    /**
     * Listener for u markers; both DMarker callbacks cast to u, so it must be registered only on u
     * elements.
     */
    private static class InfoMarkerEventListener implements DidiMap.h, DidiMap.m {

        private final String markerId;
        private final PoiClickListener listener;

        InfoMarkerEventListener(String markerId, PoiClickListener listener) {
            this.markerId = markerId;
            this.listener = listener;
        }

        @Override
        public void onInfoWindowClick(DMarker marker) {
            a((u) marker);
        }

        @Override
        public boolean onMarkerClick(DMarker marker) {
            // Delegates to a_, which notifies the caller and then returns false.
            return a_((u) marker);
        }

        @Override
        public void a(u carMarker) {
            if (this.markerId != null && this.listener != null) {
                this.listener.onInfoWindowClick(markerId);
            }
        }

        @Override
        public boolean a_(u carMarker) {
            if (this.markerId != null && this.listener != null) {
                this.listener.onMarkerClick(markerId);
            }
            
            return false;
        }

        /**
         * Click positions inside the info window are ignored.
         */
        @Override
        public void onInfoWindowClickLocation(int left, int top, int right, int bottom) {
        }
    }

}
