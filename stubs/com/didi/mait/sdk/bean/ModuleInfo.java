// Stand-in for com.didi.mait.sdk.bean.ModuleInfo, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.mait.sdk.bean;

import java.io.File;

/**
 * An installed module: its name, version and the folder it was unpacked to.
 */
public class ModuleInfo {

    public final String moduleName;

    public final String version;

    public final String path;

    public ModuleInfo(String targetDir, BundleConfig.Module module) {
        this.moduleName = module.moduleName;
        this.version = module.version;
        this.path = targetDir + File.separator + module.moduleName + File.separator + module.version;
    }
}
