/*
 * Runs either a set-new-phone flow or, when the intent carries an encryptedCell extra, a retrieve
 * flow that confirms an existing phone. That one extra picks the scene, the start state and the
 * messenger contents. On RESULT_OK it clears user info, stores the new cell and shows a toast,
 * then tells the set-phone listener and finishes 2000 ms later. Other results cancel and finish at
 * once.
 */
package com.didi.unifylogin.entrance;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.LoginUiHelper;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.LoginLog;

public class SetPhoneActivity extends AbsLoginBaseActivity {
    /**
     * Both extras may be null, and only encryptedCell decides the mode: a desensitizedCell without
     * encryptedCell still gives the set-phone flow.
     */
    private String encryptedCell;
    private String desensitizedCell;

    @Override
    public void onFlowFinish(final int result, FragmentMessenger msg) {
        LoginLog.log(orderId + " onFlowFinish result: " + result);

        if (result == Activity.RESULT_OK) {
            LoginStore.getInstance().clearUserInfo();

            // Clearing user info is followed by storing the new cell from the messenger, so the
            // store keeps the changed number.
            LoginStore.getInstance().setCellNumber(msg.getNewCell());
            LoginUiHelper.showInfoToast(getApplicationContext(), getString(R.string.login_unify_set_cell_success));
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked after the delay, since onDestroy clears this listener.
                    if (ListenerHolder.getSetPhoneListener() != null) {
                        ListenerHolder.getSetPhoneListener().onFinish(SetPhoneActivity.this);
                    }
                    setResult(result);
                    finish();
                }
            }, 2000);
            // The success event is tracked at once, before the delayed finish.
            new EventTracker("tone_p_x_phoechge_sc").track();
        } else {
            if (ListenerHolder.getSetPhoneListener() != null) {
                ListenerHolder.getSetPhoneListener().onCancel();
            }
            setResult(result);
            finish();
        }
    }

    @Override
    protected FragmentMessenger createMessenger() {
        if (!TextUtils.isEmpty(encryptedCell)) {
            return super.createMessenger().setTempData(desensitizedCell).setEncryptedCell(encryptedCell);
        }
        return super.createMessenger();
    }

    @Override
    public void onCancel() {
        LoginLog.log(orderId + " onCancel");
        if (ListenerHolder.getSetPhoneListener() != null) {
            ListenerHolder.getSetPhoneListener().onCancel();
        }
    }

    @Override
    public LoginScene getScene() {
        if (!TextUtils.isEmpty(encryptedCell)) {
            return LoginScene.SCENE_RETRIEVE;
        }
        return LoginScene.SCENE_SET_PHONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so both fields are set before the base setup
        // starts.
        desensitizedCell = getIntent().getStringExtra("desensitizedCell");
        encryptedCell = getIntent().getStringExtra("encryptedCell");

        super.onCreate(savedInstanceState);
    }

    @Override
    public LoginState getState() {
        if (!TextUtils.isEmpty(encryptedCell)) {
            return LoginState.STATE_CONFIRM_PHONE;
        }
        // Without an encrypted cell, LoginConfig.isShowTitle chooses between STATE_PRE_SET_CELL
        // and STATE_NEW_PHONE.
        if (LoginConfig.isShowTitle()) {
            return LoginState.STATE_PRE_SET_CELL;
        }
        return LoginState.STATE_NEW_PHONE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerHolder.setSetPhoneListener((LoginListeners.SetPhoneListener) null);
    }
}
