// Stand-in for com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.thirdpartylogin.base.onekey;

/**
 * The number the carrier reports for this device, masked, with the carrier's terms.
 */
public class OneKeyPhoneModel {

    private String mPhoneNumber;
    private String mVendor;
    private String mProtocolName;
    private String mProtocolUrl;

    public OneKeyPhoneModel(String phoneNumber, String vendor, String protocolName, String protocolUrl) {
        mPhoneNumber = phoneNumber;
        mVendor = vendor;
        mProtocolName = protocolName;
        mProtocolUrl = protocolUrl;
    }

    public String getmPhoneNumber() {
        return mPhoneNumber;
    }

    public String getmVendor() {
        return mVendor;
    }

    public String getmProtocolName() {
        return mProtocolName;
    }

    public String getmProtocolUrl() {
        return mProtocolUrl;
    }
}
