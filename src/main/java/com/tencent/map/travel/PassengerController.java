/*
 * Wraps two collaborators behind one passenger-side API. naviManager, built in the constructor,
 * takes route, order, traffic, location and speech calls. naviOverlay exists only after
 * createOverlay and takes drawing, camera and car-marker calls, each guarded to do nothing or
 * return a default without it. setMapView hooks touch and compass-click listeners onto the map;
 * either one switches assist compass mode off and, through one shared Handler, schedules
 * runSetNaviMode to restore it five seconds after the last trigger. innerCallback reacts to a
 * single event by resetting the screen-center proportion, clearing boIsNavigation and removing the
 * route line.
 */
package com.tencent.map.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.ama.navigation.data.a;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.a_2;
import com.tencent.tencentmap.navisdk.navigation.b;
import com.tencent.tencentmap.navisdk.navigation.e;
import com.tencent.tencentmap.navisdk.navigation.f;

import java.util.ArrayList;
import java.util.List;

public class PassengerController {

  /**
   * Assigned once in the constructor and never reassigned here, yet several forwarders still check
   * it for null.
   */
  private e naviManager = null;
  /**
   * Stays null until createOverlay; until then overlay forwarders are no-ops and getters return
   * false, 0, null or, for isNavigationLineNull, true.
   */
  private f naviOverlay = null;
  private MapView mapView = null;
  /**
   * Counts ACTION_MOVE events since the last ACTION_DOWN, so small jitters at the start of a touch
   * do not count as a drag.
   */
  private int iActionMoveCount = 0;
  /**
   * Holds the compass mode read just before it is switched off, so runSetNaviMode turns it back on
   * only if it was on.
   */
  private boolean boCurrentCompassMode = false;
  /**
   * The no-argument Handler binds to the looper of the thread that constructs the controller, so
   * runSetNaviMode runs on that thread.
   */
  private Handler handlerUi = new Handler();
  /**
   * Milliseconds, as postDelayed expects, so the restore waits five seconds.
   */
  private int defaultTouchMapTime = 5000;
  /**
   * Used for both axes, putting the screen-center proportion back at the middle of the view.
   */
  final float fDefaultRate = 0.5f;
  /**
   * Set true by startNavi and simulateNavi, cleared by stopNavi and by the callback below;
   * stopSimulateNavi leaves it unchanged.
   */
  private boolean boIsNavigation = false;

  /**
   * Registered with naviManager in the constructor; only a() does any work, every other callback
   * is empty.
   */
  private b innerCallback = new b(){
    // Called when the destination is reached
    @Override
    public void a() {

      // The reset is skipped when curNaviMapMODE is 2, and when setMapView has not supplied a map
      // yet.
      if(mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2){
        mapView.getMap().setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
      }

      boIsNavigation = false;
      arriveDestination();
      removeLineFromMap();
    }
    @Override
    public void a(boolean value) {
    }
    @Override
    public void b(boolean value) {
    }
    @Override
    public void b() {
    }
    @Override
    public void c() {
    }
    @Override
    public void d() {
    }
    @Override
    public void e() {
    }
    @Override
    public void c(boolean value) {
    }
    @Override
    public void f() {
    }
    @Override
    public void a(String type, ArrayList<ElectronicEye> eyes) {
    }
    @Override
    public void a(String name, Drawable drawable) {
    }
    @Override
    public void b(String name, Drawable drawable) {
    }
    @Override
    public void a(String laneString, LaneInfo laneInfo) {
    }
    @Override
    public void g() {
    }
    @Override
    public void h() {
    }
    @Override
    public void a(String id, AttachedPoint attachedPoint, EventPoint eventPoint) {
    }
    @Override
    public void a(String key, String value) {
    }
    @Override
    public void a(String key, int value) {
    }
    @Override
    public void b(String key, int value) {
    }
    @Override
    public void c(String key, int value) {
    }
    // Returns 0 without reading the message.
    @Override
    public int a(a mes) {
      return 0;
    }
    @Override
    public void i() {
    }
    @Override
    public void a(ArrayList<Integer> indexes, ArrayList<LatLng> points) {
    }
    @Override
    public void a(ServicePoint servicePoint) {
    }
    @Override
    public void j() {
    }
    @Override
    public void a(String message) {
    }
  };

  /**
   * The callback is registered right after construction, so it is in place before any navigation
   * call.
   */
  public PassengerController(Context context){
    naviManager = new e(context);
    naviManager.b(innerCallback);
  }

