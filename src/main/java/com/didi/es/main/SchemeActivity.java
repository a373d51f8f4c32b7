/*
 * Hands the launching intent to SchemeRouter and then finishes at once, so this activity only logs
 * the intent and shows no screen of its own.
 */
package com.didi.es.main;

import android.os.Bundle;
import android.util.Log;

import com.didi.es.log.DebugLog;
import com.didi.es.router.SchemeRouter;

public class SchemeActivity  extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("scheme", "scheme start app...");
        DebugLog.log("SchemeActivity", "onCreate", "intent=" + getIntent());
        SchemeRouter.getInstance().handle(this);
        finish();
    }

}
