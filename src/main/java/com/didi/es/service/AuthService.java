/*
 * Every request goes through the shared HttpClient. Most pass through the private send pair, which
 * fills in the operation only when the params carry no URL, so a caller's own endpoint wins over
 * the default. login and updatePassword take their params from request objects. The showLoading
 * form of request wraps the listener so that the loading dialog closes in onComplete. logout
 * clears the stored token right after handing off its request, without waiting for the reply.
 */
package com.didi.es.service;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.login.request.LoginRequest;
import com.didi.es.comm.login.request.PwdUpdateRequest;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EBindModel;
import com.didi.es.model.EResetModel;
import com.didi.es.model.ELoginModel;
import com.didi.es.model.EUserProfileModel;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;
import com.didi.es.util.ResourceUtils;

/**
 * The account requests: login, the user's profile (saved on arrival, see
 * {@link EUserProfileModel#save()}), SMS codes, passwords and logout. Requests given as
 * parameters go to the operation they name, or to the one of the method called when they name
 * none; the reply type is the listener's, else BaseResult.
 */
public class AuthService {

    /**
     * Shorthand for the four-argument send, with BaseResult as the fallback reply type.
     */
    @SuppressWarnings("rawtypes")
    private void send(RequestParams params, String operation, ResponseListener listener) {
        send(params, operation, BaseResult.class, listener);
    }

    /** reply is the reply type when the listener names none. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void send(RequestParams params, String operation, Class<? extends BaseResult> reply, ResponseListener listener) {
        // Only params without a URL get the operation as their method; params that already have a
        // URL are sent as they are.
        if (params.getUrl() == null) {
            params.setMethod(operation);
        }
        // typeOf picks the class the reply is parsed into; for example, bindPhone falls back to
        // EBindModel, while request falls back to BaseResult.
        HttpClient.getInstance().send(params, HttpClient.typeOf(listener, reply), listener);
    }

    @SuppressWarnings("rawtypes")
    public void request(RequestParams params, ResponseListener listener) {
        send(params, "eRequest", listener);
    }

    /** As request; showLoading shows the loading dialog until the reply comes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(RequestParams params, final ResponseListener listener, boolean showLoading) {
        // Without the dialog this is exactly the plain request path.
        if (!showLoading) {
            request(params, listener);
            return;
        }
        // The same method default as in send, repeated here because this path calls HttpClient
        // directly in order to wrap the listener.
        if (params.getUrl() == null) {
            params.setMethod("eRequest");
        }
        // Shown before sending, so the dialog is on screen for the whole request.
        DialogHelper.show(ResourceUtils.getString(R.string.common_loading_msg), true);
        HttpClient.getInstance().send(params, HttpClient.typeOf(listener, BaseResult.class), new ResponseListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(BaseResult response) {
                listener.onError(response);
            }

            @Override
            public void onFailure(BaseResult response) {
                listener.onFailure(response);
            }

            @Override
            public void onComplete(BaseResult response) {
                // The dialog is dismissed before the caller's own onComplete runs, so the caller
                // finishes with the dialog already gone.
                DialogHelper.dismissLoading();
                listener.onComplete(response);
            }
        });
    }

    /**
     * send, sendQuery and sendCancelRequest all take the plain eRequest path with a BaseResult
     * fallback.
     */
    @SuppressWarnings("rawtypes")
    public void send(RequestParams params, ResponseListener listener) {
        request(params, listener);
    }

    @SuppressWarnings("rawtypes")
    public void sendQuery(RequestParams params, ResponseListener listener) {
        request(params, listener);
    }

    @SuppressWarnings("rawtypes")
    public void sendCancelRequest(RequestParams params, ResponseListener listener) {
        request(params, listener);
    }

    public void login(LoginRequest request, ResponseListener<ELoginModel> listener) {
        // The request object builds its own params, so no default operation is applied here.
        HttpClient.getInstance().send(request.toParams(), ELoginModel.class, listener);
    }

    /** Fetches the profile and saves it, then tells the listener. */
    public void requestUserProfile(final ResponseListener<EUserProfileModel> listener) {
        RequestParams params = new RequestParams();
        params.setMethod("eGetUserProfile");
        HttpClient.getInstance().send(params, EUserProfileModel.class, new ResponseListener<EUserProfileModel>() {
            @Override
            public void onSuccess(EUserProfileModel response) {
                // The profile is saved and the menu items are set before the listener runs, so the
                // listener can rely on both already being stored.
                response.save();
                com.didi.biz.menu.MenuManager.setMenuItems(response.getMenuItems());
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(EUserProfileModel response) {
                if (listener != null) {
                    listener.onError(response);
                }
            }

            @Override
            public void onFailure(EUserProfileModel response) {
                if (listener != null) {
                    listener.onFailure(response);
                }
            }

            @Override
            public void onComplete(EUserProfileModel response) {
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        });
    }

    public void getUserProfile(ResponseListener<EUserProfileModel> listener) {
        requestUserProfile(listener);
    }

    /** The profile refresh at start; nothing is sent without a token. */
    public void fetchUserInfo(ResponseListener<EUserProfileModel> listener, boolean showLoading) {
        // Without a login, nothing is sent and the listener is never called.
        if (ConfigManager.getInstance().isLogin()) {
            requestUserProfile(listener);
        }
    }

    /** Refreshes the profile that the side menu shows. */
    public void requestStatus(ResponseListener<EUserProfileModel> listener) {
        fetchUserInfo(listener, false);
    }

    /** Tells the server and forgets the token. */
    public void logout() {
        RequestParams params = new RequestParams();
        params.setMethod("eLogout");
        // Sent with no listener, so the reply is not acted on.
        HttpClient.getInstance().send(params, BaseResult.class, null);
        // Cleared as soon as the request is handed off, not when it is answered.
        ConfigManager.getInstance().setToken("");
    }

    @SuppressWarnings("rawtypes")
    public void sendVerifyCode(RequestParams params, ResponseListener listener) {
        // A phone already in the params is kept; otherwise the stored account phone is added, so a
        // code for the signed-in user needs no phone from the caller.
        if (!params.containsKey("phone")) {
            params.put("phone", ConfigManager.getInstance().getPhone());
        }
        send(params, "eSendVerifyCode", listener);
    }

    @SuppressWarnings("rawtypes")
    public void requestVerifyCode(RequestParams params, ResponseListener listener) {
        sendVerifyCode(params, listener);
    }

    @SuppressWarnings("rawtypes")
    public void bindPhone(RequestParams params, ResponseListener listener) {
        send(params, "eBindPhone", EBindModel.class, listener);
    }

    @SuppressWarnings("rawtypes")
    public void resetPassword(RequestParams params, ResponseListener listener) {
        send(params, "eResetPwd", EResetModel.class, listener);
    }

    @SuppressWarnings("rawtypes")
    public void updatePassword(PwdUpdateRequest request, ResponseListener listener) {
        // fill() supplies the params; eUpdatePwd becomes the method only if those params carry no
        // URL.
        send(request.fill(), "eUpdatePwd", listener);
    }
}
