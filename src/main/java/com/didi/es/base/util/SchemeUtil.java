/*
 * Static-only helper that views a url through an implicit ACTION_VIEW intent started from the
 * caller's activity.
 */
package com.didi.es.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开一个 deeplink: 交给能处理这个地址的页面(本应用的或别的应用的); 没有页面能处理时抛出
 * ActivityNotFoundException, 由调用方处理.
 */
public final class SchemeUtil {

    private SchemeUtil() {
    }

    public static void openScheme(Activity activity, String url) {
        // Uri.parse accepts any string without checking it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
