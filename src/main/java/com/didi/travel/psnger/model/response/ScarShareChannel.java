package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

/**
 * The share channels that a coupon share offers.
 */
public class ScarShareChannel extends BaseObject {
}
