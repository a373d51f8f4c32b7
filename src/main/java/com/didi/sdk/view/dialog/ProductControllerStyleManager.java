/*
 * Keeps one eagerly created singleton holding one ProductThemeStyle. getProductThemeStyle returns
 * that same instance on every call, and init does nothing.
 */
package com.didi.sdk.view.dialog;

import android.content.Context;

/**
 * 保存当前产品线的界面风格，弹窗、标题栏和 Toast 读取它。
 */
public final class ProductControllerStyleManager {

    private static final ProductControllerStyleManager INSTANCE = new ProductControllerStyleManager();

    private final ProductThemeStyle productThemeStyle = new ProductThemeStyle();

    private ProductControllerStyleManager() {
    }

    public static ProductControllerStyleManager getInstance() {
        return INSTANCE;
    }

    /**
     * 页面使用风格前调用。本应用只有默认风格，没有要准备的。
     */
    public void init(Context context) {
    }

    public ProductThemeStyle getProductThemeStyle() {
        return productThemeStyle;
    }
}
