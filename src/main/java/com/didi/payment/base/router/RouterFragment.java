package com.didi.payment.base.router;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

public class RouterFragment extends Fragment {

    private SparseArray<ActivityLauncher.ResultCallback2> callbacks = new SparseArray<>();
    private Random random = new Random(); // I have set it as a member variable

    /**
     * Each host activity gets one instance, found again by tag in ActivityLauncher.
     */
    public static RouterFragment newInstance(){
        return new RouterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Never need to recreate it, it has no view
        setRetainInstance(true);

    }

    public void launch(Intent intent, ActivityLauncher.ResultCallback2 callback) {
        int requestCode = nextRequestCode(); // you may implement it in other way
        callbacks.put(requestCode,callback);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The result lies in 0 to 65534. After ten draws the last code is returned even if it is in
     * use, and put then replaces that callback.
     */
    private int nextRequestCode() {
        int requestCode;
        int tries = 0;
        do {
            requestCode = random.nextInt(65535);  // requestCode must < (1 << 16)
            tries ++;
        } while (callbacks.indexOfKey(requestCode) >= 0 && tries < 10); // might infinity loop, so have tries < 10
        return requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.ResultCallback2 callback = callbacks.get(requestCode);
        // The entry is removed before the callback runs, so a launch made from inside the callback
        // can reuse the code. Unknown codes are ignored.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }

    }
}
