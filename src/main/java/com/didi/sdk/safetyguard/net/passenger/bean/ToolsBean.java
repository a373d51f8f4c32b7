package com.didi.sdk.safetyguard.net.passenger.bean;

/**
 * A tool of the passenger's dashboard: the same fields as the dashboard tool of
 * net.respone.bean.
 */
public class ToolsBean extends com.didi.sdk.safetyguard.net.respone.bean.ToolsBean {
}
