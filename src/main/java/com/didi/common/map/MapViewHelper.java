/*
 * Holds a Map and a Context for attaching views. attachView ignores null input; otherwise it
 * renders the view into a bitmap through MapUtils.captureView and, while overlayLayer is null,
 * creates marker options.
 */
package com.didi.common.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MarkerOptions;

public class MapViewHelper {

    MapMarker overlayLayer;
    private final Map map;
    private final Context context;

    public MapViewHelper(Map map, Context context){
        this.map = map;
        this.context = context;
    }

    public void attachView(View inputView){
        if (inputView!= null) {
            // captureView re-lays out the view at its content size and replaces its layout params.
            Bitmap inputBitmap = MapUtils.captureView(inputView);
            if (overlayLayer == null) {
                MarkerOptions markerOptions = new MarkerOptions();
            }


        }
    }

    private void bindOverlay(MapMarker mapMarker){


    }

}
