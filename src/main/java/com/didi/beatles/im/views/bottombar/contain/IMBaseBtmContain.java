/*
 * Base for bottom-bar panels that holds the panel's root view and its context, with an empty
 * release hook for subclasses.
 */
package com.didi.beatles.im.views.bottombar.contain;

import android.content.Context;
import android.view.View;

abstract class IMBaseBtmContain {

    final View layoutView;
    final Context context;

    IMBaseBtmContain(View view) {
        this.context = view.getContext();
        this.layoutView = view;
    }

    /**
     * 释放数据，清除listener，防止内存泄露
     */
    void release() {

    }

}
