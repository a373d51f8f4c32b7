/*
 * Robolectric's package manager has no WeChat installed, so pay on a registered WXPayChannel must
 * not reach WeChat. The test expects the callback to be called once, before pay returns, with
 * orderStatus -5, and a toast asking the user to install WeChat.
 */
package com.didi.payment.thirdpay.channel.wx;

import static org.junit.Assert.assertEquals;

import com.didi.payment.thirdpay.api.WxCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Without WeChat on the phone the WeChat channel pays nothing: it tells the user and answers -5. */
@RunWith(RobolectricTestRunner.class)
public class WXPayChannelTest {

    @Test
    public void payWithoutWechatAnswersUnsupported() {
        final List<WxPayResponse> answers = new ArrayList<>();
        WXPayChannel channel = new WXPayChannel(RuntimeEnvironment.getApplication());
        channel.registerApp2("wx-app-2");
        channel.setCallback(new WxCallback() {
            @Override
            public void onResult(WxPayResponse response) {
                answers.add(response);
            }
        });

        HashMap<String, Object> order = new HashMap<>();
        order.put("prepayid", "prepay-1");
        channel.pay(order);

        assertEquals(1, answers.size());
        assertEquals(-5, answers.get(0).orderStatus);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The callback is cleared and the shared WXPayManager released after the asserts, the same
        // teardown the entry-page test ends with.
        channel.clearCallback();
        WXPayManager.release();
    }
}
