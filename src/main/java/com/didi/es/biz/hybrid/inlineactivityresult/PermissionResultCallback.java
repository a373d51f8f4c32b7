/*
 * Receives the permissions asked for and the matching grant results.
 */
package com.didi.es.biz.hybrid.inlineactivityresult;

public interface PermissionResultCallback {

    void onResult(int requestCode, String[] permissions, int[] grantResults);
}
