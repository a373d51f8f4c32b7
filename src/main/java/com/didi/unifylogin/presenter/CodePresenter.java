package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CodeParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICodeView;

/**
 * The SMS code page: the code is sent to the flow's cell when the page opens and on each resend;
 * the typed code signs the user in, and the flow ends with the session stored. Pages on which a
 * code proves something else override verifyCode.
 */
public class CodePresenter extends BaseLoginPresenter2<ICodeView> {

    /** The code comes by SMS. */
    private static final int CODE_TYPE_SMS = 0;

    public CodePresenter(ICodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void onViewReady() {
        sendCode();
    }

    protected int getCodeType() {
        return CODE_TYPE_SMS;
    }

    public void sendCode() {
        view.startCountDown();
        LoginModel.getNet(context).sendCode(new CodeParam(context, getSceneNum()).setCell(model.getCell()),
                new LoginServiceCallback<BaseResponse>(view) {
                    @Override
                    protected boolean handleResponse(BaseResponse response) {
                        return response.errno == 0;
                    }
                });
    }

    public void verifyCode() {
        view.showLoading(null);
        model.setCode(view.getCode());
        CodeParam param = new CodeParam(context, getSceneNum()).setCell(model.getCell()).setCode(model.getCode());
        LoginModel.getNet(context).signInByCode(param, new LoginServiceCallback<BaseLoginSuccessResponse>(view) {
            @Override
            protected boolean handleResponse(BaseLoginSuccessResponse response) {
                if (response.errno != 0) {
                    CodePresenter.this.view.clearCode();
                    CodePresenter.this.view.showInvalidCodeHint();
                    return false;
                }
                LoginLog.log("CodePresenter signed in uid " + response.uid);
                LoginStore.getInstance().saveSession(response.ticket, response.cell, response.uid,
                        LoginStore.getInstance().getRole());
                view.finishWithResult(Activity.RESULT_OK);
                return true;
            }
        });
    }
}
