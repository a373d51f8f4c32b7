package com.didi.hawiinav.outer.navigation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.bubble.delegate.AccidentDelegate;
import com.didi.hawiinav.bubble.delegate.AliveJamDelegate;
import com.didi.hawiinav.common.utils.DeviationReporter;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.common.utils.HawaiiOmegaTracker;
import com.didi.hawiinav.core.model.HawaiiNavVoiceText;
import com.didi.hawiinav.event.NoParkEvent;
import com.didi.hawiinav.internal.AssetUtil;
import com.didi.hawiinav.internal.BindCarInfo;
import com.didi.hawiinav.internal.MarkerMover;
import com.didi.hawiinav.outer.navigation.NaviSession;
import com.didi.hawiinav.internal.RouteAnimator;
import com.didi.hawiinav.internal.RouteUpdateListener;
import com.didi.hawiinav.internal.ScreenUtil;
import com.didi.hawiinav.internal.TrafficMatcher;
import com.didi.hawiinav.internal.VehicleAnimator;
import com.didi.hawiinav.internal.VehiclePositionListener;
import com.didi.hawiinav.route.model.RouteData;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.common.utils.MapGeoUtil;
import com.didi.map.common.utils.ThreadUtil;
import com.didi.map.constant.MapConstant;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficEvent;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DMarker;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.Projection;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerInfoWindowOption;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.travel.callback.BubbleClickListener;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.traffic.TrafficItemData;
import com.didi.navi.outer.NaviCallback;
import com.didi.navi.outer.navigation.AttachedPoint;
import com.didi.navi.outer.navigation.ElectronicEyeInfo;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.LanePicture;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.NaviListener;
import com.didi.navi.outer.navigation.NaviListenerAdapter;
import com.didi.navi.outer.navigation.NaviLocation;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationPlan;
import com.didi.navi.outer.navigation.RouteGuidanceInfo;
import com.didi.util.LogUtil2;
import com.didi.util.PolylineUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NavigationEasyOverlay
{
    /**
     * Read once when the class loads. When true, clearNavigation also flushes the position
     * handler's queued messages and both of its indices, and the handler's single-route path skips
     * the check that a position lies on the found segment.
     */
    private final static boolean debugEnabled = HawaiiApolloConfig.isPassengerCarUpdateControl();
    
    /**
     * Read once at class load. Together with single-route mode it makes the animated update path
     * in onUpdateMapView use RouteAnimator instead of VehicleAnimator.
     */
    private final static boolean animateEnabled = HawaiiApolloConfig.sctxNewAnimation;
    /**
     * Static, so a value set through setAnimationSpeed on one instance is the speed every instance
     * passes to RouteAnimator.animate.
     */
    private static int animationSpeed = 3;
    
    /**
     * Only handed to DeviationReporter when the position handler compares the last route point
     * with the line's current erase point.
     */
    private NaviCallback naviCallback;
    /**
     * Circle drawn around the route's circleCenter when the route is cut at attachPointIndex. Its
     * bounds are added to the camera bounds in zoomToNaviRoute and doZoomToLeftRoute.
     */
    private Circle circleOverlay;
    /**
     * Created lazily on the first animated single-route update, with lastAttachIndex as its start
     * index, and stopped by clearNavigation.
     */
    private RouteAnimator routeAnimator;
    /**
     * Recorded only from attach points received before the first map update completes, so it holds
     * the starting index that seeds RouteAnimator.
     */
    private int lastAttachIndex;
    /**
     * Texture applied to the selected route polyline together with routeTextureStyle. When it is
     * null or empty, no texture call is made.
     */
    private String routeTexture;
    /**
     * Created on first use by getCollisionGroup and removed in clearNavigation. It holds the route
     * bubbles and the selected route registered for collision.
     */
    private CollisionGroup collisionGroup;
    // 气泡点击
    private BubbleClickListener bubbleClickListener;
    /**
     * Told about each traffic bubble that showBubbleInRoute shows.
     */
    private INaviWrapper.TrafficBubbleListener naviWrapperListener;
    /**
     * Location of the latest attach point, or null after an update without one. The position
     * handler uses it as the reference point for deviation reporting.
     */
    private LatLng lastRoutePoint;
    /**
     * Both delegates are created in addToMap only when their static enabled flags are set, and are
     * hidden and destroyed in clearNavigation.
     */
    private AccidentDelegate trafficEventLayer;
    private AliveJamDelegate clickBlockLayer;
    /**
     * When set, updateRouteLine and updateRouteLineWithTraffic match this location onto the route
     * and erase the line up to the matched point.
     */
    private NaviLocation naviRouteInfo;
    
    private final String compassImageName = "navi_location_compass.png";
    private final String startPointImageName = "line_strat_point.png";
    private final String endPointImageName = "line_end_point.png";
    
    private int cachedIndex = -1;
    private float bearingOffset = 0f;
    private int routeWidth = 0; //路线宽度
    private Integer routeColor = null; // 选中线路颜色
    private boolean routeFlag = true;
    private boolean routeHighlight = false; // 是否高亮
    
    /**
     * Counts map updates but stops at 2, because calculateZoom only compares it with 1 to tell the
     * first update from later ones.
     */
    private int updateCount = 0;
    /**
     * False until the end of the first onUpdateMapView. While false, camera updates jump with
     * moveCamera before animating, and the animated vehicle paths are not used.
     */
    private boolean firstUpdateDone = false;
    /**
     * Guards swapVehicleIcon and restoreVehicleIcon so each runs once per swap rather than on
     * every call.
     */
    private boolean markerIconSwapped = false; // marker图片是否已被替换
    
    /**
     * Camera computed by the last successful getDeltaZoomLevelCurTarget. doZoomToLeftRoute reuses
     * it when called with useLastCamera.
     */
    private CameraPosition lastCameraPosition = null;
    
    /**
     * These three flags are read from config once per instance, when the object is constructed.
     */
    private final boolean reportDeviation = HawaiiApolloConfig.isTrackEraseLinePassenger();
    private final boolean circleFlag = HawaiiApolloConfig.isRouteCircleDashed();
    private final boolean followHeadingEnabled = HawaiiApolloConfig.isFollowHeadingEnabled();
    
    /**
     * Route cut index copied from naviRoute.cutIndex in addToMap; -1 means no cut. A value between
     * 1 and the last index trims the later points and draws the cut circle, and resetRouteCut sets
     * it back to -1.
     */
    private int attachPointIndex = -1;
    /**
     * Pass-point markers built in addToMap and sorted there. The non-animated and animated update
     * paths move them along with the vehicle.
     */
    private List<RouteCoorPoint> passMarkers = new ArrayList<RouteCoorPoint>();
    private int routeTextureStyle = 1;
    /**
     * Last attach index and distance from onUpdateMapView. showBubbleInRoute builds an attach
     * point from them when it is called without one.
     */
    private int currentAttachIndex = 0;
    private double currentAttachDistance = 0.0;
    /**
     * Maps per-route traffic items onto a route's geometry for onUpdateRouteTraffic.
     */
    private TrafficMatcher trafficMatcher = new TrafficMatcher();
    /**
     * Running route grow animations. cancelAnimators cancels them, and their cancel callbacks then
     * show every line fully grown.
     */
    private ValueAnimator fadeOutAnimator = null;
    private ValueAnimator fadeInAnimator = null;
    
    /**
     * Guidance callbacks, registered on the manager in setRouteManager and addToMap and removed in
     * removeFromMap. They update the banner, the picture view, lane and camera markers, voice
     * output and route traffic.
     */
    private NaviListener naviListener = new NaviListenerAdapter() {
        // Speaks a fixed arrival text. Unless NavConfig.naviMode is 2, it tears the overlay down
        // and zooms out to the whole route. It also sets reachedDestination, which lets
        // calculateZoom compute zoom levels again instead of holding 19.
        @Override
        public void onArrivedDestination(NavArrivedEventBackInfo resultEvent) {
            NavVoiceText broadcastResult = new HawaiiNavVoiceText();

            broadcastResult.text = "到达目的地附近,导航结束";
            routeManager.speak(broadcastResult);
            
            if (NavConfig.naviMode != 2) {
                removeFromMap();
                zoomToNaviRoute();
            }
            
            reachedDestination = true;
        }
        
        // Sets the polyline's turn arrow from the event type. The banner icon is reloaded only
        // when the type changed or the icon is hidden, so repeated events with the same type cost
        // no bitmap load.
        @Override
        public void onUpdateTurnIcon(final String routeId, int type, long[] remainInfo) {
            final int num = PolylineUtils.getArrowType(type);
            
            if (routePolyline != null) {
                routePolyline.setTurnArrow(num);
            }
            
            if (turnType != type || !isTurnIconVisible()) {
                turnType = type;
                updateTurnIcon();
            }
        }
        
        // The road name is written only while the banner is visible; a null name keeps the
        // previous text.
        @Override
        public void onUpdateRoadName(String routeId, String roadName) {
            if (roadName != null
                    && overlayVisible
                    && roadNameText != null) {
                roadNameText.setText(roadName);
            }
        }
        
        // Shows the remaining distance as a bare integer with no unit added, and drops updates
        // while the banner is hidden.
        @Override
        public void onUpdateLeftDistance(String routeId, int remainDistance) {
            if (overlayVisible) {
                distanceText.setText(remainDistance + "");
            }
        }
        
        // These two callbacks toggle reachedDestination. That field is the switch calculateZoom
        // checks before computing a zoom level instead of returning 19.
        @Override
        public void onStopAutoZoom() {
            reachedDestination = false;
        }
        
        @Override
        public void onStartAutoZoom() {
            reachedDestination = true;
        }
        
        // The enlarged-map and crossing pictures share pictureView. Hiding uses INVISIBLE so the
        // view keeps its place in the map view; a null drawable or a missing view leaves it
        // unchanged.
        @Override
        public void onShowEnlargedMap(final String routeId, final Drawable drawable, int index) {
            if (drawable != null && pictureView != null) {
                pictureView.setBackgroundDrawable(drawable);
                pictureView.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void onHideEnlargedMap() {
            if (pictureView != null) {
                pictureView.setBackgroundDrawable(null);
                pictureView.setVisibility(View.INVISIBLE);
            }
        }
        
        // Skipped when lane pictures are disabled or in naviMode 2. The first picture with a
        // bitmap creates a marker anchored at its bottom centre, and later ones reuse that marker
        // with a new icon and position. A picture without a bitmap changes nothing.
        @Override
        public void onShowLanePicture(final String routeId, LanePicture moreInfo) {
            if (!NavConfig.lanePictureEnabled) {
                return;
            }
            
            if (NavConfig.naviMode == 2) {
                return;
            }
            
            if (moreInfo.bitmap != null) {
                if (laneMarker == null) {
                    if (map == null) {
                        return;
                    }
                    
                    final Bitmap marketIcon = moreInfo.bitmap;
                    
                    laneMarker = map.addMarker(new MarkerOptions()
                            .anchor(0.5f, 1.0f)
                            .icon(BitmapDescriptorFactory.fromBitmap(marketIcon))
                            .position(moreInfo.position));
                    if (laneMarker != null) {
                        laneMarker.setInfoWindowEnable(false);
                    } else {
                        HWLog.log("", "onShowLanePicture markerElectirtic addMarker error, map.isDestroyed:"
                                + map.isDestroyed());
                    }
                } else {
                    laneMarker.setIcon(BitmapDescriptorFactory.fromBitmap(moreInfo.bitmap));
                    laneMarker.setPosition(moreInfo.position);
                    laneMarker.setVisible(true);
                }
            }
        }
        
        @Override
        public void onHideLanePicture(LanePicture moreInfo) {
            if (laneMarker != null) {
                laneMarker.setVisible(false);
            }
        }
        
        // Replaces the list reference with newly created markers. The hide callbacks, addToMap and
        // removeFromMap remove the markers of whichever list is held at that moment.
        @Override
        public void onShowElectronicEyes(String routeId, ArrayList<ElectronicEyeInfo> electricCameraInfoList) {
            if (electricCameraInfoList != null && electricCameraInfoList.size() != 0) {
                electricEyeMarkers = createElectronicEyeMarkers(electricCameraInfoList);
            }
        }
        
        // Removes every electronic-eye marker and empties the list, keeping the list object for
        // the next show.
        @Override
        public void onHideElectronicEyes() {
            if (electricEyeMarkers == null) { return;}
            
            final int size = electricEyeMarkers.size();
            if (size == 0) { return;}
            
            for (int i = 0; i < size; i++) {
                final Marker marker = electricEyeMarkers.get(i);
                marker.remove();
            }
            
            electricEyeMarkers.clear();
        }
        
        // Like onHideElectronicEyes, it removes every marker in the list whatever camera is
        // passed.
        @Override
        public void onHideElectronicEye(ElectronicEyeInfo electricCameraInfo) {
            if (electricEyeMarkers == null) { return;}
            
            final int size = electricEyeMarkers.size();
            if (size == 0) { return;}
            
            for (int i = 0; i < size; i++) {
                final Marker marker = electricEyeMarkers.get(i);
                marker.remove();
            }
            
            electricEyeMarkers.clear();
        }
        
        @Override
        public void onShowCrossingPicture(final String routeId, final Drawable drawable) {
            if (drawable != null && pictureView != null) {
                pictureView.setBackgroundDrawable(drawable);
                pictureView.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void onHideCrossingPicture() {
            if (pictureView != null) {
                pictureView.setBackgroundDrawable(null);
                pictureView.setVisibility(View.INVISIBLE);
            }
        }
        
        // Forwards the voice text to the manager and reports 1 to the caller.
        @Override
        public int onBroadcast(NavVoiceText broadcast) {
            routeManager.speak(broadcast);
            return 1;
        }
        
        @Override
        public void onBroadcastText(String text) {
            routeManager.speakText(text);
        }

        // The two lists are passed in swapped order: the second becomes the colour index list and
        // the first the traffic type counts of updateRouteLineWithTraffic.
        @Override
        public void onUpdateTraffic(ArrayList<Integer> arrayList, ArrayList<Integer> arrayList1) {
            updateRouteLineWithTraffic(arrayList1, arrayList);
        }

        // Finds the stored descriptor whose route id equals s and matches the traffic items to it.
        // When both result lists exist, it applies them to the drawn polyline whose numeric id
        // equals s, passing the index pairs as second array then first, and refreshes that line. A
        // matching descriptor whose traffic cannot be applied ends the method; after a successful
        // refresh the loop goes on through the remaining descriptors.
        @Override
        public void onUpdateRouteTraffic(String s, List<TrafficItemData> traffics) {
            // Does nothing when no route plans are stored.
            if (routes != null && !routes.isEmpty()) {
                for (NavigationPlanDescriptor desc : routes) {
                    if (desc.route.getRouteId().equals(s)) {
                        TrafficMatcher.Result trafficResult = trafficMatcher.match(desc.route, traffics);

                        if (trafficResult.traffic != null && trafficResult.trafficColors != null
                                && !TextUtils.isEmpty(s)) {
                            Polyline targetPolyline = null;
                            if (unselectedPolylines != null && !unselectedPolylines.isEmpty()) {
                                for (Polyline polyline : unselectedPolylines) {
                                    // Long.valueOf(s) expects s to be a decimal route id; any
                                    // other text throws NumberFormatException here.
                                    if (polyline != null && polyline.getId() == Long.valueOf(s).longValue()) {
                                        targetPolyline = polyline;
                                        break;
                                    }
                                }

                                Iterator<Integer> iterator = trafficResult.trafficColors.iterator();
                                while (iterator.hasNext() && (Integer) iterator.next() != null) {}

                                targetPolyline.getOptions().traffic(trafficResult.trafficColors, trafficResult.trafficIndexes);

                                if (targetPolyline.getOptions().getTrafficIndexPairs() != null) {
                                    targetPolyline.setTrafficColorsWithIndexes(targetPolyline.getOptions().getTrafficColors(),
                                            targetPolyline.getOptions().getTrafficIndexPairs()[1],
                                            targetPolyline.getOptions().getTrafficIndexPairs()[0]);
                                }

                                targetPolyline.refresh();
                                continue;
                            }
                        }

                        return;
                    }
                }

                return;
            }
        }

        // Ignored; attach points reach this overlay through routeUpdateListener.
        @Override
        public void onUpdateAttach(String routeId, AttachedPoint attach, RouteGuidanceInfo param) {
        }
    };
    
    /**
     * Set by setMap, showVehicleMarker and addToMap. Most drawing and camera methods return early
     * while it is null.
     */
    private DidiMap map = null;
    private NavigationEasyManager routeManager = null;
    /**
     * Used only when the vehicle marker is created; without it the bundled vehicle image is
     * loaded.
     */
    private BitmapDescriptor customVehicleIcon = null;
    /**
     * When set before the marker is created, the marker gets bubble level 2.
     */
    private boolean highPriorityVehicle = false;
    private Marker vehicleMarker = null; // 车
    /**
     * Built together with each new vehicle marker and given the selected route. It reports
     * positions to positionHandler, and removeFromMap releases it.
     */
    private VehicleAnimator vehicleTracker = null;
    /**
     * Created lazily by moveVehicle in animate mode, with the type of that first call.
     * removeFromMap drops it so the next marker gets a new mover.
     */
    private MarkerMover vehicleMover = null;
    /**
     * Receives positions from VehicleAnimator and erases the travelled line on the main thread.
     */
    private final PositionTracker positionHandler = new PositionTracker();
    private Marker startMarker = null; //起点
    private Marker endMarker = null; //终点
    private Marker directionMarker = null; // 指南针
    private Marker laneMarker = null;
    private Polyline routePolyline = null;
    /**
     * Camera following in onUpdateMapView needs both followVehicle and cameraFollowEnabled.
     * resetNavigationState switches the second one back on.
     */
    private boolean followVehicle = false;
    private boolean cameraFollowEnabled = true;
    /**
     * Copy of the navigation route's points, trimmed after attachPointIndex when the route is cut.
     * calculateZoom and the position handler index into it, so its size bounds every index they
     * use.
     */
    private List<LatLng> routePoints = null;
    private LatLng routeCenter = null;
    private int lastSelectedIndex = -1;
    /**
     * Last turn type received; updateTurnIcon maps it to an icon file name.
     */
    private int turnType = 0; // 转向
    /**
     * Banner height in pixels (100 dp), set when the banner is attached or stored by setPadding.
     * It becomes the map's top padding and feeds the zoom, zoom-out and visible-area calculations.
     */
    private int paddingBottom = 0;
    private int paddingRight = 0;
    /**
     * Computed once from iconSizeDp in populate.
     */
    private int iconSizePx = 0;
    private int iconSizeDp = 50;
    private boolean rotateWithVehicle = true; // 地图是否跟随车辆旋转
    
    /**
     * Used only after setMargins turns customMargins on.
     */
    private int marginLeft = 15;
    private int marginTop = 15;
    private int marginRight = 15;
    private int marginBottom = 15;
    
    /**
     * Chooses the night variants of bundled images. Only bitmaps loaded after a change are
     * affected.
     */
    private boolean useNightIcon = true; //是否使用黑夜icon
    /**
     * Besides the banner's visibility, it also gates the distance and road name updates and
     * turn-icon loading.
     */
    private boolean overlayVisible = true; //总容器是否显示
    
    /**
     * Guidance point index at which the turn arrow was last drawn; -1 until the first guidance
     * info with a valid index.
     */
    private int lastRouteIndex = -1;
    /**
     * Set after a traffic redraw so that the next map update redraws the turn arrow on the rebuilt
     * line.
     */
    private boolean needRefreshRouteLine = false;
    
    /**
     * Checked only when the start and end markers are created; markers that already exist are just
     * moved.
     */
    private boolean showEndpoints = true; // 起终点Marker是否显示
    private boolean customMargins = false; // 是否自定义视野边界
    private List<Marker> electricEyeMarkers = new ArrayList<Marker>(); // 电子眼markers
    private List<Marker> routeDecorMarkers = new ArrayList<Marker>();
    /**
     * Auto-zoom switch for calculateZoom, set by addToMap, the arrival callback and the auto-zoom
     * callbacks.
     */
    private boolean reachedDestination = false;
    /**
     * Turns on animated vehicle movement in naviMode 2; set through setAnimateMode and briefly
     * overridden by the countdown.
     */
    private boolean animateMode = false;
    /**
     * zoomToNaviRoute returns immediately while this is false.
     */
    private boolean zoomToRouteEnabled = true;
    /**
     * startAnimateCountdown sets it to 3, and each map update decrements it. At 2 the update saves
     * and clears animateMode, and at 1 it restores it. Traced: 3 becomes 2 on the first update,
     * which runs without animation; the second update reaches 1 and restores the mode before using
     * it. So exactly one update after the call moves the marker directly.
     */
    private int animateCountdown = 0;
    
    /**
     * Position callbacks from the manager. Attach points move the vehicle, erase the passed line
     * and steer the camera; the remaining callbacks do nothing here.
     */
    private RouteUpdateListener routeUpdateListener = new RouteUpdateListener() {
        // Holds the value of animateMode while the countdown has it switched off.
        boolean savedAnimateMode = false;
        
        // Applies an attach point directly unless the animated naviMode 2 path is active; in that
        // path the animators move the marker and erase the line instead. The passed traffic
        // boundary count lets erase account for traffic segments already driven through.
        @Override
        public void onUpdateAttachPoint(AttachedPoint attach) {
            if (attach != null && attach.isValid
                    && (NavConfig.naviMode != 2 || !animateMode || !firstUpdateDone || !vehicleMarker.isVisible())) {
                if (routePolyline != null) {
                    int num = countPassedTrafficPoints(attach.index);
                    routePolyline.erase(attach.index, attach.point, num, attach.segmentIndex);
                }
                
                if (vehicleMarker != null) {
                    vehicleMarker.setPosition(attach.point);
                }
            }
        }
        
        // Main per-update handler. It records the attach index and distance, runs the animation
        // countdown and redraws the turn arrow. It then creates the vehicle marker on demand and
        // either follows the vehicle with the camera or moves the marker. Finally it erases the
        // passed route parts.
        @Override
        public void onUpdateMapView(final AttachedPoint attach, final RouteGuidanceInfo param, boolean animate) {
            HWLog.log("NavigationEasyOverlay", "onUpdateMapView attachPoint = " + attach);
            
            currentAttachIndex = attach.index;
            currentAttachDistance = attach.distance;
            
            // Capped at 2, because calculateZoom only compares it with 1.
            if (updateCount < 2) {
                updateCount++;
            }
            
            if (attach != null && !firstUpdateDone) {
                lastAttachIndex = attach.index;
            }
            
            if (animateCountdown > 0) {
                animateCountdown -= 1;
            }
            switch (animateCountdown) {
                case 2:
                    savedAnimateMode = animateMode;
                    animateMode = false;
                    break;

                case 1:
                    animateMode = savedAnimateMode;
                    break;

                default:
                    break;
            }
            
            // Redraws the turn arrow only when guidance moves to a new point index, and clears the
            // pending refresh because the line has just been redrawn.
            if (param != null && lastRouteIndex != param.pointIndex && param.pointIndex >= 0 && routePolyline != null
                    && NavConfig.naviMode != 2) {
                lastRouteIndex = param.pointIndex;
                
                routePolyline.resetArrow();
                routePolyline.showArrow(lastRouteIndex, param.guideData);
                
                needRefreshRouteLine = false;
            }
            
            // A traffic redraw rebuilt the line, so the arrow is drawn again at the last known
            // index. An index of 0 is skipped by the > 0 test.
            if (needRefreshRouteLine) {
                needRefreshRouteLine = false;
                
                if (param != null && routePolyline != null && lastRouteIndex > 0) {
                    if (NavConfig.naviMode != 2) {
                        routePolyline.resetArrow();
                        routePolyline.showArrow(lastRouteIndex, param.guideData);
                    }
                }
            }
            
            if (map == null) {
                return;
            }
            
            // The first update with a position creates the vehicle marker, which also builds a
            // fresh VehicleAnimator. The animator gets the selected route in multi-route mode, or
            // the navigation route otherwise.
            if (vehicleMarker == null && attach != null) {
                addOrUpdateVehicleMarker(attach.point, 0.0f); // 添加车标
                
                RouteData route = null;
                
                if (routeManager.isMultiRoute()) {
                    route = routeManager.getSelectedRoute();
                } else {
                    route = routeManager.naviRoute;
                }

                if (route != null && vehicleTracker != null) {
                    vehicleTracker.setRoute(route);
                }
            }

            if (vehicleMarker == null) { return;}

            boolean vehicleFollowMode = vehicleMarker.isFollowMode();

            // Re-applies the follow settings when following is requested but the marker reports
            // that it is not in follow mode.
            if (followVehicle && cameraFollowEnabled && !vehicleFollowMode) {
                vehicleMarker.setFollowMode(false, false);
            }
            
            // The camera follows the vehicle only in naviMode 1. A compass marker is created once
            // at the vehicle position and kept flat.
            if (followVehicle && cameraFollowEnabled && attach != null && NavConfig.naviMode == 1) {
                if (directionMarker == null) {
                    final Bitmap bmp = ScreenUtil.adapt(AssetUtil.loadBitmap(map.getMapView().getContext(), compassImageName, false));
                    directionMarker = map
                            .addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bmp))
                                    .position(attach.point).flat(true));
                    if (directionMarker != null) {
                        directionMarker.setRotation(0.00001f);
                        directionMarker.setFollowMode(false, true);
                        directionMarker.setInfoWindowEnable(false);
                    } else {
                        HWLog.log("", "onUpdateMapView markerDirection addMarker error, map.isDestroyed:" + map.isDestroyed());
                    }
                }
                
                vehicleMarker.setRotation(attach.bearing);
                // The camera bearing is 360 minus the vehicle bearing, e.g. a vehicle bearing of
                // 90 gives a camera bearing of 270.
                final float angle = 360.0f - attach.bearing;
                int index = lastRouteIndex;
                float zoom = 0.0f;
                
                // A missing guidance index falls back to route point 0 for the zoom calculation.
                if (index < 0) {
                    index = 0;
                }
                
                // With rotation the camera is tilted by NAVI_TILT; without it, it stays flat. On
                // the first update moveCamera jumps to the position so that the animation that
                // follows starts from there.
                if (rotateWithVehicle) {
                    zoom = calculateZoom(attach.point, index, MapConstant.NAVI_TILT, angle, true);
                    if (!firstUpdateDone) {
                        if (attach.point != null) {
                            final LatLng pos = new LatLng(attach.point.latitude, attach.point.longitude);
                            final CameraPosition position = CameraPosition.builder().target(pos).bearing(angle)
                                    .tilt(MapConstant.NAVI_TILT).zoom(zoom).build();
                            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                        }
                    }
                    map.animateToNaviPosition(attach.point, angle, MapConstant.NAVI_TILT, zoom, true);
                } else {
                    zoom = calculateZoom(attach.point, index, 0.0f, angle, false);
                    
                    if (!firstUpdateDone) {
                        if (attach.point != null) {
                            final LatLng pos = new LatLng(attach.point.latitude, attach.point.longitude);
                            final CameraPosition position = CameraPosition.builder().target(pos).bearing(angle)
                                    .tilt(0.0f).zoom(zoom).build();
                            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                        }
                    }
                    
                    map.animateToNaviPosition(attach.point, angle, 0.0f, zoom, false);
                }
            } else if (attach != null) {
                vehicleMarker.setFollowMode(false, true);
                if (attach.isValid) {
                    // maxIndex caps how far the position handler may scan ahead along the route,
                    // and only valid attach points raise it.
                    positionHandler.setMaxIndex(attach.index);
                }
                
                // The animated path needs naviMode 2, animate mode, a valid attach point, a
                // completed first update and a visible marker.
                if (vehicleTracker != null && NavConfig.naviMode == 2 && animateMode && attach.isValid
                        && firstUpdateDone && vehicleMarker.isVisible()) {
                    HWLog.log("NavigationEasyOverlay", "onUpdateMapView animate");
                    // RouteAnimator is used only in single-route mode with the config flag set.
                    // Its listener erases the line to each animated position with a traffic count
                    // of 0, and moves pass and guide markers by the distance from the position to
                    // the route vertex at that index.
                    if (animateEnabled && !routeManager.isMultiRoute()) {
                        if (routeAnimator == null) {
                            routeAnimator = new RouteAnimator(vehicleMarker, lastAttachIndex,
                                    new RouteAnimator.Listener() {
                                        @Override
                                        public void onPositionUpdate(LatLng point, int index) {
                                            if (routePolyline != null) {
                                                routePolyline.erase(index, point, 0, index);

                                                // The index must lie inside routePoints, since the
                                                // distance is measured to that vertex.
                                                if (routePoints != null && routePoints.size() > index) {
                                                    int meters = routeManager.distance(point, routePoints.get(index));
                                                    double distance = meters;
                                                    NaviRouteUtils.updateMarkersByIndex(passMarkers, index, distance);

                                                    NaviRouteUtils.updateMarkers(
                                                            point,
                                                            index,
                                                            distance,
                                                            routeGuideMarkers.get(String.valueOf(routePolyline.getId())));
                                                }
                                            }
                                        }
                                    });
                        }
                        
                        routeAnimator.animate(attach, routeManager.getCurrentRoute(), animationSpeed);
                        // The other routes are erased to the new target point while RouteAnimator
                        // runs on the selected one.
                        updateOtherRoutesByPoint(attach.point);
                    } else {
                        // VehicleAnimator reports its positions to positionHandler, which does the
                        // erasing.
                        vehicleTracker.animateTo(attach.segmentIndex, attach.point, attach.bearing, animate);
                    }
                } else {
                    // Direct path: the marker jumps to the point and the pass markers follow.
                    // Rotation is set here only when heading-follow is on.
                    HWLog.log("NavigationEasyOverlay", "onUpdateMapView no animate = " + attach.point);
                    vehicleMarker.setPosition(attach.point);
                    updatePassMarkers(attach);
                    if (followHeadingEnabled) {
                        vehicleMarker.setRotation(attach.bearing);
                    }
                }

                // In non-animate mode the tracker is still given the position, so a later switch
                // to animation starts from the current point.
                if (!animateMode && attach != null && attach.isValid) {
                    vehicleTracker.updatePosition(attach.segmentIndex, attach.point, attach.bearing);
                }
                
                // Without heading-follow, the rotation is set on every non-following update,
                // animated ones included.
                if (!followHeadingEnabled) {
                    vehicleMarker.setRotation(attach.bearing);
                }
                
                // The compass belongs to camera-following mode only, so it is removed here.
                if (directionMarker != null) {
                    directionMarker.remove();
                    directionMarker = null;
                }
                
                // naviMode 3 keeps a north-up, flat camera at zoom 19 centred on the vehicle.
                if (NavConfig.naviMode == 3) {
                    if (!firstUpdateDone) {
                        if (attach.point != null) {
                            final LatLng pos = new LatLng(attach.point.latitude, attach.point.longitude);
                            final CameraPosition position = CameraPosition.builder().target(pos).bearing(0.0f)
                                    .tilt(0.0f).zoom(19.0f).build();
                            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                        }
                    }
                    map.animateToNaviPosition(attach.point, 0.0f, 0.0f, 19.0f, false);
                }
            }
            
            // Same gate as onUpdateAttachPoint: when no animator handles erasing, it is done here.
            if (attach != null && attach.isValid) {
                if (NavConfig.naviMode != 2 || !animateMode || !firstUpdateDone || !vehicleMarker.isVisible()) {
                    HWLog.log("NavigationEasyOverlay", "onUpdateMapView no animate = " + attach.point);

                    if (vehicleMarker != null) {
                        vehicleMarker.setPosition(attach.point);
                    }
                    
                    // In multi-route mode every drawn polyline, the selected one included, is
                    // erased through updateOtherRoutesByAttach. Otherwise the selected line is
                    // erased here and the others are bound by nearest point.
                    if (routeManager.isMultiRoute()) {
                        updateOtherRoutesByAttach(attach);
                    } else {
                        if (routePolyline != null) {
                            int num = countPassedTrafficPoints(attach.index);
                            routePolyline.erase(attach.index, attach.point, num, attach.segmentIndex);

                            NaviRouteUtils.updateMarkers(attach.point, attach.index, attach.distance,
                                    routeGuideMarkers.get(String.valueOf(routePolyline.getId())));
                        }
                        
                        updateOtherRoutesByPoint(attach.point);
                    }
                }
            }
            
            // From here on, camera updates animate instead of jumping, and the animated vehicle
            // paths may run.
            firstUpdateDone = true;
            
            if (attach != null) {
                lastRoutePoint = attach.location;
            } else {
                lastRoutePoint = null;
            }
        }
        
        @Override
        public void onNavigationStart() {
        }
        
        @Override
        public void onSatelliteCountChanged(int count) {
        }

        @Override
        public void onTrafficEvent(TrafficEventRoutePoint eventRoutePoint) {
        }

        @Override
        public void onMapTrafficEvent(MapTrafficEvent event, int type) {
        }
        
        @Override
        public void onMission(NaviMissionListener.MissionInfo showInfo) {
        }
        
        @Override
        public void onMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> mapLinks) {
        }
        
        @Override
        public void onMultiRouteChanged(boolean allow) {
        }
        
        @Override
        public boolean onTrafficData(String attachId, byte[] tmcData, int roadStartIndex) {
            return false;
        }
        
        @Override
        public byte[] onExtraData(byte[] extraData) {
            return null;
        }
        
        @Override
        public void onNavigationStop() {
        }
        
        @Override
        public void onSpeedChanged(int speed) {
        }
        
        @Override
        public void onRecomputeRoute(int routeId) {
        }
        
        @Override
        public int[] getVisibleArea() {
            return null;
        }
        
        @Override
        public void onDayNightChanged(int mode) {
        }
        
        @Override
        public void onNoParkEvent(NoParkEvent eventArgs) {
        }
    };
    
    /**
     * Applied to new polylines and, through setEraseEnabled, to the current one.
     */
    private boolean eraseFlag = true;
    
    TouchBlockLayout bannerLayout = null;
    TouchBlockLayout distanceLayout = null;
    
    LinearLayout bottomInfoLayout = null;
    
    // 转向图标
    ImageView turnIconView = null;
    // 分割线view
    ImageView dividerView = null;
    // 路口放大图片
    ImageView pictureView = null;
    private int pictureHeightDp = 215;
    private int pictureHeight = 0;
    TextView distanceText = null;
    // 路段名字
    TextView roadNameText = null;
    
    TextView bottomInfoText = null;
    
    /**
     * View ids given to the turn icon and the road name text.
     */
    final int turnIconId = 1000;
    final int roadNameId = 1001;
    
    /**
     * Camera work requested off the main thread is posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * After setRoutes, the first entry is the current route, followed by the other plans with
     * distinct ids.
     */
    private final List<NavigationPlanDescriptor> routes = new ArrayList<NavigationPlanDescriptor>();
    /**
     * Despite the name, it holds every polyline added by addPolyline, the selected one included.
     */
    private List<Polyline> unselectedPolylines = new ArrayList<Polyline>();
    /**
     * Last bind of the vehicle on each route, keyed by route id. addPolyline replays it so a
     * redrawn line starts already erased, and updateRouteLine skips resetting the erase for ids
     * found here.
     */
    private Map<Long, BindCarInfo> lastAttachPoints = new HashMap<Long, BindCarInfo>();
    /**
     * One collision bubble per route id.
     */
    private Map<String, CollisionMarker> routeBubbles = new HashMap<String, CollisionMarker>();
    /**
     * Guide markers per polyline, keyed by the polyline id as a decimal string.
     */
    private Map<String, List<RouteCoorPoint>> routeGuideMarkers = new HashMap<String, List<RouteCoorPoint>>();
    
    // Polyline点击回调
    DidiMap.OnPolylineClickListener polylineListener = null;
    
    private NaviSession naviSession;

    /**
     * The session is consulted only for night mode; the no-argument constructor passes null, which
     * gives day icons.
     */
    public NavigationEasyOverlay(NaviSession session) {
        naviSession = session;
    }

    public void startAnimateCountdown() {
        animateCountdown = 3;
    }

    public NavigationEasyOverlay() {
        this(null);
    }

    /**
     * Turns on custom margins, which then drive the camera bounds, the collision padding and the
     * visible-area checks.
     */
    public void setMargins(int l, int t, int r, int b) {
        marginLeft = l;
        marginTop = t;
        marginRight = r;
        marginBottom = b;
        customMargins = true;
    }

    //获取最终设定视野的边界
    private int[] getVisibleMargins() {
        // Returns margins in the order left, right, top, bottom, which is how isOutOfVisibleArea
        // and getCollisionGroup read them. By default left and right are 0, bottom is 20% of the
        // map width, and top is that plus the banner height, or plus 15 when the banner is hidden.
        // For example, width 1080 with a 300 px banner gives {0, 0, 516, 216}. With custom
        // margins, marginLeft, marginTop, marginRight and paddingRight fill the four slots in that
        // order.
        int[] margins = null;
        
        if (!customMargins) {
            int bottom;
            
            if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
                bottom = paddingBottom;
            } else {
                bottom = 15;
            }
            
            int bottomSpace = (int) (map.getMapView().getWidth() * 0.2);
            margins = new int[] { 0, 0, bottom + bottomSpace, bottomSpace };
        } else {
            margins = new int[] { marginLeft, marginTop, marginRight, paddingRight };
        }
        
        return margins;
    }

    public int getPaddingBottom() {
        return this.paddingBottom;
    }
    
    /**
     * Only stores the values; they affect later zoom and visibility math, not the map's current
     * padding.
     */
    public void setPadding(int paddingBottom, int paddingRight) {
        this.paddingBottom = paddingBottom;
        this.paddingRight = paddingRight;
    }
    
    /**
     * 显示自车Marker
     */
    public synchronized void showVehicleMarker(DidiMap map, LatLng vehiclePoint, float angle) {
        // Synchronized with the route-line updates. It stores the map for later calls, and in
        // naviMode 2 takes the marker out of follow mode.
        if (vehiclePoint == null || map == null) {
            return;
        }
        
        this.map = map;
        
        addOrUpdateVehicleMarker(vehiclePoint, angle);
        
        if (vehicleMarker != null && NavConfig.naviMode == 2) {
            vehicleMarker.setFollowMode(false, true);
        }
    }
    
    /**
     * In naviMode 2 with animate mode the move goes through a MarkerMover; otherwise the marker
     * jumps. Any exception is swallowed, and nothing happens until a vehicle marker exists.
     */
    public void moveVehicle(LatLng vehiclePoint, float angle, int type) {
        if (vehiclePoint != null && map != null && vehicleMarker != null) {
            try {
                if (NavConfig.naviMode == 2 && animateMode) {
                    if (vehicleMover == null) {
                        vehicleMover = new MarkerMover(vehicleMarker);
                        vehicleMover.setType(type);
                    }
                    
                    if (vehicleMover != null) {
                        vehicleMover.move(vehiclePoint, angle);
                    }
                } else {
                    vehicleMarker.setPosition(vehiclePoint);
                    vehicleMarker.setRotation(angle);
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 显示自车Marker
     */
    private void addOrUpdateVehicleMarker(LatLng vehiclePoint, float angle) {
        // On the first call it creates the marker: centred, flat, fixed-size, at z 500 with
        // collision priority 500 and gland tag 4. It then binds a new VehicleAnimator to it. Later
        // calls only move the marker, and the rotation is applied in both cases.
        if (map == null || vehiclePoint == null) {
            return;
        }
        
        if (vehicleMarker == null) {
            BitmapDescriptor vehicleIcon = customVehicleIcon;
            
            if (vehicleIcon == null) {
                final Bitmap bmp = ScreenUtil.adapt(AssetUtil.loadBitmap(map.getMapView().getContext(),
                        "navi_marker_location_new.png", false));
                vehicleIcon = BitmapDescriptorFactory.fromBitmap(bmp);
            }
            
            final MarkerOptions wayPointOption = new MarkerOptions()
                    .anchor(0.5f, 0.5f).icon(vehicleIcon).position(vehiclePoint)
                    .flat(true).zIndex(500f)
                    .clickable(false).fixedSize(true);
            wayPointOption.collisionEnabled(true);
            wayPointOption.priority(500);
            wayPointOption.setGlandTag(4);
            wayPointOption.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(4));
            
            if (highPriorityVehicle) {
                wayPointOption.bubbleLevel(2);
            }
            
            vehicleMarker = map.addMarker(wayPointOption);
            
            if (vehicleMarker != null) {
                HWLog.log("", "addVehicleMarker:" + vehicleMarker.toString());
                vehicleMarker.setFollowMode(false, false);
                vehicleMarker.setInfoWindowEnable(false); //不可以显示InfoWindow

                // Info-window collision settings mirror the marker's priority and tag, and the
                // info window is drawn at z 100001.
                MarkerInfoWindowOption options = new MarkerInfoWindowOption();
                options.infoWindowCollisionEnable = HawaiiApolloConfig.isInfoWindowCollisionEnable();
                options.collisionPriority = 500;
                options.collisionGlandTag = 4;
                options.collisionGlandTagGroup = SCTXBubbleRelationship.getGlandTagGroup(4);
                options.infoWindowZindex = 100001;

                vehicleMarker.setInfoWindowOption(options);
            } else {
                HWLog.log("", "addVehicleMarker markerVehicle addMarker error, map.isDestroyed:" + map.isDestroyed());
            }
            
            // An old animator is bound to the old marker, so it is released before a new one is
            // built around the new marker and positionHandler.
            if (vehicleTracker != null) {
                vehicleTracker.release();
                vehicleTracker = null;
            }
            
            vehicleTracker = new VehicleAnimator(vehicleMarker, positionHandler);

        } else {
            vehicleMarker.setPosition(vehiclePoint);
        }
        
        if (vehicleMarker != null) {
            vehicleMarker.setRotation(angle);
        }
    }
    
    /**
     * Applies to the current VehicleAnimator and to the static speed used by RouteAnimator.
     */
    public void setAnimationSpeed(int speed) {
        if (vehicleTracker != null) {
            vehicleTracker.setSpeed(speed);
        }
        
        animationSpeed = speed;
    }

    public void setAnimateMode(boolean enable) {
        animateMode = enable;
    }
    
    public void setVehicleIcon(BitmapDescriptor bitmapDescriptor) {
        customVehicleIcon = bitmapDescriptor;
    }
    
    public void setHighPriorityVehicle(boolean highPriority) {
        highPriorityVehicle = highPriority;
    }

    /**
     * One-shot until restoreVehicleIcon is called. The flag is set even when no marker exists yet,
     * so a later swap is ignored.
     */
    public void swapVehicleIcon(BitmapDescriptor bd) {
        if (markerIconSwapped) { return;}
        
        if (vehicleMarker != null) {
            final MarkerOptions option = vehicleMarker.getOptions().icon(bd);
            vehicleMarker.setOptions(option);
        }
        
        markerIconSwapped = true;
    }
    
    /**
     * 用于复原车标
     */
    public void restoreVehicleIcon() {
        // Reloads the bundled vehicle image, which needs the map to be set.
        if (!markerIconSwapped) { return;}
        
        final BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(ScreenUtil.adapt(AssetUtil.loadBitmap(
                map.getMapView().getContext(),
                "navi_marker_location_new.png", false)));
        
        if (vehicleMarker != null) {
            final MarkerOptions option = vehicleMarker.getOptions().icon(bd);
            vehicleMarker.setOptions(option);
        }
        
        markerIconSwapped = false;
    }
    
    /**
     * 获取自车坐标
     */
    public LatLng getVehiclePosition() {
        if (vehicleMarker == null) {
            return null;
        }

        return vehicleMarker.getPosition();
    }
    
    /**
     * 返回自车对象
     */
    public Marker getVehicleMarker() {
        return vehicleMarker;
    }
    
    /**
     * 显示起终点
     */
    public void setShowEndpoints(boolean show) {
        showEndpoints = show;
    }
    
    /**
     * Prepares a new navigation run. It switches camera following back on and clears the update
     * counter and first-update flag so the camera jumps again. It also resets the animator onto
     * the navigation route.
     */
    public void resetNavigationState() {
        cameraFollowEnabled = true;
        updateCount = 0;
        firstUpdateDone = false;
        
        if (positionHandler != null) {
            positionHandler.resetIndex();
        }
        
        if (vehicleTracker != null && routeManager.naviRoute != null) {
            vehicleTracker.reset();
            vehicleTracker.setRoute(routeManager.naviRoute);
        }
    }
    
    /**
     * Stops animation and clears per-navigation state, bubbles, delegates and the collision group.
     * Route polylines and markers stay on the map.
     */
    public void clearNavigation() {
        if (routeAnimator != null) {
            routeAnimator.stop();
        }
        
        firstUpdateDone = false;
        
        if (vehicleTracker != null) {
            vehicleTracker.reset();
        }
        
        if (debugEnabled) {
            if (positionHandler != null) {
                positionHandler.handler.removeCallbacksAndMessages(null);
                positionHandler.lastIndex = 0;
                positionHandler.maxIndex = 0;
            }
        }
        
        NaviRouteUtils.clear();
        
        routes.clear();
        lastAttachPoints.clear();
        
        if (map != null) {
            map.clearAllBubbles();
        }

        if (trafficEventLayer != null) {
            trafficEventLayer.hide();
            trafficEventLayer.destroy();
        }
        
        if (clickBlockLayer != null) {
            clickBlockLayer.hide();
            clickBlockLayer.destroy();
        }
        
        if (collisionGroup != null) {
            collisionGroup.remove();
            collisionGroup = null;
        }
    }

    /**
     * The listed types resolve to one fixed file name; any other type uses its own number in the
     * file name.
     */
    public String getTurnIconName(int type) {
        String turnIconName = "";
        
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 30:
            case 31:
            case 40:
            case 41:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
                turnIconName = "";
                break;

            default:
                turnIconName = "" + String.valueOf(type);
                break;
        }
        
        return turnIconName + ".png";
    }
    
    // 转向图标
    private void updateTurnIcon() {
        // Needs the banner views and the map. It loads the icon with the current night setting and
        // shows the turn row.
        if (!overlayVisible) { return;}
        
        String turnIconName = getTurnIconName(turnType);
        final Bitmap bmp = ScreenUtil.adapt(AssetUtil.loadBitmap(map.getMapView()
                .getContext(), turnIconName, useNightIcon));
        turnIconView.setImageBitmap(bmp);

        setTurnInfoVisible(true);
    }

    /**
     * 导航面板显示
     */
    public void setOverlayVisible(boolean visible) {
        // Also switches the map's top padding between the banner height and 0, so map content is
        // not placed behind the banner.
        if (visible == overlayVisible) {
            return;
        }
        
        overlayVisible = visible;
        
        if (bannerLayout == null) {
            return;
        }
        
        if (visible) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        
        if (map != null) {
            if (overlayVisible) {
                map.setTopPadding(paddingBottom);
            } else {
                map.setTopPadding(0);
            }
        }
    }
    
    public void setFollowVehicle(boolean flag) {
        followVehicle = flag;
    }

    public void setCameraFollowEnabled(boolean flag) {
        cameraFollowEnabled = flag;
    }
    
    public boolean isFollowVehicle() {
        return followVehicle;
    }
    
    /**
     * 更新线路
     */
    private synchronized boolean updateRouteLine(boolean fullUpdate) {
        // Rebuilds routePoints from the navigation route and cuts it at attachPointIndex. It then
        // creates or updates the selected polyline and its traffic colours. Returns false when the
        // map, route or points are missing. fullUpdate asks for the erase to be reset to the line
        // start, unless a location match or a stored bind already covers this line.
        if (map == null) { return false;}
        
        final RouteData route = routeManager.naviRoute;
        if (route == null) { return false;}
        
        if (routePoints != null) {
            routePoints.clear();
        } else {
            routePoints = new ArrayList<LatLng>();
        }
        
        // The handler's search index refers to the old point list, so it restarts at 0.
        positionHandler.resetIndex();
        
        final ArrayList<LatLng> mapPoints = route.points;
        if (mapPoints == null) { return false;}
        
        final int size = mapPoints.size();
        if (size <= 0) { return false;}
        
        for (int i = 0; i < size; i++) {
            final LatLng p = mapPoints.get(i);
            if (p != null) {
                routePoints.add(new LatLng(p));
            }
        }
        
        // Cut example: 10 points with attachPointIndex 6 remove indices 9, 8 and 7, leaving 7
        // points. The circle is then drawn from point 6 toward circleCenter.
        int stop = routePoints.size();
        LatLng beginPosi = route.circleCenter;
        int beginColor = route.circleStrokeColor;
        int lastColor = route.circleFillColor;

        if (beginPosi != null && attachPointIndex != -1
                && attachPointIndex > 0 && attachPointIndex < routePoints.size()) {
            for (int i = stop - 1; i > attachPointIndex; i--) {
                routePoints.remove(routePoints.size() - 1);
            }
            
            addRouteCircle(map, routePoints.get(attachPointIndex), beginPosi,
                    beginColor == 0 ? Color.parseColor("") : beginColor,
                    lastColor != 0 ? lastColor : Color.parseColor(""));
        } else {
            removeRouteCircle();
        }

        // A new line gets width 50 until routeWidth overrides it, with arrows, traffic segments,
        // named sections and the optional texture.
        if (routePolyline == null) {
            final PolylineOptions options = new PolylineOptions();

            options.showArrow(routeFlag);
            options.width(50.0f);
            options.points(routePoints);
            
            if (routeManager != null) {
                options.routeId(routeManager.getCurrentRouteId());
            }
            
            options.trafficSegments(routeManager.naviRoute.getTrafficSegments());
            options.arrowEnabled(true);
            options.lineCapEnabled(true);
            options.colorType(0);
            options.sections(buildSections(route.sections, true));
            
            if (!TextUtils.isEmpty(routeTexture)) {
                options.texture(routeTexture, "", routeTextureStyle);
            }
            
            routePolyline = map.addPolyline(options);
            
            if (routePolyline != null) {
                routePolyline.setTrafficEnabled(true);
                routePolyline.setArrowEnabled(true);
                routePolyline.setEraseEnabled(eraseFlag);

                if (routeWidth != 0) {
                    routePolyline.setWidth((float) routeWidth);
                }
                routePolyline.setOnPolylineClickListener(polylineListener);
                
                applyRouteColor();
            } else {
                HWLog.log("", "updateRouteLine addPolyline error, map.isDestroyed:" + map.isDestroyed());
            }
        } else {
            // For an existing line the traffic colours are re-applied, using the index-pair form
            // when the options hold pairs, passed as second array then first.
            ArrayList<Integer> trafficColorIndex = routeManager.naviRoute.trafficIndexes;
            
            routePolyline.getOptions().points(MapUtil.getLatLngsFromLatLngs(route.points));
            routePolyline.getOptions().trafficSegments(routeManager.naviRoute.getTrafficSegments());
            int[][] index = routePolyline.getOptions().getTrafficIndexPairs();

            if (index == null) {
                routePolyline.setTrafficColors(routePolyline.getOptions().getTrafficColors());
            } else {
                routePolyline.setTrafficColorsWithIndexes(routePolyline.getOptions().getTrafficColors(),
                        index[1],
                        index[0]);
            }
            
            routePolyline.setPoints(routePoints);
            
            if (routeWidth != 0 && routePolyline.getWidth() != routeWidth) {
                routePolyline.setWidth((float) routeWidth);
            }
            
            applyRouteColor();
            
            // A refresh is forced only when the route carries traffic indexes.
            if (trafficColorIndex != null) {
                refreshRouteLine();
            }
        }
        
        // When a start location is known, the line is erased up to its match, with the truncated
        // distance as erase's third argument. The full-update reset is then cancelled.
        if (naviRouteInfo != null) {
            AttachedPoint attach = new AttachedPoint();
            boolean matched = routeManager.matchAttachPoint(naviRouteInfo, attach);
            
            if (matched) {
                routePolyline.erase(attach.index, attach.point,
                        (int) attach.distance,
                        attach.index);
                
                HWLog.log("NavigationEayOverlay",
                        "update result=" + attach.index + ", "
                                + attach.point);
                fullUpdate = false;
            }
            
            HWLog.log("NavigationEayOverlay", "matched=" + matched);
        }
        
        // The erase is reset to the line start only for a full update of a line that has no stored
        // bind.
        boolean needResetErase = !lastAttachPoints.containsKey(Long.valueOf(routePolyline.getId())) ? fullUpdate : false;
        
        if (positionHandler != null && needResetErase) {
            positionHandler.resetErase();
        }
        
        return true;
    }
    
    public synchronized void setRouteFlag(boolean flag) {
        routeFlag = flag;
    }
    
    /**
     * Same pipeline as updateRouteLine, but with explicit traffic colour indexes and type counts.
     * An existing line keeps the cut points when a cut is set and the full route otherwise.
     * Afterwards needRefreshRouteLine asks the next map update to redraw the turn arrow.
     */
    private synchronized void updateRouteLineWithTraffic(ArrayList<Integer> trafficColorIndex, ArrayList<Integer> trafficTypeCnt) {
        if (trafficColorIndex == null || trafficTypeCnt == null || map == null) {
            return;
        }
        
        final RouteData route = routeManager.naviRoute;
        if (route == null) { return;}
        
        if (routePoints != null) {
            routePoints.clear();
        } else {
            routePoints = new ArrayList<LatLng>();
        }
        
        positionHandler.resetIndex();
        
        final ArrayList<LatLng> mapPoints = route.points;
        if (mapPoints == null) { return;}
        
        final int size = mapPoints.size();
        if (size <= 0) { return;}
        
        for (int i = 0; i < size; i++) {
            final LatLng p = mapPoints.get(i);
            if (p != null) {
                routePoints.add(new LatLng(p));
            }
        }
        
        int stop = routePoints.size();
        LatLng beginPosi = route.circleCenter;
        int beginColor = route.circleStrokeColor;
        int lastColor = route.circleFillColor;
        
        if (beginPosi != null && attachPointIndex != -1
                && attachPointIndex > 0 && attachPointIndex < routePoints.size()) {
            for (int i = stop - 1; i > attachPointIndex; i--) {
                routePoints.remove(routePoints.size() - 1);
            }
            
            addRouteCircle(map, routePoints.get(attachPointIndex), beginPosi,
                    beginColor != 0 ? beginColor : Color.parseColor(""),
                    lastColor != 0 ? lastColor : Color.parseColor(""));
        } else {
            removeRouteCircle();
        }
        
        if (routePolyline == null) {
            final PolylineOptions options = new PolylineOptions();
            
            options.showArrow(routeFlag);
            options.points(routePoints);
            options.width(50.0f);
            if (routeManager != null) {
                options.routeId(routeManager.getCurrentRouteId());
            }
            // Both lists go straight into the options; the polyline derives its colours and index
            // pairs from them.
            options.traffic(trafficTypeCnt,
                    trafficColorIndex);
            options.lineCapEnabled(true);
            options.arrowEnabled(true);
            options.colorType(0);
            options.sections(buildSections(route.sections, true));

            if (!TextUtils.isEmpty(routeTexture)) {
                options.texture(routeTexture, "", routeTextureStyle);
            }
            
            routePolyline = map.addPolyline(options);
            
            if (routePolyline != null) {
                routePolyline.setTrafficEnabled(true);
                routePolyline.setArrowEnabled(true);
                routePolyline.setEraseEnabled(eraseFlag);
                
                if (routeWidth != 0) {
                    routePolyline.setWidth((float) routeWidth);
                }
                routePolyline.setOnPolylineClickListener(polylineListener);
                applyRouteColor();
            } else {
                HWLog.log("", "updateRouteLine addPolyline error, map.isDestroyed:" + map.isDestroyed());
            }
        } else {
            if (attachPointIndex != -1) {
                routePolyline.getOptions().points(routePoints);
            } else {
                routePolyline.getOptions().points(MapUtil.getLatLngsFromLatLngs(route.points));
            }
            
            routePolyline.getOptions().traffic(trafficTypeCnt,
                    trafficColorIndex);
            
            routePolyline.setTrafficColorsWithIndexes(
                    routePolyline.getOptions().getTrafficColors(),
                    routePolyline.getOptions().getTrafficIndexPairs()[1],
                    routePolyline.getOptions().getTrafficIndexPairs()[0]);

            if (routeWidth != 0 && routePolyline.getWidth() != routeWidth) {
                routePolyline.setWidth((float) routeWidth);
            }

            applyRouteColor();
            refreshRouteLine();
        }
        
        if (naviRouteInfo != null) {
            AttachedPoint attach = new AttachedPoint();
            boolean matched = routeManager.matchAttachPoint(naviRouteInfo, attach);
            
            if (matched) {
                routePolyline.erase(attach.index, attach.point,
                        (int) attach.distance,
                        attach.index);
                
                HWLog.log("NavigationEayOverlay",
                        "updateLine result=" + attach.index + ", "
                                + attach.point);
            }
            
            HWLog.log("NavigationEayOverlay", "matched=" + matched);
        }
        
        needRefreshRouteLine = true;
    }
    
    /**
     * Forces the selected polyline to redraw after option changes.
     */
    private void refreshRouteLine() {
        if (routePolyline == null) { return;}
        
        routePolyline.refresh();
    }

    /**
     * Null is ignored; otherwise both listeners are registered on the manager.
     */
    public void setRouteManager(NavigationEasyManager routeManager) {
        if (routeManager == null) { return; }

        this.routeManager = routeManager;
        routeManager.setNaviListener(naviListener);
        this.routeManager.setRouteUpdateListener(routeUpdateListener);
    }

    public void setMap(DidiMap mapv) {
        this.map = mapv;
    }

    /**
     * Order of steps: old electronic-eye markers are removed even when there is no map. Then the
     * delegates are created, the listeners registered and the cut index read. Old decor and the
     * old line are removed before populate redraws the views, the line and the endpoints. Finally
     * the pass markers are rebuilt, sorted, from the route. Returns without drawing when there is
     * no route.
     */
    public synchronized void addToMap(DidiMap map, boolean reset) {
        HWLog.log("", "addToMap start");
        // 清除覆盖物
        if (electricEyeMarkers != null) {
            int num = electricEyeMarkers.size();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    electricEyeMarkers.get(i).remove();
                }
                
                electricEyeMarkers.clear();
            }
        }
        
        if (map == null) {
            HWLog.log("", "addToMap mapv == null");
            return;
        }

        this.map = map;
        MapView mapview = map.getMapView();

        if (mapview != null) {
            if (trafficEventLayer == null && AccidentDelegate.enabled) {
                trafficEventLayer = new AccidentDelegate(this.map, mapview.getContext());
            }

            if (clickBlockLayer == null && AliveJamDelegate.enabled) {
                clickBlockLayer = new AliveJamDelegate(this.map, mapview.getContext());
            }
        }

        if (routeManager == null || routeManager.naviRoute == null) { return;}
        routeManager.setNaviListener(naviListener);
        routeManager.setRouteUpdateListener(routeUpdateListener);

        // Must be read before populate, because updateRouteLine cuts the points with it.
        attachPointIndex = routeManager.naviRoute.cutIndex;
        
        clearRouteDecorMarkers();
        removeRoutePolyline();

        populate(this.map.getMapView().getContext(), reset);
        
        removePassMarkers();
        passMarkers.clear();

        if (routeManager.naviRoute.hasPassPoints) {
            List<LatLng> points = routeManager.naviRoute.passPoints;

            if (points != null && points.size() > 0) {
                passMarkers = NaviRouteUtils.createPassMarkers(routeManager.naviRoute.points, points);
                Collections.sort(passMarkers);
                showPassMarkers();
            }
        }

        // Auto-zoom starts enabled for each newly added route.
        reachedDestination = true;
        HWLog.log("", "addToMap end");
    }

    /**
     * Clears the cut for the current navigation route only, and redraws the whole line without
     * resetting the erase. routeId must not be null.
     */
    public boolean resetRouteCut(String routeId) {
        if (routeManager != null && routeManager.naviRoute != null && routeId.equals(routeManager.naviRoute.getRouteId())) {
            attachPointIndex = -1;
            updateRouteLine(false);
            return true;
        }

        return false;
    }
    
    /**
     * Builds the banner once. It holds a left column with the distance text above the turn icon, a
     * divider, and the road name taking the remaining width. Each part is created only if it is
     * missing.
     */
    private void createBannerLayout(Context context) {
        if (bannerLayout == null) {
            bannerLayout = new TouchBlockLayout(context);
            bannerLayout.setGravity(Gravity.CENTER_VERTICAL);
            bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
            
            Bitmap bmp = AssetUtil.loadBitmap(context, "bg_navigate.9.png", useNightIcon);
            if (bmp != null) {
                byte[] ninePatchChunk = bmp.getNinePatchChunk();
                NinePatchDrawable drawable = new NinePatchDrawable(
                        context.getResources(), bmp, ninePatchChunk,
                        new Rect(), null);
                bannerLayout.setBackgroundDrawable(drawable);
            }
        }
        
        if (distanceLayout == null) {
            distanceLayout = new TouchBlockLayout(context);
            distanceLayout.setOrientation(LinearLayout.VERTICAL);
            distanceLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            
            // 10 dp margin around the distance column, e.g. 30 px at density 3, with 20 px when
            // the density yields 0.
            float dp = context.getResources().getDisplayMetrics().density;
            int padding = (int) (dp * 10.0f);
            if (padding <= 0) {
                padding = 20;
            }
            
            distanceText = new TextView(context);
            distanceText.setTextColor(Color.WHITE);
            distanceText.setTextSize(15f);
            distanceText.setGravity(Gravity.CENTER_HORIZONTAL);
            distanceText.setText("");
            
            LinearLayout.LayoutParams texParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            distanceLayout.addView(distanceText, texParams);
            
            turnIconView = new ImageView(context);
            turnIconView.setScaleType(ImageView.ScaleType.CENTER);
            
            // 设置箭头
            Bitmap bmp = AssetUtil.loadBitmap(context, "navi_icon_1.png", useNightIcon);
            turnIconView.setImageBitmap(bmp);
            turnIconView.setId(turnIconId);
            
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            distanceLayout.addView(turnIconView, iconParams);
            
            LinearLayout.LayoutParams llpLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            
            llpLayout.setMargins(padding, padding, padding, padding);
            bannerLayout.addView(distanceLayout, llpLayout);
        }
        
        // 分割线
        if (dividerView == null) {
            dividerView = new ImageView(context);
            dividerView.setScaleType(ImageView.ScaleType.CENTER);
            
            Bitmap bmp = AssetUtil.loadBitmap(context, "navi_layout_div.9.png", useNightIcon);
            if (bmp != null) {
                byte[] ninePatchChunk = bmp.getNinePatchChunk();
                NinePatchDrawable drawable = new NinePatchDrawable(
                        context.getResources(), bmp, ninePatchChunk,
                        new Rect(), null);
                dividerView.setBackgroundDrawable(drawable);
            }
            
            LinearLayout.LayoutParams xLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            
            // The divider is inset 6 dp at top and bottom, or 10 px when the density yields 0.
            float dp = context.getResources().getDisplayMetrics().density;
            int padding = (int) (dp * 6.0f);
            if (padding <= 0) {
                padding = 10;
            }
            
            xLayout.topMargin = padding;
            xLayout.bottomMargin = padding;
            bannerLayout.addView(dividerView, xLayout);
        }

        if (roadNameText == null) {
            roadNameText = new TextView(context);
            roadNameText.setTextColor(Color.WHITE);
            roadNameText.setTextSize(25f);
            roadNameText.setGravity(Gravity.CENTER);
            roadNameText.setText("");
            roadNameText.setId(roadNameId);
            final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            bannerLayout.addView(roadNameText, layout);
        }
    }
    
    /**
     * Adds the bottom info box, the banner and the picture view to the map view, once each. The
     * map must be set, and nothing is added while the overlay is hidden.
     */
    private void attachViews(Context context) {
        if (!overlayVisible) { return;}
        
        if (context == null) { return;}
        
        // 总控Layout
        if (bannerLayout == null) {
            createBannerLayout(context);
            if (!overlayVisible) {
                bannerLayout.setVisibility(View.GONE);
            }
        }
        
        if (bottomInfoText == null) {
            bottomInfoLayout = new LinearLayout(context);
            bottomInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
            
            Bitmap bmp = AssetUtil.loadBitmap(context, "navi_info.png", useNightIcon);
            BitmapDrawable drawable = new BitmapDrawable(
                    context.getResources(), bmp);
            bottomInfoLayout.setBackgroundDrawable(drawable);
            bottomInfoLayout.setGravity(Gravity.CENTER);
            
            bottomInfoText = new TextView(context);
            bottomInfoText.setTextColor(Color.BLACK);
            bottomInfoText.setTextSize(25f);
            bottomInfoText.setGravity(Gravity.CENTER);
            bottomInfoText.setText("");
            bottomInfoLayout.addView(bottomInfoText);
            
            bottomInfoLayout.setVisibility(View.GONE);
        }
        
        // The indexOfChild checks keep repeated addToMap calls from adding a view twice.
        if (map.getMapView().indexOfChild(bottomInfoLayout) < 0) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            frameLayoutParams.bottomMargin = 20;
            map.getMapView().addView(bottomInfoLayout, frameLayoutParams);
        }
        
        if (map.getMapView().indexOfChild(bannerLayout) < 0) {
            // The banner is 100 dp tall, e.g. 300 px at density 3, and that height becomes the
            // map's top padding while the overlay is visible.
            float dp = context.getResources().getDisplayMetrics().density;
            paddingBottom = (int) (dp * 100.0f);
            if (paddingBottom <= 0) {
                paddingBottom = 100;
            }
            
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    paddingBottom);
            layout.gravity = Gravity.TOP;
            
            if (overlayVisible) {
                map.setTopPadding(paddingBottom);
            }
            
            map.getMapView().addView(bannerLayout, layout);
        }
        
        // The picture view is 215 dp tall. It starts INVISIBLE and is shown by the picture
        // callbacks.
        if (pictureView == null) {
            pictureView = new ImageView(context);
            if (pictureHeight == 0) {
                pictureHeight = AssetUtil.dpToPx(context, pictureHeightDp);
            }
        }
        
        if (map.getMapView().indexOfChild(pictureView) < 0) {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    pictureHeight);
            layout.gravity = Gravity.TOP;
            
            map.getMapView().addView(pictureView, layout);
            pictureView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes the selected line, the banner and the bottom box from the given view; the picture
     * view and the markers stay.
     */
    public void removeFromMapView(MapView mapv) {
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        
        if (bottomInfoLayout != null && mapv != null) {
            if (mapv != null && mapv.indexOfChild(bottomInfoLayout) >= 0) {
                mapv.removeView(bottomInfoLayout);
            }
        }
        
        if (bannerLayout != null) {
            if (mapv != null && mapv.indexOfChild(bannerLayout) >= 0) {
                mapv.removeView(bannerLayout);
            }
        }
    }

    /**
     * Listeners are detached first, even without a map, so no callback touches overlays that are
     * being removed. Then markers, animators, the line, the banner and the picture view are
     * removed. clearRoutes finally removes all route lines and bubbles and clears the manager's
     * route.
     */
    public synchronized void removeFromMap() {
        if (routeManager != null) {
            routeManager.setNaviListener(null);
            routeManager.setRouteUpdateListener(null);
        }
        
        if (map == null) { return;}
        
        // 清除覆盖物
        if (electricEyeMarkers != null) {
            int num = electricEyeMarkers.size();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    electricEyeMarkers.get(i).remove();
                }
                
                electricEyeMarkers.clear();
            }
        }

        clearRouteDecorMarkers();
        removePassMarkers();
        passMarkers.clear();

        removeRouteCircle();
        
        if (directionMarker != null) {
            directionMarker.remove();
            directionMarker = null;
        }
        
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        
        // Dropping the mover forces moveVehicle to build one around the next marker.
        vehicleMover = null;
        
        if (vehicleTracker != null) {
            vehicleTracker.release();
            vehicleTracker = null;
        }
        
        if (vehicleMarker != null) {
            vehicleMarker.remove();
            vehicleMarker = null;
        }
        
        if (laneMarker != null) {
            laneMarker.remove();
            laneMarker = null;
        }
        
        if (map != null) {
            map.clearPolylineExtras();
        }
        
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }

        if (bannerLayout != null) {
            if (map != null && map.getMapView() != null && map.getMapView().indexOfChild(bannerLayout) >= 0) {
                map.getMapView().removeView(bannerLayout);
                map.setTopPadding(0);
            }
        }
        
        if (pictureView != null) {
            if (map != null && map.getMapView() != null && map.getMapView().indexOfChild(pictureView) >= 0) {
                map.getMapView().removeView(pictureView);
            }
        }
        
        clearRoutes();
    }

    /**
     * 删除路线
     */
    public synchronized void removeRouteLine() {
        if (map != null) {
            map.clearPolylineExtras();
        }
        
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
    }
    
    /**
     * Attaches the views and redraws the selected line with a full erase reset. It then creates or
     * moves the start and end markers and gives the animator the route. When firstTime is false,
     * the road name box shows the route summary and the turn row is hidden.
     */
    public void populate(Context context, boolean firstTime) {
        attachViews(context);
        
        if (map == null) {
            HWLog.log("", "populate map == null");
            return;
        }
        
        if (iconSizePx == 0) {
            iconSizePx = AssetUtil.dpToPx(context, iconSizeDp);
        }
        
        updateRouteLine(true);
        
        RouteData naviRoute = routeManager.naviRoute;
        if (naviRoute == null) {
            HWLog.log("", "populate naviRout == null");
            return;
        }
        
        if (startMarker == null) {
            if (showEndpoints) {
                final Bitmap bmp = ScreenUtil.adapt(AssetUtil.loadBitmap(context,
                        startPointImageName, useNightIcon));

                final LatLng startPoint = new LatLng(
                        naviRoute.getStart().point);
                startMarker = map
                        .addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(bmp)).position(startPoint).anchor(0.5f, 0.5f));
                if (startMarker != null) {
                    startMarker.setInfoWindowEnable(false);
                } else {
                    HWLog.log("", "populate markerStart addMarker error, map.isDestroyed:"
                            + map.isDestroyed());
                }
            }
        } else {
            final LatLng startPoint = new LatLng(naviRoute.getStart().point);
            startMarker.setPosition(startPoint);
        }
        
        if (endMarker == null) {
            if (showEndpoints) {
                final Bitmap bmp = ScreenUtil.adapt(AssetUtil.loadBitmap(
                        context, endPointImageName,
                        useNightIcon));
                final LatLng endPoint = new LatLng(
                        naviRoute.getEnd().point);
                endMarker = map
                        .addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(bmp)).position(endPoint).anchor(0.5f, 0.5f));
                if (endMarker != null) {
                    endMarker.setInfoWindowEnable(false);
                } else {
                    HWLog.log("", "populate markerEnd addMarker error, map.isDestroyed:"
                            + map.isDestroyed());
                }
            }
        } else {
            final LatLng endPoint = new LatLng(naviRoute.getEnd().point);
            endMarker.setPosition(endPoint);
        }
        
        if (vehicleTracker != null) {
            vehicleTracker.setRoute(naviRoute);
        }
        
        // Before turn guidance arrives, the road name area holds the route's distance and time
        // descriptions.
        if (!firstTime && roadNameText != null) {
            String roadName = "" + naviRoute.distanceDesc + "" + naviRoute.timeDesc + "";
            roadNameText.setText(roadName);
        }
        
        if (!firstTime) {
            setTurnInfoVisible(false);
        }
    }

    /**
     * 全览路程
     */
    public void zoomToNaviRoute() {
        // The bounds cover every route point, the vehicle unless it is at (0,0), the cut circle
        // and the other routes. The camera is then animated on the main thread.
        HWLog.log("", "Poverlay zoomToNaviRoute");

        if (!zoomToRouteEnabled) {
            return;
        }
        
        final RouteData route = routeManager.naviRoute;
        if (route == null) { return;}
        
        if (map == null) { return;}
        
        final ArrayList<LatLng> mapPoints = route.points;
        if (mapPoints == null) { return;}
        
        final int size = mapPoints.size();
        if (size <= 0) { return;}

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < size; i++) {
            LatLng p = mapPoints.get(i);
            if (p != null) {
                builder.include(new LatLng(p));
            }
        }

        // 包含自车位置
        final LatLng vehiclePoint = getVehiclePosition();
        // A vehicle at (0,0) counts as having no position and would stretch the bounds to the
        // equator and meridian, so it is left out.
        if (vehiclePoint != null && (vehiclePoint.latitude != 0 || vehiclePoint.longitude != 0)) {
            builder.include(vehiclePoint);
        }

        if (circleOverlay != null && circleOverlay.getBounds() != null) {
            builder.include(circleOverlay.getBounds().southwest);
            builder.include(circleOverlay.getBounds().northeast);
        }

        includeOtherRoutes(builder);

        final LatLngBounds bounds = builder.build();

        if (ThreadUtil.isMainThread()) {
            animateCameraWithMargin(bounds, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    animateCameraWithMargin(bounds, null);
                }
            });
        }
    }

    public void zoomToLeftRoute(final List<LatLng> points) {
        zoomToLeftRouteWithElements(points, false, null, null);
    }

    /**
     * Runs on the main thread, posting there when needed.
     */
    public void zoomToLeftRouteWithElements(final List<LatLng> points, final boolean useLastCamera,
                                            final List<MapElement> lstElem,
                                            final DidiMap.CancelableCallback callback) {
        if (ThreadUtil.isMainThread()) {
            doZoomToLeftRoute(points, useLastCamera, lstElem, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doZoomToLeftRoute(points, useLastCamera, lstElem, callback);
                }
            });
        }
    }

    /**
     * Uses the cached camera when asked and one exists. Otherwise it takes the bounds of the drawn
     * line, falling back to the navigation route when the line gives none, adds the cut circle,
     * and fits the vehicle and extra elements.
     */
    private void doZoomToLeftRoute(final List<LatLng> points, boolean useLastCamera, List<MapElement> lstElem,
                                   DidiMap.CancelableCallback callback) {
        CameraPosition targetCamera = null;
        if (useLastCamera && lastCameraPosition != null) {
            targetCamera = lastCameraPosition;
        } else {
            LatLngBounds bounds = getRouteLeftBounds(points);
            if (bounds == null || (bounds.southwest.latitude == 0 && bounds.southwest.longitude == 0
                    && bounds.northeast.latitude == 0 && bounds.northeast.longitude == 0)) {
                bounds = getRouteBounds(points);
            }

            if (circleOverlay != null && circleOverlay.getBounds() != null) {
                targetCamera = calculateTargetCamera(lstElem, bounds.including(circleOverlay.getBounds()));
            } else {
                targetCamera = calculateTargetCamera(lstElem, bounds);
            }
        }

        HWLog.log("", "PassengerOverlay zoomToLeftRoute");
        animateCameraWithPosition(targetCamera, callback);
    }

    /**
     * Only target and zoom are used; the position's tilt and bearing are not applied.
     */
    private void animateCameraWithPosition(CameraPosition pos, DidiMap.CancelableCallback callback) {
        if (map == null || pos == null || pos.target == null) { return;}
        
        HWLog.log("", "Poverlay animateCameraWithPosition target zoom = " + pos.zoom);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos.target, pos.zoom), callback);
    }

    /**
     * Custom margins become the insets of the screen rectangle; the default has no inset.
     */
    private void animateCameraWithMargin(LatLngBounds bounds, DidiMap.CancelableCallback callback) {
        if (map == null) { return;}
        
        HWLog.log("", "PassengerOverlay animateCameraWithMargin");
        if (customMargins) {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, marginLeft, marginTop, marginRight, marginBottom), callback);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 0, 0, 0, 0), callback);
        }
    }
    
    public void zoomToPoints(final List<LatLng> points, final DidiMap.CancelableCallback callback) {
        if (ThreadUtil.isMainThread()) {
            doZoomToPoints(points, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doZoomToPoints(points, callback);
                }
            });
        }
    }

    /**
     * Fits a box around the vehicle and the points. With no points, or no box because there is no
     * vehicle, it centres on the vehicle at zoom 16.
     */
    private void doZoomToPoints(final List<LatLng> points, DidiMap.CancelableCallback callback) {
        if (points != null && points.size() > 0) {
            final LatLngBounds bounds = getPointsBounds(points);

            if (bounds != null) {
                animateCameraWithMargin(bounds, callback);
                return;
            }
        }

        final LatLng pos = getVehiclePosition();
        if (pos != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 16f), callback);
        }
    }

    /**
     * Bounds of the navigation route, the given points and the other routes; null when the map or
     * the route points are missing.
     */
    private LatLngBounds getRouteBounds(final List<LatLng> points) {
        HWLog.log("", "getRouteBounds");

        final RouteData route = routeManager.naviRoute;
        if (route == null) { return null;}
        
        if (map == null) { return null;}
        
        final ArrayList<LatLng> mapPoints = route.points;
        if (mapPoints == null) { return null;}
        
        final int size = mapPoints.size();
        if (size <= 0) { return null;}

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < size; i++) {
            final LatLng p = mapPoints.get(i);
            if (p != null) {
                builder.include(new LatLng(p));
            }
        }
        
        if (points != null) {
            for (int i = 0; i < points.size(); i++) {
                LatLng p = points.get(i);
                if (p != null) {
                    builder.include(new LatLng(p));
                }
            }
        }

        includeOtherRoutes(builder);
        
        return builder.build();
    }

    /**
     * Polyline bounds come as integer degrees times 1e6, e.g. top 39900000 becomes latitude 39.9,
     * and bottom with left forms the south-west corner. An all-zero rectangle means no bounds and
     * gives null. Points at (0,0) and a vehicle at (0,0) are left out.
     */
    private LatLngBounds getRouteLeftBounds(List<LatLng> points) {
        HWLog.log("", "pOverlay getRouteLeftBounds");
        
        final Polyline polyline = this.routePolyline;
        if (polyline != null) {
            final Rect routeRect = polyline.getBoundsRect();
            
            if (routeRect != null) {
                if (routeRect.bottom == 0 && routeRect.top == 0
                        && routeRect.left == 0 && routeRect.right == 0) {
                    return null;
                }
                
                final LatLng southWest = new LatLng(routeRect.bottom * 1.0 / 1E6,
                        routeRect.left * 1.0 / 1E6);
                final LatLng northEast = new LatLng(routeRect.top * 1.0 / 1E6,
                        routeRect.right * 1.0 / 1E6);
                
                final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                
                builder.include(southWest);
                builder.include(northEast);
                
                if (points != null && points.size() > 0) {
                    for (int i = 0; i < points.size(); i++) {
                        LatLng p = points.get(i);
                        if (p != null && (p.latitude != 0 || p.longitude != 0)) {
                            builder.include(p);
                        }
                    }
                }
                
                includeOtherRoutes(builder);
                
                final LatLng pos = getVehiclePosition();
                if (pos != null && (pos.latitude != 0 || pos.longitude != 0)) {
                    builder.include(pos);
                }
                
                return builder.build();
            }
        }
        
        return null;
    }
    
    /**
     * Builds a box centred on the vehicle, large enough to reach the farthest point on each axis.
     * For example, vehicle (30, 120) with points (30.01, 120.02) and (29.98, 120.01) gives 0.02 on
     * each axis, so the box spans 29.98–30.02 and 119.98–120.02. Returns null without a vehicle
     * marker.
     */
    private LatLngBounds getPointsBounds(List<LatLng> points) {
        if (points != null && points.size() > 0) {
            final LatLng pos = getVehiclePosition();
            if (pos != null) {
                double latDiff = 0;
                double lngDiff = 0;
                
                for (int i = 0; i < points.size(); i++) {
                    LatLng p = points.get(i);
    
                    if (p != null && (p.latitude != 0 || p.longitude != 0)) {
                        latDiff = Math.max(Math.abs(pos.latitude - p.latitude), latDiff);
                        lngDiff = Math.max(Math.abs(pos.longitude - p.longitude), lngDiff);
                    }
                }
    
                final LatLngBounds.Builder builder = new LatLngBounds.Builder();
    
                builder.include(new LatLng(pos.latitude + latDiff,
                        pos.longitude + lngDiff));
                builder.include(new LatLng(pos.latitude - latDiff,
                        pos.longitude - lngDiff));
    
                includeOtherRoutes(builder);
    
                return builder.build();
            }
        }

        return null;
    }
    
    /**
     * Fits the vehicle marker, the extra elements and the two bound corners. pad is 10% of the map
     * width, e.g. 108 px for 1080. With custom margins, a zero left or top margin is replaced by
     * pad; without them, left and top use pad and right and bottom use 0. Returns null without a
     * map or vehicle marker.
     */
    private CameraPosition calculateTargetCamera(List<MapElement> lstElem, LatLngBounds bounds) {
        if (bounds == null) { return null;}

        if (map == null || vehicleMarker == null) { return null;}

        final ArrayList<MapElement> allElements = new ArrayList<MapElement>();
        final ArrayList<LatLng> boundsPoints = new ArrayList<LatLng>();
        boundsPoints.add(bounds.northeast);
        boundsPoints.add(bounds.southwest);
        
        if (vehicleMarker != null) {
            allElements.add(vehicleMarker);
        }
        
        if (lstElem != null) {
            allElements.addAll(lstElem);
        }
        
        CameraPosition targetPos = null;
        final int pad = (int) (map.getMapView().getWidth() * 0.1);
        
        if (customMargins) {
            HWLog.log("", "Poverlay calculateTargetCamera margin=[" + marginLeft + "," + marginTop + ","
                    + marginRight + "," + marginBottom);
            final int l = marginLeft == 0 ? pad : marginLeft;
            final int t = marginTop != 0 ? marginTop : pad;
            targetPos = map.calculateCameraPosition(allElements, boundsPoints, l, t, marginRight, marginBottom);
        } else {
            HWLog.log("", "Poverlay calculateTargetCamera margin=[0,0,0,0]");
            targetPos = map.calculateCameraPosition(allElements, boundsPoints, pad, pad, 0, 0);
        }
        
        return targetPos;
    }

    /**
     * Returns the absolute zoom difference to the fitted camera and caches that camera for
     * doZoomToLeftRoute. Returns 0 when either camera is missing.
     */
    public float getDeltaZoomLevelCurTarget(LatLngBounds bounds, List<MapElement> lstElem) {
        if (map == null) { return 0;}

        final CameraPosition targetCameraPos = calculateTargetCamera(lstElem, bounds);
        final CameraPosition curPos = map.getCameraPosition();

        if (curPos != null && targetCameraPos != null) {
            HWLog.log("", "PassengerOverlay getDeltaZoomLevelCurTarget delta="
                    + Math.abs(targetCameraPos.zoom - curPos.zoom));
            lastCameraPosition = targetCameraPos;
            return Math.abs(targetCameraPos.zoom - curPos.zoom);
        }

        return 0.f;
    }

    public float getDeltaZoomLevel(List<LatLng> lstLatlng) {
        final LatLngBounds bounds = getRouteLeftBounds(lstLatlng);
        if (bounds == null) { return 0.f;}
        
        return getDeltaZoomLevelCurTarget(bounds, null);
    }

    public float getDeltaZoomLevelWithElements(List<LatLng> lstLatlng, List<MapElement> lstElem) {
        final LatLngBounds bounds = getRouteLeftBounds(lstLatlng);
        if (bounds == null) { return 0.f;}
        
        return getDeltaZoomLevelCurTarget(bounds, lstElem);
    }

    /**
     * Shows or hides the distance, turn icon and divider together, touching only views whose state
     * differs.
     */
    void setTurnInfoVisible(boolean show) {
        int state = show ? View.VISIBLE : View.GONE;
        
        if (distanceText != null && distanceText.getVisibility() != state) {
            distanceText.setVisibility(state);
        }
        
        if (turnIconView != null && turnIconView.getVisibility() != state) {
            turnIconView.setVisibility(state);
        }
        
        if (dividerView != null && dividerView.getVisibility() != state) {
            dividerView.setVisibility(state);
        }
    }

    boolean isTurnIconVisible() {
        if (turnIconView == null) { return false;}
        
        return turnIconView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Affects only images loaded after the change.
     */
    public void setUseNightIcon(boolean needChangeIconToNight) {
        if (useNightIcon == needChangeIconToNight) { return;}
        
        useNightIcon = needChangeIconToNight;
    }
    
    public boolean isRouteLineEmpty() {
        return routePolyline == null;
    }
    
    /**
     * Applied at once to the selected line when the value changes, and to lines created later.
     */
    public void setRouteWidth(int overlayWidth) {
        if (routeWidth != overlayWidth) {
            if (routePolyline != null) {
                routePolyline.setWidth((float) overlayWidth);
            }
        }
        
        routeWidth = overlayWidth;
    }
    
    /**
     * Applies to the selected line and to every line in unselectedPolylines.
     */
    public void setRouteLightMode(boolean hidden) {
        if (routePolyline != null) {
            applyLightMode(routePolyline, hidden);
        }
        
        if (unselectedPolylines != null) {
            for (Polyline poly : unselectedPolylines) {
                applyLightMode(poly, hidden);
            }
        }
    }
    
    /**
     * Alpha becomes 1 when the flag is true and 0 when it is false.
     */
    private void applyLightMode(Polyline poly, boolean hidden) {
        poly.setLightMode(hidden);
        if (hidden) {
            poly.setAlpha(1.0f);
        } else {
            poly.setAlpha(0.0f);
        }
    }
    
    /**
     * Re-applies a colour only after setRouteColor has stored one.
     */
    private void applyRouteColor() {
        if (routeColor != null) {
            setRouteColorStyle(routeColor.intValue(), routeHighlight);
        }
    }
    
    private void updateRouteColor(int routeColor) {
        setRouteColorStyle(routeColor, routeHighlight);
    }
    
    private void setRouteColorStyle(int routeColor, boolean routeHighlight) {
        if (routePolyline != null) {
            PolylineOptions options = routePolyline.getOptions();
            if (options != null) {
                // Skips the options update when the line already uses colour type 5 with this
                // colour and no highlight is requested.
                if (options.getColorType() != 5 || options.getColor() != routeColor
                        || routeHighlight) {
                    options.colorType(5);
                    options.color(routeColor);
                    options.highlight(routeHighlight);
                    routePolyline.setOptions(options);
                }
            }
        }
    }
    
    public void setRouteColor(int routeColor) {
        this.routeColor = routeColor;
        updateRouteColor(routeColor);
    }
    
    /**
     * Stored for later colour updates and applied to the current line at once.
     */
    public void setRouteHighlight(boolean enable) {
        this.routeHighlight = enable;
        if (routePolyline != null) {
            PolylineOptions options = routePolyline.getOptions();
            if (options != null) {
                options.highlight(this.routeHighlight);
                routePolyline.setOptions(options);
            }
        }
    }

    /**
     * @param point 车当前位置
     * @param index 车投影点的下标
     * @return 缩放级别，限制在16到19之间
     */
    public float calculateZoom(LatLng point, int index, float trunToAngle,
                               float trunNAheadAngle, boolean bigView) {
        // Returns 19 while auto-zoom is off after the first update, and on any missing input.
        // After the first update it also stays at 19 unless needZoomOut says the next route point
        // lies too steep from the vehicle. Otherwise the map computes a zoom that is clamped to
        // 16–19, so 20.3 gives 19 and 15.2 gives 16.
        if (!reachedDestination && updateCount > 1) { return 19.0f;}

        if (map == null) { return 19.0f;}
        
        if (point == null) { return 19.0f;}
        
        if (routePoints == null) { return 19.0f;}
        
        final int size = routePoints.size();
        if (size <= 0) { return 19.0f;}
        
        LatLng nextPoint = null;
        
        // An index past the end leaves nextPoint null, which gives 19.
        if (index < size) {
            nextPoint = routePoints.get(index);
        }
        
        if (nextPoint == null) { return 19.0f;}

        final boolean needArriveBig = needZoomOut(point, nextPoint);
        
        if (updateCount > 1) {
            if (!needArriveBig) {
                return 19.0f;
            }
        }

        float fb = map.calculateZoom(point, nextPoint, trunToAngle, trunNAheadAngle, paddingBottom, paddingRight, bigView);
        
        if (fb > 19.f) return 19.0f;

        if (fb < 16.f) return 16.0f;
        
        return fb;
    }

    /**
     * Compares the on-screen slope from the vehicle to the next point with the slope from the
     * vehicle up to the banner edge over half the map width. For example, width 1080, vehicle y
     * 1200 and banner 300 give a limit of 900/540 ≈ 1.67. A target 100 px right and 300 px up has
     * slope 3, so the method returns true. A zero horizontal offset is treated as 1 px.
     */
    public boolean needZoomOut(LatLng from, LatLng to) {
        if (from == null || to == null) { return false;}
        
        if (map == null) { return false;}
        
        if (map.getProjection() == null) { return false;}
        
        final Point fp = ((DidiMapExt) map).toScreenPoint(from);
        final Point tp = ((DidiMapExt) map).toScreenPoint(to);
        
        if (fp == null || tp == null) { return false;}
        
        tp.x = tp.x - fp.x;
        tp.y = tp.y - fp.y;
        
        // Integer division halves the width before conversion; a zero width is replaced by 1 to
        // keep the divisor non-zero.
        final double lT = (map.getMapView().getWidth() / 2);
        final double lt = (fp.y - paddingBottom) / (lT <= 0 ? 1.0 : lT); // 分母不可以为0
        
        final double fT = tp.x == 0 ? 1.0 : tp.x;
        final double ft = Math.abs((tp.y) / fT);
        
        return ft > lt;
    }

    public void setRotateWithVehicle(boolean rotate) {
        rotateWithVehicle = rotate;
    }
    
    /**
     * Exceptions from the polyline are logged, not thrown.
     */
    public void setEraseEnabled(boolean flag) {
        eraseFlag = flag;
        
        if (routePolyline != null) {
            HWLog.log("", "set erase " + flag);
            
            try {
                routePolyline.setEraseEnabled(eraseFlag);
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
        }
    }
    
    /**
     * 显示电子眼图片
     */
    private ArrayList<Marker> createElectronicEyeMarkers(ArrayList<ElectronicEyeInfo> list) {
        // Returns null for null or empty input; entries whose marker can't be built are skipped.
        if (list == null) {
            return null;
        }
        
        int size = list.size();
        if (size <= 0) {
            return null;
        }
        
        ArrayList<Marker> result = new ArrayList<Marker>();
        
        for (int i = 0; i < size; i++) {
            final ElectronicEyeInfo info = list.get(i);
            if (info != null) {
                final Marker marker = createElectronicEyeMarker(info);
                if (marker != null) {
                    result.add(marker);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Types 1, 2, 8 and unknown types use the day or night watcher icon, anchored at its centre.
     * Types 3 and 4 use an image named after the speed limit, and they and the other listed types
     * are anchored at the bottom right. A failed image load returns null without adding a marker.
     */
    private Marker createElectronicEyeMarker(ElectronicEyeInfo info) {
        if (info == null) {
            return null;
        }
        
        String imgName;
        int iconType = 1;
        
        switch (info.type) {
            case 1:
            case 2:
            case 8:
                imgName = getWatcherIconName();
                break;
            case 3:
                imgName = "" + info.speedLimit + ".png";
                iconType = 0;
                break;
            case 4:
                imgName = "" + info.speedLimit + ".png";
                iconType = 0;
                break;
            case 5:
                imgName = "";
                iconType = 0;
                break;
            case 6:
                imgName = "";
                iconType = 0;
                break;
            case 7:
                imgName = "";
                iconType = 0;
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                imgName = "";
                iconType = 0;
                break;
            default:
                imgName = getWatcherIconName();
                break;
        }
        
        if (imgName != null) {
            if (map != null) {
                Bitmap bmp;
                
                try {
                    bmp = ScreenUtil.adaptOrThrow(AssetUtil.loadBitmap(
                            map.getMapView().getContext(),
                            imgName, useNightIcon));
                } catch (Throwable e) {
                    return null;
                }
                
                float anchorX = 0.5f;
                float anchorY = 1.0f;
                
                if (iconType != 0) {
                    anchorY = 0.5f;
                } else {
                    anchorX = 1.0f;
                }
                
                Marker marker = map.addMarker(new MarkerOptions().anchor(anchorX, anchorY)
                        .icon(BitmapDescriptorFactory.fromBitmap(bmp))
                        .position(info.position));
                
                if (marker != null) {
                    marker.setInfoWindowEnable(false);
                } else {
                    HWLog.log("", "getElectriEyeMarker markElec addMarker error, map.isDestroyed:"
                            + map.isDestroyed());
                }
                
                return marker;
            }
        }
        
        return null;
    }
    
    /**
     * Depends on the session's night mode, not on useNightIcon.
     */
    private String getWatcherIconName() {
        return isNightMode() ? "marker_watcher_normal_night.png" : "marker_watcher_normal_day.png";
    }
    
    /**
     * Removes the decor markers from the map and forgets them.
     */
    private void clearRouteDecorMarkers() {
        if (routeDecorMarkers != null && routeDecorMarkers.size() > 0) {
            for (int i = 0; i < routeDecorMarkers.size(); i++) {
                routeDecorMarkers.get(i).remove();
            }
            
            routeDecorMarkers.clear();
        }
    }
    
    /**
     * 删除路线
     */
    private void removeRoutePolyline() {
        // Also clears the map's polyline extras before removing the line.
        if (routePolyline != null) {
            if (map != null) {
                map.clearPolylineExtras();
            }
            
            routePolyline.remove();
            routePolyline = null;
        }
    }
    
    /**
     * Counts the traffic item boundaries at or before the route index, starts and ends separately.
     * For example, items 0–5 and 8–12 at index 9 give starts 0 and 8 plus end 5, so 3. Returns 0
     * without a manager or items.
     */
    private int countPassedTrafficPoints(int routeIndex) {
        NavigationEasyManager route = routeManager;
        
        if (route == null) {
            return 0;
        }
        
        ArrayList<TrafficItemData> list = route.getTrafficItems();
        
        if (list == null || list.size() <= 0) {
            return 0;
        }
        
        int num = 0;
        
        for (int i = 0; i < list.size(); i++) {
            final TrafficItemData item = list.get(i);
            if (item != null) {
                int end = item.endIndex;
                int start = item.startIndex;
                
                if (start <= routeIndex) {
                    num += 1;
                }
                
                if (end <= routeIndex) {
                    num += 1;
                }
            }
        }
        
        return num;
    }
    
    // 判断点是否在可视区域外
    public boolean isOutOfVisibleArea(LatLng position) {
        // A point counts as outside when it is not within the margins; a point at (0,0), no map or
        // no projection counts as inside. With default margins {0, 0, 516, 216} on a 1080×2000
        // map, x must lie in (0, 1080] and y in [516, 1784].
        if (position == null || (position.latitude == 0 && position.longitude == 0)) {
            return false;
        }
        
        if (map == null) {
            return false;
        }
        
        final Projection projection = map.getProjection();
        if (projection == null) {
            return false;
        }
        
        final Point point = projection.toScreenLocation(position);
        
        if (point != null) {
            int[] margins = getVisibleMargins();
            if (margins != null && margins.length == 4) {
                return !(point.x > margins[0] && point.x <= map.getMapView().getWidth() - margins[1]
                        && point.y >= margins[2]
                        && point.y <= map.getMapView().getHeight() - margins[3]);
            }
        }
        
        return false;
    }
    
    // 检查车辆marker在可视窗口是否被遮盖
    public boolean isVehicleCovered() {
        // The vehicle is covered as soon as any vertex of its marker lies outside the visible
        // area.
        if (map == null) {
            return false;
        }
        
        List<LatLng> vertexes = map.getMarkerVertices(vehicleMarker);
        if (vertexes != null && vertexes.size() > 0) {
            for (int i = 0; i < vertexes.size(); i++) {
                if (isOutOfVisibleArea(vertexes.get(i))) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * Returns the live list, so callers that change it change the routes this overlay draws.
     */
    public List<NavigationPlanDescriptor> getRoutes() {
        return routes;
    }
    
    /**
     * Road names are UTF-8 bytes decoded into the section, and a decode failure leaves the name
     * unset. Select type 0 marks the selected route and 1 the others.
     */
    public List<PolylineOptions.Section> buildSections(List<RouteSectionWithName> list, boolean selected) {
        List<PolylineOptions.Section> sections = new ArrayList<PolylineOptions.Section>();
        
        if (list != null && !list.isEmpty()) {
            for (RouteSectionWithName sec : list) {
                if (sec != null) {
                    PolylineOptions.Section section = new PolylineOptions.Section();
                    section.setStartNum(sec.startNum);
                    section.setEndNum(sec.endNum);
                    section.setColor(sec.color);
                    
                    try {
                        section.setRoadName(new String(sec.roadName, "utf-8"));
                    } catch (Exception e) {}
                    
                    if (selected) {
                        section.setSelectType(0);
                    } else {
                        section.setSelectType(1);
                    }
                    
                    sections.add(section);
                }
            }
        }
        
        return sections;
    }

    /**
     * Screen padding is taken from the margins when the group is first created, so later margin
     * changes do not reach it. Rect takes left, top, right, bottom, hence slots 0, 2, 1, 3.
     */
    private CollisionGroup getCollisionGroup() {
        if (collisionGroup == null) {
            final int[] edges = getVisibleMargins();
            
            CollisionGroupOption collisionGroupOption = new CollisionGroupOption();
            collisionGroupOption.setUseDefaultCollisionEngine(true);
            collisionGroupOption.setCollisionThreshold(0.0f);
            collisionGroupOption.setScreenPadding(new Rect(edges[0], edges[2], edges[1], edges[3]));
            collisionGroup = map.addCollisionGroup(collisionGroupOption);
        }
        
        return collisionGroup;
    }

    /**
     * Fills the bubble section's points from the plan before adding its bubble.
     */
    public void addRouteBubbleForPlan(NavigationPlanDescriptor desc) {
        if (desc != null) {
            if (desc.route.bubbleSection != null) {
                desc.route.bubbleSection.routePoints = desc.getRoutePoints();
            }
            
            addRouteBubble(desc.getRouteId(), desc.route.bubbleSection, desc.route.bubbleIcons);
        }
    }
    
    /**
     * Missing section points are taken from the matching stored route, and sections failing
     * check() are logged and dropped. Bubbles are collision markers of type 32 at priority and z
     * 400 with gland tag 64, stored by route id. A click returns true only when
     * bubbleClickListener handled it.
     */
    public void addRouteBubble(final String routeId, CollisionMarkerOption.Section section, List<AnchorBitmapDescriptor> bitmapDescriptors) {
        if (map == null) { return;}
        
        if (section == null || bitmapDescriptors == null) { return;}
        
        section.routeID = MapGeoUtil.parseRouteId(routeId);
        
        if (section.routePoints == null || section.routePoints.isEmpty()) {
            NavigationPlanDescriptor desc = null;
            
            for (NavigationPlanDescriptor routeDesc : routes) {
                if (routeDesc != null && routeDesc.getRouteId().equals(routeId)) {
                    desc = routeDesc;
                    break;
                }
            }

            if (desc != null) {
                section.routePoints = desc.getRoutePoints();
            }
        }
        
        if (!section.check()) {
            HWLog.log("addPolylineBubble", "invalid section = " + section);
            return;
        }
        
        final CollisionMarkerOption overlay = new CollisionMarkerOption(section).setType(32).setPriority(400);
        overlay.zIndex(400.0f);
        overlay.setGlandTag(64);
        overlay.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(64));

        for (AnchorBitmapDescriptor asset : bitmapDescriptors) {
            overlay.addAnchorBitmap(asset);
        }

        final CollisionMarker bubble = getCollisionGroup().addCollisionOverlay(overlay);
        routeBubbles.put(routeId, bubble);
        
        bubble.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(DMarker marker) {
                return onCollisionMarkerClick((CollisionMarker) marker);
            }
            
            @Override
            public boolean onCollisionMarkerClick(CollisionMarker collisionMarker) {
                if (bubbleClickListener != null) {
                    bubbleClickListener.onClick(routeId, bubble);
                    return true;
                }

                return false;
            }

            @Override
            public boolean onCollisionMarkerTouch(CollisionMarker collisionMarker, float x, float y) {
                return false;
            }
        });
    }
    
    /**
     * Draws one route plan; clearCollision marks the selected route. The selected route resets the
     * collision route to itself, is drawn wide, highlighted and textured, and replaces
     * routePolyline. Other routes are drawn at width 10 with a day or night texture. A stored bind
     * erases the new line and bubble, and guide markers are added. With needAnimate the line
     * starts ungrown and the bubbles stay hidden until the animations end.
     */
    public void addPolyline(NavigationPlanDescriptor desc, boolean clearCollision, boolean needAnimate) {
        if (map == null || desc == null || desc.getRoutePoints() == null || desc.getTrafficIndexes() == null) {
            HWLog.log("", "NavigationEasyOverlay addPolyLine_return");
            return;
        }
        
        CollisionGroup collisionGroup = getCollisionGroup();
        
        if (clearCollision) {
            collisionGroup.clearRoute4Collision();

            if (desc.getRoutePoints() != null && !desc.getRoutePoints().isEmpty()) {
                // The collision width is routeWidth when set, 10 otherwise.
                collisionGroup.addRoute4Collision(desc.getRoutePoints(), routeWidth > 0 ? routeWidth : 10.0f);
            }
        }
        
        addRouteBubbleForPlan(desc);
        
        final PolylineOptions options = new PolylineOptions();
        options.showArrow(routeFlag);
        options.points(desc.getRoutePoints());
        
        // Reports only the first null traffic index; the list is still used afterwards.
        for (Integer in : desc.getTrafficIndexes()) {
            if (in == null) {
                HawaiiOmegaTracker.trackError("route.getRouteTrafficIndex() item == null, routeid = " + routeManager.getCurrentRouteId());
                break;
            }
        }
        
        options.trafficSegments(desc.getTrafficSegments());

        if (needAnimate) {
            options.colorType(6);
        } else {
            options.colorType(0);
        }

        options.sections(buildSections(desc.route.sections, clearCollision));
        
        if (clearCollision) {
            HWLog.log("", "NavigationEasyOverlay-addPolyLine:selected route=" + desc.getRouteId());

            options.highlight(true);
            if (!TextUtils.isEmpty(routeTexture)) {
                options.texture(routeTexture, "", routeTextureStyle);
            }
            
            options.arrowEnabled(true);
            options.width(50.0f);
        } else {
            HWLog.log("", "NavigationEasyOverlay-addPolyLine:unselected route=" + desc.getRouteId());
            
            options.highlight(false);
            options.width(10.0f);

            if (isNightMode()) {
                options.texture("color_texture_dynamic_night.png", "", 1);
            } else {
                options.texture("color_texture_dynamic_day.png", "", 1);
            }
        }
        
        // Route ids must be decimal strings, since Long.valueOf throws for anything else.
        final long id = Long.valueOf(desc.getRouteId());
        options.routeId(id);
        
        Polyline overlay = map.addPolyline(options);
        
        HWLog.log("",
                "NavigationEasyOverlay addPolyline=" + id + "_selected=" + clearCollision);
        
        if (overlay != null) {
            overlay.setId(id);
            overlay.setTrafficEnabled(true);
            overlay.setEraseEnabled(eraseFlag);
            
            if (routeWidth != 0) {
                overlay.setWidth((float) routeWidth);
            }
            
            if (clearCollision) {
                try {
                    if (routePolyline != null) {
                        routePolyline.remove();
                        routePolyline = null;
                    }
                } catch (Exception e) {
                    LogUtil2.logException(e);
                }
                
                routePolyline = overlay;
                applyRouteColor();
            }
            
            if (lastAttachPoints.containsKey(overlay.getId())) {
                BindCarInfo carInfo = lastAttachPoints.get(overlay.getId());
                overlay.erase(carInfo.index,
                        carInfo.point,
                        (int) carInfo.distance,
                        carInfo.index);
                
                HWLog.log("NavigationEayOverlay", "addPolyline with lastAttachPoints insertPoint=" + carInfo.index + ", " + carInfo.point);
                
                final CollisionMarker routeBubble = routeBubbles.get(desc.getRouteId());
                if (routeBubble != null) {
                    routeBubble.updateSectionClearIndex(carInfo.index);
                }
            }

            addGuideMarkers(desc.route.points, desc.route.coorPoints, desc.route.coorTimes, overlay);
            
            if (needAnimate) {
                overlay.setGrowProgress(0.0f, false);
                setRouteBubblesVisible(false);
            }
            
            // Selected and unselected lines alike are tracked here, which is what
            // updateOtherRoutesByAttach and includeOtherRoutes walk.
            unselectedPolylines.add(overlay);
            overlay.setOnPolylineClickListener(polylineListener);
        }
    }
    
    /**
     * Times and coordinate points must have equal length. Markers are sorted, stored by polyline
     * id and drawn with style flag 1 on the selected line and 2 on the others.
     */
    public void addGuideMarkers(List<LatLng> trackPoints, List<LatLng> coorPoints, ArrayList<Long> times, Polyline polyline) {
        if (polyline == null || trackPoints == null || coorPoints == null || times == null) {
            return;
        }
        
        if (times.size() != coorPoints.size()) {
            return;
        }
        
        final List<RouteCoorPoint> list = NaviRouteUtils.createGuideMarkers(
                String.valueOf(polyline.getId()),
                trackPoints, coorPoints);
        Collections.sort(list);
        
        routeGuideMarkers.put(String.valueOf(polyline.getId()), list);
        
        if (polyline != null) {
            int flag = 2;

            if (routePolyline != null && polyline.getId() == routePolyline.getId()) {
                flag = 1;
            }
            NaviRouteUtils.showGuideMarkers(map, list, times, routeManager.getGuideMarkerStyle(), flag);
        }
    }
    
    /**
     * Removes every marker of the route and empties its list, but keeps the map entry.
     */
    public synchronized void removeGuideMarkers(String routeId) {
        List<RouteCoorPoint> list = routeGuideMarkers.get(routeId);
        
        if (list != null && list.size() > 0) {
            for (RouteCoorPoint point : list) {
                point.removeMarker();
                point.setMarker((Marker) null);
            }
            
            list.clear();
        }
    }

    /**
     * Refuses when the selected route is among the ids. Otherwise it removes their descriptors
     * and, in multi-route mode, their polylines, guide markers and bubbles.
     */
    public void removeRoutes(List<String> routeIds) {
        if (routeIds != null && routeIds.size() > 0) {
            RouteData naviRoute = routeManager.getSelectedRoute();

            if (naviRoute != null && routeIds.contains(naviRoute.getRouteId())) {
                HWLog.log("", "error to clear cur navRoute");
                return;
            }

            if (routes != null && routes.size() > 0) {
                for (Iterator<NavigationPlanDescriptor> ite = routes.iterator(); ite.hasNext();) {
                    NavigationPlanDescriptor desc = ite.next();

                    if (desc != null && routeIds.contains(desc.getRouteId())) {
                        ite.remove();
                    }
                }
            }

            if (routeManager.isMultiRoute()) {
                if (unselectedPolylines != null && unselectedPolylines.size() > 0) {
                    for (Iterator<Polyline> polyItr = unselectedPolylines.iterator(); polyItr.hasNext();) {
                        Polyline polyline = polyItr.next();
                        if (polyline != null && routeIds.contains(String.valueOf(polyline.getId()))) {
                            removeGuideMarkers(String.valueOf(polyline.getId()));
                            polyline.remove();

                            polyItr.remove();
                            removeRouteBubble(String.valueOf(polyline.getId()));
                            
                            if (routePolyline == polyline) {
                                HWLog.log("", "delete polylineRoute");
                                routePolyline = null;
                            }
                        }
                    }
                }
            }
        }
    }

    public void setNaviCallback(NaviCallback callback) {
        naviCallback = callback;
    }

    /**
     * The selected route uses the attach point as it is, while other routes bind the point to
     * their own points. Each bind erases the matching polyline, moves the bubble's clear index and
     * is stored in lastAttachPoints, and the guide markers follow the point.
     */
    private void updateOtherRoutesByAttach(final AttachedPoint attachPoint) {
        if (attachPoint == null) { return;}
        
        if (routes != null && routes.size() > 0) {
            for (int i = 0; i < routes.size(); i++) {
                NavigationPlanDescriptor desc = routes.get(i);
                
                BindCarInfo bindInfo = new BindCarInfo();
                bindInfo.point = attachPoint.point;
                bindInfo.index = attachPoint.index;
                bindInfo.distance = attachPoint.distance;
                
                if (desc != null) {
                    if (!desc.getRouteId().equals(attachPoint.routeId)) {
                        bindInfo = NaviRouteUtils.bindToRoute(desc.route.points,
                                attachPoint.point);
                    }

                    // 更新点、气泡
                    if (unselectedPolylines != null && unselectedPolylines.size() > 0
                            && bindInfo != null && bindInfo.point != null && bindInfo.index != -1) {
                        for (int j = 0; j < unselectedPolylines.size(); j++) {
                            Polyline otherPolyline = unselectedPolylines.get(j);
                            
                            if (otherPolyline != null && String.valueOf(otherPolyline.getId()).equals(desc.getRouteId())) {
                                final LatLng attachPoint2 = new LatLng(bindInfo.point);
                                otherPolyline.erase(bindInfo.index,
                                        attachPoint2,
                                        (int) bindInfo.distance,
                                        bindInfo.index);
                                
                                final CollisionMarker routeBubble = routeBubbles.get(String.valueOf(otherPolyline.getId()));
                                if (routeBubble != null) {
                                    routeBubble.updateSectionClearIndex(bindInfo.index);
                                }
                                
                                lastAttachPoints.put(otherPolyline.getId(), bindInfo);
                            }
                        }
                    }
                    
                    if (routeGuideMarkers != null && routeGuideMarkers.size() > 0) {
                        NaviRouteUtils.updateMarkersByPoint(desc.route.points,
                                attachPoint.point,
                                routeGuideMarkers.get(desc.getRouteId()));
                    }
                }
            }
        }
    }

    /**
     * Like updateOtherRoutesByAttach, but skips the selected route, stores no bind and moves no
     * bubble.
     */
    private void updateOtherRoutesByPoint(final LatLng target) {
        if (target == null) { return;}
        
        if (routes != null && routes.size() > 0) {
            for (int i = 0; i < routes.size(); i++) {
                NavigationPlanDescriptor desc = routes.get(i);
                
                if (desc != null && routePolyline != null
                        && !desc.getRouteId().equals(String.valueOf(routePolyline.getId()))) {
                    BindCarInfo bindInfo = NaviRouteUtils.bindToRoute(desc.route.points,
                            target);
                    
                    // 更新点
                    if (unselectedPolylines != null && unselectedPolylines.size() > 0
                            && bindInfo != null && bindInfo.point != null && bindInfo.index != -1) {
                        for (int j = 0; j < unselectedPolylines.size(); j++) {
                            Polyline otherPolyline = unselectedPolylines.get(j);

                            if (otherPolyline != null && String.valueOf(otherPolyline.getId()).equals(desc.getRouteId())) {
                                final LatLng attachPoint2 = new LatLng(bindInfo.point);
                                otherPolyline.erase(bindInfo.index,
                                        attachPoint2,
                                        (int) bindInfo.distance,
                                        bindInfo.index);
                            }
                        }
                    }
                    
                    if (routeGuideMarkers != null && routeGuideMarkers.size() > 0) {
                        NaviRouteUtils.updateMarkersByPoint(desc.route.points,
                                target,
                                routeGuideMarkers.get(desc.getRouteId()));
                    }
                }
            }
        }
    }

    public void updateRouteBubbleIcons(String routeId, List<AnchorBitmapDescriptor> icons) {
        updateRouteBubble(routeId, icons, null, null);
    }

    public void updateRouteBubbleSections(String routeId, int[] startNums, int[] endNums) {
        updateRouteBubble(routeId, null, startNums, endNums);
    }

    /**
     * Builds a partial section from the given arrays. An existing bubble takes it, plus the icons
     * when given. A missing bubble is added instead, which needs icons and valid section points to
     * succeed.
     */
    public void updateRouteBubble(String routeId, List<AnchorBitmapDescriptor> icons, int[] startNums, int[] endNums) {
        CollisionMarkerOption.Section section = new CollisionMarkerOption.Section();
        section.routeID = Long.parseLong(routeId);
        
        if (startNums != null) {
            section.startNums = startNums;
            section.sectionCount = startNums.length;
        }
        
        if (endNums != null) {
            section.endNums = endNums;
        }
        
        CollisionMarker marker = routeBubbles.get(routeId);
        if (marker != null) {
            marker.setSection(section);
            if (icons != null) {
                marker.setAnchorBitmap(icons);
            }
        } else {
            HWLog.log("updateRouteBubble", "no such bubble and add one. routeId = " + routeId);
            addRouteBubble(routeId, section, icons);
        }
    }

    /**
     * Does nothing when the id has no bubble.
     */
    public void removeRouteBubble(String routeId) {
        if (!routeBubbles.isEmpty()) {
            CollisionMarker marker = routeBubbles.get(routeId);
            if (marker != null) {
                marker.remove();
                routeBubbles.remove(routeId);
            }
        }
    }

    public void setRouteBubblesVisible(boolean visible) {
        if (!routeBubbles.isEmpty()) {
            for (Map.Entry<String, CollisionMarker> entry : routeBubbles.entrySet()) {
                entry.getValue().setVisible(visible);
            }
        }
    }

    /**
     * Order of steps: the map's polyline extras and the bubbles go first. The animators are then
     * cancelled while the lines still exist, since their cancel callbacks grow the lines fully.
     * The manager's route is cleared together with the selected line, and then all remaining lines
     * and their guide markers are removed.
     */
    public void clearRoutes() {
        if (map != null) {
            map.clearPolylineExtras();
        }

        if (!routeBubbles.isEmpty()) {
            Iterator<Map.Entry<String, CollisionMarker>> iterator = routeBubbles.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().getValue().remove();
                iterator.remove();
            }
        }

        cancelAnimators();

        if (routeManager != null) {
            routeManager.setRoute(null, false);
            if (routePolyline != null) {
                routePolyline.remove();
                routePolyline = null;
            }
        }

        if (unselectedPolylines != null) {
            unselectedPolylines.remove(routePolyline);
            if (unselectedPolylines.size() > 0) {
                Iterator<Polyline> iterator = unselectedPolylines.iterator();
                while (iterator.hasNext()) {
                    Polyline polyline = iterator.next();
                    if (polyline != null) {
                        removeGuideMarkers(String.valueOf(polyline.getId()));
                        polyline.remove();
                        iterator.remove();
                    }
                }
            }
            unselectedPolylines.clear();
        }

        if (routeGuideMarkers != null) {
            routeGuideMarkers.clear();
        }
    }

    /**
     * The current plan goes first, and other plans with different ids follow; all of them must be
     * NavigationPlanDescriptor instances. Stored binds are cleared, and click-block params are
     * refreshed when that layer exists.
     */
    public void setRoutes(NavigationPlan currentRoute, List<NavigationPlan> routes) {
        if (this.routes != null && this.routes.size() > 0) {
            this.routes.clear();
        }
        
        lastAttachPoints.clear();
        NavigationPlanDescriptor current = (NavigationPlanDescriptor) currentRoute;
        this.routes.add(current);
        
        if (routes != null && routes.size() > 0) {
            for (int i = 0; i < routes.size(); i++) {
                NavigationPlanDescriptor desc = (NavigationPlanDescriptor) routes.get(i);

                if (!desc.getRouteId().equals(current.getRouteId())) {
                    this.routes.add(desc);
                }
            }
        }

        if (clickBlockLayer != null) {
            Map<String, List<ClickBlockBubbleParam>> routeParams = new HashMap<String, List<ClickBlockBubbleParam>>();

            for (NavigationPlanDescriptor desc : this.routes) {
                routeParams.put(desc.getRouteId(), desc.getClickBlockParams());
            }

            updateClickBlockParams(routeParams);
        }
    }
    
    public void chooseRoute(String routeId) {
        doChooseMultiRoute(routeId, null, false);
    }

    public void chooseRouteWithLocation(String routeId, NaviLocation naviRouteInfo, boolean needAnimate) {
        doChooseMultiRoute(routeId, naviRouteInfo, needAnimate);
    }

    /**
     * Needs a map and a known route id. It clears all lines and, when a location is given, binds
     * every route to it so that redrawn lines start erased. It then draws, marks the selection on
     * the map and refreshes the bubbles with type 2.
     */
    private void doChooseMultiRoute(String routeId, final NaviLocation naviRouteInfo, boolean needAnimate) {
        HWLog.log("chooseMultiRoute", "routeId = " + routeId);
        
        if (map == null) {
            HWLog.log("chooseMultiRoute", "return map == null");
            return;
        }
        
        if (routes == null || routes.size() == 0) {
            return;
        }
        
        if (!containsRoute(routeId)) {
            return;
        }
        
        clearRoutes();
        
        if (naviRouteInfo != null) {
            attachRoutesToLocation(naviRouteInfo);
        }
        
        drawRoutes(routeId, needAnimate);
        map.setSelectedRouteId(MapGeoUtil.parseRouteId(routeId), 1);
        showBubbleInRoute(null, 2);
    }
    
    private boolean containsRoute(String routeId) {
        for (NavigationPlanDescriptor desc : routes) {
            if (desc.getRouteId().equals(routeId)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Non-selected plans are drawn first and the selected one last, so it ends up as routePolyline
     * and as the collision route. The manager then gets the selected plan. In single-route mode
     * the route is refreshed and the animator rebound before updateRouteLine rebuilds the points.
     */
    public void drawRoutes(String routeId, boolean needAnimate) {
        if (routes == null || routes.size() <= 0) { return;}
        
        getCollisionGroup().clearRoute4Collision();
        
        NavigationPlanDescriptor selectedDesc = null;
        
        for (NavigationPlanDescriptor desc : routes) {
            if (desc.getRouteId().equals(routeId)) {
                selectedDesc = desc;
                continue;
            }
            addPolyline(desc, false, needAnimate);
        }
        
        if (selectedDesc != null) {
            addPolyline(selectedDesc, true, needAnimate);

            if (routeManager != null) {
                routeManager.setRoute(selectedDesc, false);
                
                if (!routeManager.isMultiRoute()) {
                    routeManager.refreshRoute();
                    
                    if (vehicleTracker != null) {
                        vehicleTracker.setRoute(selectedDesc.route);
                    }
                }
            }

            updateRouteLine(true);
        }
        
        if (needAnimate) {
            startFadeOutAnimation();
        }
    }

    /**
     * Cancelling runs each animator's cancel callback.
     */
    private void cancelAnimators() {
        if (fadeOutAnimator != null && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }

        if (fadeInAnimator != null && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }
    }

    /**
     * Grows the selected line from 0 to 1 over 800 ms, then starts the 300 ms fade-in of the other
     * lines. Cancelling shows every line fully and brings the bubbles back.
     */
    private void startFadeOutAnimation() {
        fadeOutAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeOutAnimator.setDuration(800L);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (Float) animation.getAnimatedValue();
                if (routePolyline != null) {
                    routePolyline.setGrowProgress(value, false);
                }
            }
        });
        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAnimator = null;
                startFadeInAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                fadeOutAnimator = null;
                if (routePolyline != null) {
                    routePolyline.setGrowProgress(1.0f, false);
                }

                for (Polyline poly : unselectedPolylines) {
                    if (!poly.getOptions().isHighlight()) {
                        poly.setGrowProgress(1.0f, false);
                    }
                }

                setRouteBubblesVisible(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        fadeOutAnimator.start();
    }

    /**
     * Grows the non-highlighted lines from 0 to 1 over 300 ms, and shows the bubbles when done or
     * cancelled.
     */
    private void startFadeInAnimation() {
        fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setDuration(300L);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (Polyline poly : unselectedPolylines) {
                    final float value = (Float) animation.getAnimatedValue();
                    if (!poly.getOptions().isHighlight()) {
                        poly.setGrowProgress(value, false);
                    }
                }
            }
        });
        fadeInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeInAnimator = null;
                setRouteBubblesVisible(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (Polyline poly : unselectedPolylines) {
                    if (!poly.getOptions().isHighlight()) {
                        poly.setGrowProgress(1.0f, false);
                    }
                }

                fadeInAnimator = null;
                setRouteBubblesVisible(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeInAnimator.start();
    }

    /**
     * Only valid binds are stored; addPolyline replays them when the lines are drawn.
     */
    public void attachRoutesToLocation(NaviLocation naviRouteInfo2) {
        LatLng target = new LatLng(naviRouteInfo2.latitude, naviRouteInfo2.longitude);
        
        if (routes != null && routes.size() > 0) {
            for (int i = 0; i < routes.size(); i++) {
                NavigationPlanDescriptor desc = routes.get(i);
                
                if (desc != null) {
                    BindCarInfo bindInfo = NaviRouteUtils.bindToRoute(desc.route.points, target);
                    
                    if (bindInfo.isValid) {
                        lastAttachPoints.put(Long.valueOf(desc.getRouteId()), bindInfo);
                    }

                    HWLog.log("NavigationEayOverlay", "eraseRoute | attachedPoint= " + bindInfo.toString());
                }
            }
        }
    }
    
    /**
     * 将其他路线加入视野范围
     */
    public LatLngBounds.Builder includeOtherRoutes(LatLngBounds.Builder builder) {
        // Adds the bounds of every drawn line except the selected one. In single-route mode it
        // also adds the points of every other stored plan. Returns the same builder.
        if (unselectedPolylines != null && unselectedPolylines.size() > 0) {
            for (int i = 0; i < unselectedPolylines.size(); i++) {
                Polyline poly = unselectedPolylines.get(i);

                if (poly != null && (routePolyline == null || poly.getId() != routePolyline.getId())) {
                    final Rect routeRect = poly.getBoundsRect();

                    if (routeRect != null
                            && !(routeRect.bottom == 0 && routeRect.top == 0
                            && routeRect.left == 0 && routeRect.right == 0)) {
                        final LatLng southWest = new LatLng(
                                routeRect.bottom * 1.0 / 1E6,
                                routeRect.left * 1.0 / 1E6);
                        final LatLng northEast = new LatLng(
                                routeRect.top * 1.0 / 1E6,
                                routeRect.right * 1.0 / 1E6);

                        builder.include(southWest);
                        builder.include(northEast);
                    }
                }
            }
        }
        
        if (!routeManager.isMultiRoute()) {
            if (routes != null && routes.size() > 0) {
                for (int i = 0; i < routes.size(); i++) {
                    NavigationPlanDescriptor desc = routes.get(i);
                    
                    if (routePolyline == null || desc == null
                            || !(routePolyline.getId() + "").equals(routes.get(i).getRouteId())) {
                        if (desc != null && desc.getRoutePoints() != null && desc.getRoutePoints().size() > 0) {
                            builder.includeAll(desc.getRoutePoints());
                        }
                    }
                }
            }
        }

        return builder;
    }
    
    public void setPolylineClickListener(DidiMap.OnPolylineClickListener listener) {
        polylineListener = listener;
    }

    /**
     * Returns the vehicle position and the erase point in map coordinates. Vehicle degrees are
     * truncated to integer millionths, e.g. 39.9123456 becomes 39912345. The list is empty when
     * the map, marker or line is missing.
     */
    public List<DoublePoint> getVehicleAndRoutePoints() {
        final List<DoublePoint> positions = new ArrayList<DoublePoint>(2);
        
        final DidiMap subMap = map;
        final Marker marker = vehicleMarker;
        final Polyline polyline = routePolyline;
        
        if (subMap != null && marker != null && polyline != null) {
            LatLng pos = marker.getPosition();
            
            if (pos != null) {
                positions.add(subMap.toMapPoint(new GeoPoint((int) (pos.latitude * 1e6), (int) (pos.longitude * 1e6))));
            }
            
            GeoPoint point = polyline.getCurrentPoint();
            
            if (point != null) {
                positions.add(subMap.toMapPoint(point));
            }
        }
        
        return positions;
    }
    
    /**
     * Needs a route and, when a map is set, a zoom level of 15 or more.
     */
    public void showPassMarkers() {
        if (routeManager.naviRoute == null) {
            return;
        }

        if (map != null && map.getZoomLevel() < 15) {
            return;
        }

        if (passMarkers != null && passMarkers.size() > 0) {
            NaviRouteUtils.showPassMarkers(map, passMarkers, 0);
        }
    }

    /**
     * Exceptions are logged; the list keeps its entries for a later show.
     */
    public void removePassMarkers() {
        try {
            if (passMarkers != null && passMarkers.size() > 0) {
                for (int i = 0; i < passMarkers.size(); i++) {
                    if (passMarkers.get(i) != null && passMarkers.get(i).getMarker() != null) {
                        passMarkers.get(i).removeMarker();
                        passMarkers.get(i).setMarker((Marker) null);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil2.logException(ex);
        }
    }

    /**
     * Moves the pass markers along with the vehicle.
     */
    private void updatePassMarkers(AttachedPoint attachPoint) {
        if (passMarkers == null || passMarkers.isEmpty() || attachPoint == null) {
            return;
        }

        NaviRouteUtils.updateMarkers(
                attachPoint.point,
                attachPoint.index,
                attachPoint.distance,
                passMarkers);
    }

    public boolean hasPassMarkers() {
        return passMarkers != null && !passMarkers.isEmpty();
    }

    /**
     * The radius is a tenth of the distance from the cut point to the centre, e.g. 500 gives 50.
     * The circle is dashed when the config flag is set, and drawn at z 51.
     */
    private void addRouteCircle(DidiMap map, LatLng from, LatLng center, int strokeColor, int fillColor) {
        removeRouteCircle();
        double distance = MapGeoUtil.distanceBetween(from, center);
        CircleOptions options = new CircleOptions();
        options.center(center);
        options.radius(distance / 10.0);
        options.strokeColor(strokeColor);
        options.strokeWidth(2.0f);
        options.fillColor(fillColor);
        if (circleFlag) {
            options.dashed(true);
        }
        options.zIndex(51.0f);
        circleOverlay = map.addCircle(options);
    }

    private void removeRouteCircle() {
        if (circleOverlay != null) {
            circleOverlay.remove();
            circleOverlay = null;
        }
    }

    /**
     * Day mode when no session is set.
     */
    private boolean isNightMode() {
        return naviSession != null && naviSession.isNightMode();
    }

    public void setRouteTexture(String texture, int style) {
        routeTexture = texture;
        routeTextureStyle = style;
    }

    public void setBubbleClickListener(BubbleClickListener listener) {
        bubbleClickListener = listener;
    }

    public void setNaviRouteInfo(NaviLocation info) {
        naviRouteInfo = info;
    }

    /**
     * Refreshes the bubbles with type 0, which forces a new search.
     */
    public void setTrafficEvents(List<TrafficEventRoutePoint> list) {
        if (trafficEventLayer != null) {
            trafficEventLayer.setTrafficEvents(list);
            showBubbleInRoute(null, 0);
        }
    }

    public void updateClickBlockParams(Map<String, List<ClickBlockBubbleParam>> params) {
        if (clickBlockLayer != null) {
            clickBlockLayer.setClickBlockParams(params);
            showBubbleInRoute(null, 1);
        }
    }

    /**
     * Types 0 and 1 force a bubble search, type 2 keeps the map's traffic bubbles when one is
     * removed, and type 3 comes from the position handler. Without an attach point one is built
     * from the last attach index and distance, and the selected line's id replaces its route id. A
     * traffic bubble hides the click-block bubble, which is looked up only when no traffic bubble
     * is found or showing.
     */
    private void showBubbleInRoute(AttachedPoint attach, int type) {
        if (!AccidentDelegate.enabled && !AliveJamDelegate.enabled) {
            return;
        }

        boolean force = type == 0 || type == 1;

        if (routeManager != null && routeManager.getCurrentRoute() != null) {
            if (attach == null) {
                attach = new AttachedPoint();
                attach.index = currentAttachIndex;
                attach.routeId = routeManager.getCurrentRoute().getRouteId();
                attach.distance = currentAttachDistance;
            }

            if (routePolyline != null) {
                attach.routeId = String.valueOf(routePolyline.getId());
            }

            ((DidiMapExt) map).updateRouteAttach(MapGeoUtil.parseRouteId(attach.routeId), attach.index, attach.distance);

            TrafficEventRoutePoint point = null;
            if (trafficEventLayer != null) {
                Pair pair = trafficEventLayer.findBubble(attach, force);
                point = pair != null ? (TrafficEventRoutePoint) pair.first : null;
                TrafficEventRoutePoint removed = pair != null ? (TrafficEventRoutePoint) pair.second : null;

                if (removed != null) {
                    if (type != 2) {
                        ((DidiMapExt) map).updateTrafficBubbles((List) null);
                    }
                    trafficEventLayer.hide();
                    HWLog.log("showBubbleInRoute", "remove traffic point = " + removed);
                }

                if (point != null) {
                    if (clickBlockLayer != null && clickBlockLayer.isShowing()) {
                        clickBlockLayer.hide();
                    }

                    trafficEventLayer.showBubble(point);
                    MapTrafficEvent event = MapTrafficEvent.fromRoutePoint(point);
                    if (event != null) {
                        event.setShowing(true);
                    }

                    if (naviWrapperListener != null) {
                        naviWrapperListener.onTrafficBubbleShown(event);
                    }
                }
            }

            if (clickBlockLayer != null && point == null) {
                if (trafficEventLayer == null || !trafficEventLayer.isShowing()) {
                    ClickBlockBubbleParam param = clickBlockLayer.findBubble(attach, force);
                    if (param != null) {
                        clickBlockLayer.showBubble(param);
                    }
                }
            }
            return;
        }

        HWLog.log("showBubbleInRoute", "not set route yet.");
    }

    public void setNaviWrapperListener(INaviWrapper.TrafficBubbleListener listener) {
        naviWrapperListener = listener;
    }

    // 在主线程中计算投影点并擦除已走过的路线
    private class PositionTracker implements VehiclePositionListener {
        /**
         * Position handler. VehicleAnimator reports positions from any thread, and messages carry
         * them to the main looper, where the route segment under each point is found and the line
         * erased up to it. lastIndex is the last segment found, and maxIndex caps the search and
         * only grows.
         */
        private int lastIndex = 0;
        private int maxIndex = 0;
        /**
         * Runs on the main looper, so erasing and marker updates happen on the UI thread whichever
         * thread reported the position. Any exception inside is printed and the message dropped.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                try {
                    int fromIndex = message.arg1;
                    LatLng point = (LatLng) message.obj;
                    int limitIndex = -1;
                    if (message.what == 1) {
                        limitIndex = message.arg2;
                    }

                    if (point == null) {
                        return;
                    }

                    // && binds tighter than ||, so a message is dropped when no maxIndex is set
                    // yet and fromIndex is positive, or when fromIndex is negative.
                    if (maxIndex == 0 && fromIndex > 0 || fromIndex < 0) {
                        return;
                    }

                    // Multi-route: the search uses the animator's route, and all routes and
                    // bubbles are updated from the found index.
                    if (routeManager.isMultiRoute()) {
                        RouteData route = vehicleTracker.getRoute();
                        // For animated messages limitIndex is -1 here, so the search receives 0
                        // and returns its start index without scanning.
                        int index = findIndexInPoints(fromIndex, point, limitIndex + 1, route.points);
                        // A point at the last index that is not exactly that vertex is ignored.
                        if (index == route.points.size() - 1 && !point.equals(route.points.get(index))) {
                            return;
                        }

                        lastIndex = index;
                        AttachedPoint attach = new AttachedPoint();
                        attach.point = point;
                        attach.index = lastIndex;

                        if (route != null) {
                            attach.distance = routeManager.distance(point, route.points.get(lastIndex));
                            attach.routeId = route.getRouteId();
                            updateOtherRoutesByAttach(attach);
                            showBubbleInRoute(attach, 3);
                        }
                    } else if (routePolyline != null) {
                        int index = findIndex(fromIndex, point, limitIndex + 1);
                        if (index == routePoints.size() - 1 && !point.equals(routePoints.get(index))) {
                            return;
                        }

                        // Unless debug is on, a point that is not on the found segment is dropped
                        // rather than erased to.
                        if (!debugEnabled) {
                            int next = index + 1;
                            if (next < routePoints.size()) {
                                LatLng start = routePoints.get(index);
                                LatLng end = routePoints.get(next);
                                if (!isOnSegment(start, end, point)) {
                                    return;
                                }
                            }
                        }

                        lastIndex = index;
                        int num = countPassedTrafficPoints(lastIndex);

                        // Only animated messages report deviation; a missing current point is
                        // reported as (0, 0).
                        if (reportDeviation && lastRoutePoint != null && message.what == 0) {
                            GeoPoint current = routePolyline.getCurrentPoint();
                            if (current == null) {
                                current = new GeoPoint(0, 0);
                            }

                            LatLng currentLatLng = new LatLng(current.getLatitudeE6() / 1E06, current.getLongitudeE6() / 1E06);
                            DeviationReporter.report(naviCallback, lastRoutePoint, currentLatLng);
                        }

                        routePolyline.erase(lastIndex, point, num, lastIndex);
                        int meters = routeManager.distance(point, routePoints.get(lastIndex));
                        double distance = meters;
                        NaviRouteUtils.updateMarkersByIndex(passMarkers, lastIndex, distance);
                        NaviRouteUtils.updateMarkers(point, lastIndex, distance,
                                routeGuideMarkers.get(String.valueOf(routePolyline.getId())));
                        updateOtherRoutesByPoint(point);

                        AttachedPoint attach = new AttachedPoint();
                        attach.index = lastIndex;
                        attach.routeId = String.valueOf(routePolyline.getId());
                        attach.distance = distance;
                        showBubbleInRoute(attach, 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Only grows, and ignores 0.
         */
        public synchronized void setMaxIndex(int index) {
            if (index != 0 && index >= maxIndex) {
                maxIndex = index;
            }
        }

        /**
         * Non-animated positions are message type 1 and carry their limit; animated ones are type
         * 0.
         */
        @Override
        public void onPositionChanged(int fromIndex, int limitIndex, LatLng point, boolean animate) {
            Message message = new Message();
            message.arg1 = fromIndex;
            if (limitIndex >= 0) {
                message.arg2 = limitIndex;
            }
            message.obj = point;
            message.what = !animate ? 1 : 0;
            handler.sendMessage(message);
        }

        /**
         * Starts at the later of lastIndex and fromIndex, clamps it, caps maxIndex to the last
         * point, and walks segments up to the limit until one contains the point. If none does, it
         * falls back to the start index. For example, start 4, limit 7 and a point on segment 5–6:
         * segment 4–5 fails, so it returns 5.
         */
        private int findIndexInPoints(int fromIndex, LatLng point, int limitIndex, List<LatLng> points) {
            int index = Math.max(lastIndex, fromIndex);
            if (index < 0) {
                index = 0;
            }

            if (index >= points.size()) {
                return points.size() - 1;
            }

            if (maxIndex >= points.size()) {
                maxIndex = points.size() - 1;
            }

            int max = maxIndex;
            if (limitIndex == -1 || limitIndex > max || limitIndex < 0) {
                limitIndex = max;
            }

            while (index < limitIndex) {
                if (index == points.size() - 1 || points.size() <= 0) {
                    return index;
                }

                LatLng start = points.get(index);
                int next = index + 1;
                if (isOnSegment(start, points.get(next), point)) {
                    return index;
                }
                index = next;
            }

            return Math.max(lastIndex, fromIndex);
        }

        /**
         * Same search over routePoints.
         */
        private int findIndex(int fromIndex, LatLng point, int limitIndex) {
            int index = Math.max(lastIndex, fromIndex);
            if (index < 0) {
                index = 0;
            }

            if (index >= routePoints.size()) {
                return routePoints.size() - 1;
            }

            if (maxIndex >= routePoints.size()) {
                maxIndex = routePoints.size() - 1;
            }

            int max = maxIndex;
            if (limitIndex == -1 || limitIndex > max || limitIndex < 0) {
                limitIndex = max;
            }

            while (index < limitIndex) {
                if (index == routePoints.size() - 1 || routePoints.size() <= 0) {
                    return index;
                }

                LatLng start = routePoints.get(index);
                int next = index + 1;
                if (isOnSegment(start, routePoints.get(next), point)) {
                    return index;
                }
                index = next;
            }

            return Math.max(lastIndex, fromIndex);
        }

        // 点到线段两端距离之和与线段长度相差不足30时视为在线段上
        private boolean isOnSegment(LatLng start, LatLng end, LatLng point) {
            // Triangle test: the point counts as on the segment when the detour through it adds
            // less than 30 in MapGeoUtil.distance units. For example, a segment of 100 with 60 and
            // 55 to the ends gives 15, so true. A null end point fails.
            return start != null && end != null && Math.abs(MapGeoUtil.distance(start.latitude, start.longitude,
                    end.latitude, end.longitude)
                    - MapGeoUtil.distance(start.latitude, start.longitude, point.latitude, point.longitude)
                    - MapGeoUtil.distance(point.latitude, point.longitude, end.latitude, end.longitude))
                    < 30.0;
        }

        /**
         * Called whenever routePoints is rebuilt.
         */
        public synchronized void resetIndex() {
            lastIndex = 0;
        }

        /**
         * Erases back to point 0, which shows the full line again; errors are logged.
         */
        public synchronized void resetErase() {
            try {
                if (routePolyline != null && routePoints != null && routePoints.size() > 0) {
                    routePolyline.eraseTo(0, routePoints.get(0));
                }
            } catch (Exception e) {
                LogUtil2.logException(e);
            }
        }
    }

    // 拦截触摸事件
    public class TouchBlockLayout extends LinearLayout {
        /**
         * Consumes every touch so that taps on the banner do not reach the map below.
         */
        public TouchBlockLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
