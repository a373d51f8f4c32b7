// Stand-in for the common-interface library's permission helper: holds the app's dialog texts.
package com.didi.commoninterfacelib.permission;

public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();
    private PermissionDescriptionProvider descriptionProvider;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void setDescriptionProvider(PermissionDescriptionProvider provider) {
        descriptionProvider = provider;
    }

    public PermissionDescriptionProvider getDescriptionProvider() {
        return descriptionProvider;
    }
}
