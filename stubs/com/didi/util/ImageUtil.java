// Stand-in for the common library's image helper (com.didi.util.ImageUtil): compresses a share
// thumbnail into the JPEG bytes a WeChat message carries (at most 32 KB).
package com.didi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class ImageUtil {

    private static final int MAX_BYTES = 32 * 1024;

    private ImageUtil() {
    }

    /** The picture as JPEG, halved in size until it fits; with recycle the bitmap is recycled. */
    public static byte[] compress(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        Bitmap current = bitmap;
        byte[] out = jpeg(current);
        while (out.length > MAX_BYTES && current.getWidth() > 1 && current.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
            out = jpeg(current);
        }
        if (current != bitmap) {
            current.recycle();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return out;
    }

    /** Encoded picture bytes, compressed the same way; bytes that don't decode give null. */
    public static byte[] compress(byte[] data, boolean recycle) {
        if (data == null) {
            return null;
        }
        if (data.length <= MAX_BYTES) {
            return data;
        }
        return compress(BitmapFactory.decodeByteArray(data, 0, data.length), true);
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        return stream.toByteArray();
    }
}
