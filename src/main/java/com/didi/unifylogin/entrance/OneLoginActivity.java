/*
 * Runs the login flow from the phone-input state in the login scene and reports its end to every
 * registered login result listener. A finish with RESULT_OK passes the stored ticket. Any other
 * result, or a cancel, calls the no-argument onResult.
 */
package com.didi.unifylogin.entrance;

import android.app.Activity;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

/**
 * The login page: it starts at the phone input and hands the ticket of a finished login to the
 * login result listeners.
 */
public class OneLoginActivity extends AbsLoginBaseActivity {

    @Override
    public void onFlowFinish(int result, FragmentMessenger msg) {
        LoginLog.log(orderId + " onFlowFinish result: " + result);
        // The ticket is read once, before the loop and only on RESULT_OK, so each listener gets
        // the same value.
        String ticket = result == Activity.RESULT_OK ? LoginStore.getInstance().getTicket() : null;
        for (LoginListeners.LoginResultListener listener : ListenerHolder.getLoginResultListeners()) {
            if (result == Activity.RESULT_OK) {
                listener.onResult(ticket);
            } else {
                listener.onResult();
            }
        }
        // The result is set before finish so that a caller using startActivityForResult receives
        // it.
        setResult(result);
        finish();
    }

    @Override
    public void onCancel() {
        LoginLog.log(orderId + " onCancel");
        // A cancel notifies every listener, but this method neither sets a result nor finishes the
        // activity.
        for (LoginListeners.LoginResultListener listener : ListenerHolder.getLoginResultListeners()) {
            listener.onResult();
        }
    }

    @Override
    public LoginScene getScene() {
        return LoginScene.SCENE_LOGIN;
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_INPUT_PHONE;
    }
}
