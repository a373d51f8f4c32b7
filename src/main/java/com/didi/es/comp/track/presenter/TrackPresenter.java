/*
 * Abstract base for track-drawing presenters that holds the state its subclasses share. That state
 * is the start, end, current and previous points, a distance and a bearing that both start at 0,
 * and a map of named float values that starts empty. Its lifecycle hooks only call through to the
 * base class.
 */
package com.didi.es.comp.track.presenter;

import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.track.view.TrackView;

import java.util.HashMap;
import java.util.Map;

/**
 * 轨迹绘制 Presenter
 */
public abstract class TrackPresenter extends IPresenter<TrackView>{

    private final ComponentContext provider;
    private final int mode;

    /**
     * 轨迹起点
     */
    protected LatLng startPoint;
    /**
     * 轨迹终点
     */
    protected LatLng endPoint;

    protected float distance = 0;

    protected float bearing = 0f;

    /**
     * 当前轨迹点
     */
    protected LatLng currentPoint;
    /**
     * 上一个轨迹点
     */
    protected LatLng lastPoint;

    protected Map<String, Float> floatValues;

    public TrackPresenter(ComponentContext provider) {
        super(provider);
        this.provider = provider;
        floatValues = new HashMap<>();
        // Reads provider.mode directly, so the provider must not be null here.
        this.mode = provider.mode;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }
}
