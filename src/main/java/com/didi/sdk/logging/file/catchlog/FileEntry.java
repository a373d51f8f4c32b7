/*
 * Builds an immutable snapshot of a file or directory by walking it recursively when constructed,
 * keeping name, size, modified time and, for directories, one child entry per listed file; Gson
 * writes the fields under the serialized names.
 */
package com.didi.sdk.logging.file.catchlog;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 目录树的一个节点：文件的名字、大小和修改时间，目录还有它的子节点
 */
public class FileEntry {

    @SerializedName("name")
    private final String name;
    @SerializedName("dir")
    private final boolean directory;
    @SerializedName("size")
    private final long size;
    @SerializedName("modified")
    private final long lastModified;
    @SerializedName("children")
    private final List<FileEntry> children;

    public FileEntry(File file) {
        name = file.getName();
        directory = file.isDirectory();
        // Directories always report size 0; their contents show up only through children.
        size = directory ? 0 : file.length();
        lastModified = file.lastModified();
        children = directory ? new ArrayList<FileEntry>() : null;
        // listFiles returns null when the directory cannot be read, which leaves children as an
        // empty list rather than null.
        File[] files = directory ? file.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                // Recurses once per level of nesting, so a very deep tree uses a matching depth of
                // stack.
                children.add(new FileEntry(f));
            }
        }
    }
}
