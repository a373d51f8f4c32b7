/*
 * BestViewController reads getPadding on each apply and calls onRestore from destroy.
 */
package com.didi.map.synctrip.sdk.syncv2.base.bestview;

import com.didi.common.map.model.Padding2;

/**
 * 最佳视野用到的页面边距，以及交还视野时恢复页面自己的边距。
 */
public interface BestViewListener {
    Padding2 getPadding();

    void onRestore();
}
