package com.didi.didipay.pay.model.pay;

/** Card binding page parameters with the agreement options: needAgreement "1" asks for it, agreementSelected 1 preselects it. */
public class DDPSDKBindCardParams extends DDPSDKBindCardPageParams {

    public String needAgreement;

    public int agreementSelected;
}
