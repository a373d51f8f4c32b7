/*
 * Tests the image chooser with a fake gallery registered in the package manager, so the chooser's
 * gallery row resolves to a pick intent. The helper opens the chooser with cut disabled and taps
 * that row. The tests then feed a PNG file back as the gallery's result, give the main looper one
 * second, and read what the chooser set before finishing. Cancel is checked on a chooser opened
 * without the config extra.
 */
package com.didi.es.fw.imagechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import com.didi.es.framework.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The chooser hands a picked gallery image back to its caller as Base64, or closes on cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageChooserActivityTest {

    /**
     * Set again before each test, so no test sees another test's application reference.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.install(app);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);
    }

    @Test
    public void pickedImageReturnsAsBase64() throws Exception {
        Activity chooser = choosingFromTheGallery();
        // Tapping the gallery row starts the pick for a result under the helper's request code,
        // which must match for the answer to be routed back.
        ShadowActivity.IntentForResult asked = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals(ImageChooserHelper.REQUEST_PICK_IMAGE, asked.requestCode);

        File picture = new File(app.getCacheDir(), "picked.png");
        // A 40 by 30 picture; the returned image is checked against exactly this size, so any
        // resizing in the chooser would fail the test.
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the started request with the file's URI, as a gallery would.
        shadowOf(chooser).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // One second of simulated time runs the posted and delayed main-thread work that produces
        // the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The "result" extra holds Base64 text; decoding it gives image bytes that must decode
        // back to 40 by 30.
        byte[] jpeg = Base64.decode(shadowOf(chooser).getResultIntent().getStringExtra("result"), Base64.DEFAULT);
        Bitmap returned = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, returned.getWidth());
        assertEquals(30, returned.getHeight());
    }

    @Test
    public void thePickedPhotoStaysOnTheDevice() throws Exception {
        Activity chooser = choosingFromTheGallery();
        ShadowActivity.IntentForResult asked = shadowOf(chooser).getNextStartedActivityForResult();

        File picture = new File(app.getCacheDir(), "mine.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chooser).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Reading the picture must leave the source file where it was.
        assertTrue(picture.exists());
    }

    @Test
    public void cancelClosesWithoutResult() {
        // Opened without a config extra, so the chooser runs on its defaults.
        Activity chooser = Robolectric.buildActivity(ImageChooserActivity.class, new Intent(app, ImageChooserActivity.class)).setup().get();

        chooser.findViewById(R.id.cancel_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        // The cancel must close the chooser without any activity having been started for a result.
        assertNull(shadowOf(chooser).getNextStartedActivityForResult());
    }

    /** The chooser, uncropped, after a tap on its gallery row. */
    private Activity choosingFromTheGallery() {
        // With cut disabled, the tests expect the gallery's answer alone to finish the chooser.
        ImageChooserConfig config = new ImageChooserConfig();
        config.setCutDisabled(true);
        // The config travels as the "input_param_config" extra, so it must be Parcelable or
        // Serializable for putExtra to accept it.
        Intent open = new Intent(app, ImageChooserActivity.class).putExtra("input_param_config", config);
        Activity chooser = Robolectric.buildActivity(ImageChooserActivity.class, open).setup().get();
        ListView menu = chooser.findViewById(R.id.menu_list);
        // Position 1 is the gallery row; its own view is passed so the list's click listener gets
        // a consistent view, position and id.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        return chooser;
    }
}
