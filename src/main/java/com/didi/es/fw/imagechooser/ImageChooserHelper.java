/*
 * Runs the image flow: camera capture or gallery pick, then an optional crop, then a size check,
 * JPEG compression, base64 encoding and the callback. Each step starts an external activity with
 * one of three request codes. The host activity must route the results back to onCameraResult,
 * onPickResult or onCropResult. Temporary files live in fields across those round trips; a new
 * file replaces the old one at each step, and all are deleted after delivery or failure.
 */
package com.didi.es.fw.imagechooser;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.esbase.FileProviderConfig;
import com.didi.es.psngr.esbase.util.FileUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片选择处理辅助类
 */
public class ImageChooserHelper {
    /**
     * The host's onActivityResult routes results by these codes, so they must not collide with its
     * other requests.
     */
    public static final int REQUEST_PICK_IMAGE     = 10000;
    public static final int REQUEST_CAPTURE_IMAGE  = 10001;
    public static final int REQUEST_CROP_IMAGE     = 10002;

   
    private final Activity activity;
    private final ImageChooserCallback callback;
    private ImageChooserConfig config;

    /**
     * These fields are not saved. If the host is recreated, a new helper starts with them null,
     * and the camera and crop results then report failure.
     */
    private File cameraFile;
    private File pickedFile;
    private File cropFile;

    public ImageChooserHelper(Activity activity, ImageChooserCallback callback) {
        this.config = new ImageChooserConfig();
        this.activity = activity;
        this.callback = callback;
    }

    public ImageChooserConfig getConfig() {
        return config;
    }

    public void setConfig(ImageChooserConfig config) {
        this.config = config;
    }

