/*
 * Receives file-chooser requests from the web view; the implementer must deliver the chosen URIs,
 * or null, through the given callback.
 */
package com.didi.es.fw.fusion;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface FileChooserCallback {

    /**
     * 多文件选择回调(图片操作)
     */
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback);
    
    /**
     * 单文件选择回调(图片操作)
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback);
}
