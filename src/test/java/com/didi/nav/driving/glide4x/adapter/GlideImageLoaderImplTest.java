/*
 * Writes small PNG files into the app's files directory and loads them through GlideWrapper into
 * an ImageView. Each test then polls for up to 300 rounds, advancing the main looper by 50 ms and
 * sleeping 50 ms so background decoding can finish, and then inspects the drawable. The first test
 * only needs a drawable to appear. The blur test checks that the bitmap keeps its 8 by 4 size and
 * that the border between its black and white halves comes out mixed.
 */
package com.didi.nav.driving.glide4x.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.nav.driving.glidewrapper.GlideWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The Glide wrapper finds this loader through the service loader and shows a picture in a view. */
@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderImplTest {

    @Test
    public void wrapperLoadsAFileIntoTheView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "poi_icon.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A new ARGB_8888 bitmap is fully transparent, and that is enough because the test
            // only checks that some drawable arrives.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        // Fixed layout params give the load a target size even though the view is never laid out.
        view.setLayoutParams(new ViewGroup.LayoutParams(8, 8));

        // as the address list's rows load their icons; waits up to 15 s, the suite's limit for background work
        GlideWrapper.with(app).load(picture.getAbsolutePath()).into(view);
        // The loop stops as soon as a drawable is set. If none is set in time, the assert below
        // fails after the last round.
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        assertNotNull(view.getDrawable());
    }

    @Test
    public void blurKeepsThePictureWholeAndSoftensItsEdges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "banner.png");
        Bitmap source = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        // Paints columns 0 to 3 black in all four rows, which leaves columns 4 to 7 white.
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                source.setPixel(x, y, Color.BLACK);
            }
        }
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        // The view matches the source's 8 by 4 size, so the bitmap shown can be compared with the
        // source size for size.
        view.setLayoutParams(new ViewGroup.LayoutParams(8, 4));

        GlideWrapper.with(app).load(picture.getAbsolutePath()).setBlur(2f, 2).into(view);
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(4, shown.getHeight());
        // Pixel (3, 1) is in the last black column, next to the white half. After blurring it must
        // be neither pure black nor pure white, so its colour is mixed with its neighbours.
        int edge = shown.getPixel(3, 1);
        assertNotEquals(Color.BLACK, edge);
        assertNotEquals(Color.WHITE, edge);
    }
}
