package com.didi.sdk.safetyguard.net;

import java.io.Serializable;

/**
 * One entry of the shield status lists; the driver and passenger beans hold the fields.
 */
public class BaseShieldInfoBean implements Serializable {
}
