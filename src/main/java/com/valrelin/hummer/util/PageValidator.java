/*
 * Null-safe guards: a nav page needs a non-empty url, and an activity must exist and be neither
 * finishing nor destroyed.
 */
package com.valrelin.hummer.util;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.hummer.adapter.navigator.NavPage;

public class PageValidator {

    public static boolean isPageValid(NavPage navPage) {
        return navPage != null && !TextUtils.isEmpty(navPage.url);
    }

    public static boolean isActivityValid(FragmentActivity context) {
        // Short-circuits on null, so isFinishing and isDestroyed are only asked of a real
        // activity.
        return context != null && !context.isFinishing() && !context.isDestroyed();
    }
}
