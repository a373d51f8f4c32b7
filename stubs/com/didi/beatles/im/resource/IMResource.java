// Stand-in for com.didi.beatles.im.resource.IMResource, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.beatles.im.resource;

import android.content.Context;

import com.didi.beatles.im.IMContextInfoHelper;

/**
 * IM's resources, read through the context that IM was started with.
 */
public final class IMResource {

    private IMResource() {
    }

    private static Context context() {
        return IMContextInfoHelper.getContext();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int resId) {
        return context().getResources().getColor(resId);
    }

    /**
     * The drawable to show for resId: the app's own, as IM has no other skin here.
     */
    public static int getDrawableID(int resId) {
        return resId;
    }
}
