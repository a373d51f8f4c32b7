/*
 * Reports the chooser outcome: a base64 JPEG string, or cancellation and failure.
 */
package com.didi.es.fw.imagechooser;

/**
 * 图片选择回调
 */
public interface ImageChooserCallback {
    void onImageSelected(String imageBase64);
    void onCancel();
}
