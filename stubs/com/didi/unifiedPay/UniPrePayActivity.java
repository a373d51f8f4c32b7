package com.didi.unifiedPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The unified pay SDK's prepay page, a plain stand-in (a payment service is not rebuilt): it hands
 * the cashier's start to the app (callStartActivity) and answers unpaid, code 2 (cancelled), to
 * the page that started it.
 */
public abstract class UniPrePayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callStartActivity(getIntent());
        setResult(RESULT_OK, new Intent().putExtra("code", 2));
        finish();
    }

    public abstract void callStartActivity(Intent intent);

    public abstract void callStartActivityForResult(Intent intent, int requestCode);
}
