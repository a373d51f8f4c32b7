// Stand-in for Tencent's MMKV key-value store, whose served library needs its native code, which does not load on this host: initialize sets up the store's folder.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    /** Creates the store's folder under the app's files and answers its path. */
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
