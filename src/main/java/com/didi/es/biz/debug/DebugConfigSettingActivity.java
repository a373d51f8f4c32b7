/*
 * Edits, creates, deletes, enables and disables named server-environment configurations through a
 * list, a set of editable address fields and a drawer. The list adapter and the drawer fragment
 * both report picks by name into selectedConfigName, and loadConfig copies that configuration's
 * values from DebugConfigManager into the field views held in configItemViews. Submit reads the
 * thirteen fields back into a new DebugConfig and persists it with DebugConfigHelper. The field
 * views must exist before any load, so initViews builds them in onCreate and the first load runs
 * 300 ms later on a posted task.
 */
package com.didi.es.biz.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.ThreadUtils;
import com.didi.es.base.util.ViewUtils;
import com.didi.es.base.ui.dialog.CommonDialog;
import com.didi.es.base.ui.dialog.DialogHelper2;
import com.didi.es.base.ui.widget.TitleBar;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.application.EsApplicationDelegate;
import com.didi.es.biz.http.api.ApiUrls;
import com.didi.es.biz.sidebar.DDDrawerLayout;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 调试模式下的应用环境设置（动态服务器环境设置）
 */

public class DebugConfigSettingActivity extends BaseActivity {
    private Button submitButton;
    private Button cancelButton;
    private TitleBar titleBar;

    /**
     * Rebuilt by every refreshConfigList call, so it always refers to the adapter made by the most
     * recent refresh.
     */
    ConfigListAdapter configAdapter;
    private ListView configListView;

    public DDDrawerLayout drawerLayout;
    private View rightDrawer;

    /**
     * Fragment inside the right drawer; it is fetched once in initViews and receives
     * fragmentCallback, so picks made in the drawer go through the same load path as picks in the
     * list.
     */
    private DebugSettingFragment settingFragment;

    private TextView currentConfigTitle;
    private TextView checkedStatusText;

    private TextView fastInputHint;

    private LinearLayout configsListLayout;
    private LinearLayout configDetailsLayout;

    private DebugConfigItemView itemViewSlot1;
    private DebugConfigItemView itemViewSlot2;
    private DebugConfigItemView itemViewSlot3;
    private DebugConfigItemView itemViewSlot4;
    private DebugConfigItemView itemViewSlot5;

    /**
     * Maps each address key, such as "PUSH_PORT", to the one editable row that shows it; every
     * read and write of a field value goes through this map by key.
     */
    private HashMap<String, DebugConfigItemView> configItemViews = new HashMap<String, DebugConfigItemView>();

    /**
     * Shared entry point for "show this configuration": it stores the name and reloads the fields
     * with isInit false, so an unknown name clears the fields instead of leaving them as they
     * were.
     */
    private DebugSettingFragment.OnConfigSelectedListener fragmentCallback = new DebugSettingFragment.OnConfigSelectedListener() {
        @Override
        public void onConfigSelected(String configLabel) {
            if (TextUtils.isEmpty(configLabel)) {
                return;
            }
            selectedConfigName = configLabel;
            loadConfig(false);
        }
    };

    /**
     * Opens a dialog to create a configuration from a name, an optional host and a template chosen
     * from the existing configurations.
     */
    private View.OnClickListener addConfigListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View myview = getLayoutInflater().inflate(R.layout.debug_config_setting_add, null);
            final EditText edit = (EditText) myview.findViewById(R.id.editCreateConfig);
            AlertDialog.Builder builder = new AlertDialog.Builder(DebugConfigSettingActivity.this);

