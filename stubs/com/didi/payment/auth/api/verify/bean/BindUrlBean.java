// Stand-in for the payment-auth SDK's answer to a bind-address request: errNo (0 ok, 101 login
// expired) and the channel's bind address.
package com.didi.payment.auth.api.verify.bean;

import java.io.Serializable;

public class BindUrlBean implements Serializable {
    public int errNo;
    public String bindUrl;
}
