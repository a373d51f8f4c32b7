/*
 * Adds the file picker's headless fragment to a FragmentActivity, starts a pick through it, and
 * answers with an EssFile pointing to a PNG that holds a QR code drawn with ZXing. With scanning
 * enabled, the fragment must hand the list to its FileCallback with the code's text read from the
 * image. Since that answer may come later, the test polls, sleeping and draining the main looper,
 * until the callback fires or about eight seconds have passed.
 */
package com.didi.es.lib.file.picker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.lib.file.picker.model.EssFile;
import com.didi.es.lib.file.picker.model.FileCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The file picker's hidden fragment: the files picked come back to its caller, each with the code it shows read out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvisibleFragmentTest {

    @Test
    public void pickedFilesComeBackWithTheirCodesRead() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InvisibleFragment fragment = new InvisibleFragment();
        // A one-element array lets the anonymous callback store the list for the test to read.
        final ArrayList<EssFile>[] picked = new ArrayList[1];
        fragment.setFileCallback(new FileCallback() {
            @Override
            public void onFilesSelected(ArrayList<EssFile> files) {
                picked[0] = files;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDenied() {
            }
        });
        // Enables reading codes from the picked images; without it no scan text is expected.
        fragment.setScanEnabled(true);
        // commitNow attaches the fragment synchronously, so startActivityForResult can be called
        // on it on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // Started through the fragment, so the result, though delivered to the activity, is routed
        // back to the fragment by its request code.
        fragment.startActivityForResult(pick, InvisibleFragment.PICK_REQUEST_CODE);

        ArrayList<EssFile> files = new ArrayList<>();
        files.add(new EssFile(qrImage("https://example.com/invoice/9").getPath()));
        // The selection returns under the "extra_result_selection" extra as a Serializable list.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_result_selection", files));
        // Up to 400 rounds of 20 ms. Each sleep lets background work run, and each idle delivers
        // whatever that work posted to the main thread.
        for (int i = 0; i < 400 && picked[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(picked[0]);
        assertEquals("https://example.com/invoice/9", picked[0].get(0).getScanText());
    }

    private static File qrImage(String text) throws Exception {
        // A 200 by 200 matrix; each set module becomes a black pixel and every other pixel white,
        // giving a dark-on-light code.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // A fixed name in the cache directory, so a second call would overwrite the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "invoice.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
