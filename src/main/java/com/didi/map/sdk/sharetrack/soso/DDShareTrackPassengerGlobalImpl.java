/*
 * Adapts the common share-track passenger interface onto a PassengerSctxController that is built
 * from the map's native MapView. Nearly every method checks for a controller and then forwards to
 * it, using MapDataConverter to translate between common-map model types and outer-map types in
 * both directions. Listener setters wrap the caller's callback so that controller events arrive in
 * common types. The car marker is wrapped lazily into a common MapMarker, added to mMap under a
 * fixed tag and cached per native marker. destroy releases the controller first, then removes the
 * wrapper and drops the cache.
 */
package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.MarkerAdapter;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.data.PassPointInfo;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.CarMarker;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.sharetrack.base.ShareTrackPassengerBase;
import com.didi.map.sdk.sharetrack.callback.NaviMessageListener;
import com.didi.map.sdk.sharetrack.callback.RouteChangeCallbackSource;
import com.didi.map.sdk.sharetrack.callback.RouteListCallbackSource;
import com.didi.map.sdk.sharetrack.entity.RouteOdPoint;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.NavigationConfig;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.PassengerSctxController;
import com.didi.map.sdk.sharetrack.soso.inner.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DDShareTrackPassengerGlobalImpl extends ShareTrackPassengerBase {

  /**
   * Created in the constructor; every forwarding method guards on it and falls back to a default
   * value when it is absent.
   */
  private PassengerSctxController mPassenger;
  private Map mMap;
  private MapView mMapView;
  /**
   * Holds the wrapper returned by the latest getCarMarker call, so destroy removes the most
   * recently returned marker from mMap.
   */
  private MapMarker marker;
  /**
   * Maps each native car marker to its common wrapper. It is created on first use in getCarMarker,
   * and destroy clears it and sets it back to null.
   */
  private HashMap<CarMarker, MapMarker> mMarkerMap;

  /**
   * The map's view must be a MapView, or the cast throws ClassCastException. The controller works
   * on that view, while mMap is kept for adding and removing the wrapped car marker.
   */
  public DDShareTrackPassengerGlobalImpl(Context context, Map googleMap, String key) {
    this.mMap = googleMap;
    mMapView = (MapView) googleMap.getView();
    mPassenger = new PassengerSctxController(context, mMapView, key);
  }

  @Override
  public void setRoutePassPointInfoCallback(final RouteListCallbackSource callback) {
    if (mPassenger != null) {
      mPassenger.setRoutePointsCallback(new PassengerSctxController.RoutePointsCallback() {
        @Override
        public void onRoutePointsChanged(List<RouteOdPoint> list) {
          List<PassPointInfo> resultList = new ArrayList<PassPointInfo>();
          if (!CollectionUtils.isEmpty(list)) {
            for (RouteOdPoint point: list) {
              if (point == null) {
                continue;
              }
              PassPointInfo info = new PassPointInfo();
              info.setPosition(point.getPosition());
              info.setPointId(point.getPointId());
              info.setOrderId(point.getOrderId());
              info.setPointType(point.getPointType());
              info.setPassStatus(point.getPassStatus());
              resultList.add(info);
            }
          }
          if (callback != null) {
            callback.onPassPointsChanged(resultList);
          }
        }
      });
    }
  }

  @Override
  public void setEraseHistoryTrack(boolean ifErase) {
    super.setEraseHistoryTrack(ifErase);
    NavigationConfig.zoomToRouteEnabled = ifErase;
  }

  @Override
  public void setNavigationLineMargin(int left, int top, int right, int bottom) {
    if (mPassenger != null) {
      mPassenger.setNavigationLineMargin(left, top, right, bottom);
    }
  }

  @Override
  public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
    if (mPassenger != null) {
      mPassenger.setCarMarkerBitmap(MapDataConverter.convert(bitmapDescriptor));
    }
  }

  @Override
  public void setCarAnimateDuration(int time) {
    if (mPassenger != null) {
      mPassenger.setCarAnimateDuration(time);
    }
  }

  @Override
  public void setRouteChangeCallback(final RouteChangeCallbackSource callback) {
    if (mPassenger != null) {
      mPassenger.setRouteChangeCallback(new PassengerSctxController.RouteChangeCallback() {
        @Override
        public void onRouteChanged(LatLng orig, LatLng des, LatLng cur) {
          if (callback != null){
            callback.onRouteChanged(MapDataConverter.convert(orig), MapDataConverter.convert(des), MapDataConverter.convert(cur),null);
          }
        }
      });
    }
  }

  @Override
  public void setOrderProperty(String orderId, int orderStatus, int busiId, com.didi.common.map.model.LatLng origin,
      com.didi.common.map.model.LatLng des, com.didi.common.map.model.LatLng currentPos, String phone, long t) {
    if (mPassenger != null) {
      mPassenger.setOrderProperty(orderId, orderStatus, busiId, MapDataConverter.convert(origin), MapDataConverter
          .convert(des), MapDataConverter.convert(currentPos), phone, t);
    }
  }

  @Override
  public void setOrderProperty(String orderId, int orderStatus, int busiId, com.didi.common.map.model.LatLng origin,
      com.didi.common.map.model.LatLng des, com.didi.common.map.model.LatLng currentPos, String phone, long t,
      String appVersion, String countryId) {
    if (mPassenger != null) {
      mPassenger.setOrderPropertyEx4(orderId, orderStatus, busiId, MapDataConverter.convert(origin), MapDataConverter
          .convert(des), MapDataConverter.convert(currentPos), phone, t, appVersion, countryId);
    }
  }

  @Override
  public void show() {
    if (mPassenger != null) {
      mPassenger.show();
    }
  }

  @Override
  public void hide() {
    if (mPassenger != null) {
      mPassenger.hide();
    }
  }

  @Override
  public boolean isShown() {
    if (mPassenger != null) {
      return mPassenger.isShown();
    }
    return false;
  }

  @Override
  public void setGlobal(boolean global) {
    if (mPassenger != null) {
      mPassenger.setGoogleMap(global);
    }
  }

  @Override
  public void setProductId(String productId) {
    if (mPassenger != null) {
      mPassenger.setProductId(productId);
    }
  }

  @Override
  public void setCountryId(String countryId) {
    if (mPassenger != null) {
      mPassenger.setCountryId(countryId);
    }
  }

  @Override
  public byte[] getOrderRouteRequest() {
    if (mPassenger != null) {
      return mPassenger.getOrderRouteRequest4();
    }
    return null;
  }

  @Override
  public void setOrderRouteResponse(byte[] bytes) {
    if (mPassenger != null) {
      mPassenger.setOrderRouteResponse(bytes);
    }
  }

  @Override
  public int getOrderRouteParseRet() {
    if (mPassenger != null) {
      return mPassenger.getOrderRetCode();
    }
    return -1;
  }

  @Override
  public long getCurrentRouteId() {
    if (mPassenger != null) {
      return mPassenger.getCurrentRouteId();
    }
    return 0;
  }

  @Override
  public int getOrderStage() {
    if (mPassenger != null) {
      return mPassenger.getScene();
    }
    return 0;
  }

  @Override
  public com.didi.common.map.model.LatLng getCurrentDriverPosition() {
    if (mPassenger != null) {
      LatLng driverPos = mPassenger.getCurrentDriverPosition();
      return MapDataConverter.convert(driverPos);
    }
    return null;
  }

  @Override
  public int getLeftEta() {
    if (mPassenger != null) {
      return mPassenger.getEta();
    }
    return 0;
  }

  @Override
  public int getLeftDistance() {
    if (mPassenger != null) {
      return mPassenger.getDistance();
    }
    return 0;
  }

  @Override
  public MapMarker getCarMarker() {
    if (mPassenger != null && mMapView != null && mPassenger.getCarMarker() != null) {
      CarMarker carMarker = mPassenger.getCarMarker();
      if (carMarker != null) {
        if (mMarkerMap == null) {
          mMarkerMap = new HashMap<CarMarker, MapMarker>();
        }
        // Wrap each native car marker only once and reuse the cached wrapper
        marker = mMarkerMap.get(carMarker);
        if (marker == null) {
          MarkerAdapter adapter = new MarkerAdapter(carMarker, carMarker.getOptions(), mMapView.getMap());
          // Clearing the tag first means that when the controller supplies a different native
          // marker, the earlier wrapper is taken off the map rather than left beside the new one.
          mMap.removeByTag("CAR_SLIDING_MARKER_TAG");
          marker = mMap.addMarker("CAR_SLIDING_MARKER_TAG",adapter,MapDataConverter.convert(carMarker.getOptions(),mMapView.getContext()));
          mMarkerMap.put(carMarker, marker);
        }
        return marker;
      }
    }
    return null;
  }

  @Override
  public SyncDepartureBubbleModel getDepartureBubble() {
    // Always null in this implementation.
    return null;
  }

  @Override
  public String getSubBubbleInfo() {
    if (mPassenger != null) {
      return mPassenger.getGuidePointText();
    }
    return "";
  }

  @Override
  public void setPsgBizType(int bizType) {
    if (mPassenger != null) {
      mPassenger.setPsgBizType(bizType);
    }
  }

  @Override
  public void setAutoZoomToNaviRoute(boolean enable) {
    if (mPassenger != null) {
      mPassenger.setMapOverlayEnabled(enable);
    }
  }

  @Override
  public boolean isAutoZoomToNaviRoute() {
    if (mPassenger != null) {
      return mPassenger.isNavigatorReady();
    }
    return false;
  }

  @Override
  public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> points, List<MapElement> elements) {
    if (mPassenger != null) {
      mPassenger.zoomToNaviRouteWithElements(MapDataConverter.convert(points), MapDataConverter.convertElements(elements));
    }
  }

  @Override
  public void setZoomPointsElements(List<com.didi.common.map.model.LatLng> points, List<MapElement> elements) {
    if (mPassenger != null) {
      mPassenger.setZoomPointsElements(MapDataConverter.convert(points), MapDataConverter.convertElements(elements));
    }
  }

  @Override
  public void setRoutePersonalCallback(final NaviMessageListener callback) {
    if (mPassenger != null) {
      mPassenger.setNaviMessageListener(new NaviMessageListener() {
        @Override
        public void onNaviMessage(int code, String msg) {
          if (callback != null) {
            callback.onNaviMessage(code, msg);
          }
        }
      });
    }
  }

  @Override
  public void setClientVersion(String clientVersion) {
    if (mPassenger != null) {
      mPassenger.setDidiVersion(clientVersion);
    }
  }

  @Override
  public void setGlobalOmegaHashMapParams(java.util.Map<String, Object> params) {
    if (mPassenger != null) {
      mPassenger.setNaviParams(params);
    }
  }

  @Override
  public void onDriverArrived() {
    if (mPassenger != null) {
      mPassenger.setNoGeoRequired();
    }
  }

  @Override
  public void onResume() {
    if (mPassenger != null) {
      mPassenger.resumeNavigation();
    }
  }

  @Override
  public void onPause() {
    if (mPassenger != null) {
      mPassenger.pauseNavigation();
    }
  }

  @Override
  public void destroy() {
    if (mPassenger != null) {
      mPassenger.destroy4();
    }
    if (mMap != null) {
      if (marker != null) {
        mMap.remove(marker);
        marker = null;
      }
    }
    if (mMarkerMap != null) {
      mMarkerMap.clear();
      mMarkerMap = null;
    }
  }
}
