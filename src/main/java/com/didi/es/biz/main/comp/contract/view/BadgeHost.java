/*
 * Contract for the home side menu, found through CompRegistry. PersonalCenterPresenter opens it by
 * passing handleMenuIntent an intent with the open-drawer extra set.
 */
package com.didi.es.biz.main.comp.contract.view;

import android.content.Intent;

import com.didi.es.biz.main.comp.registry.Component;

/**
 * 首页侧边栏: 打开/关上, 按页面收到的 intent 打开菜单或跳到菜单项的页面, 回到首页时刷新
 */
public interface BadgeHost extends Component {

    void closeMenu();

    boolean isMenuOpen();

    void handleMenuIntent(Intent intent);

    void handleJumpIntent(Intent intent);

    void refresh();

    /** 用户是管理员时, 侧边栏可切到企业菜单 */
    void setAdmin(boolean admin);
}
