// Stand-in for com.didi.map.sdk.assistant.nav.ActionExecResult, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.map.sdk.assistant.nav;

/**
 * How the host carried out an action: exeStatus 0 done, 2 input missing or login needed,
 * 3 location off or not permitted; closeType, how the assistant closes after it.
 */
public class ActionExecResult {
    public int exeStatus;
    public int closeType;
}
