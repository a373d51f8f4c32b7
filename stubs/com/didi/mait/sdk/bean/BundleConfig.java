// Stand-in for com.didi.mait.sdk.bean.BundleConfig, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.mait.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A bundle's config.json: the app it belongs to, its version and channel, and its modules.
 */
public class BundleConfig implements Serializable {

    public String appId;

    public String version;

    public String channel;

    /** 1 when the bundle must be installed before use. */
    public int isMandatory;

    public List<Module> modules;

    /**
     * One module of the bundle, shipped as moduleName.zip and installed under
     * moduleName/version.
     */
    public static class Module implements Serializable {

        public long id;

        public String key;

        public String moduleName;

        public String version;

        /** 1 when the module is fetched on first use rather than with the bundle. */
        public int lazy_download;
    }
}
