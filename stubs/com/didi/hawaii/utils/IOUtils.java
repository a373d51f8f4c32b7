// Stand-in for com.didi.hawaii.utils.IOUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 地图与导航 SDK 的读写工具。
 */
public final class IOUtils {

    private IOUtils() {
    }

    /** 把 bytes 写入文件（append 为 true 时接在末尾），返回写入的字节数，失败为 -1。 */
    public static int writeBytes(byte[] bytes, File file, boolean append) {
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
            return bytes.length;
        } catch (IOException e) {
            return -1;
        }
    }
}
