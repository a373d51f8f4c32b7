/*
 * Runs a face login. handleAction asks the host's face listener to check the user for the flow's
 * session, and a check code from 0 to 9 leads to signInByFace. signInByFace sends the cell and
 * session to the login server, stores the returned session and ends the flow with RESULT_OK. A
 * missing listener or any other check code shows the network error string.
 */
package com.didi.unifylogin.presenter;

import android.app.Activity;
import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.CodeParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.base.view.contract.LoginFragmentView;
import com.didi.unifylogin.listener.ListenerHolder;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;

/**
 * Logs in with a face check: the host's face listener checks the user; a pass (codes 0 to 9, as
 * for the change of cell) signs the cell in.
 */
public class FaceLoginPresenter extends BaseLoginPresenter2<LoginFragmentView> {

    public FaceLoginPresenter(LoginFragmentView view, Context context) {
        super(view, context);
    }

    public void handleAction() {
        LoginListeners.FaceListener faceListener = ListenerHolder.getFaceListener();
        // With no face listener registered, the page shows the network error string and nothing is
        // sent.
        if (faceListener == null) {
            view.showError(R.string.login_unify_net_error);
            return;
        }
        FaceParam param = new FaceParam();
        param.setSessionId(model.getSessionId());
        // Passed to the listener unchanged, together with the flow's session id.
        param.setBizCode(400001);
        faceListener.startFaceRecognition(param, new LoginListeners.FaceResultListener() {
            @Override
            public void onResult(int faceCheckCode) {
                // Half-open range: 0 and 9 sign in, while 10 or -1 show the network error string.
                if (faceCheckCode >= 0 && faceCheckCode < 10) {
                    signInByFace();
                } else {
                    view.showError(R.string.login_unify_net_error);
                }
            }
        });
    }

    private void signInByFace() {
        // Loading appears only after the face check has passed, not while the listener runs.
        view.showLoading(null);
        CodeParam param = new CodeParam(context, getSceneNum()).setCell(model.getCell()).setSessionId(model.getSessionId());
        LoginModel.getNet(context).signInByFace(param, new LoginServiceCallback<BaseLoginSuccessResponse>(view) {
            @Override
            protected boolean handleResponse(BaseLoginSuccessResponse response) {
                // A non-zero errno returns false, and nothing is stored.
                if (response.errno != 0) {
                    return false;
                }
                // Ticket, cell and uid come from the reply, while the role is kept as LoginStore
                // already holds it.
                LoginStore.getInstance().saveSession(response.ticket, response.cell, response.uid,
                        LoginStore.getInstance().getRole());
                view.finishWithResult(Activity.RESULT_OK);
                return true;
            }
        });
    }
}
