// Stand-in for the common-interface library's web page proxy: a business's part of a web page, which
// follows the page's lifecycle and offers its script functions.
package com.didi.commoninterfacelib.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class AbsPlatformWebPageProxy implements PlatformWebPage {

    public void onAttach(Activity activity) {
    }

    public void onStart() {
    }

    public void onReStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onFinish() {
    }
}
