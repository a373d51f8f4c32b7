package com.didi.es.travel.core.order.response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EOrderInfoModelTest {

    private static EOrderInfoModel order(int serviceType, int userFunc, String passengerPhone) {
        return new Gson().fromJson("{\"orderDetail\":{\"serviceType\":" + serviceType + ",\"userFunc\":" + userFunc
                + "},\"passengerInfo\":{\"phone\":\"" + passengerPhone + "\"}}", EOrderInfoModel.class);
    }

    @Test
    public void theRiderCountsAsSelfOnlyForOwnOrdersOrBookedOrdersThatCarryHisPhone() {
        assertTrue(order(0, 0, "13800000000").isForSelf("13900000000"));
        assertTrue(order(1, 1, "13900000000").isForSelf("13900000000"));
        assertFalse(order(1, 1, "13800000000").isForSelf("13900000000"));
        assertFalse(order(0, 1, "13900000000").isForSelf("13900000000"));
    }
}
