package com.didi.biz.location.map;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.didi.es.location.LocationView;

/**
 * The locate button of a page's map: hidden while the map shows the passenger's location, shown
 * once the map is moved off it, and pressing it brings the map back (the page's listener does the
 * move).
 */
public class MapLocationHelper {

    private static LocationView locationView;
    private static LocationView.ChangeListener changeListener;
    /** Whether the map still shows the located point, as no one has moved it since. */
    private static boolean locationFixed = true;

    private static final LocationView.ChangeListener buttonListener = new LocationView.ChangeListener() {
        @Override
        public void onLocate() {
            locationFixed = true;
            if (changeListener != null) {
                changeListener.onLocate();
            }
        }
    };

    public static void setLocationView(LocationView view) {
        locationView = view;
        if (view != null) {
            view.setChangeListener(buttonListener);
            updateButton();
        }
    }

    public static void setChangeListener(LocationView.ChangeListener listener) {
        changeListener = listener;
        if (locationView != null) {
            locationView.setChangeListener(buttonListener);
        }
    }

    /** Puts the button into the layout that holds the map, when it is not there yet. */
    public static void setMapLayout(ViewGroup mapLayout) {
        if (locationView == null || mapLayout == null || locationView.getParent() == mapLayout) {
            return;
        }
        if (locationView.getParent() instanceof ViewGroup) {
            ((ViewGroup) locationView.getParent()).removeView(locationView);
        }
        mapLayout.addView(locationView);
    }

    /** The button's distance from the map's bottom, in pixels. */
    public static void setBottomMargin(int bottomMargin) {
        if (locationView != null) {
            locationView.setBottomMargin(bottomMargin);
        }
    }

    /** The button's distance from the map's sides, in dp. */
    public static void setSideMargin(int sideMarginDp) {
        if (locationView == null || !(locationView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sideMarginDp,
                locationView.getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) locationView.getLayoutParams();
        params.leftMargin = px;
        params.rightMargin = px;
        locationView.setLayoutParams(params);
    }

    public static boolean isLocationFixed() {
        return locationFixed;
    }

    /** The map was moved off the located point: the button shows. */
    public static void onMapDragged() {
        locationFixed = false;
        updateButton();
    }

    /** The passenger touched the map: it no longer counts as following the location. */
    public static void onMapTouched() {
        locationFixed = false;
    }

    /** The pickup is no longer the located address. */
    public static void onAddressChanged() {
        locationFixed = false;
        updateButton();
    }

    /** The pickup is the located address again. */
    public static void onAddressUnchanged() {
        locationFixed = true;
        updateButton();
    }

    /** Another page of the form is shown: the button keeps to the map's state. */
    public static void onPageChanged(int transaction) {
        updateButton();
    }

    /** The map shows the located point again. */
    public static void reset() {
        locationFixed = true;
        updateButton();
    }

    /** The page stops listening to the button. */
    public static void stop() {
        if (locationView != null) {
            locationView.clearChangeListener();
        }
    }

    /** The page is gone: nothing of it is kept. */
    public static void release() {
        stop();
        locationView = null;
        changeListener = null;
        locationFixed = true;
    }

    private static void updateButton() {
        if (locationView == null) {
            return;
        }
        if (locationFixed) {
            locationView.hide();
        } else {
            locationView.setVisibility(View.VISIBLE);
        }
    }
}
