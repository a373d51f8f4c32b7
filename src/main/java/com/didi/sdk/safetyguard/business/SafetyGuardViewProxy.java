/*
 * Lists what a shield view implementation exposes to its host and presenter: Android lifecycle and
 * measure hooks, drag start and end with a canDrag check, the sticky border side, root and shield
 * views, model updates, title content and expansion, dashboard opening and closing, and refresh,
 * including a variant taking a local status code.
 */
package com.didi.sdk.safetyguard.business;

import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.safetyguard.ui.view.BaseShieldViewIcon;

public interface SafetyGuardViewProxy {
    void onAttachedToWindow();

    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onDetachedFromWindow();

    void changeTitleDirection(int viewGravity);

    int getStickyBorderSide();

    ViewGroup getRootView();

    View getShieldView();

    void update(SafetyGuardViewInterface.BaseViewModel viewModel);

    boolean canDrag();

    void dragStart();

    void dragEnd();

    void sizeChanged(int w, int h, int oldw, int oldh);

    void refresh();

    void refreshWithLocalStatus(int code);

    void setVisibility(int visibility);

    boolean openDashboard(int sceneType, int dialogType);

    void setTitleContent(String content, String color);

    void expandTitle(boolean isEpand);

    BaseShieldViewIcon getShieldIcon();

    /**设置水波纹padding*/
    void setRippleAnimationPadding(boolean hasTitle);

    /**判断title是否展开*/
    boolean isTitleExpand();

    /**关闭dashboard*/
    void closeDashboard();

    /**订单状态变化时调用*/
    void orderStatusChanged();
}
