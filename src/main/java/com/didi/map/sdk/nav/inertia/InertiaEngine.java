/*
 * Keeps a car's displayed position moving along a route from periodic driver locations. Callers
 * set a route with setRoutePoints, which builds the NavJniWrapper, pass each location to
 * onRecvDriverLocation, then call matchRoute; matchRoute compares the location with the previous
 * one, classifies it as missing, repeated, standing still, unmatched or matched, and hands that
 * type to doInertiaNavi. With both simulation flags off, the wrapper's match is reported through
 * InertiaCallback. With simulation on, doSimulate advances along the route polyline from the
 * newest history point at a speed chosen per case, so real and simulated updates share
 * mMatchedHistory. Each state also goes to onStateChanged and, in trip step 0, into a record queue
 * that flushOmega sends as an OmegaSDK event at most once a minute unless going to the background
 * forces it.
 */
package com.didi.map.sdk.nav.inertia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didi.map.sdk.nav.config.NavConfig;
import com.didi.map.sdk.nav.factory.NavJniFactory;
import com.map.sdk.base.init.support.SdkInitHelper;
import com.map.sdk.nav.libc.geo.GeoUtils;
import com.map.sdk.nav.libc.common.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;
import com.map.sdk.nav.libc.jni.NavJniWrapper;
import com.map.sdk.nav.libc.log.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from create, as the constructor is private.
 */
public class InertiaEngine implements InertiaEngineApi {
   /**
    * The values 1 to 5 are the match types that matchRoute passes to doInertiaNavi and that its
    * switch cases test as literals: missing location, repeated location, failed match, successful
    * match and standstill.
    */
   private static final int MATCH_TYPE_GPS_NULL = 1;
   private static final int MATCH_TYPE_DUPLICATE_GPS = 2;
   private static final int MATCH_TYPE_MATCH_FAIL = 3;
   private static final int MATCH_TYPE_MATCH_SUCCESS = 4;
   private static final int MATCH_TYPE_STANDSTILL = 5;
   /**
    * Created by setRoutePoints only for a route of at least two points, and released by destroy or
    * the next setRoutePoints; while it is null, matchRoute copies the driver location as an
    * unmatched point and matchPoint returns 0.
    */
   private NavJniWrapper mNavWrapper;
   /**
    * Filled in place by NavJniWrapper.matchRoute; a segmentIndex of -1 marks a point not placed on
    * the route, which doInertiaNavi handles as a failed match.
    */
   private RouteGuidanceGPSPoint mMatchedGps;
   /**
    * matchRoute compares this with mPrevDriverGps, both shifted by onRecvDriverLocation, to tell a
    * missing, repeated or standstill location from a new one.
    */
   private RouteGuidanceGPSPoint mDriverGps;
   private RouteGuidanceGPSPoint mPrevDriverGps;
   /**
    * Points already reported or simulated, sized by NavConfig.getHistorySize; its no-argument
    * get() is the reference point that the back/front check and doSimulate advance from, so real
    * and simulated steps continue from one another.
    */
   private MatchedPointHistory<RouteGuidanceGPSPoint> mMatchedHistory;
   private InertiaCallback mCallback;
   private List<LatLng> mRoutePoints;
   /**
    * Kept so that a wrapper recreated by setRoutePoints receives the radius set earlier.
    */
   private int mDestRadius = 50;
   /**
    * Set by setOrderInfo; flushOmega sends nothing until it is true.
    */
   private boolean mHasOrder;
   /**
    * Records are queued and flushed only while this is 0, which is also its value before
    * setOrderInfo.
    */
   private int mTripStep;
   private String mOrderId;
   /**
    * Pending state records, filled by recordMovement and emptied after each send in flushOmega.
    */
   private List<OmegaRecord> mOmegaRecords = new ArrayList();
   /**
    * Time of the last send, or of construction, so the first timed send comes at least 60 seconds
    * after creation.
    */
   private long mLastOmegaTime;
   /**
    * Time of the previous doInertiaNavi call or setRoutePoints; the gap to now is the elapsed time
    * that simulated speeds are multiplied by.
    */
   private long mLastUpdateTime;
   /**
    * Consecutive simulated steps with a failed match or a missing/repeated location; the first
    * three use speed 0. Reset by a successful match, setRoutePoints and destroy.
    */
   private int mCarLocErrCount;
   /**
    * Consecutive standstill steps in simulation; the first six use speed 0. Reset by a successful
    * or a failed match.
    */
   private int mStandstillErrCount;
   private float mLimitSpeedMax;
   private float mLimitSpeedMin;
   private float mDistanceFactor;
   private Context mContext;
   /**
    * Set by setRoutePointsWithSimulate; when true, doInertiaNavi takes its per-case switch even if
    * the matchRoute argument is false.
    */
   private boolean mSimulate;
   private float mAvgSpeed;
   private float mFailSpeed;
   private float mStandstillSpeed;

