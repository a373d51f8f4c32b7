package com.didi.hawaii.ar.utils;

import android.graphics.Bitmap;
import android.media.Image;

public class YuvConverter {
    /**
     * This is 262143. After the 1024 scaling, bits 10 to 17 of each component become the 8-bit
     * channel.
     */
    static final int MAX_RGB_VALUE = (1 << 18) - 1;

    /**
     * NV21 layout: a full Y plane, then interleaved V,U byte pairs, one pair per 2x2 block. Each
     * chroma row serves two image rows.
     */
    public static void convertNv21(byte[] data, int width, int height, int[] out) {
        int pixelCounter = 0;
        int uvOffset = width * height;
        for (int j = 0; j < height; j++) {
            int uvIndex = uvOffset + (j >> 1) * width;
            int uVal = 0;
            int vVal = 0;
            for (int i = 0; i < width; i++) {
                int y = data[pixelCounter] & 0xFF;
                // The chroma pair is read on even columns and reused for the odd column beside it.
                if ((i & 1) == 0) {
                    vVal = data[uvIndex++] & 0xFF;
                    uVal = data[uvIndex++] & 0xFF;
                }
                out[pixelCounter++] = yuvToRgb(y, uVal, vVal);
            }
        }
    }

    /**
     * U and V share one row stride and pixel stride. A pixel stride of 2 reads interleaved chroma,
     * and 1 reads planar chroma.
     */
    public static void convertYuv420(byte[] y, byte[] u, byte[] v,
                                     int width, int height,
                                     int rowStrideY, int rowStrideUV, int pixelStrideUV,
                                     int[] out) {

        int pixelCounter = 0;
        for (int j = 0; j < height; j++) {
            int yIndex = j * rowStrideY;
            int uvIndex = (j >> 1) * rowStrideUV;

            for (int i = 0; i < width; i++) {
                int yVal = y[yIndex + i] & 0xFF;
                int uVal = u[uvIndex + (i >> 1) * pixelStrideUV] & 0xFF;
                int vVal = v[uvIndex + (i >> 1) * pixelStrideUV] & 0xFF;

                out[pixelCounter++] = yuvToRgb(yVal, uVal, vVal);
            }
        }
    }

    public static Bitmap imageToBitmap(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // All three planes are copied out before the image is closed, because closing frees its
        // buffers.
        byte[] yBuffer = new byte[image.getPlanes()[0].getBuffer().capacity()];
        image.getPlanes()[0].getBuffer().get(yBuffer);
        byte[] uBuffer = new byte[image.getPlanes()[1].getBuffer().capacity()];
        image.getPlanes()[1].getBuffer().get(uBuffer);
        byte[] vBuffer = new byte[image.getPlanes()[2].getBuffer().capacity()];
        image.getPlanes()[2].getBuffer().get(vBuffer);
        int rowStrideY = image.getPlanes()[0].getRowStride();
        int rowStrideUV = image.getPlanes()[1].getRowStride();
        int pixelStrideUV = image.getPlanes()[1].getPixelStride();
        // This method closes the caller's image, so the caller must not use it afterwards.
        image.close();

        int[] out = new int[width * height];
        convertYuv420(yBuffer, uBuffer, vBuffer, width, height, rowStrideY, rowStrideUV, pixelStrideUV, out);
        Bitmap bitmap = Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    private static int yuvToRgb(int y, int u, int v) {
        // Fixed-point YUV to RGB: coefficients are scaled by 1024 and each
        // component is clamped to 18 bits before being packed into ARGB.
        int yOffset = y - 16;
        int uOffset = u - 128;
        int vOffset = v - 128;
        // Y below 16 is clamped to 0. Y=16 with U=V=128 gives black, and Y=235 gives about 254 per
        // channel.
        int yScaled = (yOffset < 0 ? 0 : yOffset) * 1192;

        int r = yScaled + 1634 * vOffset;
        int g = yScaled - 833 * vOffset - 400 * uOffset;
        int b = yScaled + 2066 * uOffset;

        if (r > MAX_RGB_VALUE) { r = MAX_RGB_VALUE; } else if (r < 0) { r = 0; }
        if (g > MAX_RGB_VALUE) { g = MAX_RGB_VALUE; } else if (g < 0) { g = 0; }
        if (b > MAX_RGB_VALUE) { b = MAX_RGB_VALUE; } else if (b < 0) { b = 0; }

        // r<<6, g>>2 and b>>10 each move bits 10 to 17 into the red, green and blue bytes of the
        // opaque ARGB value.
        return 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
    }
}
