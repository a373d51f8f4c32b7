/*
 * Decides whether a share request is stopped. Both overloads ignore what is to be shared and only
 * look for a ShareFragment that is attached to the context's FragmentActivity and not being
 * removed.
 */
package com.didi.onekeyshare.callback.intercept;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;
import com.didi.onekeyshare.view.fragment.ShareFragment;

import java.util.List;

/**
 * Stops a second share panel while one is still shown over the same activity.
 */
public final class ShareInterceptor {

    private ShareInterceptor() {
    }

    public static boolean intercept(Context context, ShareInfo info) {
        return isPanelShowing(context);
    }

    public static boolean intercept(Context context, List<OneKeyShareInfo> infos) {
        return isPanelShowing(context);
    }

    private static boolean isPanelShowing(Context context) {
        // A plain Activity or an application context has no support fragments to search, so it
        // never intercepts.
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareFragment && fragment.isAdded() && !fragment.isRemoving()) {
                return true;
            }
        }
        return false;
    }
}
