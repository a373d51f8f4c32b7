// Stand-in for the skin (theme package) SDK: no downloaded skin package is ever loaded, so every
// resource comes from the app's own resources and the default skin is in use.
package com.didi.skin.manager.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private Context context;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Whether skinning is switched on: it needs a skin package, so no. */
    public boolean isSkinEnabled() {
        return false;
    }

    /** Whether a skin package is loaded. */
    public boolean isSkinLoaded() {
        return false;
    }

    public boolean isDefaultSkin() {
        return !isSkinLoaded();
    }

    public boolean isSkinChanged() {
        return isSkinLoaded();
    }

    /** Whether the loaded skin package overrides the resource. */
    public boolean hasSkinResource(int resId) {
        return false;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    public Drawable getDrawable(int resId) {
        return context == null ? null : context.getDrawable(resId);
    }
}
