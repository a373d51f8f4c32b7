// Stand-in for com.didi.map.sdk.assistant.nav.ActionExecutor, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.sdk.assistant.nav;

import com.didi.map.sdk.assistant.net.action.ActionResult;

/**
 * The host page carries out an action the assistant understood and tells how it went.
 */
public interface ActionExecutor {

    ActionExecResult executeAction(ActionResult result);
}
