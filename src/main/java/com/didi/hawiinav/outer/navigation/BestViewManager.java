/*
 * Computes where the navigation map camera should sit on each position update and pushes it to the
 * map, either as an instant move or as an animation. onRouteUpdate decides whether to animate, and
 * updateCamera records the route bind index. It then hands off to updateCarView for the heading-up
 * view or updateBestView3D for the other view. Those pick a driving stage, a rotation
 * (smoothAngle, then stableAngle), a tilt (calcZoomByDistance) and a zoom (calcZoomLevel), and all
 * finish in applyCamera. The padding rectangles, the previous bind index, the tracked
 * intersections and the last zoom and pitch persist between calls. Each update reads values left
 * by the previous one.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.hawaii.basic.NetConfig;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.support.GeoConverter;
import com.didi.hawiinav.support.ScreenUtil;
import com.didi.hawiinav.common.utils.HawaiiApolloConfig;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.swig.CompassLowPassFilter;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdates;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.NavRoute;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 最佳视野管理类
 * <p>
 * 用以控制在导航过程中地图状态的缩放、旋转以及摄像头移动等细节
 * <p>
 */
final class BestViewManager {

    /**
     * first switches the jump check on; second is the distance threshold that onRouteUpdate
     * compares against the distance between consecutive car fixes. Read once, when the class
     * loads.
     */
    private static final Pair<Boolean, Integer> angleCheckConfig = HawaiiApolloConfig.getViewOutJumpDistance();
    private final NaviMapController navContext;
    /**
     * Route coordinate index of the latest fix, set by updateCamera before the camera step.
     * applyCamera compares it with lastBindIndex to find the route points passed since the last
     * update.
     */
    private int currentBindIndex;
    /**
     * Shape offset of the latest fix. A value of exactly zero turns off the along-route animation
     * in applyCamera.
     */
    private double shapeOffset;
    private final NaviSession navEngine;

    /**
     * Target position of the guidance seen on the previous car-view update. It is non-null only
     * when currentIntersection is also set, because the two are assigned together and cleared
     * together.
     */
    private LatLng lastTargetPos;
    private RouteGuidanceJniWrapper.GuidanceInfo currentIntersection;

    /**
     * Guidance whose target the car has already passed. updateCarView measures disFromLast from
     * its target coordinate, and it is null after resetStatus until a target change or the engine
     * supplies one.
     */
    private RouteGuidanceJniWrapper.IntersectionInfo previousIntersection;
    private AttachResult previousRoute;

    /**
     * Stage committed at the end of the previous updateCarView. It is kept when the new distances
     * match no stage rule, for example at exactly 200 or 100.
     */
    private int stage;// 1：首段（超过200米）  2：执行前：（200--100米）   3:    执行  4:匝道


    /**
     * Fixed for the life of the process by the static block. It gates all debug logging and every
     * DebugOverlay method.
     */
    private static final boolean debugEnabled;
    /**
     * Used only by smoothAngleByStage, which sets its factor to 0.4 on every call before feeding
     * it.
     */
    private final CompassLowPassFilter compassFilter = new CompassLowPassFilter(0.7f, 120);

    /**
     * When true, stableAngle delegates to smoothAngleByStage (filtered output) instead of its own
     * hold-and-release logic.
     */
    private static final boolean elasticFollow;//弹性跟随模式

    /**
     * Receives zoom levels from the traffic jam, curve and plain branches. Its value is read back
     * only in the curve branch, so a curve zoom is smoothed against the earlier levels.
     */
    private final SmoothFilter levelSmoother = new SmoothFilter(0.3f, 18);
    /**
     * Every side starts at INVALID_PADDING_VALUE, so isRectValid stays false and the angle and
     * zoom helpers ignore this rect until setMapPadding writes all four sides.
     */
    private final Rect mapPadding = new Rect(INVALID_PADDING_VALUE, INVALID_PADDING_VALUE, INVALID_PADDING_VALUE, INVALID_PADDING_VALUE);
    private final Rect carPadding = new Rect(INVALID_PADDING_VALUE, INVALID_PADDING_VALUE, INVALID_PADDING_VALUE, INVALID_PADDING_VALUE);

    /**
     * Last rotation chosen by updateCarView, or the car heading set by updateForNullRoute.
     * smoothAngle prefers whichever candidate lies closer to it, which damps flips between the
     * route bearing and the car heading.
     */
    private float lastMapAngle = 0;

    /**
     * True while in stage 3 with the turn point visible on screen. applyCamera receives it as
     * shouldZoomOut and uses it to choose the animation mode.
     */
    private boolean inExecuteZone = false;
    /**
     * Set only when the execute zone is entered, and cleared by the next plain animateTo in
     * applyCamera. On that one animation, mode 0 is not set.
     */
    private boolean pendingZoomReset = false;

    /**
     * Instance copy of baseSkew taken at construction and replaced only by setBaseSkew. It is
     * passed to applyCamera and the overlay as the reference value.
     */
    private float currentSkew = baseSkew;
    /**
     * -1 means not computed. getMapAngle stores the first valid result, and nothing else assigns
     * this field, so later padding changes do not alter the cached angle.
     */
    private float cachedMapAngle = -1;

    private final DebugOverlay debugOverlay;

    /**
     * True when the current guidance has a connection length over 100. On a ramp it makes
     * calcZoomLevel return one level below the maximum.
     */
    private boolean longRamp = false;

    /**
     * Route whose points feed the curve zoom and the along-route animation. updateRouteLine
     * replaces it only when the route id changes.
     */
    private NavRoute routeLine;

    /**
     * Read by calcZoomLevel only while bigMode is true. onBigModeChanged recomputes it when the
     * big-mode scale config is on.
     */
    private float maxScale = 18f; //大图模式下最大可放大的级别

    private boolean bigMode = false;

    /**
     * Static, so setBaseSkew changes it for every instance and for instances built later.
     * updateBestView3D passes it directly to applyCamera.
     */
    private static float baseSkew = 0.5f;

    /**
     * If the map controller has no best view center, the arrow point or guidance target is kept
     * instead.
     */
    private boolean useRgTarget = false; //是否直接取RG目标点作为最佳视野点；默认不取；

    /**
     * When set, calcZoomByDistance returns a fixed tilt of 30 regardless of stage or distance.
     */
    private boolean landscape = false;


    static {
        // Both flags are read once here, so config changes after the class loads are not picked
        // up.
        debugEnabled = ApolloHawaii.isBestViewDebug();
        elasticFollow = ApolloHawaii.bestViewElasticFollow();
    }

