/*
 * Runs the code-login scene from the code state for the phone in VerifyCodeParam and reports to
 * the host's verify-code listener across the activity's life. The listener hears of creation, of a
 * RESULT_OK finish with the messenger's temp data and cell, of a failure or cancel as onFail, and
 * of destruction. The listener is read from ListenerHolder each time and cleared in onDestroy, so
 * one registration covers one run of this activity.
 */
package com.didi.unifylogin.entrance;

import android.app.Activity;
import android.os.Bundle;

import com.didi.unifylogin.api.VerifyCodeParam;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

/**
 * Checks an SMS code for the phone the host named, and tells the host's listener how it went.
 */
public class VerifyCodeActivity extends AbsLoginBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so the listener gets an activity whose base setup has already
        // run.
        LoginListeners.VerifyCodeListener listener = ListenerHolder.getVerifyCodeListener();
        if (listener != null) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected FragmentMessenger createMessenger() {
        return super.createMessenger().setCell(VerifyCodeParam.getPhone());
    }

    @Override
    public void onFlowFinish(int result, FragmentMessenger msg) {
        LoginLog.log(orderId + " onFlowFinish result: " + result);
        LoginListeners.VerifyCodeListener listener = ListenerHolder.getVerifyCodeListener();
        if (listener != null) {
            if (result == Activity.RESULT_OK) {
                // The temp data and cell come from the messenger handed to onFlowFinish, that is,
                // from whatever the flow left there.
                listener.onSuccess(this, msg.getTempData(), msg.getCell());
            } else {
                listener.onFail();
            }
        }
        setResult(result);
        finish();
    }

    @Override
    public void onCancel() {
        // Unlike SetPwdActivity, a cancel counts as a failure for the listener.
        LoginLog.log(orderId + " onCancel");
        LoginListeners.VerifyCodeListener listener = ListenerHolder.getVerifyCodeListener();
        if (listener != null) {
            listener.onFail();
        }
    }

    @Override
    public LoginScene getScene() {
        return LoginScene.SCENE_CODE_LOGIN;
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CODE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginListeners.VerifyCodeListener listener = ListenerHolder.getVerifyCodeListener();
        if (listener != null) {
            listener.onActivityDestroy();
        }
        // Cleared only after onActivityDestroy, so the listener hears of the destroy before it is
        // dropped; a later start needs a fresh registration.
        ListenerHolder.setVerifyCodeListener(null);
    }
}
