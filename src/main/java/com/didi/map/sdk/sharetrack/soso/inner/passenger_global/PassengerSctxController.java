/*
 * Drives the passenger-side share-track map view. Callers give order details through
 * setOrderProperty or setOrderPropertyEx, build a serialized route request with
 * getOrderRouteRequest, and pass the serialized server reply to setOrderRouteResponse. The reply
 * becomes route data for a PassengerNavigator, a fallback polyline decoded from difference-encoded
 * points, caller callbacks, and a driver position. That position either goes to the navigator or,
 * for carpool downgrade orders, is animated by a lazily built TrackRenderer. show and hide toggle
 * mIsShown, which gates drawing and location updates; tracking events are sent only while
 * SctxFlags.isTrackEnabled() is true.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger_global;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.hawaii.log.LogListener;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor2;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapElement;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.RoutePolyline;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.RouteMsg;
import com.didi.map.sdk.sharetrack.common.ContextInitializer;
import com.didi.map.sdk.sharetrack.entity.RouteOdPoint;
import com.didi.map.sdk.sharetrack.listener.NaviMessageListener;
import com.didi.map.sdk.sharetrack.soso.inner.NavUserDataManager;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.FeatureFlags;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.CoordinatePoint;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.DriverCollection;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.DriverTrack;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.RenderStrategy;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.SlidingDowngradeRequest;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.model.VectorCoordinateList;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.b.TrackRenderer;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.carsliding_downgrade.b.TrackRendererFactory;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.util.SctxFlags;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.util.SctxLog;
import com.didi.navi.outer.navigation.AttachListener;
import com.didi.navi.outer.navigation.AttachResult;
import com.didi.navi.outer.navigation.DeviceInfo;
import com.didi.navi.outer.navigation.DriverLocation;
import com.didi.navi.outer.navigation.NavConfig;
import com.didi.navi.outer.navigation.OrderInfo;
import com.didichuxing.omega.sdk.Omega;
import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerSctxController {
	private Context mContext = null;
	private MapView mMapView = null;
	private volatile String mToken;
	private int eta;
	private int distance;
	private volatile long mDriverId;
	private PassengerNavigator mNavigator = null;
	private OrderInfo mOrder = null;
	/**
	 * Also read by the background thread that setOrderRouteResponse starts for a deferred location
	 * update, so a hide during its 50 ms wait stops that update.
	 */
	private volatile boolean mIsShown = false;// sctx页是否显示
	private String mDidiVersion = null;
	private String mTravelId = null;
	private String mLastOrderId = null;
	private String mProductId;
	private String mCountryId;
	private RoutePolyline mRoutePolyline = null;
	private LatLng mStartPosition = null;
	private LatLng mGetonPosition = null;
	private LatLng mDestPosition = null;
	/**
	 * Decoded fallback trajectory in degrees, rebuilt by parseRoutePoints and drawn by
	 * drawRoutePolyline; show draws it again when it is non-empty.
	 */
	private List<LatLng> mRoutePoints = null;
	private DriverLocation mDriverLocation = null;
	private RouteChangeCallback mRouteChangeCallback = null;
	private RoutePointsCallback mRoutePointsCallback = null;
	private NaviMessageListener mNaviMessageListener = null;

	private String mPhoneNum;

	private boolean mIsPause = false;
	private boolean mIsDriverArrived = false;
	private String mGuidePointCopywriting = "";
	/**
	 * Result code of the last reply given to setOrderRouteResponse. It is reset to -1 before each
	 * parse, so a failed decode reports -1 through getOrderRetCode, and it is left unchanged for
	 * empty input.
	 */
	private int mRetCode = -1;
	/**
	 * -1 means unset; getOrderRouteRequest then fills it once from the order's bizType and keeps
	 * that value for later requests unless setPsgBizType overrides it.
	 */
	private int mPsgBizType = -1;
	/**
	 * Taken from each reply's routeDbId and sent back in carpool requests. A non-zero value
	 * together with a travel id marks a carpool downgrade, and setOrderPropertyEx zeroes it when
	 * the stage changes to 3 or 4.
	 */
	private long mRouteDbId = 0l;
	/**
	 * Recomputed on each decoded reply. When true, with a travel id, while shown and not offline,
	 * handleLocation slides the car through the TrackRenderer instead of feeding the navigator.
	 */
	private boolean mIsCarpoolDowngrade = false;
	/**
	 * Created on first use by getSlidingController and reused after that; destroy clears it.
	 */
	private TrackRenderer mTrackRenderer = null;

	/**
	 * These three flags stay true until their first report, so tracking events carry first_time 1
	 * once and 0 afterwards. firstRouteRequest and firstRouteResponse flip as soon as non-empty
	 * data arrives, even if decoding then fails.
	 */
	private boolean firstRouteRequest = true;
	private boolean firstRouteResponse = true;
	private boolean firstErrorReprot = true;
	private boolean mIsGoogleVersion = false;
	/**
	 * In carpool downgrade mode the first driver location still goes to the navigator once before
	 * sliding takes over. Any navigator-fed location also clears this flag.
	 */
	private boolean mIsFirstLocation = true;

    /**
	 * 设置乘客路线更新回调，当路线更新时会回调该接口
	 * 
	 * @param callback
	 *            回调
	 */
	public void setRouteChangeCallback(RouteChangeCallback callback) {
		mRouteChangeCallback = callback;
		log("setRouteChangeCallback called");
	}
	
	public void setRoutePointsCallback(RoutePointsCallback callback) {
		mRoutePointsCallback = callback;
	}

	/**
	 * 根据订单阶段设置导航是否吸附到地图
	 */
	private void attachMapForStage(int orderStage) {
		// Stage 3 with sliding enabled detaches the navigator from the map, and every other case
		// attaches it. For example, stage 4 gives attach true whatever the flag is, while stage 3
		// gives false only when SctxFlags.isSlideEnabled() is true. Nothing happens without a map
		// view.
		boolean attach = orderStage != 3 || !SctxFlags.isSlideEnabled();
		if (mMapView != null) {
			mNavigator.attachToMap(mMapView.getMap(), attach);
		}
	}

	/**
	 * 创建一个乘客实例
	 * 
	 * @param context
	 *            上下文
	 * @param mapView
	 *            mapview
	 * @param phoneNumber
	 *            乘客手机号码。
	 */
	public PassengerSctxController(Context context, MapView mapView, String phoneNumber) {
		if (context == null || mapView == null) {
			log("Passenger init context or mapView = null");
			NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.init, "Passenger init context or mapView = null");
		}
		mContext = context;
		// init context
		ContextInitializer.init(mContext);

		// Runs before the navigator is created, so DeviceInfo log output already reaches SctxLog
		// while the navigator sets up.
		initLogger(phoneNumber);

		mMapView = mapView;
		mPhoneNum = phoneNumber;
		DeviceInfo.appContext = mContext.getApplicationContext();

		// The navigator starts with its overlay and traffic hidden, default resources and a
		// vertical offset of 10; show later picks the offset from mIsGoogleVersion.
		mNavigator = new PassengerNavigator(mContext);
		mNavigator.setMapStyleName(mPhoneNum);
		mNavigator.setMapView(mMapView);
		mNavigator.showNaviOverlay(false);
		mNavigator.setTrafficVisible(false);
		// 乘客默认平滑移动
		mNavigator.setCarSmoothEnable(true);
		mNavigator.setUseDefaultRes(true);
		mNavigator.setOffsetY(10);

		// NavConfig fields are static, so these settings apply to the whole process and not only
		// to this instance.
		NavConfig.naviType = 2;// 设置乘客端 Hawaii
		// 禁用离线缓存、离线引擎
		NavConfig.offlineEnabled = false;
		NavConfig.cacheEnabled = false;

		mNavigator.logMessage("DDSctxRoutePassenger init called－Hawaii, passengerPhoneNumber(" + mPhoneNum + ")", true);
	}

	private LogListener mLogListener2;
	/**
	 * Routes every DeviceInfo log message into SctxLog, after first giving SctxLog the phone
	 * number and context.
	 */
	private void initLogger(String phoneNumber) {
		SctxLog.setPhone(phoneNumber);
		SctxLog.setContext(mContext);
		mLogListener2 = new LogListener(){
			@Override
			public void onLog(String message) {
				SctxLog.write(message);
			}
		};
		DeviceInfo.setLogListener(mLogListener2);
	}

	/**
	 * 设置导航线路在地图可视范围内的留边
	 * 
	 * @param bottom
	 *            底边距(物理像素)
	 */
	public void setNavigationLineMargin(int left, int right, int top, int bottom) {
		// 线路显示在地图可视范围内，上下左右的留边
		mNavigator.setPadding(left, right, top, bottom + 100);
		// The padding set just above adds 100 to the bottom margin, so a call with bottom 200 pads
		// by 300. The log still shows the caller's original values.
		log("setNavigationLineMargin called" + ", left,right,top,bottom(" + left + "," + right + "," + top + "," + bottom + ")");
	}

	
	public void setCarMarkerBitmap(BitmapDescriptor2 bitmap) {
		mNavigator.setCarMarkerBitmap(bitmap);
		log("setCarMarkerBitmap called");
	}

	
	public void setCarAnimateDuration(int millis) {
		mNavigator.setNaviStyle(millis);
		log("setCarAnimateDuration called");
	}

	/**
	 * 显示SCTX乘客页面
	 */
	public void show() {
		mNavigator.logMessage("Passenger show start mIsShown:" + mIsShown, true);
		// Showing needs an order with a non-empty id and bizType, which only the two
		// setOrderProperty methods provide. It does nothing more while the view is already shown.
		if (mOrder != null && !TextUtils.isEmpty(mOrder.orderId) && !TextUtils.isEmpty(mOrder.bizType) && !mIsShown) {
			mNavigator.setZoomToRouteEnabled(true);
			mNavigator.setStartPosition(mStartPosition);
			// Route points decoded before the page was shown are drawn now, because
			// parseRoutePoints draws only while mIsShown is true.
			if (mRoutePoints != null && mRoutePoints.size() > 0) {
				drawRoutePolyline();
			}
			mNavigator.refreshNaviOverlay(false);
			// With mIsGoogleVersion set, the route gets a fixed color and offset 5; otherwise the
			// offset returns to the constructor's 10.
			if (mIsGoogleVersion) {
				mNavigator.setRouteColor(Color.parseColor("#4A4C5B"));
				mNavigator.setOffsetY(5);
			} else {
				mNavigator.setOffsetY(10);
			}
			// From here on, parseRoutePoints draws immediately and handleLocation forwards driver
			// positions to the map.
			mIsShown = true;
			mNavigator.registerTouchListener();
			// Each attach result is logged, and a result with isValidAttach false sends a
			// map-match failure event.
			mNavigator.setAttachListener(new AttachListener() {
				@Override
				public void onAttachResult(AttachResult result) {
					if (result != null) {
						SctxLog.debug("isValidAttach=" + result.isValidAttach
								+ " | srcLocation=" + (result.srcLocation != null ? result.srcLocation.toString() : "null")
								+ " | attachedLocation=" + (result.attachedLocation != null ? result.attachedLocation.toString() : "null"));
						if (!result.isValidAttach) {
							reportMapMatchFail();
						}
					}
				}
			});
			return;
		}
		// Reached when the order is incomplete or the page is already shown; only the case where
		// it is not shown is reported as an error.
		if (mOrder == null) {
			mNavigator.logDebug("Passenger show mOrder: null");
		} else {
			mNavigator.logDebug("Passenger show orderId:" + mOrder.orderId + " bizType:" + mOrder.bizType);
		}
		if (!mIsShown) {
			NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.show, "Passenger show order is error");
		}
	}

	/**
	 * 隐藏SCTX乘客页面
	 */
	public void hide() {
		mNavigator.logMessage("Passenger hide sctx", true);
		// Removes the car marker, touch handling, zoom-to-route and route view, but keeps mOrder,
		// so a later show can draw again for the same order.
		if (mNavigator != null && null != mNavigator.getCarOverlay()) {
			mNavigator.getCarOverlay().remove();
		}
		mNavigator.unregisterTouchListener();
		mNavigator.setZoomToRouteEnabled(false);
		// 此处只需要清除路线不需要将orderid置为0
		mNavigator.resetRouteView();

		if (null != mRoutePolyline) {
			mRoutePolyline.remove();
			mRoutePolyline = null;
		}
		// The navigator is reattached here whatever the stage, which undoes any detach done by
		// attachMapForStage.
		if (null != mMapView) {
			if (mNavigator != null) {
				mNavigator.attachToMap(mMapView.getMap(), true);
			}
		}
		mIsShown = false;
	}

	/**
	 * 乘客是否已经显示了sctx
	 * 
	 * @return
	 */
    public boolean isShown() {
		return mIsShown;
	}

	
	/**
	 * 谷歌地图
	 * 
	 * @param isGoogle
	 */
	public void setGoogleMap(boolean isGoogle) {
		mIsGoogleVersion = isGoogle;
	}

	
	public void setNaviParams(Map<String, Object> param) {
		DeviceInfo.setParams(param);
	}

	
	public void setProductId(String productId) {
		mProductId = productId;
	}

	
	public void setCountryId(String countryId) {
		mCountryId = countryId;
	}

    /**
     * Builds the PassengerOrderRouteReq bytes from the current order state. Later builder calls
     * overwrite earlier ones, so the version sent comes from the last rule that applies:
     * bestBoundSwitch gives 4 or 2, a travel id forces 4, and mIsGoogleVersion forces 5. For
     * example, with the switch off, a travel id set and mIsGoogleVersion false, the request
     * carries version 4 with isNeedTraj true.
     */
    public byte[] getOrderRouteRequest() {
		mNavigator.logMessage("Passenger getOrderRouteRequest called, orderid(" + (mOrder == null ? "" : mOrder.orderId)
				+ ")", true);
		// bizType is parsed with Integer.valueOf; mOrder is only built by the two setOrderProperty
		// methods, which turn an int into text, so the parse gets numeric input.
		PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder() .orderId(mOrder == null ? "" : mOrder.orderId).phoneNum(mPhoneNum == null ? "" : mPhoneNum) .driverId(mDriverId).curRouteId(mNavigator.getRouteId())
				.bizType(mOrder == null ? 0 : Integer.valueOf(mOrder.bizType))
				.orderStage(mOrder == null ? 0 : mOrder.orderStage)
				.imei(DeviceInfo.getImei());
		if (FeatureFlags.bestBoundSwitch) {
			builder = builder.version("4").isNeedTraj(false);
		} else {
			builder = builder.version("2").isNeedTraj(true);
		}
		// Defaults to non-carpool; the travel id branch below switches it to true.
		builder = builder.isCarpool(false);
		if (!TextUtils.isEmpty(mTravelId)) {
			if (null != mNavigator) {
				mNavigator.logMessage(
						"****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + mTravelId + " ******",
						true);
			}
			builder = builder.version("4");
			// routeDbId is sent only for carpool orders, and only after a reply has supplied a
			// non-zero value.
			if (mRouteDbId != 0l) {
				if (null != mNavigator) {
					mNavigator.logMessage(
							"****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + mRouteDbId + " ******",
							true);
				}
				builder = builder.routeDbId(mRouteDbId);
			}
			builder = builder.travelId(mTravelId).isCarpool(true);
		}
		if (!TextUtils.isEmpty(mLastOrderId)) {
			builder = builder.lastOrderId(mLastOrderId);
		}
		builder = builder.timestamp(System.currentTimeMillis());
		if (mGetonPosition != null) {
			DoublePoint.Builder geoPointBuilder = new DoublePoint.Builder();
			// Coordinates are narrowed from double to float for the DoublePoint fields.
			geoPointBuilder.lat((float)mGetonPosition.latitude).lng((float)mGetonPosition.longitude);
			builder = builder.pickupEndPoint(geoPointBuilder.build());

		}
		if (null != mDestPosition) {
			DoublePoint.Builder geoPointBuilder = new DoublePoint.Builder();
			geoPointBuilder.lat((float)mDestPosition.latitude).lng((float)mDestPosition.longitude);
			builder = builder.orderEndPoint(geoPointBuilder.build());

		}
		// A missing token is logged and reported, but the request is still built without it.
		if (null != mToken) {
			builder = builder.token(mToken);
		} else {
			mNavigator.logMessage("getOrderRouteRequest() error: mToken is null", true);
			NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.getOrderReq, "Passenger setOrderRouteResponse mToken is null");
		}

		// Filled from the order only while unset, so later orders keep the first value unless
		// setPsgBizType changes it.
		if (mPsgBizType < 0) {
			mPsgBizType = mOrder == null ? 0 : Integer.valueOf(mOrder.bizType);
		}
		builder = builder.didiVersion(mDidiVersion != null ? mDidiVersion : "").psgBizType(mPsgBizType);

		if (mIsGoogleVersion) {
			builder = builder.version("5").sdkmaptype("google").productId(mProductId).countryId(mCountryId);
		} else {
			builder = builder.sdkmaptype("didi");
		}
		// noNeedGeo is requested only in stage 3 after setNoGeoRequired; getScene also logs the
		// stage on every call.
		if (getScene() == 3) {
			if (mIsDriverArrived) {
				mNavigator.logMessage("mIsDriverArrived == true, noNeedGeo = true, do not show route", true);
				builder = builder.noNeedGeo(true);
			}
		}

		byte[] byteArray = builder.build().toByteArray();
		return byteArray;
	}

	/**
	 * 乘客设置服务器的路线数据
	 *
	 * @param data MapPassengeOrderRouteRes 序列化数据
	 */
	public void setOrderRouteResponse(byte[] data) {
		if (mNavigator == null) {
			mNavigator.logMessage("Passenger setOrderRouteResponse failed: mNavigator is null", true);
			return;
		}

		mNavigator.logMessage("Passenger setOrderRouteResponse called, data len(" + (data == null ? "" : data.length) + "), BEST_BOUND_SWITCH(" + FeatureFlags.bestBoundSwitch + ")", true);

		// Non-empty data is decoded as MapPassengeOrderRouteRes, and empty or null data is only
		// logged and reported. A decoded reply goes on only when ret is 0. It then drives the
		// od-point callback, route replacement, the driver location and the cached eta and
		// distance.
		if (data != null && data.length != 0) {
			Map<String, Object> validParam = new HashMap<String, Object>();
			validParam.put("order_id", mOrder != null ? mOrder.orderId : "order is null");
			validParam.put("travelid", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
			// The first_time flags flip here, before decoding, so a reply that fails to parse
			// still uses up the first report.
			if (firstRouteRequest) {
				firstRouteRequest = false;
				validParam.put("first_time", 1);
			} else {
				validParam.put("first_time", 0);
			}

			Map<String, Object> drawRoutes = new HashMap<String, Object>();
			drawRoutes.put("order_id", mOrder != null ? mOrder.orderId : "order is null");
			drawRoutes.put("travelid", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
			if (firstRouteResponse) {
				firstRouteResponse = false;
				drawRoutes.put("first_time", 1);
			} else {
				drawRoutes.put("first_time", 0);
			}
			// Reset before decoding so getOrderRetCode returns -1 when parsing fails.
			mRetCode = -1;
			MapPassengeOrderRouteRes res;
			try {
				// Both protobuf and IO failures end the call after reporting. The route, location,
				// eta and distance from the previous reply stay in place.
				res = new Wire().parseFrom(data, MapPassengeOrderRouteRes.class);
			} catch (InvalidProtocolBufferException e) {
				mNavigator.logMessage("Passenger setOrderRouteResponse error 2-1", true);
				e.printStackTrace();
				NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb parse exception");
				return;
			} catch (IOException e) {
				mNavigator.logMessage("Passenger setOrderRouteResponse error 2-2", true);
				e.printStackTrace();
				NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse io exception");
				return;
			}
			if (res != null) {
				if (null != res.ret) {
					mRetCode = res.ret;
				}
			}
			// A non-zero routeDbId together with a travel id marks a carpool downgrade. Any other
			// combination, including a missing routeDbId, clears it.
			if ((res != null) && res.routeDbId != null) {
				mRouteDbId = res.routeDbId;
				if ((mRouteDbId != 0l) && !TextUtils.isEmpty(mTravelId)) {
					if (null != mNavigator) {
						mNavigator.logMessage("********* setOrderRouteResponse-routeDbId not 0 : down grade ,mRouteDbId: " + mRouteDbId + " | mTravelId = " + mTravelId + "***************" , true);
					}
					mIsCarpoolDowngrade = true;
				} else {
					mIsCarpoolDowngrade = false;
				}
			} else {
				mIsCarpoolDowngrade = false;
			}

			if (res != null) {
				// A reply whose route id is null or 0 produces a failure tracking event, with
				// driver point, code and message where the reply has them.
				if (!((res.routeId != null) && (res.routeId != 0))) {
					Map<String, Object> responseParam = new HashMap<String, Object>();
					responseParam.put("travel_id", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
					responseParam.put("order_id", mOrder != null ? mOrder.orderId : "");
					if (firstErrorReprot) {
						firstErrorReprot = false;
						responseParam.put("first_time", 1);
					} else {
						responseParam.put("first_time", 0);
					}
					responseParam.put("map_type", "didi");
					responseParam.put("trip_step", (mOrder != null ? mOrder.orderStage : "order is null"));
					if ((res != null) && res.driverPoint != null) {
						responseParam.put("lat", res.driverPoint.lat);
						responseParam.put("lng", res.driverPoint.lng);
					} else {
						responseParam.put("lat", "res or res.driverPoint is null");
						responseParam.put("lng", "res or res.driverPoint is null");
					}
					if ((res != null) && res.ret != null) {
						responseParam.put("errorcode", res.ret);
					} else {
						responseParam.put("errorcode", "res or res.ret is null");
					}
					if ((res != null) && res.msg != null) {
						responseParam.put("errmsg", res.msg);
					} else {
						responseParam.put("errmsg", "res or res.msg is null");
					}
					if (SctxFlags.isTrackEnabled()) {
						Omega.trackEvent("com_home_carpool_sctx_passenger_response", responseParam);
					}
				}
			}

			// Only ret equal to 0 goes on; any other or missing code stops here after reporting.
			if (!(res != null && res.ret != null && res.ret == 0)) {
				mNavigator.logMessage("Passenger setOrderRouteResponse error 3,[ res.ret=" + res.ret + " ]", true);
				NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb ret!=0");
				return;
			}

			mNavigator.logMessage("Passenger setOrderRouteResponse routeid(" + res.routeId +
					"), currentRouteId(" + mNavigator.getRouteId() + ")", true);
			// 获取经纬度信息并回调给业务方
			List<RouteOdPoint> routeOdPoints = new ArrayList<>();
			// The loop stops one short of the end, so the last od point is never converted; with
			// three points only indices 0 and 1 are passed on. Entries with no point are skipped,
			// and the float latitude and longitude are widened to double.
			if (res != null && res.odPoints != null) {
				List<OdPoint> odPoints = res.odPoints;
				for (int i = 0; i < odPoints.size(); ++i) {
					if (i != odPoints.size() - 1) {
						OdPoint odPoint = odPoints.get(i);
						if (odPoint != null) {
							if (odPoint.point != null) {
								RouteOdPoint routeOdPoint = new RouteOdPoint();
								if (odPoint.orderId != null) {
									routeOdPoint.setOrderId(odPoint.orderId.longValue());
								}
								if (odPoint.odType != null) {
									routeOdPoint.setOdType(odPoint.odType.intValue());
								}
								if (odPoint.point.lat != null && odPoint.point.lng != null) {
									routeOdPoint.setLat((double) odPoint.point.lat.floatValue());
									routeOdPoint.setLng(odPoint.point.lng.floatValue());
								}
								if (odPoint.pointType != null) {
									routeOdPoint.setPointType(odPoint.pointType.intValue());
								}
								routeOdPoints.add(routeOdPoint);
							}
						}
					}
				}
			}
			// The callback fires on every reply that gets this far, with an empty list when there
			// are no usable od points.
			if (mRoutePointsCallback != null) {
				mRoutePointsCallback.onRoutePointsChanged(routeOdPoints);
			}
			if (res != null && res.guidePointCopywriting != null) {
				mGuidePointCopywriting = res.guidePointCopywriting.utf8();
			}
			// 刚开始导航时，稍后再更新司机位置
			boolean delayLocation = false;
			// A new route is taken only when the reply's id is non-null, non-zero and differs from
			// the navigator's current id. The old polyline is removed and the old navigation
			// stopped before the new data is set. For example, current id 0 and reply id 42 take
			// this branch, while a later reply repeating 42 goes to the else branch and keeps the
			// drawn route.
			if ((res.routeId != null) && (res.routeId != mNavigator.getRouteId()) && (res.routeId != 0)) {
				boolean haveRoute = false;
				if (mRoutePolyline != null) {
					mRoutePolyline.remove();
					mRoutePolyline = null;
				}
				if (mNavigator.getRouteId() != 0) {
					mNavigator.stopNavi();
				}
				validParam.put("route_id", res.routeId);
				validParam.put("effectiveness", 1);
				validParam.put("map_type", 1);
				validParam.put("is_have_route", 1);
				validParam.put("trip_step", getTripStep());
				validParam.put("timestamp", System.currentTimeMillis());
				if (SctxFlags.isTrackEnabled()) {
					Omega.trackEvent("com_map_PassengerGetRoute_sw", validParam);
				}

				drawRoutes.put("route_id", res.routeId);
				drawRoutes.put("success", 1);
				drawRoutes.put("fail_info", "no fail info");
				drawRoutes.put("map_type", 1);
				drawRoutes.put("trip_step", getTripStep());
				drawRoutes.put("timestamp", System.currentTimeMillis());
				if (SctxFlags.isTrackEnabled()) {
					Omega.trackEvent("com_map_PassengerDrawRoute_sw", drawRoutes);
				}

				// The trajectory is decoded first so its first point can be reported; when it
				// yields none, the navigator's first route point is used instead.
				LatLng firstPoi = parseRoutePoints(res.trajPoints);
				haveRoute = mNavigator.setRouteData(res,false);
				if (haveRoute && mRouteChangeCallback != null) {
					if (firstPoi == null) {
						firstPoi = mNavigator.getRouteFirstPoint();
					}
					mRouteChangeCallback.onRouteChanged(firstPoi,mNavigator.getRouteStartPoint(),mNavigator.getRouteDestPoint());
				}
				if (haveRoute) {
					mNavigator.refreshNaviOverlay(false);
				}
				// Navigation restarts only if setRouteData left a non-zero route id, and in that
				// case the driver location update is deferred.
				if (mNavigator.getRouteId() != 0) {
					mNavigator.startNavi();
					delayLocation = true;
				}
				
				// Only the first message of type 1 or 2 reaches the listener.
				if (res != null && res.naviMsgs != null && res.naviMsgs.size() > 0 && mNaviMessageListener != null) {
					for (int i = 0; i < res.naviMsgs.size(); i++) {
						RouteMsg msg = res.naviMsgs.get(i);
                        if ((msg != null) && (msg.type == 1 || msg.type == 2)) {
                            mNaviMessageListener.onNaviMessage(msg.type, msg.msgStr);
							break;
						}
					}
				}
			} else {
				// With route id 0 and no current route, the reply's trajectory is decoded and,
				// while shown, drawn in place of the old polyline.
				if (res.routeId != null) {
					if (res.routeId == 0) {
						mNavigator.logMessage("Passenger setOrderRouteResponse else route null", true);
						if (mNavigator.getRouteId() == 0) {
							if (res.trajPoints != null && res.trajPoints.base != null) {
								mNavigator.logMessage("Passenger setOrderRouteResponse else draw traj.size():" + res.trajPoints.getSerializedSize(), true);
								if (null != mRoutePolyline) {
									mRoutePolyline.remove();
									mRoutePolyline = null;
								}
								parseRoutePoints(res.trajPoints);
							}
						}
						mNavigator.logMessage("Passenger setOrderRouteResponse error routeId:" + res.routeId, true);
					}
				}
				validParam.put("route_id", res.routeId != null ? res.routeId : "null");
				validParam.put("effectiveness", 1);
				validParam.put("map_type", 1);
				validParam.put("is_have_route", 0);
				validParam.put("trip_step", getTripStep());
				validParam.put("timestamp", System.currentTimeMillis());
				if (SctxFlags.isTrackEnabled()) {
					Omega.trackEvent("com_map_PassengerGetRoute_sw", validParam);
				}
			}

			// The deferred update runs on a new thread after 50 ms and is dropped if the page was
			// hidden in the meantime. Otherwise the location is handled at once on the calling
			// thread.
			if (delayLocation) {
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
						}
						if (mIsShown) {
							handleLocation(res);
						}
					}
				};
				thread.start();
			} else {
				handleLocation(res);
			}

			// A negative or missing eta or distance keeps the previous value returned by getEta
			// and getDistance.
			if (res.eta != null) {
				if (res.eta >= 0) {
					eta = res.eta;
				}
			}
			if (res.distance != null) {
				if (res.distance >= 0) {
					distance = res.distance;
				}
			}

			return;
		} else {
			mNavigator.logMessage("Passenger setOrderRouteResponse error 1", true);
			NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse data is null");
			return;
		}
	}

	
	public int getOrderRetCode() {
		return mRetCode;
	}

	/**
	 * Turns the reply's driver point into a DriverLocation with the current time, fixed accuracy
	 * 3, speed 10 and provider gps. While shown, it goes to the navigator, except for carpool
	 * downgrade orders with a travel id outside offline mode, where one navigator update comes
	 * first and slideDriverLocation is used from then on. The location is cached for
	 * getCurrentDriverPosition even when hidden, and a tracking event follows. Without a driver
	 * point only a debug line is logged.
	 */
	private void handleLocation(MapPassengeOrderRouteRes res) {
		DriverLocation loc = new DriverLocation();
		if ((null != res) && (null != res.driverPoint)) {
			loc.latitude = res.driverPoint.lat.floatValue();
			loc.longitude = res.driverPoint.lng.floatValue();
			// When the reply has no direction, the DriverLocation default direction stays.
			if (res.direction != null) {
				loc.direction = res.direction.intValue();
			}
			loc.timestamp = System.currentTimeMillis();
			loc.accuracy = 3.0F;
			loc.speed = 10.0F;
			loc.provider = "gps";
			boolean offline = SctxFlags.isOfflineMode();
			
			if(mIsShown && mIsCarpoolDowngrade && !TextUtils.isEmpty(mTravelId) && mIsFirstLocation && !offline) {
				if (mNavigator != null) {
					mIsFirstLocation = false;
					mNavigator.onLocationChanged(loc, 0, "");
				}
			}

			if (mIsShown && mIsCarpoolDowngrade && !TextUtils.isEmpty(mTravelId) && !offline) {
				slideDriverLocation(loc);
				if (null != mNavigator) {
					mNavigator.logMessage("****** handleLocation()-carpool sctx down grade!!!!!!, run innerSlidingDownGradeHandler ******", true);
				}
			} else {
				if (mIsShown) {
					mIsFirstLocation = false;
					mNavigator.onLocationChanged(loc, 0, "");
				}
			}
			mDriverLocation = loc;
			if (null != mNavigator) {
				mNavigator.logMessage("****** handleLocation()-driver location is [ " + loc.longitude + "," + loc.latitude + " ] ******", true);
			}
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("order_id", mOrder != null ? mOrder.orderId : "order is null");
			data.put("route_id", mNavigator != null ? mNavigator.getRouteId() : "routeId is null");
			data.put("map_type", 1);
			data.put("trip_step", getTripStep());
			data.put("timestamp", System.currentTimeMillis());
			data.put("lat", loc.latitude);
			data.put("lng", loc.longitude);
			if (SctxFlags.isTrackEnabled()) {
				Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw", data);
			}
		}
		if (null != mNavigator) {
			mNavigator.logDebug("driver location - 2 >> handleLocation >>  driverPoint is null ");
		}
	}

	/**
	 * Wraps one location as a single-point track keyed by the driver id and asks the renderer to
	 * slide the car overlay to it over 4000 ms. With no map view no renderer exists, so the update
	 * is dropped.
	 */
	private void slideDriverLocation(DriverLocation loc) {
		long timestamp = System.currentTimeMillis();
		DriverTrack track = new DriverTrack(String.valueOf(mDriverId));
		CoordinatePoint point = new CoordinatePoint(loc.latitude, loc.longitude, loc.direction, timestamp);
		VectorCoordinateList vector = new VectorCoordinateList();
		vector.add(point);
		track.setCoordinates(vector);

		DriverCollection drivers = new DriverCollection();
		drivers.add(track);

		TrackRenderer renderer = this.getSlidingController();
		if (renderer != null) {
			long duration = 4000;
			SlidingDowngradeRequest request =new SlidingDowngradeRequest.Builder()
					.setEnabled(true)
					.setDrivers(drivers)
					.setStrategy(RenderStrategy.SLIDE) 
					.setDurationMillis(duration)
					.setTimestamp(timestamp) .build();
			renderer.update(mNavigator.getCarOverlay(), request);
		}

	}

	/**
	 * Created once and cached; returns null while there is no map view.
	 */
	private TrackRenderer getSlidingController() {
		if (mTrackRenderer == null && mMapView != null) {
			mTrackRenderer = TrackRendererFactory.create(mMapView.getMap());
		}
		return mTrackRenderer;
	}

	
	public long getCurrentRouteId() {
		mNavigator.logDebug("Passenger getCurrentRouteId :" + mNavigator.getRouteId());
		return mNavigator.getRouteId();
	}

	
	/**
	 * Returns 0 with no order, otherwise the raw order stage, and logs on every call.
	 */
	public int getScene() {
		if (mOrder == null) {
			return 0;
		}
		mNavigator.logMessage("Passenger scene :" + mOrder.orderStage, true);
		return mOrder.orderStage;
	}

	/**
	 * @return currentDriverPosition 当前司机位置
	 */
	public LatLng getCurrentDriverPosition() {
		// Null until a reply with a driver point has been handled; each call builds a new LatLng.
		if (mDriverLocation == null) {
			return null;
		}
		mNavigator.logMessage("Passenger getCurrentDriverPosition", true);
		return new LatLng(mDriverLocation.getLatitude(), mDriverLocation.getLongitude());
	}

	/**
	 * Decodes a difference-encoded trajectory into mRoutePoints and returns its first point. The
	 * base is in units of 1e-5 degree, and each delta is one hundredth of that unit, added to a
	 * running total. For example, base lat 3990000 gives 39.9, and a following dlat of 250 adds
	 * 2.5 units to give 39.900025. Returns null and leaves mRoutePoints alone when the input or
	 * base is missing or bestBoundSwitch is on.
	 */
	private LatLng parseRoutePoints(DiffGeoPoints points) {
		LatLng firstPoi = null;
		if (!(points != null && points.base != null)) {
			return firstPoi;
		}
		if (FeatureFlags.bestBoundSwitch) {
			return firstPoi;
		}
		mRoutePoints = new ArrayList<LatLng>();
		double lat, lng;
		lat = lng = 0;

        if (points.base != null) {
			lat = points.base.lat;
			lng = points.base.lng;
			firstPoi = new LatLng((double) lat / 100000, (double) lng / 100000);
			mRoutePoints.add(firstPoi);
		}

		// 后续点为相对前一点的差值
		if (points.dlats != null && points.dlngs != null && points.dlats.size() == points.dlngs.size()) {
			for(int index=0;index<points.dlats.size();index++){
				lat += points.dlats.get(index) / 100.0;
				lng += points.dlngs.get(index) / 100.0;
				mRoutePoints.add(new LatLng((double) lat / 100000, (double) lng / 100000));
			}
		}

		// Drawn only while shown; show draws the stored points later. The previous polyline is not
		// removed here, so both callers remove it first.
		if (mIsShown) {
			drawRoutePolyline();
		}
		return firstPoi;
	}

	/**
	 * Adds mRoutePoints as a polyline with its index range set from 0 to the last point, so the
	 * whole line is covered. Both callers ensure at least one point is present.
	 */
	private void drawRoutePolyline() {
            if (null != mMapView && null != mMapView.getMap()) {
                final PolylineOptions polyLineOptions = new PolylineOptions();
                polyLineOptions.addAll((Iterable) mRoutePoints);
                mRoutePolyline = mMapView.getMap().addPolyline(polyLineOptions);
                int[] title = new int[1];
                int[] endPoi = new int[1];
                title[0] = 0;
                endPoi[0] = mRoutePoints.size() - 1;
                mRoutePolyline.setIndexRange(title, endPoi);
                mRoutePolyline.setVisible(true);
            }
	}

	
	public int getEta() {
		return eta;
	}

	
	public int getDistance() {
		return distance;
	}

	
	public CarMarker getCarMarker() {
		return mNavigator.getCarOverlay();
	}

	
	public String getGuidePointText() {
		return mGuidePointCopywriting;
	}

	/**
	 * 缩放示到当前的路线
	 */
	@Deprecated
	public void zoomToNaviRouteDefault() {
		// With a current route id this clears the route overlay; only when there is no route id
		// does it zoom to the route.
		mNavigator.logMessage("Passenger zoomToNaviRoute()", true);
		if (getCurrentRouteId() != 0) {
			 mNavigator.clearRouteOverlay();
		} else {
			mNavigator.zoomToRoute();
		}
	}

	/**
	 * 设置外部页面需要显示的轨迹点和mapElements对象，并缩放至可视范围内
	 * 
	 * @param points
	 *            需要显示的经纬度点数据列表
	 * @param mapElements
	 *            MapElement集合对象，可为null
	 */
	public void zoomToNaviRouteWithElements(List<LatLng> points, List<MapElement> mapElements) {
		// Stores the points and elements as overlay data, then zooms to them at once, whereas
		// setZoomPointsElements only stores them.
		mNavigator.logMessage("Passenger zoomToNaviRoute(points, mapElements)", true);
		mNavigator.setRouteOverlayData(points, mapElements);
		mNavigator.handleZoomToRoute(true);
	}

	/**
	 * 缩放到指定点上。
	 * 
	 * @param points
	 *            用户提供的经纬度点
	 */
	
	public void zoomToNaviRoutePoints(List<LatLng> points) {
		mNavigator.logMessage("Passenger zoomToNaviRoute(points)", true);
		zoomToNaviRouteWithElements(points, null);
	}

	/**
	 * 设置mapElements和point的缩放
	 * 
	 * @param points
	 *            路线点列表
	 * @param mapElements
	 *            路线对应的mapElement集合
	 */
	public void setZoomPointsElements(List<LatLng> points, List<MapElement> mapElements) {
		mNavigator.logMessage("Passenger setZoomPointsElements p-" + (points == null ? 0 : points.size()) + ", v-" + (mapElements != null ? mapElements.size() : 0), true);
		mNavigator.setRouteOverlayData(points, mapElements);
	}

	/**
	 * 设置路线点集合
	 * 
	 * @param points
	 *            路线点集合
	 */
	
	public void setZoomPoints(List<LatLng> points) {
		setZoomPointsElements(points, null);
	}

	
	public void setLogListener(LogListener listener) {
		// Until this is set, log() drops messages; the same listener also gets the navigator's own
		// logs.
		mLogCallback = listener;
		mNavigator.setLogger(listener);
	}

	
	public void setNaviMessageListener(NaviMessageListener listener) {
		mNaviMessageListener = listener;
	}
	
	public void setDidiVersion(String version) {
		mDidiVersion = version;
	}

	
	public void setNoGeoRequired() {
		// Makes later stage-3 requests ask for no geometry; nothing in this class sets it back.
		mIsDriverArrived = true;
	}

	
	public void setPsgBizType(int type) {
		mPsgBizType = type;
	}

	public void log(String info) {
		LogListener callback = mLogCallback;
		if (callback != null) {
			callback.onLog(info);
		}
	}

	public void setMapOverlayEnabled(boolean enabled) {
		if (mNavigator != null) {
			mNavigator.setAutoZoom(enabled);
		}
	}

	
	public boolean isNavigatorReady() {
		// Reports the navigator's auto-zoom state, and true when there is no navigator.
		return mNavigator != null ? mNavigator.isAutoZoom() : true;
	}

	public void resumeNavigation() {
		mIsPause = false;
		if (mNavigator != null) {
			mNavigator.resumeNavi();
		}
	}

	public void pauseNavigation() {
		mIsPause = true;
	}

	private LogListener mLogCallback = null;

    /**
     * Records a new order with its positions, token and driver id. An empty order id stops right
     * after being set on the navigator, and the failure is reported. A pickup-page event is sent
     * for a first order at stage 3 or 4, or when the stage changes to 3 or 4. mTravelId and
     * mLastOrderId keep whatever an earlier setOrderPropertyEx call set.
     */
    public void setOrderProperty(String orderId, int bizType, int orderStage, LatLng startPosition,
								 LatLng getonPosition, LatLng destPosition, String token,
								 long driverId) {
		if (null != mNavigator) {
			mNavigator.setOrderId(orderId);
		}

		if (TextUtils.isEmpty(orderId)) {
			mNavigator.logMessage("Passenger setOrderProperty orderId is empty", true);
			NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger setOrderProperty orderId is empty");
			return;
		}

		if (mOrder != null && (mOrder.orderStage != orderStage)) {
			if (orderStage == 3 || orderStage == 4) {
				reportTripPickupEvent(orderId, orderStage, "");
			}
		} else if (mOrder == null) {
			if (orderStage == 3 || orderStage == 4) {
				reportTripPickupEvent(orderId, orderStage, "");
			}
		}

		// Map attachment follows the new stage before mOrder is replaced.
		attachMapForStage(orderStage);
		mOrder = new OrderInfo(orderId, Integer.toString(bizType), orderStage);
		mToken = token;
		mDriverId = driverId;
		mStartPosition = startPosition;
		mGetonPosition = getonPosition;
		mDestPosition = destPosition;
		mNavigator.logMessage("setOrderProperty-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
		mNavigator.logMessage("setOrderProperty-orderStartPosition(" + startPosition + "),orderGetonPostion(" + getonPosition + "),orderDestPosition(" + destPosition + ")", true);
		mNavigator.logMessage("setOrderProperty-token(" + (token != null ? "***" : "null") + "),driverId(" + driverId + ")", true);
	}

	/**
	 * Works like setOrderProperty and also stores the travel id and last order id used by carpool
	 * requests. A stage change into 3 or 4 also releases the navigator and zeroes mRouteDbId, so
	 * the next request carries no routeDbId from the earlier stage.
	 */
	public void setOrderPropertyEx(String orderId, int bizType, int orderStage, LatLng startPosition,
									LatLng getonPosition, LatLng destPosition, String token,
									long driverId, String travelId, String lastOrderId) {
		if (null != mNavigator) {
			mNavigator.setOrderId(orderId);
		}
		if (TextUtils.isEmpty(orderId)) {
			mNavigator.logMessage("Passenger-setOrderPropertyEX() orderId is empty", true);
			NavUserDataManager.getInstance().trackSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
			return;
		}
		if (mOrder != null && (mOrder.orderStage != orderStage)) {
			if (orderStage == 3 || orderStage == 4) {
				mNavigator.release();
				mRouteDbId = 0;
				reportTripPickupEvent(orderId, orderStage, travelId);
				if(null != mNavigator) {
					mNavigator.logMessage("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******",true);
				}
			}
		} else if (mOrder == null) {
			if (orderStage == 3 || orderStage == 4) {
				reportTripPickupEvent(orderId, orderStage, travelId);
			}
		}
		
		attachMapForStage(orderStage);
		mOrder = new OrderInfo(orderId, Integer.toString(bizType), orderStage);
		mToken = token;
		mDriverId = driverId;
		mTravelId = travelId;
		mLastOrderId = lastOrderId;
		mStartPosition = startPosition;
		mGetonPosition = getonPosition;
		mDestPosition = destPosition;
		
		mNavigator.logMessage("setOrderPropertyEX-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + orderStage + ")", true);
		mNavigator.logMessage("setOrderPropertyEX-orderStartPosition(" + startPosition + "),orderGetonPostion(" + getonPosition + "),orderDestPosition(" + destPosition + ")", true);
		mNavigator.logMessage("setOrderPropertyEX-token(" + (token != null ? "***" : "null") + "),driverId(" + driverId + ")", true);
	}
	
	/**
	 * Maps order stage 3 to 0 and stage 4 to 2 for tracking; no order or any other stage gives -1.
	 */
	private int getTripStep() {
		if (mOrder == null) {
			return -1;
		} else if (mOrder.orderStage == 3) {
			return 0;
		} else if (mOrder.orderStage == 4) {
			return 2;
		} else {
			return -1;
		}
	}
		
	/**
	 * Called when a new route is set, with the first trajectory or route point, then the
	 * navigator's route start and destination points.
	 */
	public interface RouteChangeCallback {
		void onRouteChanged(LatLng pickupPosition, LatLng startPosition, LatLng endPosition);
	}
	
	/**
	 * Receives the od points of each reply with ret 0, without the last one.
	 */
	public interface RoutePointsCallback {
		void onRoutePointsChanged(List<RouteOdPoint> points);
	}
	
	/**
	 * Sent when an attach result is not valid; product_id carries the order's bizType text.
	 */
	private void reportMapMatchFail() {
		final Map<String, Object> data2 = new HashMap<>();
		data2.put("product_id", (mOrder != null ? mOrder.bizType : ""));
		data2.put("travelid", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
		data2.put("trip_step", getTripStep());
		data2.put("timestamp", System.currentTimeMillis());
		data2.put("map_type", 1);
		data2.put("order_id", mOrder != null ? mOrder.orderId : "");
		if (SctxFlags.isTrackEnabled()) {
			Omega.trackEvent("com_map_PassengerMapMatch_fail", data2);
		}
	}
	/**
	 * Uses the same stage mapping as getTripStep, except that other stages give 1; the callers
	 * here only pass 3 or 4.
	 */
	private void reportTripPickupEvent(String orderId, int orderStage, String travelID) {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("order_id", orderId);
		int tripStep;
		if (orderStage == 3) {
			tripStep = 0;
		} else if (orderStage == 4) {
			tripStep = 2;
		} else {
			tripStep = 1;
		}
		data.put("trip_step", tripStep);
		data.put("timestamp", System.currentTimeMillis());
		data.put("map_type", 1);
		data.put("travelid", travelID);
		if (SctxFlags.isTrackEnabled()) {
			Omega.trackEvent("com_map_InTripPickupPage_sw", data);
		}
	}
	/**
	 * 销毁SCTX，释放资源
	 */
	public void destroy() {
		// Hides first so the overlays are removed, then resets navigation and clears the renderer;
		// the renderer reference itself is kept.
		mNavigator.logMessage("Passenger destroy()", true);
		hide();
		mNavigator.resetNavi();
		if (mTrackRenderer != null) {
			mTrackRenderer.clear();
		}
	}
}
