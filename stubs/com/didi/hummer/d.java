// Stand-in for the Hummer engine's page runtime under its short name and short method names: hands on to HummerRuntime.
package com.didi.hummer;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;

public class d extends HummerRuntime {

    public d(HummerLayout container, String namespace, com.didi.hummer.devtools.b_2 devTools) {
        super(container, namespace, devTools);
    }

    public HummerContext a() {
        return getHummerContext();
    }

    public void a(NavPage page) {
        setNavPage(page);
    }

    public void a(final a_2 listener) {
        setRuntimeListener(new RuntimeListener() {
            @Override
            public void onLoadSuccess(HummerContext context, JSValue data) {
                listener.a(context, data);
            }

            @Override
            public void onLoadFailed(Exception e) {
                listener.a(e);
            }
        });
    }

    public void b(String url) {
        loadHttpUrl(url);
    }

    public void c(String assetPath) {
        loadAsset(assetPath);
    }

    public void d(String filePath) {
        loadFile(filePath);
    }

    public void c() {
        onResume();
    }

    public void d() {
        onPause();
    }

    public void f() {
        onDestroy();
    }

    public boolean g() {
        return onBack();
    }

    /** Told of the page's script events and render errors. */
    public interface a_2 {
        void a(HummerContext context, JSValue data);

        void a(Exception error);
    }
}
