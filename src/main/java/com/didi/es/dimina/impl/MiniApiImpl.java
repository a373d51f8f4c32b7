/*
 * Implements MiniApi mostly by forwarding each call to static methods of b_2, adding guards and
 * link rewriting on the way. Construction re-registers two login listeners, which log through p.a
 * depending on b_2.b(). The init overloads chain down to the three-argument form, which
 * initialises MMKV, hands a builder to b_2.a and registers the common bridge module. String and
 * Uri opens converge on open(Uri), which resolves the link and launches EsDiminaContainerActivity.
 */
package com.didi.es.dimina.impl;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.b_2;
import com.didi.dimina.container.bridge.plugin.exception.GlobalBridgeModuleNotFoundException;
import com.didi.dimina.container.bridge.plugin.exception.GlobalBridgeModuleRegisteredException;
import com.didi.dimina.container.secondparty.c_2;
import com.didi.dimina.container.util.p;
import com.didi.es.dimina.EsDiminaContainerActivity;
import com.didi.es.dimina.api.MiniApi;
import com.didi.es.dimina.jsmodule.EsMiniCommonBridgeModule;
import com.didi.es.dimina.jsmodule.EsMiniJsModule;
import com.didi.es.fw.router.DiminaServiceKey;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.onehybrid.FusionEngine;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.tencent.mmkv.MMKV;

public class MiniApiImpl implements MiniApi {


    private DiminaServiceKey router;

    /**
     * Field initialisers run before this body, so both listeners already exist here. Each listener
     * is removed and then added again, in that order.
     */
    public MiniApiImpl() {
        OneLoginFacade.getNavService().removeForgetPwdListener(loginListener);
        OneLoginFacade.getNavService().addForgetPwdListener(loginListener);
        OneLoginFacade.getNavService().removeRegisterListener(loginCheckListener);
        OneLoginFacade.getNavService().addRegisterListener(loginCheckListener);
    }

    @Override
    public void init(Application application) {
        // Defaults to non-debug and continues through the two-argument overload with a null
        // MiniConfig.
        init(application, false);
    }

    @Override
    public void init(Application application, boolean isDebug) {
        init(application, isDebug, null);
    }

    @Override
    public boolean isReady() {
        return b_2.b();
    }

    @Override
    public void setConfig(DMConfig config) {
        b_2.a(config);
    }

    @Override
    public void setConfig(DMConfig config, b_2.b_3 initListener) {
        b_2.a(config, initListener);
    }

    /**
     * 设置小程序回调
     */
    @Override
    public void setCallback(b_2.c callback) {
        // A null callback returns here without reaching b_2.a.
        if (callback == null) {
            return;
        }
        b_2.a(callback);
    }

    @Override
    public void openWithRouter(FragmentActivity activity, String undoubledUrl) {
        // Null or empty input opens nothing. Otherwise the parsed Uri goes through the route
        // helper's a(activity, uri), that result goes through a second a(activity, ...) call, and
        // the final value is handed to b_2.a.
        if (TextUtils.isEmpty(undoubledUrl)) {
            return;
        }
        b_2.a(com.didi.dimina.container.secondparty.route.b_2.a(activity,
                com.didi.dimina.container.secondparty.route.b_2.a(activity, Uri.parse(undoubledUrl))));
    }

    @Override
    public void init(Application application, boolean debug, MiniConfig miniConfig) {
        TraceLogger.log("EsMiniApi", "init", "debug=" + debug);

        MMKV.initialize(application);

        c_2.a_2 builder = new c_2.a_2();

        builder.a(application);
        builder.a(debug);
        b_2.a(builder);

        com.didi.dimina.starbox.b_2.a(application);


        // Both exception types are printed and swallowed, so init returns normally when the module
        // is missing or already registered; an exception from b_2.a also skips the FusionEngine
        // export below it.
        try {
            // 各单独module声明
            b_2.a(EsMiniCommonBridgeModule.class);

            // The JS-side name is exported mapped to EsMiniJsModule, while the line above
            // registers EsMiniCommonBridgeModule on the native side.
            FusionEngine.export("EsMiniCommonBridgeModule", EsMiniJsModule.class);
        } catch (GlobalBridgeModuleNotFoundException e) {
            e.printStackTrace();
        } catch (GlobalBridgeModuleRegisteredException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void open(FragmentActivity activity, DMConfig miniConfig, com.didi.dimina.container.b.o listener) {
        b_2.a(activity, miniConfig, listener);
    }

    @Override
    public void open(FragmentActivity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url + "&_hasCapsuleButton=false");
        this.open(activity, uri);
    }

    @Override
    public void open(FragmentActivity activity, Uri uri) {
        if (uri == null) {
            return;
        }

        // Only the single route a(activity, uri) conversion is applied here, unlike
        // openWithRouter's two steps, and the launch passes 0 as its last argument.
        EsDiminaContainerActivity.launch(activity, com.didi.dimina.container.secondparty.route.b_2.a(activity, uri), 0);
    }


    private final LoginListeners.q loginListener = new LoginListeners.q() {
        @Override
        public void onSuccess(Activity activity, String s) {
            // Logs only when b_2.b() is true and b_2.a() is non-null; onCancel does nothing.
            if (b_2.b() && b_2.a() != null) {
                p.a("login success uid=" + OneLoginFacade.getLoginService().getNickname());
            }
        }

        @Override
        public void onCancel() {
        }
    };

    private final LoginListeners.r loginCheckListener = new LoginListeners.r() {
        @Override
        public void onSuccess() {
            // Logs on every callback; b_2.a() is then called only when b_2.b() is true, and its
            // return value is not used.
            p.a("exist login");
            if (b_2.b()) {
                b_2.a();
            }

        }
    };
}
