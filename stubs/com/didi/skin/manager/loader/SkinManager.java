// Stand-in for the skin SDK's loader-side entry: the same skin manager as core.SkinManager.
package com.didi.skin.manager.loader;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public Resources getResources() {
        return com.didi.skin.manager.core.SkinManager.getInstance().getResources();
    }

    public Drawable getDrawable(int resId) {
        return com.didi.skin.manager.core.SkinManager.getInstance().getDrawable(resId);
    }
}
