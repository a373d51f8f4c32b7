package com.didi.es.base.ui.widget;

/**
 * The framework's bottom popup under the base package's name: the layout comes from getLayoutId,
 * and the views are bound in onInit, or in initViews by pages that override it.
 */
public abstract class SimplePopupBase extends com.didi.es.fw.ui.popup.SimplePopupBase {

    @Override
    protected void initViews() {
        onInit();
    }

    protected void onInit() {
    }
}
