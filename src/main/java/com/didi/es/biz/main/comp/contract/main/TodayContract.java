/*
 * View contract for the home date header with address, name and government-user title. onScroll
 * receives a position that TripListPresenter computes from getBottomY.
 */
package com.didi.es.biz.main.comp.contract.main;

import com.didi.es.biz.main.comp.registry.Component;

/**
 * 首页日期头: 今天的日期和地址/姓名, 政企用户的抬头, 随列表滚动渐隐
 */
public interface TodayContract extends Component {

    void setDetailText(String address, String name);

    void setThisAlpha(float alpha);

    float getTopY();

    float getBottomY();

    void findViews();

    void initData();

    void register(String scheme);

    void unregister(String scheme);

    void onScroll(float y);

    void setGovInfo(String govName, String govTitle);

    void hideGovLayout();
}
