// Stand-in for com.didi.unifylogin.utils.LoginWebUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

/**
 * The login flow's web pages under the name the carrier login view uses.
 */
public class LoginWebUtil extends LoginWebUtils {
}
