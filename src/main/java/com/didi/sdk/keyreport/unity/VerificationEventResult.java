package com.didi.sdk.keyreport.unity;

/**
 * Reply of /mapapi/eventapi when an event is verified: the search id and the mission's errno,
 * message and toast.
 */
public class VerificationEventResult {
    public String searchid;
    public int missionErrno;
    public String missionErrormsg;
    public String toastString;
}
