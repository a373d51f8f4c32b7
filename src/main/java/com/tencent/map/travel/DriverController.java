/*
 * Wraps a navigation manager and an optional map overlay behind one driver-side API. Most public
 * methods forward to naviManager, and the overlay methods do nothing until createOverlay has run.
 * Navigation events arrive through innerCallback and are passed on to the app's
 * TencentNaviCallback, while map drags and compass clicks switch off assisted compass mode for a
 * while. Route searches run in RouteSearchTask on an AsyncTask. Off-route events and failed
 * searches post OffRouteSearchRunnable on handlerUi, which starts a new task only when none is in
 * flight and waits a growing gap between attempts. The search task, the retry counter and the
 * cancel flags are state these paths share, and lockSearching guards the task reference.
 */
package com.tencent.map.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.travel.callback.DynamicChangedCallback;
import com.tencent.map.travel.callback.SearchOffRouteCallback;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.callback.TencentNaviCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.WayPoint;
import com.tencent.tencentmap.navisdk.navigation.a.dc;
import com.tencent.tencentmap.navisdk.navigation.a_2;
import com.tencent.tencentmap.navisdk.navigation.c;
import com.tencent.tencentmap.navisdk.navigation.d;

import java.util.ArrayList;
import java.util.List;

public class DriverController {

	private Context mContex = null;
	/**
	 * Every navigation call goes through this object; it is created in the constructor and
	 * receives offRouteListener there.
	 */
	private c naviManager = null;
	/**
	 * Stays null until createOverlay; every overlay method below checks it and otherwise does
	 * nothing or returns a default.
	 */
	private d naviOverlay = null;
	private TencentNaviCallback naviCallback = null;
	
	/**
	 * The search started through OffRouteSearchRunnable; while it is non-null, new runnables skip
	 * starting another. Guarded by lockSearching and cleared in onPostExecute or stopOffRouteTask.
	 */
	private RouteSearchTask searchOffRouteTask = null;
	private OffRouteSearchRunnable runOffRouteSearchRoute;
	private MapView mapView = null;
	private NaviRoute routeCurrrent = null;
	/**
	 * MOVE events since the last DOWN; the touch listener reacts once this exceeds 2.
	 */
	private int iActionMoveCount = 0;
	/**
	 * Compass mode read just before a touch or compass click turned assist mode off;
	 * runSetNaviMode turns assist mode back on only if this was true.
	 */
	private boolean boCurrentCompassMode = false;
	/**
	 * Delay in milliseconds before runSetNaviMode runs after the last qualifying touch or compass
	 * click.
	 */
	private int defaultTouchMapTime = 5000;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the controller
	 * must be built on a thread that has one; retries and compass restores are all posted here.
	 */
	private Handler handlerUi = new Handler();
	
	//动态起点位置
	private GpsLocation startGpsPt = null;
	/**
	 * Last location passed to onLocationChanged; off-route searches start from it.
	 */
	private GpsLocation currentGpsPt = null;
	//动态终点位置
	private LatLng destinationPt = null;
	/**
	 * Passed whole to searches from calculateRoute; off-route retries pass only the entries
	 * getRemainPassPoint keeps, and skip the filtering when this is null.
	 */
	private List<LatLng> listPassWayPoints = null;
	/**
	 * prePointIndex of the last valid attached point reported through innerCallback; -1 until one
	 * arrives, which makes getRemainPassPoint return null.
	 */
	private int iCurrentNaviPtIndex = -1;
	/**
	 * Compared with "bus": for that vehicle a planned search needs neither a destination nor a
	 * start position.
	 */
	private String mVehicle = "";
	/**
	 * Highest retry count that still allows another attempt; with 27, an off-route chain counting
	 * from 1 makes up to 28 attempts before giving up.
	 */
	private int defaultRetryConut = 27;
	/**
	 * When true, planned searches also make the first result routeCurrrent and call
	 * autoChooseRouteCallback; off-route results always do.
	 */
	private boolean boAutoChooseRoute = true;
	/**
	 * Checked only in offRouteListener; false drops off-route events, but retries already posted
	 * still run.
	 */
	private boolean boOffRouteEnable = true;
	
	/**
	 * Attempts in the current chain. An off-route event or any non-null result resets it to 0, and
	 * OffRouteSearchRunnable raises it before each task it starts. After a failure it is compared
	 * with defaultRetryConut and passed to getRetryGapTime.
	 */
	private int currentRetryCount = 0;
	/**
	 * Zero-length array used only as a monitor for searchOffRouteTask and for the runnable that
	 * starts tasks.
	 */
	private byte[] lockSearching = new byte[0];
	/**
	 * Set by stopCalcuteRouteTask and cleared by calculateRoute or resetCancelTaskFlag. While it
	 * is set, every RouteSearchTask, off-route ones included, returns null at once and its
	 * onPostExecute exits early.
	 */
	private boolean boCancelTask = false;
	private boolean boMultpleRoutes = true;
	private boolean boAvoidHighway = false;
	private boolean boAvoidToll = false;
	private boolean boShortTimeOrShortDist = true;
	/**
	 * True from onPreExecute of an off-route task until its onPostExecute finishes or finds it
	 * stopped.
	 */
	private boolean isOffRouting = false;
	
	private SearchOffRouteCallback searchOffRouteCallback = null;
	private SearchRouteCallback searchRouteCallbck = null;
	private AutoChooseRouteCallback autoChooseRouteCallback = null;
	
