package com.didi.es.biz.roam;

import android.app.Activity;
import android.content.Intent;

import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public class SchemeInterceptor{

    private static final String PARAM_KEY = "key";
    private static final String PATH_THIRDAPP = "/thirdapp";
    private static final String CHECK_VALUE = "YOUR_SCHEME_CHECK_KEY";
    private static final String TAG = SchemeInterceptor.class.getSimpleName();

    /**
     * Returns false for every input, including null activity or intent.
     */
    public boolean isIntercepted(Activity activity, Intent intent){
        AppLogger.debug(TAG + " isIntercept...");
        if(activity != null && intent != null && intent.getData() == null){
        }
        return false;
    }

    /**
     * scheme拦截提示
     */
    private void showParamsFailDialog() {
        // Builds the dialog from string resources, with a close button, a second button and a
        // listener that overrides no callback.
        DialogHelper.show(ResourceUtil.getString(R.string.scheme_params_fail_dialog_title), ResourceUtil.getString(R.string.scheme_params_fail_dialog_content), ResourceUtil.getString(R.string.close),
                ResourceUtil.getString(R.string.keep_callcar_dialog_btn_text), false,
                new CommonDialog.ButtonClickListener() {
                });
    }

    /**
     * scheme拦截提示
     */
    private void showPhoneFailDialog() {
        // Single-button dialog whose content is passed as a StringBuilder; its listener also
        // overrides no callback.
        DialogHelper.show(ResourceUtil.getString(R.string.scheme_params_phone_fail_dialog_title), new StringBuilder(ResourceUtil.getString(R.string.scheme_params_phone_fail_dialog_content)), ResourceUtil.getString(R.string.me_known),
                false, new CommonDialog.ButtonClickListener() {
                });
    }
}
