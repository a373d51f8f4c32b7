/*
 * Handles the phone input page. On confirm it requires the agreement and an 11-character cell,
 * stores the cell in the flow model and asks the login server's gate keeper about it. An error
 * answer or a network failure shows an error. More than one role lets the user pick; otherwise the
 * flow moves to the code state. isLoading is set while the request runs and cleared on either
 * outcome.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.contract.PhonePresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.InputPhoneView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone input page: checks the cell, asks the login server what it may log in as, lets the
 * user pick an identity when there are several, then moves on to the SMS code.
 */
public class InputPhonePresenter extends BaseLoginPresenter2<InputPhoneView> implements PhonePresenter {

    /**
     * Only the length is checked here, so any string of 11 characters passes.
     */
    private static final int CELL_LENGTH = 11;

    public InputPhonePresenter(InputPhoneView view, Context context) {
        super(view, context);
    }

    @Override
    public List<ThirdPartLogin> getThirdPartLogins() {
        List<ThirdPartLogin> logins = new ArrayList<>();
        // Keeps the logins that are both available and not hidden, in the manager's order.
        for (ThirdPartLogin login : ThirdPartyLoginManager.getThirdPartyLogins()) {
            if (login.isAvailable() && !login.isHidden()) {
                logins.add(login);
            }
        }
        return logins;
    }

    @Override
    public void onConfirmClick() {
        // The agreement is checked first, so an unchecked box shakes even when the cell is also
        // wrong.
        if (!view.isLawAgreed()) {
            view.shakeAgreement();
            return;
        }
        final String cell = view.getPhone();
        if (TextUtils.isEmpty(cell) || cell.length() != CELL_LENGTH) {
            view.showPhoneError(context.getString(R.string.login_unify_phone_error));
            return;
        }
        // Stored before the request so that later pages reading model.getCell, such as
        // CodePresenter, find it.
        model.setCell(cell);
        view.showButtonLoading();
        isLoading = true;
        LoginModel.getNet(context).gateKeeper(new GateKeeperParam(context, getSceneNum()).setCell(cell),
                new RpcService.Callback<GateKeeperResponse>() {
                    @Override
                    public void onSuccess(GateKeeperResponse response) {
                        isLoading = false;
                        view.hideLoading();
                        // A null reply or a non-zero errno shows the server's error text when
                        // there is one, else the network error string.
                        if (response == null || response.errno != 0) {
                            view.showError(response == null || TextUtils.isEmpty(response.error)
                                    ? context.getString(R.string.login_unify_net_error) : response.error);
                            return;
                        }
                        // Two or more roles open the picker; one role passes its login_type; an
                        // empty or null list passes 0.
                        if (response.roles != null && response.roles.size() > 1) {
                            view.showRoles(response.roles);
                        } else {
                            changeLoginType(response.roles == null || response.roles.isEmpty()
                                    ? 0 : response.roles.get(0).login_type);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        isLoading = false;
                        view.hideLoading();
                        view.showError(context.getString(R.string.login_unify_net_error));
                    }
                });
    }

    @Override
    public void changeLoginType(int loginType) {
        LoginLog.log("InputPhonePresenter login type " + loginType + ", role " + LoginStore.getInstance().getRole());
        changeState(LoginState.STATE_CODE);
    }

    @Override
    public void onProblemsClick() {
        changeState(LoginState.STATE_LOGIN_PROBLEM);
    }
}
