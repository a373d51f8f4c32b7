/*
 * Sends the identity details needed to reset a forgotten password and moves on to setting a
 * password when they match. submitForgetPassword copies name, last name and ID number from the
 * view into loginInfo. It then builds the request from loginInfo plus the earlier verification
 * code and passes the reply to a ResponseCallback override that handles 41004 and 41010.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginConfig;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.contract.IForgetPasswordPresenter;
import com.didi.unifylogin.utils.EncryptUtils;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.callback.ResponseCallback;
import com.didi.unifylogin.view.contract.IForgetPasswordView;
import com.google.gson.JsonArray;

public class ForgetPasswordPresenter extends BaseLoginPresenter2<IForgetPasswordView> implements IForgetPasswordPresenter {

    public ForgetPasswordPresenter(IForgetPasswordView view, Context context) {
        super(view, context);
    }

    @Override
    public void submitForgetPassword() {
        view.showLoading(null);
        // The values are written to the shared loginInfo first and the request reads them back
        // from there, so they remain on loginInfo after this call.
        loginInfo.setName(view.getName()).setLastName(view.getLastName()).setIdNum(view.getIdNum());
        ForgetPasswordParam param = new ForgetPasswordParam(context, getSceneNum())
                .setCode(loginInfo.getCode())
                .setCodeType(loginInfo.getCodeType())
                .setName(loginInfo.getName())
                .setLastName(loginInfo.getLastName());
        // With caching on, the cell and ID number are sent encrypted; otherwise both go in plain.
        if (LoginConfig.isEnableCache()) {
            param.setCellEncrypted(EncryptUtils.encrypt(context, loginInfo.getCell()));
            param.setIdNoEncrypted(EncryptUtils.encrypt(context, loginInfo.getIdNum()));
        } else {
            param.setCell(loginInfo.getCell());
            param.setIdNum(loginInfo.getIdNum());
        }

        // Each of vip level and scene id is added to the policy ids only when it is not -1. For
        // example, vip level 3 and scene id -1 give [3]; with both -1, an empty array is still
        // sent.
        JsonArray array = new JsonArray();

        if (LoginConfig.getVipLevel() != -1) {
            array.add(LoginConfig.getVipLevel());
        }

        if (LoginConfig.getSceneId() != -1) {
            array.add(LoginConfig.getSceneId());
        }

        param.setPolicy_id_list(array);

        LoginModel.getNet(context)
                .forgetPassword(param, new ResponseCallback<BaseLoginSuccessResponse>(view) {
                    @Override
                    protected boolean handleResponse(BaseLoginSuccessResponse rsp) {
                        // Only 41004 and 41010 return true from this override; every other errno
                        // returns false to the ResponseCallback.
                        switch (rsp.errno) {
                            case 41004:
                                // 41004 moves the flow to STATE_SET_PWD and records the success
                                // event.
                                changeState(LoginState.STATE_SET_PWD);
                                new EventTracker("tone_p_x_idcheck_success_sw").send();
                                return true;

                            case 41010:
                                // 41010 stays on this screen, shows the server error or the
                                // generic network error, and records the failure event.
                                view.showError(!TextUtils.isEmpty(rsp.error) ? rsp.error :
                                        mContext.getResources().getString(R.string.login_unify_net_error));
                                new EventTracker("tone_p_x_idcheck_fail_sw").send();
                                return true;

                            default:
                                return false;
                        }
                    }
                });

    }
}