   /**
    * Counters and both timestamps start at construction, and the matched point starts off the
    * route with segmentIndex -1. Speed limits, distance factor and fallback speeds are read once
    * here and never reassigned, so later NavConfig changes do not reach an existing engine.
    */
   private InertiaEngine(Context context){
      this.mLastOmegaTime = System.currentTimeMillis();
      this.mCarLocErrCount = 0;
      this.mStandstillErrCount = 0;
      this.mContext = context;
      SdkInitHelper.init(context);
      this.mMatchedGps = new RouteGuidanceGPSPoint();
      this.mMatchedGps.segmentIndex = -1;
      this.mMatchedHistory = new MatchedPointHistory(NavConfig.getHistorySize());
      this.mLimitSpeedMax = NavConfig.getLimitSpeedMax();
      this.mLimitSpeedMin = NavConfig.getLimitSpeedMin();
      this.mDistanceFactor = NavConfig.getDistanceFactor();
      this.mAvgSpeed = NavConfig.getAvgSpeed();
      this.mFailSpeed = NavConfig.getFailSpeed();
      this.mStandstillSpeed = NavConfig.getStandstillSpeed();
      this.mLastUpdateTime = System.currentTimeMillis();
   }

   public static InertiaEngine create(Context context){
      return new InertiaEngine(context);
   }

   /**
    * Reports whether the route left beyond the newest history point is longer than
    * NavConfig.getAllowDistance, stopping as soon as the sum passes it. Without a history point on
    * the route it measures from the route start. It returns false when history or route is null or
    * the route has fewer than two points.
    */
   private boolean isLastDistanceOverLimit(){
      boolean result = false;
      int allowDis = NavConfig.getAllowDistance();
      if (this.mMatchedHistory != null && this.mRoutePoints != null) {
         RouteGuidanceGPSPoint last = this.mMatchedHistory.get();
         double reminDis = 0.0D;
         int i;
         if (last != null && last.segmentIndex > -1) {
            // Starting at minus the offset counts only the part of the current segment still
            // ahead. Example: allowed 200, last point on segment 2 at offset 30, segments of 100
            // and 150 give -30+100=70, then 220, so true.
            reminDis = reminDis - (double)last.shapeOffSet;
            i = last.segmentIndex;

            while(i < this.mRoutePoints.size() - 1) {
               reminDis += GeoUtils.calcDistance(this.mRoutePoints.get(i), this.mRoutePoints.get(i + 1));
               if (reminDis > (double)allowDis) {
                  result = true;
                  break;
               }

               ++i;
            }
         } else {
            for(i = 0; i < this.mRoutePoints.size() - 1; ++i) {
               reminDis += GeoUtils.calcDistance(this.mRoutePoints.get(i), this.mRoutePoints.get(i + 1));
               if (reminDis > (double)allowDis) {
                  result = true;
                  break;
               }
            }
         }
      }

      return result;
   }

   @Override
   public void matchRoute(boolean simu) {
      // Flushing here ties the timed send to the matching cadence.
      this.flushOmega(false);
      // When the remaining route is not longer than the allowed distance, the argument is forced
      // false for this call, so no doSimulate step happens near the route end.
      if (!this.isLastDistanceOverLimit()){
         DLog.d("LastDistance more than AllowDis");
         simu = false;
      }
      if (this.mDriverGps == null) {
         DLog.d("onMatchRoute gps null");
         this.doInertiaNavi(1, simu);
      } else if (this.mPrevDriverGps != null && this.mDriverGps != null && this.mPrevDriverGps.timestamp != this.mDriverGps.timestamp && this.mDriverGps.point.equals(this.mPrevDriverGps.point)) {
         if (!NavConfig.isMockEnabled()) {
            LatLng projection = null;
            if (this.mMatchedHistory != null && this.mMatchedHistory.get() != null) {
               projection = this.toLatLng(this.mMatchedHistory.get().point);
            }

            if (projection == null) {
               projection = this.toLatLng(this.mDriverGps.point);
            }

            this.recordMovement(System.currentTimeMillis(), projection, SctxStateEnum.NOT_MOVE, this.mDriverGps.source);
         } else {
            this.doInertiaNavi(5, simu);
         }
      } else if (this.mPrevDriverGps == null || this.mPrevDriverGps.timestamp != this.mDriverGps.timestamp || !this.mDriverGps.point.equals(this.mPrevDriverGps.point)) {
         if (this.mNavWrapper == null) {
            DLog.d("onMatchRoute fail: mNavJniWrapper=null");
            // Without a wrapper the driver point is passed on as an unmatched copy, which ends as
            // type 3.
            this.mMatchedGps = this.mDriverGps.copy();
            this.mMatchedGps.segmentIndex = -1;
         } else {
            // The wrapper writes its match into mMatchedGps, which is null here only after
            // destroy; that case leads to the unmatched copy below.
            this.mNavWrapper.matchRoute(this.mDriverGps, this.mMatchedGps);
            if (this.mMatchedGps != null) {
               // A back match wins over a front match; isFrontMatch is consulted only when
               // onBackMatch was not called.
               if (this.mNavWrapper.isBackMatch() && this.mCallback != null) {
                  this.mCallback.onBackMatch();
               } else if (this.mNavWrapper.isFrontMatch()) {
                  if (this.mCallback != null) {
                     this.mCallback.onFrontMatch();
                  }
               }

               // Type 4 also covers a wrapper result with segmentIndex -1, which doInertiaNavi
               // sends down the failed-match path.
               this.doInertiaNavi(4, simu);
               return;
            }

            DLog.d("onMatchRoute Fail: mMatchedGps=null");
            this.mMatchedGps = this.mDriverGps.copy();
            this.mMatchedGps.segmentIndex = -1;
         }

         this.doInertiaNavi(3, simu);
      } else {
         this.doInertiaNavi(2, simu);
      }
   }

