// Stand-in for the Hummer engine's SDK entry: the application context it was started with.
package com.didi.hummer;

import android.content.Context;

public class HummerSDK {
    public static Context appContext;
}
