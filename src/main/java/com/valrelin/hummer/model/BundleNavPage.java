/*
 * Navigation page for bundle-based Hummer pages. It adds a bundle key, a bundle name and a
 * prefetch flag to NavPage, and travels serialized in Intents and fragment arguments.
 */
package com.valrelin.hummer.model;

import com.didi.hummer.adapter.navigator.NavPage;

public class BundleNavPage extends NavPage {
    public String bundleKey;
    public String bundleName;
    /**
     * MFEHummerActivity.getNavPage ORs this with isFromUrl, so the activity can switch it on but
     * never off.
     */
    public boolean prefetch;

    public BundleNavPage() {
    }

    public BundleNavPage(String bundleKey, String bundleName) {
        this.bundleKey = bundleKey;
        this.bundleName = bundleName;
    }

    public BundleNavPage(String id, String bundleKey, String bundleName) {
        this.id = id;
        this.bundleKey = bundleKey;
        this.bundleName = bundleName;
    }

    /**
     * Omits id and prefetch. With bundleKey "k", bundleName "n" and no url, it yields
     * MFENavPage{bundleKey='k', bundleName='n', url='null'}.
     */
    public String describe() {
        return "MFENavPage{" + "bundleKey='" + bundleKey + '\'' + ", bundleName='" + bundleName + '\''
                + ", url='" + url + '\'' + '}';
    }
}
