package com.didi.es.comp.xpanel;

import com.didi.component.core.IView;

/**
 * xPanel容器实现该接口，嵌入xPanel的item通过它通知显示或隐藏
 */
public interface XPanelListener {

    /**
     * 显示itemView
     */
    void show(IView view);

    /**
     * 隐藏itemView
     */
    void hide(IView view);

}
