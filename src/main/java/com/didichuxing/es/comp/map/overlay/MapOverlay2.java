package com.didichuxing.es.comp.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.a_2;
import com.didi.common.map.model.animation.b_2;
import com.didi.common.map.model.c;
import com.didi.common.map.model.o;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions2;
import com.didichuxing.es.comp.map.MapAdapter;

/**
 * 地图叠加层处理类：地图Marker一些方法封装，多用于单个Marker操作
 */
public class MapOverlay2 extends MapAdapter {

    private final static String TAG = MapOverlay2.class.getSimpleName();

    protected Context context;
    protected MapView mapView;

    protected MapMarker marker = null;
    protected View infoView = null;

    /**
     * Collects icon and position before any map is attached; setMapView() builds the marker from
     * them.
     */
    MarkerOptions2 markerOptions = new MarkerOptions2();

    /**
     * b() removes the marker; fadeOutMarker() installs this listener so the marker is dropped once
     * the fade ends.
     */
    private b_2 animationListener = new b_2() {
        @Override
        public void a() {
        }

        @Override
        public void b() {
            removeMarker();
        }
    };

    public MapOverlay2(Context context) {
        this(context, 0, null);
    }

    public MapOverlay2(Context context, int markerIconRes, double lat, double lng) {
        this(context, markerIconRes, new LatLng(lat, lng));
    }

    /**
     * A null context leaves both context and options unset. An icon resource of 0 or less is
     * ignored, and so is a position with a zero coordinate.
     */
    public MapOverlay2(Context context, int markerIconRes, LatLng latLng) {
        if (context != null) {
            this.context = context;

            if (isValidLatLng(latLng)) {
                markerOptions.a(latLng);
            }

            if (markerIconRes > 0) {
                markerOptions.a(c.a(context, markerIconRes));
            }
        }
    }

    /**
     * Passing the same view again does nothing. A different view gets a new marker built from the
     * current options, and the previous reference is replaced.
     */
    public void setMapView(MapView mapView) {
        if (null == mapView) {
            return;
        }

        if (null != this.mapView && this.mapView == mapView) {
            return;
        }

        this.mapView = mapView;
        this.marker = this.mapView.getMap().a(markerOptions);
        registerListeners();
    }

    public MapView getMapView() {
        return this.mapView;
    }

    /**
     * Clearing marker makes isRemoved() true. Later setters then either write to markerOptions or
     * do nothing.
     */
    public void removeMarker() {
        if (null != marker && null != mapView) {
            mapView.getMap().a(marker);
            this.marker = null;
        }
    }

    public void fadeOutMarker() {
        if (null == marker) {
            return;
        }
        Animation animateAlpha = new a_2(1.0F, 0.0F);
        animateAlpha.a(600L);
        // The listener is attached before the animation, so its b() callback removes the marker.
        marker.a(animationListener);
        marker.a(animateAlpha);
    }

    public boolean isRemoved() {
        return null == marker;
    }

    /**
     * The parameter is used as the drawable resource id. When a marker exists, markerOptions keeps
     * the older icon.
     */
    public void setIconResource(int resizeWidth) {
        if (null != marker) {
            marker.a(context, c.a(context, resizeWidth));
        } else {
            markerOptions.a(c.a(context, resizeWidth));
        }
    }

    /**
     * markerOptions is always updated, so a marker built later still gets this bitmap.
     */
    public void setIconBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        BitmapDescriptor bi = c.a(bitmap);
        markerOptions.a(bi);

        if (null != marker) {
            marker.a(context, bi);
        }
    }

    public void setPosition(LatLng latLng) {
        if (!isValidLatLng(latLng)) {
            return;
        }
        if (null == marker) {
            markerOptions.a(latLng);
        } else {
            marker.a(latLng);
        }
    }

    public void setAnimation(Animation animation) {
        if (null != marker) {
            marker.a(animation);
        }
    }

    public void setAnimation(b_2 animationListener) {
        if (null != marker) {
            marker.a(animationListener);
        }
    }

    public void setRotation(float rotate) {
        if (null != marker) {
            marker.a(rotate);
        }
    }

    public void hideInfoWindow() {
        if (null != marker) {
            marker.r();
        }
    }

    public void setVisible(boolean visible) {
        if (null != marker) {
            marker.e(visible);
        }
    }

    /**
     * Null is ignored, so an info view, once set, cannot be cleared here.
     */
    public void setInfoView(View infoView) {
        if (null != infoView) {
            this.infoView = infoView;
        }
    }

    /**
     * Rebinds this object as the adapter before refreshing, which replaces any adapter passed to
     * setInfoWindowAdapter().
     */
    public o refreshInfoWindow() {
        bindInfoWindowAdapter();

        if (null != marker) {
            return marker.q();
        }
        return null;
    }

    private void bindInfoWindowAdapter() {
        if (null != marker) {
            marker.a((Map.InfoWindowAdapter) this);
        }
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter) {
        if (null != marker && null != infoWindowAdapter) {
            marker.a(infoWindowAdapter);
        }
    }

    public Map.InfoWindowAdapter getInfoWindowAdapter() {
        if (null != marker) {
            return marker.z();
        }
        return null;
    }

    public void onMarkerUpdated(Map.w markerClickListener) {
        if (null != marker) {
            marker.a(markerClickListener);
        }
    }

    public void setOnMarkerClickListener(Map.k mapClickListener) {
        if (null != marker) {
            marker.a(mapClickListener);
        }
    }

    public void setOnInfoWindowClickListener(Map.x infoWindowClickListener) {
        if (null != marker) {
            marker.a(infoWindowClickListener);
        }
    }

    @Override
    public boolean onMarkerClick(MapMarker mapMarker) {
        refreshInfoWindow();
        return false;
    }

    /**
     * Returns a one-element array holding infoView, or null when none has been set.
     */
    @Override
    public View[] getInfoWindow(MapMarker mapMarker, Position position) {
        View[] views = null;
        if (null != infoView) {
            views = new View[] { infoView };
        }
        return views;
    }

    /**
     * Registers this object for all three callback types; the public setters can later replace
     * each one.
     */
    private void registerListeners() {
        if (null != marker) {
            marker.a((Map.w) this);
            marker.a((Map.x) this);
            marker.a((Map.k) this);
        }
    }

    /**
     * Zero latitude and zero longitude are rejected separately, so any point on either zero line
     * is refused.
     */
    private boolean isValidLatLng(LatLng latLng) {
        return null != latLng && 0.0D != latLng.latitude && 0.0D != latLng.longitude;
    }

    private boolean isReady(Context context, MapView mapView) {
        return context != null && mapView != null && mapView.getMap() != null;
    }

}
