/*
 * Receives the outcome of an activity launched for a result.
 */
package com.didi.es.biz.hybrid.inlineactivityresult;

import android.content.Intent;

public interface ActivityResultCallback {

    void onResult(int requestCode, int resultCode, Intent data);

}
