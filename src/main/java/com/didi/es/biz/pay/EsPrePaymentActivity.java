/*
 * Subclasses the unified prepay screen and overrides how it starts activities: plain launches open
 * a fixed web page in the fusion web container instead, and launches for a result start nothing.
 */
package com.didi.es.biz.pay;

import android.content.Intent;
import android.os.Bundle;

import com.didi.es.base.util.LogUtils;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.hotpatch.Hack;
import com.didi.unifiedPay.UniPrePayActivity;

public class EsPrePaymentActivity extends UniPrePayActivity {
    public EsPrePaymentActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /** Opens the fixed prepay web page instead of the passed intent. */
    @Override
    public void callStartActivity(Intent intent) {
        String url = "https://static.example/project_10969/index_10969.html";
        LogUtils.d("prepayTrace callStartActivity url=" + url);
        EsFusionWebActivity.launch(this, url, "");
    }
    /**
     * Launches requested for a result start nothing here, so no result comes back for the given
     * request code.
     */
    @Override
    public void callStartActivityForResult(Intent intent, int requestCode) {
        //do nothing
    }

}