  /**
   * Moves the touch and compass listeners from the previous map to the new one; passing null only
   * detaches them from the old map.
   */
  public void setMapView(MapView mapview){
    // Detach listeners from the previous map's SurfaceView
    if(this.mapView != null){
      // Finds the first direct child that is a SurfaceView; v is reset to null for every other
      // child, so after the loop it holds that view or null.
      int count = this.mapView.getChildCount();
      View v = null;
      for(int i = 0; i < count; i++){
        v = this.mapView.getChildAt(i);
        if(v != null){
          if (v instanceof SurfaceView) {
            break;
          }
          v = null;
        }
      }

      if (v != null) {
        v.setOnTouchListener(null);
      }

    }

    // The compass listener is cleared from the old map so its clicks no longer reach this
    // controller.
    if(this.mapView != null && this.mapView.getMap() != null){
      this.mapView.getMap().setOnCompassClickedListener(null);
    }

    // When an overlay exists, it is handed the new view before the field is replaced.
    if(this.mapView != null && hasOverlay()){
      updateOverlayView(mapview);
      this.mapView = null;
    }

    // Must come after the detach steps above, which still read the old view from this field.
    this.mapView = mapview;

    // Attach listeners to the new map's SurfaceView
    if(this.mapView != null){
      int count = this.mapView.getChildCount();
      View v = null;
      for(int i = 0; i < count; i++){
        v = this.mapView.getChildAt(i);
        if(v != null){
          if (v instanceof SurfaceView) {
            break;
          }
          v = null;
        }
      }

      // Both listeners are attached only when a SurfaceView child was found, so a map without one
      // gets neither.
      if (v != null) {
        v.setOnTouchListener(mapToucher);
        this.mapView.getMap().setOnCompassClickedListener(onCompassClickedListener);
      }
    }
    
  }

  public void setPassengerToken(String token) {
	  naviManager.a(token);
	}

  public void setTtsListener(TtsListener ttsListener) {
  	naviManager.a(ttsListener);
  }

  /**
   * Also reached from innerCallback's a() when that callback fires.
   */
  public void arriveDestination() {
  	naviManager.k();
  }

  // Leaves compass mode while the user drags the map, and restores it after a delay
  private View.OnTouchListener mapToucher = new View.OnTouchListener() {
    // DOWN resets the count; moves raise it to 1, 2, 3, and at 3 (greater than 2) compass mode is
    // dropped, with every later move repeating this. Returning false leaves the event for the map
    // to handle as usual.
    public boolean onTouch(View v, MotionEvent event) {
      if(event.getAction() == MotionEvent.ACTION_DOWN){
        iActionMoveCount = 0;
      }else if(event.getAction() == MotionEvent.ACTION_MOVE){
        ++iActionMoveCount;
      }

      if(iActionMoveCount > 2 && hasOverlay()){
        boCurrentCompassMode = getCompassMode();
        setAsistCompassMode(false);

        // Removing first keeps only one restore pending, so each trigger pushes the restore to
        // five seconds after the latest move.
        handlerUi.removeCallbacks(runSetNaviMode);
        handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
      }
      return false;
    }

  };


  private Runnable runSetNaviMode = new Runnable() {
    @Override
    public void run() {
      // The overlay is checked again because it may be gone by the time the delayed run fires.
      if(hasOverlay() && boCurrentCompassMode){
        setAsistCompassMode(true);
      }
    }
  };

  public void changeNaviDestinationId(){
      if (naviManager != null) {
          naviManager.i();
      }
  }

  /**
   * Same save, disable and delayed-restore sequence as a drag, but triggered by a single click.
   */
  private TencentMap.OnCompassClickedListener onCompassClickedListener = new TencentMap.OnCompassClickedListener() {
    @Override
    public void onCompassClicked() {
      if(hasOverlay()){
        boCurrentCompassMode = getCompassMode();
        setAsistCompassMode(false);

        handlerUi.removeCallbacks(runSetNaviMode);
        handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
      }
    }
  };


  /**
   * boIsNavigation becomes true even when naviManager is null and nothing was started.
   */
  public  void simulateNavi() {
    if (naviManager != null) {
      naviManager.d();

      if(naviOverlay != null){
        naviOverlay.e();
      }
    }
    boIsNavigation = true;
  }

  /**
   * Unlike stopNavi, it leaves naviOverlay and boIsNavigation as they are.
   */
  public  void stopSimulateNavi() {
    if(naviManager != null){
      naviManager.c();
    }
  }

  /**
   * Calls the same overlay method as simulateNavi, so the overlay does the same thing in both
   * modes.
   */
  public  void startNavi() {
    if (naviManager != null) {
      naviManager.e();
      if(naviOverlay != null){
        naviOverlay.e();
      }
    }
    boIsNavigation = true;
  }

