package com.didi.sdk.safetyguard.net.passenger.bean;

/**
 * The notice of the passenger's dashboard: the same fields as the dashboard notice of
 * net.respone.bean.
 */
public class NoticeBean extends com.didi.sdk.safetyguard.net.respone.bean.NoticeBean {
}
