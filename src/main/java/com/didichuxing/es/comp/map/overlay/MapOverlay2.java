/*
 * Manages one map marker together with its click, drag and info-window handling. Position, icon
 * and a bottom-centre anchor collect in markerOptions until setMapView adds the marker and
 * registers this object as its drag, click and info-window-click listener. While no marker exists,
 * setPosition and setIconResource write only to markerOptions, and setIconBitmap writes there
 * always. Rotation, visibility, animation and listener setters do nothing without a marker. A
 * click binds this object as info-window adapter so infoView is shown, and removeMarker, also run
 * when fadeOutMarker's animation ends, drops the marker.
 */
package com.didichuxing.es.comp.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapView;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AlphaAnimation;
import com.didi.common.map.model.animation.AnimationInfo;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.MapConstants;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;
import com.didichuxing.es.comp.map.MapAdapter;

/**
 * 地图叠加层处理类：地图Marker一些方法封装，多用于单个Marker操作
 */
public class MapOverlay2 extends MapAdapter {

    private final static String TAG = MapOverlay2.class.getSimpleName();

    protected Context context;
    protected MapView mapView;

    /**
     * Null before setMapView and after removal; isRemoved() tests only this field, so it is also
     * true before the marker is first added.
     */
    protected MapMarker marker = null;
    protected View infoView = null;