   /**
    * Releases the wrapper and drops history, route, matched point and pending records; unsent
    * records are discarded, not flushed.
    */
   @Override
   public void destroy() {
      DLog.d(" InertiaEngine|destroy");
      if (this.mNavWrapper != null) {
         this.mNavWrapper.destroy();
         this.mNavWrapper = null;
      }

      if (this.mMatchedHistory != null) {
         this.mMatchedHistory.clear();
         this.mMatchedHistory = null;
      }

      this.mMatchedGps = null;
      this.mRoutePoints = null;
      if (this.mOmegaRecords != null) {
         this.mOmegaRecords.clear();
         this.mOmegaRecords = null;
      }

      this.mCarLocErrCount = 0;
      this.mStandstillErrCount = 0;
   }

   /**
    * The flag stays set across later setRoutePoints calls until changed here.
    */
   @Override
   public void setRoutePointsWithSimulate(List<LatLng> points, boolean simu){
      this.mSimulate = simu;
      this.setRoutePoints(points);
   }

   /**
    * Replaces the route and starts matching afresh: the old wrapper, history and error counters
    * are discarded, and a new wrapper gets the destination radius before the points. The list is
    * stored by reference, so isLastDistanceOverLimit and doSimulate read whatever the caller's
    * list holds later.
    */
   @Override
   public void setRoutePoints(List<LatLng> points) {
      DLog.d(" InertiaEngine|setRoutePoints");
      this.mLastUpdateTime = System.currentTimeMillis();
      this.mRoutePoints = points;
      if (this.mNavWrapper != null) {
         this.mNavWrapper.destroy();
         this.mNavWrapper = null;
      }

      if (this.mMatchedHistory != null) {
         this.mMatchedHistory.clear();
      }

      this.mCarLocErrCount = 0;
      this.mStandstillErrCount = 0;
      // With fewer than two points no wrapper is created, so later matchRoute calls take the
      // unmatched-copy path.
      if (points != null && points.size() > 1) {
         this.mNavWrapper = NavJniFactory.create();
         this.mNavWrapper.setDestRadius(this.mDestRadius);
         this.mNavWrapper.setRoutePoints(this.toGeoPoints(points));
      }

   }

   /**
    * Only shifts the current location into the previous slot; nothing is matched until matchRoute,
    * and two calls in between leave only the latest pair to compare.
    */
   @Override
   public void onRecvDriverLocation(RouteGuidanceGPSPoint gps) {
      this.mPrevDriverGps = this.mDriverGps;
      this.mDriverGps = gps;
      DLog.d("InertiaEngine|onRecvDriverLocation: %s ", gps.toString());
   }

   @Override
   public void setCallback(InertiaCallback callback) {
      this.mCallback = callback;
   }

   /**
    * Applied to the live wrapper and kept for the next one.
    */
   @Override
   public void setDestRadius(int radius) {
      DLog.d("InertiaEngine|setDestRadius: %d ", radius);
      this.mDestRadius = radius;
      if (this.mNavWrapper != null) {
         this.mNavWrapper.setDestRadius(radius);
      }

   }

   /**
    * Marks an order so flushOmega may send; a non-zero tripStep stops both queuing in
    * recordMovement and sending in flushOmega.
    */
   @Override
   public void setOrderInfo(String orderId, int tripStep) {
      this.mHasOrder = true;
      this.mOrderId = orderId;
      this.mTripStep = tripStep;
      DLog.d("InertiaEngine|setOrderInfo: id= " + orderId + ",stage=" + tripStep);
   }

   /**
    * Going to the background forces an immediate send, bypassing the 60-second wait; returning to
    * the foreground does nothing.
    */
   @Override
   public void setIsBackground(boolean isBackground) {
      DLog.d("InertiaEngine|setIsBackground:" + isBackground);
      if (isBackground) {
         this.flushOmega(true);
      }

   }

   /**
    * Returns 0 while no route of at least two points is set.
    */
   @Override
   public int matchPoint(RouteGuidanceGPSPoint gps) {
      return this.mNavWrapper != null ? this.mNavWrapper.matchPoint(gps) : 0;
   }

