// Stand-in for the universal pay SDK's cashier page (billing, not rebuilt): it takes no payment and answers unpaid (cancelled) to the page that opened it.
package com.didi.universal.pay.onecar.view.act;

import android.app.Activity;
import android.os.Bundle;

import com.didi.cons.cashier.CashierService;

public class UniversalPaymentActivity extends Activity implements CashierService {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
