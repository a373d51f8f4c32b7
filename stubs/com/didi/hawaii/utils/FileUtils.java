// Stand-in for com.didi.hawaii.utils.FileUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.utils;

import java.io.File;

/**
 * 地图与导航 SDK 的文件工具。
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** 删除文件，或连同其内容删除目录；不存在时什么也不做。 */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** 目录与文件名之间只留一个分隔符。 */
    public static String joinPath(String dir, String name) {
        if (dir.endsWith(File.separator)) {
            return dir + name;
        }
        return dir + File.separator + name;
    }
}
