/*
 * Implements the same share-track passenger interface over a PassengerOrderTracker, which is given
 * the common Map directly. Most values therefore pass through unchanged; the route-change callback
 * is the only place that converts outer-map LatLngs to common ones. The tracker owns the driver
 * marker, which getCarMarker returns without any wrapping or caching. destroy clears the tagged
 * car marker from the map and then shuts the tracker down.
 */
package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.MapMarker;
import com.didi.common.navigation.data.PassPointInfo;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.sharetrack.base.ShareTrackPassengerBase;
import com.didi.map.sdk.sharetrack.callback.NaviMessageListener;
import com.didi.map.sdk.sharetrack.callback.RouteChangeCallbackSource;
import com.didi.map.sdk.sharetrack.callback.RouteListCallbackSource;
import com.didi.map.sdk.sharetrack.entity.RouteOdPoint;
import com.didi.map.sdk.sharetrack.entity.SyncDepartureBubbleModel;
import com.didi.map.sdk.sharetrack.soso.inner.passenger_global.NavigationConfig;
import com.didi.map.sdk.sharetrack.soso.inner.route.PassengerOrderTracker;
import com.didi.map.sdk.sharetrack.soso.inner.route.listener.OdPointListener;
import com.didi.map.sdk.sharetrack.soso.inner.route.listener.RouteEventListener;
import com.didi.map.sdk.sharetrack.soso.inner.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DDShareTrackPassengerGlobalSctxImpl extends ShareTrackPassengerBase {

  /**
   * Created in the constructor from the common map; each forwarding method guards on it and
   * returns a default value when it is absent.
   */
  private PassengerOrderTracker mPassenger;
  private Map mMap;
  private MapView mMapView;

  /**
   * The map's view must be a MapView, or the cast throws ClassCastException.
   */
  public DDShareTrackPassengerGlobalSctxImpl(Context context, Map googleMap, String key) {
    this.mMap = googleMap;
    mMapView = (MapView) googleMap.getView();
    mPassenger = new PassengerOrderTracker(context, googleMap, key);
  }

  @Override
  public void setRoutePassPointInfoCallback(final RouteListCallbackSource callback) {
    if (mPassenger != null) {
      mPassenger.setOdPointListener(new OdPointListener() {
        @Override
        public void onOdPointsChanged(List<RouteOdPoint> list) {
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
      mPassenger.setViewPadding(left, top, right, bottom);
    }
  }

  @Override
  public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
    if (mPassenger != null) {
      mPassenger.setDriverIcon(bitmapDescriptor);
    }
  }

  @Override
  public void setCarAnimateDuration(int time) {
    if (mPassenger != null) {
      mPassenger.setZoomLevel(time);
    }
  }

  @Override
  public void setRouteChangeCallback(final RouteChangeCallbackSource callback) {
    if (mPassenger != null) {
      mPassenger.setRouteEventListener(new RouteEventListener() {
        @Override
        public void onRouteChanged(LatLng pick, LatLng dest, LatLng pass) {
          if (callback != null){
            callback.onRouteChanged(MapDataConverter.convert(pick), MapDataConverter.convert(dest), MapDataConverter.convert(pass),null);
          }
        }
      });
    }
  }

  @Override
  public void setOrderProperty(String orderId, int orderStatus, int busiId, com.didi.common.map.model.LatLng pickup,
      com.didi.common.map.model.LatLng des, com.didi.common.map.model.LatLng pass, String phone, long t) {
    this.setOrderProperty(orderId, orderStatus, busiId, pickup, des, pass, phone, t, null, null);
  }

  @Override
  public void setOrderProperty(String orderId, int orderStatus, int busiId, com.didi.common.map.model.LatLng pickup,
      com.didi.common.map.model.LatLng des, com.didi.common.map.model.LatLng pass, String phone, long t,
      String appVersion, String countryId) {
    if (mPassenger != null) {
      mPassenger.setCarpoolOrderProperty(orderId, orderStatus, busiId, pickup, des, pass, phone, t, appVersion, countryId);
    }
  }

  @Override
  public void show() {
    if (mPassenger != null) {
      mPassenger.show2();
    }
  }

  @Override
  public void hide() {
    if (mPassenger != null) {
      mPassenger.hide2();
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
      mPassenger.setOverseas(global);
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
      return mPassenger.getOrderRequestBytes();
    }
    return null;
  }

  @Override
  public void setOrderRouteResponse(byte[] bytes) {
    if (mPassenger != null) {
      mPassenger.onOrderResponse(bytes);
    }
  }

  @Override
  public int getOrderRouteParseRet() {
    if (mPassenger != null) {
      return mPassenger.getResponseRet();
    }
    return -1;
  }

  @Override
  public long getCurrentRouteId() {
    if (mPassenger != null) {
      return mPassenger.getRouteId();
    }
    return 0;
  }

  @Override
  public int getOrderStage() {
    if (mPassenger != null) {
      return mPassenger.getOrderStage();
    }
    return 0;
  }

  @Override
  public com.didi.common.map.model.LatLng getCurrentDriverPosition() {
    if (mPassenger != null) {
      return mPassenger.getDriverPosition();
    }
    return null;
  }

  @Override
  public int getLeftEta() {
    if (mPassenger != null) {
      return mPassenger.getShowEta();
    }
    return 0;
  }

  @Override
  public int getLeftDistance() {
    if (mPassenger != null) {
      return mPassenger.getShowDistance();
    }
    return 0;
  }

  @Override
  public MapMarker getCarMarker() {
    if (mPassenger != null) {
      return mPassenger.getDriverMarker();
    }
    return null;
  }

  @Override
  public SyncDepartureBubbleModel getDepartureBubble() {
    return null;
  }

  @Override
  public String getSubBubbleInfo() {
    if (mPassenger != null) {
      return mPassenger.getGuidePointCopywriting();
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
  public void setAutoZoomToNaviRoute(boolean zoom) {
    if (mPassenger != null) {
      mPassenger.setEtaEnabled(zoom);
    }
  }

  @Override
  public boolean isAutoZoomToNaviRoute() {
    if (mPassenger != null) {
      return mPassenger.isEtaEnabled();
    }
    return false;
  }

  @Override
  public void zoomToNaviRoute(List<com.didi.common.map.model.LatLng> points, List<MapElement> elements) {
    if (mPassenger != null) {
      mPassenger.setRouteAndOdPoints(points, elements);
    }
  }

  @Override
  public void setZoomPointsElements(List<com.didi.common.map.model.LatLng> points, List<MapElement> elements) {
    if (mPassenger != null) {
      mPassenger.assignRouteAndOdPoints(points, elements);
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

  }

  @Override
  public void onDriverArrived() {
    if (mPassenger != null) {
      mPassenger.onDriverArrived2();
    }
  }

  @Override
  public void onResume() {
    if (mPassenger != null) {
      mPassenger.onResume3();
    }
  }

  @Override
  public void onPause() {
    if (mPassenger != null) {
      mPassenger.onPause2();
    }
  }

  @Override
  public void destroy() {
    // Remove the sliding car marker before releasing the tracker
    if (mMap != null) {
      mMap.removeByTag("CAR_SLIDING_MARKER_TAG");
    }
    if (mPassenger != null) {
      mPassenger.onDestroy2();
    }
  }
}
