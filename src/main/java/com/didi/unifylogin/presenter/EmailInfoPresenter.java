/*
 * Loads and shows the account's email details, and asks the server to send an activation email.
 * Both requests carry the login ticket from LoginStore and show loading first. The detail request
 * stores the masked email in the model, shows status and activation time, and reports failure to
 * the view on a non-zero errno or on a network error.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.ability.IEmailInfoPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;
import com.didi.unifylogin.view.ability.IEmailInfoView;

import java.io.IOException;

/**
 * 邮箱详情页presenter
 */
public class EmailInfoPresenter extends BaseLoginPresenter2<IEmailInfoView> implements IEmailInfoPresenter {
    public EmailInfoPresenter(IEmailInfoView view, Context context) {
        super(view, context);
    }

    @Override
    public void handleAction() {
        view.showLoading(null);
        // The login ticket is used here, not the temporary ticket.
        SimpleParam param = new SimpleParam(context, getSceneNum()).setTicket(LoginStore.getInstance().getTicket());
        LoginModel.getNet(context).getEmailInfo(param, new LoginServiceCallback<GetEmailInfoResponse>(view) {
            @Override
            protected boolean handleResponse(GetEmailInfoResponse response) {
                if (response.errno != 0) {
                    view.onEmailInfoFailed();
                    return false;
                }

                // The model keeps the email the server returned in masked form, for later screens
                // to show.
                model.setHideEmail(response.email);
                view.showEmailInfo(response.emailStatus, response.activationTime);
                return true;
            }

            // A network failure hides loading and then takes the same failure path as a server
            // error.
            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.onEmailInfoFailed();
            }
        });
    }

    @Override
    public void activateEmail() {
        view.showLoading(null);
        SimpleParam param = new SimpleParam(context, getSceneNum()).setTicket(LoginStore.getInstance().getTicket());
        // Only errno 0 tells the view that the mail was sent. Any other errno reports false and
        // leaves the view unchanged.
        LoginModel.getNet(context).sendActivateEmail(param, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                if (response.errno != 0) {
                    return false;
                }
                view.onActivateEmailSent();
                return true;
            }
        });
    }
}