    private final StringBuilder debugLog = new StringBuilder();

    /**
     * True for type 4 or any type from 85 through 89 inclusive. && binds tighter than ||, so the
     * range test is one unit.
     */
    private static boolean isOnRampType(int type) {
        return (type == 4 || type >= 85 && type <= 89);
    }

    /**
     * 创建最佳视野控制类
     *
     * @param map 地图操作实例
     */
    BestViewManager(NaviMapController map, NaviSession engine) {
        this.navContext = map;
        this.navEngine = engine;

        // Built before resetStatus so the overlay exists for any later call. Its constructor only
        // prepares state; no views are made until the first draw.
        this.debugOverlay = new DebugOverlay();
        resetStatus();

        // Seed values for the first non-animated update. With lastZoomLevel at 18, the
        // bearing-based rotation in updateCarView stays off until a zoom below 18 has been used.
        lastPitch = 35;
        lastZoomLevel = 18;
    }

    /**
     * 更新导航过程中的最佳视野
     *
     * @param isCarView true:使用车头方向视图  false：使用俯视图
     * @param result    车点捕获结果
     */
    void onRouteUpdate(boolean isCarView, final AttachResult result, NavRoute route, RouteGuidanceJniWrapper.GuidanceInfo currIntersectionInfo) {
        // Animation is used only when the jump check is on, both fixes exist and they are closer
        // than the threshold. With threshold 50, a 12 step animates while an 80 step snaps the
        // camera. The first update after construction always snaps because previousRoute is null.
        if (angleCheckConfig.first && result != null && previousRoute != null) {
            if (com.didi.map.common.utils.DistanceUtils.distance(result.location, previousRoute.location) < angleCheckConfig.second) {
                updateCamera(isCarView, result, true, route, currIntersectionInfo);
            } else {
                updateCamera(isCarView, result, false, route, currIntersectionInfo);
            }
        } else {
            updateCamera(isCarView, result, false, route, currIntersectionInfo);
        }
    }

    void updateCamera(boolean isCarView, final AttachResult result, boolean needAnimate, NavRoute route, RouteGuidanceJniWrapper.GuidanceInfo currIntersection) {
        // Runs before the bind index update so that a route with a new id resets lastBindIndex to
        // -1 before applyCamera checks it.
        if (route != null) {
            updateRouteLine(route);
        }

        // result must be non-null here; it is dereferenced without a check.
        currentBindIndex = result.coorIndex;
        shapeOffset = result.shapeOffset;

        if (isCarView) {
            updateCarView(result, needAnimate, currIntersection);
        } else {
            updateBestView3D(result);
        }

        // Stored only after the camera step, so applyCamera sees the previous index next to the
        // new currentBindIndex.
        lastBindIndex = currentBindIndex;
        previousRoute = result;
    }

    /**
     * Drops the overlay and the stored route, and forgets the bind index. The intersection
     * tracking and stage are left for resetStatus.
     */
    void reset() {
        debugOverlay.clearDebugOverlay(navContext.getMap() == null ? null : navContext.getMap().getMapContainer());
        lastBindIndex = -1;
        routeLine = null;
    }

    /**
     * 通过两个点计算方向
     *
     * @param p1 第一个点
     * @param p2 第二个点
     * @return 第一个点到第二个点之间的方向
     */
    private static float calcBearing(LatLng p1, LatLng p2) {
        // Deltas are truncated to whole micro-degrees, so moves under 1e-6 degree count as zero
        // and can hit the axis branches.
        int dis_lat_E6 = (int) ((p2.latitude - p1.latitude) * 1E6);
        int dis_lon_E6 = (int) ((p2.longitude - p1.longitude) * 1E6);
        float angle = 0;
        // The result is the math angle from east plus 180, mod 360. East gives 180, north 270,
        // west 0 and south 90. A north-east delta gives atan 45 plus 180 = 225, and a south-west
        // delta keeps its atan of 45.
        if (dis_lat_E6 == 0) {
            angle = dis_lon_E6 > 0 ? 180 : 0;
        } else if (dis_lon_E6 == 0) {
            angle = dis_lat_E6 > 0 ? 270 : 90;
        } else {
            angle = (float) (Math.atan((float) dis_lat_E6 / dis_lon_E6) * 180 / Math.PI);
            if (dis_lat_E6 > 0 && dis_lon_E6 > 0) {
                angle = angle + 180;
            } else if (dis_lat_E6 > 0 && dis_lon_E6 < 0) {
                angle += 360;
            } else if (dis_lat_E6 < 0 && dis_lon_E6 > 0) {
                angle = angle + 180;
            }
        }
        return angle;
    }

    /**
     * Returns half the horizontal field angle, in degrees, seen from the car's vertical offset. It
     * returns -1 without a map or valid map padding, and that -1 is not cached.
     */
    private float getMapAngle() {
        if (cachedMapAngle != -1) {
            return cachedMapAngle;
        } else {
            final DidiMap map = navContext.getMap();

            if (null != map && isRectValid(mapPadding)) {
                final int mapWidth = map.getMapWidth();
                final int carOffset;

                if (isRectValid(carPadding) && isRectValid(mapPadding)) {
                    carOffset = carPadding.top + mapPadding.top;
                } else {
                    carOffset = 0;
                }

                final float mapHeight = map.getViewportHeight() - carOffset;
                // The width term is integer-divided before the float division. For width 1080 with
                // side paddings 40 and 40, 1000/2 gives 500. With viewport height 1600 and car
                // offset 400 the height is 1200, so atan(500/1200) gives about 22.6.
                return cachedMapAngle = (float) (Math.atan((mapWidth - mapPadding.right - mapPadding.left) / 2 / mapHeight) * 180 / Math.PI);
            }

            return -1;
        }
    }

    /**
     * 基于当前地图参数优化地图角度
     *
     * @param angle    收到的地图角度
     * @param carAngle 车角度
     * @return 优化后的地图角度
     */
    private float smoothAngle(final float angle, final float carAngle) {
        // The bearing-based angle is accepted only if it differs from the car angle by between 25%
        // and 150% of the half field angle, and lies closer to lastMapAngle than the car angle
        // does.
        final float mAngle = getMapAngle();

        if (mAngle == -1) {
            return carAngle;
        }

        final DidiMap map = this.navContext.getMap();
        if (map == null) {
            return carAngle;
        }

        // Plain subtraction with no wrap at 360, so 359 and 1 count as 358 apart and fall outside
        // the band.
        final float angleVariance = Math.abs(angle - carAngle);

        // With a half field angle of 22.6 the band is about 5.65 to 33.9. For angle 300 and car
        // 290 the gap of 10 is inside it. With lastMapAngle 298, currDelta 8 exceeds distDelta 2,
        // so 300 is returned.
        if (angleVariance < mAngle * 0.25f || angleVariance > mAngle * 1.5f) {
            return carAngle;
        }

        final float currDelta = Math.abs(carAngle - lastMapAngle);
        final float distDelta = Math.abs(angle - lastMapAngle);

        return currDelta > distDelta ? angle : carAngle;
    }

