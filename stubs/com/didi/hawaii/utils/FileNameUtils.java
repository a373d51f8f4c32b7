// Stand-in for com.didi.hawaii.utils.FileNameUtils, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.utils;

/**
 * 地图与导航 SDK 的文件名工具。
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** URL 路径的最后一段（去掉查询串与锚点），例如 https://a.example/p/voice.zip?v=2 为 voice.zip。 */
    public static String fromUrl(String url) {
        String path = url;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        path = path.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
