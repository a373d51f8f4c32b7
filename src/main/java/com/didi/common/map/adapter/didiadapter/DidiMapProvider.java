/*
 * Supplies the map engine behind this adapter package: it reports its vendor constant and builds a
 * DDMap delegate for a given context, passing the isGoogleCN flag on unchanged.
 */
package com.didi.common.map.adapter.didiadapter;

import android.content.Context;

import com.didi.common.map.MapProvider;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.MapDelegate;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(MapProvider.class)
public class DidiMapProvider implements MapProvider {
    @Override
    public MapVendor getVendor() {
        return MapVendor.DIDI;
    }

    @Override
    public MapDelegate createMapDelegate(Context context, boolean isGoogleCN) {
        return new DDMap(context, isGoogleCN);
    }
}
