// Stand-in for the voice assistant service's understood action (not served): the action, its JSON properties, the lines to speak and the session.
package com.didi.map.sdk.assistant.net.action;

import com.didi.map.sdk.assistant.nav.ActionExecResult;

public class ActionResult {
    public String action;
    public String action_Property;
    public String actionSuccTts;
    public String actionFailTts;
    public String actionSkipTts;
    public String sessionId;
    public String session_info;
    public int keep_listen;
    public String keepListenTip;
    public ActionExecResult executResult;
}
