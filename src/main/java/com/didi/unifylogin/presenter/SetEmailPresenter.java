/*
 * Submits a new email address for the account. The typed email goes into the model first, and the
 * request sends it with the login ticket and the phone number, encrypted when LoginConfig caching
 * is on. When the server answers with errno 41000 the flow moves on to the code screen, where the
 * code is checked.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.ability.ISetEmailPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ISetEmailView;

public class SetEmailPresenter extends BaseLoginPresenter2<ISetEmailView> implements ISetEmailPresenter {
    public SetEmailPresenter(ISetEmailView view, Context context) {
        super(view, context);
    }

    @Override
    public void handleAction() {
        view.showLoading(null);
        // The model keeps the new email because the code screen reads it from there.
        model.setNewEmail(view.getEmail());
        ResetEmailParam param = new ResetEmailParam(context, getSceneNum())
                .setNewEmail(model.getNewEmail())
                .setTicket(LoginStore.getInstance().getTicket());

        if (LoginConfig.isEnableCache()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, model.getCell()));
        } else {
            param.setCell(model.getCell());
        }
        LoginModel.getNet(context).setEmail(param, new LoginServiceCallback<SetEmailResponse>(view) {
            @Override
            protected boolean handleResponse(SetEmailResponse response) {
                // 如果邮箱已注册
                if (response.errno == 51002) {
                    new EventTracker("tone_p_x_email_reg").send();
                }
                // Only errno 41000 moves on to STATE_CODE. Every other errno, including 0 and
                // 51002, reports false.
                if (response.errno != 41000) {
                    return false;
                }

                transform(LoginState.STATE_CODE);
                return true;
            }
        });
    }
}
