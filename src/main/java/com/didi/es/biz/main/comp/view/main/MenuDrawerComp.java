package com.didi.es.biz.main.comp.view.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.TextView;

import com.didi.es.base.util.StringUtils;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.main.MainActivity;
import com.didi.es.biz.main.comp.contract.view.BadgeHost;
import com.didi.es.biz.sidebar.DDDrawerLayout;
import com.didi.es.biz.triphistory.Activity.TripManagerActivity;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.psngr.R;

/**
 * 首页侧边栏: 页面布局里的抽屉(menuDrawerLayout), 抽屉头显示当前账号, 菜单项打开对应页面;
 * 页面的 intent 带 OPEN_MENU_DRAWER_KEY 时打开抽屉, 带 JUMP_URL_KEY 时打开那个网页.
 */
public class MenuDrawerComp implements BadgeHost {

    public static final String COMP_KEY = "comp://" + MainActivity.class.getName() + "/"
            + MenuDrawerComp.class.getName() + "/menuDrawer";

    /** 跳转的网页地址 */
    public static final String JUMP_URL_KEY = "jumpUrl";

    private final Activity activity;
    private final DDDrawerLayout drawerLayout;
    private final TextView accountText;

    public MenuDrawerComp(Activity activity) {
        this.activity = activity;
        drawerLayout = (DDDrawerLayout) activity.findViewById(R.id.menuDrawerLayout);
        accountText = (TextView) activity.findViewById(R.id.menuAccountTV);
        activity.findViewById(R.id.menuTripManagerTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                TripManagerActivity.startTripManager(MenuDrawerComp.this.activity, 0);
            }
        });
    }

    @Override
    public void closeMenu() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean isMenuOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void handleMenuIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(MainActivity.OPEN_MENU_DRAWER_KEY, false)) {
            refresh();
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void handleJumpIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra(JUMP_URL_KEY);
        if (!StringUtils.isEmpty(url)) {
            intent.removeExtra(JUMP_URL_KEY);
            WebActivity.startMe(activity, url, null, false, 0);
        }
    }

    @Override
    public void refresh() {
        accountText.setText(ConfigManager.getInstance().getPhone());
    }

    /** 侧边栏只放账号和行程管理, 没有企业菜单可切 */
    @Override
    public void setAdmin(boolean admin) {
    }
}
