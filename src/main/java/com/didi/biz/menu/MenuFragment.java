/*
 * Builds a side menu screen. It has a header with the user's avatar, nickname and a balance line
 * with a progress bar. It has fixed entries for trips, rules and settings, and optional entries
 * that appear only when MenuManager lists a matching item id. onCreateView binds the views, paints
 * them from the cached user info in ConfigManager, wires the clicks and registers for login and
 * journey-finished events. A login, a config notify or a finished journey (after a delay, through
 * a fresh profile request) all end in showUserInfo followed by refreshMenuItems. Taps open native
 * activities, or WebActivity or RechargeWebActivity with a WebViewModel passed under the
 * "data_model" extra.
 */
package com.didi.biz.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.biz.activity.SettingActivity;
import com.didi.biz.activity.UserInfoActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.config.FeatureConfig.ConfigUtils;
import com.didi.biz.push.dispatch.PushDispatcher;
import com.didi.biz.push.listener.JourneyFinishedListener;
import com.didi.biz.net.api.ApiUrls;
import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.biz.renwoxing.RenWoXingHelper;
import com.didi.biz.trip.Activity.TripManagerActivity;
import com.didi.biz.web.activity.RechargeWebActivity;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.login.CacheCleaner;
import com.didi.es.comm.login.LoginListener;
import com.didi.es.main.EConfigListener;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.service.AuthService;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didi.es.model.EUserProfileModel;
import com.didi.es.model.UserInfo;
import com.didi.es.psngr.R;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;

import java.util.List;

public class MenuFragment extends Fragment {

    /**
     * Also the key under which the journey-finished listener is added to and removed from
     * PushDispatcher.
     */
    private static final String TAG = MenuFragment.class.getSimpleName();

    /**
     * Created lazily by ensureImageLoader on the first non-empty avatar URL, then reused for later
     * avatar loads.
     */
    private ImageLoader imageLoader = null;

    private LinearLayout tripLayout;

    private LinearLayout ruleLayout;

    private LinearLayout settingLayout;

    private MenuItem personalTicketItem;

    private MenuItem companyReimburseItem;

    private MenuItem placeholderItem;

    private MenuItem renwoxingItem;

    private MenuItem companyRechargeItem;

    private MenuItem jisuItem;

    private MenuItem applyListItem;

    private TextView userName;

    private RelativeLayout userInfoLayout;

    private ImageView headIcon;

    private ProgressBar balanceProgress;

    private TextView accountBalance;

    /**
     * Last value passed to setTodoCount, kept so refreshMenuItems can reapply the badge after it
     * rebinds the apply list entry.
     */
    private String todoCount;

    /**
     * Repaints from the cached user info after a login; this same instance is added in
     * registerListeners and removed in onDestroyView.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            refreshUserInfo();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: bindViews must run before refreshUserInfo and bindClickListeners, because
        // both dereference the fields it fills.
        View rootView = inflater.inflate(R.layout.menufragment, container, false);
        bindViews(rootView);
        refreshUserInfo();
        bindClickListeners();
        registerListeners();
        return rootView;
    }

    /**
     * Called from each onCreateView; onDestroyView removes both listeners again.
     */
    public void registerListeners() {
        CacheCleaner.addLoginListener(loginListener);
        // The listener is keyed by TAG, and onDestroyView removes it by TAG and listener class
        // rather than by this instance.
        PushDispatcher.addListener(TAG, new JourneyFinishedListener() {

            @Override
            public void onJourneyFinished(ESJourneyFinishedReq request, Object... args) {
                // The profile is refetched only after a delay of 8000, not at once;
                // fetchUserProfile checks on its own that the activity still exists when the
                // response arrives.
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchUserProfile();
                    }
                }, 8000L);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The casts assume the layout declares these ids with these view types; an id bound to a
     * MenuItem field must be a MenuItem view, or the cast throws.
     */
    private void bindViews(final View rootView) {
        userName = (TextView) rootView.findViewById(R.id.user_name_tv);
        headIcon = (ImageView) rootView.findViewById(R.id.head_icon_iv);
        userInfoLayout = (RelativeLayout) rootView.findViewById(R.id.user_info_rl);
        tripLayout = (LinearLayout) rootView.findViewById(R.id.menu_trip);
        ruleLayout = (LinearLayout) rootView.findViewById(R.id.menu_rule);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.menu_setting);
        personalTicketItem = (MenuItem) rootView.findViewById(R.id.menu_personal_ticket);
        jisuItem = (MenuItem) rootView.findViewById(R.id.menu_jisu);
        companyReimburseItem = (MenuItem) rootView.findViewById(R.id.menu_company_reimburse);
        companyRechargeItem = (MenuItem) rootView.findViewById(R.id.menuCompanyRecharge);
        renwoxingItem = (MenuItem) rootView.findViewById(R.id.menuRenwoxing);
        placeholderItem = (MenuItem) rootView.findViewById(R.id.menu_item_placeholder_1);
        balanceProgress = (ProgressBar) rootView.findViewById(R.id.progress_account_balance);
        accountBalance = (TextView) rootView.findViewById(R.id.tv_account_balance);
        applyListItem = (MenuItem) rootView.findViewById(R.id.menu_apply_list);
    }

