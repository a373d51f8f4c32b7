/*
 * What the file-picking fragment reports: the chosen files, a cancel, or no storage permission.
 */
package com.didi.es.lib.file.picker.model;

import java.util.ArrayList;

/**
 * 选文件的结果
 */
public interface FileCallback {

    void onFilesSelected(ArrayList<EssFile> files);

    void onCancel();

    /** 没有存储权限 */
    void onDenied();
}
