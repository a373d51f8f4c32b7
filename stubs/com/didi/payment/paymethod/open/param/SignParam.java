// Stand-in for the payment SDK's sign request (billing service, not rebuilt).
package com.didi.payment.paymethod.open.param;

import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.server.bean.SignInfo;

import java.util.HashMap;

public class SignParam {
    public int channelId;
    public int bindType;
    public int cmbParam;
    public String signScene;
    public HashMap<String, String> extra;
    public DidiAddCardData.Param creditCardParam;
    public SignInfo creditPayParam;
}
