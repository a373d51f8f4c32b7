/*
 * Contract for a home top image button with white and black background images and two red dots.
 * The presenters cast it to View, so an implementation must be a View.
 */
package com.didi.es.biz.main.comp.contract.view;

import com.didi.es.biz.main.comp.registry.Component;

/**
 * 首页顶部图片按钮: 随滚动在白底/黑底两种图片间切换, 带左右两个小红点
 */
public interface TopButtonContract extends Component {

    void setBackgroundAlpha(float alpha);

    void setBackgroundResId(int resId);

    void setMarginTop(int margin);

    float getTopY();

    float getBottomY();

    void scrollTo(float y);

    void findViews();

    void initLayout();

    void setRedPointVisible(int num, boolean visible);

    void navigateTo(String uri);

    void dispatchRoute(String uri);

    void clickButton();

    int getBlackBg();

    int getWhiteBg();
}
