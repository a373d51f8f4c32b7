/*
 * Runs the home page's side drawer. The constructor looks up the drawer and the admin switch in
 * the activity's layout, sets the switch to its version-only state and puts a new personal menu in
 * the container. When the switch's admin radio is checked, a company menu replaces it; any other
 * checked id brings a new personal menu back. Intents can open the drawer, and a jump URL extra
 * opens a web page once. The admin flag is kept so that the switch layout is inflated only on a
 * change from non-admin to admin.
 */
package com.didi.es.biz.main.comp.view.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.widget.RadioGroup;

import com.didi.es.base.util.StringUtils;
import com.didi.es.biz.main.MainActivity;
import com.didi.es.biz.main.comp.contract.main.AdminSwitchContract;
import com.didi.es.biz.main.comp.contract.view.BadgeHost;
import com.didi.es.biz.sidebar.CompanyMenuFragment;
import com.didi.es.biz.sidebar.DDDrawerLayout;
import com.didi.es.biz.sidebar.MenuFragment;
import com.didi.es.biz.web.activity.WebActivity;
import com.didi.es.psngr.R;

/**
 * 首页侧边栏: 页面布局里的抽屉(menuDrawerLayout), 放个人菜单(MenuFragment); 管理员可用底部的切换
 * (AdminSwitchView) 换成企业菜单(CompanyMenuFragment). 页面的 intent 带 OPEN_MENU_DRAWER_KEY 时打开抽屉,
 * 带 IS_OPEN_ADMIN_MENU_KEY 时打开企业菜单, 带 JUMP_URL_KEY 时打开那个网页.
 */
public class MenuDrawerComp implements BadgeHost {

    /**
     * A URI-like key built from the full names of the main activity and this class, ending in
     * "/menuDrawer".
     */
    public static final String COMP_KEY = "comp://" + MainActivity.class.getName() + "/"
            + MenuDrawerComp.class.getName() + "/menuDrawer";

    /** 跳转的网页地址 */
    public static final String JUMP_URL_KEY = "jumpUrl";

    private final FragmentActivity activity;
    private final DDDrawerLayout drawerLayout;
    private final AdminSwitchContract adminSwitch;
    /**
     * The last value passed to setAdmin. It starts false, matching the version-only switch the
     * constructor sets up.
     */
    private boolean admin;

    public MenuDrawerComp(Activity activity) {
        // The activity must be a FragmentActivity, or this cast throws.
        this.activity = (FragmentActivity) activity;
        drawerLayout = (DDDrawerLayout) activity.findViewById(R.id.menuDrawerLayout);
        adminSwitch = (AdminSwitchContract) activity.findViewById(R.id.adminSwitchView);
        adminSwitch.showVersionOnly();
        adminSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each check builds a new fragment, so switching back and forth recreates a menu
                // instead of reusing the old one.
                showMenu(checkedId == R.id.changeToAdminRadio ? new CompanyMenuFragment() : new MenuFragment());
            }
        });
        showMenu(new MenuFragment());
    }

    private void showMenu(Fragment menu) {
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.menuFragmentContainer, menu).commitAllowingStateLoss();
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
        if (intent == null) {
            return;
        }
        // The admin-menu extra is checked first, so it wins when both extras are set. Neither
        // extra is removed here.
        if (intent.getBooleanExtra(MainActivity.IS_OPEN_ADMIN_MENU_KEY, false)) {
            adminSwitch.showAdminState();
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (intent.getBooleanExtra(MainActivity.OPEN_MENU_DRAWER_KEY, false)) {
            // Badges are reloaded before the drawer opens, so the personal menu shows fresh
            // counts.
            refresh();
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void handleJumpIntent(Intent intent) {
        String url = intent == null ? null : intent.getStringExtra(JUMP_URL_KEY);
        if (!StringUtils.isEmpty(url)) {
            // The extra is removed so that handling the same intent again does not open the page a
            // second time.
            intent.removeExtra(JUMP_URL_KEY);
            WebActivity.startMe(activity, url, null, false, 0);
        }
    }

    /** 个人菜单重新取红点 */
    @Override
    public void refresh() {
        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.menuFragmentContainer);
        // Only a personal menu whose view exists is refreshed. A company menu, or a menu whose
        // view is not created yet, is skipped.
        if (menu instanceof MenuFragment && menu.getView() != null) {
            ((MenuFragment) menu).startUpdates();
        }
    }

    @Override
    public void setAdmin(boolean admin) {
        // Going from false to true inflates the switch layout. Going from true to true does
        // nothing. Any false call shows the version-only state.
        if (admin && !this.admin) {
            adminSwitch.inflateLayout();
        } else if (!admin) {
            adminSwitch.showVersionOnly();
        }
        this.admin = admin;
    }
}
