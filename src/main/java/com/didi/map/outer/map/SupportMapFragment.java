/*
 * Wraps a MapView in an AndroidX fragment so the host's lifecycle drives the map. The newInstance
 * factories build the view early from the given context, and otherwise onCreateView builds it from
 * the activity's base context. Start, resume, pause and stop reach the view before the superclass
 * call. Both onDestroyView and onDestroy destroy the view and null it out, and onDestroyView also
 * drops the cached map handle, so a later onCreateView creates a fresh view.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hotpatch.Hack;

/**
 * Fragment that hosts one MapView and forwards lifecycle calls to it. The view is built early by
 * newInstance/initMapView or late in onCreateView, and the same instance is reused until
 * onDestroyView.
 */
public class SupportMapFragment extends Fragment {
    private MapView mapView;
    /**
     * Reaches the view only inside onCreateView, so setOnTop must run before the view is created
     * to take effect.
     */
    private boolean onTop = false;
    /**
     * Cache for getMap(), filled on the first call and cleared in onDestroyView together with the
     * view.
     */
    private MapCallbacks map;

    public SupportMapFragment() {
        this.mapView = null;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static SupportMapFragment newInstance(Context context) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.initMapView(context);
        return fragment;
    }

    /**
     * Unlike the one-argument factory, this also attaches an empty arguments Bundle before
     * building the view.
     */
    public static SupportMapFragment newInstance(MapOptions options, Context context) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.setArguments(new Bundle());
        fragment.initMapView(context);
        return fragment;
    }

    @Deprecated
    public final MapCallbacks getMap() {
        // Needs a live view: calling this before initMapView or onCreateView, or after
        // onDestroyView, throws NullPointerException.
        if (this.map == null) {
            this.map = this.mapView.getMap();
        }

        return this.map;
    }

    public final void getMapAsync(OnMapReadyCallback callback) {
        // Has the same precondition as getMap, and nothing is cached here, so each call goes
        // straight to the view.
        this.mapView.getMapAsync(callback);
    }

    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    public final MapView getMapView() {
        return this.mapView;
    }

    public void initMapView(Context context) {
        // The guard keeps an existing view, so calling this twice, or calling it before
        // onCreateView, still leaves exactly one MapView.
        if (this.mapView == null) {
            this.mapView = new MapView(context);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.mapView == null) {
            this.mapView = new MapView(this.getActivity().getBaseContext());
        }

        // Runs on every view creation, so it also pushes the latest onTop value to a view built
        // early by newInstance.
        this.mapView.setOnTop(this.onTop);
        return this.mapView;
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy follow onDestroyView, which has already destroyed the view
        // and set it to null.
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        super.onDestroy();
        this.mapView = null;
    }

    @Override
    public void onDestroyView() {
        // Unlike onDestroy, this has no null check, so it assumes a view was created.
        this.mapView.onDestroy();
        super.onDestroyView();
        this.mapView = null;
        this.map = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        // Each lifecycle forward reaches the view before the superclass call and, like this one,
        // throws if no view exists.
        this.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        this.mapView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        this.mapView.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        this.mapView.onStop();
        super.onStop();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }
}
