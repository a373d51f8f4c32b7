/*
 * Navigation page for Mait Hummer pages. It adds an app id, URL, version, assets path, test and
 * debug flags and a timeout to NavPage, is passed serialized through Intents and fragment
 * arguments, and is printed by describe.
 */
package com.valrelin.hummer.model;

import com.didi.hummer.adapter.navigator.NavPage;

public class MaitNavPage extends NavPage {
    public String maitAppId;
    public String maitUrl;
    public String version;
    public String assetsPath;
    /**
     * MFEHummerMaitActivity.getNavPage ORs this with isFromUrl, so a sent true is always kept.
     */
    public boolean testPage;
    public boolean debug;
    /**
     * Starts at 2000 unless the sender changes it; describe prints it under the key
     * remoteRequestMaxTimeOut.
     */
    public long maxTimeout = 2000;

    /**
     * Built by string concatenation, so null fields print as null. A fresh page shows
     * isTestPage=false, debug=false and remoteRequestMaxTimeOut=2000.
     */
    public String describe() {
        return "MFEMaitNavPage{" +
                "maitAppId='" + maitAppId + '\'' +
                ", maitUrl='" + maitUrl + '\'' +
                ", version='" + version + '\'' +
                ", assetsPath='" + assetsPath + '\'' +
                ", isTestPage=" + testPage +
                ", debug=" + debug +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", animated=" + animated +
                ", closeSelf=" + closeSelf +
                ", params=" + params +
                ", remoteRequestMaxTimeOut=" + maxTimeout +
                '}';
    }
}
