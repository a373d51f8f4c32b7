// Stand-in for the common-interface library's web page: the script functions it offers and the page's
// lifecycle, which a web page hands on to its proxy.
package com.didi.commoninterfacelib.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public interface PlatformWebPage {

    interface JsFunction extends com.didi.commoninterfacelib.web.bridge.JsFunction {
    }

    HashMap<String, JsFunction> getJsFunctions();

    void onAttach(Activity activity);

    void onStart();

    void onReStart();

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onStop();

    void onDestroy();

    void onFinish();
}
