/*
 * Confirmation screen that shows a title bar and closes itself three seconds after creation, or
 * earlier when the back icon is tapped. A Handler owned by the activity runs the delayed finish,
 * and onDestroy clears its queue so the posted task cannot run after the screen is gone.
 */
package com.didi.payment.creditcard.feature.china.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.hotpatch.Hack;
import com.didi.payment.creditcard.R;
import com.didi.sdk.view.titlebar.CommonTitleBar;

public class CreditCardAddSuccessActivity extends FragmentActivity {

    /**
     * Created with the activity on the main thread, so posted tasks run on the main thread.
     */
    private Handler handler = new Handler();

    public CreditCardAddSuccessActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme is applied before super.onCreate so the window is built with it.
        setupTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_bind_success);
        initTitleBar();
        finishDelayed(3000L);
    }

    private void setupTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
    }

    private void initTitleBar() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_creditcard_pagetitle);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The posted Runnable holds this activity; if the screen closes first, for example by the back
     * icon after one second, onDestroy drops the pending finish.
     */
    private void finishDelayed(long delay) {
        handler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void run() {
                finish();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
