/*
 * Gives map components the Android context, map state and layer manager.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

public interface MapContext {

    Context getContext();

    MapState getMapState();

    LayerManager getLayerManager();
}
