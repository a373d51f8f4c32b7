package com.didi.es.biz.imagechooser;

import android.app.Activity;
import android.content.Intent;

import com.didi.es.fw.imagechooser.ImageChooserHelper;

/**
 * The image chooser helper under the names this chooser page uses; see {@link ImageChooserHelper}.
 * Its results arrive by the helper's request codes: 10001 the photo taken, 10000 the image picked,
 * 10002 the crop.
 */
public class ImageChooserController extends ImageChooserHelper {

    public ImageChooserController(Activity activity, final ImageChooserCallback callback) {
        super(activity, new com.didi.es.fw.imagechooser.ImageChooserCallback() {
            @Override
            public void onImageSelected(String imageBase64) {
                callback.onImageChosen(imageBase64);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    public void setConfig(ImageChooserConfig config) {
        com.didi.es.fw.imagechooser.ImageChooserConfig copy = new com.didi.es.fw.imagechooser.ImageChooserConfig();
        copy.setCutDisabled(config.isCutDisabled());
        copy.setCutWidth(config.getCutWidth());
        copy.setCutHeight(config.getCutHeight());
        copy.setScaleDisabled(config.isScaleDisabled());
        copy.setScaleRate(config.getScaleRate());
        copy.setImageSize(config.getImageSize());
        setConfig(copy);
    }

    public void takePhoto() {
        openCamera();
    }

    public void pickFromGallery() {
        pickImage();
    }

    /** The result of request 10000, the image picked from the gallery. */
    public void onCropResult(Intent data) {
        onPickResult(data);
    }

    /** The result of request 10002, the cropped image. */
    public void onGalleryResult() {
        onCropResult();
    }
}
