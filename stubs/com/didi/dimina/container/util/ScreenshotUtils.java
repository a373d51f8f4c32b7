// Stand-in for the Dimina mini-program engine's screenshot helper: draws a view at the given height into a PNG file in the cache folder.
package com.didi.dimina.container.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ScreenshotUtils {

    private ScreenshotUtils() {
    }

    /** The path of the picture, or null when the view has no size or the file can't be written. */
    public static String captureToFile(Activity activity, View view, int height) {
        int width = view.getWidth();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getCacheDir(), "dimina_screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
