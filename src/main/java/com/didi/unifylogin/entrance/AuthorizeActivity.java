/*
 * Handles a confirm-QR-code flow opened by a link. The first qr_code_sign query value from the
 * intent data is kept in a field and handed to the flow's messenger as temp data. When the flow
 * reports completion the activity finishes, whatever the result.
 */
package com.didi.unifylogin.entrance;

import android.content.Intent;
import android.os.Bundle;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

import java.util.List;

/**
 * 扫码登录过程：
 * 从 intent 读取 qr_code_sign --> AuthorizeActivity --> onFlowFinish
 */
public class AuthorizeActivity extends AbsLoginBaseActivity {

    /**
     * First qr_code_sign value from the intent data; stays null when the link has no such
     * parameter.
     */
    private String qrCodeSign;

    /**
     * Reads qr_code_sign before super.onCreate so the field is set before the base setup runs.
     * Without intent data the activity calls super.onCreate and then finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            LoginLog.log(orderId + " intent data: " + intent.getData());
            List<String> strList = intent.getData().getQueryParameters("qr_code_sign");
            // If the link repeats the parameter, e.g. ?qr_code_sign=a&qr_code_sign=b, only "a" is
            // kept.
            if (strList != null && strList.size() > 0) {
                qrCodeSign = strList.get(0);
            }
            super.onCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    /**
     * Left empty: a cancelled confirmation reports to no listener here.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public LoginScene getScene() {
        return LoginScene.SCENE_UNDEFINED;
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CONFIRM_QRC;
    }

    @Override
    public void onFlowFinish(int result, FragmentMessenger msg) {
        LoginLog.log(orderId + " onFlowFinish result: " + result);
        finish();
    }

    /**
     * qrCodeSign may be null here when the link lacked the parameter.
     */
    @Override
    protected FragmentMessenger createMessenger() {
        return super.createMessenger().setTempData(qrCodeSign);
    }
}
