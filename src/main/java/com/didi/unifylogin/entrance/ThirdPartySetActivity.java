/*
 * Hosts the third-party binding flow. The flow starts in STATE_THIRD_PARTY_SET under
 * SCENE_UNDEFINED, only logs when it finishes or is cancelled, and passes every activity result on
 * to the third-party logins held by ThirdPartyLoginManager.
 */
package com.didi.unifylogin.entrance;

import android.content.Intent;

import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;

public class ThirdPartySetActivity extends AbsLoginBaseActivity {
    @Override
    public void onFlowFinish(int subPager, FragmentMessenger fragmentMessenger) {
        LoginLog.log(TAG + " onFlowFinish result: " + subPager);
    }

    @Override
    public void onCancel() {
        LoginLog.log(TAG + " onCancel");
    }

    @Override
    public LoginScene getLoginScene() {
        return LoginScene.SCENE_UNDEFINED;
    }

    @Override
    public LoginState getInitState() {
        return LoginState.STATE_THIRD_PARTY_SET;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the manager has no list, results are dropped. Otherwise every registered login gets
        // the same request code, result code and intent, in list order, so a result started by any
        // of them reaches it.
        if (ThirdPartyLoginManager.getThirdPartyLogins() != null) {

            for (ThirdPartLogin login : ThirdPartyLoginManager.getThirdPartyLogins()) {
                login.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
