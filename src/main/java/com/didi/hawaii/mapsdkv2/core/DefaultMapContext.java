/*
 * MapContext built only through create(). It keeps the application context, a LayerManager built
 * from that context and this instance, and the given MapState; mapEngine and name are package
 * fields left unset here.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;

final class DefaultMapContext implements MapContext {
    private final Context context;
    MapEngineImpl mapEngine;
    String name;

    private final LayerManager layerManager;
    private MapState mapState;

    private DefaultMapContext(Context context, MapState mapState) {
        this.context = context.getApplicationContext();
        // Runs after context is assigned, so the LayerManager receives the application context,
        // not the raw argument.
        this.layerManager = new LayerManager(this.context, this);
        this.mapState = mapState;
    }

    static DefaultMapContext create(Context context, MapState mapState) {
        return new DefaultMapContext(context, mapState);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LayerManager getLayerManager() {
        return layerManager;
    }

    @Override
    public MapState getMapState() {
        return mapState;
    }
}
