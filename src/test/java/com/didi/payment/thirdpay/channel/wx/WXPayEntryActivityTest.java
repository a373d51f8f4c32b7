/*
 * Sets the app id and a callback on the shared WXPayManager. It then starts WXPayEntryActivity
 * with a WeChat answer intent built by the helper of the app's own entry-page test, here a cancel
 * with code -2 and error string "cancel". During setup the answer must reach the callback exactly
 * once with its code and string unchanged, and the page must finish.
 */
package com.didi.payment.thirdpay.channel.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.es.psngr.esbase.pay.wxpay.MyWXPayEntryActivityTest;
import com.didi.payment.thirdpay.api.WxCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** WeChat's answer, sent to the pay channel's entry page, reaches the channel's callback and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void cancelledPaymentReachesTheChannelCallback() {
        final List<WxPayResponse> answers = new ArrayList<>();
        WXPayManager.getInstance().setAppId("wx-app-1");
        WXPayManager.getInstance().setCallback(new WxCallback() {
            @Override
            public void onResult(WxPayResponse response) {
                answers.add(response);
            }
        });

        // No waiting follows setup, so the answer has to be delivered while the page is being
        // created.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                MyWXPayEntryActivityTest.wechatAnswer(WXPayEntryActivity.class, -2, "cancel")).setup().get();

        assertEquals(1, answers.size());
        assertEquals(-2, answers.get(0).orderStatus);
        assertEquals("cancel", answers.get(0).errStr);
        assertTrue(entry.isFinishing());
        WXPayManager.release();
    }
}
