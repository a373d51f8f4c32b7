/*
 * Color and screen helpers for the heat-cell drawing. They cache the display width used to cap
 * bitmap size and turn a #RRGGBB string plus a 0..1 opacity into an ARGB color int.
 */
package com.didi.map.flow.scene.waitRsp.view.heatCell;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.WindowManager;

public class HeatCellColorUtils {

    private static Integer cachedWidth;
    private static Integer cachedHeight;

    /**
     * The display size is read once and kept in static fields; every later call returns the cached
     * width, whatever context is passed.
     */
    public static int getScreenWidth(Context context) {
        if (cachedWidth != null) return cachedWidth;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        cachedWidth = wm.getDefaultDisplay().getWidth();
        cachedHeight = wm.getDefaultDisplay().getHeight();
        return cachedWidth;
    }


    public static int parseColorWithAlpha(String color, double alpha) {
        String transparentColor = applyAlphaToHex(color, alpha);
        return Color.parseColor(transparentColor);
    }

    //把透明度插入#RRGGBB，得到#AARRGGBB
    public static String applyAlphaToHex(String sourceColor, double alphaPercent) {
        // An empty color returns an empty string, which Color.parseColor rejects with
        // IllegalArgumentException.
        if (TextUtils.isEmpty(sourceColor)) {
            return "";
        }
        // For example, 0.5 rounds to 128, which is hex "80", so "#FF0000" becomes "#80FF0000". An
        // opacity of 0.05 gives 13, hex "d", which is padded to "0d".
        int alpha = (int) Math.round(alphaPercent * 255);
        String hexAlpha = Integer.toHexString(alpha);
        if (hexAlpha.length() < 2) {
            hexAlpha = "0" + hexAlpha;
        }

        StringBuffer stringBuffer = new StringBuffer(sourceColor);
        stringBuffer.insert(1, hexAlpha);
        return stringBuffer.toString();
    }

    /**
     * Null, whitespace-only text and the literal text "null" after trimming all count as blank.
     */
    public static boolean isBlank(String s) {
        if (s == null)
            return true;

        s = s.trim();
        return (s.length() == 0 || s.equals("null")) ? true : false;
    }
}
