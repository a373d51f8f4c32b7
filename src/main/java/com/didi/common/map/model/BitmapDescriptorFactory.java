/*
 * Builds BitmapDescriptor instances from each source a marker icon can come from: a hue, a Bitmap,
 * an asset name, a file name, an absolute path or a raw resource id. The asset, file and path
 * variants only record the name with a Type tag for loading later. fromResource decodes the bitmap
 * at once. fromHue turns the hue into red, green and blue components through hsvToRgb. The HUE_
 * constants are degrees on the color wheel, meant to be passed to fromHue.
 */
package com.didi.common.map.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0F;
    public static final float HUE_AZURE=210.0F;
    public static final float HUE_BLUE = 240.0F;
    public static final float HUE_CYAN = 180.0F;
    public static final float HUE_GREEN = 120.0F;
    public static final float HUE_MAGENTA = 300.0F;
    public static final float HUE_ORANGE = 30.0F;
    public static final float HUE_ROSE = 330.0F;
    public static final float HUE_VIOLET = 270.0F;
    public static final float HUE_YELLOW = 60.0F;

    /**
     * One shared instance wrapping a null bitmap; getDefaultIcon hands back this same object on
     * every call.
     */
    private static final BitmapDescriptor DEFAULT_ICON = new BitmapDescriptor((Bitmap)null);

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor getDefaultIcon() {
        return DEFAULT_ICON;
    }

    /**
     * Saturation and value are fixed at 1, so each component comes back in the range 0 to 1; for
     * example HUE_ORANGE (30) yields r=1, g=0.5, b=0.
     */
    public static BitmapDescriptor fromHue(float hue) {
        float[] rgb = new float[3];
        hsvToRgb(rgb, hue, 1.0F, 1.0F);
        return new BitmapDescriptor(null, rgb[0], rgb[1], rgb[2]);
    }

    public static BitmapDescriptor fromAsset(Context context, String assetName) {
        return new BitmapDescriptor(context, assetName, BitmapDescriptor.Type.PATH_ASSET);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }

    public static BitmapDescriptor fromFile(Context context, String name) {
        return new BitmapDescriptor(context, name, BitmapDescriptor.Type.PATH_FILEINPUT);
    }

    public static BitmapDescriptor fromPath(Context context, String absoluteName) {
        return new BitmapDescriptor(context, absoluteName, BitmapDescriptor.Type.PATH_ABSOLUTE);
    }

    public static BitmapDescriptor fromResource(Context context, int resourceId) {
        // A null context gives a null result instead of an exception.
        if(context == null) {
            return null;
        } else {
            // Any Throwable raised during lookup or decoding, such as from an unknown resource id,
            // also ends in a null return.
            try {
                Resources resources = context.getResources();
                InputStream in = resources.openRawResource(resourceId);
                try {
                    // If decoding yields no bitmap, that null is wrapped as is rather than
                    // reported.
                    return fromBitmap(BitmapFactory.decodeStream(in));
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    /**
     * Converts a hue/saturation/value color into rgb components.
     */
    private static void hsvToRgb(float[] rgb, float hue, float saturation, float value) {
        float r = 0;
        float g = 0;
        float b = 0;

        // Shifts the hue by one sector so red sits in the middle of the first pair of sectors; a
        // negative hue such as -120 gives -1 here, which is moved to 5 below, the same result as
        // hue 240.
        float hueC = (hue/60F +1F)%6F;
        if (hueC < 0F) {
            hueC += 6.0F;
        }

        // Picks the component at full chroma: 0 for red, 1 for green, 2 for blue; with hue 120,
        // hueC is 3 and the pair is 1.
        int pairOrd = (int)Math.floor(hueC/2) % 3;
        // frac is the signed distance from the middle of the pair; with hue 330, hueC is 0.5 and
        // frac is -0.5.
        float frac = hueC - ((float)pairOrd*2.0F+1.0F); //expand to +-1 range
        float chroma = value * saturation;
        // At most one of these two is non-zero: a negative frac raises one neighbour of the
        // dominant component and a positive frac the other, so hue 330 gives b=0.5 and hue 30
        // gives g=0.5.
        float fracChroma = Math.max(-frac, 0.0F) * chroma;
        float midChroma = Math.max(frac, 0.0F) * chroma;
        switch(pairOrd) {
            case 0:
                r = chroma;
                g = midChroma;
                b = fracChroma;
                break;
            case 1:
                r = fracChroma;
                g = chroma;
                b = midChroma;
                break;
            case 2:
                r = midChroma;
                g = fracChroma;
                b = chroma;
                break;
            default:
                assert(false);
        }
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
    }
}
