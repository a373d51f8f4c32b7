/*
 * Turns the route label list reported by the map into bubble markers on a map and keeps them
 * readable. Label lists can arrive on any thread. onLableRouteCallback hands them to the
 * main-thread handler, which then runs processMarker. processMarker matches the new list against
 * the previous pass by an ID made of name and route ID. It then creates, moves or removes markers,
 * and settles collisions by switching a bubble's side or hiding it. It also caps how many bubbles
 * stay visible. The markers, preLableMarker and drawLables maps and lists are the state shared
 * from one pass to the next, and every change to them happens on the main looper.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.MapCallbacks;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.ScaleAnimation;
import com.didi.util.NavLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Keep
public class LableMarkerManager_v1 extends LableMarkerManager {
    private boolean isHaveMultiRouteBubble;
    private boolean isNight;
    /**
     * Only values 1 and 3 matter: checkCarMarkerNaviStateRecoverVisible applies its extra hiding
     * rules for type 2 markers only in these two modes.
     */
    private int naviMapMode = 1;
    /**
     * Labels chosen for drawing in the current pass, in input order. Every later step walks this
     * list, so a label that comes earlier wins collisions and the visible-count caps.
     */
    private List<TextLableOnRoute> drawLables = new LinkedList<>();
    private OnSelectMapRouteIdListener onSelectMapRouteIdListener;
    private String curRouteName;
    /**
     * When this marker is displayed, type 2 bubbles are hidden if they fall below its vertical
     * centre or leave the screen.
     */
    private com.didi.map.outer.model.Marker collideMarker;
    private MapCallbacks didiMap;
    private final LableBubble blueLableBubble;
    private final LableBubble grayLableBubble;
    private final LableBubble multiRouteLableBubble;
    private final LableBubble dynamicRouteLableBubble;
    private LableRouteConfig mainRouteConfig;
    private LableRouteConfig otherRouteConfig;
    private LableRouteConfig dynamicrRouteConfig;
    private Context context;
    private Handler handlerUi;
    private Runnable updateMarkerPosition;
    private com.didi.map.common.MarkerBitmapUtil markerBitmapUtil;

    /**
     * Values written to TextLableOnRoute.flag by handleLablesMarker and read by drawMarker: create
     * a new marker, move an existing one, or leave it in place.
     */
    private final int LABLE_MARKER_CREATE = 0;
    private final int LABLE_MARKER_UPDATE = 1;
    private final int LABLE_MARKER_ORIGINAL = 2;

    /**
     * Routes that drew a marker in the last pass, keyed by "name;routeID". handleLablesMarker
     * compares each new list against this map to tell new, moved, unchanged and retyped labels
     * apart.
     */
    private Map<String, TextLableOnRoute> preLableMarker = new HashMap<>();
    /**
     * Live map markers keyed by the same "name;routeID" ID as preLableMarker; a key missing here
     * means no marker exists for that label.
     */
    private Map<String, com.didi.map.outer.model.Marker> markers = new HashMap<>();
    private Map<String, Bitmap> bitmaps = new HashMap<>();
    private final int MARKER_DIRECTION_ORIGINAL = 0;
    private final int MARKER_DIRECTION_LEFT = 1;
    private final int MARKER_DIRECTION_RIGHT = 2;
    /**
     * Holds at most five entries, since LruCache counts one unit per entry by default. It is keyed
     * by marker ID and used only by preprocessingMarker, so a repeated check does not rebuild the
     * bubble bitmap.
     */
    private LruCache<String, Bitmap> mCacheBitmap = new LruCache<>(5);
    /**
     * Message codes for handlerUi. They move work onto the main looper so the marker maps and
     * otherMarkers are only touched there.
     */
    private final int MESSAGE_TYPE_SETDATA = 1001;
    private final int MESSAGE_TYPE_SETVISIBLE = 1002;
    private final int MESSAGE_TYPE_REMOVE_MARKER = 1003;
    private final int MESSAGE_TYPE_SETOTHER_MARKERS = 1004;
    /**
     * One reusable runnable. onLableRouteCallback removes it before re-posting, so only the newest
     * list is processed when callbacks pile up. destroy sets it to null, which makes later
     * MESSAGE_TYPE_SETDATA messages do nothing.
     */
    private LableMarkerRunnable addMarkerRun;
    private int curScaleLevel;
    private boolean visible = true;
    /**
     * A scale level below this hides types 0–2. For example, at level 14 a type 1 bubble is
     * removed while a type 3 bubble, which only needs level 13, stays.
     */
    private final int BLUE_GRAY_MIN_VISIBLE_LEVEL = 15;
    private final int MULTI_DYNAMIC_MIN_VISIBLE_LEVEL = 13;

    /**
     * Runnable posted to the main looper to run processMarker on the labels last given to it. It
     * holds the manager only weakly, so a pending post does not keep a discarded manager alive. If
     * the manager is already gone, it does nothing.
     */
    private static class LableMarkerRunnable implements Runnable {

        private List<TextLableOnRoute> labels;
        WeakReference<LableMarkerManager_v1> managerRef;

        public LableMarkerRunnable(LableMarkerManager_v1 manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        /**
         * Called from the MESSAGE_TYPE_SETDATA branch of handlerUi. That message is queued before
         * the runnable is posted, so the labels are in place by the time run executes.
         */
        public void setLabels(List<TextLableOnRoute> labels) {
            this.labels = labels;
        }

        @Override
        public void run() {
            LableMarkerManager_v1 manager = managerRef.get();
            if (manager == null) {
                return;
            }
            manager.processMarker(this.labels);
        }
    }

    @Keep
    public LableMarkerManager_v1(MapCallbacks map) {
        // Every case runs on the main looper, so it may change markers and otherMarkers without
        // locking. MESSAGE_TYPE_SETVISIBLE is sent both to hide all bubbles and after a day/night
        // switch, and in both cases it clears every marker.
        this.handlerUi = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case MESSAGE_TYPE_SETDATA:
                        if (addMarkerRun != null) {
                            List<TextLableOnRoute> routeList = (List<TextLableOnRoute>) msg.obj;
                            addMarkerRun.setLabels(routeList);
                        }
                        break;
                    case MESSAGE_TYPE_SETVISIBLE:
                        clearMarker();
                        break;
                    // Second half of removeMarker. The removal arrives 500 ms after the shrink
                    // animation started, which matches that animation's length, so the marker
                    // disappears once it has shrunk.
                    case MESSAGE_TYPE_REMOVE_MARKER:
                        com.didi.map.outer.model.Marker marker = (com.didi.map.outer.model.Marker) msg.obj;
                        if (marker != null) {
                            marker.remove();
                        }
                        break;
                    // Replaces the whole list of external markers rather than merging into it. A
                    // null list therefore leaves no external obstacles for collision checks.
                    case MESSAGE_TYPE_SETOTHER_MARKERS:
                        List<com.didi.map.outer.model.Marker> markers = (List<com.didi.map.outer.model.Marker>) msg.obj;
                        otherMarkers.clear();
                        if (markers != null) {
                            for (com.didi.map.outer.model.Marker otherMarker : markers) {
                                otherMarkers.add(otherMarker);
                            }
                        }
                        break;
                }
            }
        };
        // Debounced second step of a position update. drawMarker stores the target in
        // pendingPosition and starts a shrink animation. After one second this moves each pending
        // marker, grows it back, except type 2 markers, and asks markerRecoverVisible whether it
        // may be shown again.
        this.updateMarkerPosition = new Runnable() {
            @Override
            public void run() {
                for (String id : markers.keySet()) {
                    com.didi.map.outer.model.Marker marker = markers.get(id);
                    if (marker == null) {
                        return;
                    }
                    if (marker.getPendingPosition() != null) {
                        if (marker.getLableType() != 2) {
                            markerAnimationIn(marker);
                        }
                        marker.setPosition(marker.getPendingPosition());
                        marker.setPendingPosition((LatLng) null);
                        markerRecoverVisible(marker);
                    }
                }
            }
        };
        // If HWContextProvider has no context, the map view's context is used. Bubble bitmaps are
        // drawn with this context.
        this.didiMap = map;
        this.context = HWContextProvider.getContext();
        if (this.context == null && map.getMapView() != null) {
            this.context = map.getMapView().getContext();
        }
        markerBitmapUtil = new com.didi.map.common.MarkerBitmapUtil();
        this.mainRouteConfig = LableRouteConfig.mainRoute();
        this.otherRouteConfig = LableRouteConfig.otherRoute();
        this.dynamicrRouteConfig = LableRouteConfig.dynamicRoute();
        this.curRouteName = "";
        // Four bubble renderers picked by getLableBubble by label type. Only the two normal
        // bubbles get a route config; the multi-route and dynamic ones are built with null.
        this.blueLableBubble = new NormalLableBubble(mainRouteConfig, markerBitmapUtil);
        this.grayLableBubble = new NormalLableBubble(otherRouteConfig, markerBitmapUtil);
        this.multiRouteLableBubble = new MultiRouteLableBubble(null, markerBitmapUtil);
        this.dynamicRouteLableBubble = new DynamicRouteLableBubble(null, markerBitmapUtil);
        addMarkerRun = new LableMarkerRunnable(this);
    }

    /**
     * Reads the map's current scale level each time and also stores it in curScaleLevel. With no
     * map it returns 0, which fails both minimum levels.
     */
    private int getCurScaleLevel() {
        if (didiMap == null) {
            return 0;
        }
        curScaleLevel = didiMap.getCurScaleLevel();
        return curScaleLevel;
    }

    @Override
    public void setOnSelectMapRouteIdListener(OnSelectMapRouteIdListener listener) {
        this.onSelectMapRouteIdListener = listener;
    }

    /**
     * Applies one label's flag to its marker and returns whether the label should be remembered in
     * preLableMarker for the next pass. It returns false when the scale level hides the type,
     * which also removes any existing marker, or when creation fails. Either way the label counts
     * as new next time.
     */
    private boolean drawMarker(final TextLableOnRoute route) {
        if (!isLableMarkerVisibleForMapScaleChanged(route.type)) {

            if (markers.containsKey(route.name)) {
                final com.didi.map.outer.model.Marker marker = markers.get(route.name);
                if (marker != null) {
                    marker.remove();
                    markers.remove(route.name);
                }
            }
            return false;
        }
        // Flag 0: a marker is created only if none exists under this ID, so a repeated create for
        // the same ID is ignored.
        if (route.flag == 0) {
            if (markers.containsKey(route.name)) {
                // do nothing;
            } else {
                final com.didi.map.outer.model.Marker marker = createMarker(route);
                if (marker == null) {
                    return false;
                }
                markerAnimationIn(marker);
                // Types 3 and 4 are clickable. A tap reports the label's route ID to the listener
                // and hides the tapped bubble.
                if (isOnClickMarker(route.type)) {
                    marker.setClickable(true);
                    marker.setOnClickListener(new MapCallbacks.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(com.didi.map.outer.model.Marker markers) {
                            if (onSelectMapRouteIdListener != null) {
                                onSelectMapRouteIdListener.onSelectMapRouteId(route.routeID);
                            }
                            markers.setVisible(false);
                            return true;
                        }
                    });
                }
                markers.put(route.name, marker);

            }


        } else if (route.flag == 1) { // 位置更新
            // Moving a visible marker is split in two: shrink now, then move, regrow and re-check
            // after a delay. Removing and re-posting the runnable restarts the one-second wait, so
            // a burst of updates moves everything once.
            double polyX = route.posX;
            double polyY = route.posY;
            GeoPoint geo = pixel20ToGeo(new DoublePoint(polyX, polyY), null);
            LatLng latlng = new LatLng(geo.getLatitudeE6() / 1e6,
                    geo.getLongitudeE6() / 1e6);
            com.didi.map.outer.model.Marker marker = markers.get(route.name);
            if (marker == null) {
                return true;
            } else if (marker.isVisible()) {
                marker.setPendingPosition(latlng);
                if (marker.getLableType() != 2) {
                    markerAnimationOut(marker);
                }
                handlerUi.removeCallbacks(updateMarkerPosition);
                handlerUi.postDelayed(updateMarkerPosition, 1000);
                return true;
            } else {
                marker.setPosition(latlng);
            }
            markerRecoverVisible(marker);

        } else {
            // Any other flag, ORIGINAL included, leaves the position alone but still retries
            // showing a marker hidden earlier.
            com.didi.map.outer.model.Marker marker = markers.get(route.name);
            if (marker == null) {
                return true;
            }
            markerRecoverVisible(marker);
        }
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        handlerUi.removeCallbacks(updateMarkerPosition);
        if (addMarkerRun != null) {
            handlerUi.removeCallbacks(addMarkerRun);
            addMarkerRun = null;
        }
        clearMarker();
        bitmaps.clear();
        markerBitmapUtil.clear();
        mCacheBitmap.evictAll();
    }

    @Override
    public void setCollideMarkers(List<com.didi.map.outer.model.Marker> markers) {
        Message msg = this.handlerUi.obtainMessage();
        msg.obj = markers;
        msg.what = MESSAGE_TYPE_SETOTHER_MARKERS;
        this.handlerUi.sendMessage(msg);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            Message msg = this.handlerUi.obtainMessage();
            msg.what = MESSAGE_TYPE_SETVISIBLE;
            this.handlerUi.sendMessage(msg);
        }
    }

    @Override
    public void setDayNight(boolean isNight) {
        this.isNight = isNight;
        Message msg = this.handlerUi.obtainMessage();
        msg.what = MESSAGE_TYPE_SETVISIBLE;
        this.handlerUi.sendMessage(msg);
    }

    @Override
    public void setNaviMapMode(int mapMode) {
        this.naviMapMode = mapMode;
    }

    @Override
    public void setCollideMarker(com.didi.map.outer.model.Marker marker) {
        this.collideMarker = marker;
    }

    @Override
    public void callBackCurRouteName(String curRouteName) {
        this.curRouteName = curRouteName;
    }

    @Override
    public void onLableRouteCallback(List<TextLableOnRoute> list) {
        this.handlerUi.removeCallbacks(addMarkerRun);
        Message msg = this.handlerUi.obtainMessage();
        msg.obj = list;
        msg.what = MESSAGE_TYPE_SETDATA;
        this.handlerUi.sendMessage(msg);
        this.handlerUi.post(addMarkerRun);
    }

    private static final double TRANSFORM_PARAM_LAT1 = Math.PI / 180.0;

    private static final double TRANSFORM_PARAM_LAT2 = Math.PI / 360.0;

    /**
     * Converts a point in the label coordinate space into a GeoPoint in micro-degrees. Longitude
     * is linear in x. Latitude takes the linear value through exp and atan, which is the inverse
     * Mercator formula. Results are truncated to int micro-degrees. If geoPoint is given it is
     * filled and returned; otherwise a new one is made.
     */
    private GeoPoint pixel20ToGeo(DoublePoint pixel, GeoPoint geoPoint) {
        double longitude = (pixel.x - 1.342177280000000e+008) / 745654.0444444445;
        double latitude = (1.342177280000000e+008 - pixel.y) / 745654.0444444445;
        latitude = Math.pow(Math.E, latitude * TRANSFORM_PARAM_LAT1);
        latitude = Math.atan(latitude) / TRANSFORM_PARAM_LAT2 - 90.0;
        GeoPoint tempGeoPoint = geoPoint;
        if (null == tempGeoPoint) {
            tempGeoPoint = new GeoPoint(0, 0);
        }
        tempGeoPoint.setLatitudeE6((int) (latitude * 1E6));
        tempGeoPoint.setLongitudeE6((int) (longitude * 1E6));
        return tempGeoPoint;
    }

    /**
     * Called before a non-bubble label gets a marker; createMarker skips the label when this
     * returns true. It builds or reuses the bubble bitmap, places it with the anchor for its side,
     * and measures its screen rectangle. It returns true when no map exists, the ID is null or no
     * bitmap can be made. It also returns true when a type 2 bubble would leave the screen and
     * overlap no visible marker.
     */
    private boolean preprocessingMarker(final TextLableOnRoute route) {
        if (didiMap == null) {
            return true;
        }
        String markerID = route.name;
        if (markerID == null) {
            return true;
        }
        double polyX = route.posX;
        double polyY = route.posY;
        GeoPoint geo = pixel20ToGeo(new DoublePoint(polyX, polyY), null);
        int type = route.type;
        int direction = MARKER_DIRECTION_RIGHT;
        // A label in the left half of the screen gets the RIGHT side and a label in the right half
        // gets LEFT. Type 2 is always centred, which is direction 0.
        if (didiMap.toScreentLocation(geo).x < didiMap.getWidth() / 2) {
            direction = MARKER_DIRECTION_RIGHT;
        } else {
            direction = MARKER_DIRECTION_LEFT;
        }
        if (type == 2) {
            direction = 0;
        }
        String bgName = getMarkerFileName(direction, route.type, markerID);

        int txtColor = getTextColor(route.type, markerID);
        Bitmap bitmap = null;
        boolean outScreen = false;
        boolean recover = false;
        if (mCacheBitmap.get(markerID) != null) {
            bitmap = mCacheBitmap.get(markerID);
        } else {
            bitmap = getMarkerBitmap(markerID, txtColor, bgName, type, checkshowIcon(route));
            if (markerID == null || bitmap == null) {
                return true;
            } else {
                mCacheBitmap.put(markerID, bitmap);
            }
        }
        // Anchor y of 1 puts the bubble's bottom edge on the label point. Anchor x of 0, 1 or 0.5
        // puts the point on the left edge, right edge or centre for LEFT, RIGHT or centred
        // bubbles.
        float ax = 0.5f;
        float ay = 1;
        if (direction == MARKER_DIRECTION_LEFT) { // left
            ax = 0;
        } else if (direction == MARKER_DIRECTION_RIGHT) { // right
            ax = 1;
        } else { // center
            ax = 0.5f;
        }
        Rect rect = this.getPreprocessingMarkerBound(bitmap, geo, ax, ay);
        outScreen = this.checkMarkerOutScreen(rect);
        boolean typeOutScreen = type == 2 && outScreen;
        recover = checkMarkerRecoverVisible(rect);
        return typeOutScreen && recover;
    }

    /**
     * A charge icon is drawn only when chargeInfo is non-null and non-empty.
     */
    private boolean checkshowIcon(TextLableOnRoute route) {
        if (route == null) {
            return false;
        }
        if (route.chargeInfo == null) {
            return false;
        }
        if (route.chargeInfo.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns false once five visible markers are found among this pass's labels. createMarker and
     * markerRecoverVisible use it to avoid adding a sixth.
     */
    private boolean checkShowMarkerCountRecoverVisible() {
        int otherMarkerNum = 0;
        boolean ret1 = true;
        for (int i = 0; i < drawLables.size(); ++i) {
            TextLableOnRoute r = drawLables.get(i);
            String markerID = r.name;
            com.didi.map.outer.model.Marker marker = markers.get(markerID);
            if (marker != null && marker.isVisible()) {
                otherMarkerNum++;
            }
            if (otherMarkerNum >= 5) {
                ret1 = false;
                break;
            }
        }
        return ret1;
    }

    /**
     * Same kind of check as above, limited to markers accepted by isBlueMarker, and the cap is
     * two.
     */
    private boolean checkShowMarkerBlueCountRecoverVisible() {
        int blueMarkerNum = 0;
        boolean ret3 = true;
        for (int i = 0; i < drawLables.size(); ++i) {
            TextLableOnRoute r = drawLables.get(i);
            String markerID = r.name;
            com.didi.map.outer.model.Marker marker = markers.get(markerID);
            if (marker != null && marker.isVisible() && isBlueMarker(marker)) {
                blueMarkerNum++;
            }
            if (blueMarkerNum >= 2) {
                ret3 = false;
                break;
            }
        }
        return ret3;
    }

    /**
     * One full pass, run on the main looper. Hidden mode or an empty list clears everything.
     * Otherwise the steps run in this order: sync markers with the list, resolve clashes with
     * external markers, drop stale markers, resolve clashes between labels, then apply the count
     * caps. The caps run last, so they see the final visibility.
     */
    public void processMarker(List<TextLableOnRoute> multiLabelRouteLoad) {
        if (!visible) {
            clearMarker();
            return;
        }
        if (multiLabelRouteLoad == null || multiLabelRouteLoad.size() == 0) {
            clearMarker();
            return;
        }
        handleLablesMarker(multiLabelRouteLoad);
        handlOtherMarkerCollide();
        handlMarkerTrim();
        handlLablesMarkerCollide();
        handlShowMarkerCount();
    }

    /**
     * Walks the labels in draw order and hides the third and later visible markers accepted by
     * isBlueMarker, then hides the sixth and later visible markers overall. A marker hidden by the
     * first cap fails the visibility test in the second one, so it is not counted twice.
     */
    private void handlShowMarkerCount() {
        int otherMarkerNum = 0;
        int blueMarkerNum = 0;
        for (int i = 0; i < drawLables.size(); ++i) {
            TextLableOnRoute r = drawLables.get(i);
            String markerID = r.name;
            final com.didi.map.outer.model.Marker marker = markers.get(markerID);
            if (marker != null && marker.isVisible() && isBlueMarker(marker)) {
                blueMarkerNum++;
                if (blueMarkerNum > 2) {
                    marker.setVisible(false);
                }
            }
            if (marker != null && marker.isVisible()) {
                otherMarkerNum++;
                if (otherMarkerNum > 5) {
                    marker.setVisible(false);
                }
            }
        }
    }

    /**
     * Keeps only markers whose ID survived into preLableMarker with the same label type; any other
     * marker is animated out and dropped through the iterator, so the map is not changed under a
     * running loop. A kept type 2 marker is hidden if it leaves the screen while collideMarker
     * shows; otherwise the navigation-state rule may hide it.
     */
    private void handlMarkerTrim() {
        Iterator<String> it = markers.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            final com.didi.map.outer.model.Marker marker = markers.get(key);
            if (marker == null) {
                return;
            }
            if (preLableMarker.containsKey(key)) {
                TextLableOnRoute route = preLableMarker.get(key);
                if (route == null) {
                    continue;
                }
                if (route.type == marker.getLableType()) {
                    if (checkMarkerOutScreen(marker)) {
                        marker.setVisible(false);
                    } else {
                        handlCarMarkerNaviState(marker);
                    }
                    continue;
                }
            }
            removeMarker(marker);
            it.remove();
        }
    }

    /**
     * Side for a new bubble, from where the label point falls on screen: left half gives RIGHT,
     * right half gives LEFT, and type 2 gives centred. A null route gives -1.
     */
    private int getMarkerScreenDirection(TextLableOnRoute route) {
        if (route == null) {
            return -1;
        }

        double polyX = route.posX;
        double polyY = route.posY;
        GeoPoint geo = pixel20ToGeo(new DoublePoint(polyX, polyY), null);
        int type = route.type;

        int ret = MARKER_DIRECTION_RIGHT;

        double markerOriginalX = didiMap.toScreentLocation(geo).x;
        if (markerOriginalX < didiMap.getWidth() / 2) {
            ret = MARKER_DIRECTION_RIGHT;
        } else {
            ret = MARKER_DIRECTION_LEFT;
        }

        if (type == 2) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Side from an existing marker's screen bounds. It tests the left edge for LEFT bubbles, the
     * right edge for RIGHT bubbles and the centre otherwise. It returns RIGHT when that x is in
     * the left half of the map width, and LEFT otherwise.
     */
    private int getMarkerScreenDirection(com.didi.map.outer.model.Marker markers) {
        if (markers == null) {
            return -1;
        }
        Rect mRect = getMarkerBound(markers);
        int posX = mRect.centerX();
        int ret = MARKER_DIRECTION_RIGHT;
        if (markers.getDirection() == MARKER_DIRECTION_LEFT) {
            posX = mRect.left;
        } else if (markers.getDirection() == MARKER_DIRECTION_RIGHT) {
            posX = mRect.right;
        }
        if (posX < didiMap.getWidth() / 2) {
            ret = MARKER_DIRECTION_RIGHT;
        } else {
            ret = MARKER_DIRECTION_LEFT;
        }
        return ret;
    }

    /**
     * 500 ms grow from zero to full size. Used for new markers and after a delayed move.
     */
    public void markerAnimationIn(final com.didi.map.outer.model.Marker markers) {
        if (markers == null) {
            return;
        }
        Animation zoomAnimation = new ScaleAnimation(0, 1);
        zoomAnimation.setDuration(500);
        markers.setAnimation(zoomAnimation);
        markers.startAnimation();
    }

    /**
     * 500 ms shrink to zero. removeMarker delays the real removal by the same time.
     */
    public void markerAnimationOut(final com.didi.map.outer.model.Marker markers) {
        if (markers == null) {
            return;
        }
        Animation zoomAnimation = new ScaleAnimation(1, 0);
        zoomAnimation.setDuration(500);
        markers.setAnimation(zoomAnimation);
        markers.startAnimation();
    }

    /**
     * Builds and adds the map marker for one label and returns null when it should not exist yet.
     * Bubbles of types other than 3 and 4 are refused once five markers are visible, or when
     * preprocessingMarker flags them. The marker remembers its label type, side and charge info,
     * which later collision and redraw steps read back.
     */
    private com.didi.map.outer.model.Marker createMarker(final TextLableOnRoute route) {
        if (route.type != 4 && route.type != 3) { // 多路线和动态路线气泡不做预处理
            if (!checkShowMarkerCountRecoverVisible()) {
                return null;
            }

            if (preprocessingMarker(route)) {
                return null;
            }
        }
        String markerID = route.name;
        double polyX = route.posX;
        double polyY = route.posY;
        GeoPoint geo = pixel20ToGeo(new DoublePoint(polyX, polyY), null);
        if (route.type == 3 || route.type == 4) {
            HWLog.log(1, "lablemarker", "addMarker: " + route.name + " type: " + route.type + " xy:" + didiMap.toScreentLocation(geo));
        }
        LatLng latlng = new LatLng(geo.getLatitudeE6() / 1e6,
                geo.getLongitudeE6() / 1e6);
        int type = route.type;
        // The side is worked out again here, so it is not taken from preprocessingMarker. The
        // anchor set after addMarker must match this side, or the bubble's background would point
        // the wrong way.
        int direction = getMarkerScreenDirection(route);
        String bgName = getMarkerFileName(direction, type, markerID);
        int textColor = getTextColor(type, markerID);
        Bitmap bitmap = getMarkerBitmap(markerID, textColor, bgName, type, checkshowIcon(route));

        float ax = 0.5f;
        float ay = 1;
        com.didi.map.outer.model.MarkerOptions markerOptions = new com.didi.map.outer.model.MarkerOptions()
                .position(latlng)
                .icon(com.didi.map.outer.model.BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(ax, ay);
        markerOptions.title(markerID);
        // Markers are added unclickable. Only drawMarker turns clicking on, for types 3 and 4.
        markerOptions.zIndex(14);

        markerOptions.infoWindowEnable(false);
        markerOptions.draggable(false);
        markerOptions.clickable(false);
        markerOptions.visible(true);
        markerOptions.flat(false);
        markerOptions.avoidAnnotation(false);

        final com.didi.map.outer.model.Marker markers = didiMap.addMarker(markerOptions);
        if (markers != null && markerID != null) {
            markers.setClickable(false);
            markers.setLableType(route.type);
            markers.setDirection(direction);
            ax = 0.5f;
            ay = 1;
            if (direction == MARKER_DIRECTION_LEFT) { // left
                ax = 0;
            } else if (direction == MARKER_DIRECTION_RIGHT) { // right
                ax = 1;
            } else { // center
                ax = 0.5f;
            }
            markers.setAnchor(ax, ay);
            markers.setChargeInfo(route.chargeInfo);
        }
        return markers;
    }

    /**
     * The bubble text is the part of the ID before the first ';'. For an ID "Main St;12" the text
     * is "Main St". A name that itself contains ';' is cut at that point.
     */
    private Bitmap getMarkerBitmap(final String markerID, int textColor, String bgName, int type, boolean showIcon) {
        String iconName = getIconFileName(type, markerID);
        String[] strings = markerID.split(";");
        String markerText = strings[0];
        if (!showIcon) {
            iconName = null;
        }
        Bitmap bitmap = getLableBubble(type).getBubbleBitmap(context, markerText, textColor, bgName, iconName);
        return bitmap;
    }

    /**
     * Hides visible markers that clash with any external marker from setCollideMarkers, even after
     * trying other sides. It also hides markers whose side has changed twice or more since
     * changeNum was last reset, counting the side switches made during this check.
     */
    private void handlOtherMarkerCollide() {
        for (String key : markers.keySet()) {
            final com.didi.map.outer.model.Marker marker = markers.get(key);
            if (marker == null) {
                continue;
            }
            if (marker.isVisible()) {
                if (this.checkOtherMarkerCollide(marker)) {
                    marker.setVisible(false);
                }
                if (marker.getChangeNum() >= 2) {
                    marker.setVisible(false);
                }
            }
        }
    }

    /**
     * Brings preLableMarker and drawLables in line with the new list in three stages. First, each
     * label gets the ID "name;routeID", written back into route.name, and is matched against the
     * previous pass. Next, drawLables collects the remembered entries that pass
     * checkCurMarkerCondition. Last, preLableMarker is rebuilt from the labels drawMarker
     * accepted.
     */
    private void handleLablesMarker(List<TextLableOnRoute> multiLabelRouteLoad) {
        // 如果为空就清空所有
        if (multiLabelRouteLoad.size() <= 0) {
            clearMarker();
        }
        isHaveMultiRouteBubble = false;
        for (TextLableOnRoute route : multiLabelRouteLoad) {
            if (isMultiRouteBubble(route.type)) {
                isHaveMultiRouteBubble = true;
            }
            String markerIDTmp = route.name;
            markerIDTmp = markerIDTmp + ";" + route.routeID;
            route.name = markerIDTmp;
            String markerID = markerIDTmp;
            // Same ID and type as last pass: the old route object is kept and gets the new
            // position. Its flag becomes UPDATE if it moved and ORIGINAL if not, so drawMarker
            // moves the marker rather than recreating it.
            if (preLableMarker.containsKey(markerID)) {
                TextLableOnRoute tmpRoute = preLableMarker.get(markerID);
                if (tmpRoute.type == route.type) {
                    if (tmpRoute.posX == route.posX && tmpRoute.posY == route.posY) {
                        tmpRoute.flag = LABLE_MARKER_ORIGINAL;
                    } else {
                        tmpRoute.posX = route.posX;
                        tmpRoute.posY = route.posY;
                        tmpRoute.flag = LABLE_MARKER_UPDATE;
                    }
                    continue;
                } else {
                    // Same ID but a different type: the old marker is removed right away and the
                    // new route replaces the entry. It keeps the flag it arrived with.
                    if (markers.containsKey(markerID)) {
                        com.didi.map.outer.model.Marker marker = markers.get(markerID);
                        if (marker != null) {
                            marker.remove();
                            markers.remove(markerID);
                        }
                    }
                    preLableMarker.remove(markerID);
                }
            } else {
                // A label that is new this pass and whose ID contains this literal is never
                // stored. Because checkCurMarkerCondition needs the entry, it is never drawn.
                if (markerID.contains("匝道")) {
                    continue;
                }
            }
            preLableMarker.put(markerID, route);
        }
        drawLables.clear();

        for (TextLableOnRoute route : multiLabelRouteLoad) {
            String markerID = route.name;
            if (!checkCurMarkerCondition(route)) {
                continue;
            }
            TextLableOnRoute r = preLableMarker.get(markerID);
            if (r.type != route.type) {
                continue;
            } else {// 可显示的marker
                drawLables.add(preLableMarker.get(markerID));
            }
        }

        // Emptied so that only labels drawMarker accepts are remembered. A refused label is seen
        // as new next pass and gets another creation attempt.
        preLableMarker.clear();

        for (TextLableOnRoute route : drawLables) {
            if (drawMarker(route)) {
                preLableMarker.put(route.name, route);
            }
        }

        if (multiLabelRouteLoad.size() <= 0) {
            clearMarker();
        }

    }

    /**
     * Requires the label to be remembered from this pass. Type 0, 3 and 4 labels always pass.
     * Other types are dropped when their ID contains the non-empty current route name: with
     * curRouteName "Ring Rd", a type 1 label "Ring Rd East;5" is skipped.
     */
    private boolean checkCurMarkerCondition(TextLableOnRoute route) {
        String markerIDTmp = route.name;
        if (!preLableMarker.containsKey(markerIDTmp)) {
            return false;
        }
        if (route.type == 0 || isMultiRouteBubble(route.type)) {
            return true;
        }
        if (curRouteName != null && curRouteName.length() > 0
                && markerIDTmp.contains(curRouteName)) { // 名字包含当前路线的名称
            return false;
        } else {
            return true;
        }
    }

    private boolean isLableMarkerVisibleForMapScaleChanged(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
                if (getCurScaleLevel() < BLUE_GRAY_MIN_VISIBLE_LEVEL) {
                    return false;
                }
                break;
            case 3: // 动态路线气泡
            case 4: // 多路线气泡
                if (getCurScaleLevel() < MULTI_DYNAMIC_MIN_VISIBLE_LEVEL) {
                    return false;
                }
                break;
        }
        return true;
    }

    private boolean isMultiRouteBubble(int type) {
        return type == 4 || type == 3;
    }

    private boolean isOnClickMarker(int type) {
        switch (type) {
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    private boolean isOnlyLeftRightMarker(int type) {
        return type == 4 || type == 3;
    }

    /**
     * Applies the collideMarker rule only to markers that are visible while collideMarker is set,
     * and hides them when checkCarMarkerNaviStateRecoverVisible refuses them.
     */
    private void handlCarMarkerNaviState(com.didi.map.outer.model.Marker marker) {
        if (collideMarker == null) {
            return;
        }
        if (marker == null) {
            return;
        }
        if (!marker.isVisible()) {
            return;
        }
        if (!checkCarMarkerNaviStateRecoverVisible(marker)) {
            marker.setVisible(false);
        }
    }

    /**
     * Empties both pass records and starts the animated, delayed removal of every marker. The
     * iterator removes each entry, so the next pass builds everything from scratch.
     */
    public void clearMarker() {
        drawLables.clear();
        preLableMarker.clear();
        Iterator<String> it = markers.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            removeMarker(markers.get(key));
            it.remove();
        }
    }

    public void removeMarker(com.didi.map.outer.model.Marker marker) {
        if (marker == null) {
            return;
        } else {
            markerAnimationOut(marker);
        }
        Message msg = this.handlerUi.obtainMessage();
        msg.obj = marker;
        msg.what = MESSAGE_TYPE_REMOVE_MARKER;
        this.handlerUi.sendMessageDelayed(msg, 500);
    }


    /**
     * Screen rectangle a bitmap would take if anchored at geoPoint, before any marker exists. For
     * example, a point at (300, 500), a 100×40 bitmap and anchor (1, 1) give left 200, top 460,
     * right 300, bottom 500. Returns null for a null bitmap.
     */
    public Rect getPreprocessingMarkerBound(Bitmap bitmap, GeoPoint geoPoint, float ax, float ay) {
        if (bitmap == null) {
            return null;
        }
        DoublePoint mapPoint = didiMap.toScreentLocation(geoPoint);
        DoublePoint pointO = new DoublePoint();
        DoublePoint pointE = new DoublePoint();
        int w = 0;
        int h = 0;

        if (bitmap != null) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }

        pointO.x = mapPoint.x;
        pointE.x = mapPoint.x + w;

        pointO.y = mapPoint.y;
        pointE.y = mapPoint.y + h;
        pointO.x -= (int) (w * ax);
        pointE.x -= (int) (w * ax);

        pointO.y -= (int) (h * ay);
        pointE.y -= (int) (h * ay);

        pointO.x += 0;
        pointE.x += 0;
        pointO.y += 0;
        pointE.y += 0;
        Rect rect = new Rect((int) (pointO.x), (int) (pointO.y),
                (int) (pointE.x), (int) (pointE.y));
        return rect;
    }

    /**
     * Uses the marker's own screen bounds. The result is null when the marker or the map is
     * missing, and every collision check treats that as no collision.
     */
    public Rect getMarkerBound(final com.didi.map.outer.model.Marker markers) {
        if (markers == null || didiMap == null) {
            return null;
        }
        Rect rect = markers.getScreenBound();
        return rect;
    }

    private boolean checkMarkerCollide(com.didi.map.outer.model.Marker markerA, final com.didi.map.outer.model.Marker markerB) {
        if (markerA == null || markerB == null) {
            return false;
        }
        Rect a = getMarkerBound(markerA);
        Rect b = getMarkerBound(markerB);
        if (a == null || b == null) {
            return false;
        }
        return Rect.intersects(a, b);
    }

    private boolean checkMarkerCollide(Rect a, Rect b) {
        if (a == null || b == null) {
            return false;
        }
        return Rect.intersects(a, b);
    }

    /**
     * Sets every marker's side-change counter to 0 before the label collision pass, so counts
     * there cover only this pass's switches.
     */
    private void resetChangeNum() {

        for (String key : markers.keySet()) {
            com.didi.map.outer.model.Marker marker = markers.get(key);
            if (marker == null) {
                continue;
            }
            marker.setChangeNum(0);
        }
    }

    /**
     * Pairwise pass in draw order: marker i stays put where it can, and the later marker j moves
     * or hides. A later marker that already switched side, or that meets a marker with two or more
     * switches, is hidden before being tested. Bubbles of types 3 and 4 only swap between left and
     * right; other types may also go centred.
     */
    private void handlLablesMarkerCollide() {
        resetChangeNum();
        for (int i = 0; i < drawLables.size(); ++i) {
            TextLableOnRoute r = drawLables.get(i);
            String markerID = r.name;
            com.didi.map.outer.model.Marker marker = markers.get(markerID);
            if (marker == null) {
                continue;
            }
            if (!marker.isVisible()) {
                continue;
            }
            for (int j = i + 1; j < drawLables.size(); ++j) {
                TextLableOnRoute r1 = drawLables.get(j);
                String markerID1 = r1.name;
                com.didi.map.outer.model.Marker marker1 = markers.get(markerID1);
                if (marker1 != null && marker1.getChangeNum() >= 1) {
                    marker1.setVisible(false);
                }
                if (marker1 != null && marker.getChangeNum() >= 2) {
                    marker1.setVisible(false);
                }
                if (marker1 == null || !marker1.isVisible()) {
                    continue;
                }
                boolean collide = false;
                int typeA = marker.getLableType();
                int typeB = marker1.getLableType();
                // When both are left/right-only bubbles, a swap of the second is tried first. If
                // they still clash, the first is forced to LEFT and the second to RIGHT, and the
                // second is hidden if that still overlaps.
                if (isOnlyLeftRightMarker(typeA) && isOnlyLeftRightMarker(typeB)) {
                    // 双方都是多路线或动态路线污染气泡
                    boolean collideAB = this.handlLablesMarkerCollideB(marker, marker1);
                    if (collideAB) {
                        boolean collideBA = this.handlLablesMarkerCollideB(marker1, marker);
                        if (collideBA) {
                            checkChangeMarkerIcon(marker, marker.getTitle(), MARKER_DIRECTION_LEFT);
                            checkChangeMarkerIcon(marker1, marker1.getTitle(), MARKER_DIRECTION_RIGHT);
                            collideAB = this.handlLablesMarkerCollideB(marker, marker1);
                            if (collideAB) {
                                marker1.setVisible(false);
                            }
                        }
                    }
                } else if (isOnlyLeftRightMarker(typeA)) { // A是多路线或动态路线污染气泡
                    collide = this.handlLablesMarkerCollideA(marker, marker1);
                    if (collide) {
                        marker1.setVisible(false);
                    }
                } else if (isOnlyLeftRightMarker(typeB)) {
                    collide = this.handlLablesMarkerCollideA(marker1, marker);
                    if (collide) {
                        marker.setVisible(false);
                    }
                } else { // AB都不是多路线或动态路线污染气泡
                    collide = this.handlLablesMarkerCollideA(marker, marker1);
                    if (collide) {
                        if (isDoubleChange(marker, marker1)) {
                            collide = this.handlLablesMarkerCollideA(marker1, marker);
                            if (collide) {
                                marker1.setVisible(false);
                            }
                        } else {
                            marker1.setVisible(false);
                        }
                    }
                }
                // Final guard for pairs still visible and overlapping after the branches above.
                // The later marker is hidden only if the earlier one has switched side more than
                // twice.
                if (marker1 != null && marker.isVisible() && marker1.isVisible()) {
                    collide = this.checkMarkerCollide(marker, marker1);
                    if (collide) {
                        if (marker.getChangeNum() > 2) {
                            marker1.setVisible(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the markers' label types against the flag constants 0, 1 and 2. It returns false
     * for the pairs (2, not 2), (1, 2) and (0, 2) and true for every other pair.
     */
    private boolean isDoubleChange(com.didi.map.outer.model.Marker a, com.didi.map.outer.model.Marker b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.getLableType() == LABLE_MARKER_ORIGINAL && b.getLableType() != LABLE_MARKER_ORIGINAL) {
            return false;
        }
        if (a.getLableType() == LABLE_MARKER_UPDATE && b.getLableType() == LABLE_MARKER_ORIGINAL) {
            return false;
        }
        if (a.getLableType() == LABLE_MARKER_CREATE && b.getLableType() == LABLE_MARKER_ORIGINAL) {
            return false;
        }
        return true;
    }

    /**
     * If A and B overlap, tries B's two other sides in a fixed order and stops at the first that
     * clears the overlap. It returns true when both fail, which leaves B on the last side tried.
     * For example, a LEFT bubble is tried centred, then RIGHT; if RIGHT still overlaps, true is
     * returned and B stays RIGHT.
     */
    private boolean handlLablesMarkerCollideA(com.didi.map.outer.model.Marker markerA, final com.didi.map.outer.model.Marker markerB) {
        boolean collide = this.checkMarkerCollide(markerA, markerB);
        if (collide) {
            int direction = markerB.getDirection();
            switch (direction
                    ) {
                case MARKER_DIRECTION_ORIGINAL:
                    this.checkChangeMarkerIcon(markerB, markerB.getTitle(), MARKER_DIRECTION_LEFT);
                    collide = this.checkMarkerCollide(markerA, markerB);
                    if (collide) {
                        this.checkChangeMarkerIcon(markerB, markerB.getTitle(),
                                MARKER_DIRECTION_RIGHT);
                        collide = this.checkMarkerCollide(markerA, markerB);
                        if (collide) {
                            return true;
                        }
                    }
                    break;
                case MARKER_DIRECTION_LEFT:
                    this.checkChangeMarkerIcon(markerB, markerB.getTitle(),
                            MARKER_DIRECTION_ORIGINAL);
                    collide = this.checkMarkerCollide(markerA, markerB);
                    if (collide) {
                        this.checkChangeMarkerIcon(markerB, markerB.getTitle(),
                                MARKER_DIRECTION_RIGHT);
                        collide = this.checkMarkerCollide(markerA, markerB);
                        if (collide) {
                            return true;
                        }
                    }
                    break;
                case MARKER_DIRECTION_RIGHT:
                    this.checkChangeMarkerIcon(markerB, markerB.getTitle(),
                            MARKER_DIRECTION_ORIGINAL);
                    collide = this.checkMarkerCollide(markerA, markerB);
                    if (collide) {
                        this.checkChangeMarkerIcon(markerB, markerB.getTitle(),
                                MARKER_DIRECTION_LEFT);
                        collide = this.checkMarkerCollide(markerA, markerB);
                        if (collide) {
                            return true;
                        }
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Like the method above, but B only swaps between LEFT and RIGHT. A centred B is only logged
     * and reported as not colliding.
     */
    private boolean handlLablesMarkerCollideB(com.didi.map.outer.model.Marker markerA, final com.didi.map.outer.model.Marker markerB) {
        boolean collide = this.checkMarkerCollide(markerA, markerB);
        if (collide) {
            int direction = markerB.getDirection();
            switch (direction
                    ) {
                case MARKER_DIRECTION_ORIGINAL:
                    NavLog.log("BJW", "handlLablesMarkerCollideB_MARKER_DIRECTION_ORIGINAL");
                    break;
                case MARKER_DIRECTION_LEFT:
                    this.checkChangeMarkerIcon(markerB, markerB.getTitle(),
                            MARKER_DIRECTION_RIGHT);
                    collide = this.checkMarkerCollide(markerA, markerB);
                    if (collide) {
                        return true;
                    }
                    break;
                case MARKER_DIRECTION_RIGHT:
                    this.checkChangeMarkerIcon(markerB, markerB.getTitle(),
                            MARKER_DIRECTION_LEFT);
                    collide = this.checkMarkerCollide(markerA, markerB);
                    if (collide) {
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    /**
     * True if the marker's current bounds touch any external marker; no side changes are tried,
     * because it only decides whether a hidden marker may come back.
     */
    private boolean checkOtherMarkerCollideRecoverVisible(final com.didi.map.outer.model.Marker markerA) {
        if (otherMarkers == null) {
            return false;
        }
        for (com.didi.map.outer.model.Marker markerB : otherMarkers) {
            boolean collide = this.checkMarkerCollide(markerA, markerB);
            if (collide) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats each external marker as fixed and lets this marker try other sides, using the
     * swap-only rule for types 3 and 4. It returns true at the first external marker it still
     * overlaps.
     */
    private boolean checkOtherMarkerCollide(final com.didi.map.outer.model.Marker marker) {
        if (otherMarkers == null) {
            return false;
        }

        int typeA = marker.getLableType();
        boolean collide = false;
        for (com.didi.map.outer.model.Marker markerB : otherMarkers) {
            if (isOnlyLeftRightMarker(typeA)) {
                collide = this.handlLablesMarkerCollideB(markerB, marker);
                if (collide) {
                    return true;
                }
            } else {
                collide = this.handlLablesMarkerCollideA(markerB, marker);
                if (collide) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the hidden marker overlaps no other visible managed marker, which means it
     * may be shown again. It returns false for null, for a marker that is already visible, and on
     * the first overlap. Markers are told apart by title, compared without case.
     */
    private boolean checkMarkerCollideRecoverVisible(final com.didi.map.outer.model.Marker marker) {
        if (marker == null) {
            return false;
        }
        if (marker.isVisible()) {
            return false;
        }
        for (String key : markers.keySet()) {
            final com.didi.map.outer.model.Marker markerB = markers.get(key);
            if (markerB == null) {
                continue;
            }
            if (marker.getTitle().equalsIgnoreCase(markerB.getTitle())) {
                continue;
            }
            if (markerB.isVisible()) {
                boolean collide = this.checkMarkerCollide(marker, markerB);
                if (collide) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Decides whether a type 2 marker may stay visible while collideMarker is displayed in
     * navigation mode 1 or 3. It refuses when this pass had a multi-route or dynamic bubble and
     * ApolloHawaii.isHaveMultiRouteBubble() returns 0. It also refuses when the marker's top is
     * below collideMarker's vertical centre, for example top 400 against centre 350. All other
     * cases allow it.
     */
    private boolean checkCarMarkerNaviStateRecoverVisible(final com.didi.map.outer.model.Marker marker) {
        boolean visible = true;
        if (marker == null) {
            return visible;
        }
        if (2 != marker.getLableType()) {
            return visible;
        }

        if (collideMarker == null) {
            return visible;
        }
        boolean isDisplay = collideMarker.isDisplayed();
        if (isDisplay) {
            if (this.naviMapMode == 1
                    || this.naviMapMode == 3) {
                if (isHaveMultiRouteBubble && ApolloHawaii.isHaveMultiRouteBubble() == 0) {
                    return false;
                }

                Rect rectA = this.getMarkerBound(marker);
                Rect rectB = this.getMarkerBound(collideMarker);
                if (rectA != null && rectB != null) {
                    if (rectA.top > rectB.centerY()) {
                        return false;
                    }
                }
            }
        }

        return visible;
    }

    /**
     * Only type 2 markers can count as out of screen here, and only while collideMarker is set.
     * With no map or map view, every marker counts as out.
     */
    private boolean checkMarkerOutScreen(final com.didi.map.outer.model.Marker marker) {

        if (marker == null) {
            return true;
        }

        if (didiMap == null || didiMap.getMapView() == null) {
            return true;
        }
        if (marker.getLableType() != 2) {
            return false;
        }

        if (collideMarker == null) {
            return false;
        }

        boolean isDisplay = collideMarker.isDisplayed();
        if (!isDisplay) {
            // 隐藏则不考虑collideMarker
            return false;
        }
        Rect rect = getMarkerBound(marker);
        return this.checkMarkerOutScreen(rect);
    }

    /**
     * True only for a hidden marker that checkMarkerOutScreen does not report as off screen.
     */
    private boolean checkMarkerScreenInRecoverVisible(final com.didi.map.outer.model.Marker marker) {
        if (marker == null) {
            return false;
        }
        if (marker.isVisible()) {
            return false;
        }
        boolean visiable = !checkMarkerOutScreen(marker);
        return visiable;
    }

    /**
     * A rectangle is off screen when any edge crosses the map's width or height, so a partly
     * clipped bubble counts as off. With no map view everything is off, and a null rectangle is
     * treated as on screen.
     */
    private boolean checkMarkerOutScreen(final Rect rect) {
        if (didiMap == null || didiMap.getMapView() == null) {
            return true;
        }
        if (rect == null) {
            return false;
        }
        int posXO = rect.left;
        int posYO = rect.top;
        int posYE = rect.bottom;
        int posXE = rect.right;
        if (posXO < 0 || posYO < 0 || posYE > this.didiMap.getHeight()
                || posXE > this.didiMap.getWidth()) {// 出屏
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the rectangle overlaps no visible managed marker; a null rectangle gives false.
     */
    private boolean checkMarkerRecoverVisible(Rect rectA) {
        if (rectA == null) {
            return false;
        }
        boolean collide = false;
        for (String key : markers.keySet()) {
            final com.didi.map.outer.model.Marker marker = markers.get(key);
            if (marker == null) {
                continue;
            }
            if (marker.isVisible()) {
                final Rect rectB = this.getMarkerBound(marker);
                collide = this.checkMarkerCollide(rectA, rectB);
                if (collide) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Shows a hidden marker only if every check passes, in this order: no clash with external
     * markers, no clash with visible managed markers, the navigation-state rule, on screen, the
     * cap of two for markers accepted by isBlueMarker (skipped for type 2), and the overall cap of
     * five. Returns true when the marker ends up visible.
     */
    private boolean markerRecoverVisible(final com.didi.map.outer.model.Marker marker) {
        if (marker.isVisible()) { // isVisible
            return true;
        }

        boolean collide = this.checkOtherMarkerCollideRecoverVisible(marker);
        if (collide) {
            return false;
        }

        collide = this.checkMarkerCollideRecoverVisible(marker);
        if (!collide) {
            return false;
        }

        boolean recoverVisiable = this.checkCarMarkerNaviStateRecoverVisible(marker);
        if (!recoverVisiable) {
            return false;
        }
        recoverVisiable = checkMarkerScreenInRecoverVisible(marker);
        if (!recoverVisiable) {
            return false;
        }

        if (marker.getLableType() != 2) {
            recoverVisiable = checkShowMarkerBlueCountRecoverVisible();
            if (!recoverVisiable) {
                return false;
            }

        }
        recoverVisiable = checkShowMarkerCountRecoverVisible();
        if (!recoverVisiable) {
            return false;
        }
        marker.setVisible(true);
        return true;
    }

    /**
     * Moves a marker's bubble to another side. It does nothing if the marker is already on that
     * side or there is no background file for that side. Otherwise it resets the anchor, records
     * the side, counts one more change and rebuilds the bitmap, adding the charge icon when charge
     * info is non-empty. This bitmap bypasses mCacheBitmap.
     */
    private void checkChangeMarkerIcon(com.didi.map.outer.model.Marker markers, String markerInfo, int direction) {
        if (markers == null) {
            return;
        }

        if (markers.getDirection() == direction) {
            return;
        }
        int type = markers.getLableType();
        String bgName = getMarkerFileName(direction, type, markerInfo);

        if (bgName != null) {

            float ax = 0.5f;
            if (direction == MARKER_DIRECTION_LEFT) { // left
                ax = 0;
            } else if (direction == MARKER_DIRECTION_RIGHT) { // right
                ax = 1;
            } else { // center
                ax = 0.5f;
            }
            int txtColor = getTextColor(type, markerInfo);

            markers.setAnchor(ax, 1f);
            markers.setDirection(direction);
            markers.addChangeNum();
            markers
                    .setIcon(com.didi.map.outer.model.BitmapDescriptorFactory.fromBitmap(getMarkerBitmap(markerInfo, txtColor, bgName, type, markers.getChargeInfo() != null && markers.getChargeInfo().length() > 0)));
        }
    }

    @NonNull
    private LableBubble getLableBubble(int type) {
        LableBubble data = null;
        switch (type) {
            case 0:
            case 1:
                data = blueLableBubble;
                break;

            case 3:
                data = dynamicRouteLableBubble;
                break;

            case 4:
                data = multiRouteLableBubble;
                break;
            default:
                data = grayLableBubble;
                break;
        }

        return data;
    }

    private int getTextColor(int type, final String markerID) {
        LableBubble lableBubble = getLableBubble(type);
        return lableBubble.getTextColor(isNight, markerID);
    }

    /**
     * The background file depends on day or night mode, the ID and the side. Each side change or
     * night switch therefore needs a fresh bitmap.
     */
    private String getMarkerFileName(int direction, int type, String markerID) {
        LableBubble lableBubble = getLableBubble(type);
        String fileName = lableBubble.getMarkerFileName(isNight, markerID, direction);
        return fileName;
    }

    private String getIconFileName(int type, final String markerID) {
        return getLableBubble(type).getIconFileName(isNight, markerID);
    }

}
