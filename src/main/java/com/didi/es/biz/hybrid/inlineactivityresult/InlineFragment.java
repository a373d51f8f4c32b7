/*
 * A fragment with no view that starts activities and permission requests itself and keeps one
 * callback per request code, in two separate tables. A request stores its callback first and then
 * starts the platform call. The matching result method looks the code up, removes it and invokes
 * the callback once. A code that is already waiting is refused with a log entry, so the first
 * caller's callback stays in place.
 */
package com.didi.es.biz.hybrid.inlineactivityresult;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.didi.sdk.log.Logger;

public class InlineFragment extends Fragment {

    public static InlineFragment newInstance() {
        return new InlineFragment();
    }

    private final SparseArray<ActivityResultCallback> activityCallbacks = new SparseArray<>();

    private final SparseArray<PermissionResultCallback> permissionCallbacks = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance across configuration changes keeps the callback tables, which are
        // never written to the bundle, alive while a result is pending.
        setRetainInstance(true);
    }

    public void requestActivityResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        // get returns null both for an absent code and for a stored null callback, so a null
        // callback does not block later use of its code.
        if (activityCallbacks.get(requestCode) != null) {
            Logger.e("There is already a activity request for requestCode " + requestCode);
            return;
        }
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    public void requestPermission(String[] permission, int requestCode, PermissionResultCallback callback) {
        if (permissionCallbacks.get(requestCode) != null) {
            Logger.e("There is already a permission request for requestCode " + requestCode);
            return;
        }
        permissionCallbacks.put(requestCode, callback);
        requestPermissions(permission, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = activityCallbacks.get(requestCode);
        // Removing the entry before invoking frees the code, so the callback may issue a new
        // request with the same code.
        activityCallbacks.remove(requestCode);
        // Results for codes with no stored callback are dropped without notice.
        if (callback != null) {
            callback.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionResultCallback callback = permissionCallbacks.get(requestCode);
        permissionCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(requestCode, permissions, grantResults);
        }
    }
}