	/**
	 * Adapter handed to naviManager only in setNaviCallback. Each method forwards to naviCallback
	 * when one is set, so events that arrive with no callback are dropped. Only the attach update
	 * also changes controller state.
	 */
	private com.tencent.tencentmap.navisdk.navigation.b innerCallback = new com.tencent.tencentmap.navisdk.navigation.b() {

		@Override
		public void a() {
			if(naviCallback != null)
				naviCallback.onArriveDestination();
		}

		@Override
		public void a(String routeId, AttachedPoint attachedPoint, EventPoint eventPoint) {
			if(naviCallback != null)
				naviCallback.onUpdateMapView(routeId, attachedPoint, eventPoint);
			// Only valid attaches move the index; getRemainPassPoint uses it to drop waypoints
			// already passed.
			if(attachedPoint != null && attachedPoint.isValidAttach){
				iCurrentNaviPtIndex = attachedPoint.prePointIndex;
			}
		}

		@Override
		public void a(boolean gpsStatus) {
			if(naviCallback != null)
				naviCallback.onGpsStatusChanged(gpsStatus);
		}

		@Override
		public int a(com.tencent.map.ama.navigation.data.a voiceText) {
			if(naviCallback != null && voiceText != null)
				naviCallback.onVoiceBroadcast(voiceText.a);
			// Returns 0 whether or not the text was forwarded.
			return 0;
		}

		@Override
		public void a(String routeId, int distance) {// 到目的地的距离
			if(naviCallback != null)
				naviCallback.onSetDistanceTotalLeft(distance);
		}

		@Override
		public void a(String routeId, String nextRoadName) {// 下一条路的名称
			if(naviCallback != null && nextRoadName != null)
				naviCallback.onSetNextRoadName(nextRoadName);
		}

		@Override
		public void b() {
			if(naviCallback != null)
				naviCallback.onHideCamera();
		}

		@Override
		public void b(String routeId, int distance) {// 到下一个事件点的距离
			if(naviCallback != null)
				naviCallback.onSetDistanceToNextEvent(distance);
		}

		@Override
		public void b(boolean switched) {
			if(naviCallback != null)
				naviCallback.onGpsSwitched(switched);
		}

		@Override
		public void c() {
			if(naviCallback != null)
				naviCallback.onHideCameraEnlargement();
		}

		@Override
		public void c(boolean success) {
			if(naviCallback != null)
				naviCallback.onRecomputeRouteFinished(success);
		}

		@Override
		public void c(String routeId, int direction) {
			if(naviCallback != null)
				naviCallback.onTurnDirection(direction);
		}

		@Override
		public void d() {
			if(naviCallback != null)
				naviCallback.onHideCrossingEnlargement();
		}

		@Override
		public void e() {
			if(naviCallback != null)
				naviCallback.onHideLanePicture();
		}

		@Override
		public void f() {
			if(naviCallback != null)
				naviCallback.onRecomputeRouteStarted();
		}

		@Override
		public void a(String routeId, Drawable drawable) {
			if(naviCallback != null)
				naviCallback.onShowCameraEnlargement(routeId, drawable);
		}

		@Override
		public void b(String routeId, Drawable drawable) {
			if(naviCallback != null)
				naviCallback.onShowCrossingEnlargement(routeId, drawable);
		}

		@Override
		public void a(String routeId, LaneInfo laneInfo) {
			if(naviCallback != null)
				naviCallback.onShowLanePicture(routeId, laneInfo);
		}

		@Override
		public void g() {
			if(naviCallback != null)
				naviCallback.onTurnCompleted();
		}

		@Override
		public void h() {
			if(naviCallback != null)
				naviCallback.onTurnStart();
		}

		@Override
		public void i() {
			if(naviCallback != null)
				naviCallback.onOffRoute();
		}

		@Override
		public void a(ArrayList<Integer> indexArray, ArrayList<LatLng> pointArray) {
			if(naviCallback != null)
				naviCallback.onUpdateTraffc(indexArray, pointArray);
		}

		@Override
		public void a(ServicePoint servicePoint) {
			if(naviCallback != null)
				naviCallback.onShowServiceInfo(servicePoint);
		}

		@Override
		public void j() {
			if(naviCallback != null)
				naviCallback.onHideServiceInfo();
		}

		@Override
		public void a(String routeId, ArrayList<ElectronicEye> electronicEyes) {
			if(naviCallback != null)
				naviCallback.onShowCamera(routeId, electronicEyes);
		}

		@Override
		public void a(String roadName) {
			if(naviCallback != null)
				naviCallback.onUpdateDrivingRoadName(roadName);
		}
		
	};
	
