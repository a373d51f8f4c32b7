package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * BitmapDescriptorFactory 在调用方使用的简名下的入口。
 */
public final class c {

    private c() {
    }

    public static BitmapDescriptor a(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static BitmapDescriptor a(Context context, int resourceId) {
        return BitmapDescriptorFactory.fromResource(context, resourceId);
    }
}
