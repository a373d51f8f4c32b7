/*
 * Lets a page pick a gallery picture and turns it into a smaller JPEG file plus a bitmap for
 * display. handleImageChoose opens the picker, and the page must pass its onActivityResult to
 * handleActivityResult. That method keeps the chosen Uri and runs compress on the calling thread.
 * compress decodes the picture, scales it down, writes the file, records its path and then calls
 * the callback with the bitmap or with ERROR_DECODE. The kept Uri lets setTokenPictureUri redo the
 * work after the page is recreated.
 */
package com.didi.sdk.keyreport.media.galleryimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.didi.sdk.keyreport.tools.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picture of a report: the user picks one from the gallery, it is scaled to fit the set size
 * and kept as a JPEG of the set quality in the report's media folder; the page gets the scaled
 * bitmap through ImageCompressCallback.
 */
public class ImageHelper {
    /**
     * handleActivityResult matches this code, so any other startActivityForResult call on the same
     * page needs a different code.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 201;
    public static final int ERROR_DECODE = 1;

    public interface ImageCompressCallback {
        void onImageCompressError(int errorCode);

        void onImageCompressFinish(Bitmap result);
    }

    private final Activity activity;
    private final ImageCompressCallback callback;
    /**
     * When setImageSize is never called, the picture is kept at most 600 by 600 pixels, at JPEG
     * quality 60 out of 100.
     */
    private int maxWidth = 600;
    private int maxHeight = 600;
    private int quality = 60;
    private String compressImagePath;
    private Uri tokenPictureUri;

    public ImageHelper(Activity activity, ImageCompressCallback callback, boolean isDriver) {
        this.activity = activity;
        this.callback = callback;
    }

    public ImageHelper setImageSize(int maxWidth, int maxHeight, int quality) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
        return this;
    }

    public void handleImageChoose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from another request, a cancelled pick, or a result without a Uri is ignored,
        // and in those cases neither callback method is called.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        tokenPictureUri = data.getData();
        compress(tokenPictureUri);
    }

    private void compress(Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                callback.onImageCompressError(ERROR_DECODE);
                return;
            }
            // The scale only shrinks, and taking the smaller ratio keeps the aspect. For example,
            // 1200x800 with a 600x600 limit gives min(0.5, 0.75) = 0.5, so the result is 600x400.
            // A 300x200 source stays at scale 1.
            float scale = Math.min(1f, Math.min(maxWidth / (float) source.getWidth(), maxHeight / (float) source.getHeight()));
            // Math.max(1, ...) keeps each side at least one pixel, so a very thin image never
            // rounds down to zero width or height.
            Bitmap result = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                    Math.max(1, Math.round(source.getHeight() * scale)), true);
            File file = new File(CommonUtil.getMediaDir(activity, "image"), "report_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The path is set only after the file has been written, so any failure before this
            // line leaves the earlier path in place.
            compressImagePath = file.getAbsolutePath();
            callback.onImageCompressFinish(result);
        } catch (Exception e) {
            callback.onImageCompressError(ERROR_DECODE);
        }
    }

    public String getCompressImagePath() {
        return compressImagePath;
    }

    /** Deletes the kept picture; the page shows the add button again. */
    public void cleanCompressImage() {
        // When no picture is kept, nothing happens and the callback is not called.
        if (compressImagePath != null) {
            new File(compressImagePath).delete();
            compressImagePath = null;
            callback.onImageCompressFinish(null);
        }
    }

    public Uri getTokenPictureUri() {
        return tokenPictureUri;
    }

    /** After the page is recreated: the picture chosen before is scaled again. */
    public void setTokenPictureUri(Uri uri) {
        tokenPictureUri = uri;
        if (uri != null) {
            compress(uri);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
