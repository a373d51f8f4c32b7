package com.didi.didipay.pay.model.pay;

/**
 * The pages of the payment SDK that the app can open.
 */
public enum PageType {
    BINDCARD,
    SIGNCARD,
    MANAGECARD,
    PAYORDERSETTING,
    VERIFYPWDH5,
    VERIFYPWDNATIVE
}
