/*
 * Saves the images that a liveness check produced as JPEG files in the app's dface directory, and
 * remembers their file names for the upload. saveValidFrames first clears the names from any
 * earlier run, then writes the best, environment and action images; the getters return the names
 * from the most recent call. Fixed file names mean each run overwrites the previous run's files.
 * removeLocalImage empties the directory afterwards.
 */
package com.didi.sdk.dface.utils;

import android.content.Context;

import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes the liveness check's images to the app's files (dface/) for the upload, and removes them.
 */
public class DFileUtils {

    private final Context mContext;
    private String mFpBestImagePath;
    private String mFpEnvImagePath;
    private final List<String> mFramesImagePaths = new ArrayList<>();

    public DFileUtils(Context context) {
        mContext = context;
    }

    public static String getFileDirPath(Context context) {
        return new File(context.getFilesDir(), "dface").getPath();
    }

    /**
     * Saves the best image, the environment image and up to uploadCount action images (image_action1,
     * 2, ...); true when the best image was saved.
     */
    public boolean saveValidFrames(Detector detector, a data, int uploadCount) {
        // Cleared first, so that an early return never leaves names from an earlier run behind.
        mFpBestImagePath = null;
        mFpEnvImagePath = null;
        mFramesImagePaths.clear();
        if (data == null || data.b == null) {
            return false;
        }
        Map<String, byte[]> images = data.b;
        mFpBestImagePath = write("best.jpg", images.get("image_best"));
        mFpEnvImagePath = write("env.jpg", images.get("image_env"));
        // With uploadCount 3, the keys image_action1 to image_action3 become action1.jpg to
        // action3.jpg; a missing key is skipped, so the list can be shorter than uploadCount. Zero
        // or a negative count writes no action images.
        for (int i = 1; i <= uploadCount; i++) {
            String path = write("action" + i + ".jpg", images.get("image_action" + i));
            if (path != null) {
                mFramesImagePaths.add(path);
            }
        }
        return mFpBestImagePath != null;
    }

    /** The file's name in the directory, or null when there was nothing to write. */
    private String write(String name, byte[] image) {
        // The result is the bare file name and not a full path; callers resolve it against
        // getFileDirPath.
        if (image == null) {
            return null;
        }
        File dir = new File(getFileDirPath(mContext));
        // Goes on when the directory already exists or has just been created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(image);
            return name;
        } catch (IOException e) {
            DLog.e("DFileUtils", e.getMessage());
            return null;
        }
    }

    public String getFpBestImagePath() {
        return mFpBestImagePath;
    }

    public String getFpEnvImagePath() {
        return mFpEnvImagePath;
    }

    public List<String> getAllFramesImagePaths() {
        return mFramesImagePaths;
    }

    public void removeLocalImage(String dirPath) {
        // listFiles gives null when the directory is missing or cannot be read, and nothing is
        // deleted then.
        File[] files = new File(dirPath).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
