/*
 * Service-provider interface, loaded on demand by SpiLoader.getPermissionBridge. It starts runtime
 * permission requests from an Activity, Fragment or FragmentActivity, takes results handed back by
 * InvisiblePermissionFragment, and checks whether a FragmentActivity already holds the
 * permissions.
 */
package com.didi.map.sdk.assistant.spi;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.ui.InvisiblePermissionFragment;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface PermissionBridge {

    /**
     * 权限发起授权
     */
    void requestPermissions(Activity activity);

    /**
     * 权限发起授权
     */
    void requestPermissions(Fragment fragment);

    /**
     * 权限发起授权
     */
    void requestPermissions(FragmentActivity activity);

    /**
     * 授权结果回调
     */
    void onRequestPermissionsResult(InvisiblePermissionFragment permissionFragment, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 检查权限
     */
    boolean hasPermissions(FragmentActivity activity);
}
