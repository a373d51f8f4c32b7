/*
 * Changes the account password with the old and new values. The request carries the login ticket
 * and the phone number. When LoginConfig caching is on, the phone number and both passwords are
 * encrypted and the password-encrypt flag is set to 1. The plain RpcService callback handles every
 * result itself.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.ability.IResetPasswordPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.view.ability.IResetPasswordView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * 修改密码presenter
 */
public class ResetPasswordPresenter extends BaseLoginPresenter2<IResetPasswordView> implements IResetPasswordPresenter {

    public ResetPasswordPresenter(IResetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void handleAction() {
        view.showLoading(null);
        // The scene number comes from the model directly.
        ResetPasswordParam param = new ResetPasswordParam(context, model.getSceneNum())
                .setTicket(LoginStore.getInstance().getTicket());

        if (LoginConfig.isEnableCache()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, model.getCell()));
        } else {
            param.setCell(model.getCell());
        }

        // The caching flag is read again here, so the phone number and the passwords are always
        // either both encrypted or both plain.
        if (LoginConfig.isEnableCache()) {
            param.setPassword(EncryptUtils.encrypt(context, view.getPassword()))
                    .setNewPassword(EncryptUtils.encrypt(context, view.getNewPassword()))
                    .setPasswordEncrypt(1);
        }
        else {
            param.setPassword(view.getPassword()).setNewPassword(view.getNewPassword());
        }

        LoginModel.getNet(context).resetPassword(param, new RpcService.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                view.hideLoading();
                // A null body is treated like a network error. The loading indicator is already
                // hidden by the line above.
                if (baseResponse == null) {
                    view.showError(context.getResources().getString(R.string.login_unify_net_error));
                    return;
                }

                // Errno 40005 and 40006 show the server message on the password field. Errno 0
                // closes the screen with -1, which is Activity.RESULT_OK.
                switch (baseResponse.errno) {
                    case 40005:
                    case 40006:
                        view.showPasswordError(baseResponse.error);
                        break;

                    case 0:
                        view.finishWithResult(-1);
                        new EventTracker("").send();
                        break;

                    // For any other errno the server message is shown, or the generic network
                    // error when that message is empty.
                    default:
                        view.showError(TextUtils.isEmpty(baseResponse.error) ?
                                context.getResources().getString(R.string.login_unify_net_error) : baseResponse.error);

                        new EventTracker("")
                                .add("errno", baseResponse.errno).send();
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showError(context.getResources().getString(R.string.login_unify_net_error));
            }
        });
    }
}
