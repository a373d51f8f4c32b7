/*
 * Collects the top-level FileEntry trees into one list and serialises the whole object with Gson,
 * the list under the "tree" key.
 */
package com.didi.sdk.logging.file.catchlog;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用目录树，上传时转成 JSON
 */
public class FileTree {

    @SerializedName("tree")
    private final List<FileEntry> subTrees = new ArrayList<>();

    public void addSubTree(FileEntry entry) {
        subTrees.add(entry);
    }

    public String toJson() {
        // A new Gson is created on each call; nested FileEntry objects are written through their
        // own serialized names.
        return new Gson().toJson(this);
    }
}
