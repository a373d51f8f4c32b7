/*
 * Checks the phone number held in loginInfo during a phone-change flow, and moves on to entering a
 * new phone when the server accepts it. checkCellIdentity picks one of two request shapes,
 * depending on whether loginInfo carries an encrypted cell. The callback then routes errno 0 to
 * STATE_NEW_PHONE, 40001 to the view's identity message, and anything else to an error.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.contract.IIdentityVerifyPresenter;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.IIdentityVerifyView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class GetIdentityPresenter extends BaseLoginPresenter2<IIdentityVerifyView> implements IIdentityVerifyPresenter {

    public GetIdentityPresenter(IIdentityVerifyView view, Context context) {
        super(view, context);
    }

    @Override
    public void checkCellIdentity() {
        GetIdentityParam param = new GetIdentityParam(context, loginInfo.getSceneNum());
        // Without an encrypted cell, the encrypted-cell field is blanked and the cell goes
        // encrypted when caching is on, plain otherwise.
        if (TextUtil.isEmpty(loginInfo.getEncryptedCell())) {
            param.setEncryptedCell("");
            if (LoginConfig.isEnableCache()) {
                param.setCellEncrypted(EncryptUtils.encrypt(context, loginInfo.getCell()));
            } else {
                param.setCell(loginInfo.getCell());
            }
        } else {
            // With an encrypted cell, the plain cell is blanked, and the encrypted cell is sent
            // alongside a locally encrypted copy of the cell whatever the cache setting.
            param.setCell("");
            param.setEncryptedCell(loginInfo.getEncryptedCell());
            param.setCellEncrypted(EncryptUtils.encrypt(context, loginInfo.getCell()));
        }
        LoginModel.getNet(context)
                .getIdentity(param, new RpcService.Callback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        handleResponse(baseResponse);
                    }

                    public void handleResponse(BaseResponse baseResponse) {
                        view.hideLoading();
                        // A null body is handled like a network failure.
                        if (baseResponse == null) {
                            view.showError(context.getString(R.string.login_unify_net_error));
                            return;
                        }
                        switch (baseResponse.errno) {
                            case 0:
                                changeState(LoginState.STATE_NEW_PHONE);
                                break;
                            case 40001:
                                // The server's error text is passed through unchanged, even when
                                // it is empty.
                                view.showIdentityMessage(baseResponse.error);
                                break;
                            default:
                                // Any other errno shows the server error, or the generic network
                                // error when that text is empty.
                                view.showError(TextUtil.isEmpty(baseResponse.error) ? context.getString(R.string.login_unify_net_error) : baseResponse.error);
                                break;
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        view.hideLoading();
                        view.showError(context.getString(R.string.login_unify_net_error));
                    }
                });
    }

}
