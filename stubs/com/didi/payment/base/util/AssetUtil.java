// Stand-in for com.didi.payment.base.util.AssetUtil, outside code that the first commit's files call: reads an asset as text.
package com.didi.payment.base.util;

import android.content.Context;

import java.io.InputStream;

public class AssetUtil {
    public static String readAsset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            return FileUtil.read(in);
        }
    }
}
