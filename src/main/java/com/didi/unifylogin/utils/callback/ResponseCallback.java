package com.didi.unifylogin.utils.callback;

import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;

/**
 * The name some presenters give the login page's request callback.
 */
public abstract class ResponseCallback<T extends BaseResponse> extends LoginServiceCallback<T> {

    public ResponseCallback(LoginFragmentView view) {
        super(view);
    }
}
