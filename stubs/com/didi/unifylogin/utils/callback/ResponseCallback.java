// Stand-in for com.didi.unifylogin.utils.callback.ResponseCallback, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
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
