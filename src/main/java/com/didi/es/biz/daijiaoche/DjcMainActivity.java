/*
 * Runs the screen for sending ride coupons under the replace scene. On create it sets up the title
 * bar, the rule picker and the contact picker, mounts a SendCouponsFragment, and asks the
 * operations service for a banner that is shown at most once per day. Rules load asynchronously:
 * one rule is preselected, while none or an error opens a blocking dialog that leads to
 * MainActivity. The chosen rule, the source type and the passenger name and phone are written into
 * the shared OrderStore instance, which is cleared in onDestroy. Other callers can set up and tap
 * the create button, and tap the rule and contact rows.
 */
package com.didi.es.biz.daijiaoche;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.es.base.event.EventReporter;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.http.model.RequestParams;
import com.didi.es.base.util.Navigator;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.ThreadUtils;
import com.didi.es.base.util.TimeFormatter;
import com.didi.es.base.ui.dialog.CommonDialog;
import com.didi.es.base.ui.widget.EsToastHelper;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.contact.activity.PassengerRegisterActivity;
import com.didi.es.biz.daijiaoche.store.OrderStore;
import com.didi.es.biz.daijiaoche.sendcoupons.SendCouponsFragment;
import com.didi.es.biz.http.model.EOperationsModel;
import com.didi.es.biz.http.model.OperationActionInfo;
import com.didi.es.biz.main.MainActivity;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.operate.view.UpgradeDialogFragment;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.ordercreator.ServiceType;
import com.didi.es.biz.ordercreator.adapter.RuleListAdapter;
import com.didi.es.biz.ordercreator.creator.bean.ERuleListModel;
import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.biz.ordercreator.creator.OnRuleSelectListener;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.biz.ui.popwindow.RulePopup;
import com.didi.es.biz.web.activity.PricePolicyWebActivity;
import com.didi.es.orderAgent.model.ECarpoolInfo;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DjcMainActivity extends FragmentActivity {

    /**
     * Request code for the passenger picker; onActivityResult reads the chosen contact only when
     * this code comes back.
     */
    private static final int REQUEST_CODE_CONTACT = 101;
    /**
     * Its id is sent as scene_id when rules are loaded.
     */
    private final SceneId sceneId = SceneId.REPLACE;
    /**
     * Singleton store that this screen writes the rule, passenger and source type into; it is
     * cleared when the activity is destroyed.
     */
    private final OrderStore orderCache = OrderStore.getInstance();
    private TitleBar titleBar;
    private TextView ruleText;
    private View ruleRoot;
    /**
     * Stays null until the user picks a rule or the server returns exactly one; it is handed to
     * the adapter so the popup can mark the current choice.
     */
    private Rule selectedRule;
    /**
     * Filled by the loadRules success callback; until then it is null, so tapping the rule row
     * does nothing.
     */
    private ArrayList<Rule> ruleList;
    private ApiService apiClient = new ApiServiceImpl();
    /**
     * Stays null until setCreateButton runs with non-null arguments, so triggerCreateClick called
     * earlier throws NullPointerException.
     */
    private Button createButton;
    private TextView contactText;
    private View contactRoot;
    /**
     * Holds the mounted fragment so that showCouponsFragment does not replace an existing
     * SendCouponsFragment.
     */
    private Fragment fragment;
    /**
     * Stops upgrade dialogs from stacking; it is set after a dialog is shown and reset by that
     * dialog's dismiss callback.
     */
    private boolean isDialogShowing;

    public static void launch(@NonNull Activity activity) {
        Intent intent = new Intent(activity, DjcMainActivity.class);
        activity.startActivity(intent);
    }

    public static void launch(@NonNull Context context) {
        Intent intent = new Intent(context, DjcMainActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, while activity callers keep their own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up before any async callback can write to ruleText or contactText.
        setContentView(R.layout.activity_djc_main_ac);
        initTitleBar();
        initRuleView();
        initContactView();
        showCouponsFragment();
        loadBanner();
    }

    public void loadBanner() {
        // No request is sent when today's date says the banner is not to be shown.
        if (isBannerShownToday()) {
            return;
        }
        // The same key is used both to request the operations and to pick this banner's list out
        // of the response.
        final String bannerKey = BannerId.DAIJIAO_ACTIVITY.getKey();
        apiClient.operationService().getOperations(bannerKey, new HttpCallback<EOperationsModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(EOperationsModel model) {
                if (model != null) {
                    List<OperationActionInfo> banners = model.getOpListByOpId(bannerKey);
                    // Only the first entry of a non-empty list is shown; a null or empty list
                    // shows nothing.
                    if (banners != null && banners.size() > 0) {
                        showUpgradeDialog(banners.get(0));
                    }
                }
            }

            @Override
            public void onFailure(EOperationsModel model) {
                super.onFailure(model);
            }

            @Override
            public void onError(EOperationsModel model) {
                super.onError(model);
            }
        }, false, false);
    }

    // Returns true when the banner dialog is not to be shown for today's date.
    public static boolean isBannerShownToday() {
        // The key is the local calendar date. If no banner config exists for that date the method
        // returns true and loadBanner sends no request; otherwise the stored shown flag for the
        // date decides.
        String date = TimeFormatter.format("yyyy-MM-dd", Calendar.getInstance().getTimeInMillis());
        if (ConfigManager.getInstance().hasDjcBannerConfig(date)) {
            return ConfigManager.getInstance().isDjcBannerShown(date);
        }
        return true;
    }

    public static void markBannerShownToday() {
        // Uses the same date format as isBannerShownToday, so the flag it stores is read back
        // under the same key.
        String date = TimeFormatter.format("yyyy-MM-dd", Calendar.getInstance().getTimeInMillis());
        ConfigManager.getInstance().setDjcBannerShown(date);
    }

    public void showUpgradeDialog(final OperationActionInfo actionInfo) {
        // Moves to the UI thread before touching fragments, whatever thread the HTTP callback
        // arrives on.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A dialog already on screen blocks a second one, even if it came from another
                    // banner.
                    if (actionInfo == null || isDialogShowing) {
                        return;
                    }
                    UpgradeDialogFragment f = new UpgradeDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EHomeOperationModel", actionInfo);
                    f.setArguments(bundle);
                    // This uses the platform fragment manager, not the support manager that holds
                    // the coupons fragment.
                    f.show(getFragmentManager(), "UpgradeDialogFragment");
                    f.setDismissCallback(new UpgradeDialogFragment.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            isDialogShowing = false;
                        }
                    });
                    // These lines run only after show returns, so if an exception is thrown the
                    // flag stays false and the day is not marked.
                    isDialogShowing = true;
                    markBannerShownToday();
                } catch (Exception e) {
                    // Any exception is only printed; the screen carries on without the banner.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTACT) {
            // The extras are read only on RESULT_OK, so cancelling the picker keeps the current
            // contact.
            if (resultCode == Activity.RESULT_OK) {
                String phone = data.getStringExtra("phone");
                String name = data.getStringExtra("name");
                updateContactText(name, phone);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared store so the next visit does not reuse this visit's rule or
        // passenger.
        orderCache.clear();
    }

    public void setCreateButton(String titleText, View.OnClickListener listener) {
        // A null text or listener leaves the button exactly as it was.
        if (titleText == null || listener == null) {
            return;
        }
        createButton = (Button) findViewById(R.id.btn_create_xxx);
        createButton.setText(titleText);
        createButton.setOnClickListener(listener);
    }

    /**
     * Fires the listener given to setCreateButton as if the user had tapped the button.
     */
    public void triggerCreateClick() {
        createButton.performClick();
    }

    /**
     * Opens the rule popup through the listener set in initRuleView, which still needs the rules
     * to be loaded.
     */
    public void triggerRuleClick() {
        ruleRoot.performClick();
    }

    /**
     * Opens the passenger picker through the listener set in initContactView.
     */
    public void triggerContactClick() {
        contactRoot.performClick();
    }

    private void updateContactText(String name, String phone) {
        // The values are stored even when empty, so an empty pick clears the passenger in the
        // store.
        orderCache.setPassengerName(name);
        orderCache.setPassengerPhone(phone);
        // If either value is missing the row shows the gray placeholder; only when both are
        // present does it show "name phone" in the darker color.
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(name)) {
            contactText.setText("请选择乘车人");
            contactText.setTextColor(ResUtils.getColor(com.sdk.address.R.color.light_s_gray));
        } else {
            contactText.setText(name + " " + phone);
            contactText.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
        }
    }

    private void initRuleView() {
        ruleRoot = findViewById(R.id.tv_rule_root);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        ruleRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the rules have not arrived or the list is empty.
                if (ruleList == null || ruleList.size() <= 0) {
                    return;
                }
                RulePopup rulePopup = new RulePopup();
                RuleListAdapter ruleListAdapter = new RuleListAdapter(DjcMainActivity.this,
                        ruleList,
                        selectedRule);
                rulePopup.setAdapter(ruleListAdapter);
                rulePopup.setOnRuleSelectListener(new OnRuleSelectListener() {
                    @Override
                    public void onPopupShow() {

                    }

                    @Override
                    public void onRuleSelected(Rule rule, String carType, boolean isFullSelect) {
                        // A null selection is ignored and the previous rule is kept.
                        if (rule != null) {
                            ruleText.setText(rule.getRuleName());
                            selectedRule = rule;
                            // Keeps the store in step with the label so that both show the same
                            // rule.
                            orderCache.setRule(selectedRule);
                        }
                    }

                    @Override
                    public void onPopupDismiss() {

                    }

                    @Override
                    public void onCarpoolSeatSelected(ECarpoolInfo.ECarpoolSeatConfig eCarpoolSeatConfig) {

                    }
                });

                rulePopup.show(getSupportFragmentManager(), "djc_rule_pop");
            }
        });

        // Rules are requested once, during view setup in onCreate.
        loadRules(sceneId.getScenId());

    }

    private void initContactView() {
        contactRoot = findViewById(R.id.tv_contact_root);
        contactText = (TextView) findViewById(R.id.tv_contact);
        contactRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DjcMainActivity.this, PassengerRegisterActivity.class);
                // Sends the replace scene id to the picker under the key sceneTypeId.
                intent.putExtra("sceneTypeId", SceneId.REPLACE.getScenId());
                startActivityForResult(intent, REQUEST_CODE_CONTACT);
            }
        });
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(com.sdk.address.R.id.title_bar);
        titleBar.setTitle("发乘车券");
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightText(getString(R.string.flee_order), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("zeusapp_x_call_vrules_ck");
                // Falls back to an empty city id when there is no start address or its city id is
                // empty.
                String cityId = orderCache.getStartAddress() != null && !StringUtils.isEmpty(orderCache.getStartAddress().getCityId()) ? orderCache
                        .getStartAddress().getCityId() : "";
                PricePolicyWebActivity.launch(DjcMainActivity.this, ServiceType.Realtime, "", cityId);
            }
        });
    }

    private void showCouponsFragment() {
        // The source type is set on every call, even when the fragment is already mounted.
        orderCache.setSourceType(2);
        if (fragment != null && fragment instanceof SendCouponsFragment) {
            return;
        }
        fragment = new SendCouponsFragment();
        // commitAllowingStateLoss lets the commit go through after state has been saved, but the
        // change can then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout_container, fragment).commitAllowingStateLoss();
    }

    private void loadRules(int scenId) {
        RequestParams params = new RequestParams();
        params.put("scene_id", scenId);
        apiClient.ruleService().getRuleList(params, new HttpCallback<ERuleListModel>() {

            @Override
            public void onSuccess(ERuleListModel ret) {
                if (ret != null) {
                    ruleList = ret.getData();
                    // A missing or empty list opens the blocking dialog and stops. Exactly one
                    // rule is selected at once, and with two or more the user must pick from the
                    // popup.
                    if (ruleList == null || ruleList.size() < 1) {
                        showNotSupportDialog(DjcMainActivity.this, getString(R.string.rule_removed_title),
                                getString(R.string
                                        .rule_removed_conten));
                        return;
                    }
                    if (ruleList.size() == 1) {
                        selectedRule = ruleList.get(0);
                        orderCache.setRule(selectedRule);
                        ruleText.setText(selectedRule.getRuleName());
                    }
                } else {
                    showNotSupportDialog(DjcMainActivity.this, getString(R.string.rule_removed_title),
                            getString(R.string
                                    .rule_removed_conten));
                }
            }

            @Override
            public void onError(ERuleListModel ret) {
                super.onError(ret);
                // The server's error message is shown twice, as a toast and as the dialog title.
                EsToastHelper.showShort(ret.getErrmsg());
                showNotSupportDialog(DjcMainActivity.this, ret.getErrmsg(), null);
            }

            @Override
            public void onFailure(ERuleListModel ret) {
                super.onFailure(ret);
                // On a network failure the title is the network error string and there is no body
                // text.
                showNotSupportDialog(DjcMainActivity.this, getString(R.string.net_work_error_content), null);
            }
        }, false);
    }

    /**
     * The dialog cannot be cancelled. Its confirm button opens MainActivity with isrecover set to
     * false and does not finish the calling activity.
     */
    public static void showNotSupportDialog(final Activity activity, String titile, String content) {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setCancelable(false);
        // The negative text is null and the positive label comes from a resource string; the title
        // and content may be null, as loadRules passes.
        dialog.setTextContent(R.drawable.dialog_icon_exclam, titile, content, null, activity.getString(R.string
                .flight_transfer_pick_not_support_btn));
        dialog.setListener(new CommonDialog.CommonDialogListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                final Navigator navigator = Navigator.from(activity);
                navigator.to(MainActivity.class).putExtra("isrecover", false).build().start();
            }

            @Override
            public void onNegativeClick() {
                // The negative click only runs the base behavior and adds nothing here.
                super.onNegativeClick();
            }
        });
        dialog.show();
    }
}
