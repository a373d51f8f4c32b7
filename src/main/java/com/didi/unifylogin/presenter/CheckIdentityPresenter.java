/*
 * Submits the name and ID number typed by the user, with the stored phone number, for an identity
 * check and acts on the result. checkIdentity shows loading, builds the request and sends it. On
 * errno 0 it hands the same view and context to a new IdentityConfirmPresenter, whose confirm()
 * continues the flow. Errno 41010 opens a failure dialog with event tracking, and other replies or
 * transport errors show an error message.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.view.View;

import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.contract.ICheckIdentityPresenter;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.view.contract.ICheckIdentityView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CheckIdentityPresenter extends BaseLoginPresenter2<ICheckIdentityView> implements ICheckIdentityPresenter {

    public CheckIdentityPresenter(ICheckIdentityView view, Context context) {
        super(view, context);
    }

    @Override
    public void checkIdentity() {
        // Loading is shown before the request, and both callback paths below hide it again.
        view.showLoading();
        CheckIdentityParam param = new CheckIdentityParam(context, loginInfo.getSceneNum())
                .setName(view.getName());
        // With caching on, both the cell and the ID number are sent encrypted; otherwise both go
        // in plain. The name is always sent as typed.
        if (LoginConfig.isEnableCache()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, loginInfo.getCell()));
            param.setIdNoEncrypted(EncryptUtils.encrypt(context, view.getIdNo()));
        } else {
            param.setCell(loginInfo.getCell());
            param.setIdNo(view.getIdNo());
        }

        LoginModel.getNet(context)
                .checkIdentity(param, new RpcService.Callback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        handleResponse(baseResponse);
                    }

                    public void handleResponse(BaseResponse baseResponse) {
                        view.hideLoading();
                        if (baseResponse == null) {
                            view.showError(context.getString(R.string.login_unify_net_error));
                            return;
                        }
                        switch (baseResponse.errno) {
                            case 0:
                                // The confirm step runs in a fresh presenter bound to this same
                                // view and context.
                                IdentityConfirmPresenter confirmPresenter = new IdentityConfirmPresenter(view, context);
                                confirmPresenter.confirm();
                                break;
                            case 41010:
                                // The dialog text prefers the server's error and falls back to the
                                // local check-failure string. Its single button only sends a click
                                // event; the exposure event is sent right after the dialog is
                                // shown, not on click.
                                view.showDialog(TextUtil.isEmpty(baseResponse.error) ? context.getString(R.string.login_unify_check_identity_fail) : baseResponse.error,
                                        context.getString(R.string.login_unify_str_know_btn), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // 身份验证失败弹窗 知道了按钮
                                                new EventTracker("pub_validation_failed_pop_iknow_ck").send();
                                            }
                                        });

                                // 身份验证失败弹窗 曝光
                                new EventTracker("pub_validation_failed_pop_sw").send();
                                break;
                            default:
                                // Any other errno shows the server error, or the generic network
                                // error when the server gives none.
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
