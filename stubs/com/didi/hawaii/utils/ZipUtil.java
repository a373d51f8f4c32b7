// Stand-in for com.didi.hawaii.utils.ZipUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 地图与导航 SDK 的解压工具。
 */
public final class ZipUtil {

    private ZipUtil() {
    }

    /** 把 zip 文件解压到目录 dstDir（不存在时创建）。 */
    public static boolean unzipFile(String zipPath, String dstDir) {
        File root = new File(dstDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    in.transferTo(out);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
