package com.didi.es.service;

import com.didi.biz.net.model.RequestParams;
import com.didi.es.model.BaseResult;
import com.didi.es.model.EConfigModel;
import com.didi.es.model.EReverseGeoModel;
import com.didi.es.model.EStartViewModel;
import com.didi.es.net.listener.ResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's configuration requests: the server config (saved on arrival, see
 * {@link EConfigModel#save()}), the company name for the splash, and requests of other operations
 * whose reply type follows from the operation or the listener.
 */
public class ConfigService {

    /** The reply type of the operations sent through request when the listener names none. */
    private static final Map<String, Class<? extends BaseResult>> replies = new HashMap<>();

    static {
        replies.put("eReverseGeo", EReverseGeoModel.class);
        replies.put("eGetConfig", EConfigModel.class);
        replies.put("eStartView", EStartViewModel.class);
    }

    /** Sends the request; the reply type is the listener's, else the operation's, else BaseResult. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(RequestParams params, ResponseListener listener) {
        String url = params.getUrl();
        Class<? extends BaseResult> reply = url == null ? null : replies.get(url.substring(url.lastIndexOf('/') + 1));
        HttpClient.getInstance().send(params, HttpClient.typeOf(listener, reply == null ? BaseResult.class : reply), listener);
    }

    /**
     * Sends the request for the callers that read each reply the server gave in onError: a successful
     * reply goes there too (after onSuccess); onFailure when no usable reply came, then onComplete.
     * The reply's type is the operation's.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sendRequest(RequestParams params, final ResponseListener listener) {
        request(params, new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                listener.onSuccess(response);
                listener.onError(response);
            }

            @Override
            public void onError(Object response) {
                listener.onError(response);
            }

            @Override
            public void onFailure(Object response) {
                listener.onFailure(response);
            }

            @Override
            public void onComplete(Object response) {
                listener.onComplete(response);
            }
        });
    }

    /** Fetches the server config and saves it before the listener hears of it. */
    public void requestConfig(final ResponseListener<EConfigModel> listener) {
        RequestParams params = new RequestParams();
        params.setMethod("eGetConfig");
        HttpClient.getInstance().send(params, EConfigModel.class, new ResponseListener<EConfigModel>() {
            @Override
            public void onSuccess(EConfigModel response) {
                response.save();
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onError(EConfigModel response) {
                if (listener != null) {
                    listener.onError(response);
                }
            }

            @Override
            public void onFailure(EConfigModel response) {
                if (listener != null) {
                    listener.onFailure(response);
                }
            }

            @Override
            public void onComplete(EConfigModel response) {
                if (listener != null) {
                    listener.onComplete(response);
                }
            }
        });
    }

    public void fetchConfig(ResponseListener<EConfigModel> listener) {
        requestConfig(listener);
    }

    public void loadConfig(ResponseListener<EConfigModel> listener) {
        requestConfig(listener);
    }

    /** The name of the user's company, for the splash. */
    public void requestStartView(ResponseListener<EStartViewModel> listener) {
        RequestParams params = new RequestParams();
        params.setMethod("eStartView");
        HttpClient.getInstance().send(params, EStartViewModel.class, listener);
    }
}