   /**
    * Turns a match type into a reported position and a state. With simulation requested by the
    * argument or mSimulate, each type has its own case, and every path through the switch returns,
    * so the real-position code after it runs only when both flags are false. Inside the switch the
    * argument chooses between moving the car with doSimulate and just recording the state at a
    * known point.
    */
   private void doInertiaNavi(int matchType, boolean simu) {
      DLog.d("InertiaEngine|doInertiaNavi, matchType:" + matchType + ",isNeedSimulate =" + simu);
      // Elapsed milliseconds since the previous call; doSimulate moves the car by speed times this
      // value in seconds.
      long time = System.currentTimeMillis() - this.mLastUpdateTime;
      this.mLastUpdateTime = System.currentTimeMillis();
      if (simu || this.mSimulate) {
         LatLng pos;
         switch(matchType) {
            // A match resets both counters; a match on the route is compared with the newest
            // history point to see whether the car would move backwards.
            case 4:
               this.mCarLocErrCount = 0;
               this.mStandstillErrCount = 0;
               if (this.mMatchedGps != null && this.mMatchedGps.segmentIndex > -1) {
                  RouteGuidanceGPSPoint last = null;
                  if (this.mMatchedHistory != null) {
                     last = this.mMatchedHistory.get();
                  }

                  // History is ahead when it lies on a later segment, or on the same segment at a
                  // larger offset; e.g. history at segment 5 offset 10 and a match at segment 4
                  // offset 90 count as a match behind.
                  if (last != null && last.segmentIndex > -1 && (last.segmentIndex > this.mMatchedGps.segmentIndex || last.segmentIndex == this.mMatchedGps.segmentIndex && last.shapeOffSet > this.mMatchedGps.shapeOffSet)) {
                     DLog.d("InertiaEngine|doInertiaNavi, match point in back");
                     // Rather than jumping back, simulation advances from the history point at
                     // mAvgSpeed; without it the state is recorded at the history point and no
                     // position is reported.
                     if (simu) {
                        this.doSimulate(this.mAvgSpeed, time, SctxStateEnum.MATCH_SUCCESS_INERTIA);
                     } else {
                        pos = this.toLatLng(last.point);
                        long end = this.mMatchedGps.timestamp;
                        pos = pos == null && this.mDriverGps != null ? this.toLatLng(this.mDriverGps.point) : pos;
                        this.recordMovement(end, pos, SctxStateEnum.MATCH_SUCCESS_INERTIA, this.mMatchedGps.source);
                     }
                     return;
                  }

                  DLog.d("InertiaEngine|doInertiaNavi, match point in front");
                  // A match ahead is reported, added to history and recorded as NORMAL only when a
                  // callback is set.
                  if (this.mMatchedGps != null && this.mMatchedGps.point != null && this.mCallback != null) {
                     pos = new LatLng((double)this.mMatchedGps.point.getLatitudeE6() / 1000000.0D, (double)this.mMatchedGps.point.getLongitudeE6() / 1000000.0D);
                     this.mCallback.onPositionUpdate(pos, this.mMatchedGps.segmentIndex, this.mMatchedGps.shapeOffSet, 0, 0, false);
                     this.mMatchedHistory.add(this.mMatchedGps.copy());
                     this.recordMovement(this.mMatchedGps.timestamp, this.toLatLng(this.mMatchedGps.point), SctxStateEnum.NORMAL, this.mMatchedGps.source);
                  }
                  return;
               }
               // a point that is not on the route is handled like a failed match
            case 3:
               // A failure breaks a standstill run but keeps counting in mCarLocErrCount, which it
               // shares with the missing and repeated location cases.
               this.mStandstillErrCount = 0;
               if (!simu) {
                  if (this.mMatchedGps != null) {
                     this.recordMovement(this.mMatchedGps.timestamp, this.toLatLng(this.mMatchedGps.point), SctxStateEnum.MATCH_FAIL_INERTIA, this.mMatchedGps.source);
                  }
                  return;
               }

               DLog.d("InertiaEngine|doInertiaNavi, match fail");
               // Counts 0, 1 and 2 are raised with speed 0, so the fourth consecutive failure is
               // the first to move at mFailSpeed.
               if (this.mCarLocErrCount > 2) {
                  this.doSimulate(this.mFailSpeed, time, SctxStateEnum.MATCH_FAIL_INERTIA);
               } else {
                  ++this.mCarLocErrCount;
                  DLog.d("InertiaEngine|doInertiaNavi, match fail mCarLocErrCount=" + this.mCarLocErrCount);
                  this.doSimulate(0.0F, time, SctxStateEnum.MATCH_FAIL_INERTIA);
               }
               return;
            case 1:
               // Without simulation a missing location is recorded as INERTIA_LIMIT at the newest
               // history point, with GPS time 0 since there is no driver location.
               if (!simu) {
                  pos = this.mMatchedHistory != null && this.mMatchedHistory.get() != null ? this.toLatLng(this.mMatchedHistory.get().point) : null;
                  this.recordMovement(this.mDriverGps != null ? this.mDriverGps.timestamp : 0L, pos == null && this.mDriverGps != null ? this.toLatLng(this.mDriverGps.point) : pos, SctxStateEnum.INERTIA_LIMIT, this.mDriverGps == null ? 0 : this.mDriverGps.source);
                  return;
               }

               // With no connected network the step is recorded as NETWORK_ERROR and the car is
               // not moved.
               if (!isNetworkEnable(this.mContext)) {
                  pos = this.mMatchedHistory != null && this.mMatchedHistory.get() != null ? this.toLatLng(this.mMatchedHistory.get().point) : null;
                  this.recordMovement(this.mDriverGps != null ? this.mDriverGps.timestamp : 0L, pos == null && this.mDriverGps != null ? this.toLatLng(this.mDriverGps.point) : pos, SctxStateEnum.NETWORK_ERROR, this.mDriverGps == null ? 0 : this.mDriverGps.source);
                  return;
               }
               // with network available a missing location is handled like a repeated one
            case 2:
               // Without simulation a repeated location is recorded as INERTIA_LIMIT at the newest
               // history point, or the driver point when history is empty.
               if (!simu) {
                  RouteGuidanceGPSPoint history = this.mMatchedHistory.get();
                  pos = history != null ? this.toLatLng(history.point) : null;
                  this.recordMovement(this.mDriverGps != null ? this.mDriverGps.timestamp : 0L, pos == null && this.mDriverGps != null ? this.toLatLng(this.mDriverGps.point) : pos, SctxStateEnum.INERTIA_LIMIT, this.mDriverGps == null ? 0 : this.mDriverGps.source);
                  return;
               }

               // With history, the speed depends on how many points it holds; with none, the car
               // is placed at the route start below.
               if (this.mMatchedHistory != null && this.mMatchedHistory.size() > 0) {
                  if (this.mMatchedHistory != null && this.mMatchedHistory.size() > 2) {
                     double dis = 0.0D;

                     // Sums the gaps between consecutive history points; n points give n-1 gaps.
                     for(int i = 0; i < this.mMatchedHistory.size() - 1; ++i) {
                        pos = this.toLatLng(this.mMatchedHistory.get(i).point);
                        dis += GeoUtils.calcDistance(pos, this.toLatLng(this.mMatchedHistory.get(i + 1).point));
                     }

                     // average speed of the matched history, kept within the configured limits
                     float gsimuSpeed = Math.min(Math.max((float)(dis / (double)(this.mMatchedHistory.size() - 1) * (double)this.mDistanceFactor) / ((float)time / 1000.0F), this.mLimitSpeedMin), this.mLimitSpeedMax);
                     // Example: four points 10, 12 and 14 apart give 36/3=12; with factor 1 and
                     // 1000 ms elapsed the speed is 12 per second, then clamped between
                     // mLimitSpeedMin and mLimitSpeedMax. A zero elapsed time with a non-zero
                     // distance gives infinity, which the clamp turns into mLimitSpeedMax.
                     if (this.mCarLocErrCount > 2) {
                        this.doSimulate(gsimuSpeed, time, SctxStateEnum.NO_CAR_LOC_INERTIA);
                     } else {
                        ++this.mCarLocErrCount;
                        DLog.d("InertiaEngine|doInertiaNavi, 1gps same, mCarLocErrCount=" + this.mCarLocErrCount);
                        this.doSimulate(0.0F, time, SctxStateEnum.NO_CAR_LOC_INERTIA);
                     }

                     DLog.d("InertiaEngine|doInertiaNavi, use pingjunsudu");
                     return;
                  }

                  // With one or two points there is no average, so after three zero-speed steps
                  // the car moves at mLimitSpeedMax.
                  DLog.d("InertiaEngine|doInertiaNavi, matched point size < 3");
                  if (this.mCarLocErrCount > 2) {
                     this.doSimulate(this.mLimitSpeedMax, time, SctxStateEnum.NO_CAR_LOC_INERTIA);
                  } else {
                     ++this.mCarLocErrCount;
                     DLog.d("InertiaEngine|doInertiaNavi, 2gps same, mCarLocErrCount=" + this.mCarLocErrCount);
                     this.doSimulate(0.0F, time, SctxStateEnum.NO_CAR_LOC_INERTIA);
                  }
                  return;
               }

               // The route start is seeded as segment 0, offset 0, reported with the simulated
               // flag set and added to history, so later steps have a point to advance from; the
               // fall-through then also counts a standstill step.
               if (this.mRoutePoints != null && this.mRoutePoints.size() > 0) {
                  RouteGuidanceGPSPoint routeGuidanceGPSPoint = new RouteGuidanceGPSPoint();
                  routeGuidanceGPSPoint.segmentIndex = 0;
                  routeGuidanceGPSPoint.shapeOffSet = 0;
                  routeGuidanceGPSPoint.point = this.toGeoPoint((LatLng)this.mRoutePoints.get(0));
                  if (this.mCallback != null) {
                     this.mCallback.onPositionUpdate((LatLng)this.mRoutePoints.get(0), routeGuidanceGPSPoint.segmentIndex, routeGuidanceGPSPoint.shapeOffSet, 0, 0, true);
                  }

                  this.recordMovement(this.mDriverGps != null ? this.mDriverGps.timestamp : 0L, (LatLng)this.mRoutePoints.get(0), SctxStateEnum.NO_CAR_LOC_INERTIA, this.mDriverGps == null ? 0 : this.mDriverGps.source);
                  this.mMatchedHistory.add(routeGuidanceGPSPoint);
                  DLog.d("InertiaEngine|doInertiaNavi, no matched point in catch ");
               } else {
                  DLog.d("InertiaEngine|doInertiaNavi, route is  null");
               }
               // continues with the standstill handling
            case 5:
               // Without simulation the standstill is recorded as NOT_MOVE at the newest history
               // point, or the driver point when history is empty.
               if (!simu) {
                  RouteGuidanceGPSPoint history = this.mMatchedHistory.get();
                  pos = history != null ? this.toLatLng(history.point) : null;
                  this.recordMovement(this.mDriverGps != null ? this.mDriverGps.timestamp : 0L, pos == null && this.mDriverGps != null ? this.toLatLng(this.mDriverGps.point) : pos, SctxStateEnum.NOT_MOVE, this.mDriverGps == null ? 0 : this.mDriverGps.source);
                  return;
               }

               DLog.d("InertiaEngine|doInertiaNavi, MATCHTYPE_STANDSTILL_GPS");
               // Counts 0 to 5 are raised with speed 0, so the seventh consecutive standstill step
               // is the first to creep forward at mStandstillSpeed.
               if (this.mStandstillErrCount > 5) {
                  this.doSimulate(this.mStandstillSpeed, time, SctxStateEnum.NOT_MOVE);
               } else {
                  ++this.mStandstillErrCount;
                  DLog.d("InertiaEngine|doInertiaNavi, mCarLocErrCount=" + this.mCarLocErrCount);
                  this.doSimulate(0.0F, time, SctxStateEnum.NOT_MOVE);
               }
               return;
            default:
               return;
         }
      }

      DLog.d("InertiaEngine|doInertiaNavi, real");
      // A failed match is recorded at the raw driver point, not at mMatchedGps.
      if (matchType == 3) {
         this.recordMovement(this.mDriverGps != null ? this.mDriverGps.timestamp : 0L, this.mDriverGps != null ? this.toLatLng(this.mDriverGps.point) : null, SctxStateEnum.MATCH_FAIL_INERTIA, this.mDriverGps == null ? 0 : this.mDriverGps.source);
      } else if (matchType == 4) {
         LatLng p = this.mMatchedGps != null ? this.toLatLng(this.mMatchedGps.point) : null;
         SctxStateEnum type = SctxStateEnum.NORMAL;
         // A wrapper result without a segment is recorded as a failure, though its position is
         // still reported below.
         if (this.mMatchedGps != null && this.mMatchedGps.segmentIndex == -1) {
            type = SctxStateEnum.MATCH_FAIL_INERTIA;
         }

         this.recordMovement(this.mMatchedGps != null ? this.mMatchedGps.timestamp : 0L, p, type, this.mMatchedGps == null ? 0 : this.mMatchedGps.source);
      }

      // Runs for any type that reaches here, so a missing or repeated location re-reports the
      // previous mMatchedGps and appends another copy to history; nothing is reported or appended
      // without a callback.
      if (this.mMatchedGps != null && this.mMatchedGps.point != null && this.mCallback != null) {
         LatLng pos = new LatLng((double)this.mMatchedGps.point.getLatitudeE6() / 1000000.0D, (double)this.mMatchedGps.point.getLongitudeE6() / 1000000.0D);
         this.mCallback.onPositionUpdate(pos, this.mMatchedGps.segmentIndex, this.mMatchedGps.shapeOffSet, 0, 0, false);
         this.mMatchedHistory.add(this.mMatchedGps.copy());
      }
   }

