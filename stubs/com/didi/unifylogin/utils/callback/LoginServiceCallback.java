// Stand-in for com.didi.unifylogin.utils.callback.LoginServiceCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.callback;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * A login page's request callback: the page's loading ends, the page handles the answer, and an
 * answer it does not handle or a failed request shows the server's error or a network error.
 */
public abstract class LoginServiceCallback<T extends BaseResponse> implements RpcService.Callback<T> {

    protected final LoginFragmentView mView;
    protected final Context mContext;

    public LoginServiceCallback(LoginFragmentView view) {
        this.mView = view;
        this.mContext = view.getLoginActivity() == null ? null : view.getLoginActivity().getApplicationContext();
    }

    /**
     * @return true when the page has handled the answer
     */
    protected abstract boolean handleResponse(T response);

    @Override
    public void onSuccess(T response) {
        if (!mView.isActive()) {
            return;
        }
        mView.hideLoading();
        if (response == null) {
            mView.showError(networkError());
        } else if (!handleResponse(response)) {
            mView.showError(TextUtils.isEmpty(response.error) ? networkError() : response.error);
        }
    }

    @Override
    public void onFailure(IOException e) {
        if (!mView.isActive()) {
            return;
        }
        mView.hideLoading();
        mView.showError(networkError());
    }

    private String networkError() {
        return mContext == null ? null : mContext.getString(R.string.login_unify_net_error);
    }
}
