/*
 * Activity that hosts a Hummer render inside its layout and relays data both ways. onCreate sets
 * the content view, then builds a HummerManager on the root layout and copies every intent extra
 * into it as page data. Subclasses load a page with evaluateUri or evaluateScript. Once the page
 * is created, the activity registers itself as notify listener, and notifications reach the
 * subclass through notifyData. The manager also serves as the page lifecycle.
 */
package com.didi.payment.hummer.base;

import android.net.Uri;
import android.os.Bundle;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.PageLifecycle;
import com.didi.payment.base.utils.PayLogUtil;
import com.didi.payment.base.view.activity.PayBaseActivity;
import com.didi.payment.hummer.R;
import com.didi.payment.hummer.bridge.HummerManager;
import com.didi.payment.hummer.bridge.NotifyListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class UPHMBaseActivity extends PayBaseActivity implements HummerHost,
        NotifyListener {
    private static final String TAG = "UPHMBaseActivity";
    private HummerManager manager;
    private HummerLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLogUtil.info("HummerBase", TAG, "create activity");
        // The layout must come first because initManager passes rootLayout to the HummerManager,
        // and rootLayout would be null before setContentView.
        initLayout();
        initManager();
    }

    private void initLayout() {
        setContentView(R.layout.activity_hummer_base);
        rootLayout = findViewById(R.id.activity_hummer_base_root);
    }

    private void initManager() {
        PayLogUtil.info("HummerBase", TAG, "init UPHMManager");
        manager = new HummerManager(this, rootLayout);
        // Logs each notification before forwarding it to notifyData, unlike the activity's own
        // onNotify.
        manager.injectNotify(new NotifyListener() {
            @Override
            public void onNotify(JSONObject jsonObject) {
                PayLogUtil.info("HummerBase", TAG, "receive notify data: " + jsonObject.toString());
                notifyData(jsonObject);
            }
        });

        Bundle bun = getIntent().getExtras();
        // With no extras nothing is injected, but the manager is still built and usable.
        if (bun == null ) {
            return;
        }
        Set<String> keys = bun.keySet();
        if (keys == null) {
            return;
        }
        Map<String, Object> dataParams = new HashMap<>();
        for (String key : keys) {
            dataParams.put(key, bun.get(key));
        }
        // Each extra is copied by key, so two extras give a two-entry map; a bundle with zero keys
        // leaves the map empty and injection is skipped.
        if (!dataParams.isEmpty()) {
            PayLogUtil.info("HummerBase", TAG, "injectData: " + new Gson().toJson(dataParams));
            manager.injectData(dataParams);
        }
    }

    @Override
    public PageLifecycle getPageLifecycle() {
        return manager;
    }

    @Override
    public final void onNotify(JSONObject data) {
        notifyData(data);
    }

    @Override
    public void setParams(Map<String, Object> dataParams) {
        if (manager != null && dataParams != null) {
            PayLogUtil.info("HummerBase", TAG, "injectData: " + new Gson().toJson(dataParams));
            manager.injectData(dataParams);
        }
    }

    @Override
    public void evaluateUri(Uri uri) {
        // manager is created in onCreate, so call this after it; on success the activity registers
        // itself to receive notifications.
        manager.handleUri(uri, new HummerManager.PageCallback() {
            @Override
            public void onPageCreated(JSValue jsValue) {
                PayLogUtil.info("HummerBase", TAG, "evaluateJs success.");
                manager.injectNotify(UPHMBaseActivity.this);
            }

            @Override
            public void onPageFailed() {
                PayLogUtil.error("HummerBase", TAG, "evaluateJs failed.");
            }
        });
    }

    @Override
    public void evaluateScript(String js) {
        manager.evaluateJs(js, new HummerManager.PageCallback() {
            @Override
            public void onPageCreated(JSValue jsValue) {
                PayLogUtil.info("HummerBase", TAG, "evaluateJs success.");
                manager.injectNotify(UPHMBaseActivity.this);
            }

            @Override
            public void onPageFailed() {
                PayLogUtil.error("HummerBase", TAG, "evaluateJs failed.");
            }
        });
    }
}
