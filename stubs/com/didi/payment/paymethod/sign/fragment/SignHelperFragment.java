// Stand-in for the payment SDK's sign helper (billing service, not rebuilt): a fragment without a
// view, added to the caller's page, that signs the channel through its sign channel and hands the
// answer to the caller's listener, then leaves the page.
package com.didi.payment.paymethod.sign.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.callback.SignManager;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.SignChannelRegistry;

import java.util.HashMap;

public class SignHelperFragment extends Fragment {

    private SignParam param;
    private SignManager listener;

    public static void startSign(FragmentActivity activity, SignParam param, SignManager listener) {
        SignHelperFragment fragment = new SignHelperFragment();
        fragment.param = param;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "SignHelperFragment").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener.onPullStart();
        HashMap<String, Object> params = new HashMap<>();
        params.put("bindType", param.bindType);
        SignChannelRegistry.getChannelWithContext(getActivity(), param.channelId).sign(params, new SignManager() {
            @Override
            public void onPullStart() {
            }

            @Override
            public void onResult(int code, String message, String data) {
                if (isAdded()) {
                    getParentFragmentManager().beginTransaction().remove(SignHelperFragment.this).commitAllowingStateLoss();
                }
                listener.onResult(code, message, data);
            }
        });
    }
}