   /**
    * Converts microdegree integers to degrees, e.g. 39915000 becomes 39.915; a null point gives
    * null.
    */
   private LatLng toLatLng(GeoPoint point) {
      return point == null ? null : new LatLng((double)point.getLatitudeE6() / 1000000.0D, (double)point.getLongitudeE6() / 1000000.0D);
   }

   /**
    * The cast truncates toward zero, so 12.3456789 becomes 12345678 and -0.0000015 becomes -1, not
    * a rounded value.
    */
   private GeoPoint toGeoPoint(LatLng latLng) {
      if (latLng == null) {
         return null;
      } else {
         GeoPoint ret = new GeoPoint();
         ret.setLatitudeE6((int)(latLng.latitude * 1000000.0D));
         ret.setLongitudeE6((int)(latLng.longitude * 1000000.0D));
         return ret;
      }
   }

   /**
    * Same conversion as toGeoPoint per element; null or empty input gives null rather than an
    * empty array.
    */
   private GeoPoint[] toGeoPoints(List<LatLng> points) {
      if (points != null && points.size() != 0) {
         int len = points.size();
         GeoPoint[] ret = new GeoPoint[len];

         for(int i = 0; i < len; ++i) {
            GeoPoint geoPoint = new GeoPoint();
            geoPoint.setLatitudeE6((int)(((LatLng)points.get(i)).latitude * 1000000.0D));
            geoPoint.setLongitudeE6((int)(((LatLng)points.get(i)).longitude * 1000000.0D));
            ret[i] = geoPoint;
         }

         return ret;
      } else {
         return null;
      }
   }

