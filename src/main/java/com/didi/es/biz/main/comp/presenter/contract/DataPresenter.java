package com.didi.es.biz.main.comp.presenter.contract;

/**
 * 首页数据: 页面创建时开始取, 页面销毁时停下
 */
public interface DataPresenter {

    void start();

    void destroy();
}
