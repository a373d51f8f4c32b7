/*
 * Registers a share result listener under an app id on the WXEntryCallBack singleton. A helper
 * from the pay tests then launches WXEntryActivity with a WeChat answer of code -2. The test
 * expects exactly one cancel call carrying that code, and the entry activity finishing. Each
 * callback is recorded as its kind followed by its code.
 */
package com.didi.sdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.es.psngr.esbase.pay.wxpay.MyWXPayEntryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answer to a share, sent to the entry page, reaches the share result listener. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void cancelledShareReachesTheResultListener() throws Exception {
        final List<String> results = new ArrayList<>();
        WXEntryCallBack.getInstance().setWXEntryResultListener("wx-app-1", new WXEntryCallBack.IWXShareResultListener() {
            @Override
            public void onSuccess(int code) {
                results.add("success " + code);
            }

            @Override
            public void onCancel(int code) {
                results.add("cancel " + code);
            }

            @Override
            public void onFail(int code) {
                results.add("fail " + code);
            }
        });

        // The test expects the answer's code -2 to reach onCancel unchanged, giving the single
        // entry "cancel -2".
        WXEntryActivity entry = MyWXPayEntryActivityTest.deliverWechatAnswer("WXEntryActivity", -2, "cancel");

        assertEquals(1, results.size());
        assertEquals("cancel -2", results.get(0));
        assertTrue(entry.isFinishing());
    }
}
