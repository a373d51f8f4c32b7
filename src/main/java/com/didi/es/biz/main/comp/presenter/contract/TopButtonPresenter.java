/*
 * Lets a top-button presenter define what a tap on its button does.
 */
package com.didi.es.biz.main.comp.presenter.contract;

/**
 * 首页顶部按钮(个人中心、行程管理)的 presenter: 按钮点了去哪里
 */
public interface TopButtonPresenter {

    void onButtonClick();
}
