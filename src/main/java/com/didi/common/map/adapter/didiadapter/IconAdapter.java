/*
 * Wraps a map-engine Icon as a LayerDelegate, forwarding image updates, id lookups and removal,
 * and doing nothing, or returning a null id, when no icon was given.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.Bitmap;

import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.map.internal.LayerDelegate;
import com.didi.common.map.model.LatLngBounds2;
import com.didi.map.outer.model.Icon;

public class IconAdapter implements LayerDelegate {

    private Icon target;

    public IconAdapter(Icon target) {
        this.target = target;
    }

    @Override
    public void updateImage(Bitmap bitmap, LatLngBounds2 anchor) {
        if (target != null) {
            // The anchor bounds are converted by MapDataConverter and sent together with the
            // bitmap, so picture and placement change in one call.
            target.setBitmap(bitmap, MapDataConverter.convertAnchor(anchor));
        }
    }

    @Override
    public String getId() {
        if (target != null) {
            return target.getId();
        }
        return null;
    }

    @Override
    public void remove() {
        if (target != null) {
            target.remove();
        }
    }
}
