package com.didi.es.biz.imagechooser;

/**
 * 图片选择结果
 */
public interface ImageChooserCallback {

    /** 选中的图片 (JPEG 的 Base64, 解码失败时为空串) */
    void onImageChosen(String fileUrl);

    void onCancel();
}