	/**
	 * Set on the map's first SurfaceView child by setMapView.
	 */
	private View.OnTouchListener mapToucher = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A new gesture resets the count; other actions leave it unchanged.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				iActionMoveCount = 0;
			}else if(event.getAction() == MotionEvent.ACTION_MOVE){
				iActionMoveCount++;
			}
			
			// From the third MOVE on, each further MOVE reposts runSetNaviMode, so assist mode
			// returns 5000 ms after the last move, not the first. Example: DOWN then four MOVEs
			// give counts 1 to 4, and the delay restarts at counts 3 and 4.
			if(iActionMoveCount > 2){
				if(hasOverlay()){
					boCurrentCompassMode = getCompassMode();
					setAsistCompassMode(false);
					handlerUi.removeCallbacks(runSetNaviMode);
					handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
				}
			}
			// Returning false leaves the event for the map's own gesture handling.
			return false;
		}
	};
	
	private Runnable runSetNaviMode = new Runnable() {
		
		@Override
		public void run() {
			// Does nothing if the overlay was never created or if the mode read before the touch
			// was false.
			if(hasOverlay() && boCurrentCompassMode){
				setAsistCompassMode(true);
			}
		}
	};
	
	private TencentMap.OnCompassClickedListener onCompassClickedListener = new TencentMap.OnCompassClickedListener() {
		
		@Override
		public void onCompassClicked() {
			// Same suspend-and-restore as a map drag, started by a single click.
			if(hasOverlay()){
				boCurrentCompassMode = getCompassMode();
				setAsistCompassMode(false);
				handlerUi.removeCallbacks(runSetNaviMode);
				handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
			}
		}
	};
	
	/**
	 * Creates naviManager on the given context and gives it offRouteListener, so off-route retries
	 * need no further setup.
	 */
	public DriverController(Context ctx){
		mContex = ctx;
		naviManager = new c(mContex);
		naviManager.a(offRouteListener);
	}

	/**
	 * This is the only place innerCallback reaches naviManager, so navigation events and
	 * iCurrentNaviPtIndex updates depend on this being called.
	 */
	public void setNaviCallback(TencentNaviCallback callback){
		naviCallback = callback;
		if(naviManager != null){
			naviManager.b(innerCallback);
		}
	}
	
	/**
	 * 设置地图控件
	 * @param map
	 */
	public void setMapView(MapView map){
		// Detaches the touch listener from the old map's first SurfaceView child.
		if(mapView != null){
			View glView = null;
			int len = mapView.getChildCount();
			for(int i = 0; i< len; i++){
				View view = mapView.getChildAt(i);
				if(view != null && view instanceof SurfaceView){
					glView = view;
					break;
				}
			}
			if(glView != null)
				glView.setOnTouchListener(null);
		}
		
		if(mapView != null && mapView.getMap() != null){
			mapView.getMap().setOnCompassClickedListener(null);
		}
		
		// The overlay is handed the new map before the field is overwritten.
		if(mapView != null && hasOverlay()){
			updateOverlayView(map);
			mapView = null;
		}
		
		mapView = map;
		// Only the first SurfaceView child gets the touch listener, and the compass listener is
		// set only when such a child exists; a null map just leaves everything detached.
		if(mapView != null){
			View glView = null;
			int len = mapView.getChildCount();
			for(int i = 0; i< len; i++){
				View view = mapView.getChildAt(i);
				if(view != null && view instanceof SurfaceView){
					glView = view;
					break;
				}
			}
			if(glView != null){
				glView.setOnTouchListener(mapToucher);
				mapView.getMap().setOnCompassClickedListener(onCompassClickedListener);
			}
		}
	}
	
	public void setVehicle(String vehicle){
		mVehicle = vehicle;
	}
	
	public void setTtsListener(TtsListener listener){
		naviManager.a(listener);
	}
	
	public void arriveDestination(){
		naviManager.m();
	}
	/**
	 * 开始计算路线
	 * @return
	 */
	public synchronized boolean calculateRoute(){
		// Returns false without searching unless the vehicle is "bus" or a destination has been
		// set.
		boolean boStartCal = false;
		if(mVehicle.equals("bus") || destinationPt != null){
			// Clearing the flag first lets a search run after stopCalcuteRouteTask.
			resetCancelTaskFlag();
			// This task is not stored in searchOffRouteTask, so stopOffRouteTask cannot cancel it
			// and it does not block OffRouteSearchRunnable; only boCancelTask stops it.
			RouteSearchTask task = new RouteSearchTask();
			task.setOffRoute(false);
			task.setWayPoints2(listPassWayPoints);
			task.execute();
			boStartCal = true;
		}
		return boStartCal;
	}
	
	public void simulateNavi(){
		
		// Pending off-route retries are stopped before the mode changes, as in startNavi and
		// stopNavi.
		stopOffRouteTask();
		
		if(naviManager != null){
			naviManager.f();
			if(naviOverlay != null)
				naviOverlay.e();
		}
	}
	
	public void stopSimulateNavi(){
		
		if(naviManager != null){
			naviManager.e();
		}
	}
	
	public void startNavi(){
		
		stopOffRouteTask();
		
		if(naviManager != null){
			naviManager.g();
			if(naviOverlay != null)
				naviOverlay.e();
		}
	}
	
	public void stopNavi(){
		
		stopOffRouteTask();
		
		if(naviManager != null){
			naviManager.h();
			if(naviOverlay != null)
				naviOverlay.f();
		}
	}
	
	/**
	 * 解析线路数据
	 * @param routeData
	 * @return
	 */
	public NaviRoute parseRouteData(byte[] routeData){
		NaviRoute route = null;
		if(naviManager != null){
			route = naviManager.a(routeData);
		}
		
		return route;
	}
	
	/**
	 * 设置更新拥堵信息设置
	 */
	public void startUpdateTraffic(){
		if(naviManager != null)
			naviManager.n();
	}
	
	/**
	 * 设置数据下载器
	 * @param mDownLoader
	 */
	public void setRouteDownloader(RouteDataDownloader mDownLoader){
		if(naviManager != null)
			naviManager.a(mDownLoader);
	}

	public void setDriverPhoneNumber(String phoneNumber){
		if(naviManager != null){
			naviManager.a(phoneNumber);
		}
	}


	public void setOrder(Order order) {
		naviManager.a(order);
	}

	/**
	 * Keeps its own reference for getCurrentRoute and getRemainPassPoint; search results may
	 * replace it later.
	 */
	public void setRoute(NaviRoute naviRoute, boolean shouldImmediateUpdateLine){
		this.routeCurrrent = naviRoute;
		naviManager.a(naviRoute, shouldImmediateUpdateLine);
	}
	
	public long getCurrentRouteId(){
		return naviManager.i();
	}

	public NaviRoute getCurrentRoute(){
				
		return this.routeCurrrent;
	}
	
	public long getNaviDestinationId(){
		return naviManager.l();
	}
	
	/**
	 * 偏航搜索
	 */
	public a_2 searchOffRoute(){
		a_2 offRoutePlans = naviManager.c();
		return offRoutePlans;
	}
	
	
	public a_2 searchDriveRoute(Context ctx, LatLng start, LatLng end,
			float startDirection, boolean avoidTrafficJam,
			boolean tollPriority, boolean highwayPriority,
			boolean avoidHighway, List<LatLng> wayPoints, int accuracy, float speed, String vehicle
			)throws Exception {
		a_2 searchResult = naviManager.a(ctx, start, end, startDirection, avoidTrafficJam, tollPriority, highwayPriority, avoidHighway, wayPoints, accuracy, speed, vehicle);
		return searchResult;
	}

	public boolean notifyResearchRouteFail(){
		return naviManager.r();
	}

	public void textToSpeech(com.tencent.map.ama.navigation.data.a text){
		naviManager.a(text);
	}
	
	public String getVersion(){
		return naviManager.j();
	}
	
	public long getRemainTime(){
		return naviManager.q();
	}
	
	//是否允许语音播报
	public void setKeDaXunFei(boolean boUse){
		naviManager.a(boUse);
	}
	
	public void setUpdateTrafficInterval(int timeInterval){
		naviManager.a(timeInterval);
	}
	
	public void stopUpdateTraffic(){
		naviManager.o();
	}
	
	public void reSendRouteTraffic(){
		naviManager.p();
	}
	
	//设置定位监听器
	public void setOnLocationChangedListener(TencentLocationChangedListener locListener){
		naviManager.a(locListener);
	}
	
	//设置路口放大图是否可用
	public void setCrossingEnlargePictureEnable(boolean boEnable){
		naviManager.b(boEnable);
		
	}
	
	//设置电子眼放大图是否可用
	public void setElectriEyesPictureEnable(boolean boEnable){
		naviManager.c(boEnable);
	}
	
	
	/**
	 * 设置状态更新
	 * @param provider
	 * @param status
	 * @param extras
	 */
	public void onStatusUpdate(String provider, int status, String extras){
		naviManager.a(provider, status, extras);
	}
	    
	/**
	 * 设置定位更新
	 * @param location
	 * @param state GPS/network
	 * @param navi_state 偏航
	 */
	public void onLocationChanged(GpsLocation location, int state, String navi_state){
		naviManager.a(location, state, navi_state);
		// Stored after forwarding; off-route tasks read it on their background thread as the
		// start.
		currentGpsPt = location;
	}
	
	/**
	 * Clearing routeCurrrent also makes getRemainPassPoint return null until a new route is set.
	 */
	public void clearRoute(){
		this.routeCurrrent = null;
		naviManager.b();
	}
	
	public void setBusUserPoints(List<LatLng> points){
		naviManager.a(points);
	}
	
	/**
	 * 更新到目的地的路线，返回的路线不一定要替换现有路线，更新拥堵信息后才替换
	 * @return
	 */
	public a_2 searchDynamicRoute(){
		return naviManager.d();
	}
	
	public void changeNavRoute(dc busRouteDate){
		naviManager.a(busRouteDate);
	}
		
	public boolean hasOverlay(){
		return naviOverlay != null;
	}
	
	public void createOverlay(){
		// Replaces any previous overlay; until this runs every overlay method is a no-op.
		naviOverlay = new d();
		naviOverlay.a(naviManager);
	}
	
	public void removeLineFromMap(){
		if(naviOverlay != null)
			naviOverlay.i();
	}
	
	/**
	 * 获取是否正北固定小车不转
	 * @return
	 */
	public boolean getCompassMode(){
		// Without an overlay the getters return defaults: false here, 0 for bar height and zoom
		// delta, null for car position and marker, and true from isNavigationLineNull.
		return naviOverlay != null ? naviOverlay.g() : false;
	}
	
	/**
	 * 设置正北固定，小车不转
	 * @param boNorthFixed
	 */
	public void setCompassMode(boolean boNorthFixed){
		if(naviOverlay != null)
			naviOverlay.d(boNorthFixed);
	}
	
	/**
	 * 设置一段时间后的辅助转屏模式
	 * @param boNorthFixed
	 */
	public void setAsistCompassMode(boolean boNorthFixed){
		if(naviOverlay != null)
			naviOverlay.e(boNorthFixed);
	}
	
	/**
	 * 更新线路图层所在的地图控件
	 * @param map
	 */
	public void updateOverlayView(MapView map){
		if(naviOverlay != null)
			naviOverlay.a(map);
	}
	
	/**
	 * 设置车位置更新动画时间
	 * @param duration
	 */
	public void setCarAnimateDuration(int duration){
		if(naviOverlay != null)
			naviOverlay.a(duration);
	}
	
	private OffRouteListener offRouteListener = new OffRouteListener() {
		
		@Override
		public void onOffRoute() {
			// Each accepted event starts a fresh chain: the count goes back to 0, any pending
			// retry is replaced, and the first attempt is posted with no delay.
			if(boOffRouteEnable){
				currentRetryCount = 0;
				if(runOffRouteSearchRoute != null)
					handlerUi.removeCallbacks(runOffRouteSearchRoute);
				runOffRouteSearchRoute = new OffRouteSearchRunnable(true);
				handlerUi.post(runOffRouteSearchRoute);
			}
			
		}
	};
		
	/**
	 * 判断导航线路是否为空
	 * @return
	 */
	public boolean isNavigationLineNull(){
		return naviOverlay == null ? true : naviOverlay.l();
	}
	
	/**
	 * 设置车的默认图标和终点图标
	 * @param useDefault
	 */
	public void setUseDefaultRes(boolean useDefault){
		if(naviOverlay != null)
			naviOverlay.i(useDefault);
	}
	
	/**
	 * 设置小车更新是否显示动画，连续定位场景下
	 * @param boAnimate
	 */
	public void setCarAnimateEnable(boolean boAnimate){
		if(naviOverlay != null)
			naviOverlay.a(boAnimate);
	}
	
	/**
	 * 设置是否在地图上显示导航方向标识
	 * @param boShow
	 */
	public void setShowNaviBar(boolean boShow){
		if(naviOverlay != null)
			naviOverlay.c(boShow);
	}
	
	/**
	 * 设置车标hdpi bitmap
	 * @param bitmap
	 */
	public void setCarMarkerBitmap(BitmapDescriptor bitmap){
		if(naviOverlay != null)
			naviOverlay.a(bitmap);
	}
	
	public void replaceCarMarkerBitmap(BitmapDescriptor bitmap){
		if(naviOverlay != null)
			naviOverlay.b(bitmap);
	}
	
	public void restoreCarMarkerBitmap(){
		if(naviOverlay != null)
			naviOverlay.b();
	}
	
	/**
	 * 将制定的线路图标添加到一个TecentMap对象中
	 * @param map
	 * @param needFoucsCarMarker
	 */
	public void addToMap(TencentMap map, boolean needFoucsCarMarker){
		if(naviOverlay != null)
			naviOverlay.a(map, needFoucsCarMarker);
	}
	
	public void setIsEraseLine(boolean boErase){
		if(naviOverlay != null)
			naviOverlay.k(boErase);
	}
	
	/**
	 * 设置车标显示是否显示,也可以针对线路
	 * @param visible
	 */
	public void setMarkerOvelayVisible(boolean visible){
		if(naviOverlay != null)
			naviOverlay.b(visible);
	}
	
	/**
	 * 设置最大最小导航高度
	 * @param maxHeight 最大高度
	 * @param miniHeight 最小高度
	 */
	public void setNaviBarHigh(int maxHeight, int miniHeight){
		if(naviOverlay != null)
			naviOverlay.a(maxHeight, miniHeight);
	}
	
	/**
	 * 设置是否是3D车标
	 * @param boSrc3D
	 */
	public void set3D(boolean boSrc3D){
		if(naviOverlay != null)
			naviOverlay.j(boSrc3D);
	}
	
	/**
	 * 路线距离屏幕四周的内边距
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setNavigationLineMargin(int left, int top, int right, int bottom){
		if(naviOverlay != null)
			naviOverlay.a(left, top, right, bottom);
	}
	
	/**
	 * 使全程路线全部显示
	 */
	public void zoomToNaviRoute(){
		if(naviOverlay != null)
			naviOverlay.j();
	}
	
	/**
	 * 使剩余路线全屏显示
	 */
	public void zoomToLeftRoute(List<LatLng> leftPoints){
		if(naviOverlay != null)
			naviOverlay.a(leftPoints);
	}
	
	/**
	 * 移动地图到小车位置
	 */
	public void moveToCarPosition(List<LatLng> leftPoints){
		if(naviOverlay != null)
			naviOverlay.b(leftPoints);
	}
	
	/**
	 * 清除线路图
	 */
	public void removeFromMap(){
		if(naviOverlay != null)
			naviOverlay.h();
	}
	
	/**
	 * 获取导航条高度
	 * @return
	 */
	public int getNaviBarHight(){
		return naviOverlay == null ? 0 : naviOverlay.a();
	}
	
	/**
	 * 设置导航线路宽度
	 * @param lineWidth
	 */
	public void setNavigationLineWidth(int lineWidth){
		// Widths of 0 or less are ignored.
		if(naviOverlay != null && lineWidth > 0){
			naviOverlay.c(lineWidth);
		}
	}
	
	/**
	 * 返回小车位置
	 * @return
	 */
	public LatLng getCarPosition(){
		return naviOverlay != null ? naviOverlay.c() : null;
	}
	
	/**
	 * 返回小车Marker
	 * @return
	 */
	public Marker getCarMarker(){
		return naviOverlay != null ? naviOverlay.d() : null;
	}
	
	/**
	 * 显示默认位置标示
	 * @param ptPostion
	 */
	public void showDefaultPosition(TencentMap map, LatLng ptPostion, float defaultRotion){
		if(naviOverlay != null)
			naviOverlay.a(map, ptPostion, defaultRotion);
	}
	
	/**
	 * 更新默认位置点
	 * @param ptPostion
	 */
	public void updateDefaultPosition(LatLng ptPostion, float defaultRotion){
		if(naviOverlay != null)
			naviOverlay.a(ptPostion, defaultRotion);
	}

	/**
	 * 判断车是否在屏幕外
	 * @param pt
	 * @return
	 */
	public boolean isOutScreen(LatLng pt){
		return naviOverlay == null ? false : naviOverlay.a(pt);
	}

	
	public float getDeltaZoomLevelCurTarget(List<LatLng> leftPoints){
		return naviOverlay == null ? 0 : naviOverlay.d(leftPoints);
	}
	
	/**
	 * 设置外部起点位置
	 * @param gpsLoc
	 */
	public void setStartPosition(GpsLocation gpsLoc){
		if(gpsLoc != null){
			// Fields are copied into an instance the controller owns, so later changes to the
			// caller's object do not move the start.
			if(startGpsPt == null)
				startGpsPt = new GpsLocation();
			
			startGpsPt.latitude = gpsLoc.latitude;
			startGpsPt.longitude = gpsLoc.longitude;
			startGpsPt.accuracy = gpsLoc.accuracy;
			startGpsPt.direction = gpsLoc.direction;
			startGpsPt.time = gpsLoc.time;
			startGpsPt.velocity = gpsLoc.velocity;
		}
	}

	
	/**
	 * 设置外部终点位置
	 * @param ptDest
	 */
	public void setDestinationPosition(LatLng ptDest){
		if(ptDest != null){
			// Stored as a new LatLng; a null destination is ignored and the previous one stays.
			destinationPt = new LatLng(ptDest.latitude, ptDest.longitude);	
			if(naviManager != null)
				naviManager.k();
		}
	}
	
	
	/**
	 * 设置偏航重试次数
	 * @param iRetryCount
	 */
	public void setRetryCount(int iRetryCount){
		defaultRetryConut = iRetryCount;
	}

	/**
	 * 设置计算线路结果是否自动选择
	 * @param boAutoChoose
	 */
	public void setAutoChooseNaviRoute(boolean boAutoChoose){
		boAutoChooseRoute = boAutoChoose;
	}
	
	/**
	 * 设置方案个数
	 * @param boMul
	 */
	public void setMultipleRoutes(boolean boMul){
		boMultpleRoutes = boMul;
	}

	/**
	 * 设置偏航搜索路线回调
	 * @param searchOffRouteCallback
	 */
	public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
		this.searchOffRouteCallback = searchOffRouteCallback;
	}

	/**
	 * 设置搜索路线回调
	 * @param searchRouteCallbck
	 */
	public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallbck) {
		this.searchRouteCallbck = searchRouteCallbck;
	}

	
	/**
	 * 设置自动选择路线回调
	 * @param autoChooseRouteCallback
	 */
	public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
		this.autoChooseRouteCallback = autoChooseRouteCallback;
	}


	/**
	 * 设置是否开启偏航重试
	 * @param boEnable
	 */
	public void setOffRouteEnable(boolean boEnable){
		boOffRouteEnable = boEnable;
	}
		
	public interface AutoChooseRouteCallback{
		
		public void onGetNaviRoute(boolean boOffRoute, NaviRoute route);

	}
	
	public void resetCancelTaskFlag(){
		boCancelTask = false;
	}
	
	public boolean isOffRouting(){
		return this.isOffRouting;
	}
	
	public void stopCalcuteRouteTask(){
		// Cancels the tracked task and any pending retry, then sets boCancelTask so that tasks
		// from calculateRoute stop too. Later off-route events then start tasks that return at
		// once until the flag is cleared.
		stopOffRouteTask();
		boCancelTask = true;
	}
	
	//停止偏航任务
	private void stopOffRouteTask(){
		// Cancelling only sets the task's flag and does not interrupt a running doInBackground;
		// onPostExecute reads the flag again, so no callbacks fire.
		synchronized(lockSearching){
			if(searchOffRouteTask != null){
				searchOffRouteTask.cancelSearch();
				searchOffRouteTask = null;
			}
			
			if(handlerUi != null){
				if(runOffRouteSearchRoute != null)
					handlerUi.removeCallbacks(runOffRouteSearchRoute);
			}
		}
	}
	
	/**
	 * Carries one search; offRoute picks the source of the start point, the search call, and which
	 * callbacks and retry branch run afterwards.
	 */
	class RouteSearchTask extends AsyncTask<Void, Void, ArrayList<NaviRoute>>{
		
		private boolean offRoute = true;
		
		private String errorMessage = "";
		
		/**
		 * Null unless setWayPoints2 is called; retries of planned searches never set it.
		 */
		private List<LatLng> wayPoints = null;
		private boolean cancelled = false;
		
		public void setWayPoints2(List<LatLng> wayPoints){
			this.wayPoints = wayPoints;
		}
		
		public synchronized void setOffRoute(boolean offRoute){
			this.offRoute = offRoute;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the search, so the begin callbacks are called from
			// there.
			if(offRoute){
				isOffRouting = true;
				if(searchOffRouteCallback != null)
					searchOffRouteCallback.onBeginToSearch();
			}else{
				if(searchRouteCallbck != null)
					searchRouteCallbck.onBeginToSearch();
			}
			super.onPreExecute();
		}
		
		private boolean shouldStop(){
			return boCancelTask || cancelled;
		}

		@Override
		protected ArrayList<NaviRoute> doInBackground(Void... params) {
						
			ArrayList<NaviRoute> allPlans = null;
			
			// A stopped task returns null, which onPostExecute then ignores.
			if(shouldStop())
				return null;
			
			LatLng start = null;
			int accuracy = 0;
			float startDirection = 0;
			float speed = 0;
			
			// Off-route searches start from the latest reported location, planned ones from
			// setStartPosition; without either, start stays null and accuracy, direction and speed
			// stay 0.
			if(offRoute){
				if(currentGpsPt != null){
					start = new LatLng(currentGpsPt.latitude, currentGpsPt.longitude);
					// The cast truncates toward zero, so an accuracy of 12.9 becomes 12.
					accuracy = (int)currentGpsPt.accuracy;
					startDirection = currentGpsPt.direction;
					speed = currentGpsPt.velocity;
				}
			}else{
				if(startGpsPt != null){
					start = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
					accuracy = (int)startGpsPt.accuracy;
					startDirection = startGpsPt.direction;
					speed = startGpsPt.velocity;
				}
				
			}
			
			if(offRoute){
				if(naviManager != null){
					// Any exception, a null search result included, leaves allPlans null, so the
					// failure and retry path follows with errorMessage holding the exception's
					// message.
					try{
						a_2 searchResult = searchOffRoute();
						allPlans = searchResult.a;
						errorMessage = searchResult.b;
					}catch(Exception ex){
						errorMessage = ex.getMessage();
						ex.printStackTrace();
					}
				}
			}else{//主动算路
				// A planned search runs only for a bus or when a start position was set; otherwise
				// null is returned and treated as a failure.
				if(params != null && (mVehicle.equals("bus") || startGpsPt != null)){
					
					boolean boMultRoutes = boMultpleRoutes;
					if(offRoute){
						boMultRoutes = false;
					}
					
					try{
						a_2 searchResult = searchDriveRoute(mContex, 
								start, destinationPt,
								startDirection, 
								boAvoidHighway, 
								boAvoidToll, 
								boShortTimeOrShortDist, 
								boMultRoutes, 
								wayPoints, 
								accuracy,
								speed,
								mVehicle
								);
						allPlans = searchResult.a;
						errorMessage = searchResult.b;
					}catch(Exception ex){
						errorMessage = ex.getMessage();
						ex.printStackTrace();
					}
				}
			}
			
			return allPlans;
		}

		public void cancelSearch() {
			cancelled = true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(ArrayList<NaviRoute> result) {
			super.onPostExecute(result);
			
			// A stopped task clears its shared state and returns before any callback or retry.
			if(shouldStop()){
				isOffRouting = false;
				synchronized(lockSearching){
					searchOffRouteTask = null;
				}
				
				return;
			}
			
			//自动选择路线
			if(boAutoChooseRoute || offRoute){
				// The first plan becomes the current route; an empty or null result leaves
				// routeCurrrent unchanged.
				if(result != null && result.size() != 0){
					routeCurrrent = result.get(0);
					if(autoChooseRouteCallback != null)
						try{
						autoChooseRouteCallback.onGetNaviRoute(offRoute, result.get(0));
						}catch(Exception ex){
						}
				}
			}
			
			
			// Clearing the reference before a retry is posted is what lets the next
			// OffRouteSearchRunnable start a task.
			synchronized(lockSearching){
				searchOffRouteTask = null;
			}
			
			if(!offRoute){
				
				if(searchRouteCallbck != null){
					searchRouteCallbck.onFinishToSearch(result, errorMessage);
				}
				
				// Any non-null result, even an empty list, counts as success and ends the chain.
				if(result != null)
					currentRetryCount = 0;
				else{
					boolean boRetry = false;
					// With the default limit of 27, a failure at count 27 retries and a failure at
					// 28 stops.
					if(currentRetryCount <= defaultRetryConut)
						boRetry = true;
					
					// Service error codes from 20000 to 29999 stop the retries and are cleared;
					// other nonzero codes still retry, and getRetryGapTime gives them the random
					// long gap.
					if(mServiceErrorCode >= 20000 && mServiceErrorCode < 30000){
						boRetry = false;
						mServiceErrorCode = 0;
					}
					
					if(boRetry){//重试
						
						if(shouldStop()){
							notifyResearchRouteFail();
							return;
						}
						
						if(runOffRouteSearchRoute != null)
							handlerUi.removeCallbacks(runOffRouteSearchRoute);
						// The retry is again a planned search, but without wayPoints, since the
						// runnable sets them only for off-route tasks.
						runOffRouteSearchRoute = new OffRouteSearchRunnable(false);
						handlerUi.postDelayed(runOffRouteSearchRoute, getRetryGapTime(currentRetryCount));
					}else{
						if(searchRouteCallbck != null){
							searchRouteCallbck.onFinishToSearch(null, errorMessage);
						}
						
					}
				}
			}else{
				
				isOffRouting = false;
				
				if(searchOffRouteCallback != null){
					searchOffRouteCallback.onFinishToSearch(result, errorMessage);
					if(result != null && result.size() == 0){
						searchOffRouteCallback.onNavigationFence();
					}
				}
				
				// An empty off-route result, reported above as a fence, also makes naviManager.u()
				// run before a fixed voice prompt is spoken through textToSpeech.
				if(result != null && result.size() == 0){
					//播报请驶入规划路线
					naviManager.u();
					com.tencent.map.ama.navigation.data.a voiceText = new com.tencent.map.ama.navigation.data.a();
					voiceText.a = ("请驶入规划路线");
					textToSpeech(voiceText);
				}
				
				if(result != null)
					currentRetryCount = 0;
				else{
					boolean boRetry = false;
					if(currentRetryCount <= defaultRetryConut)
						boRetry = true;
					
					if(mServiceErrorCode >= 20000 && mServiceErrorCode < 30000){
						boRetry = false;
						mServiceErrorCode = 0;
					}
					
					if(boRetry){//重试
						
						if(shouldStop()){
							notifyResearchRouteFail();
							return;
						}
												
						if(runOffRouteSearchRoute != null)
							handlerUi.removeCallbacks(runOffRouteSearchRoute);
						runOffRouteSearchRoute = new OffRouteSearchRunnable(true);
						handlerUi.postDelayed(runOffRouteSearchRoute, getRetryGapTime(currentRetryCount));
					}else{
						//终止任务
						if(searchOffRouteCallback != null){
							searchOffRouteCallback.onOffRouteRetryFail();
						}
						// Giving up calls both onOffRouteRetryFail and notifyResearchRouteFail; a
						// planned search that runs out of retries calls neither.
						notifyResearchRouteFail();
					}
				}
			}
		}
	}
	
	/**
	 * Posted on handlerUi to begin one attempt. It starts nothing while searchOffRouteTask is
	 * still set, so overlapping events cannot run two tracked searches at once.
	 */
	private class OffRouteSearchRunnable implements Runnable{
		
		private boolean offRoute = false;
		
		public OffRouteSearchRunnable(boolean offRoute){
			this.offRoute = offRoute;
		}

		@Override
		public void run() {
			synchronized(lockSearching){
				if(searchOffRouteTask == null){
					// The count rises before each tracked attempt, so the first attempt after an
					// off-route event runs at count 1.
					currentRetryCount++;
					searchOffRouteTask = new RouteSearchTask();
					if(offRoute){//偏航
						//偏航搜索需要过滤已经过的点
						if(listPassWayPoints != null){
							List<LatLng> wayPoints = getRemainPassPoint();
							// A null or empty remainder leaves the task without waypoints rather
							// than passing an empty list.
							if(wayPoints != null && wayPoints.size() > 0){
								searchOffRouteTask.setWayPoints2(wayPoints);
							}
						}
						searchOffRouteTask.setOffRoute(true);
					}else{
						searchOffRouteTask.setOffRoute(false);
					}
					searchOffRouteTask.execute();
				}
			}
		}
	}
	
	//获取途经路线中没有经过的点
	private List<LatLng> getRemainPassPoint(){
		List<LatLng> leftWayPoints = null;
		// Needs the pass points, a valid attach index and a current route, otherwise returns null.
		if(listPassWayPoints != null && iCurrentNaviPtIndex >= 0 && routeCurrrent != null){
			//获取路径中的途经点
			List<WayPoint> pathWayPoints = routeCurrrent.getWayPoints();
			if(pathWayPoints != null){
				int size = pathWayPoints.size();
				if(size > 0){
					leftWayPoints = new ArrayList<LatLng>();
					for(int i = 0; i < size; i++){
						WayPoint wayPoint = pathWayPoints.get(i);
						if(wayPoint != null){
							// Keeps route waypoints at or after the current point index. Example:
							// waypoint indexes 10, 40 and 80 with index 35 keep the last two, and
							// an index of exactly 40 would also keep 40.
							if(wayPoint.index >= iCurrentNaviPtIndex){
								leftWayPoints.add(new LatLng(wayPoint.point.latitude, wayPoint.point.longitude));
							}
						}
					}
				}
			}
		}
		
		return leftWayPoints;
		
	}
	
	/**
	 * Set from outside through setServiceErrorCode; the retry checks in onPostExecute and
	 * getRetryGapTime read it and reset it to 0.
	 */
	private int mServiceErrorCode = 0;
	
	public void setServiceErrorCode(int serviceErrorCode){
		mServiceErrorCode = serviceErrorCode;
	}
	
	/**
	 * Called with the count of the attempt that just failed. Example: count 1 gives 5000 ms, count
	 * 2 gives 10000, count 12 gives 30000, and 27 or more gives 300000.
	 */
	private int getRetryGapTime(int retryCount){
		int milliSeconds = 5000;
		
		if(mServiceErrorCode != 0){//后台问题，重置serviceErrorCode，并在45-120s随机重试策略
			mServiceErrorCode = 0;
			// Math.random is in [0,1), so the gap lies from 45000 to just under 120000 ms; the
			// code is cleared, so only this one gap is affected.
			milliSeconds = (int) (45000 + 75000 * Math.random());
		}else{
			if(retryCount < 2)//第1次和第2次算路为5s间隔
				milliSeconds = 5000;
			else if(retryCount < 7)//3 - 7次10s
				milliSeconds = 10000;
			else if(retryCount < 12)//8 - 12次15s
				milliSeconds = 15000;
			else if(retryCount < 17)//13 - 17次30s
				milliSeconds = 30000;
			else if(retryCount < 22)//18 - 22次60s
				milliSeconds = 60000;
			else if(retryCount < 27)//23 - 27次120s
				milliSeconds = 120000;
			else//5min
				milliSeconds = 300000;
		}
		
		return milliSeconds;
	}
	
	
	/**
	 * 动态更新路线回调
	 */
	private DynamicChangedCallback mDynamicCallback;
	/**
	 * Stores the app callback and gives naviManager the adapter that forwards each changed route
	 * to it.
	 */
	public void startNavDynamicUpdate(DynamicChangedCallback dynamicChangeBack){
		this.mDynamicCallback = dynamicChangeBack;
		naviManager.a(mDynamicRouteChangedCallback);

	}
	
	/**
	 * 停止动态更新
	 */
	public void stopNavDynamicUpdate(){
		
		// The same naviManager.u() call is made when an off-route search returns an empty list.
		naviManager.u();
	}
	
	
	private c.b mDynamicRouteChangedCallback = new c.b() {
		
		@Override
		public void a(NaviRoute naviRoute) {
			if(mDynamicCallback != null)
				mDynamicCallback.onDynamicRouteChanged(naviRoute);
		}
	};
}
