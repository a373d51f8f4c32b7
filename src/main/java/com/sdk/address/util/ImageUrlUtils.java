/*
 * Appends the wanted icon width and height, in dp, to an image URL as the w and h query
 * parameters.
 */
package com.sdk.address.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 地点图标的地址：带上要显示的宽高（dp），由图片服务按尺寸返回。
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String buildSizedUrl(String url, int widthDp, int heightDp) {
        // A null or empty URL is returned as is, without parsing.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Existing query parameters are kept and the new ones go after them, so widthDp 24 and
        // heightDp 16 add w=24&h=16; appendQueryParameter encodes the values.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("w", String.valueOf(widthDp))
                .appendQueryParameter("h", String.valueOf(heightDp))
                .build().toString();
    }
}