    /**
     * 转向点是否在地图显示范围内
     *
     * @param guidanceInfo 当前路口信息
     * @return 转向点是否显示
     */
    private boolean isTurnVisible(RouteGuidanceJniWrapper.GuidanceInfo guidanceInfo) {
        // Only short actions of a ramp-type intersection are tested; everything else counts as not
        // visible. The map cast below relies on the caller having checked for DidiMapExt.
        if (guidanceInfo.actionLength < 35 && isOnRampType(guidanceInfo.intersectionType)) {
            final DidiMap map = navContext.getMap();

            // Vertical midpoint of the area between the padded top and the bottom padding. For
            // height 2000, map padding top 300, top padding 100 and bottom padding 200, the usable
            // 1400 gives a center of 1100 and a bottom of 1800. The target is then visible for y
            // between 1020 and 1800.
            final float screenCenter = map.getMapHeight() - (map.getMapHeight() - mapPadding.top - map.getTopPadding() - map.getBottomPadding()) / 2 - map.getBottomPadding();
            final float maxBottom = map.getMapHeight() - map.getBottomPadding();

            final Point startXY = ((DidiMapExt) map).toScreenLocation(guidanceInfo.targetPos);

            if (startXY == null) {
                return false;
            }

            return startXY.y > screenCenter - 80.0f && startXY.y < maxBottom;
        }
        return false;
    }

    private void updateBestView3D(final AttachResult result) {
        final DidiMap map = navContext.getMap();
        if (debugEnabled) {
            debugLog.setLength(0);
            debugLog.append("\n----Best View 3D----\n");
        }
        if (null == map || null == result || result.location == null || !(map instanceof DidiMapExt)) {
            return;
        }

        final DidiMapExt mapExt = (DidiMapExt) map;

        // This view always takes the engine's current guidance, unlike updateCarView, which can be
        // handed one.
        RouteGuidanceJniWrapper.GuidanceInfo info = navEngine.getCurrentGuidance();

        if (info == null) {
            return;
        }

        LatLng carPos = new LatLng(result.location);
        LatLng targetPos = new LatLng(info.targetPos);

        // Converts the fix direction into the rotation convention used for the camera bearing.
        float carAngle = 360 - result.direction;

        // Stage 5 is above 2, so calcZoomLevel returns the maximum scale and the target does not
        // shape the zoom. The only exceptions are multi-route display and null inputs, which also
        // return the maximum.
        float currentLevel = calcZoomLevel(5, mapExt, carPos, targetPos, 0, carAngle, false, false);
        navContext.setBestViewLevel(currentLevel);

        // Tilt 0, and the bearing follows the car. Animation happens only when the map controller
        // is in auto camera mode; otherwise the camera is moved.
        applyCamera(mapExt, carPos, carAngle, carAngle, 0, currentLevel, baseSkew, inExecuteZone, navContext.isAutoCamera(), info);

        lastZoomLevel = currentLevel;
        if (debugEnabled) {
            HWLog.info("BestView", debugLog.toString());
        }
    }

    private void updateRouteLine(NavRoute route) {
        // The first route is adopted as is. A later route with the same id leaves the stored
        // object in place, and a different id also clears lastBindIndex so indices from the old
        // route are never animated over.
        NavRoute oldRoute = this.routeLine;
        if (oldRoute == null) {
            routeLine = route;
            return;
        }
        if (!oldRoute.getRouteId().equals(route.getRouteId())) {
            routeLine = route;
            lastBindIndex = -1;
        }
    }

