/*
 * Turns a Uri into a filesystem path. A file Uri gives its own path; any other Uri is looked up
 * through the content resolver's MediaStore DATA column, and the result is null when no row or
 * column is found.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** 本地文件 Uri 或媒体库 Uri 对应的文件路径; 查不到时为 null */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every return path, and the cursor itself may be
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column, and an unreadable provider throws SecurityException; both end in
                // null below.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException | SecurityException e) {
            return null;
        }
        return null;
    }
}
