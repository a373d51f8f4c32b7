// Stand-in for the Dimina mini-program engine's running mini program: its host activity, config and the one page that shows it.
package com.didi.dimina.container;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.webengine.DMWebView;

public class DMMina {

    private final FragmentActivity activity;
    private final DMConfig config;
    private Page page;
    private java.util.List<Object> subBridges;

    public DMMina(FragmentActivity activity, DMConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /**
     * Hands a mini program's bridge call to the method of that name of a sub-bridge or of a bridge
     * module registered for every mini program (b_2.a(Class)); false if none has it.
     */
    public boolean invoke(String name, org.json.JSONObject param, com.didi.dimina.container.bridge.base.JsCallback callback) throws Exception {
        if (subBridges == null) {
            subBridges = new java.util.ArrayList<Object>(com.didi.dimina.container.jsbridge.base.DMSubBridgeRegister.create(this));
            for (Class<?> module : b_2.modules()) {
                subBridges.add(module.getConstructor(DMMina.class).newInstance(this));
            }
        }
        for (Object bridge : subBridges) {
            for (java.lang.reflect.Method method : bridge.getClass().getMethods()) {
                com.didi.dimina.container.bridge.base.JsInterface named = method.getAnnotation(com.didi.dimina.container.bridge.base.JsInterface.class);
                if (named != null && named.value().equals(name)) {
                    boolean moduleCallback = method.getParameterTypes()[1] == com.didi.dimina.container.bridge.base.b_2.class;
                    method.invoke(bridge, param, moduleCallback ? (com.didi.dimina.container.bridge.base.b_2) callback::onCallBack : callback);
                    return true;
                }
            }
        }
        return false;
    }

    /** The activity that hosts the mini program. */
    public FragmentActivity p() {
        return activity;
    }

    public DMConfig q() {
        return config;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /** The page navigator; in this stand-in one page, in one host, holds the mini program. */
    public Page getNavigator() {
        if (page == null) {
            page = new Page(new DMWebView(activity));
        }
        return page;
    }

    /** The mini program's page: it stands for the navigator, its current host, page stack, top page and web view container. */
    public static class Page {
        private final DMWebView webView;

        Page(DMWebView webView) {
            this.webView = webView;
        }

        public Page getCurrentHost() {
            return this;
        }

        public Page getPageStack() {
            return this;
        }

        public Page getTopPage() {
            return this;
        }

        public Page getWebViewContainer() {
            return this;
        }

        public DMWebView getWebView() {
            return webView;
        }
    }
}
