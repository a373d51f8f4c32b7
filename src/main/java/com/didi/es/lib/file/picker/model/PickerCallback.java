package com.didi.es.lib.file.picker.model;

import java.util.ArrayList;

/**
 * The answer of a file or album pick: the files, a failure, no storage permission, or a host
 * that can't show the picker.
 */
public interface PickerCallback {

    void onSuccess(ArrayList<EssFile> selectedResults);

    void onError();

    void onDenied();

    void onUnsupported();
}
