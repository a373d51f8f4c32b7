/*
 * Base activity that creates a Gson instance and an empty DFaceResult in onCreate. Subclasses fill
 * mFaceResult and call backForResult, which returns it to the caller under "face_result_key" and
 * closes the activity.
 */
package com.didi.sdk.dface.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.didi.hotpatch.Hack;
import com.didi.sdk.dface.model.DFaceResult;
import com.google.gson.Gson;

public class DBaseFragmentActivity extends FragmentActivity {

    private static final String TAG = "response";
    protected Gson mGson;
    protected DFaceResult mFaceResult;

    // 当前请求id
    protected int currentRequest;

    public DBaseFragmentActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are created here, so they are null until onCreate has run.
        mGson = new Gson();
        mFaceResult = new DFaceResult();
    }

    protected void backForResult() {
        Intent intent = new Intent();
        intent.putExtra("face_result_key", mFaceResult);
        // The result code is always RESULT_OK; the outcome travels inside the result object.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
