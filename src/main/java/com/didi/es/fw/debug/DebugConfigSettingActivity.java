/*
 * A debug screen for viewing, creating, editing, enabling and disabling named endpoint
 * configurations held by DebugEnvConfig and saved through DebugEnvManager. initViews builds one
 * keyed input row per endpoint in itemViews, and every later read or write of the form goes
 * through those rows by key. Selection flows one way: the list adapter, the drawer fragment,
 * create, delete and disable all end in settingFragmentListener, which sets selectedConfigName and
 * calls refreshConfig to reload the rows. The submit button reads the rows back into a new
 * DebugConfig, saves every config, and applies it when it is the current environment. initViews
 * must run before any refresh, because refreshConfig writes into views that initViews looks up.
 */
package com.didi.es.fw.debug;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.didi.es.framework.R;
import com.didi.es.fw.EndpointConfig;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.sider.DDDrawerLayout;
import com.didi.es.fw.ui.titlebar.EsTitleBar;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ThreadUtil2;
import com.didi.skin.manager.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the shared state in DebugEnvConfig directly. Every change that should outlive
 * the screen is followed by DebugEnvManager.saveApiConfigs on the whole map.
 */
public class DebugConfigSettingActivity extends BaseFragmentActivity {

    public DDDrawerLayout drawerLayout;
    private EsTitleBar titleBar;
    private LinearLayout configsListLayout;
    private ListView configListView;
    /**
     * Replaced with a new instance on every refreshConfigList call. selectConfig redraws through
     * this field.
     */
    ConfigListAdapter configAdapter;

    /**
     * Maps an endpoint key such as "PUSH_IP" to its input row. Only addItem inserts entries, so
     * every key has at most one row.
     */
    private final HashMap<String, DebugConfigItemView> itemViews = new HashMap<>();
    private LinearLayout configDetailsLayout;
    private DebugConfigItemView esAppItem;
    private Button submitButton;
    private Button cancelButton;

    private TextView currentConfigTitle;
    private TextView checkedStatusView;
    private TextView fastInputView;
    private View rightDrawer;
    private DebugSettingFragment settingFragment;
    private DebugConfigItemView commonItem;
    private DebugConfigItemView apiMapItem;
    private DebugConfigItemView metisItem;
    private DebugConfigItemView pushItem;

    //当前配置项名称。
    private String selectedConfigName = "";

