/*
 * Abstract bubble base joining BaseView with the BubbleView contract, adding only the context
 * constructor.
 */
package com.didi.es.comp.mapbubble.view;

import android.content.Context;

import com.didi.es.fw.ui.commonview.BaseView;

public abstract class BubbleBaseView extends BaseView implements BubbleView {

    public BubbleBaseView(Context context) {
        super(context);
    }
}
