package com.didi.sdk.safety.onealarm;

import java.io.Serializable;

/**
 * One message that the one-key alarm offers to send to the emergency contacts: the button that
 * SmsOptionDialog lists and the text that is sent when it is picked.
 */
public class SmsOption implements Serializable {
    public String buttonText;
    public String smsContent;
}
