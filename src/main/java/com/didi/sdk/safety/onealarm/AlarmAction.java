package com.didi.sdk.safety.onealarm;

import java.io.Serializable;

/** One tip row under the alarm page's buttons: its text, icon, and the link its action opens. */
public class AlarmAction implements Serializable {
    public String title;
    public String icon;
    public String actionTitle;
    public String actionUrl;
}
