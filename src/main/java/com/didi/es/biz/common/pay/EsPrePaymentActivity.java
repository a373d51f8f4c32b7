/*
 * Sends this pre-payment screen's outgoing navigation to a single fixed web page instead of the
 * Intent it receives. The web page opens in the fusion web container. Requests to start an
 * activity for a result are ignored.
 */
package com.didi.es.biz.common.pay;

import android.content.Intent;
import android.os.Bundle;

import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.unifiedPay.UniPrePayActivity;

public class EsPrePaymentActivity extends UniPrePayActivity {

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public void callStartActivity(Intent intent) {
        // The incoming intent is not read, so every navigation from the parent class lands on this
        // one page, opened with an empty title.
        String param = "https://static.example/static/pages/project_10969/index_10969.html";
        AppLogger.d("prepayTrace callStartActivity url="+param);
        EsFusionWebActivity.launch(this, param,"");
    }

    @Override
    public void callStartActivityForResult(Intent intent, int requestCode) {

    }
}
