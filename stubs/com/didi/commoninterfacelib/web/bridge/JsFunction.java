// Stand-in for the common-interface library's web bridge function: a page's script calls it by name.
package com.didi.commoninterfacelib.web.bridge;

import org.json.JSONObject;

public interface JsFunction {
    void callback(String data, JSONObject jo);
}
