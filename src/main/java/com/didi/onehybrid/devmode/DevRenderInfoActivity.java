/*
 * Shows a developer screen describing one page render. onCreate reads a serialized RenderInfo from
 * the launching intent under the key "renderInfo", then setupView fills text views with the
 * request URL, total render time, offline bundle entries, file-cache paths and CDN paths. The back
 * view closes the screen.
 */
package com.didi.onehybrid.devmode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.didi.onehybrid.R;

import java.util.HashMap;
import java.util.Map;

public class DevRenderInfoActivity extends Activity {

    private FusionRuntimeInfo.RenderInfo mRenderInfo;

    private View mTitleBackView;
    private TextView mUrlContentView;
    private TextView mRenderTimeView;
    private TextView mOfflineBundleView;
    private TextView mFileCacheView;
    private TextView mCdnResView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dev_render_info);
        // setupView dereferences this field directly, so the intent is expected to carry the
        // extra.
        mRenderInfo = (FusionRuntimeInfo.RenderInfo) getIntent().getSerializableExtra("renderInfo");
        setupView();
    }

    private void setupView() {
        mTitleBackView = findViewById(R.id.title_back);
        mTitleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUrlContentView = (TextView) findViewById(R.id.url_content);
        mUrlContentView.setText(mRenderInfo.reqUrl);

        mRenderTimeView = (TextView) findViewById(R.id.render_time_content);
        // A totalTime of 350 is shown as "350ms".
        mRenderTimeView.setText(mRenderInfo.totalTime + "ms");

        mOfflineBundleView = (TextView) findViewById(R.id.offline_bundle_content);
        // Only the keys of each inner map are listed, one per line; the outer keys are not shown.
        if (mRenderInfo.mBundles != null && !mRenderInfo.mBundles.isEmpty()) {
            for (Map.Entry<String, HashMap<String, String>> entry : mRenderInfo.mBundles.entrySet()) {
                HashMap<String, String> hashMap = entry.getValue();
                for (Map.Entry<String, String> innerEntry : hashMap.entrySet()) {
                    mOfflineBundleView.append(innerEntry.getKey() + "\n");
                }
            }
        } else {
            // Null and empty collections both show the same placeholder, here and in the two
            // sections below.
            mOfflineBundleView.setText("------无------");
        }

        mFileCacheView = (TextView) findViewById(R.id.file_cache_content);
        if (mRenderInfo.fileCacheRes != null && !mRenderInfo.fileCacheRes.isEmpty()) {
            for (String path : mRenderInfo.fileCacheRes) {
                // append adds to whatever text the layout already holds, so each path follows the
                // previous one.
                mFileCacheView.append(path + "\n");
            }
        } else {
            mFileCacheView.setText("------无------");
        }

        mCdnResView = (TextView) findViewById(R.id.cdn_content);
        if (mRenderInfo.cdnRes != null && !mRenderInfo.cdnRes.isEmpty()) {
            for (String path : mRenderInfo.cdnRes) {
                mCdnResView.append(path + "\n");
            }
        } else {
            mCdnResView.setText("------无------");
        }
    }
}
