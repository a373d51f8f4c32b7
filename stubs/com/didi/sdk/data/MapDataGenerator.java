// Stands in for the data SDK's source of the map in use.
package com.didi.sdk.data;

import android.content.Context;

public interface MapDataGenerator {

    String getMapType(Context context);
}
