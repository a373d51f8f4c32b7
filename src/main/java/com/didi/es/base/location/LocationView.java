package com.didi.es.base.location;

import android.content.Context;
import android.util.AttributeSet;


/**
 * The map's "my location" button; a tap tells its click listener. It is the app's location button
 * (com.didi.es.location.LocationView) under this name, so the layouts that both kinds of map page
 * share hold one view that each page can cast to the type it reads.
 */
public class LocationView extends com.didi.es.location.LocationView {

    public interface ClickListener {
        void onLocationClick();
    }

    public LocationView(Context context) {
        super(context);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(final ClickListener listener) {
        setChangeListener(listener == null ? null : new ChangeListener() {
            @Override
            public void onLocate() {
                listener.onLocationClick();
            }
        });
    }
}
