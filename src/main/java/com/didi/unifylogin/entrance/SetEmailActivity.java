/*
 * Runs the set-email flow with the stored phone number preloaded in the messenger. It reports to
 * the set-email listener, calling onFinish for RESULT_OK and onCancel otherwise, and finishes
 * whatever the result or listener state.
 */
package com.didi.unifylogin.entrance;

import com.didi.unifylogin.store.LoginStore;
import android.app.Activity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginLog;

public class SetEmailActivity extends AbsLoginBaseActivity {

    @Override
    public void onFlowFinish(final int result, FragmentMessenger msg) {
        LoginLog.log(orderId + " onFlowFinish result: " + result);
        if (ListenerHolder.getSetEmailListener() != null) {
            if (result == Activity.RESULT_OK) {
                ListenerHolder.getSetEmailListener().onFinish(this);
            } else {
                ListenerHolder.getSetEmailListener().onCancel();
            }
        }

        // Unlike the cancel flow, finish runs even when no listener is set, and no result code is
        // set.
        finish();
    }

    @Override
    public void onCancel() {
        if (ListenerHolder.getSetEmailListener() != null) {
            ListenerHolder.getSetEmailListener().onCancel();
        }
    }

    @Override
    protected FragmentMessenger createMessenger() {
        // The stored phone is passed as the messenger's cell for the flow to use.
        return super.createMessenger().setCell(LoginStore.getInstance().getPhone());
    }

    @Override
    public LoginScene getScene() {
        return LoginScene.SCENE_RESET_EMAIL;
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_SET_EMAIL;
    }
}
