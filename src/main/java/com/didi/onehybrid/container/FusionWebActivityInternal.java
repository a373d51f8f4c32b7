/*
 * Displays a web page whose URL comes from the launching intent's "url" extra, loading it into a
 * FusionWebView inflated from the activity layout. The view's start, stop and destroy calls follow
 * the activity lifecycle, and the view is reachable through getWebView.
 */
package com.didi.onehybrid.container;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.onehybrid.R;

public class FusionWebActivityInternal extends BaseHybridableActivity{

    public static final String KEY_URL = "url";

    private FusionWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();

        // A missing key shows a toast before cancelling, while an empty value cancels silently.
        if (!data.hasExtra(KEY_URL)) {
            Toast.makeText(getApplicationContext(), "WebActivity can not get WebViewModel from extra data, exit.", Toast.LENGTH_SHORT).show();
            finishWithResultCodeCanceled();
            return;
        }

        String url = data.getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            finishWithResultCodeCanceled();
            return;
        }

        setContentView(R.layout.fusion_internal_webview_layout);
        mWebView = (FusionWebView) findViewById(R.id.webView);
        mWebView.loadUrl(url);
    }

    /**
     * The result is set before finish so the caller receives RESULT_CANCELED.
     */
    void finishWithResultCodeCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public FusionWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mWebView stays null when onCreate exited early, so each lifecycle forward checks it.
        if (mWebView != null) {
            mWebView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