   /**
    * Moves the car along the route by speed times elapsed seconds from the newest history point,
    * then reports, records and appends the new point. With no usable history point the route start
    * is seeded instead. A distance reaching past the route end leaves position, records and
    * history unchanged.
    */
   private void doSimulate(float gsimuSpeed, long time, SctxStateEnum omegaType) {
      double totalDis = 0.0D;
      // Speed 0 records at the route start when there is a driver location and a route, else at
      // (0, 0) with the current time; no position is reported and history is untouched.
      if (gsimuSpeed == 0.0F) {
         DLog.d("InertiaEngine|doSimulate, gsimuSpeed=" + gsimuSpeed + ",time=" + time + ",omegaType=" + omegaType);
         if (this.mDriverGps != null && this.mRoutePoints != null && this.mRoutePoints.size() > 0) {
            this.recordMovement(this.mDriverGps.timestamp, (LatLng)this.mRoutePoints.get(0), omegaType, this.mDriverGps.source);
            return;
         }

         this.recordMovement(System.currentTimeMillis(), new LatLng(0.0D, 0.0D), omegaType, this.mDriverGps != null ? this.mDriverGps.source : 0);
      } else {
         if (this.mMatchedHistory != null && this.mMatchedHistory.get() != null && this.mMatchedHistory.get().segmentIndex > -1) {
            RouteGuidanceGPSPoint last = this.mMatchedHistory.get();
            // Distance to cover, e.g. speed 12 over 2500 ms gives 30.
            double tempDis = (double)(gsimuSpeed * (float)time / 1000.0F);
            DLog.d("InertiaEngine|doSimulate last= " + last.toString());
            DLog.d("InertiaEngine|doSimulate simuDistance= " + tempDis);

            for (int i = last.segmentIndex + 1; i < this.mRoutePoints.size(); i++) {
               double curDis;
               // The first step measures from the history point itself to the end of its segment,
               // not a whole segment.
               if (i == last.segmentIndex + 1) {
                  curDis = GeoUtils.calcDistance(this.toLatLng(last.point), this.mRoutePoints.get(i));
                  totalDis += curDis;
                  DLog.d("InertiaEngine|doSimulate totalDistance= " + totalDis);
                  if (totalDis > tempDis) {
                     RouteGuidanceGPSPoint gpsPoint = new RouteGuidanceGPSPoint();
                     gpsPoint.segmentIndex = last.segmentIndex;
                     gpsPoint.shapeOffSet = (int)((double)last.shapeOffSet + tempDis);
                     // The segment length is taken as the offset already covered plus the rest to
                     // the next vertex. Example: offset 40, 60 left and 25 to cover give offset 65
                     // and rate 65/100=0.65 along that segment.
                     double rate = (double)gpsPoint.shapeOffSet / (curDis + (double)last.shapeOffSet);
                     LatLng inter = this.interpolate(this.mRoutePoints.get(gpsPoint.segmentIndex), this.mRoutePoints.get(gpsPoint.segmentIndex + 1), rate);
                     gpsPoint.point = this.toGeoPoint(inter);
                     if (this.mCallback != null) {
                        this.mCallback.onPositionUpdate(inter, gpsPoint.segmentIndex, gpsPoint.shapeOffSet, (int)tempDis, (int)(time / 1000L), true);
                     }

                     long et = this.mDriverGps != null ? this.mDriverGps.timestamp : 0L;
                     this.recordMovement(et, inter, omegaType, this.mDriverGps == null ? 0 : this.mDriverGps.source);
                     this.mMatchedHistory.add(gpsPoint);
                     DLog.d("InertiaEngine|doSimulate, ok");
                     return;
                  }
               } else {
                  // Later steps add whole segments from vertex i-1 to vertex i.
                  curDis = GeoUtils.calcDistance(this.mRoutePoints.get(i - 1), this.mRoutePoints.get(i));
                  totalDis += curDis;
                  DLog.d("InertiaEngine|doSimulate totalDistance= " + totalDis);
               }

               // On the first iteration this repeats the check above with the same values and does
               // not fire. Once the sum passes the distance, the point lies on segment i-1 at the
               // leftover distance. Example: 60 left, 100 to cover and a next segment of 80 give
               // 140, so offset 80-140+100=40 and rate 0.5.
               if (totalDis > tempDis) {
                  RouteGuidanceGPSPoint gpsPoint = new RouteGuidanceGPSPoint();
                  gpsPoint.segmentIndex = i - 1;
                  gpsPoint.shapeOffSet = (int)(curDis - totalDis + tempDis);
                  double rate = (double)gpsPoint.shapeOffSet / curDis;
                  LatLng inter = this.interpolate(this.mRoutePoints.get(gpsPoint.segmentIndex), this.mRoutePoints.get(gpsPoint.segmentIndex + 1), rate);
                  gpsPoint.point = this.toGeoPoint(inter);
                  if (this.mCallback != null) {
                     this.mCallback.onPositionUpdate(inter, gpsPoint.segmentIndex, gpsPoint.shapeOffSet, (int)tempDis, (int)(time / 1000L), true);
                  }

                  long et = this.mDriverGps != null ? this.mDriverGps.timestamp : 0L;
                  this.recordMovement(et, inter, omegaType, this.mDriverGps == null ? 0 : this.mDriverGps.source);

                  this.mMatchedHistory.add(gpsPoint);
                  DLog.d("InertiaEngine|doSimulate, ok");
                  return;
               }
            }
         } else if (this.mRoutePoints != null && this.mRoutePoints.size() > 0) {
            RouteGuidanceGPSPoint routeGuidanceGPSPoint = new RouteGuidanceGPSPoint();
            routeGuidanceGPSPoint.segmentIndex = 0;
            routeGuidanceGPSPoint.shapeOffSet = 0;
            routeGuidanceGPSPoint.point = this.toGeoPoint(this.mRoutePoints.get(0));
            if (this.mCallback != null) {
               this.mCallback.onPositionUpdate(this.mRoutePoints.get(0), routeGuidanceGPSPoint.segmentIndex, routeGuidanceGPSPoint.shapeOffSet, 0, 0, true);
            }

            this.recordMovement(this.mDriverGps != null ? this.mDriverGps.timestamp : 0L, this.mRoutePoints.get(0), omegaType, this.mDriverGps == null ? 0 : this.mDriverGps.source);
            this.mMatchedHistory.add(routeGuidanceGPSPoint);
            DLog.d("InertiaEngine|doInertiaNavi, no matched point in catch ");
         } else {
            DLog.d("InertiaEngine|doInertiaNavi, route is  null");
         }

      }
   }

