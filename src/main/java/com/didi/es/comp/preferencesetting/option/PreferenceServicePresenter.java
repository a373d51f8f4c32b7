/*
 * Shows the user's service preferences as the row label and opens a web page to edit them. On
 * attach it sets a placeholder label and asks LuxuryCarHelper to load the preference model. Each
 * load result and each update event rebuilds the label from the helper's current model. A click
 * launches the model's preference URL for a result. A returned isUpdate of 1 then reloads the
 * model with the second argument true instead of false and refreshes the label again.
 */
package com.didi.es.comp.preferencesetting.option;

import android.content.Intent;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.car.model.luxury.LuxuryPreferenceModel;
import com.didi.es.comp.luxurycar.LuxuryCarHelper;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.StringUtil;

/**
 * 服务偏好
 *
 */

public class PreferenceServicePresenter extends PreferenceBasePresenter {

    /**
     * Kept to reach the host when the web page is launched in onSettingClick.
     */
    private final ComponentContext componentContext;

    public PreferenceServicePresenter(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext = componentContext;
    }

    /**
     * The event payload is ignored; the label is always rebuilt from the helper's model.
     */
    private final BaseEventPublisher.OnEventListener serviceListener = new BaseEventPublisher.OnEventListener<LuxuryPreferenceModel.LuxuryPreferenceData>() {
        @Override
        public void onEvent(String s, LuxuryPreferenceModel.LuxuryPreferenceData o) {
            refreshDisplay();
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        AppLogger.debug("PreferenceServicePresenter", "onAdd()");
        subscribe("event_update_service_preference", serviceListener);
        mView.setData("偏好：尊贵/有音乐");
        LuxuryCarHelper.getInstance().loadPreferenceModel(new HttpCallback<LuxuryPreferenceModel>() {
            @Override
            public void onSuccess(LuxuryPreferenceModel model) {
                refreshDisplay();
            }
        }, false);
    }


    /**
     * A null result, which buildDisplayString returns when no model or data is loaded, leaves the
     * current label in place.
     */
    private void refreshDisplay() {
        String displayStr = buildDisplayString();
        AppLogger.debug("PreferenceServicePresenter", "displayStr: " + displayStr);
        if (!StringUtil.isEmpty(displayStr)) {
            mView.setData(displayStr);
        }
    }

    /**
     * Joins the display names of the first display tag only, separated by slashes, after the
     * prefix. For example, names A and B give the prefix followed by A/B. With no tags or no names
     * the result is the bare prefix, which is still non-empty and so still replaces the label.
     */
    private String buildDisplayString() {
        LuxuryPreferenceModel model = LuxuryCarHelper.getInstance().getPreferenceModel();
        if (model != null && model.getData() != null) {
            LuxuryPreferenceModel.LuxuryPreferenceData data = model.getData();
            StringBuilder result = new StringBuilder();
            result.append("偏好：");
            if (data.getDisplayTags() != null && !data.getDisplayTags().isEmpty()) {
                LuxuryPreferenceModel.DisPlayTags disPlayTags = data.getDisplayTags().get(0);
                if (disPlayTags.getDisplayNames() != null) {
                    int displayNameSize = disPlayTags.getDisplayNames().size();
                    for (int i = 0; i < displayNameSize; i++) {
                        result.append(disPlayTags.getDisplayNames().get(i));
                        if (i < displayNameSize - 1) {
                            result.append("/");
                        }
                    }
                }
            }
            return result.toString();
        }
        return null;
    }


    @Override
    public void onSettingClick() {
        String preferenceUrl = getPreferenceUrl();
        AppLogger.debug("PreferenceServicePresenter", "preferenceUrl: " + preferenceUrl);
        // Nothing is launched or published when the model holds no URL.
        if (!StringUtil.isEmpty(preferenceUrl)) {
            EsFusionWebActivity.launchForResult(componentContext.getHost(), preferenceUrl, "", true, requestCodeForHost(REQUEST_PREFERENCE));
            publishEvent("event_ignore_foreground_event_once");
        }
    }

    private String getPreferenceUrl() {
        LuxuryPreferenceModel model = LuxuryCarHelper.getInstance().getPreferenceModel();
        if (model != null && model.getData() != null) {
            return model.getData().getPreferenceUrl();
        }
        return null;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_update_service_preference", serviceListener);
    }

    /**
     * Request code for the preference web page; onActivityResult compares incoming codes against
     * it.
     */
    public static final int REQUEST_PREFERENCE = 110;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREFERENCE) {
            if (data != null) {
                // A missing extra reads as 0, so only an explicit 1 triggers a reload.
                int isUpdate = data.getIntExtra("isUpdate", 0);
                AppLogger.debug("PreferenceServicePresenter", "isUpdate: " + isUpdate);
                if (isUpdate == 1) {
                    LuxuryCarHelper.getInstance().loadPreferenceModel(new HttpCallback<LuxuryPreferenceModel>() {
                        @Override
                        public void onSuccess(LuxuryPreferenceModel model) {
                            refreshDisplay();
                        }
                    }, true);
                }
            }
        }
    }
}