    /**
     * The anchor fractions (0.5, 1.0) put the icon's horizontal middle and bottom edge on the
     * position.
     */
    MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 1.0f);

    /**
     * onAnimationEnd() removes the marker; fadeOutMarker() installs this listener so the marker is dropped once
     * the fade ends.
     */
    private AnimationInfo animationListener = new AnimationInfo() {
        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationEnd() {
            removeMarker();
        }
    };

    /**
     * Passes icon 0 and a null position, so the options keep only the anchor.
     */
    public MapOverlay2(Context context) {
        this(context, 0, null);
    }

    public MapOverlay2(Context context, int markerIconRes, double lat, double lng) {
        this(context, markerIconRes, new LatLng(lat, lng));
    }

    /**
     * With a null context nothing is stored, not even the context. A position is kept only when
     * both coordinates are non-zero, and an icon only for a positive resource id.
     */
    public MapOverlay2(Context context, int markerIconRes, LatLng latLng) {
        if (context != null) {
            this.context = context;

            if (isValidLatLng(latLng)) {
                markerOptions.position(latLng);
            }

            if (markerIconRes > 0) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(context, markerIconRes));
            }
        }
    }

    /**
     * A null view, or the same view passed again, is ignored, so repeated calls add no second
     * marker. A different view gets a new marker built from the current options, with the
     * listeners registered again.
     */
    public void setMapView(MapView mapView) {
        if (null == mapView) {
            return;
        }

        if (null != this.mapView && this.mapView == mapView) {
            return;
        }

        this.mapView = mapView;
        this.marker = this.mapView.getMap().addMarker(markerOptions);
        registerListeners();
    }

    public MapView getMapView() {
        return this.mapView;
    }

    /**
     * Needs both a marker and a view; passing the same view to setMapView afterwards returns early
     * and does not add the marker back.
     */
    public void removeMarker() {
        if (null != marker && null != mapView) {
            mapView.getMap().removeElement(marker);
            this.marker = null;
        }
    }

    /**
     * Fades the alpha from 1 to 0 over 600 ms; nothing happens without a marker.
     */
    public void fadeOutMarker() {
        if (null == marker) {
            return;
        }
        Animation animateAlpha = new AlphaAnimation(1.0F, 0.0F);
        animateAlpha.setDuration(600L);
        // The listener is attached before the animation, so its onAnimationEnd() removes the marker.
        marker.startAnimation(animationListener);
        marker.startAnimation(animateAlpha);
    }

    public boolean isRemoved() {
        return null == marker;
    }

    /**
     * The argument is passed to fromResource as a resource id. A live marker is updated without
     * touching markerOptions, so a marker added later from the options gets the older icon.
     */
    public void setIconResource(int resizeWidth) {
        if (null != marker) {
            marker.setIcon(context, BitmapDescriptorFactory.fromResource(context, resizeWidth));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(context, resizeWidth));
        }
    }

    /**
     * Writes the icon to the options as well as the live marker, so it survives a later re-add; a
     * null bitmap is ignored.
     */
    public void setIconBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        BitmapDescriptor bi = BitmapDescriptorFactory.fromBitmap(bitmap);
        markerOptions.icon(bi);

        if (null != marker) {
            marker.setIcon(context, bi);
        }
    }

    /**
     * Ignores invalid positions, meaning null or a zero coordinate.
     */
    public void setPosition(LatLng latLng) {
        if (!isValidLatLng(latLng)) {
            return;
        }
        if (null == marker) {
            markerOptions.position(latLng);
        } else {
            marker.setPosition(latLng);
        }
    }

    public void setAnimation(Animation animation) {
        if (null != marker) {
            marker.startAnimation(animation);
        }
    }

    public void setAnimation(AnimationInfo animationListener) {
        if (null != marker) {
            marker.startAnimation(animationListener);
        }
    }

    public void setRotation(float rotate) {
        if (null != marker) {
            marker.setRotation(rotate);
        }
    }

    public void hideInfoWindow() {
        if (null != marker) {
            marker.hideInfoWindow();
        }
    }

    public void setVisible(boolean visible) {
        if (null != marker) {
            marker.setVisible(visible);
        }
    }

    /**
     * A null argument keeps the previous view rather than clearing it.
     */
    public void setInfoView(View infoView) {
        if (null != infoView) {
            this.infoView = infoView;
        }
    }

    /**
     * Binds this object as adapter first, replacing any adapter set through setInfoWindowAdapter.
     * It then returns the marker's info window, or null without a marker.
     */
    public MapConstants refreshInfoWindow() {
        bindInfoWindowAdapter();

        if (null != marker) {
            return marker.getInfoWindow();
        }
        return null;
    }

    private void bindInfoWindowAdapter() {
        if (null != marker) {
            marker.setInfoWindowAdapter((Map.InfoWindowAdapter) this);
        }
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter) {
        if (null != marker && null != infoWindowAdapter) {
            marker.setInfoWindowAdapter(infoWindowAdapter);
        }
    }

    public Map.InfoWindowAdapter getInfoWindowAdapter() {
        if (null != marker) {
            return marker.getInfoWindowAdapter();
        }
        return null;
    }

    /**
     * Replaces the drag listener that registerListeners set, so this object's drag callbacks stop
     * running.
     */
    public void onMarkerUpdated(Map.MarkerDragListener markerClickListener) {
        if (null != marker) {
            marker.setMarkerDragListener(markerClickListener);
        }
    }

    /**
     * Replacing the click listener also stops onMarkerClick below from binding the info window on
     * each click.
     */
    public void setOnMarkerClickListener(Map.MarkerClickListener mapClickListener) {
        if (null != marker) {
            marker.setMarkerClickListener(mapClickListener);
        }
    }

    public void setOnInfoWindowClickListener(Map.InfoWindowClickListener infoWindowClickListener) {
        if (null != marker) {
            marker.setInfoWindowClickListener(infoWindowClickListener);
        }
    }

    @Override
    public boolean onMarkerClick(MapMarker mapMarker) {
        refreshInfoWindow();
        return false;
    }

    /**
     * Returns a one-element array holding infoView, or null while none is set.
     */
    @Override
    public View[] getInfoWindow(MapMarker mapMarker, Position position) {
        View[] views = null;
        if (null != infoView) {
            views = new View[] { infoView };
        }
        return views;
    }

    private void registerListeners() {
        if (null != marker) {
            marker.setMarkerDragListener((Map.MarkerDragListener) this);
            marker.setInfoWindowClickListener((Map.InfoWindowClickListener) this);
            marker.setMarkerClickListener((Map.MarkerClickListener) this);
        }
    }

    /**
     * Zero on either axis is rejected, so points on the equator or the prime meridian also count
     * as invalid.
     */
    private boolean isValidLatLng(LatLng latLng) {
        return null != latLng && 0.0D != latLng.latitude && 0.0D != latLng.longitude;
    }

    private boolean isReady(Context context, MapView mapView) {
        return context != null && mapView != null && mapView.getMap() != null;
    }

}
