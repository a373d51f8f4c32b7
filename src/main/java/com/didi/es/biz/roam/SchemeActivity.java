/*
 * Entry activity for external launch links: it traces the incoming intent, hands itself to the
 * SchemeDispatcher singleton for routing, and finishes in both the normal and the exception path,
 * so it never stays on screen.
 */
package com.didi.es.biz.roam;

import android.os.Bundle;
import android.util.Log;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.psngr.esbase.log.TraceLogger;

public class SchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.d("scheme", "scheme start app...");
            TraceLogger.trace("SchemeActivity", "onCreate", "intent=" + getIntent());

            SchemeDispatcher.getInstance().dispatchLaunchIntent(this);

            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
