package com.didi.sdk.logging.file.catchlog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtil {

    /**
     * 将文件列表压缩为zip文件
     */
    public static void writeToZip(List<File> files, File targetFile) {

        // Any existing target is replaced. Errors are swallowed: a file that fails to read is
        // logged and the loop continues, so the zip may hold fewer entries than the list, or a
        // partial entry.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        ZipOutputStream zos = null;
        try {
            targetFile.createNewFile();
            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(targetFile)));

            // One 1 KB copy buffer is reused across all files.
            byte[] buffer = new byte[1024];

            if (files != null && files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    FileInputStream fis = null;
                    try {
                        File file = files.get(i);
                        // Entries use only the file name, so same-named files from different
                        // directories collide. ZipOutputStream throws on the duplicate entry, and
                        // that file is skipped.
                        zos.putNextEntry(new ZipEntry(file.getName()));
                        fis = new FileInputStream(file);
                        int length;
                        while ((length = fis.read(buffer)) != -1) {
                            zos.write(buffer, 0, length);
                        }
                        zos.closeEntry();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (null != fis) {
                            try {
                                fis.close();
                            } catch (Exception e2) {

                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {

        } finally {
            // Closing writes the zip's central directory. Without it the archive is unreadable.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {

                }
            }
        }
    }

}