            final EditText editNewIp = (EditText) myview.findViewById(R.id.editNewIp);
            builder.setView(myview);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // The spinner lists the names in the order getConfigNames returns them, and the create
            // handler indexes this same list with the spinner position to find the template.
            final List<String> configLabels = DebugConfigManager.getConfigNames();
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(DebugConfigSettingActivity.this, android.R.layout.simple_spinner_dropdown_item, configLabels);
            final Spinner templateSpinner = (Spinner) myview.findViewById(R.id.templateSpinner);
            templateSpinner.setAdapter(arrayAdapter);
            templateSpinner.setSelection(0);
            myview.findViewById(R.id.btnCreateConfig).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed name must be non-empty and not already a key of the stored
                    // configurations; either failure only shows a toast and keeps the dialog open.
                    if (TextUtils.isEmpty(edit.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), "配置名称不能为空!", Toast.LENGTH_LONG).show();
                    } else if (isConfigExists(edit.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), "配置已经存在!", Toast.LENGTH_LONG).show();
                    } else {
                        String selectedTemplate = configLabels.get(templateSpinner.getSelectedItemPosition());
                        DebugConfig config = DebugConfigManager.getConfig(selectedTemplate);
                        // The new configuration starts unchecked and takes the template's value
                        // map, so its addresses match the template until the host rewrite below.
                        DebugConfig newDebugConfig = new DebugConfig();
                        newDebugConfig.setName(edit.getText().toString().trim());
                        newDebugConfig.setChecked(false);
                        newDebugConfig.setValues(config.getValues());
                        DebugConfigManager.putConfig(newDebugConfig);

                        // 以下处理自定义ip填充
                        String ip = editNewIp.getText().toString().trim();
                        if (!TextUtils.isEmpty(ip)) {
                            Map<String, String> values = newDebugConfig.getValues();
                            String oldIp = Uri.parse(values.get("ESAPP_GARMETRO_COM")).getHost();
                            if (!TextUtils.isEmpty(oldIp)) {
                                for (Map.Entry<String, String> item : values.entrySet()) {
                                    item.setValue(item.getValue().replace(oldIp, ip));
                                }
                            }
                        }

                        // Persistence runs after the rewrite, so the saved configurations include
                        // the replaced hosts; the callback then selects and loads the new
                        // configuration.
                        DebugConfigHelper.saveConfigs(DebugConfigManager.getConfigs());
                        Toast.makeText(getApplicationContext(), "创建成功!", Toast.LENGTH_LONG).show();
                        fragmentCallback.onConfigSelected(edit.getText().toString().trim());
                        edit.setText("");
                        dialog.dismiss();
                    }
                }
            });

            myview.findViewById(R.id.btnCreateCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    };

    /**
     * Used by both the submit and cancel buttons: every click finishes the activity, but only the
     * submit button validates and saves first, and a failed check returns before finish so the
     * screen stays open.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_submit) {
                LogUtils.d("debugconfig btn_submit...........");
                // 1.主要地址均未填写
                if (isInputEmpty()) {
                    // Rejected only when all five main address fields are empty; one filled field
                    // is enough to pass this check.
                    showErrorDialog(R.string.edit_alert_err_message);
                    return;
                }

                LogUtils.d("debugconfig btn_submit.....selectedVersoin=" + selectedVersion);

                // 2.未选中或者选中默认配置
                if (!canSubmitSelection()) {
                    // selectedVersion is written by the adapter for the checked row, so this check
                    // uses the row shown as selected rather than selectedConfigName directly.
                    showErrorDialog(R.string.edit_alert_message);
                    return;
                }
                String oldCurrentName = DebugConfigManager.getCurrentConfigName();
                String newCurrentName = selectedConfigName;

                // A fresh object replaces any stored configuration of the same name, with its
                // values taken from the fields on screen rather than merged with the old map.
                DebugConfig config = new DebugConfig();
                Map<String, String> values = new HashMap<String, String>();

                config.setName(newCurrentName);
                // Submitting the configuration that is currently applied keeps it marked as
                // checked; any other name is saved as not checked.
                config.setChecked(newCurrentName.equals(oldCurrentName));

                // The name and checked flag are also stored as entries of the value map, next to
                // the thirteen addresses added below.
                values.put(DebugConfig.KEY_NAME, newCurrentName);
                values.put(DebugConfig.KEY_CHECKED, String.valueOf(config.isChecked()));

                fillConfigValues(values);
                config.setValues(values);
                DebugConfigManager.putConfig(config);
                DebugConfigHelper.saveConfigs(DebugConfigManager.getConfigs());
                // Only an edit of the applied configuration is written as the current
                // configuration as well, so saving another configuration does not switch the
                // environment.
                if (config.isChecked()) {
                    DebugConfigHelper.saveCurrentConfig(config);
                }

                Toast.makeText(DebugConfigSettingActivity.this, "保存成功...", Toast.LENGTH_LONG).show();
            }
            finish();
        }
    };

    /**
     * Name of the configuration whose values are on screen; an empty value makes loadConfig fall
     * back to the current configuration.
     */
    private String selectedConfigName = "";
    /**
     * Written by ConfigListAdapter.getView for the row drawn as checked and read by
     * canSubmitSelection.
     */
    public String selectedVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_config_setting_activity);
        initViews();
        // The first load is posted with a 300 ms delay, after initViews has created the field rows
        // and found the drawer fragment; it starts from the currently applied configuration.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedConfigName = DebugConfigManager.getCurrentConfigName();
                loadConfig(true);
            }
        }, 300L);
    }

    /**
     * Adds the thirteen address rows in display order, each pre-filled from ApiUrls or a literal,
     * so a fresh screen shows those values until a configuration is loaded.
     */
    @SuppressWarnings("unchecked")
    private void addConfigItems() {
        addConfigItem("ESAPP_GARMETRO_COM", "如:http://或https:// + app.service.example", ApiUrls.ESAPP_URL);
        addConfigItem("HTTPS_ESAPP_GARMETRO_COM", "如:https://app.service.example", ApiUrls.HTTPS_ESAPP_URL);
        addConfigItem("COMMON_DIDITAXI_COM_CN", "如:https://common.ride.example", ApiUrls.COMMON_URL);
        addConfigItem("COMMON_ES_GARMETRO_COM", "如:https://common.service.example", ApiUrls.COMMON_ES_URL);
        addConfigItem("API_MAP_DIDITAXI_COM_CN", "如:http://api.map.ride.example", ApiUrls.MAP_API_URL);
        addConfigItem("METIS_ES_GARMETRO_COM", "如:http://metis.service.example", ApiUrls.METIS_URL);
        addConfigItem("ES_GARMETRO_COM", "如:https://service.example", ApiUrls.ES_URL);
        addConfigItem("BASE_H5_PREFIX", "如:https://static.service.example/static/web/app_v2/h5_blue", ApiUrls.BASE_H5_PREFIX);
        addConfigItem("ESHARE_ES_GARMETRO_COM", "如:https://share.service.example", ApiUrls.ESHARE_URL);
        addConfigItem("ES__STATIC_GARMETRO_COM", "如:https://static.service.example", ApiUrls.ES_STATIC_URL);
        addConfigItem("EOS_MARKETING_ES_GARMETRO_COM", "如:https://marketing.service.example", ApiUrls.EOS_MARKETING_URL);
        addConfigItem("PUSH_IP", "PUSH IP,如:gwa.ride.example", "gwa.ride.example");
        addConfigItem("PUSH_PORT", "PUSH PORT,如:25273", ApiUrls.PUSH_PORT);
    }

    /**
     * Creates one row per key and appends it to the details layout; a key that already has a row
     * is ignored, so a repeated call adds no duplicate views.
     */
    private void addConfigItem(String key, String hint, String value) {
        if (configItemViews.containsKey(key)) {
            return;
        }
        DebugConfigItemView configItemView = new DebugConfigItemView(this);
        configItemViews.put(key, configItemView);
        configDetailsLayout.addView(configItemView);
        // The value is bound after the view is attached to the layout.
        configItemView.bindData(hint, value);

    }

    /**
     * Rebinds an existing row and does nothing for a key without a row; loadConfig passes null as
     * the hint for every row.
     */
    private void updateConfigItem(String key, String hint, String value) {
        DebugConfigItemView view = configItemViews.get(key);
        if (view != null) {
            view.bindData(hint, value);
        }
    }

    /**
     * Returns the text of the row for the key, or "" when no row exists, so callers see the same
     * result for an unknown key and for an empty field.
     */
    public String getItemValue(String key) {
        DebugConfigItemView view = configItemViews.get(key);
        if (view != null) {
            return view.getTxtValue();
        }
        return "";
    }

    /**
     * 配置是否存在
     */
    public boolean isConfigExists(String name) {
        // Compares the name with every stored key using exact, case-sensitive equals; a null map
        // means no configuration exists.
        Map<String, DebugConfig> configs = DebugConfigManager.getConfigs();
        if (configs == null) {
            return false;
        }
        for (Map.Entry<String, DebugConfig> config : configs.entrySet()) {
            if (config.getKey().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否可以提交当前选中的配置
     */
    private boolean canSubmitSelection() {
        // Fails when no row has been drawn as checked or when the checked one is a default
        // configuration, which may not be overwritten.
        if (TextUtils.isEmpty(selectedVersion)) {
            return false;
        } else if (DebugConfigManager.isDefaultConfig(selectedVersion)) {
            // 默认环境不能保存
            return false;
        }
        return true;
    }

    /**
     * 通用错误提示框
     */
    private void showErrorDialog(int errId) {
        // Shows a one-button alert with the given message; both listener overrides only call the
        // base handlers.
        DialogHelper2.showAlert(errId, R.string.dialog_good_txt, true, new CommonDialog.CommonDialogListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }
        });
    }

    /**
     * Copies all thirteen keys from the rows into the map; the set of keys must stay equal to the
     * set created in addConfigItems, or the extra keys are stored as "".
     */
    private void fillConfigValues(Map<String, String> values) {
        putConfigValue("ESAPP_GARMETRO_COM", values);
        putConfigValue("HTTPS_ESAPP_GARMETRO_COM", values);
        putConfigValue("COMMON_ES_GARMETRO_COM", values);
        putConfigValue("COMMON_DIDITAXI_COM_CN", values);
        putConfigValue("ES_GARMETRO_COM", values);
        putConfigValue("API_MAP_DIDITAXI_COM_CN", values);
        putConfigValue("METIS_ES_GARMETRO_COM", values);
        putConfigValue("BASE_H5_PREFIX", values);
        putConfigValue("ESHARE_ES_GARMETRO_COM", values);
        putConfigValue("ES__STATIC_GARMETRO_COM", values);
        putConfigValue("EOS_MARKETING_ES_GARMETRO_COM", values);
        putConfigValue("PUSH_IP", values);
        putConfigValue("PUSH_PORT", values);
    }

    /**
     * Stores the row text under the same key, with "" for a key that has no row.
     */
    private void putConfigValue(String k, Map<String, String> values) {
        values.put(k, getItemValue(k));
    }

    /**
     * Fills every row with production addresses and matching hints; it runs when the fast-input
     * hint is tapped and changes only the fields, so nothing is stored until submit.
     */
    private void fillOnlineValues() {
        updateConfigItem("ESAPP_GARMETRO_COM", "线上如:http://或https:// + app.service.example", "https://app.service.example");
        updateConfigItem("HTTPS_ESAPP_GARMETRO_COM", "线上如:https://app.service.example", "https://app.service.example");
        updateConfigItem("COMMON_DIDITAXI_COM_CN", "线上如:https://common.ride.example", "https://common.ride.example");
        updateConfigItem("COMMON_ES_GARMETRO_COM", "线上如:https://common.service.example", "https://common.service.example");
        updateConfigItem("API_MAP_DIDITAXI_COM_CN", "线上如:http://api.map.ride.example", "https://api.map.ride.example");
        updateConfigItem("METIS_ES_GARMETRO_COM", "线上如:http://metis.service.example", "https://metis.service.example");
        updateConfigItem("ES_GARMETRO_COM", "线上如:https://service.example", "https://service.example");
        updateConfigItem("BASE_H5_PREFIX", "线上如:https://static.service.example/static/web/app_v2/h5_blue", "https://static.service.example/static/web/app_v2/h5_blue");
        updateConfigItem("ESHARE_ES_GARMETRO_COM", "如:https://share.service.example", "https://share.service.example");
        updateConfigItem("ES__STATIC_GARMETRO_COM", "如:https://static.service.example", "https://static.service.example");
        // This key was already added by addConfigItems, so its existing field is updated like the
        // ones around it.
        updateConfigItem("EOS_MARKETING_ES_GARMETRO_COM", "如:https://marketing.service.example",  ApiUrls.EOS_MARKETING_URL);
        updateConfigItem("PUSH_IP", "PUSH IP,线上如:gwa.ride.example", "gwa.ride.example");
        updateConfigItem("PUSH_PORT", "PUSH PORT,线上如:25273", "25273");
    }

    /**
     * 加载配置文件
     *
     * @param isInit true ,启动app加载时
     */
    public void loadConfig(boolean isInit) {
        // 初始化数据
        if (isInit && (DebugConfigManager.getConfigs() == null || DebugConfigManager.getConfigs().isEmpty())) {
            // Default configurations are created only on the first load and only when none are
            // stored, so existing user configurations are never replaced here.
            DebugConfigManager.initDefaultConfigs();
        }
        // An empty name, such as after a delete left nothing selected, falls back to the applied
        // configuration.
        if (TextUtils.isEmpty(selectedConfigName)) {
            selectedConfigName = DebugConfigManager.getCurrentConfigName();
        }
        // The list is rebuilt before looking up the configuration, so the checked row reflects the
        // new selectedConfigName even when the fields end up cleared.
        refreshConfigList();
        DebugConfig curConfig = DebugConfigManager.getConfig(selectedConfigName);
        // On the first load an unknown name keeps the ApiUrls defaults from addConfigItems; on
        // later loads the fields are cleared instead.
        if (curConfig == null && isInit) {
            return;
        }
        if (curConfig == null) {
            clearConfigFields();
            return;
        }
        // The fast-input hint is hidden first and shown again at the end only if the loaded
        // configuration leaves all five main fields empty.
        fastInputHint.setVisibility(View.INVISIBLE);
        Map<String, String> ips = curConfig.getValues();
        // A key missing from the stored map yields null from get, which is passed on as the row
        // value.
        updateConfigItem("ESAPP_GARMETRO_COM", null, ips.get("ESAPP_GARMETRO_COM"));
        updateConfigItem("HTTPS_ESAPP_GARMETRO_COM", null, ips.get("HTTPS_ESAPP_GARMETRO_COM"));
        updateConfigItem("COMMON_ES_GARMETRO_COM", null, ips.get("COMMON_ES_GARMETRO_COM"));
        updateConfigItem("COMMON_DIDITAXI_COM_CN", null, ips.get("COMMON_DIDITAXI_COM_CN"));
        updateConfigItem("ES_GARMETRO_COM", null, ips.get("ES_GARMETRO_COM"));
        updateConfigItem("API_MAP_DIDITAXI_COM_CN", null, ips.get("API_MAP_DIDITAXI_COM_CN"));
        updateConfigItem("METIS_ES_GARMETRO_COM", null, ips.get("METIS_ES_GARMETRO_COM"));
        updateConfigItem("BASE_H5_PREFIX", null, ips.get("BASE_H5_PREFIX"));
        updateConfigItem("ESHARE_ES_GARMETRO_COM", null, ips.get("ESHARE_ES_GARMETRO_COM"));
        updateConfigItem("ES__STATIC_GARMETRO_COM", null, ips.get("ES__STATIC_GARMETRO_COM"));
        updateConfigItem("EOS_MARKETING_ES_GARMETRO_COM", null, ips.get("EOS_MARKETING_ES_GARMETRO_COM"));
        updateConfigItem("PUSH_IP", null, ips.get("PUSH_IP"));
        updateConfigItem("PUSH_PORT", null, ips.get("PUSH_PORT"));
        // Shows "true" or "false", the checked flag turned into text.
        checkedStatusText.setText(curConfig.isChecked() + "");
        // Offers the production fill when the configuration has none of the main addresses.
        if (isInputEmpty()) {
            fastInputHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only five of the thirteen keys and returns true only when all five are empty; for
     * example, a filled PUSH_IP with those five empty still counts as empty input.
     */
    private boolean isInputEmpty() {
        return TextUtils.isEmpty(getItemValue("ESAPP_GARMETRO_COM"))
                && TextUtils.isEmpty(getItemValue("HTTPS_ESAPP_GARMETRO_COM"))
                && TextUtils.isEmpty(getItemValue("COMMON_ES_GARMETRO_COM"))
                && TextUtils.isEmpty(getItemValue("ES_GARMETRO_COM"))
                && TextUtils.isEmpty(getItemValue("BASE_H5_PREFIX"));
    }

    /**
     * Rebinds every row with its own key as the hint and "" as the value, then shows "false" in
     * the checked status field.
     */
    private void clearConfigFields() {
        Iterator<Map.Entry<String, DebugConfigItemView>> iterator = configItemViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DebugConfigItemView> next = iterator.next();
            next.getValue().bindData(next.getKey(), "");
            next = null;
        }
        iterator = null;
        checkedStatusText.setText("false");
    }

    /**
     * Launches this screen for a result with the caller's request code and applies a fade
     * transition, with the fade-in animation taken from another module's resources.
     */
    public static void start(Activity activity, int requestCode) {
        LogUtils.d("debugconfig startme...........");
        Intent intent = new Intent(activity, DebugConfigSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
        // Must follow startActivityForResult to override the transition of that launch.
        activity.overridePendingTransition(com.sdk.address.R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * An open right drawer is closed first, so a back press leaves the screen only when the drawer
     * is closed; the title bar's back icon goes through here too.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("unchecked")
    private void initViews() {

        drawerLayout = (DDDrawerLayout) findViewById(R.id.drawLayout);

        rightDrawer = findViewById(R.id.drawer_right);
        drawerLayout.setDrawerLayoutListener(new DDDrawerLayout.DrawerOpenCloseListener() {
            @Override
            public void onOpened(View drawer) {

            }

            @Override
            public void onClosed(View drawer) {

            }
        });

        // The details layout has to be found before addConfigItems, which appends rows to it.
        configDetailsLayout = (LinearLayout) findViewByIdSafe(R.id.llConfigDetails);

        addConfigItems();
        // The confirm layout is appended after the thirteen rows, so it stays below the fields.
        configDetailsLayout.addView(getLayoutInflater().inflate(R.layout.debug_item_confirm_layout, configDetailsLayout, false));
        currentConfigTitle = (TextView) findViewById(R.id.tvCurrentConfigTitle);

        submitButton = (Button) findViewById(R.id.btn_submit);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        // Both buttons share one listener, which checks the view id to tell submit from cancel.
        submitButton.setOnClickListener(submitListener);
        cancelButton.setOnClickListener(submitListener);
        checkedStatusText = (TextView) findViewById(R.id.tvIsChecked);

        fastInputHint = (TextView) findViewById(R.id.tvFastInputDefaultValue);
        // Tapping the hint fills the production values and hides the hint until the next load
        // shows it again.
        fastInputHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fillOnlineValues();
                fastInputHint.setVisibility(View.INVISIBLE);
            }
        });
        titleBar = (TitleBar) findViewById(R.id.debugConfSettingTitleBar);
        titleBar.setTitle("AppDebug模式-环境配置");
        // The right title text opens the create-configuration dialog.
        titleBar.setRightText("新建配置", addConfigListener);
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        configsListLayout = (LinearLayout) findViewById(R.id.configsList);
        configListView = (ListView) findViewById(R.id.lvConfigs);
        // The fragment is looked up in the layout by the drawer's id, and its listener is set once
        // so drawer picks call fragmentCallback.
        if (settingFragment == null) {
            settingFragment = (DebugSettingFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_right);
            settingFragment.setListener(fragmentCallback);
        }
    }


    /**
     * Builds a new adapter from the stored configurations in the map's iteration order and
     * attaches it to the list view.
     */
    public void refreshConfigList() {
        List<DebugConfig> dataSource = new ArrayList<DebugConfig>();
        Map<String, DebugConfig> configs = DebugConfigManager.getConfigs();
        configAdapter = new ConfigListAdapter();
        // A null map attaches an adapter with an empty list, so getCount returns 0 instead of
        // reading a null list.
        if (configs == null) {
            configAdapter.setItems(dataSource);
            configListView.setAdapter(configAdapter);
            return;
        }

        for (Map.Entry<String, DebugConfig> config : configs.entrySet()) {
            dataSource.add(config.getValue());
        }
        LogUtils.d("debugtest dataSource=" + dataSource.size());

        // When the map exists but is empty, the new adapter is stored in configAdapter without
        // being attached, so the list view keeps its previous adapter.
        if (dataSource.size() > 0) {

            configAdapter.setItems(dataSource);
            configListView.setAdapter(configAdapter);
        }
    }

    /**
     * Asks before deleting; on confirm the configuration is removed, selection returns to the
     * applied configuration, the rest is persisted and the fields are reloaded.
     */
    private void confirmDelete(final String configName) {

        DialogHelper2.showConfirm(CommonDialog.IconType.INFO, "你确定要删除该配置吗？", getString(com.sdk.address.R.string.confirm), getString(com.sdk.address.R.string.cancel), true, new CommonDialog.CommonDialogListener() {
            @Override
            public void onPositiveClick() {
                // The selection is reset after removal, so the fields never keep showing the
                // deleted configuration.
                DebugConfigManager.removeConfig(configName);
                selectedConfigName = DebugConfigManager.getCurrentConfigName();
                DebugConfigHelper.saveConfigs(DebugConfigManager.getConfigs());
                refreshConfigList();
                // The callback runs after the list refresh; an empty applied name makes it return
                // without reloading.
                fragmentCallback.onConfigSelected(selectedConfigName);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }
        });
    }

    /**
     * Default configurations are refused with a toast before any dialog; for others, confirming
     * switches the applied configuration to the one named "默认".
     */
    private void confirmDisable(final String configName) {
        if (DebugConfigManager.isDefaultConfig(configName)) {
            Toast.makeText(getApplicationContext(), "该默认环境停不了!", Toast.LENGTH_LONG).show();
            return;
        }
        DialogHelper2.showConfirm(CommonDialog.IconType.INFO, "你确定要停用该配置吗？", getString(com.sdk.address.R.string.confirm), getString(com.sdk.address.R.string.cancel), true, new CommonDialog.CommonDialogListener() {
            @Override
            public void onPositiveClick() {
                // The literal name "默认" must match a stored configuration for the
                // current-configuration lookup below to return it.
                DebugConfigManager.setCurrentConfig("默认");
                selectedConfigName = DebugConfigManager.getCurrentConfigName();
                Map<String, DebugConfig> configs = DebugConfigManager.getConfigs();

                DebugConfigHelper.saveConfigs(DebugConfigManager.getConfigs());
                // The same map, looked up by the new current name, supplies the configuration
                // written as current.
                DebugConfigHelper.saveCurrentConfig(configs.get(DebugConfigManager.getCurrentConfigName()));
                // Selecting the new applied configuration reloads the fields, and the list is then
                // rebuilt once more so its row states match the switch.
                fragmentCallback.onConfigSelected(selectedConfigName);
                refreshConfigList();
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }
        });
    }

    /**
     * Enabling needs a stored configuration with at least five value entries; otherwise a toast
     * asks for configuration input first.
     */
    private void confirmEnable(final String configName) {
        Map<String, DebugConfig> configs = DebugConfigManager.getConfigs();
        if (configs == null || configs.isEmpty() || !configs.containsKey(configName)) {
            Toast.makeText(this, "不能启用该配置，请先输入配置信息...", Toast.LENGTH_LONG).show();
            return;
        }
        DebugConfig config = configs.get(configName);

        // For example, a map holding only the name and checked entries has 2 entries and is
        // refused, while one saved through submit has 15.
        if (config == null || config.getValues() == null || config.getValues().size() < 5) {
            Toast.makeText(this, "不能启用该配置，请先输入配置信息...", Toast.LENGTH_LONG).show();
            return;
        }

        DialogHelper2.showConfirm(CommonDialog.IconType.INFO, "你确定要启用该配置吗？", getString(com.sdk.address.R.string.confirm), getString(com.sdk.address.R.string.cancel), true, new CommonDialog.CommonDialogListener() {
            @Override
            public void onPositiveClick() {
                // Applies the configuration, persists all configurations, records it as current,
                // and refreshes the list; the field values on screen are not reloaded.
                DebugConfigManager.setCurrentConfig(configName);
                Map<String, DebugConfig> currentConfigs = DebugConfigManager.getConfigs();

                DebugConfigHelper.saveConfigs(DebugConfigManager.getConfigs());
                DebugConfigHelper.saveCurrentConfig(currentConfigs.get(DebugConfigManager.getCurrentConfigName()));
                refreshConfigList();
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }
        });

    }

    /**
     * Selecting a row name marks it checked in the list, syncs the drawer fragment and loads its
     * values; an empty name or the name already selected is ignored.
     */
    private void selectConfig(String configLabel) {

        if (TextUtils.isEmpty(configLabel)) {
            return;
        }
        if (configLabel.equals(selectedConfigName)) {
            return;
        }

        selectedConfigName = configLabel;
        // Redrawing makes getView recompute which radio button is checked and which actions each
        // row shows.
        configAdapter.notifyDataSetChanged();
        if (settingFragment != null) {
            settingFragment.selectConfig(configLabel);
        }

        configDetailsLayout.setVisibility(View.VISIBLE);
        // This call loads the fields through the shared callback, so picks made in the list and
        // picks made in the drawer behave the same.
        fragmentCallback.onConfigSelected(selectedConfigName);
    }

    /**
     * Thin wrappers over ViewUtils.hide and ViewUtils.show for a single view.
     */
    private void hideView(View view) {
        ViewUtils.hide(view);
    }

    private void showView(View view) {
        ViewUtils.show(view);
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row is not searched again with
     * findViewById.
     */
    class ViewHolder {
        public RadioButton radioButton;
        public TextView deleteButton;
        public TextView applyButton;
        public TextView applyStatusText;
        public TextView cancelApplyButton;
    }

    /**
     * Draws one row per configuration and also acts as the click listener for every button in
     * every row, telling them apart by view id.
     */
    public class ConfigListAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Set by refreshConfigList before the adapter is attached; getCount reads it without a
         * null check.
         */
        private List<DebugConfig> items = null;

        public void setItems(List<DebugConfig> items) {
            this.items = items;

        }

        /**
         * Returns the number of configurations passed to setItems.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns null for every position; rows are built from items directly in getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shows actions by state: the selected row that is applied shows the applied status and
         * disable; a selected row that is not applied shows delete and enable; any other row shows
         * only the applied status and disable if it is the applied one. Default configurations
         * never show disable or delete.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null list or a null entry returns the recycled view unchanged, which may be null.
            if (items == null) {
                return convertView;
            }
            DebugConfig si = items.get(position);
            if (si == null) {
                return convertView;
            }

            ViewHolder viewHolder;
            // New rows are inflated and their children cached in the tag; recycled rows reuse the
            // cached holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflateItemView();
                viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.btnConfigItem);
                viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.tvDeleConfi);
                viewHolder.applyButton = (TextView) convertView.findViewById(R.id.tvApplyConfi);
                viewHolder.applyStatusText = (TextView) convertView.findViewById(R.id.tvApplyStatus);
                viewHolder.cancelApplyButton = (TextView) convertView.findViewById(R.id.tvCancelApply);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The radio button is checked only for the row whose name equals selectedConfigName,
            // and its label is what onClick reads back as the configuration name.
            viewHolder.radioButton.setText(si.getName());
            viewHolder.radioButton.setChecked(si.getName().equals(selectedConfigName));

            // Listeners and tags are reset on every bind because recycled rows can move to another
            // configuration.
            viewHolder.radioButton.setOnClickListener(this);

            viewHolder.deleteButton.setOnClickListener(this);
            viewHolder.applyButton.setOnClickListener(this);
            viewHolder.cancelApplyButton.setOnClickListener(this);
            // The action buttons carry the configuration name in their tags, and onClick reads it
            // back from there.
            viewHolder.applyButton.setTag(si.getName());
            viewHolder.deleteButton.setTag(si.getName());
            viewHolder.cancelApplyButton.setTag(si.getName());
            // Drawing a checked row records its name as selectedVersion, which canSubmitSelection
            // reads.
            if (viewHolder.radioButton.isChecked()) {
                // 表示已选中的item
                selectedVersion = viewHolder.radioButton.getText().toString();
                // 判断是否是当前正在应用的
                if (si.getName().equals(DebugConfigManager.getCurrentConfigName())) {
                    ViewUtils.show(viewHolder.applyStatusText);
                    ViewUtils.show(viewHolder.cancelApplyButton);
                    ViewUtils.hide(viewHolder.applyButton);
                    ViewUtils.hide(viewHolder.deleteButton);
                } else {

                    ViewUtils.show(viewHolder.deleteButton);
                    ViewUtils.show(viewHolder.applyButton);
                    ViewUtils.hide(viewHolder.cancelApplyButton);
                    ViewUtils.hide(viewHolder.applyStatusText);
                }
            } else {
                // Every action is hidden first, then the applied status and disable button are
                // shown again only for the applied configuration.
                ViewUtils.hide(viewHolder.cancelApplyButton);
                ViewUtils.hide(viewHolder.applyStatusText);
                ViewUtils.hide(viewHolder.applyButton);
                ViewUtils.hide(viewHolder.deleteButton);
                // 判断是否是当前正在应用的
                if (si.getName().equals(DebugConfigManager.getCurrentConfigName())) {
                    ViewUtils.show(viewHolder.applyStatusText);
                    ViewUtils.show(viewHolder.cancelApplyButton);
                }
            }
            // Applied last, so it overrides the state chosen above for default configurations;
            // their enable button may still show.
            if (DebugConfigManager.isDefaultConfig(viewHolder.radioButton.getText().toString())) {
                ViewUtils.hide(viewHolder.cancelApplyButton);
                ViewUtils.hide(viewHolder.deleteButton);
            }
            return convertView;
        }

        /**
         * Routes row clicks by view id: the radio button selects, and the delete, enable and
         * disable buttons ask for confirmation with the name from their tag.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnConfigItem) {
                String configLabel = ((RadioButton) view).getText().toString();
                selectConfig(configLabel);
            } else if (view.getId() == R.id.tvDeleConfi) {
                String configName = ((TextView) view).getTag().toString();
                confirmDelete(configName);
            } else if (view.getId() == R.id.tvApplyConfi) {
                String configName = ((TextView) view).getTag().toString();
                confirmEnable(configName);
            } else if (view.getId() == R.id.tvCancelApply) {
                String configName = ((TextView) view).getTag().toString();
                confirmDisable(configName);
            }

        }

        /**
         * Inflates a list row with the application context and no parent view.
         */
        private View inflateItemView() {
            Context context = EsApplicationDelegate.getAppContext();
            return LayoutInflater.from(context).inflate(R.layout.debug_config_list_item, null);
        }
    }
}
