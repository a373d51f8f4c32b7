package com.didi.didipay.pay.model.pay;

import java.io.Serializable;

/**
 * The parameters of one payment through the didi wallet.
 */
public class DDPSDKPayParams implements Serializable {
    public String merchant_id;
    public String noncestr;
    public String out_trade_no;
    public String prepay_id;
    public String sign;
    public String timestamp;
    public String device_no;
    public String sign_type;
}
