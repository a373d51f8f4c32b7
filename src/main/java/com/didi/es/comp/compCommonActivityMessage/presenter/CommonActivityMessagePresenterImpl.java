/*
 * Fetches the home activity message once, when the presenter is created, and hands its text to the
 * view; the link from the same entry is kept for openDetail. Only the first text item of the
 * POS_HOME_ACTIVITY_MESSAGE operation list is read. messageText and linkUrl are overwritten only
 * by non-null values, so a response that lacks either one leaves the earlier value in place.
 */
package com.didi.es.comp.compCommonActivityMessage.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.biz.common.operation.model.EOperationTxtModel;
import com.didi.es.biz.common.operation.model.EOperationsModel;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsRepository;
import com.didi.es.comp.compCommonActivityMessage.CommonActivityMessageContract;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

public class CommonActivityMessagePresenterImpl extends CommonActivityMessageContract.CommonActivityMessagePresenter {

    private String messageText;
    private String linkUrl;

    public CommonActivityMessagePresenterImpl(ComponentContext context) {
        super(context);
    }

    @Override
    public void openDetail() {
        // A link that is null or empty makes the tap do nothing; this happens before the callback
        // has run, or when the response had no href. The cast requires the presenter's context to
        // be an Activity, and the third argument is passed as an empty string.
        if (!TextUtils.isEmpty(linkUrl)) {
            EsFusionWebActivity.launch((Activity) context, linkUrl, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result comes back through the callback, so messageText and linkUrl stay null until
        // onSuccess runs.
        fetchActivityMessage();
    }

    private void fetchActivityMessage() {
        OperationsRepository.getInstance().fetchActivityMessage(new HttpCallback2<EMultiOperationsModel>() {
            @Override
            public void onSuccess(EMultiOperationsModel response) {
                if (response != null) {
                    EMultiOperationsModel.EMultiOperationsData operationsData = response.getOpListByOpId(EOperationsModel.POS_HOME_ACTIVITY_MESSAGE);
                    // Every step of the chain is null-checked, and the txt list must be non-empty
                    // before get(0) is read. A partial response therefore skips the assignments
                    // and falls through to the view update.
                    if (operationsData != null && operationsData.getKey() != null && operationsData.getKey().getElement() != null
                            && operationsData.getKey().getElement().getTxt() != null
                            && !operationsData.getKey().getElement().getTxt().isEmpty()) {
                        EOperationTxtModel operationTxtModel = operationsData.getKey().getElement().getTxt().get(0);
                        if (operationTxtModel != null) {
                            if (operationTxtModel.getText() != null) {
                                messageText = operationTxtModel.getText();
                            }
                            if (operationTxtModel.getHref() != null) {
                                linkUrl = operationTxtModel.getHref();
                            }
                        }
                    }
                }
                // This runs on every success, including a null response. For example, if the txt
                // list is empty, messageText stays null, setMessageText(null) is called, and the
                // view hides its panel item.
                view.setMessageText(messageText);
            }
        });
    }
}
