package com.didi.biz.web.widget.bridge;

import com.didi.biz.web.widget.JavascriptBridge;

/** The bridge's page-call handler under the name the note page uses; see {@link JavascriptBridge.JsHandler}. */
public interface JsHandler extends JavascriptBridge.JsHandler {
}