    /**
     * Synchronous repaint from the locally cached UserInfo, with no network call.
     */
    private void refreshUserInfo() {
        showUserInfo(ConfigManager.getInstance().getUserInfo());
        refreshMenuItems();
    }

    /**
     * Requests a fresh profile from the server; a successful result is passed through
     * handleProfile on the listener.
     */
    private void fetchUserProfile() {
        AuthService authService = new AuthService();
        authService.requestUserProfile(new ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                handleProfile((EUserProfileModel) data);
            }
            public void handleProfile(EUserProfileModel model) {
                // The response is asynchronous, so the fragment may be detached or its activity
                // finishing by then; in those cases nothing is drawn.
                if (model == null || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                showUserInfo(model.getUserinfo());
                refreshMenuItems();
            }
        });
    }

    /**
     * Five optional entries are hidden first, then each model whose item id matches a known string
     * shows and rebinds its entry again. placeholderItem and renwoxingItem are not hidden here, so
     * once a refresh shows them they stay visible through later refreshes. If two models share an
     * id, the later one wins, because it overwrites the title and the click listener. A null or
     * empty list leaves only the five hidden entries.
     */
    private void refreshMenuItems() {
        personalTicketItem.setVisibility(View.GONE);
        companyReimburseItem.setVisibility(View.GONE);
        jisuItem.setVisibility(View.GONE);
        companyRechargeItem.setVisibility(View.GONE);
        applyListItem.setVisibility(View.GONE);

        List<MenuItemModel> menuItemModels = MenuManager.getMenuItems();
        if (menuItemModels != null && menuItemModels.size() > 0) {
            for (int i = 0; i < menuItemModels.size(); ++i) {
                final MenuItemModel menuItemModel = menuItemModels.get(i);
                // Item ids are compared as exact strings, so "11" matches only "11" and not "011"
                // or " 11".
                if ("11".equals(menuItemModel.getItemIdx())) {
                    applyListItem.setVisibility(View.VISIBLE);
                    // This title comes from a string resource, while the other entries use the
                    // display name from the model.
                    applyListItem.setTitleAndIcon(getString(R.string.approval_apply_list), R.drawable.side_icon_apply, true);
                    applyListItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUrl(menuItemModel.getUrl());
                        }
                    });
                    // Reapplies the badge from the cached count now that item "11" is listed; an
                    // earlier setTodoCount call hid the badge if MenuManager did not list that
                    // item at the time.
                    setTodoCount(todoCount);
                }
                else if ("10".equals(menuItemModel.getItemIdx())) {
                    jisuItem.setVisibility(View.VISIBLE);
                    jisuItem.setTitleAndIcon(menuItemModel.getDisplayName(), R.drawable.side_icon_jisubaoxiao, true);
                    jisuItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUrl(menuItemModel.getUrl());
                        }
                    });
                } else if ("5".equals(menuItemModel.getItemIdx())) {
                    personalTicketItem.setVisibility(View.VISIBLE);
                    personalTicketItem.setTitleAndIcon(menuItemModel.getDisplayName(), R.drawable.side_icon_print, true);
                    personalTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.trackEvent("zeusapp_x_personal_invoice_ck");
                            openUrl(menuItemModel.getUrl());
                        }
                    });
                } else if ("6".equals(menuItemModel.getItemIdx())) {
                    companyReimburseItem.setVisibility(View.VISIBLE);
                    companyReimburseItem.setTitleAndIcon(menuItemModel.getDisplayName(), R.drawable.side_icon_company, true);
                    companyReimburseItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.trackEvent("zeusapp_x_personal_reimb_ck");
                            openUrl(menuItemModel.getUrl());
                        }
                    });
                } else if ("8".equals(menuItemModel.getItemIdx())) {
                    placeholderItem.setVisibility(View.VISIBLE);
                    placeholderItem.setTitleAndIcon(menuItemModel.getDisplayName(), R.drawable.side_icon_ticket, true);
                    placeholderItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openUrl(menuItemModel.getUrl());
                        }
                    });
                } else if ("9".equals(menuItemModel.getItemIdx())) {
                    companyRechargeItem.setVisibility(View.VISIBLE);
                    companyRechargeItem.setTitleAndIcon(menuItemModel.getDisplayName(), R.drawable.side_icon_recharge, true);
                    companyRechargeItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recharge opens RechargeWebActivity instead of WebActivity, with the
                            // progress dialog off; onActivityResult can replay this click.
                            Analytics.trackEvent("zeusapp_x_sidebar_comreg_ck");
                            WebViewModel model = new WebViewModel();
                            model.isShowProgressDialog = false;
                            model.url = menuItemModel.getUrl();
                            Intent intent = new Intent(getActivity(), RechargeWebActivity.class);
                            intent.putExtra("data_model", model);
                            startActivity(intent);
                        }
                    });
                } else if ("12".equals(menuItemModel.getItemIdx())) {
                    // Title and icon are fixed here; the model's display name and url are not used
                    // for this entry.
                    renwoxingItem.setVisibility(View.VISIBLE);
                    renwoxingItem.setTitleAndIcon(getString(R.string.menu_b2b_shunfengche), R.drawable.drawer_icon_x, true);
                    renwoxingItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RenWoXingHelper.open(getActivity());
                        }
                    });
                }
            }
        }
    }

    /**
     * Needs an attached activity, since getActivity() is dereferenced; the loader is given the
     * application context rather than the activity.
     */
    private void ensureImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getActivity().getApplicationContext());
        }
    }

    /**
     * Paints nickname, avatar and balance from info. Limits arrive as strings wrapped in braces,
     * either a bare number such as "{3000}" or a number followed by the money unit after the
     * closing brace. Returns early if info or the views are missing, and hides both balance
     * widgets when the balance feature is off.
     */
    private void showUserInfo(UserInfo info) {

        // userName and accountBalance stay null until bindViews runs, so an early call is ignored.
        if (info == null || userName == null || accountBalance == null) {
            return;
        }
        // An empty avatar URL leaves headIcon's current image in place; the default user drawable
        // is passed for both image placeholders.
        if (!TextUtils.isEmpty(info.getAvatarUrl())) {
            ensureImageLoader();
            imageLoader.loadImage(ImageUrlBuilder.buildUrl(info.getAvatarUrl()),
                    R.drawable.c_ic_user_nor, R.drawable.c_ic_user_nor,
                    ImageType.BITMAP, headIcon);
        }
        userName.setText(info.getNickname());

        if (!ConfigUtils.isBalanceEnabled()) {
            balanceProgress.setVisibility(View.GONE);
            accountBalance.setVisibility(View.GONE);
            return;
        }

        String leftLimit = info.getLeftLimit(); // 余额
        String totalLimit = info.getTotalLimit(); // 总额度
        accountBalance.setVisibility(View.VISIBLE);
        // A total equal to the no_limit string inside braces means there is no cap: a static text
        // replaces the amount and the bar is hidden.
        if (totalLimit.equals("{" + ResourceUtils.getString(R.string.no_limit) + "}")) {
            accountBalance
                    .setText(getString(R.string.account_balance_static_info));
            balanceProgress.setVisibility(View.GONE);
        } else {
            String moneyUnit = getString(R.string.money_unit);
            // Each value stays 0 when its limit is not in brace form or ends with neither "}" nor
            // the unit, which then forces the bar to 0.
            float total = 0, left = 0;
            if (totalLimit.startsWith("{")) {
                // Takes the text between the first "{" and the first "}", so "{3000}" gives
                // "3000".
                String temp = totalLimit.substring(
                        totalLimit.indexOf("{") + 1,
                        totalLimit.indexOf("}"));
                if (totalLimit.endsWith("}")) { // 如：{3000}
                    total = parseAmount(temp, "");
                } else if (totalLimit.endsWith(moneyUnit)) {
                    // With the unit suffix the inner number is scaled: "{0.5}" followed by the
                    // unit gives 0.5 * 10000 = 5000.
                    total = parseAmount(temp, moneyUnit);
                }
            }

            if (leftLimit.startsWith("{")) {
                String temp = leftLimit.substring(leftLimit.indexOf("{") + 1,
                        leftLimit.indexOf("}"));
                // Only these two branches set the balance text; a left limit in any other form
                // keeps the text already shown.
                if (leftLimit.endsWith("}")) { // 如：{1200}
                    accountBalance.setText(ResourceUtils.getFormattedString(R.string.account_balance_format, temp));
                    left = parseAmount(temp, "");
                } else if (leftLimit.endsWith(moneyUnit)) {
                    accountBalance.setText(ResourceUtils.getFormattedString(R.string.account_balance_format, temp + moneyUnit));
                    left = parseAmount(temp, moneyUnit);
                }
            }

            balanceProgress.setVisibility(View.VISIBLE);
            // Values under 1, including unparsed ones, show an empty bar; left at or above total
            // is capped at 100. For example, left 1200 and total 3000 give 1200 * 100 / 3000 = 40.
            if (total < 1 || left < 1) {
                balanceProgress.setProgress(0);
            } else if (left >= total) { // 余额大于或等于总额度时，进度条进度设置为100%
                balanceProgress.setProgress(100);
            } else {
                // The int cast truncates the fraction, so 33.3 becomes 33.
                int progress = (int) (left * 100 / total);
                balanceProgress.setProgress(progress);
            }
        }
    }

    /**
     * Returns 0 for an empty number, an unparsable number, or a unit other than money_unit. With
     * an empty unit the number is used as is; with money_unit it is multiplied by 10000.
     */
    private float parseAmount(String number, String unit) {
        float money = 0;
        if (!TextUtils.isEmpty(number)) {
            try {
                if (TextUtils.isEmpty(unit)) {
                    money = Float.parseFloat(number);
                } else if (unit.equals(getString(R.string.money_unit))) {
                    money = Float.parseFloat(number) * 10000;
                }
            } catch (Exception e) {
                // nothing todo
            }
        }
        return money;
    }

    /**
     * The four fixed entries share one listener that dispatches on view id. A config notify
     * listener keyed "key_mnu" is also registered here.
     */
    private void bindClickListeners() {
        userInfoLayout.setOnClickListener(menuClickListener);
        settingLayout.setOnClickListener(menuClickListener);
        tripLayout.setOnClickListener(menuClickListener);
        ruleLayout.setOnClickListener(menuClickListener);
        EUserProfileModel.addNotifyListener(new EConfigListener(
                "key_mnu") {
            @Override
            public void onNotify() {
                Logger.log("user fee NotifyListener update");
                // The notify can arrive after the activity is gone, so the repaint is skipped in
                // that case.
                if(getActivity() != null && !getActivity().isFinishing()) {
                    refreshUserInfo();
                }
            }
        });
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ClickUtils drops taps that come close together, before any navigation or tracking.
            if (ClickUtils.isFastClick()) {
                return;
            }
            String id = null;
            WebViewModel model = null;
            switch (v.getId()) {
                case R.id.user_info_rl:
                    id = "zeusapp_x_personal_head_ck";
                    openActivity(UserInfoActivity.class);
                    break;
                case R.id.menu_trip:
                    id = "zeusapp_x_personal_myorder_ck";
                    openActivity(TripManagerActivity.class);
                    break;
                case R.id.menu_rule:
                    id = "zeusapp_x_personal_config_ck";
                    model = new WebViewModel();
                    // The session token from ConfigManager and isEsApp=1 are appended as query
                    // parameters to the rule page URL.
                    model.url = ApiUrls.RULE_URL + "?token=" + ConfigManager.getInstance().getToken() + "&isEsApp=1";
                    openWebView(model);
                    break;
                case R.id.menu_setting:
                    id = "zeusapp_x_personal_set_ck";
                    openActivity(SettingActivity.class);
                    break;
            }
            // The event is logged after navigation starts, and only for the four known ids.
            if (id != null) {
                Analytics.trackEvent(id);
            }
        }
    };

    private void openUrl(String url) {
        // An entry with an empty url does nothing when tapped.
        if (!StringUtils.isEmpty(url)) {
            WebViewModel model = new WebViewModel();
            model.url = url;
            model.isShowProgressDialog = false;
            openWebView(model);
        }
    }

    private void openWebView(WebViewModel model) {
        if (null != model) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("data_model", model);
            startActivity(intent);
        }
    }

    /**
     * Needs an attached activity, since getActivity() is dereferenced to start the new screen.
     */
    private void openActivity(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes both registrations from registerListeners, so a recreated view registers fresh
        // ones.
        CacheCleaner.removeLoginListener(loginListener);
        PushDispatcher.unregister(TAG, JourneyFinishedListener.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("MenuFragment onResume....");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("MenuFragment onActivityResult resultCode="+resultCode);
        // Request code 11 with result code 11 replays a tap on the recharge entry, which reopens
        // RechargeWebActivity with the url it is currently bound to. Other codes are only logged.
        switch (requestCode) {
            case 11:
                if (resultCode == 11) {
                    companyRechargeItem.performClick();
                }
                break;
        }
    }

    /**
     * Stores the count, then shows it as a blue badge only if MenuManager lists item "11" and the
     * count is non-empty and compares above "0". This is a string comparison, not a numeric one:
     * "3" and "12" pass, "0" fails, and any failing case hides the badge. Before bindViews,
     * applyListItem is null and only the cached value changes.
     */
    public void setTodoCount(String todo) {
        todoCount = todo;
        if (MenuManager.hasMenuItem("11") && applyListItem != null
                && !StringUtils.isEmpty(todoCount) && todoCount.compareTo("0") > 0) {
            applyListItem.showTip(R.drawable.round_blue_tip_bg, todoCount);
            Logger.log("setTodo   showTip");
        } else if (applyListItem != null) {
            applyListItem.hideTip();
            Logger.log("setTodo   hiddenTip");
        }
    }

}
