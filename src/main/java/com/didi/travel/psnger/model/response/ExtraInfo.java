/*
 * Holds a text and an integer status that starts at 0, and adds no parsing of its own to
 * BaseObject.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

public class ExtraInfo extends BaseObject{
    public String text;
    public int status = 0;
}
