package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.contract.IdentityPresenterApi;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;
import com.didi.unifylogin.view.ability.ICodeView;

/**
 * The identity confirmation of a cell that holds several accounts: the end of the ID number that
 * the user types is checked with the login server for the flow's cell; once it passes, the login
 * goes on (IdentityConfirmPresenter), else the page shows the digits were wrong.
 */
public class MultiIdentityPresenter extends BaseLoginPresenter2<ICodeView> implements IdentityPresenterApi {

    public MultiIdentityPresenter(ICodeView view, Context context) {
        super(view, context);
    }

    @Override
    public void nextOperate() {
        view.showLoading(null);
        CheckIdentityParam param = new CheckIdentityParam(context, getSceneNum())
                .setCell(model.getCell()).setIdNo(view.getCode());
        LoginModel.getNet(context).checkIdentity(param, new LoginServiceCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                if (response.errno != 0) {
                    view.clearCode();
                    view.showInvalidCodeHint();
                    return true;
                }
                new IdentityConfirmPresenter(view, context).confirm();
                return true;
            }
        });
    }

    @Override
    public void onClickNotMyInfo() {
        view.showNotMyInfoDialog();
    }
}
