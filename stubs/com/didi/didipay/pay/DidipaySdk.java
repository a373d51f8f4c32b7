// Stand-in for the didi wallet SDK's entry (billing, not rebuilt): it holds the callback of the page
// that DidipayPageSDK opened and the host's page launcher (none is set here); it makes no payment.
package com.didi.didipay.pay;

import com.didi.didipay.pay.model.H5PageParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;

import java.util.Map;

public class DidipaySdk {

    public interface PayCallback {
        void onResult(DDPSDKCode code, String message, Map params);

        boolean hasCalledBack();
    }

    public interface H5PageLauncher {
        void launch(H5PageParams params);
    }

    private static PayCallback payCallback;
    private static H5PageLauncher h5PageLauncher;

    public static PayCallback getPayCallback() {
        return payCallback;
    }

    static void setPayCallback(PayCallback callback) {
        payCallback = callback;
    }

    public static H5PageLauncher getH5PageLauncher() {
        return h5PageLauncher;
    }
}