  /**
   * Stops the overlay only after naviManager has been stopped, and only when both exist.
   */
  public  void stopNavi() {
    if(naviManager != null){
      naviManager.f();
      if(naviOverlay != null){
        naviOverlay.f();
      }
    }
    boIsNavigation = false;
  }

  /**
   * Returns null instead of a parsed route when naviManager is null.
   */
  public  NaviRoute parseRouteData(PassengerRoute passengerRoute) {
    if (naviManager == null)
      return null;
    return naviManager.a(passengerRoute);
  }

  public void startUpdateTraffic() {
    if(naviManager != null){
      naviManager.l();
    }
  }

  public void setRouteDownloader(RouteDataDownloader mDownloader){
    if(naviManager != null){
      naviManager.a(mDownloader);
    }
  }


  public void setTrafficDownloader(
      PassengerTrafficDownloader mPassengerTrafficDownloader) {
	  naviManager.a(mPassengerTrafficDownloader);
  }

  public void setDriverPhoneNumber(final String DriverPhoneNumber) {
	  if (naviManager != null) {
		  naviManager.b(DriverPhoneNumber);
	  }
  }
  
  public void setOrder(Order order) {
	  naviManager.a(order);
  }
  
  public void setRoute(NaviRoute naviRoute, boolean isCarderRoute) {
	  naviManager.a(naviRoute, isCarderRoute);
  }

  public long getCurrentRouteId() {
    return naviManager.g();
  }

  public long getNaviDestinationId() {
    return naviManager.j();
  }

  public a_2 searchOffRoute() {
    return naviManager.b();
  }
  
  /**
   * Any Exception thrown by naviManager propagates to the caller unchanged.
   */
  public a_2 searchDriveRoute(Context context, LatLng start, LatLng dest, float lowSpeed, boolean avoidHighway, boolean avoidCost, boolean avoidCongestion, boolean avoidElevated, List<LatLng> viaLatLngs, int routeMask, float carSpeed, String carPlate) throws Exception {
    return naviManager.a(context, start, dest, lowSpeed, avoidHighway, avoidCost, avoidCongestion, avoidElevated, viaLatLngs, routeMask, carSpeed, carPlate);
  }

  public boolean notifyResearchRouteFail() {
    return naviManager.p();
  }

  public void textToSpeech(a mes){
    naviManager.a(mes);
  }

  public String getVersion(){
    return naviManager.h();
  }

  public long getRemainTime() {
    return naviManager.o();
  }



  public void setKeDaXunFei(boolean b) {
    naviManager.a(b);
  }


  public void setUpdateTrafficInterval(int sec) {
    naviManager.a(sec);
  }

  public void stopUpdateTraffic() {
    naviManager.m();
  }

  public void reSendRouteTraffic() {
    naviManager.n();
  }

  public void setOnLocationChangedListener(TencentLocationChangedListener dr){
    naviManager.a(dr);
  }

  public void setCrossingEnlargePictureEnable(boolean enable){
    naviManager.b(enable);
  }

  public void setElectriEyesPictureEnable(boolean enable){
    naviManager.c(enable);
  }

  public void onStatusUpdate(String provider, int status, String extras) {
    naviManager.a(provider, status, extras);
  }

  public void onLocationChanged(GpsLocation gpslocation, int i, String s) {
	  naviManager.a(gpslocation, i, s);
  }

  public void clearRoute() {
    naviManager.a();
  }

  public void setBusUserPoints(List<LatLng> busUserPoints){
    naviManager.a(busUserPoints);
  }

  /**
   * Gates the touch and compass handlers, so without an overlay dragging or clicking the compass
   * changes nothing.
   */
  public boolean hasOverlay(){
    return naviOverlay != null;
  }

  /**
   * Each call builds a fresh overlay bound to naviManager and drops the reference to any earlier
   * one.
   */
  public void createOverlay(){
    naviOverlay = new f();
    naviOverlay.a(naviManager);
  }

  public void removeLineFromMap() {
    if(naviOverlay != null){
      naviOverlay.i();
    }
  }

  public boolean getCompassMode(){
    return (naviOverlay == null)?false:naviOverlay.g();
  }

  public void setCompassMode(boolean bCompassMode){
    if(naviOverlay != null){
      naviOverlay.d(bCompassMode);
    }
  }

  /**
   * Separate from setCompassMode; this is the variant the touch and compass handlers switch off
   * and restore.
   */
  public void setAsistCompassMode(boolean bCompassMode){
    if(naviOverlay != null){
      naviOverlay.e(bCompassMode);
    }
  }

