/*
 * Callbacks for the cut, copy and paste actions, each given an object.
 */
package com.didi.es.base.ui.widget;

/**
 * 输入框的剪切, 复制, 粘贴菜单被点击
 */
public interface ClipCallback {

    void onCut(Object o);

    void onCopy(Object o);

    void onPaste(Object o);
}
