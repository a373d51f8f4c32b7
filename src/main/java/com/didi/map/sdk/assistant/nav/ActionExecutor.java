package com.didi.map.sdk.assistant.nav;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/**
 * The host page carries out an action the assistant understood and tells how it went.
 */
public interface ActionExecutor {

    ActionExecResult executeAction(ActionResult result);
}
