/*
 * Forwards id lookup, removal and image updates to a LayerDelegate; when the delegate is null each
 * call does nothing, and getId returns an empty id.
 */
package com.didi.common.map.model;

import android.graphics.Bitmap;

import com.didi.common.map.internal.LayerDelegate;

public class OverlayProxy {

    private LayerDelegate delegate;

    public OverlayProxy(LayerDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 返回图层唯一标示
     */
    public String getId() {
        if(delegate==null){
            return "";
        }
        return delegate.getId();
    }

    /**
     * 移除图层
     */
    public void remove() {
        if(delegate==null){
            return;
        }
        delegate.remove();
    }

    /**
     * 更新图层的图片及其范围
     */
    public void updateImage(Bitmap bitmap, LatLngBounds2 rectOptions) {
        // A null bitmap is ignored; rectOptions is passed on unchecked, null included.
        if(bitmap==null) {
            return;
        }

        if(delegate!=null) {
            delegate.updateImage(bitmap, rectOptions);
        }
    }

}
