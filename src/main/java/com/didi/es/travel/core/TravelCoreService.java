/*
 * Subclasses HomeDataManager, passing the given Context straight to its constructor.
 */
package com.didi.es.travel.core;

import android.content.Context;

public class TravelCoreService extends HomeDataManager {

    public TravelCoreService(Context context) {
        super(context);
    }
}
