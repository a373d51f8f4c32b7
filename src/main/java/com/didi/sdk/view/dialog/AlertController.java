/*
 * Holds IconType, which ties each alert icon to its drawable resource.
 */
package com.didi.sdk.view.dialog;

import com.didi.sdk.base.privatelib.R;

/**
 * AlertDialogFragment 的图标样式。
 */
public final class AlertController {

    private AlertController() {
    }

    public enum IconType {
        INFO(R.drawable.mapsdk_icon_info);

        private final int drawable;

        IconType(int drawable) {
            this.drawable = drawable;
        }

        /**
         * Returns a resource id to pass to setImageResource, not a Drawable.
         */
        public int getDrawable() {
            return drawable;
        }
    }
}