    private void updateCarView(final AttachResult result, boolean needAnimate, RouteGuidanceJniWrapper.GuidanceInfo currIntersection) {
        final DidiMap map = this.navContext.getMap();
        if (debugEnabled) {
            debugLog.setLength(0);
            debugLog.append("\n----Best View 3D----\n");
        }


        // A null result does nothing, and the -1 coordinates used as a missing marker are rejected
        // below.
        if (result != null) {
            LatLng latLng = result.location;
            if (null == map || null == result || result.location == null || !(map instanceof DidiMapExt) || latLng.longitude == -1 || latLng.latitude == -1) {
                return;
            }

            final DidiMapExt mapExt = (DidiMapExt) map;

            RouteGuidanceJniWrapper.GuidanceInfo info;
            // An intersection handed in by the caller takes precedence over the engine's current
            // guidance.
            if (currIntersection == null) {
                info = navEngine.getCurrentGuidance();
            } else {
                info = currIntersection;
            }

            if (info == null) {
                return;
            }

            // Any positive connection length makes the car a ramp candidate; disFromLast decides
            // below whether it is actually on the ramp.
            boolean IsOnRamp = (info.connectionLength > 0);  // 进入匝道

            if (info.connectionLength > 100) {
                longRamp = true;
            } else {
                longRamp = false;
            }

            LatLng carPos = new LatLng(result.location.latitude, result.location.longitude);
            GeoPoint geoPoint = GeoConverter.toGeoPoint(carPos);

            LatLng tmpEnd = new LatLng(info.targetPos);


            // When the target position or its coordinate index changes, the guidance stored last
            // time becomes the previous intersection. currentIntersection is non-null here because
            // it is always set together with lastTargetPos.
            if (lastTargetPos != null && (!lastTargetPos.equals(info.targetPos) || (currentIntersection.targetCoorIndex != info.targetCoorIndex))) {
                previousIntersection = currentIntersection;
            }


            lastTargetPos = info.targetPos;
            currentIntersection = info;

            // After a reset nothing is tracked yet, so the engine's own previous intersection is
            // borrowed if it has one.
            if (previousIntersection == null) {
                previousIntersection = navEngine.getPreviousIntersection();
                if (previousIntersection != null) {
                    HWLog.info("BestView", "previous intersection " + previousIntersection.targetPos + "," + previousIntersection.actionLength + ", " + previousIntersection.targetShapeOffset);
                    if (debugEnabled) {
                        debugLog.append("use RG's previous intersection: ")
                                .append("actionLength=")
                                .append(previousIntersection.actionLength)
                                .append(", connectionLength=")
                                .append(previousIntersection.connectionLength)
                                .append(", targetPos=")
                                .append(previousIntersection.targetPos)
                                .append(", targetCoorIndex=")
                                .append(previousIntersection.targetCoorIndex);
                    }
                }
            }

            LatLng start = null;
            boolean findFirstArrowPoint = false;
            // Polls the map up to three times for the furthest point of the route arrow, sleeping
            // 20 ms between tries. This blocks the caller for about 60 ms at most plus call time.
            // On interruption the flag is restored and polling stops, and if no valid point is
            // found the guidance target is used.
            for (int i = 0; i < 3; i++) {
                long t = HWSystem.currentTime();
                start = mapExt.getRouteArrowFurthestPoint();
                long cost = HWSystem.currentTime() - t;
                if (cost > 100 && debugEnabled) {
                    HWLog.info("BestView", "getRouteArrowFurthestPoint timeout " + cost);
                }
                if (isLatLngValid(start)) {
                    findFirstArrowPoint = true;
                    break;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            start = findFirstArrowPoint ? start : tmpEnd;

            if (useRgTarget) {
                final LatLng bestViewCenter = navContext.getBestViewCenter();
                if (bestViewCenter != null) {
                    start = bestViewCenter;
                }
            }

            if (debugEnabled) {
                debugLog.append("Curr Intersection: ").append("actionLength=").append(info.actionLength).append(", connectionLength=").append(info.connectionLength).append(", targetPos=").append(info.targetPos).append(", targetCoorIndex=").append(info.targetCoorIndex).append("\n");

                if (previousIntersection != null) {
                    debugLog.append("Last Intersection: ").append("actionLength=").append(previousIntersection.actionLength).append(", connectionLength=").append(previousIntersection.connectionLength).append(", targetPos=").append(previousIntersection.targetPos).append(", targetCoorIndex=").append(previousIntersection.targetCoorIndex).append("\n");
                }
                debugLog.append("Car: pos=")
                        .append(carPos)
                        .append(", direction=")
                        .append(result.direction)
                        .append(", coorIndex=")
                        .append(result.coorIndex)
                        .append(", attachValid=")
                        .append(result.attachValid)
                        .append(", shapeOffset=")
                        .append(result.shapeOffset)
                        .append("\n");
                debugLog.append("useFurthestPos=")
                        .append(findFirstArrowPoint)
                        .append(", bestViewPoint=")
                        .append(start).append("\n");
            }

            double disToNextOpPoint = info.distanceToNext;    // 预估距路口距离
            if (debugEnabled) {
                debugLog.append("disToNext=").append(disToNextOpPoint).append("\n");
            }

            // Guards both indices against the route point list before distanceAlongRoute reads it.
            // An out-of-range index skips this update and leaves stage unchanged.
            if (result.coorIndex >= navEngine.getRouteData().points.size()) {
                return;
            }

            if ((previousIntersection == null ? 0 : previousIntersection.targetCoorIndex) >= navEngine.getRouteData().points.size()) {
                return;
            }

            // Distance along the route from the previous intersection's target to the car. When
            // there is no previous intersection, index 0 and offset 0 stand in as the origin.
            double disFromLast = com.didi.hawiinav.common.utils.RouteUtils.distanceAlongRoute(navEngine.getRouteData().points, result.coorIndex, previousIntersection == null ? 0 : previousIntersection.targetCoorIndex, result.shapeOffset,
                            previousIntersection == null ? 0 : previousIntersection.targetShapeOffset);

            boolean onRamp = false;
            if (IsOnRamp) {
                // On a ramp while disFromLast is non-negative and below connection length +
                // previous action length + 30. With a connection of 120 and a previous action of
                // 40, that holds until 190.
                if (disFromLast < ((long) info.connectionLength + (previousIntersection == null ? 0 : previousIntersection.actionLength)
                        + 30L) && disFromLast >= 0) {
                    onRamp = true;
                }
            }

            if (debugEnabled) {
                debugLog.append("disFromLast=").append(disFromLast).append(", onRamp=").append(onRamp).append(", mLongRamp=").append(longRamp).append("\n");
            }

            boolean enterFirst = false;

            int tmpStage = stage;

            // Ramp overrides distance. Otherwise disToNext 350 with disFromLast 80 against a
            // previous action of 40 gives stage 1, since 80 > 70. 150 gives stage 2, and 60 gives
            // stage 3. Exactly 200 or 100, or 350 with only 50 since the last turn, match no rule
            // and keep the previous stage.
            if (onRamp) {
                tmpStage = 4;
            } else {
                if (disToNextOpPoint > 200 && disFromLast > (30 + (previousIntersection == null ? 0 : previousIntersection.actionLength))) {
                    // enterFirst marks only the update that moves into stage 1 from another stage.
                    if (tmpStage != 1) {
                        enterFirst = true;
                    }

                    tmpStage = 1;
                } else if (disToNextOpPoint < 200 && disToNextOpPoint > 100) {
                    tmpStage = 2;
                } else if (disToNextOpPoint < 100) {
                    tmpStage = 3;
                }
            }

            if (debugEnabled) {
                switch (tmpStage) {
                    case 1:
                        debugLog.append("Enter 驾驶轮 ").append("\n");
                        break;
                    case 2:
                        debugLog.append("Enter 准备轮 ").append("\n");
                        break;
                    case 3:
                        debugLog.append("Enter 执行轮 ").append("\n");
                        break;
                    case 4:
                        debugLog.append("Enter 匝道").append("\n");
                        break;
                    default:
                        break;
                }
            }

            // pendingZoomReset is raised only on the update that enters the execute zone, not
            // while staying in it.
            if (tmpStage == 3 && isTurnVisible(info)) {
                if (!inExecuteZone) {
                    pendingZoomReset = true;
                }

                inExecuteZone = true;
            } else {
                inExecuteZone = false;
            }

            float carAngle = 360 - result.direction;
            float targetAngle = carAngle;

            // The route bearing competes with the car heading only off-ramp, between 500 and 3000
            // from the next action, and once the last zoom is below 18.
            if (!onRamp && disToNextOpPoint > 500 && disToNextOpPoint < 3000 && lastZoomLevel < 18.0f) {
                // Adding 90 puts calcBearing in the same scale as carAngle. A due-north target
                // gives 360 and a due-east target gives 270, which are the values 360 - direction
                // yields for directions 0 and 90.
                final float baseAngle = calcBearing(result.location, tmpEnd) + 90;
                targetAngle = smoothAngle(baseAngle, carAngle);

                if (debugEnabled) {
                    this.debugLog
                            .append("Enter S: baseAngle=")
                            .append(baseAngle)
                            .append(", carAngle=")
                            .append(carAngle)
                            .append(", mapAngle=")
                            .append(targetAngle)
                            .append("\n");
                }
            }

            lastMapAngle = targetAngle;

            boolean autoCamera = navContext.isAutoCamera();
            // With auto camera off the center, rotation and car are set directly. The move branch
            // below still runs because autoCamera is false.
            if (!navContext.isAutoCamera()) {
                mapExt.setCenter(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
                mapExt.setRotateAngle(targetAngle);
                mapExt.setCarPosition(geoPoint);
            }

            // Called on every update, in both branches, so the hold state of the angle smoothing
            // advances even when the camera only moves.
            float startAngle = stableAngle(targetAngle, tmpStage);
            if (autoCamera && needAnimate) {
                float currentLevel = this.lastZoomLevel;
                float currentSkew = 0;
                // On entering stage 1 the tilt jumps to 20 and the zoom stays at lastZoomLevel;
                // levelSmoother is not fed on this update.
                if (enterFirst) {
                    currentSkew = 20.0f;
                } else {
                    currentSkew = calcZoomByDistance(tmpStage, disToNextOpPoint);
                    // A jam more than 800 ahead frames the jam point instead of the arrow point,
                    // using the jam zoom limits.
                    if (info.hasTrafficJam && disToNextOpPoint > 800) {
                        currentLevel = calcZoomLevel(tmpStage, mapExt, carPos, info.trafficJamPos, currentSkew, startAngle, onRamp, true);
                        if (debugEnabled) {
                            HWLog.info("traffic_jam", "level=" + currentLevel + ", jamPt=" + info.trafficJamPos);
                        }

                        levelSmoother.update(currentLevel);
                    } else {
                        currentLevel = calcZoomLevel(tmpStage, mapExt, carPos, start, currentSkew, startAngle, onRamp, false);
                        if (info.hasCurve && routeLine != null) { // 弯道
                            // curveEndIndex must lie inside routeLine's point list; the list is
                            // indexed without a bounds check.
                            final LatLng destPos = routeLine.getRoutePoints().get(info.curveEndIndex);
                            float curveZoom = calcZoomLevel(tmpStage, mapExt, carPos, destPos, currentSkew, startAngle, onRamp, false);
                            levelSmoother.update(curveZoom);
                            HWLog.info("ddroad", "pos=" + destPos + ",old=" + start + ", curveL=" + curveZoom + ", oldL=" + currentLevel);

                            float tmpL = levelSmoother.getValue();
                            HWLog.info("ddroad", "real currentLevel=" + tmpL);
                            ArrayList<LatLng> curvePoints = new ArrayList<>();
                            // Only the part of the curve ahead of the car is sent. If the car
                            // index is past curveEndIndex the list is empty.
                            int startPointIndex = Math.max(info.curveStartIndex, result.coorIndex);
                            for (int i = startPointIndex; i <= info.curveEndIndex; i++) {
                                curvePoints.add(routeLine.getRoutePoints().get(i));
                            }

                            float angle = map.calculateCurveAngle(curvePoints, tmpL, startAngle);
                            HWLog.info("ddroad", "mapAngle=" + startAngle + ", " + angle);

                            // Keeps the larger of the direct level and the smoothed curve level;
                            // the curve angle offset is added to the stabilized rotation.
                            currentLevel = Math.max(currentLevel, tmpL);
                            startAngle += angle;
                        } else {
                            levelSmoother.update(currentLevel);
                        }
                    }
                }

                applyCamera(mapExt, carPos, carAngle, startAngle, currentSkew, currentLevel, this.currentSkew, inExecuteZone, true, info);

                // Only the animated branch records the new pitch and zoom. The move branch reuses
                // these stored values, so a snap keeps the last framing.
                navContext.setBestViewLevel(currentLevel);
                lastPitch = currentSkew;
                lastZoomLevel = currentLevel;

                debugOverlay.drawDebugOverlay(mapExt.getMapContainer(), currentLevel, currentSkew, carAngle, onRamp, findFirstArrowPoint, (float) disToNextOpPoint, this.currentSkew, inExecuteZone, info.hasTrafficJam, (float) disFromLast);
            } else {
                applyCamera(mapExt, carPos, carAngle, startAngle, lastPitch, this.lastZoomLevel, this.currentSkew, inExecuteZone, false, info);

                debugOverlay.drawDebugOverlay(mapExt.getMapContainer(), this.lastZoomLevel, lastPitch, carAngle, onRamp, findFirstArrowPoint, (float) disToNextOpPoint, this.currentSkew, inExecuteZone, false, (float) disFromLast);
            }

            if (debugEnabled) {
                HWLog.info("BestView", debugLog.toString());
            }

            // Committed last, so every early return above leaves the previous stage in place.
            stage = tmpStage;
        }
    }

    /**
     * Clearing angleInitialized makes the next stableAngle or smoothAngleByStage call start again
     * from the raw angle.
     */
    void resetStatus() {
        if (debugEnabled) {
            HWLog.info("BestView", "resetStatus");
        }

        // Clears target tracking, so the next car-view update falls back to the engine's previous
        // intersection.
        lastTargetPos = null;
        currentIntersection = null;
        previousIntersection = null;

        stage = 1;

        lastBindIndex = -1;
        angleInitialized = false;
    }

    /**
     * -1 means no usable previous index. It disables the along-route animation until two updates
     * on the same route have run.
     */
    private int lastBindIndex = -1;


    /**
     * Apply camera parameters to the map
     *
     * @param map           地图操作示例
     * @param center        地图中心点
     * @param carAngle      车角度
     * @param targetAngle   目标角度
     * @param skew          俯仰角
     * @param level         地图缩放级别
     * @param currentSkew   视野基准值
     * @param shouldZoomOut 是否处于执行区
     * @param updateCamera  是否需要通过地图动画更新地图
     * @param info          当前路口信息
     */
    private void applyCamera(DidiMapExt map, LatLng center, float carAngle, float targetAngle, float skew, float level,
                             float currentSkew, boolean shouldZoomOut, boolean updateCamera, RouteGuidanceJniWrapper.GuidanceInfo info) {
        if (map == null) return;
        com.didi.map.outer.model.CameraProxy cameraProxy = map.getCameraProxy();
        if (!updateCamera) {
            // The move path sets bearing, tilt and zoom in one step.
            final CameraPosition camera = CameraPosition.builder().target(center).bearing(targetAngle).tilt(skew).zoom(level).build();

            if (debugEnabled) {
                debugLog.append("MOVE:")
                        .append("level=")
                        .append(level)
                        .append(", skew=")
                        .append(skew)
                        .append(", angle=")
                        .append(carAngle);
            }

            map.moveCamera(CameraUpdates.newCameraPosition(camera));
            // Passes 360 - carAngle, which restores the raw fix direction for the car marker.
            cameraProxy.setCarPosition(center, 360 - carAngle);
        } else {
            if (debugEnabled) {
                debugLog.append("ANIMATE:")
                        .append("level=")
                        .append(level)
                        .append(", skew=")
                        .append(skew)
                        .append(", angle=")
                        .append(carAngle);
            }

            //新的动画需要计算动画点数
            if (routeLine != null && lastBindIndex != -1 && lastBindIndex < currentBindIndex && this.shapeOffset != 0) {
                HWLog.info("BestView", " lastBind=" + lastBindIndex + ", currentBindIndex=" + currentBindIndex + ",shapeOffset=" + shapeOffset);
                //在route线对cameraposition与intersection坐标点相等
                if (info != null) {
                    HWLog.info("BestView", "use new animation navigation, point = " + (currentBindIndex - lastBindIndex));
                    List<LatLng> route = routeLine.getRoutePoints();
                    boolean onPoint = false;
                    LatLng targetPos = new LatLng(info.targetPos);
                    // Scans the route points passed since the last update, from lastBindIndex + 1
                    // through currentBindIndex, for an exact match with the guidance target.
                    for (int i = lastBindIndex + 1; i < currentBindIndex + 1; i++) {
                        if (route.get(i).equals(targetPos)) {
                            onPoint = true;
                            break;
                        }
                    }
                    if (onPoint) {
                        if (shouldZoomOut) {
                            cameraProxy.setAnimationMode(0);
                        } else {
                            cameraProxy.setAnimationMode(1);
                        }
                        // The end index is exclusive, so currentBindIndex + 1 includes the car's
                        // own point. This path sets the mode without looking at pendingZoomReset
                        // and returns before the plain animation.
                        cameraProxy.animateAlongRoute(true, carAngle, targetAngle, skew, level, currentSkew, routeLine.getRoutePoints(), lastBindIndex + 1, currentBindIndex + 1, center);
                        return;
                    }
                }
            }

            // Fallback for every animated update that did not pass the guidance target.
            if (cameraProxy != null) {
                if (shouldZoomOut) {
                    if (!pendingZoomReset) {
                        cameraProxy.setAnimationMode(0);
                    }
                    pendingZoomReset = false;
                } else {
                    cameraProxy.setAnimationMode(1);
                }
                cameraProxy.animateTo(true, center, carAngle, targetAngle, level, skew);
            }
        }
    }

    /**
     * 通过提供的参数动态级别
     *
     * @param map                地图操作实例
     * @param pt1                点1
     * @param pt2                点2
     * @param currentZoomDegrees 当前俯仰角
     * @param carAngle           车角度
     * @param stage              阶段
     * @param onRamp             是否在匝道上
     * @param onTraffic          是否按拥堵点计算
     * @return 地图级别
     */
    private float calcZoomLevel(int stage, DidiMap map, LatLng pt1, LatLng pt2, float currentZoomDegrees,
                                float carAngle, boolean onRamp, boolean onTraffic) {
        // Checks run in a fixed order: multi-route display, null inputs, long ramp, then ramp or
        // stage above 2 each return early. Only stages 1 and 2 off-ramp reach calculateBestLevel.
        float maxScaleTemp = bigMode ? this.maxScale : ScreenUtil.maxScale;
        float minScaleTemp = ScreenUtil.minScale;

        if (navContext.isMultiRouteShown() && navContext.getRouteCount() > 1) {
            return maxScaleTemp;
        }

        if (map == null || pt1 == null || pt2 == null) {
            return maxScaleTemp;
        }

        if (onRamp && longRamp) {
            return maxScaleTemp - 1.0f;
        }

        if (onRamp || stage > 2) {
            return maxScaleTemp;
        }
        // Vertical offset of the car in pixels; zero until both padding rects are valid.
        int carViewOffset = isRectValid(carPadding) && isRectValid(mapPadding) ? carPadding.top + mapPadding.top : 0;
        // Jam framing replaces both bounds with the configured jam limits.
        if (onTraffic) {
            maxScaleTemp = ApolloHawaii.getJamViewMaxScale();
            minScaleTemp = ApolloHawaii.getJamViewMinScale();
        }

        // The map's best level is clamped into [min, max]. With bounds 14 to 18, a result of 15.3
        // is kept and a result of 20 becomes 18.
        return Math.min(maxScaleTemp, Math.max(map.calculateBestLevel(pt1, pt2, currentZoomDegrees, carAngle, carViewOffset, navContext.getBestViewMode(), true, lastZoomLevel), minScaleTemp));
    }

    /**
     * 基于到目标距离动作地图级别
     *
     * @param stage    阶段
     * @param distance 距目标的距离
     * @return 新的地图级别
     */
    private float calcZoomByDistance(int stage, double distance) {
        // The result is used by updateCarView as the camera tilt.
        if (this.landscape) {
            return 30;
        }
        if (stage == 3 || stage == 4) {
            return 0;
        }

        // Tilt decays with distance and is clamped to 20..35. At 1500 it is 54.746 × e^-0.6, about
        // 30.0, and at 2000 it is about 24.6. It stays at 35 up to about 1118 and reaches 20 at
        // about 2518.
        final double expValue = Math.exp(distance * -0.0004);
        final double ret = expValue * 54.746;

        return (float) Math.max(20, Math.min(35, ret));
    }


    /**
     * The setters write all four sides together, so in practice a rect is either fully set or
     * fully unset.
     */
    private static boolean isRectValid(Rect rect) {
        return rect.top != INVALID_PADDING_VALUE && rect.bottom != INVALID_PADDING_VALUE &&
                rect.left != INVALID_PADDING_VALUE && rect.right != INVALID_PADDING_VALUE;
    }

    /**
     * -1 in either coordinate is treated as a missing point.
     */
    private static boolean isLatLngValid(LatLng pt) {
        return pt != null && pt.longitude != -1 && pt.latitude != -1;
    }

    // 地图旋转角度平滑
    private float smoothAngleByStage(float angle, int stage) {
        // In stage 3 the raw angle goes straight into the filter, not normalized, and lastRawAngle
        // is kept current for the later stages.
        if (stage == 3) {
            compassFilter.setSmoothFactor(0.4f);
            lastRawAngle = angle;
        } else {
            compassFilter.setSmoothFactor(0.4f);
            // A single wrap is handled: 365 becomes 5 and -10 becomes 350.
            if (angle >= 360f) {
                angle -= 360f;
            }
            if (angle < 0) {
                angle += 360f;
            }
            if (!angleInitialized) {
                angleInitialized = true;
                smoothedAngle = angle;
                lastRawAngle = angle;
                stableCount = 0;
            } else {
                float diff = com.didi.map.common.utils.AngleUtils.angleDiff(smoothedAngle, angle);
                // A jump of more than 10 from the held angle is adopted at once.
                if (diff > 10f) {
                    smoothedAngle = angle;
                    stableCount = 0;
                } else {
                    float step = com.didi.map.common.utils.AngleUtils.angleDiff(angle, lastRawAngle);
                    // Smaller changes are held until five updates in a row each move 2 or less
                    // from the previous raw angle; the held value is then released to the new
                    // angle.
                    if (step <= 2f) {
                        stableCount++;
                    } else {
                        stableCount = 0;
                    }
                    if (stableCount >= 5) {
                        smoothedAngle = angle;
                    }
                }
                lastRawAngle = angle;
                angle = smoothedAngle;
            }
        }
        // Every branch, including the first call, ends in the low-pass filter.
        compassFilter.update(angle);
        return compassFilter.getValue();
    }

    /**
     * Shared by stableAngle and smoothAngleByStage; resetStatus restarts them through
     * angleInitialized.
     */
    private float smoothedAngle = 0f;
    private float lastRawAngle = 0f;
    private boolean angleInitialized = false;
    private int stableCount = 0;


    /**
     * Without elastic follow the output is the held angle and no filter is applied.
     */
    private float stableAngle(float angle, int stage) {
        if (elasticFollow) {
            return smoothAngleByStage(angle, stage);
        }
        // In stage 3 the car heading passes through so turns are followed directly.
        if (stage == 3) {
            lastRawAngle = angle;
            return angle;
        }
        if (angle >= 360f) {
            angle -= 360f;
        }
        if (angle < 0) {
            angle += 360f;
        }
        if (!angleInitialized) {
            angleInitialized = true;
            smoothedAngle = angle;
            lastRawAngle = angle;
            stableCount = 0;
            return angle;
        }
        float diff = com.didi.map.common.utils.AngleUtils.angleDiff(smoothedAngle, angle);
        // A change above 5 is adopted at once and resets the counters.
        if (diff > 5f) {
            smoothedAngle = angle;
            stableCount = 0;
            lastRawAngle = angle;
            return angle;
        }
        float step = com.didi.map.common.utils.AngleUtils.angleDiff(angle, lastRawAngle);
        // Only exactly unchanged raw angles count. Held at 100 with inputs of 102 five times, the
        // first step of 2 resets the count. The next four reach 4, so 102 is released on the fifth
        // input.
        if (step == 0f) {
            stableCount++;
        } else {
            stableCount = 0;
        }
        if (stableCount >= 4) {
            smoothedAngle = angle;
        }
        lastRawAngle = angle;
        return smoothedAngle;
    }

    void setMapPadding(int left, int right, int top, int bottom) {
        mapPadding.left = left;
        mapPadding.right = right;
        mapPadding.top = top;
        mapPadding.bottom = bottom;

        // The red debug line follows the car offset and the blue line follows the map padding top.
        debugOverlay.setCarLineMargin(mapPadding.top + carPadding.top);
        debugOverlay.setAngleLineMargin(mapPadding.top);
    }

    void setCarPadding(int left, int right, int top, int bottom) {
        carPadding.left = left;
        carPadding.right = right;
        carPadding.top = top;
        carPadding.bottom = bottom;

        // Only the car line depends on car padding, so the angle line is left alone.
        debugOverlay.setCarLineMargin(mapPadding.top + carPadding.top);
    }

    /**
     * Pitch and zoom from the last animated update, or from a null-route update. The move path and
     * calcZoomLevel reuse them.
     */
    private float lastPitch;
    private float lastZoomLevel;

    /**
     * Sentinel for padding not yet set, chosen so no real pixel padding can equal it.
     */
    private final static int INVALID_PADDING_VALUE = Integer.MIN_VALUE;

    /**
     * Returns the live Rect, so changes by the caller alter the car offset directly without
     * updating the overlay margins.
     */
    Rect getCarPadding() {
        return carPadding;
    }

    public float getCurrentSkew() {
        return currentSkew;
    }


    void onMapEvent(com.didi.map.outer.model.MapEvent mapEvent) {
    }

    /**
     * result must be non-null, and the map is cast without a type check.
     */
    public void updateForNullRoute(AttachResult result, boolean isCarView) {

        HWLog.info("BestView", "updateForNullRoute");

        final DidiMapExt mapExt = (DidiMapExt) this.navContext.getMap();

        if (mapExt == null) {
            return;
        }

        // Fixed framing when no route exists: pitch 35, zoom 19, and a bearing that follows the
        // car heading.
        lastPitch = 35;
        lastZoomLevel = 19;

        // Stores the view flag in the execute-zone field, which applyCamera reads as shouldZoomOut
        // on later updates.
        inExecuteZone = isCarView;
        lastMapAngle = 360 - result.direction;

        com.didi.map.outer.model.CameraProxy cameraProxy = mapExt.getCameraProxy();
        if (cameraProxy != null) {
            cameraProxy.setAnimationMode(0);
            cameraProxy.animateTo(true, result.location, 360 - result.direction, lastMapAngle, lastZoomLevel, lastPitch);
        }
    }

    void onBigModeChanged(boolean inBigMode, float mapHeightMultiply) {
        bigMode = inBigMode;

        if (inBigMode && HawaiiApolloConfig.isBigModeScaleEnabled() && mapHeightMultiply >= 0) {
            // Adds log2 of the height multiplier to the screen maximum, then clamps to [18, screen
            // maximum]. A multiplier of 0.5 lowers the maximum by one level; 1 or more leaves it
            // at the screen maximum; 0 gives negative infinity, which the clamp turns into 18.
            maxScale = ScreenUtil.maxScale + (float) (Math.log(mapHeightMultiply) / Math.log(2));

            maxScale = Math.max(18, Math.min(maxScale, ScreenUtil.maxScale));
        }

        HWLog.info("BestView", "notifyBigShow " + inBigMode + ", mapHeightPercent " + mapHeightMultiply + ", maxScaleInBigMode " + maxScale);
    }

    /**
     * 设置横屏视图
     * @param land 是否启用横屏
     */
    public void setLandscape(boolean land) {
        HWLog.info("BestView", "setLandScapeView " + land);
        this.landscape = land;
    }

    /**
     * Read by updateCarView when choosing the point to frame.
     */
    void setUseRgTarget(boolean useRgTarget) {
        this.useRgTarget = useRgTarget;
    }

    LatLng[] getMapCorners() {
        final DidiMap map = navContext.getMap();

        if (null == map) {
            return null;
        }


        // The inner rectangle is inset by both paddings. Its corners are projected to map
        // coordinates in the order left-top, right-top, left-bottom, right-bottom.
        final int left = mapPadding.left + carPadding.left;
        final int top = mapPadding.top + carPadding.top;
        final int right = map.getMapWidth() - mapPadding.right - carPadding.right;
        final int bottom = map.getMapHeight() - mapPadding.bottom - carPadding.bottom;

        final LatLng leftTop = map.getProjection().fromScreenLocation(new Point(left, top));
        final LatLng rightTop = map.getProjection().fromScreenLocation(new Point(right, top));
        final LatLng leftBottom = map.getProjection().fromScreenLocation(new Point(left, bottom));
        final LatLng rightBottom = map.getProjection().fromScreenLocation(new Point(right, bottom));

        return new LatLng[]{leftTop, rightTop, leftBottom, rightBottom};
    }

    public void setBaseSkew(float baseSkew) {
        //最佳视野基准值设置
        this.baseSkew = baseSkew;
        // Writes the static base for all instances, and the current reference value of this one
        // only.
        currentSkew = baseSkew;
    }

    /**
     * Debug overlay drawn into the map container. Every method returns at once unless the debug
     * flag is on, and the views are created lazily on the first draw.
     */
    private static class DebugOverlay {
        private TextView debugText;
        private final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss.SSS", Locale.CHINA);
        private LinearLayout debugPanel;
        private ImageView carLine, angleLine;
        private int carLineMargin, angleLineMargin;
        /**
         * Margin changes only mark the lines dirty; the new margins are applied on the next draw.
         */
        private boolean carLineDirty = true, angleLineDirty = true;

        public DebugOverlay() {
            NetConfig.init();
        }


        void setCarLineMargin(int margin) {
            if (!debugEnabled) {
                return;
            }

            carLineMargin = margin;
            carLineDirty = true;
        }

        void setAngleLineMargin(int margin) {
            if (!debugEnabled) {
                return;
            }

            angleLineMargin = margin;
            angleLineDirty = true;
        }

        void drawDebugOverlay(FrameLayout parent, float level, float skew, float angle, boolean onRamp, boolean get,
                              float disToNextOpPoint, float skew2, boolean moveCar, boolean onTraffic, float disFromLast) {

            if (!debugEnabled) {
                return;
            }

            if (parent == null) {
                return;
            }

            // The panel is created once, placed 1000 pixels from the top, and a toast is shown
            // only at that time.
            if (debugPanel == null) {
                debugPanel = new LinearLayout(parent.getContext());

                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                layoutParams.topMargin = 1000;
                debugPanel.setOrientation(LinearLayout.VERTICAL);
                debugPanel.setBackgroundColor(Color.parseColor("#80ffffff"));

                // Only when the host package name contains the example package is the panel moved
                // to the right edge.
                if (HWSystem.getPackageName() != null && HWSystem.getPackageName().contains("com.example.hawaii")) {
                    layoutParams.gravity = Gravity.RIGHT;
                }

                parent.addView(debugPanel, layoutParams);

                Toast.makeText(parent.getContext(), "开启最佳View调试模式", Toast.LENGTH_LONG).show();
            }

            if (debugText == null) {
                debugText = new TextView(parent.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                debugText.setBackgroundColor(Color.parseColor("#dcffffff"));
                debugText.setPadding(5, 35, 5, 5);
                debugText.setTextSize(10);
                debugText.setTextColor(Color.parseColor("#5b5b5b"));
                debugPanel.addView(debugText, params);
            }

            if (debugText != null) {
                // Rewrites all values plus a timestamp on each draw; offsetX shows the reference
                // skew value.
                debugText.setText(String.format(Locale.CHINA, "level=%4.2f\nskew=%4.2f\nrotate=%4.2f\nramp=%s\nuseAngle=%s\ndisNext=%4.2f\ndisFromLast=%4.2f\noffsetX=%4.2f\nmoveCar=%s\ntraffic=%s\n%s",
                        level, skew, angle, onRamp, get, disToNextOpPoint, disFromLast, skew2, moveCar, onTraffic, timeFormat.format(new Date(HWSystem.currentTime()))));
            }

            // A 1-pixel line across the container. The red car line sits at map padding top plus
            // car padding top, and the blue angle line at map padding top.
            if (carLine == null) {
                carLine = new ImageView(parent.getContext());
                carLine.setBackgroundColor(Color.RED);

                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

                layoutParams.topMargin = carLineMargin;
                parent.addView(carLine, layoutParams);
            } else if (carLineDirty) {
                final ViewGroup.LayoutParams layoutParams = carLine.getLayoutParams();

                if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = carLineMargin;
                    layoutParams.height = 1;
                }

                carLine.setLayoutParams(layoutParams);
                carLineDirty = false;
            }

            if (angleLine == null) {
                angleLine = new ImageView(parent.getContext());
                angleLine.setBackgroundColor(Color.BLUE);

                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

                layoutParams.topMargin = angleLineMargin;
                parent.addView(angleLine, layoutParams);
            } else if (angleLineDirty) {
                final ViewGroup.LayoutParams layoutParams = angleLine.getLayoutParams();

                if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = angleLineMargin;
                    layoutParams.height = 1;
                }

                angleLine.setLayoutParams(layoutParams);
                angleLineDirty = false;
            }
        }

        void clearDebugOverlay(FrameLayout parent) {
            if (!debugEnabled) {
                return;
            }

            // With no parent, only the references are dropped, so the next draw recreates the text
            // view and the car line.
            if (parent == null) {
                debugText = null;
                carLine = null;
                return;
            }

            // parent.removeView is called for each view before its reference is cleared; the panel
            // and the angle line are kept.
            if (debugText != null) {
                parent.removeView(debugText);
                debugText = null;
            }

            if (carLine != null) {
                parent.removeView(carLine);
                carLine = null;
            }
        }
    }

}