    /**
     * Written by ConfigListAdapter.getView with the name of the checked row it binds. The submit
     * path checks only this value, through isSelectedVersionValid.
     */
    public String selectedVersion = "";

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.fw_debug_config_setting_activity);
        initViews();

        // Runs the first load 300 ms after the views exist rather than inline. By then
        // selectedConfigName holds the current environment name, and refreshConfig(true) can seed
        // the default configs.
        ThreadUtil2.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedConfigName = DebugEnvConfig.getCurrentEnv();
                refreshConfig(true);
            }
        }, 300);
    }

    /**
     * Creates the form rows, each prefilled from EndpointConfig. Together with addItem, this
     * decides which keys the screen can show and save. A key that is not added here, such as
     * "ESAPP_PERCEIVE_COM" or "ES_HOTEL_IP", has no row.
     */
    private void fillDefaultUrls() {
        addItem("ESAPP_GARMETRO_COM", "如:http://或https:// + app.service.example", EndpointConfig.appRootUrl.toString());
        addItem("HTTPS_ESAPP_GARMETRO_COM", "如:https://app.service.example", EndpointConfig.appBaseUrl.toString());
        addItem("COMMON_DIDITAXI_COM_CN", "如:https://base.ride.example", EndpointConfig.commonBaseUrl.toString());
        addItem("COMMON_ES_GARMETRO_COM", "如:https://base.service.example", EndpointConfig.commonEsBaseUrl.toString());
        addItem("API_MAP_DIDITAXI_COM_CN", "如:http://map.ride.example", EndpointConfig.mapBaseUrl.toString());
        addItem("METIS_ES_GARMETRO_COM", "如:http://stats.service.example", EndpointConfig.metisBaseUrl.toString());
        addItem("ES_GARMETRO_COM", "如:https://www.service.example", EndpointConfig.esBaseUrl.toString());
        addItem("BASE_H5_PREFIX", "如:https://static.service.example/static/web/app_v2/h5_blue", EndpointConfig.h5BaseUrl.toString());
        addItem("ESHARE_ES_GARMETRO_COM", "如:https://share.service.example", EndpointConfig.shareBaseUrl.toString());
        addItem("ES__STATIC_GARMETRO_COM", "如:https://static.service.example", EndpointConfig.staticBaseUrl.toString());
        addItem("EOS_MARKETING_ES_GARMETRO_COM", "如:https://promo.service.example", EndpointConfig.marketingBaseUrl.toString());
        addItem("PUSH_IP", "PUSH IP,如:push.ride.example", "push.ride.example");
        addItem("PUSH_PORT", "PUSH PORT,如:25273", EndpointConfig.appId.toString());
    }

    /**
     * A repeated title is ignored, so calling fillDefaultUrls twice does not duplicate rows. Rows
     * appear in the layout in call order.
     */
    private void addItem(String title, String tips, String value) {
        if (itemViews.containsKey(title)) {
            return;
        }
        DebugConfigItemView itemView = new DebugConfigItemView(this);
        itemViews.put(title, itemView);
        configDetailsLayout.addView(itemView);
        itemView.setConfig(tips, value);
    }

    /**
     * Does nothing when no row exists for the title. Updates for keys without a row, like
     * "ESAPP_PERCEIVE_COM", are dropped silently.
     */
    private void updateItem(String title, String placeHolder, String value) {
        DebugConfigItemView itemView = itemViews.get(title);
        if (itemView != null) {
            itemView.setConfig(placeHolder, value);
        }
    }

    /**
     * Returns "" both for an empty field and for a key with no row, so callers cannot tell the two
     * apart.
     */
    public String getItemValue(String title) {
        DebugConfigItemView itemView = itemViews.get(title);
        if (itemView != null) {
            return itemView.getTxtValue();
        }
        return "";
    }

    /**
     * Compares the name against every key in DebugEnvConfig's map, case-sensitively. A null map
     * counts as "no such config".
     */
    public boolean hasConfig(String configName) {
        Map<String, DebugConfig> allConfigs = DebugEnvConfig.getApiConfigs();
        if (allConfigs == null) {
            return false;
        }
        for (Map.Entry<String, DebugConfig> entry : allConfigs.entrySet()) {
            if (entry.getKey().equals(configName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an empty name or for a name that DebugEnvConfig.isKnownEnv accepts, so
     * built-in environments cannot be saved over from the form.
     */
    private boolean isSelectedVersionValid() {
        // Because selectedVersion is set from the checked list row, a built-in environment that is
        // checked blocks saving even when the form was edited.
        if (TextUtils.isEmpty(selectedVersion)) {
            return false;
        }
        if (DebugEnvConfig.isKnownEnv(selectedVersion)) {
            return false;
        }
        return true;
    }

    /**
     * Shows a one-button alert with the given string resource. Both button callbacks only run the
     * default behaviour.
     */
    private void showErrorDialog(int msg) {
        DialogHelper.showAlert(msg, R.string.dialog_good_txt, true, new CommonDialog.ButtonClickListener() {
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
     * Copies the current row text for each listed key into the map. Keys without a row are stored
     * as "", so the saved config always holds all 15 keys.
     */
    private void fillConfigMap(Map<String, String> values) {
        putItemValue("ESAPP_GARMETRO_COM", values);
        putItemValue("ESAPP_PERCEIVE_COM", values);
        putItemValue("HTTPS_ESAPP_GARMETRO_COM", values);
        putItemValue("COMMON_ES_GARMETRO_COM", values);
        putItemValue("COMMON_DIDITAXI_COM_CN", values);
        putItemValue("ES_GARMETRO_COM", values);
        putItemValue("API_MAP_DIDITAXI_COM_CN", values);
        putItemValue("METIS_ES_GARMETRO_COM", values);
        putItemValue("BASE_H5_PREFIX", values);
        putItemValue("ESHARE_ES_GARMETRO_COM", values);
        putItemValue("ES__STATIC_GARMETRO_COM", values);
        putItemValue("EOS_MARKETING_ES_GARMETRO_COM", values);
        putItemValue("PUSH_IP", values);
        putItemValue("PUSH_PORT", values);
        putItemValue("ES_HOTEL_IP", values);
    }

    private void putItemValue(String name, Map<String, String> values) {
        values.put(name, getItemValue(name));
    }


    /**
     * Fills the rows with sample values when the user taps the fast-input hint. It changes only
     * the form: nothing is saved until submit.
     */
    private void fillDefaultValues() {
        updateItem("ESAPP_GARMETRO_COM", "线上如:http://或https:// + app.service.example", "https://app.service.example");

        updateItem("ESAPP_PERCEIVE_COM", "线上如:http://或https:// + app.service.example", "https://sense.service.example");

        updateItem("HTTPS_ESAPP_GARMETRO_COM", "线上如:https://app.service.example", "https://app.service.example");
        updateItem("COMMON_DIDITAXI_COM_CN", "线上如:https://base.ride.example", "https://base.ride.example");
        updateItem("COMMON_ES_GARMETRO_COM", "线上如:https://base.service.example", "https://base.service.example");
        updateItem("API_MAP_DIDITAXI_COM_CN", "线上如:http://map.ride.example", "https://map.ride.example");
        updateItem("METIS_ES_GARMETRO_COM", "线上如:http://stats.service.example", "https://stats.service.example");
        updateItem("ES_GARMETRO_COM", "线上如:https://www.service.example", "https://www.service.example");
        updateItem("BASE_H5_PREFIX", "线上如:https://static.service.example/static/web/app_v2/h5_blue", "https://static.service.example/static/web/app_v2/h5_blue");
        updateItem("ESHARE_ES_GARMETRO_COM", "如:https://share.service.example", "https://share.service.example");
        updateItem("ES__STATIC_GARMETRO_COM", "如:https://static.service.example", "https://static.service.example");
        // Unlike the other rows, the marketing value comes from EndpointConfig rather than from a
        // fixed string.
        updateItem("EOS_MARKETING_ES_GARMETRO_COM", "如:https://promo.service.example", EndpointConfig.marketingBaseUrl.toString());
        updateItem("PUSH_IP", "PUSH IP,线上如:push.ride.example", "push.ride.example");
        updateItem("PUSH_PORT", "PUSH PORT,线上如:25273", "25273");
    }

    /**
     * 刷新配置信息。
     * 1、更新配置列表。
     * 2、更新选中数据。
     */
    public void refreshConfig(boolean initCfg) {

        // Seeds the built-in configs only on the first load and only when the store is null or
        // empty. Refreshes after selection, create or delete never reseed.
        if (initCfg && (DebugEnvConfig.getApiConfigs() == null || DebugEnvConfig.getApiConfigs().isEmpty())) {
            DebugEnvConfig.initDefaultConfigs();
        }

        // Falls back to the environment currently in use, so the list always has a checked row to
        // highlight when that name exists.
        if (TextUtils.isEmpty(selectedConfigName)) {
            selectedConfigName = DebugEnvConfig.getCurrentEnv();
        }

        //更新配置列表。
        refreshConfigList();

        // A missing config keeps the URLs prefilled by fillDefaultUrls on the first load. On later
        // refreshes it blanks every row instead.
        DebugConfig cfg = DebugEnvConfig.getApiConfig(selectedConfigName);
        if (cfg == null) {
            if (initCfg) {
                return;
            }
            clearItems();
            return;
        }

        //更新选中数据。
        fastInputView.setVisibility(View.INVISIBLE);

        // Passing a null placeholder sends null to DebugConfigItemView.setConfig in place of the
        // row's tip text. A key missing from the map likewise passes a null value.
        Map<String, String> values = cfg.getValues();
        updateItem("ESAPP_GARMETRO_COM", null, values.get("ESAPP_GARMETRO_COM"));
        updateItem("ESAPP_PERCEIVE_COM", null, values.get("ESAPP_PERCEIVE_COM"));
        updateItem("HTTPS_ESAPP_GARMETRO_COM", null, values.get("HTTPS_ESAPP_GARMETRO_COM"));
        updateItem("COMMON_ES_GARMETRO_COM", null, values.get("COMMON_ES_GARMETRO_COM"));
        updateItem("COMMON_DIDITAXI_COM_CN", null, values.get("COMMON_DIDITAXI_COM_CN"));
        updateItem("ES_GARMETRO_COM", null, values.get("ES_GARMETRO_COM"));
        updateItem("API_MAP_DIDITAXI_COM_CN", null, values.get("API_MAP_DIDITAXI_COM_CN"));
        updateItem("METIS_ES_GARMETRO_COM", null, values.get("METIS_ES_GARMETRO_COM"));
        updateItem("BASE_H5_PREFIX", null, values.get("BASE_H5_PREFIX"));
        updateItem("ESHARE_ES_GARMETRO_COM", null, values.get("ESHARE_ES_GARMETRO_COM"));
        updateItem("ES__STATIC_GARMETRO_COM", null, values.get("ES__STATIC_GARMETRO_COM"));
        updateItem("EOS_MARKETING_ES_GARMETRO_COM", null, values.get("EOS_MARKETING_ES_GARMETRO_COM"));
        updateItem("PUSH_IP", null, values.get("PUSH_IP"));
        updateItem("PUSH_PORT", null, values.get("PUSH_PORT"));
        // Shows the enabled flag as the text "true" or "false".
        checkedStatusView.setText(cfg.isEnabled() + "");
        // The fast-input hint is hidden first and shown again only when the loaded config leaves
        // the key fields empty.
        if (hasEmptyRequiredItems()) {
            fastInputView.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasEmptyRequiredItems() {
        // Returns true only when all five fields are empty. For example, if only "BASE_H5_PREFIX"
        // has text, the chain stops there and the method returns false, so submit proceeds.
        if (TextUtils.isEmpty(getItemValue("ESAPP_GARMETRO_COM"))
                && TextUtils.isEmpty(getItemValue("HTTPS_ESAPP_GARMETRO_COM"))
                && TextUtils.isEmpty(getItemValue("COMMON_ES_GARMETRO_COM"))
                && TextUtils.isEmpty(getItemValue("ES_GARMETRO_COM"))
                && TextUtils.isEmpty(getItemValue("BASE_H5_PREFIX"))
        ) {
            return true;
        }
        return false;
    }

    /**
     * Blanks every row and puts its key name in the placeholder slot. The status text is set to
     * "false" to match an absent config.
     */
    private void clearItems() {
        Iterator<HashMap.Entry<String, DebugConfigItemView>> itemsIt = itemViews.entrySet().iterator();
        while (itemsIt.hasNext()) {
            HashMap.Entry<String, DebugConfigItemView> item = itemsIt.next();
            item.getValue().setConfig(item.getKey(), "");
        }
        checkedStatusView.setText("false");
    }

    /**
     * Opens the "new config" dialog from the title bar. The new config starts as a copy of a
     * template chosen from every existing config name, with an optional host substitution.
     */
    private final View.OnClickListener newConfigClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View view = getLayoutInflater().inflate(R.layout.debug_config_setting_add, null);
            final EditText editText = view.findViewById(R.id.editCreateConfig);
            AlertDialog.Builder builder = new AlertDialog.Builder(DebugConfigSettingActivity.this);
            final EditText editNewIp = view.findViewById(R.id.editNewIp);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // The spinner positions index straight into this list, which is why the create handler
            // can call names.get(position).
            final List<String> names = DebugEnvConfig.getApiConfigNames();
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(DebugConfigSettingActivity.this, android.R.layout.simple_spinner_dropdown_item, names);
            final Spinner templateSpinner = view.findViewById(R.id.templateSpinner);
            templateSpinner.setAdapter(arrayAdapter);
            templateSpinner.setSelection(0);

            view.findViewById(R.id.btnCreateConfig).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The name is trimmed before both checks and before use, so "  dev " and "dev"
                    // count as the same config.
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), "配置名称不能为空!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (hasConfig(editText.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), "配置已经存在!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String selectName = names.get(templateSpinner.getSelectedItemPosition());
                    DebugConfig selectConfig = DebugEnvConfig.getApiConfig(selectName);
                    DebugConfig newConfig = new DebugConfig();
                    newConfig.setCurrentName(editText.getText().toString().trim());
                    // A new config always starts disabled. It becomes active only through
                    // confirmEnable.
                    newConfig.setEnabled(false);
                    newConfig.setValues(selectConfig.getValues());
                    // The config is registered before the host rewrite below, so the rewrite acts
                    // on the values map that newConfig now holds.
                    DebugEnvConfig.addApiConfig(newConfig);
                    String ip = editNewIp.getText().toString().trim();
                    if (!TextUtils.isEmpty(ip)) {
                        Map<String, String> values = newConfig.getValues();
                        String oldIp = Uri.parse(values.get("ESAPP_GARMETRO_COM")).getHost();
                        // When that URL has no parseable host, the typed IP is ignored and the
                        // template values are kept unchanged.
                        if (!TextUtils.isEmpty(oldIp)) {
                            Iterator<Map.Entry<String, String>> it = values.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, String> item = it.next();
                                String valueStr = item.getValue();
                                valueStr = valueStr.replace(oldIp, ip);
                                item.setValue(valueStr);
                            }
                        }
                    }

                    // Saves before selecting, so the refresh triggered by onConfigSelected reads a
                    // store that already holds the new entry.
                    DebugEnvManager.saveApiConfigs(DebugEnvConfig.getApiConfigs());
                    Toast.makeText(getApplicationContext(), "创建成功!", Toast.LENGTH_LONG).show();
                    // Routes through the same listener as the drawer, which sets
                    // selectedConfigName and reloads the rows with refreshConfig(false).
                    settingFragmentListener.onConfigSelected(editText.getText().toString().trim());
                    editText.setText("");
                    dialog.dismiss();
                }
            });

            view.findViewById(R.id.btnCreateCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    };

    /**
     * Both the submit and the cancel button use this listener. Only the submit id saves, and both
     * ids end by closing the screen.
     */
    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_submit) {

                AppLogger.d("debugconfig btn_submit...........");
                // Both checks show an alert and return before finish, so the screen stays open
                // with the user's edits intact.
                if (hasEmptyRequiredItems()) {
                    showErrorDialog(R.string.edit_alert_err_message);
                    return;
                }

                AppLogger.d("debugconfig btn_submit.....selectedVersoin=" + selectedVersion);
                if (!isSelectedVersionValid()) {
                    showErrorDialog(R.string.edit_alert_message);
                    return;
                }
                // Saves under selectedConfigName, the config whose values fill the form. The
                // list's checked row was only used for the validity check above.
                String currentEnv = DebugEnvConfig.getCurrentEnv();
                String selectConfigName = selectedConfigName;
                DebugConfig cfg = new DebugConfig();
                Map<String, String> values = new HashMap<>();
                cfg.setCurrentName(selectConfigName);
                // The saved copy is marked enabled only if it is the environment currently in use.
                // Only in that case is it applied immediately below.
                cfg.setEnabled(selectConfigName.equals(currentEnv));
                // Besides the endpoint rows, each saved config records its own name under
                // versionKey and "true" under offOnKey.
                values.put(DebugConfig.versionKey, selectConfigName);
                values.put(DebugConfig.offOnKey, String.valueOf(true));
                fillConfigMap(values);
                cfg.setValues(values);

                // addApiConfig is given the full replacement config built from the form rather
                // than an edit of the stored one.
                DebugEnvConfig.addApiConfig(cfg);
                DebugEnvManager.saveApiConfigs(DebugEnvConfig.getApiConfigs());

                if (cfg.isEnabled()) {
                    DebugEnvManager.applyConfig(cfg);
                }

                Toast.makeText(DebugConfigSettingActivity.this, "保存成功...", Toast.LENGTH_LONG).show();
            }

            finish();
        }
    };


    /**
     * Launches the screen for a result with a fade transition. The request code is passed through
     * unchanged.
     */
    public static void start(Activity activity, int requestCode) {
        AppLogger.d("debugconfig startme...........");
        Intent intent = new Intent(activity, DebugConfigSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {

        // Back first closes the right-hand drawer if it is open, and leaves the screen only on the
        // next press.
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
            return;
        }
        super.onBackPressed();
    }


    private void initViews() {
        drawerLayout = findViewById(R.id.drawLayout);
        rightDrawer = findViewById(R.id.drawer_right);

        // Both drawer callbacks are empty. Drawer state is checked directly in onBackPressed.
        drawerLayout.setDrawerLayoutListener(new DDDrawerLayout.DrawerStateListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        // Must be looked up before fillDefaultUrls, because addItem appends each row to this
        // layout.
        configDetailsLayout = findViewById(R.id.llConfigDetails);

        fillDefaultUrls();

        // Added after the URL rows so the confirm controls sit below all of them.
        final View confirmItemView = getLayoutInflater().inflate(R.layout.debug_item_confirm_layout, configDetailsLayout, false);
        configDetailsLayout.addView(confirmItemView);

        currentConfigTitle = findViewById(R.id.tvCurrentConfigTitle);
        submitButton = findViewById(R.id.btn_submit);
        cancelButton = findViewById(R.id.btn_cancle);
        submitButton.setOnClickListener(submitClickListener);
        // Cancel shares the submit listener, which closes the screen without saving when the
        // clicked id is not btn_submit.
        cancelButton.setOnClickListener(submitClickListener);
        checkedStatusView = findViewById(R.id.tvIsChecked);

        fastInputView = findViewById(R.id.tvFastInputDefaultValue);
        fastInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the sample values and hides the hint. refreshConfig shows it again later
                // if a loaded config has the key fields empty.
                fillDefaultValues();
                fastInputView.setVisibility(View.INVISIBLE);
            }
        });

        titleBar = (EsTitleBar) findViewById(R.id.debugConfSettingTitleBar);
        titleBar.setTitle("AppDebug模式-环境配置");
        titleBar.setRightText("新建配置", newConfigClickListener);
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        configsListLayout = findViewById(R.id.configsList);

        configListView = findViewById(R.id.lvConfigs);

        // The drawer holds a DebugSettingFragment declared in the layout. Registering the shared
        // listener lets its selections reload this form.
        if (null == settingFragment) {
            settingFragment = (DebugSettingFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_right);
            settingFragment.setConfigSelectListener(settingFragmentListener);
        }

    }

    /**
     * The single entry point for changing which config the form shows. Empty names are ignored,
     * and a name with no stored config blanks the form through refreshConfig(false).
     */
    private final DebugSettingFragment.ConfigSelectListener settingFragmentListener = new DebugSettingFragment.ConfigSelectListener() {
        @Override
        public void onConfigSelected(String configName) {
            if (TextUtils.isEmpty(configName)) {
                return;
            }
            selectedConfigName = configName;
            refreshConfig(false);
        }
    };

    /**
     * Shows one row per config with a radio button and delete, apply, status and cancel actions.
     * Visibility depends on whether the row is the selected config and whether it is the current
     * environment.
     */
    public class ConfigListAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Stays null until setItems is called. refreshConfigList always sets a list before
         * attaching the adapter.
         */
        private List<DebugConfig> items = null;

        class ViewHolder {
            public RadioButton radioButton;
            public TextView deleteText;
            public TextView applyText;
            public TextView statusText;
            public TextView cancelText;
        }

        public void setItems(List<DebugConfig> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View retView = convertView;
            // A null list or a null entry returns the recycled view unchanged, which may be null.
            if (null == this.items) {
                return retView;
            }

            DebugConfig item = this.items.get(position);
            if (null == item) {
                return retView;
            }

            ViewHolder viewHolder = null;
            // Reuses the holder stored in the view's tag, so findViewById runs only when a row
            // view is first created.
            if (retView == null) {
                viewHolder = new ViewHolder();

                retView = inflateItemView();

                viewHolder.radioButton = retView.findViewById(R.id.btnConfigItem);

                viewHolder.deleteText = retView.findViewById(R.id.tvDeleConfi);
                viewHolder.applyText = retView.findViewById(R.id.tvApplyConfi);
                viewHolder.statusText = retView.findViewById(R.id.tvApplyStatus);
                viewHolder.cancelText = retView.findViewById(R.id.tvCancelApply);

                retView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) retView.getTag();
            }

            viewHolder.radioButton.setText(item.getCurrentName());
            // The check state is derived on every bind from selectedConfigName, not stored per
            // row. Changing the selection therefore needs only notifyDataSetChanged.
            viewHolder.radioButton.setChecked(item.getCurrentName().equals(selectedConfigName));
            viewHolder.radioButton.setOnClickListener(this);
            viewHolder.deleteText.setOnClickListener(this);
            viewHolder.applyText.setOnClickListener(this);
            viewHolder.cancelText.setOnClickListener(this);

            // The action views carry the config name in their tag. onClick reads it back to know
            // which config to act on.
            viewHolder.applyText.setTag(item.getCurrentName());
            viewHolder.deleteText.setTag(item.getCurrentName());
            viewHolder.cancelText.setTag(item.getCurrentName());

            // A checked row also becomes selectedVersion. The visible actions depend on the state:
            // checked and current shows status and cancel; checked but not current shows delete
            // and apply; unchecked shows status and cancel only when current.
            if (viewHolder.radioButton.isChecked()) {
                selectedVersion = viewHolder.radioButton.getText().toString();
                if (item.getCurrentName().equals(DebugEnvConfig.getCurrentEnv())) {
                    //已启用的项。
                    showView(viewHolder.statusText);
                    showView(viewHolder.cancelText);
                    hideView(viewHolder.applyText);
                    hideView(viewHolder.deleteText);
                } else {
                    //已选中，但尚未启用。
                    showView(viewHolder.deleteText);
                    showView(viewHolder.applyText);
                    hideView(viewHolder.cancelText);
                    hideView(viewHolder.statusText);
                }
            } else {
                hideView(viewHolder.cancelText);
                hideView(viewHolder.statusText);
                hideView(viewHolder.applyText);
                hideView(viewHolder.deleteText);
                if (item.getCurrentName().equals(DebugEnvConfig.getCurrentEnv())) {
                    //已启用的项。
                    showView(viewHolder.statusText);
                    showView(viewHolder.cancelText);
                }
            }

            //默认环境不可停用、删除。
            if (DebugEnvConfig.isKnownEnv(viewHolder.radioButton.getText().toString())) {
                hideView(viewHolder.cancelText);
                hideView(viewHolder.deleteText);
            }

            return retView;
        }

        @Override
        public void onClick(View v) {
            // Routes by view id. The radio button passes its visible text, and the action views
            // pass the name held in their tag.
            if (v.getId() == R.id.btnConfigItem) {

                RadioButton radioButton = (RadioButton) v;
                selectConfig(radioButton.getText().toString());

            } else if (v.getId() == R.id.tvDeleConfi) {

                confirmDelete(v.getTag().toString());

            } else if (v.getId() == R.id.tvApplyConfi) {

                confirmEnable(v.getTag().toString());

            } else if (v.getId() == R.id.tvCancelApply) {

                confirmDisable(v.getTag().toString());

            }
        }

        /**
         * Inflates with the application context taken from ActivityTracker and no parent view.
         */
        private View inflateItemView() {
            return LayoutInflater.from(ActivityTracker.getInstance().getApplication()).inflate(R.layout.debug_config_list_item, null);
        }
    }

    /**
     * Always builds a fresh adapter from the configs in map order. A null map attaches an empty
     * list; a non-empty map attaches its entries.
     */
    public void refreshConfigList() {
        List<DebugConfig> dataSource = new ArrayList<>();
        Map<String, DebugConfig> configs = DebugEnvConfig.getApiConfigs();

        configAdapter = new ConfigListAdapter();
        if (configs == null) {
            configAdapter.setItems(dataSource);
            configListView.setAdapter(configAdapter);
            return;
        }

        Iterator<Map.Entry<String, DebugConfig>> it = configs.entrySet().iterator();
        while (it.hasNext()) {
            dataSource.add(it.next().getValue());
        }

        AppLogger.d("debugtest dataSource=" + dataSource.size());

        // With an empty but non-null map, the new adapter is not attached, and the list view keeps
        // the adapter it already had.
        if (dataSource.size() > 0) {
            configAdapter.setItems(dataSource);
            configListView.setAdapter(configAdapter);
        }
    }

    /**
     * Asks for confirmation, then removes the named config and moves the selection to the current
     * environment. getView hides delete for the enabled entry and for built-in environments.
     */
    private void confirmDelete(final String name) {
        DialogHelper.showConfirm(CommonDialog.IconType.INFO, "你确定要删除该配置吗？", getString(R.string.confirm), getString(R.string.cancel), true, new CommonDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                DebugEnvConfig.removeApiConfig(name);
                selectedConfigName = DebugEnvConfig.getCurrentEnv();
                // Saves after removing, then rebuilds the list before reloading the form for the
                // new selection.
                DebugEnvManager.saveApiConfigs(DebugEnvConfig.getApiConfigs());
                refreshConfigList();
                settingFragmentListener.onConfigSelected(selectedConfigName);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }
        });
    }


    /**
     * Built-in environments are refused with a toast before any dialog appears.
     */
    private void confirmDisable(final String name) {
        if (DebugEnvConfig.isKnownEnv(name)) {
            Toast.makeText(getApplicationContext(), "该默认环境停不了!", Toast.LENGTH_LONG).show();
            return;
        }

        DialogHelper.showConfirm(CommonDialog.IconType.INFO, "你确定要停用该配置吗？", getString(R.string.confirm), getString(R.string.cancel), true, new CommonDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // Disabling switches the active environment to the one stored under the literal
                // name "默认". Its config from the map is applied after the store is saved.
                DebugEnvConfig.setCurrentEnv("默认");
                selectedConfigName = DebugEnvConfig.getCurrentEnv();
                Map<String, DebugConfig> configs = DebugEnvConfig.getApiConfigs();
                DebugEnvManager.saveApiConfigs(DebugEnvConfig.getApiConfigs());
                DebugEnvManager.applyConfig(configs.get(DebugEnvConfig.getCurrentEnv()));
                settingFragmentListener.onConfigSelected(selectedConfigName);
                refreshConfigList();
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }
        });
    }


    /**
     * Enabling requires the named config to exist with at least 5 values. For example, a config
     * holding only 4 keys is rejected with the same toast as a missing one.
     */
    private void confirmEnable(final String name) {

        Map<String, DebugConfig> configs = DebugEnvConfig.getApiConfigs();
        if (configs == null || configs.isEmpty() || !configs.containsKey(name)) {
            Toast.makeText(this, "不能启用该配置，请先输入配置信息...", Toast.LENGTH_LONG).show();
            return;
        }
        DebugConfig cfg = configs.get(name);
        if (null == cfg
                || null == cfg.getValues()
                || cfg.getValues().size() < 5) {
            Toast.makeText(this, "不能启用该配置，请先输入配置信息...", Toast.LENGTH_LONG).show();
            return;
        }

        DialogHelper.showConfirm(CommonDialog.IconType.INFO, "你确定要启用该配置吗？", getString(R.string.confirm), getString(R.string.cancel), true, new CommonDialog.ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                // Sets the current environment first, so the following lookup by getCurrentEnv
                // returns the config just confirmed. The list refresh then moves the status label
                // to it.
                DebugEnvConfig.setCurrentEnv(name);
                Map<String, DebugConfig> configs = DebugEnvConfig.getApiConfigs();
                DebugEnvManager.saveApiConfigs(DebugEnvConfig.getApiConfigs());
                DebugEnvManager.applyConfig(configs.get(DebugEnvConfig.getCurrentEnv()));
                refreshConfigList();
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }
        });
    }

    /**
     * Ignores empty names and re-clicks on the already selected row, so repeated taps do not
     * reload the form.
     */
    private void selectConfig(String configName) {
        if (TextUtils.isEmpty(configName)) {
            return;
        }

        if (configName.equals(selectedConfigName)) {
            return;
        }

        selectedConfigName = configName;

        configAdapter.notifyDataSetChanged();

        // Keeps the drawer's own selection in step with the list before reloading the details.
        if (settingFragment != null) {
            settingFragment.selectConfig(configName);
        }

        configDetailsLayout.setVisibility(View.VISIBLE);

        //更新详情内容。
        settingFragmentListener.onConfigSelected(configName);
    }

    /**
     * Both helpers delegate visibility changes to DimenUtil2.
     */
    private void showView(View view) {
        DimenUtil2.show(view);
    }

    private void hideView(View view) {
        DimenUtil2.hide(view);
    }
}
