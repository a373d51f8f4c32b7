/*
 * Checks the code sent to a new email address and then binds that address. The request carries the
 * entered code, the new email from the model, the login ticket and the code type. The phone number
 * is encrypted when LoginConfig caching is on. On success the returned email goes into LoginStore
 * and a dialog appears; closing the dialog finishes the screen.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICodeView;

/**
 * 发送验证码至邮箱页presenter
 */
public class ActivateEmailPresenter extends CodePresenter {
    public ActivateEmailPresenter(ICodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void verifyCode() {
        view.showLoading(null);
        // The code is copied into the model first, because the request reads it back from the
        // model.
        model.setCode(view.getCode());
        ResetEmailParam param = new ResetEmailParam(context, getSceneNum())
                .setCode(model.getCode())
                .setNewEmail(model.getNewEmail())
                .setTicket(LoginStore.getInstance().getTicket()).setCodeType(getCodeType());

        // With caching enabled only the encrypted phone number is sent; otherwise the plain one is
        // sent.
        if (LoginConfig.isEnableCache()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, model.getCell()));
        } else {
            param.setCell(model.getCell());
        }
        LoginModel.getNet(context).setEmail(param, new LoginServiceCallback<SetEmailResponse>(view) {
            @Override
            protected boolean handleResponse(SetEmailResponse response) {
                // Any non-zero errno empties the code input so the user can type a fresh code, and
                // the method reports false.
                if (response.errno != 0) {
                    view.clearCode();
                    return false;
                }
                // The email stored is the one the server returned, not the value typed in.
                LoginStore.getInstance().setEmail(response.email);
                view.showInfoDialog(context.getString(R.string.login_unify_activated_dialog_title),
                        context.getString(R.string.login_unify_activated_dialog_msg),
                        context.getString(R.string.login_unify_str_know_btn), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // -1 equals Android's Activity.RESULT_OK. The screen closes only
                                // when the dialog button is pressed.
                                view.finishWithResult(-1);
                            }
                        });
                return true;
            }
        });
    }

}
