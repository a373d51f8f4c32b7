// Stand-in for the page component framework's component context: the page (activity, fragment,
// id, arguments) that a component is built for. The host page sets context or activity, fragment,
// pageId and extras.
package com.didi.component.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ComponentContext extends ComponentParams {
    public FragmentActivity activity;
    public Fragment fragment;
    public Bundle extras;
    public String businessName;
    /** The page's map, set by the host page that shows one. */
    public com.didi.common.map.MapView mapView;
    /** The page's map flow (the map under its scenes), set by the host page that shows one. */
    public com.didi.map.flow.MapFlowView mapFlowView;

    /** The Android context and the page id under their short names. */
    public android.content.Context a;
    public int e;

    public int pageId;
    public int componentType;
    public int pageCode;
    public int businessId;
    public int sceneId;
    public int bizId;
    public int state;
    public int orderStatus;
    public int requestCode;
    public int mode;

    /** This context as the business (page) context that some callers ask for. */
    public ComponentContext businessContext = this;

    public com.didi.common.map.MapView getMapView() {
        return mapView;
    }

    public com.didi.map.flow.MapFlowView getMapFlowView() {
        return mapFlowView;
    }

    public ComponentContext getBusinessContext() {
        return this;
    }

    public android.content.Context getContext() {
        return androidContext();
    }

    public FragmentActivity getActivity() {
        if (activity != null) {
            return activity;
        }
        if (fragment != null && fragment.getActivity() != null) {
            return fragment.getActivity();
        }
        return androidContext() instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Fragment b() {
        return fragment;
    }

    public android.content.Context a() {
        return androidContext();
    }

    @Override
    public Fragment getOwner() {
        return fragment;
    }

    public Fragment getPageHost() {
        return fragment;
    }

    public Fragment getPage() {
        return fragment;
    }

    public Object getExtra(String key) {
        return extras == null ? null : extras.get(key);
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void prepare() {
        if (context == null && androidContext == null && a == null) {
            context = activity != null ? activity : fragment != null ? fragment.getContext() : null;
        }
        int id = pageId;
        for (int alias : new int[]{e, travelMode, componentType, pageCode, businessId, sceneId, bizId, state, orderStatus, requestCode, mode}) {
            if (id == 0) {
                id = alias;
            }
        }
        pageId = e = travelMode = componentType = pageCode = businessId = sceneId = bizId = state = orderStatus = requestCode = mode = id;
        if (context == null && androidContext == null) {
            context = a;
        }
        super.prepare();
        a = context;
    }
}