    /**
     * Any earlier capture file is deleted before a new empty target is created for the camera to
     * write into.
     */
    public void openCamera() {
        FileUtil2.deleteFile(cameraFile);
        cameraFile = FileUtil2.createTempFile();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, FileProviderConfig.FILE_PROVIDER_AUTHORITY, cameraFile);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(cameraFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        } else {
            EsToastHelper.showError("无法打开相机");
            notifyFailure();
        }
    }

    public void onCameraResult() {
        if (cameraFile == null || StringUtils2.isEmpty(cameraFile.getAbsolutePath())) {
            EsToastHelper.showError("获取图片失败");
            notifyFailure();
        } else if (!config.isCutDisabled()) {
            cropImage(Uri.fromFile(cameraFile));
        } else if (isSizeAllowed(cameraFile)) {
            deliverResult(Uri.fromFile(cameraFile));
        } else {
            // An oversized image only shows a toast. No callback is made, and the chooser stays
            // open for another try.
            EsToastHelper.showError("不能上传超过" + config.getImageSize() + "的图片,请重新上传");
        }
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Only images that can be opened as a stream are offered, which copyToTempFile and
        // decodeBitmap rely on.
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            EsToastHelper.showError("无法打开图片库");
            notifyFailure();
        }
    }

    public void onPickResult(Intent data) {
        if (data != null && data.getData() != null) {
            // The picked content is copied to a file so its size can be measured with
            // File.length(); the previous copy is deleted first.
            FileUtil2.deleteFile(pickedFile);
            pickedFile = copyToTempFile(data.getData());
        }
        if (data == null || data.getData() == null) {
            EsToastHelper.showError("获取图片失败");
            notifyFailure();
        } else if (!config.isCutDisabled()) {
            // The crop and the delivery both use the original content URI; the copy is used only
            // for the size check.
            cropImage(data.getData());
        } else if (isSizeAllowed(pickedFile)) {
            deliverResult(data.getData());
        } else {
            EsToastHelper.showError("不能上传超过" + config.getImageSize() + "的图片,请重新上传");
        }
    }

    /**
     * Writes its output into a fresh temp file so that onCropResult can check and decode it
     * afterwards.
     */
    public void cropImage(Uri sourceImageUri) {
        FileUtil2.deleteFile(cropFile);
        cropFile = FileUtil2.createTempFile();
        Uri uri = Uri.fromFile(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, FileProviderConfig.FILE_PROVIDER_AUTHORITY, cropFile);
            Uri sourceUri = "file".equals(sourceImageUri.getScheme())
                    ? FileProvider.getUriForFile(activity, FileProviderConfig.FILE_PROVIDER_AUTHORITY, new File(sourceImageUri.getPath()))
                    : sourceImageUri;
            intent.setDataAndType(sourceUri, "image/*");
            // Placing the output URI in ClipData lets the grant flags cover it as well as the
            // source URI.
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Between KitKat and N, the content URI is resolved to a file path when possible, and
            // the original URI is kept if none is found.
            String path = FileUtil.getPath(activity, sourceImageUri);
            Uri sourceImageFileUri = path != null ? Uri.fromFile(new File(path)) : sourceImageUri;
            intent.setDataAndType(sourceImageFileUri, "image/*");
        } else {
            intent.setDataAndType(sourceImageUri, "image/*");
        }
        // Asks for a square crop scaled to the configured size and written to the output URI
        // rather than returned in the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", config.getCutWidth());
        intent.putExtra("outputY", config.getCutHeight());
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("noFaceDetection", true); // no face detection
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
        } else {
            EsToastHelper.showError("裁剪图片失败");
            notifyFailure();
        }
    }

    public void onCropResult() {
        if (cropFile == null || StringUtils2.isEmpty(cropFile.getAbsolutePath())) {
            EsToastHelper.showError("获取图片失败");
            notifyFailure();
        } else if (isSizeAllowed(cropFile)) {
            deliverResult(Uri.fromFile(cropFile));
        } else {
            EsToastHelper.showError("不能上传超过" + config.getImageSize() + "的图片,请重新上传");
        }
    }

    /**
     * Decodes and encodes before cleanup, because the camera and crop URIs point at the temp files
     * being deleted. A failed decode passes "" to onImageSelected.
     */
    private void deliverResult(Uri sourceImageUri) {
        Bitmap bitmapCrop = decodeBitmap(sourceImageUri);
        String bitmapStr = bitmapToBase64(bitmapCrop);
        if (callback != null) {
            callback.onImageSelected(bitmapStr);
        }
        cleanupTempFiles();
        recycleBitmap(bitmapCrop);
    }

    private boolean isSizeAllowed(File pickedCropFile) {
        // Example: 1,536,000 bytes is 1500.0 KB, which truncates to 1500. That size is allowed
        // when imageSize is 1501 or more and rejected at 1500.
        boolean isAllowed = (int)(pickedCropFile.length() / 1024.0) < getConfig().getImageSize();
        return isAllowed;
    }

    /**
     * Failures go to onCancel, so the host cannot tell a failure from a user cancel.
     */
    private void notifyFailure() {
        if (callback != null) {
            callback.onCancel();
        }
        cleanupTempFiles();
    }

    private void cleanupTempFiles() {
        FileUtil2.deleteFile(cameraFile);
        FileUtil2.deleteFile(cropFile);
        FileUtil2.deleteFile(pickedFile);
    }

    /**
     * Copies in 8 KB chunks. On any exception the stack trace is printed, and the partly written
     * or empty file is still returned.
     */
    private File copyToTempFile(Uri uri) {
        File file = FileUtil2.createTempFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * decode图片
     * @param uri
     */
    private Bitmap decodeBitmap(Uri uri) {
        // Makes two passes: the first reads only the image bounds, the second decodes with a
        // sample size. Each pass opens a new stream because the first one is consumed.
        Bitmap bitmapCrop = null;
        InputStream inputStream = null;
        try {
            // pre scaning
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            // get size
            try {
                inputStream = activity.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Example: a 3000x4000 image with a 300x300 budget gives lowerBound
            // ceil(sqrt(12,000,000 / 90,000)) = 12. That rounds to 16, so the image decodes at
            // about 188x250.
            bitmapOptions.inSampleSize = computeSampleSize(bitmapOptions, -1, config.getCutWidth() * config.getCutHeight());
            try {
                // bound done
                bitmapOptions.inJustDecodeBounds = false;
                // decode image
                inputStream = activity.getContentResolver().openInputStream(uri);
                bitmapCrop = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        } catch (Exception e) {//捕获所有异常，回收图片
            recycleBitmap(bitmapCrop);
        }
        return bitmapCrop;
    }

    /**
     * Sizes up to 8 round up to a power of two (3 becomes 4, 5 becomes 8). Larger sizes round up
     * to a multiple of 8 (12 becomes 16).
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * @param options       JperBitmapFactory.Options with out* options populated
     * @param  minSideLength  min bitmap length, -1 for calculated int maxNumOfPixels
     * @param  maxNumOfPixels max pixels, -1 for calculated int minSideLength
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int width = options.outWidth;
        int height = options.outHeight;

        // lowerBound is the smallest integer step that brings the pixel count within
        // maxNumOfPixels. upperBound, with minSideLength -1 as decodeBitmap passes it, is 128.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt((double) width * height / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor((double) width / minSideLength), Math.floor((double) height / minSideLength));

        // If the pixel budget needs a bigger step than upperBound, the budget wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        } else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 回收位图
     * @param bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        // Guards against null and against recycling twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 位图保存为base64
     * @param savaBitmapToBase64
     */
    private  String bitmapToBase64(Bitmap savaBitmapToBase64) {
        if (savaBitmapToBase64 != null) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {

                // Example: a rate of 0.7 gives quality 70. A negative rate makes compress throw,
                // and the catch below turns that into an empty string.
                int quality = (int) (config.getScaleRate() * 100);
                if (quality > 100)
                    quality = 100;

                savaBitmapToBase64.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                byte[] bytes = baos.toByteArray();
                // NO_WRAP keeps the base64 on one line, without line breaks.
                return encodeBase64(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
    /**
     * Null or empty input gives "", as does any encoding error.
     */
    public String encodeBase64(byte[] bytes) {
        String encoded = "";
        if (bytes != null && bytes.length > 0) {
            try {
                encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (Exception e) {

            }
        }
        return encoded;
    }
}
