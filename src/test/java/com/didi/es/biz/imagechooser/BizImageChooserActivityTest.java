/*
 * Drives the image chooser end to end under Robolectric with native graphics, so bitmaps are
 * really encoded and decoded. A fake gallery is registered for the image GET_CONTENT intent, and
 * the chooser is launched from a plain caller. Its second menu row is tapped, and a PNG written to
 * the cache folder is handed back as the gallery's result. The test checks that the chooser
 * finishes with RESULT_OK and a Base64 string that decodes to an image of the same width.
 */
package com.didi.es.biz.imagechooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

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

/** The older pages' image chooser, opened as they open it: a picture from the gallery comes back as Base64. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BizImageChooserActivityTest {

    @Test
    public void galleryPictureComesBackToTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Installed before any page is built, so the pages created below are tracked from their
        // first lifecycle call.
        ActivityTracker.install(app);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        // The package manager offers a gallery only if an activity resolves for this exact intent,
        // with its action, image type and openable category.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), gallery);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageChooserConfig config = new ImageChooserConfig();
        // Cropping is turned off, so the picked picture comes straight back without a cut step.
        config.setCutDisabled(true);
        ImageChooserActivity.launch(caller, 7, config);
        // The launch only records an intent on the caller's shadow. The chooser is built from that
        // same intent, so it sees the config and request code 7 as they were launched.
        Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity chooser = Robolectric.buildActivity(ImageChooserActivity.class, open).setup().get();

        ListView menu = chooser.findViewById(R.id.menu_list);
        // Position 1 is the entry that must start a GET_CONTENT request, as the next assertion
        // checks.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult asked = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());

        File picture = new File(app.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 24 by 16 bitmap; its width of 24 is what the final assertion expects after the
            // round trip through JPEG and Base64.
            Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chooser).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Gives the chooser's decoding and encoding one second of main-looper time before its
        // result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The result extra holds Base64 text of JPEG bytes; decoding them must give back a bitmap
        // 24 pixels wide.
        byte[] jpeg = Base64.decode(shadowOf(chooser).getResultIntent().getStringExtra("result"), Base64.DEFAULT);
        assertEquals(24, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }
}
