/*
 * Turns a tap on the personal-center top button into opening the home side menu. It finds the menu
 * component in CompRegistry and passes it an open-menu intent.
 */
package com.didi.es.biz.main.comp.presenter;

import android.content.Intent;
import android.view.View;

import com.didi.es.biz.main.MainActivity;
import com.didi.es.biz.main.comp.contract.view.BadgeHost;
import com.didi.es.biz.main.comp.contract.view.TopButtonContract;
import com.didi.es.biz.main.comp.presenter.contract.TopButtonPresenter;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.biz.main.comp.view.main.MenuDrawerComp;

/**
 * 个人中心按钮: 点了打开首页的侧边栏
 */
public class PersonalCenterPresenter implements TopButtonPresenter {

    /**
     * The button is cast to View to get clicks, so it must be a View or the constructor throws.
     */
    public PersonalCenterPresenter(TopButtonContract button) {
        ((View) button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
    }

    @Override
    public void onButtonClick() {
        BadgeHost menu = CompRegistry.getInstance().get(MenuDrawerComp.COMP_KEY);
        // If the menu is not registered, the tap does nothing.
        if (menu != null) {
            menu.handleMenuIntent(new Intent().putExtra(MainActivity.OPEN_MENU_DRAWER_KEY, true));
        }
    }
}
