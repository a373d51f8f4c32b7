package com.didi.es.fw.permission;

/** The answer to a permission request, under the name the pages of the mini programs use. */
public interface PermissionResultCallback extends PermissionCallback {
}
