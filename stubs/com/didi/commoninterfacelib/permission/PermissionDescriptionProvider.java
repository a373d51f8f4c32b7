// Stand-in for the common-interface library's source of the texts of the permission dialog.
package com.didi.commoninterfacelib.permission;

public interface PermissionDescriptionProvider {
    String getConfirmText();

    String getCancelText();

    /** What the permission is needed for. */
    String getDescription(String permission);
}
