package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

/**
 * The pay ways an estimate offers, one item each.
 */
public class PayWayModel extends BaseObject {

    public static class PayWayItem extends BaseObject {
    }
}
