/*
 * Runs the reset-password scene from the pre-set-password state and seeds the flow's messenger
 * with the stored phone. It tells the set-password listener, if one is registered, whether the
 * flow ended with RESULT_OK.
 */
package com.didi.unifylogin.entrance;

import android.app.Activity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

/**
 * Setting a password for the logged-in account.
 */
public class SetPwdActivity extends AbsLoginBaseActivity {

    @Override
    protected FragmentMessenger createMessenger() {
        // The base messenger gets the cell from LoginStore, so the flow's pages start out knowing
        // which phone the password belongs to.
        return super.createMessenger().setCell(LoginStore.getInstance().getPhone());
    }

    @Override
    public void onFlowFinish(int result, FragmentMessenger msg) {
        LoginLog.log(orderId + " onFlowFinish result: " + result);
        // With no listener registered, the result goes back only through setResult.
        if (ListenerHolder.getSetPasswordListener() != null) {
            if (result == Activity.RESULT_OK) {
                ListenerHolder.getSetPasswordListener().onSuccess(this);
            } else {
                ListenerHolder.getSetPasswordListener().onFail();
            }
        }
        setResult(result);
        finish();
    }

    @Override
    public void onCancel() {
        // A cancel only logs; the set-password listener hears nothing.
        LoginLog.log(orderId + " onCancel");
    }

    @Override
    public LoginScene getScene() {
        return LoginScene.SCENE_RESET_PWD;
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_SET_PWD;
    }
}
