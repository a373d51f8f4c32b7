/*
 * Asks the server whether the stored phone number must pass an identity check, and routes the
 * login flow by the reply. checkCellIdentity builds a CheckIdentityParam from the shared
 * loginInfo, sending the cell encrypted when LoginConfig caching is on and plain otherwise. The
 * callback then hides loading and branches on errno: 0 switches scene and state, 40001 shows the
 * server message, and anything else shows an error.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.presenter.contract.IIdentityVerifyPresenter;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.contract.IIdentityVerifyView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CertificationPresenter extends BaseLoginPresenter2<LoginFragmentView> implements IIdentityVerifyPresenter {

    public CertificationPresenter(LoginFragmentView view, Context context) {
        super(view, context);
    }

    @Override
    public void checkCellIdentity() {
        // The scene number comes from the shared loginInfo, so the request carries whatever scene
        // the flow is currently in.
        CheckIdentityParam param = new CheckIdentityParam(context, loginInfo.getSceneNum());
        // Only one of the two cell fields is filled: the encrypted one when caching is enabled,
        // the plain one otherwise.
        if (LoginConfig.isEnableCache()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, loginInfo.getCell()));
        } else {
            param.setCell(loginInfo.getCell());
        }

        LoginModel.getNet(context)
                .checkIdentity(param, new RpcService.Callback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        handleResponse(baseResponse);
                    }

                    public void handleResponse(BaseResponse baseResponse) {
                        view.hideLoading();
                        // A null body is handled like a network failure and shows the generic
                        // network error.
                        if (baseResponse == null) {
                            view.showError(context.getString(R.string.login_unify_net_error));
                            return;
                        }
                        switch (baseResponse.errno) {
                            case 0:
                                // 需要实名认证
                                changeScene(LoginScene.SCENE_CERTIFICATION_LOGIN);
                                // The scene is switched before the state, so the check-identity
                                // state is entered with the certification scene already set.
                                changeState(LoginState.STATE_CHECK_IDENTITY);
                                break;
                            case 40001:
                                // view is typed only as LoginFragmentView, so the identity message
                                // is shown only when it also implements IIdentityVerifyView.
                                // Otherwise the server text goes to showError, or the generic
                                // network error when that text is empty.
                                if (view instanceof IIdentityVerifyView) {
                                    IIdentityVerifyView newVerifyView = (IIdentityVerifyView) view;
                                    newVerifyView.showIdentityMessage(baseResponse.error);
                                } else {
                                    view.showError(TextUtil.isEmpty(baseResponse.error) ? context.getString(R.string.login_unify_net_error) : baseResponse.error);
                                }
                                break;
                            default:
                                view.showError(TextUtil.isEmpty(baseResponse.error) ? context.getString(R.string.login_unify_net_error) : baseResponse.error);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A transport failure shows the generic network error and changes neither
                        // scene nor state.
                        view.showError(context.getString(R.string.login_unify_net_error));
                        view.hideLoading();
                    }
                });

    }


}
