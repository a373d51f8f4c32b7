/*
 * Wires the header scan button so that a tap opens the scanner through an invisible fragment and
 * opens the returned text as an in-app link. The fragment is attached first and then starts the
 * scanner, and its result callback receives the text.
 */
package com.didi.es.biz.common.home.v3.home.mainPage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.biz.common.home.v3.home.mainPage.contract.MainPageController;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.lib.file.picker.activity.NormalInvisibleFragment;
import com.didi.es.lib.file.picker.activity.NormalScanQRActivity;
import com.didi.es.lib.file.picker.model.ResultCallback2;

/**
 * The scan button of the home header: a tap opens the code scanner, and the scanned link is
 * opened as the app opens its links.
 */
public class MainPageScanQrController implements MainPageController {

    private static final String TAG = "home_scan_qr";

    private final Activity activity;

    public MainPageScanQrController(ScanQRTopButtonViewComp button, Activity activity) {
        this.activity = activity;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
    }

    @Override
    public void onButtonClick() {
        // The fragment manager exists only on a FragmentActivity, and a finishing activity cannot
        // host a new fragment, so either case ends the tap.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        FragmentActivity host = (FragmentActivity) activity;
        NormalInvisibleFragment fragment = new NormalInvisibleFragment();
        fragment.setResultCallback(new ResultCallback2<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String text) {
                // Results equal to either of the two NormalScanQRActivity extras are skipped; any
                // other text is opened as a link.
                if (!NormalScanQRActivity.EXTRA_CHOOSE_IMAGE.equals(text)
                        && !NormalScanQRActivity.EXTRA_USER_INPUT.equals(text)) {
                    CustomUriUtil.handleCustomUri(activity, text);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String msg) {
            }
        });
        // commitNow attaches the fragment at once, since a fragment must be attached before it can
        // start an activity for a result.
        host.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.startActivityForResult(new Intent(activity, NormalScanQRActivity.class),
                NormalInvisibleFragment.PICK_REQUEST_CODE);
    }
}
