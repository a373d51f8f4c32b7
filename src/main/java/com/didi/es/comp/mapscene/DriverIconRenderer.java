package com.didi.es.comp.mapscene;

import android.graphics.Bitmap;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.map.flow.scene.mainpage.car.BubbleIconProvider;

/**
 * The car icon that the map scene draws the nearby cars and the route's car with: the last icon
 * the page handed in; without one the scene keeps its own.
 */
public class DriverIconRenderer implements BubbleIconProvider {
    private Bitmap driverIcon;

    public void setDriverIcon(Bitmap icon) {
        driverIcon = icon;
    }

    @Override
    public BitmapDescriptor getNormalIcon() {
        return driverIcon == null ? null : BitmapDescriptorFactory.fromBitmap(driverIcon);
    }

    @Override
    public BitmapDescriptor getSelectedIcon() {
        return getNormalIcon();
    }
}
