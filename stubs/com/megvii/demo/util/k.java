// Stand-in for the Face++ demo's model loader (a device service, not rebuilt): the detector
// stand-in needs no model data, so the model is empty.
package com.megvii.demo.util;

import android.content.Context;

public class k {
    public static byte[] b(Context context) {
        return new byte[0];
    }
}
