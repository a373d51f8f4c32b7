// Stand-in for the payment SDK's sign channels (billing service, not rebuilt): every channel signs,
// cancels and queries its sign state through the payment service's sign requests (the app's
// SignRpcImpl), which refuse a sign unless a test's own call allows it. The service's errNo becomes the
// SDK's code: 0 done (10608, signed before, too), -4 login expired (101), -2 refused with its message,
// -1 no answer.
package com.didi.payment.paymethod.sign.channel;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.impl.SignRpcImpl;
import com.didi.payment.paymethod.open.callback.SignManager;
import com.didi.payment.paymethod.open.callback.SignStatusCallback;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class SignChannelRegistry {

    public static Channel getChannel(int channelId) {
        return new Channel(null, channelId);
    }

    public static Channel getChannelWithContext(Context context, int channelId) {
        return new Channel(context, channelId);
    }

    static int code(int errNo) {
        return errNo == 0 || errNo == 10608 ? 0 : errNo == 101 ? -4 : -2;
    }

    public static class Channel {
        private final Context context;
        private final int channelId;

        Channel(Context context, int channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        private static Context contextOf(Map<String, Object> params) {
            Object context = params.get("context");
            return context instanceof Fragment ? ((Fragment) context).getActivity() : (Context) context;
        }

        private static int scene(String signScene) {
            return !TextUtils.isEmpty(signScene) && TextUtils.isDigitsOnly(signScene) ? Integer.parseInt(signScene) : 0;
        }

        public void sign(Map<String, Object> params, final SignManager listener) {
            new SignRpcImpl(context != null ? context : contextOf(params)).sign(channelId, 0, null,
                    (String) params.get("email"), new RpcService.Callback<SignResult>() {
                @Override
                public void onSuccess(SignResult result) {
                    listener.onResult(code(result.errNo), result.errMsg, null);
                }

                @Override
                public void onFailure(IOException e) {
                    listener.onResult(-1, null, null);
                }
            });
        }

        public void cancelSign(Map<String, Object> params, SignStatusCallback listener) {
            new Channel(contextOf(params), channelId).cancelSignByParam(0, null, listener);
        }

        public void querySignStatus(Map<String, Object> params, SignStatusCallback listener) {
            new Channel(contextOf(params), channelId).querySignStatusByParam(0, null, listener);
        }

        public void cancelSignByParam(int cmbParam, String signScene, final SignStatusCallback listener) {
            new SignRpcImpl(context).cancelSign(channelId, scene(signScene), null, new RpcService.Callback<SignCancelResult>() {
                @Override
                public void onSuccess(SignCancelResult result) {
                    listener.onResult(code(result.errNo), result.errMsg, new Gson().toJson(result));
                }

                @Override
                public void onFailure(IOException e) {
                    listener.onResult(-1, null, null);
                }
            });
        }

        public void querySignStatusByParam(int cmbParam, String signScene, final SignStatusCallback listener) {
            new SignRpcImpl(context).querySignStatus(channelId, 0, scene(signScene), null, new RpcService.Callback<SignStatus>() {
                @Override
                public void onSuccess(SignStatus result) {
                    listener.onResult(code(result.errNo), result.errMsg, new Gson().toJson(result));
                }

                @Override
                public void onFailure(IOException e) {
                    listener.onResult(-1, null, null);
                }
            });
        }
    }
}
