package com.didi.unifylogin.utils.simple;

/**
 * The name the email page gives the text watcher whose callbacks do nothing.
 */
public class SimpleTextWatcher extends com.didi.unifylogin.utils.watcher.SimpleTextWatcher {
}
