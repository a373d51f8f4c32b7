/*
 * An image layer identified by getId; updateImage takes a new bitmap together with its geographic
 * bounds.
 */
package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLngBounds2;

/**
 * 地图服务商对图片图层的实现，由 OverlayProxy 包装。
 */
public interface LayerDelegate {

    String getId();

    void remove();

    void updateImage(Bitmap bitmap, LatLngBounds2 bounds);
}
