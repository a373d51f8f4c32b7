/*
 * Sends two kinds of request through LoginModel's network layer: loadAuthList asks which channels
 * are linked and gives the answer to the view, and setAuth links or unlinks one channel. Each
 * request starts from a fresh param() holding the scene number and the token that LoginStore holds
 * at that moment. The channel list is rebuilt on every load from ThirdPartyLoginManager, so the
 * server is only asked about logins the manager returns. A successful setAuth calls loadAuthList
 * again, so each link change costs two round trips.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.ThirdPartLogin;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.pojo.request.AuthParam;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.presenter.BaseLoginPresenter2;
import com.didi.unifylogin.presenter.contract.IThirdPartySetPresenter;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.callback.LoginServiceCallback;
import com.didi.unifylogin.view.contract.ThirdPartySetView;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party account settings: asks the login server about the signed-in account's link to
 * each channel the app ships, and links or unlinks one; the list is asked for again after each
 * change. A channel is linked only once it holds the user's token.
 */
public class ThirdPartySetPresenter extends BaseLoginPresenter2<ThirdPartySetView> implements IThirdPartySetPresenter {

    public ThirdPartySetPresenter(ThirdPartySetView view, Context context) {
        super(view, context);
    }

    /**
     * A new AuthParam is built on each call, so a token changed in LoginStore between requests is
     * picked up. The cast gives back the AuthParam type that setTicket's return value loses.
     */
    private AuthParam param() {
        return (AuthParam) new AuthParam(context, getSceneNum()).setTicket(LoginStore.getInstance().getToken());
    }

    @Override
    public void loadAuthList() {
        // Channel types keep the order of getLogins. With no logins the list is empty but the
        // request is still sent.
        List<String> channels = new ArrayList<>();
        for (ThirdPartLogin login : ThirdPartyLoginManager.getLogins()) {
            channels.add(login.getType());
        }
        LoginModel.getNet(context).getAuthList(param().setChannels(channels), new LoginServiceCallback<AuthListResponse>(view) {
            @Override
            protected boolean handleResponse(AuthListResponse response) {
                // A nonzero errno returns false, which passes the response back to
                // LoginServiceCallback's own handling. The view's list is not touched.
                if (response.errno != 0) {
                    return false;
                }
                view.showAuthList(response.data);
                return true;
            }
        });
    }

    @Override
    public void bindChannel(ThirdPartLogin login) {
        // A login without the user's token is never sent to the server. The page gets the token
        // error instead.
        if (!login.hasToken()) {
            view.showError(context.getString(R.string.login_unify_third_party_get_token_error));
            return;
        }
        setAuth(login, true);
    }

    @Override
    public void unbindChannel(ThirdPartLogin login) {
        // Unlinking goes straight to the server with no token check.
        setAuth(login, false);
    }

    private void setAuth(ThirdPartLogin login, boolean bind) {
        // One channel per request: the login's type with bind true to link it or false to unlink
        // it.
        LoginModel.getNet(context).setAuth(param().setChannel(login.getType(), bind), new LoginServiceCallback<BaseResponse>(view) {
            @Override
            protected boolean handleResponse(BaseResponse response) {
                if (response.errno != 0) {
                    return false;
                }
                // The list is reloaded only on success, so the page shows the link state the
                // server now reports.
                loadAuthList();
                return true;
            }
        });
    }
}
