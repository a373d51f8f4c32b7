package com.didi.unifiedPay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.didi.unifiedPay.sdk.alipay.AliPayMethod;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.PayMethod;
import com.didi.unifiedPay.sdk.model.AliPayModel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.QQPayModel;
import com.didi.unifiedPay.sdk.qq.QQPayMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pay channels of the unified pay module: a payment that the channel doesn't complete is reported unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayMethodsTest {

    private final List<Integer> failures = new ArrayList<>();

    private PayMethod init(PayMethod method) {
        method.init(Robolectric.buildActivity(Activity.class).setup().get(), new PayMethod.Callback() {
            @Override
            public void onPaySuccess() {
                failures.add(-1);
            }

            @Override
            public void onPayFail(PayError error, String message) {
                failures.add(error.code);
            }
        });
        return method;
    }

    @Test
    public void alipayOrderThatAlipayLeavesUnpaidFails() throws Exception {
        PrepayInfo prepay = new PrepayInfo();
        prepay.zfbParams = new AliPayModel();
        prepay.zfbParams.payString = "app_id=2021&biz_content={\"out_trade_no\":\"71001\"}";

        assertTrue(init(new AliPayMethod<>()).onPay(prepay));
        for (int i = 0; i < 750 && failures.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[0]", failures.toString());
    }

    @Test
    public void channelWithoutItsDataOrAppIsRefused() {
        assertFalse(init(new AliPayMethod<>()).onPay(new PrepayInfo()));
        PrepayInfo prepay = new PrepayInfo();
        prepay.qqParams = new QQPayModel();
        prepay.qqParams.appId = "1101";
        assertFalse(init(new QQPayMethod<>()).onPay(prepay));
        assertEquals("[" + PayError.INVALID_DATA + ", " + PayError.NOT_SUPPORTED + "]", failures.toString());
    }
}
