// Stand-in for com.didi.unifylogin.utils.simple.SimpleTextWatcher, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils.simple;

/**
 * The name the email page gives the text watcher whose callbacks do nothing.
 */
public class SimpleTextWatcher extends com.didi.unifylogin.utils.watcher.SimpleTextWatcher {
}
