/*
 * Hosts a Mait-style Hummer page. It builds one MFEHummerMaitFragment from the MaitNavPage in the
 * launching Intent and serves as that fragment's PageConfig, RenderListener and ContextListener.
 * Configuration and dev-tools hooks return null and the render callbacks are empty. onContextReady
 * runs library setup calls plus the generated HummerRegister init. RPC and event callbacks write
 * straight to the shared RpcClientManager and KeyValueStore singletons.
 */
package com.valrelin.hummer.container.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.function.base.rpc.RpcClientManager;
import com.didi.function.base.store.KeyValueStore;
import com.didi.hummer.HummerConfig;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.register.HummerRegister$$didipay_hummer_bridge;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.valrelin.hummer.R;
import com.valrelin.hummer.constants.HummerConstants;
import com.valrelin.hummer.container.fragment.MFEHummerMaitFragment;
import com.valrelin.hummer.contract.ContextListener;
import com.valrelin.hummer.contract.EventCallback;
import com.valrelin.hummer.contract.HummerHost;
import com.valrelin.hummer.contract.PageConfig;
import com.valrelin.hummer.contract.PageRequestCallback;
import com.valrelin.hummer.contract.RenderListener;
import com.valrelin.hummer.model.MaitNavPage;

public class MFEHummerMaitActivity extends FragmentActivity implements HummerHost, EventCallback, PageConfig, PageRequestCallback, RenderListener, ContextListener {
    /**
     * Either restored by the fragment manager or created in onCreate; getHummerContext reads
     * through it.
     */
    private MFEHummerMaitFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfe_activity_hummer_base);
        FragmentManager fm = getSupportFragmentManager();
        // A restored fragment is only looked up when there is saved state, since on a first launch
        // the container cannot hold one yet.
        if (savedInstanceState != null) {
            fragment = (MFEHummerMaitFragment) fm.findFragmentById(R.id.mfe_activity_hummer_root);
        }
        // Also covers saved state with no fragment in the container; in that case a new one is
        // built from the Intent.
        if (fragment == null) {
            fragment = MFEHummerMaitFragment.newInstance(getNavPage());

            FragmentTransaction ft = fm.beginTransaction();
            // Added with commitAllowingStateLoss so the transaction does not throw if state has
            // already been saved.
            ft.add(R.id.mfe_activity_hummer_root, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The Intent must hold a MaitNavPage under navPageKey, or reading page.testPage throws
     * NullPointerException. testPage ends up true when either the sender set it or isFromUrl
     * returns true. With isFromUrl fixed at false here, the sent value passes through unchanged.
     */
    protected MaitNavPage getNavPage() {
        Intent intent = getIntent();
        MaitNavPage page = (MaitNavPage) intent.getSerializableExtra(HummerConstants.navPageKey);
        page.testPage = page.testPage || isFromUrl();

        return page;
    }

    /**
     * The null dev tools and config flow to the fragment, which hands the config to
     * HummerInitializer.init.
     */
    public com.didi.hummer.devtools.b_2 getDevTools() {
        return null;
    }

    public HummerConfig getHummerConfig() {
        return null;
    }

    public boolean isFromUrl() {
        return false;
    }

    /**
     * Same namespace key as MFEHummerActivity, returned through the fragment's getBundleName.
     */
    public String getBundleName() {
        return HummerConstants.namespaceKey;
    }

    /**
     * Null until the fragment's Mait view and its Hummer instance exist.
     */
    public HummerContext getHummerContext() {
        return fragment == null ? null : fragment.getHummerContext();
    }

    public JSContext getJsContext2() {
        return getHummerContext() == null ? null : getHummerContext().getJsContext();
    }

    /**
     * The fragment's own event and RPC handlers write to these same singletons, so entries from
     * either side land in one store.
     */
    public void onEvent(String eventId, String param) {
        KeyValueStore.getInstance().put(eventId, param);
    }

    public void onError(String log) {
        KeyValueStore.getInstance().remove(log);
    }

    public void onSuccess(String resp, HttpRpcClient response) {
        RpcClientManager.getInstance().addClient(resp, response);
    }

    public void onFailure(String log) {
        RpcClientManager.getInstance().removeClient(log);
    }

    /**
     * The fragment calls this instead of its own fallback setup whenever PageValidator accepts
     * this activity.
     */
    public void onContextReady(HummerContext context) {
        com.didi.hummer.a.d.a(context);
        com.didi.hummer.a.e.a(context);
        com.didi.hummer.a.f.a(context);
        HummerRegister$$didipay_hummer_bridge.init(context);
    }

    /**
     * Empty: JS events, JS errors and render results forwarded by the fragment stop here unless a
     * subclass overrides them.
     */
    public void onJsEvent(HummerContext hummerContext, JSValue event) {
    }

    public void onJsError(Exception exception) {
    }

    public void onRendered(HummerContext hummerContext, JSValue view) {
    }

    public void onRenderError(Exception exception) {
    }
}
