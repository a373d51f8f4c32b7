/*
 * Serves as the public entry point for signing, cancelling and querying sign status. Each method
 * returns silently if any argument is null. Channels 182 and 183 go to
 * SignChannelRegistry.getChannel with a key-value params map. Any other channel goes to
 * SignHelperFragment for signing, or to the channel from getChannelWithContext for cancel and
 * query, which take the cmb parameter and the sign scene.
 */
package com.didi.payment.paymethod.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.ISignApi;
import com.didi.payment.paymethod.open.callback.SignManager;
import com.didi.payment.paymethod.open.callback.SignStatusCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.QuerySignStatusParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.SignChannelRegistry;
import com.didi.payment.paymethod.sign.fragment.SignHelperFragment;

import java.util.HashMap;

public class SignApiImpl implements ISignApi {
    public SignApiImpl() {
    }

    @Override
    public void sign(Activity activity, SignParam signParam, SignManager listener) {
        // On a null argument nothing runs, and the listener is never told.
        if (activity == null || signParam == null || listener == null) {
            return;
        }
        if (signParam.channelId == 182 || signParam.channelId == 183) {
            HashMap<String, Object> params = new HashMap<>();
            // The channel reads the activity under "context". The Fragment overload stores the
            // fragment under the same key, so the channel must accept either type.
            params.put("context", activity);
            params.put("bindType", signParam.bindType);
            SignChannelRegistry.getChannel(signParam.channelId).sign(params, listener);
        }else {
            // For a host that is not a FragmentActivity, other channels do nothing and the
            // listener is not called.
            if (activity instanceof FragmentActivity) {
                SignHelperFragment.startSign((FragmentActivity) activity, signParam, listener);
            }
        }
    }

    @Override
    public void sign(Fragment fragment, SignParam signParam, SignManager listener) {
        if (fragment == null || signParam == null || listener == null) {
            return;
        }

        if (signParam.channelId == 182 || signParam.channelId == 183) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("context", fragment);
            params.put("bindType", signParam.bindType);
            SignChannelRegistry.getChannel(signParam.channelId).sign(params, listener);
        }else {
            // Gives the helper the fragment's host activity, whereas the 182/183 path above
            // receives the fragment itself.
            SignHelperFragment.startSign(fragment.getActivity(), signParam, listener);
        }
    }

    /**
     * 取消签约接口，开通渠道返回结果
     *
     * @param context
     * @param cancelSignParam
     * @param listener
     */
    @Override
    public void cancelSign(Context context, CancelSignParam cancelSignParam, SignStatusCallback listener) {
        if (context == null || cancelSignParam == null || listener == null) {
            return;
        }
        if (cancelSignParam.channelId == 182 || cancelSignParam.channelId == 183) {

            HashMap<String, Object> params = new HashMap<>();
            params.put("context", context);
            // Cancelling 182/183 sends the email but no bind type, unlike sign.
            params.put("email", cancelSignParam.email);
            SignChannelRegistry.getChannel(cancelSignParam.channelId).cancelSign(params, listener);

        } else {

            // Other channels are looked up with the context, and cancel by the cmb parameter and
            // sign scene from the request.
            SignChannelRegistry.getChannelWithContext(context, cancelSignParam.channelId)
                    .cancelSignByParam(cancelSignParam.cmbParam, cancelSignParam.signScene, listener);
        }
    }

    /**
     * 查询签约状态接口，开通渠道返回结果
     *
     * @param context
     * @param querySignStatusParam
     * @param listener
     */
    @Override
    public void querySignStatus(final Context context, QuerySignStatusParam querySignStatusParam, final SignStatusCallback listener) {
        if (context == null || querySignStatusParam == null || listener == null) {
            return;
        }
        if (querySignStatusParam.channelId == 182 || querySignStatusParam.channelId == 183) {

            HashMap<String, Object> params = new HashMap<>();
            // Only the context goes to 182/183; the cmb parameter and sign scene of the request
            // are not used on this path.
            params.put("context", context);
            SignChannelRegistry.getChannel(querySignStatusParam.channelId).querySignStatus(params, listener);

        } else {

            SignChannelRegistry.getChannelWithContext(context, querySignStatusParam.channelId)
                    .querySignStatusByParam(querySignStatusParam.cmbParam, querySignStatusParam.signScene, listener);
        }
    }
}
