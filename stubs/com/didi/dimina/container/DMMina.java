// Stand-in for the Dimina mini-program engine's running mini program: its host activity, config and the one page that shows it.
package com.didi.dimina.container;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.webengine.DMWebView;

public class DMMina {

    private final FragmentActivity activity;
    private final DMConfig config;
    private Page page;

    public DMMina(FragmentActivity activity, DMConfig config) {
        this.activity = activity;
        this.config = config;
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
