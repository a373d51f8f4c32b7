/*
 * Tracks one passenger order on a map: callers store order facts, getOrderRequestBytes turns them
 * into a protobuf route request, and onOrderResponse parses the server reply into ETA, distance,
 * route, origin/destination points and the driver position, which are drawn through a
 * PassengerOverlay. A BestViewHelper runs a callback that fits the camera to the stored route and
 * od points while the tracker is shown. Match callbacks from the overlay keep the displayed ETA
 * and distance, counting down from the server values during simulated matches. setOrderProperty
 * has to run before a request is built, because the request reads the order id, stage, positions
 * and token it stores.
 */
package com.didi.map.sdk.sharetrack.soso.inner.route;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.map.outer.map.MapView;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.RouteMsg;
import com.didi.map.sdk.sharetrack.listener.NaviMessageListener;
import com.didi.map.sdk.sharetrack.entity.RouteOdPoint;
import com.didi.map.sdk.sharetrack.soso.inner.RouteDataConverter;
import com.didi.map.sdk.sharetrack.soso.inner.route.listener.MatchListener;
import com.didi.map.sdk.sharetrack.soso.inner.route.listener.OdPointListener;
import com.didi.map.sdk.sharetrack.soso.inner.route.listener.RouteEventListener;
import com.didi.map.sdk.sharetrack.soso.inner.route.overlay.PassengerOverlay;
import com.didi.map.sdk.sharetrack.soso.inner.route.overlay.PassengerOverlayImpl;
import com.didi.map.sdk.sharetrack.soso.inner.route.util.BestViewHelper;
import com.didi.map.sdk.sharetrack.soso.inner.route.util.DebugLog;
import com.didi.map.sdk.sharetrack.soso.inner.route.util.TrackConfig;
import com.didi.map.sdk.sharetrack.soso.inner.util.CollectionUtils;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.FeatureFlags;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PassengerOrderTracker {

	/**
	 * Order stage value compared with mOrderStage; only in this stage do getShowEta and
	 * getShowDistance return the locally adjusted values, and only in this stage can the driver
	 * count as arrived.
	 */
	public static final int STAGE_ONBOARD = 3;
	public static final int STAGE_FINISHED = 4;

	private Context mContext;
	private Map mMap;
	private String mPhoneNum = "";
	private String mOrderId;
	private int mBizType;
	private LatLng mStartPosition = null;
	private LatLng mPickupPosition = null;
	private LatLng mDestPosition = null;
	private int mOrderStage;
	private String mLastOrderId = null;
	private String mTravelId = null;
	private String mDidiVersion = "";

	private PassengerOverlay mOverlay;
	private BitmapDescriptor mDriverIcon;
	private List<LatLng> mRoutePoints;
	private List<MapElement> mOdPoints;
	private LatLng mDriverPosition;
	/**
	 * Written by setOrderProperty and read when the request bytes are built.
	 */
	private volatile long mDriverId;
	private volatile String mToken;
	/**
	 * Route id last taken from a response; 0 until one arrives. It is sent as curRouteId, and a
	 * response with a different non-zero id triggers a redraw.
	 */
	private long mRouteId = 0;
	/**
	 * mEta and mDistance hold the server's last non-negative values. The mShow values are what is
	 * displayed, with mShowEta in minutes and mShowEtaSeconds keeping seconds so that small time
	 * offsets are not lost to rounding.
	 */
	private int mEta;
	private int mDistance;
	private int mShowEta;
	private int mShowDistance;
	private int mShowEtaSeconds;
	private volatile boolean mShown = false;
	private boolean mDriverArrived;
	private boolean mEtaEnabled = true;
	private boolean mOverseas = false;
	private String mMapType = "0";
	private String mProductId;
	private String mCountryId;

	private BestViewHelper mBestViewHelper;
	private RouteEventListener mRouteEventListener = null;
	private OdPointListener mOdPointListener = null;
	private NaviMessageListener mNaviMessageListener = null;
	private String mGuidePointCopywriting = "";
	/**
	 * -1 until a parsed response carries a ret value; reset to -1 at the start of each
	 * onOrderResponse.
	 */
	private int mResponseRet = -1;
	/**
	 * -1 means unset; getOrderRequestBytes then fills it from mBizType.
	 */
	private int mPsgBizType = -1;

	/**
	 * 0 means no id received; it is only sent on carpool requests.
	 */
	private long mRouteDbId = 0;

	/**
	 * Distance and time offsets summed over simulated matches since the last real match;
	 * resetEtaEda zeroes both.
	 */
	private int mACCMockDistance;
	private long mACCMockTime;

	public PassengerOrderTracker(Context context, Map map, String phone) {
		mContext = context;
		mMap = map;
		mPhoneNum = phone;
		// The callback does nothing unless the overlay exists, at least one of the route and od
		// lists is non-empty, and the tracker is shown.
		mBestViewHelper = new BestViewHelper((MapView) mMap.getView(), new Runnable() {
			@Override
			public void run() {
				if(mOverlay != null && ( CollectionUtils.size(mRoutePoints) > 0 || CollectionUtils.size(mOdPoints) > 0) && isShown()){
					DebugLog.log("DDGlobalSctxPassenger doBestView()");
					mOverlay.doBestView(mRoutePoints, mOdPoints);
				}
			}
		});
		// hide pauses this helper, show resumes it, and route changes or onResume call refresh.
		mBestViewHelper.start();
		mOverlay = new PassengerOverlayImpl(context, mMap);
		// Must follow the overlay's creation, since the listener is set on mOverlay.
		registerMatchListener();

		DebugLog.log("DDGlobalSctxPassenger init success");
	}

	private void registerMatchListener() {
		mOverlay.setMatchListener(new MatchListener() {
			@Override
			public void onMatched(LatLng point, int segmentIndex, int pointIndex, int distanceOffset,
						  int timeOffset, boolean isSimulate) {
				DebugLog.log("绑线回调:onMatched - point:%s, segmentIndex:%d, distanceOffset:%d, timeOffset:%d, isSimulate:%s",
						point != null ? point.toString() : "", segmentIndex, distanceOffset, timeOffset, isSimulate);
				// A real match discards the simulated countdown and shows the server values again.
				if(!isSimulate){
					//非惯导情况
					resetEtaEda();
					DebugLog.log("绑线回调:onMatched - 非惯导, mShowEta:%d / mShowDistance:%d 显示的均为后台下发值", mShowEta, mShowDistance);

				}else{
					//惯导点绑线累积值
					mACCMockDistance += distanceOffset;
					mACCMockTime += timeOffset;
					DebugLog.log("绑线回调:onMatched - 惯导累积, mACCMockDistance:%d, mACCMockTime:%d", mACCMockDistance, mACCMockTime);

					//mShowEta mShowDistance 为展示值, mEta mDistance 为接口返回值
					if(mShowEta <= 0 && mShowDistance <= 0){
						mShowEta = mEta;
						mShowEtaSeconds = mShowEta * 60;
						mShowDistance = mDistance;
					}
					mShowEtaSeconds -=  timeOffset;
					mShowEta = mShowEtaSeconds / 60;
					mShowDistance -= distanceOffset;
					DebugLog.log("绑线回调:onMatched - 惯导, mShowEta:%d mShowEtaSeconds:%d / mShowDistance:%d 显示的与后台下发值不一定一样: mEta:%d / mDistance:%d",
							mShowEta, mShowEtaSeconds, mShowDistance, mEta, mDistance);
				}
			}
		});
	}

	private boolean isOnboardNotArrived(){
		return  (mOrderStage == STAGE_ONBOARD && !mDriverArrived);
	}

	/**
	 * True only when onboard and not arrived, the accumulated simulated distance and time are both
	 * below their configured caps, and the remaining distance and ETA are both above their
	 * configured floors. The time cap is divided by 1000 before comparing with mACCMockTime, and
	 * the ETA floor by 1000 and 60 before comparing with minutes. The result goes to
	 * updateDriverLocation.
	 */
	private boolean isMockWithinLimit() {
		boolean bool = isOnboardNotArrived();
		if(bool){
			int mainMockDistanceLimit = TrackConfig.getMockDistanceLimit();
			long mainMockTimeLimit = TrackConfig.getMockTimeLimit() / 1000;
			bool = bool && (mACCMockDistance < mainMockDistanceLimit) && (mACCMockTime < mainMockTimeLimit);
			DebugLog.log("1.累积惯导距离：%d, 累积惯导时间：%d [距离上限：%d, 时间上限:%d]", mACCMockDistance, mACCMockTime, mainMockDistanceLimit, mainMockTimeLimit);

			if(bool){
				//惯导情况下, 配置值的上限
				int mainMockEdaLimit = TrackConfig.getMockEdaLimit();
				int mainMockEtaLimit = (int) (TrackConfig.getMockEtaLimit() / 1000 / 60);
				// The displayed values are used as soon as either is positive; otherwise the
				// server values are checked.
				if(mShowEta > 0 || mShowDistance > 0){
					// 用展示值做限制
					bool = bool && (mShowDistance > mainMockEdaLimit) && (mShowEta > mainMockEtaLimit);
					DebugLog.log("2.mShowDistance：%d, mShowEta：%d [惯导eda上限：%d, 惯导eta上限:%d]", mShowDistance, mShowEta, mainMockEdaLimit, mainMockEtaLimit);

				}else{
					// 后台下发值
					bool = bool && (mDistance > mainMockEdaLimit) && (mEta > mainMockEtaLimit);
					DebugLog.log("2.mDistance：%d, mEta：%d [惯导eda上限：%d, 惯导eta上限:%d]", mDistance, mEta, mainMockEdaLimit, mainMockEtaLimit);
				}
			}
		}
		return bool;
	}

	/**
	 * Puts the display back to the server values: mEta 7 gives mShowEtaSeconds 420.
	 */
	private void resetEtaEda(){
		DebugLog.log("resetEtaEda");
		mACCMockDistance = 0;
		mACCMockTime = 0;
		mShowEta = mEta;
		mShowEtaSeconds = mShowEta * 60;
		mShowDistance = mDistance;
	}

	public void setViewPadding(int left, int top, int right, int bottom) {
		// Adds 20 to the left and right padding only; top and bottom pass through unchanged.
		mOverlay.setPadding(left + 20, top, right + 20, bottom);
	}

	// 乘客端滴滴版本
	public void setDidiVersion(String didiversion) {
		mDidiVersion = didiversion;
	}

	public void setDriverIcon(BitmapDescriptor driverIcon) {
		// The icon is only stored and applied while no driver marker exists, so once a marker
		// exists further calls change nothing. It is placed at mStartPosition.
		if(mOverlay.getDriverMarker() == null){
			mDriverIcon = driverIcon;
			mOverlay.setDriverIcon(mDriverIcon, mStartPosition);
		}
	}

	public void setNaviMessageListener(NaviMessageListener listener) {
		mNaviMessageListener = listener;
	}

	public void setZoomLevel(int zoomLevel) {
		mOverlay.setZoomLevel(zoomLevel);
	}

	public void setPsgBizType(int bizType) {
		mPsgBizType = bizType;
	}

	public void setOverseas(boolean overseas){
		mOverseas = overseas;
	}

	public void setProductId(String productId) { mProductId = productId; }

	public void setCountryId(String countryId){
		mCountryId = countryId;
	}

	// 设置订单相关信息
	public void setOrderProperty(String orderId, int bizType, int orderState,
			LatLng startPos, LatLng pickupPos, LatLng destPos, String token,
			long driverId) {
		// An empty order id is ignored, and every stored order field keeps its previous value.
		if (TextUtils.isEmpty(orderId)) {
			return;
		}
		DebugLog.log("DDGlobalSctxPassenger setOrderProperty() orderId:" + orderId
				+ "\norderStage:" + orderState + "\norderStartPosition:"
				+ startPos + "\norderPickupPosition:" + pickupPos
				+ "\norderDestPosition:" + destPos);
		mOrderId = orderId;
		mBizType = bizType;
		mOrderStage = orderState;
		mStartPosition = startPos;
		mPickupPosition = pickupPos;
		mDestPosition = destPos;
		mToken = token;
		mDriverId = driverId;
		if(mOverlay != null) {
			mOverlay.setOrderInfo(mOrderId, mOrderStage, mDriverArrived);
		}

		// Applies an icon that was stored earlier now that order data exists, but only while there
		// is still no marker and a pickup position is known.
		if (getDriverMarker() == null) {
			if (mDriverIcon != null && mPickupPosition != null) {
				setDriverIcon(mDriverIcon);
			}
		}
	}

	public void setCarpoolOrderProperty(String orderId, int bizType, int orderStage,
										LatLng startPos, LatLng pickupPos, LatLng destPos,
										String token, long driverId, String travelId, String lastOrderId) {

		if (TextUtils.isEmpty(orderId)) {
			return;
		}

		// Travel and last-order ids are stored after the base fields; a non-empty travel id makes
		// the next request a carpool request.
		setOrderProperty(orderId, bizType, orderStage, startPos, pickupPos, destPos, token, driverId);

		mTravelId = travelId;
		mLastOrderId = lastOrderId;

	}

	/**
	 * Copies into lists owned by the tracker, reusing them when they exist; a null argument leaves
	 * an empty list. The best view is applied at once, whether or not the tracker is shown.
	 */
	public void setRouteAndOdPoints(List<LatLng> routePoints, List<MapElement> odPoints) {
		if (mRoutePoints == null) {
			mRoutePoints = new ArrayList<LatLng>();
		} else {
			mRoutePoints.clear();
		}
		if (routePoints != null) {
			mRoutePoints.addAll(routePoints);
		}
		if (mOdPoints == null) {
			mOdPoints = new ArrayList<MapElement>();
		} else {
			mOdPoints.clear();
		}
		if (odPoints != null) {
			mOdPoints.addAll(odPoints);
		}
		mOverlay.doBestView(mRoutePoints, mOdPoints);
	}

	public void setRoutePoints(List<LatLng> routePoints) {
		setRouteAndOdPoints(routePoints, null);
	}

	/**
	 * Stores the caller's list references without copying, so later changes the caller makes reach
	 * the best-view callback; nothing is redrawn here.
	 */
	public void assignRouteAndOdPoints(List<LatLng> routePoints, List<MapElement> odPoints) {
		mRoutePoints = routePoints;
		mOdPoints = odPoints;
	}

	public void assignRoutePoints(List<LatLng> routePoints) {
		assignRouteAndOdPoints(routePoints, null);
	}

	public void show() {
		// Repeated calls are ignored until hide runs.
		if (mShown) {
			return;
		}
		mShown = true;
		DebugLog.log("DDGlobalSctxPassenger show()");
		mOverlay.setHidden(false);
		if(mBestViewHelper != null) {
			mBestViewHelper.resume();
		}
	}

	public boolean isShown() {
		return mShown;
	}

	public void hide() {
		if (!mShown) {
			return;
		}
		mShown = false;
		DebugLog.log("DDGlobalSctxPassenger hide()");
		mOverlay.setHidden(true);
		if (mBestViewHelper != null) {
			mBestViewHelper.pause();
		}
	}

	public byte[] getOrderRequestBytes() {
		PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
			.orderId(mOrderId)
			.phoneNum(mPhoneNum)
			.driverId(mDriverId)
			.curRouteId(mRouteId)
			.bizType(mBizType)
			.orderStage(mOrderStage)
			.imei(DeviceInfo.getImei());

		// The version is set several times and the last write wins: the flag picks 4 or 2, a
		// carpool order forces 4, and an overseas order forces 6. For example, an overseas carpool
		// order sends 6. isNeedTraj depends only on the flag.
		if(FeatureFlags.useVersion4){
			builder = builder.version("4")
					.isNeedTraj(false);
		}else{
			builder = builder.version("2")
					.isNeedTraj(true);
		}

		if (!TextUtils.isEmpty(mTravelId)) {
			builder = builder.version("4");
			if (mRouteDbId != 0) {
				builder = builder.routeDbId(mRouteDbId);
			}
			builder = builder.travelId(mTravelId)
					.isCarpool(true);
		}else{
			builder = builder.isCarpool(false);
		}

		if (!TextUtils.isEmpty(mLastOrderId)) {
			builder = builder.lastOrderId(mLastOrderId);
		}

		builder = builder.timestamp(System.currentTimeMillis());

		if (mPickupPosition != null) {
			DoublePoint.Builder doublePointBuilder = new DoublePoint.Builder();
			// Coordinates are narrowed from double to float for the request point.
			doublePointBuilder.lat((float) mPickupPosition.latitude);
			doublePointBuilder.lng((float) mPickupPosition.longitude);
			builder.pickupEndPoint(doublePointBuilder.build());
		}

		if (mDestPosition != null) {
			DoublePoint.Builder doublePointBuilder = new DoublePoint.Builder();
			doublePointBuilder.lat((float) mDestPosition.latitude);
			doublePointBuilder.lng((float) mDestPosition.longitude);
			builder.orderEndPoint(doublePointBuilder.build());
		}
		if (mToken != null) {
			builder.token(mToken);
		}
		// A null version string is sent as an empty string.
		if (mDidiVersion != null) {
			builder.didiVersion(mDidiVersion);
		} else {
			builder.didiVersion("");
		}
		// Writes the fallback back into the field, so later requests keep the order's biz type
		// until setPsgBizType changes it.
		if(mPsgBizType < 0) {
			mPsgBizType = mBizType;
		}
		builder.psgBizType(mPsgBizType);

		if(mOverseas){
			// mMapType records the map type chosen for the request: "0" for overseas, "1"
			// otherwise.
			mMapType = "0";
			builder = builder.version("6")
					.sdkmaptype("google")
					.productId(mProductId)
					.countryId(mCountryId);
		}else{
			mMapType = "1";
			builder = builder.sdkmaptype("didi");
		}


		// Once the driver has arrived, the request asks the server to leave out route geometry.
		if(isDriverArrived()){
			DebugLog.log("DDGlobalSctxPassenger getOrderRequest() mIsDriverArrived == true, noNeedGeo = true, do not show route");
			builder.noNeedGeo(true);
		}

		PassengerOrderRouteReq req = builder.build();
		return req.toByteArray();
	}

	/**
	 * Order of work: parse, check ret, copy eta, distance and copy text, update od points, clear
	 * the route if arrived, redraw on a new route id, store the route id, then move the driver.
	 */
	public void onOrderResponse(byte[] data) {
		if (data == null || data.length == 0) {
			DebugLog.log(
					"DDGlobalSctxPassenger setOrderResponse() error: data == null || data.length == 0");
			return;
		}
		// Reset before parsing so that a failed parse leaves getResponseRet at -1.
		mResponseRet = -1;
		MapPassengeOrderRouteRes res = null;
		try {
			res = new Wire().parseFrom(data, MapPassengeOrderRouteRes.class);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			return;
		}catch (IOException e) {
			e.printStackTrace();
			return;
		}

		if (res != null && res.ret != null) {
			mResponseRet = res.ret;
		}

		// A missing or non-zero ret stops here, and only mResponseRet has changed.
		if (res == null || res.ret == null || res.ret != 0) {
			DebugLog.log(
					"DDGlobalSctxPassenger setOrderResponse() failed: response == null || response.ret == null || response.ret != 0");
			return;
		}

		if (res.routeDbId != null){
			mRouteDbId = res.routeDbId;
		}

		// A missing or negative value keeps the previous eta or distance.
		if (res.eta != null && res.eta >= 0) {
			mEta = res.eta;
		}
		if (res.distance != null && res.distance >= 0) {
			mDistance = res.distance;
		}
		if (res.guidePointCopywriting != null) {
			mGuidePointCopywriting = res.guidePointCopywriting.utf8();
		}

		DebugLog.log("setOrderResponse() eta:" + res.eta
				+ " distance:" + res.distance
				+ " mOrderStage:" + mOrderStage
				+ " mIsDriverArrived:" + mDriverArrived);

		updateOdPoints(res);

		// While the driver is arrived, the route is cleared on every response.
		if(isDriverArrived()){
			mOverlay.clearRoute();
		}

		// Redraws only when the id is present, non-zero and differs from the stored one, so
		// repeated responses for the same route skip the redraw, the view refresh and the
		// messages.
		if (res.routeId != null && res.routeId != 0 && res.routeId != mRouteId) {

			//路线数据更新
			if(!isDriverArrived()) {
				mOverlay.updateRoute(RouteDataConverter.toNaviPoints(res.routePoints));
			}

			//路线更新后重新视野
			if (mBestViewHelper != null) {
				mBestViewHelper.refresh();
			}

			//查看是否存在路线文案变化,存在则触发
			if(!CollectionUtils.isEmpty(res.naviMsgs) && mNaviMessageListener != null){
				for(int i = 0; i < res.naviMsgs.size(); i++){
					RouteMsg routeMsg = res.naviMsgs.get(i);
					if(null != routeMsg  && (routeMsg.type == 1 || routeMsg.type == 2)){
						mNaviMessageListener.onNaviMessage(routeMsg.type, routeMsg.msgStr);
						break;
					}
				}
			}
		}

		// Stored after the comparison above; a routeId of 0 also overwrites the stored id.
		if (res.routeId != null) {
			mRouteId = res.routeId;
		}

		handleDriverLocation(res);
	}

	/**
	 * Does nothing without a driver point. Speed, accuracy and provider are filled with fixed
	 * values, and the time is the local clock. When the driver is arrived only the marker is
	 * moved; otherwise the overlay receives a guidance point together with the simulation-limit
	 * flag.
	 */
	private void handleDriverLocation(MapPassengeOrderRouteRes response) {
		DriverLocation driverLocation = new DriverLocation();
		if (response != null && response.driverPoint != null) {
			driverLocation.latitude = response.driverPoint.lat;
			driverLocation.longitude = response.driverPoint.lng;
			driverLocation.direction = response.direction;
			driverLocation.time = System.currentTimeMillis();
			driverLocation.speed = 3.0f;
			driverLocation.accuracy = 10.0f;
			driverLocation.provider = "gps";

			mDriverPosition = RouteDataConverter.fromDoublePoint(response.driverPoint);
			DebugLog.log("handleLocation() mCurrDriverPosition:"
					+ mDriverPosition);

			if(isDriverArrived()){
				if(getDriverMarker() != null) {
					getDriverMarker().setPosition(mDriverPosition);
				}
			}else{
				mOverlay.updateDriverLocation(
					RouteDataConverter.toGuidancePoint(driverLocation, response.driverPoint),
					isMockWithinLimit()
				);
			}
		}
	}

	/**
	 * Entries that are null or have no point are skipped, and latitude and longitude are only set
	 * when both are present. The listener is called only when the response has a non-empty od
	 * list.
	 */
	private void updateOdPoints(MapPassengeOrderRouteRes response) {
		if (response != null && !CollectionUtils.isEmpty(response.odPoints)) {
			List<RouteOdPoint> odPoints = new ArrayList<>();
			List<OdPoint> resOdPoints = response.odPoints;
			for (int i = 0; i < resOdPoints.size() - 1; i++) {
				OdPoint resOdPoint = resOdPoints.get(i);
				if (resOdPoint == null || resOdPoint.point == null) {
					continue;
				}
				RouteOdPoint odPoint = new RouteOdPoint();
				if (resOdPoint.orderId != null) {
					odPoint.setOrderId(resOdPoint.orderId);
				}
				if (resOdPoint.odType != null) {
					odPoint.setOdType(resOdPoint.odType);
				}
				if (resOdPoint.point.lat != null && resOdPoint.point.lng != null) {
					odPoint.setLatitude(resOdPoint.point.lat);
					odPoint.setLongitude(resOdPoint.point.lng);
				}
				if (resOdPoint.pointType != null) {
					odPoint.setPointType(resOdPoint.pointType);
				}
				odPoints.add(odPoint);
			}
			if (mOdPointListener != null) {
				mOdPointListener.onOdPointsUpdate(odPoints);
			}
		}
	}

	public void setOdPointListener(OdPointListener odPointListener) {
		mOdPointListener = odPointListener;
	}

	public void setRouteEventListener(RouteEventListener listener) {
		mRouteEventListener = listener;
	}

	public MapMarker getDriverMarker() {
		return mOverlay == null ? null : mOverlay.getDriverMarker();
	}

	public String getOrderId() {
		return mOrderId;
	}

	public int getBizType() {
		return mBizType;
	}

	public LatLng getDriverPosition() {
		return mDriverPosition;
	}

	public long getRouteId() {
		return mRouteId;
	}

	public int getOrderStage(){
		return mOrderStage;
	}

	public int getResponseRet() {	return mResponseRet; }

	/**
	 * Returns the locally adjusted value in the onboard stage and the server value in every other
	 * stage.
	 */
	public int getShowEta() { return getOrderStage() == STAGE_ONBOARD ? mShowEta : mEta;}

	public int getShowDistance() { return getOrderStage() == STAGE_ONBOARD ? mShowDistance : mDistance;}

	public String getGuidePointCopywriting() { return mGuidePointCopywriting;}

	/**
	 * Unhides the overlay without checking mShown or resuming the helper; onPause likewise hides
	 * it without changing mShown.
	 */
	public void onResume() {
		DebugLog.log("DDGlobalSctxPassenger onResume()");
		mOverlay.setHidden(false);
		if(mBestViewHelper != null) {
			mBestViewHelper.refresh();
		}
	}

	public void onPause() {
		DebugLog.log("DDGlobalSctxPassenger onPause()");
		mOverlay.setHidden(true);
	}

	/**
	 * Hides the overlay, then hide pauses the helper if the tracker was shown, before the overlay
	 * and helper are destroyed.
	 */
	public void onDestroy() {
		DebugLog.log("DDGlobalSctxPassenger onDestroy()");
		mOverlay.setHidden(true);
		hide();
		mOverlay.destroy();
		if (mBestViewHelper != null) {
			mBestViewHelper.destroy();
		}
	}

	public void setEtaEnabled(boolean etaEnabled) {
		mEtaEnabled = etaEnabled;
	}

	public boolean isEtaEnabled() {
		return mEtaEnabled;
	}

	/**
	 * Arrival only counts in the onboard stage, and nothing here sets mDriverArrived back to
	 * false.
	 */
	public boolean isDriverArrived() {
		return (mOrderStage == STAGE_ONBOARD && mDriverArrived);
	}

	/**
	 * Hides the overlay, removes the route and passes the new arrived state to the overlay.
	 */
	public void onDriverArrived() {
		mDriverArrived = true;
		DebugLog.log("onDriverArrived() mIsDriverArrived = true");
		if(mOverlay != null) {
			mOverlay.setHidden(true);
			mOverlay.clearRoute();
			mOverlay.setOrderInfo(mOrderId, mOrderStage, mDriverArrived);
		}
	}
}
