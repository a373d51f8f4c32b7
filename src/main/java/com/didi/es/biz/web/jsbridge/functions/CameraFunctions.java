package com.didi.es.biz.web.jsbridge.functions;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.imagechooser.ImageChooserActivity;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

/**
 * The page's photo functions: the web page's activity opens the image chooser and hands the
 * photo that comes back to the page's callback (EsFusionWebActivity.onPhotoGot).
 */
public class CameraFunctions {

    public static void takePhoto(EsFusionWebActivity activity, JSONObject params, CallbackFunction callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.setTakePhotoCallback(callback);
        ImageChooserActivity.startChooser(activity, EsFusionWebActivity.REQUEST_CODE_PHOTO_RESULT);
    }
}
