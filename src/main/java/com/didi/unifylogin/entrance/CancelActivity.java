/*
 * Ends an account-cancellation flow and reports to the cancel listener held in ListenerHolder. On
 * RESULT_OK it shows a toast and clears stored user info and session. After 2000 ms it calls the
 * listener's onFinish and finishes with the result. Other results call onCancel and finish at
 * once. The listener is cleared in onDestroy.
 */
package com.didi.unifylogin.entrance;

import android.app.Activity;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginLog;

public class CancelActivity extends AbsLoginBaseActivity {

    @Override
    public void onFlowFinish(final int result, FragmentMessenger msg) {
        LoginLog.log(orderId + " onFlowFinish result: " + result);
        // With no cancel listener set, nothing in this method runs, not even finish.
        if (ListenerHolder.getCancelListener() != null) {
            if (result == Activity.RESULT_OK) {
                LoginUiHelper.showCompletedToast(this, R.string.login_unify_cancel_success);
                LoginStore.getInstance().clearUserInfo();
                LoginStore.getInstance().clearSession();
                UiThreadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because onDestroy may clear the listener during the 2000
                        // ms wait.
                        if (ListenerHolder.getCancelListener() != null) {
                            ListenerHolder.getCancelListener().onFinish(CancelActivity.this);
                        }

                        setResult(result);
                        finish();
                    }
                }, 2000);
            } else {
                ListenerHolder.getCancelListener().onCancel();
                setResult(result);
                finish();
            }
        }
    }

    @Override
    public void onCancel() {
        LoginLog.log(orderId + " onCancel");
        if (ListenerHolder.getCancelListener() != null) {
            ListenerHolder.getCancelListener().onCancel();
        }
    }

    @Override
    public LoginScene getScene() {
        return LoginScene.SCENE_CANCEL;
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CANCEL;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so that a later flow does not reach this activity's listener.
        ListenerHolder.setCancelListener((LoginListeners.CancelListener) null);
    }
}
