package com.didi.sdk.safety.onealarm;

import android.text.TextUtils;

import java.io.Serializable;

/** A trip called for someone else: whether it is one, the notice to show, and the passenger's phone. */
public class CallCarInfo implements Serializable {
    public int isDaiJiao;
    public String callCarPush;
    public String passengerPhone;

    public boolean isDaiJiaoAvaliable() {
        return isDaiJiao == 1;
    }

    public boolean isCallCarPushAvaliable() {
        return !TextUtils.isEmpty(callCarPush);
    }

    public boolean isPassengerPhoneAvalibale() {
        return !TextUtils.isEmpty(passengerPhone);
    }
}
