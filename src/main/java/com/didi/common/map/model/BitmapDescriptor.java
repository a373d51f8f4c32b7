/*
 * Describes a map icon, either as a ready Bitmap or as a path plus a source type. The path form is
 * decoded on the first getBitmap call and the result is cached in the bitmap field. A failed
 * decode leaves the field null, so each later call tries to decode again.
 */
package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 地图图标的位图描述，由 BitmapDescriptorFactory 创建。
 * 来自 asset、应用私有文件或绝对路径的图标在第一次取位图时才解码。
 */
public final class BitmapDescriptor {

    /**
     * 图标位图的来源
     */
    public enum Type {
        PATH_ASSET,
        PATH_FILEINPUT,
        PATH_ABSOLUTE
    }

    private Bitmap bitmap;
    private Context context;
    private String path;
    private Type type;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * fromHue 用：颜色分量 0..1 不参与取图，图标只用给定的位图。
     */
    public BitmapDescriptor(Bitmap bitmap, float red, float green, float blue) {
        this.bitmap = bitmap;
    }

    public BitmapDescriptor(Context context, String path, Type type) {
        this.context = context;
        this.path = path;
        this.type = type;
    }

    /**
     * 取图标位图；来源读不出时为 null。
     */
    public Bitmap getBitmap() {
        // A descriptor built from a Bitmap has a null path, so it never decodes and returns its
        // bitmap as it is, even a null one.
        if (bitmap == null && path != null) {
            bitmap = decode();
        }
        return bitmap;
    }

    private Bitmap decode() {
        if (type == Type.PATH_ABSOLUTE) {
            // An absolute path is read straight from the file system and needs no Context.
            return BitmapFactory.decodeFile(path);
        }
        // Asset and app-private sources both need a Context, and without one there is nothing to
        // open.
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = type == Type.PATH_ASSET ? context.getAssets().open(path) : context.openFileInput(path);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            // Closing in finally releases the stream whether decoding succeeded or threw.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