  public void updateOverlayView(MapView view){
    if(naviOverlay != null){
      naviOverlay.a(view);
    }
  }

  public void setCarAnimateDuration(int time){
    if(naviOverlay != null){
      naviOverlay.a(time);
    }
  }

  public boolean isNavigationLineNull(){
    return (naviOverlay == null)?true:naviOverlay.l();
  }

  public void setUseDefaultRes(boolean b){
    if(naviOverlay != null){
      naviOverlay.g(b);
    }
  }
  public void setCarAnimateEnable(boolean b){
    if(naviOverlay != null){
      naviOverlay.a(b);
    }
  }
  public void setShowNaviBar(boolean show){
    if(naviOverlay != null){
      naviOverlay.c(show);
    }
  }
  public void setCarMarkerBitmap(BitmapDescriptor iconDescriptor) {
    if(naviOverlay != null){
      naviOverlay.a(iconDescriptor);
    }
  }

  public void replaceCarMarkerBitmap(BitmapDescriptor iconDescriptor){
    if (naviOverlay != null){
      naviOverlay.b(iconDescriptor);
    }
  }

  public void restoreCarMarkerBitmap(){
    if (naviOverlay != null){
      naviOverlay.b();
    }
  }

  public void addToMap(TencentMap map, boolean boVisibility){
    if(naviOverlay != null){
      naviOverlay.a(map, boVisibility);
    }
  }

  public void setIsEraseLine(boolean isEraseLine){
    if(naviOverlay != null){
      naviOverlay.i(isEraseLine);
    }
  }

  public void setMarkerOvelayVisible(boolean visible){
    if(naviOverlay != null){
      naviOverlay.b(visible);
    }
  }

  public void setNaviBarHigh(int iHight, int iHightWidth){
    if(naviOverlay != null){
      naviOverlay.a(iHight, iHightWidth);
    }
  }

  public void set3D(boolean b){
    if(naviOverlay != null){
      naviOverlay.h(b);
    }
  }

  public void setNavigationLineMargin(int iLeft, int iTop, int iRight, int iBottom){
    if(naviOverlay != null){
      naviOverlay.a(iLeft, iTop, iRight, iBottom);
    }
  }

  public void zoomToNaviRoute(){
    if(naviOverlay != null){
      naviOverlay.j();
    }
  }

  /**
   * Passes null for the element list, the same as the two-list overload with no map elements.
   */
  public void zoomToLeftRoute(List<LatLng> list){
    if(naviOverlay != null){
      naviOverlay.a(list, null);
    }
  }

	public void zoomToLeftRoute(List<LatLng> destPointList, List<IMapElement> mapElementList){
		if(naviOverlay != null){
			naviOverlay.a(destPointList, mapElementList);
		}
	}

  public void moveToCarPosition(List<LatLng> list){
    if(naviOverlay != null){
      naviOverlay.a(list);
    }
  }

  public void removeFromMap(){
    if(naviOverlay != null){
      naviOverlay.h();
    }
  }

  public int getNaviBarHight(){
    return (naviOverlay != null)?naviOverlay.a():0;
  }

  public void setNavigationLineWidth(int width){
    // Widths of zero or below are ignored and the current width stays.
    if(naviOverlay != null && width > 0){
      naviOverlay.c(width);
    }
  }

  public LatLng getCarPosition(){
    if(naviOverlay == null)return null;

    return naviOverlay.c();
  }

  public Marker getCarMarker(){
    if(naviOverlay == null)return null;

    return naviOverlay.d();
  }

  public void showDefaultPosition(TencentMap map, LatLng bds, float fRate){
    if(naviOverlay != null){
      naviOverlay.a(map, bds, fRate);
    }
  }

  public void updateDefaultPosition(LatLng bds, float fRate){
    if(naviOverlay != null){
      naviOverlay.a(bds, fRate);
    }
  }

  public boolean isOutScreen(LatLng bds){
    return (naviOverlay == null)?false:naviOverlay.a(bds);
  }

  public boolean isBubbleOutScreen(){
    return (naviOverlay == null)?false:naviOverlay.m();
  }

  /**
   * Returns 0f without an overlay; passes null for the map-element list.
   */
  public float getDeltaZoomLevelCurTarget(List<LatLng> list) {
    return (naviOverlay == null)?0f:naviOverlay.b(list, null);
  }

	public float getDeltaZoomLevelCurTarget(List<LatLng> destPointList, List<IMapElement> mapElementList) {
		return (naviOverlay == null)?0f:naviOverlay.b(destPointList, mapElementList);
	}

  public boolean isNavigation() {
    return boIsNavigation;
  }

}