   private LatLng interpolate(LatLng ptA, LatLng ptB, double rate) {
      return GeoUtils.interpolate(ptA, ptB, rate);
   }

   /**
    * Each state goes to the callback when one is set; in trip step 0 a record with local time, the
    * given GPS time, location and source is also queued, with lat and lon left unset for a null
    * location.
    */
   private void recordMovement(long time, LatLng loc, SctxStateEnum omegaType, int source) {
      if (this.mCallback != null) {
         this.mCallback.onStateChanged(omegaType);
      }

      if (this.mTripStep == 0) {
         OmegaRecord record = new OmegaRecord();
         record.localTime = System.currentTimeMillis();
         record.gpsTime = time;
         if (loc != null) {
            record.lat = loc.latitude;
            record.lon = loc.longitude;
         }

         record.type = omegaType.type;
         record.source = source;
         this.mOmegaRecords.add(record);
      }
   }

   /**
    * Sends queued records as one OmegaSDK event with order id and trip step, then clears the
    * queue. It does nothing outside trip step 0 or before setOrderInfo, and otherwise sends when
    * more than 60 seconds passed since the last send or when forced; the send time is taken first,
    * so each send restarts the window.
    */
   private void flushOmega(boolean force) {
      if (this.mTripStep == 0) {
         long offset = System.currentTimeMillis() - this.mLastOmegaTime;
         if (this.mHasOrder) {
            if (offset > 60000L || force) {
               this.mLastOmegaTime = System.currentTimeMillis();
               Map<String, Object> map = new HashMap();
               map.put("order_id", this.mOrderId);
               map.put("trip_step", this.mTripStep);
               // Builds a list with single-quoted keys, such as
               // [{'localtime':1,'gpstime':2,'lat':3.0,'lon':4.0,'type':5,'source':6}], which is
               // not strict JSON; with no records it is [].
               StringBuffer result = new StringBuffer();
               result.append("[");
               if (this.mOmegaRecords != null && this.mOmegaRecords.size() > 0) {
                  for(int i = 0; i < this.mOmegaRecords.size(); ++i) {
                     OmegaRecord record = (OmegaRecord)this.mOmegaRecords.get(i);
                     if (i != 0) {
                        result.append(",");
                     }

                     result.append("{");
                     result.append("'localtime':");
                     result.append(record.localTime);
                     result.append(",'gpstime':");
                     result.append(record.gpsTime);
                     result.append(",'lat':");
                     result.append(record.lat);
                     result.append(",'lon':");
                     result.append(record.lon);
                     result.append(",'type':");
                     result.append(record.type);
                     result.append(",'source':");
                     result.append(record.source);
                     result.append("}");
                  }
               }

               result.append("]");
               map.put("list", result.toString());
               DLog.d("InertiaEngine|doOmega: " + result.toString());
               OmegaSDK.trackEvent("com_map_mock_movement_sw_global", "", map);
               this.mOmegaRecords.clear();
            }
         }
      }

   }

   /**
    * True only when a context is given and the system reports an active network that is connected;
    * used to choose NETWORK_ERROR for a missing location in simulation.
    */
   public static boolean isNetworkEnable(Context context) {
      if (context == null) {
         DLog.d("isNetWorkEnable false");
         return false;
      } else {
         // The string is the value of Context.CONNECTIVITY_SERVICE.
         ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
         NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
         if (networkInfo != null && networkInfo.isConnected()) {
            return true;
         } else {
            DLog.d("isNetWorkEnable false");
            return false;
         }
      }
   }
}
