// Stands in for the platform foundation SDK's file helper.
package com.didi.ph.foundation.impl.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FilesUtil {

    private FilesUtil() {
    }

    /**
     * Writes the bytes to the file, replacing it and making its folder; false when that fails.
     */
    public static boolean writeFile(String path, byte[] bytes) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
