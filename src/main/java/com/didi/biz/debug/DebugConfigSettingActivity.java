/*
 * Lets a user view, create, edit, enable, disable and delete named debug configurations, each
 * holding a map of endpoint keys to string values kept by DebugConfigManager and written out
 * through DebugConfigStore. onCreate builds the views, then after a delay loads the current name
 * and calls refreshConfigView, which rebuilds the list adapter and copies the chosen config's
 * values into the edit fields. The field currentConfigName is the shared state: list taps, the
 * drawer fragment's selection callback, creation and deletion all set it and then refresh. Saving
 * reads the fields back into a fresh map and persists the whole manager map, plus the single
 * config when it is the active one.
 */
package com.didi.biz.debug;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.biz.debug.DebugSettingFragment.ConfigSelectedListener;
import com.didi.biz.menu.DDDrawerLayout;
import com.didi.biz.net.api.ApiUrls;
import com.didi.es.comm.dialog.CommonDialog;
import com.didi.es.comm.dialog.CommonDialog.IconType;
import com.didi.es.comm.dialog.DialogHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didi.es.util.ThreadUtil;
import com.didi.es.util.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class DebugConfigSettingActivity extends BaseActivity{

    /**
     * Used by onBackPressed so that back closes the right drawer before it leaves the screen.
     */
    public DDDrawerLayout drawerLayout;
    private View rightDrawer;
    /**
     * Looked up once in initViews from the drawer container; its selection callback is
     * onConfigSelectListener, so drawer picks and list picks take the same refresh path.
     */
    private DebugSettingFragment settingFragment;

    /**
     * Each of these thirteen inputs mirrors one DebugConfig key; refreshConfigView copies config
     * to fields and fillConfigFromInputs copies fields to config, so a new key needs a line in
     * both.
     */
    private EditText commonApiInput;
    private EditText comHttpsApiInput;
    private EditText comNewHttpsApiInput;
    private EditText baseH5UrlInput;
    private EditText secondH5UrlInput;
    private EditText defaultPushIpInput;
    private EditText defaultPushPortInput;
    private EditText defaultTestPushIpInput;
    private EditText defaultTestPushPortInput;
    private EditText commDiDiTaxiUrlInput;
    private EditText wxCallBackUrlInput;
    private EditText h5ScheduleUrlInput;
    private EditText h5ApproveUrlInput;
    /**
     * Shows the loaded config's isCurrent flag as the text "true" or "false".
     */
    private TextView isCheckedText;
    /**
     * Shown only when a loaded config leaves the main fields empty; tapping it fills in the preset
     * values.
     */
    private TextView fastInputHint;
    private TitleBar titleBar;
    /**
     * Replaced by a new instance on every requestReverseGeo call, so selectConfig's
     * notifyDataSetChanged reaches the adapter that is currently attached.
     */
    ConfigAdapter configAdapter;
    private ListView configListView;
    private Button submitButton;
    private Button cancelButton;
    private TextView currentConfigTitle;

    private View configDetailsLayout;

	private LinearLayout configsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.didi_biz_debug_config_setting_activity);

		initViews();
        
		// Until this runs, currentConfigName is empty and the list has no adapter; passing true
		// lets refreshConfigView reset the store if it has no configs.
		ThreadUtil.runDelayed(new Runnable() {
            @Override
            public void run() {
                currentConfigName = DebugConfigManager.getCurrentName();
                refreshConfigView(true);
            }
        }, 300L);
    }

    /**
     * Scans the manager's keys with an exact, case-sensitive equals; a null map yields false, so
     * any name counts as new then.
     */
    public boolean configExists(String text) {
        Map<String, DebugConfig> configMap = DebugConfigManager.getConfigMap();
        if (configMap != null) {
            Iterator<Entry<String, DebugConfig>> iter = configMap.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, DebugConfig> entry = iter.next();
                if (entry.getKey().equals(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when selectedVersion is non-empty and not a default config. An empty
     * selection shows the error dialog here and returns false; a default selection returns false
     * with no dialog, leaving the caller to show its own message.
     */
    private boolean hasInvalidSelection() {
        if (TextUtils.isEmpty(selectedVersion)) {
            showMessage(R.string.edit_alert_err_message);
        } else {
            if (!DebugConfigManager.isDefaultConfig(selectedVersion))
                return true;
        }
        return false;
    }

    /**
     * Shows a dialog with a single confirm button; both callbacks only defer to the base
     * ClickListener behaviour.
     */
    private void showMessage(int resMsg) {
        DialogHelper.show(resMsg, R.string.dialog_good_txt, true, new CommonDialog.ClickListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        });
    }

    /**
     * Overwrites each of the thirteen keys with the raw field text, so cleared fields are stored
     * as empty strings rather than left out.
     */
    private void fillConfigFromInputs(Map<String, String> keyValues) {
        keyValues.put(DebugConfig.KEY_COMMON_API, commonApiInput.getText().toString());
        keyValues.put(DebugConfig.KEY_COM_HTTPS_API, comHttpsApiInput.getText().toString());
        keyValues.put(DebugConfig.KEY_COM_NEW_HTTPS_API, comNewHttpsApiInput.getText().toString());
        keyValues.put(DebugConfig.KEY_BASE_H5_URL, baseH5UrlInput.getText().toString());
        keyValues.put(DebugConfig.KEY_SECOND_H5_URL, secondH5UrlInput.getText().toString());
        keyValues.put(DebugConfig.KEY_DEFAULT_PUSH_IP, defaultPushIpInput.getText().toString());
        keyValues.put(DebugConfig.KEY_DEFAULT_PUSH_PORT, defaultPushPortInput.getText().toString());
        keyValues.put(DebugConfig.KEY_DEFAULT_TEST_PUSH_IP, defaultTestPushIpInput.getText().toString());
        keyValues.put(DebugConfig.KEY_DEFAULT_TEST_PUSH_PORT, defaultTestPushPortInput.getText().toString());
        keyValues.put(DebugConfig.KEY_COMM_DIDI_TAXI_URL, commDiDiTaxiUrlInput.getText().toString());
        keyValues.put(DebugConfig.KEY_WX_CALLBACK_URL, wxCallBackUrlInput.getText().toString());
        keyValues.put(DebugConfig.KEY_H5_SCHEDULE_URL, h5ScheduleUrlInput.getText().toString());
        keyValues.put(DebugConfig.KEY_H5_APPROVE_URL, h5ApproveUrlInput.getText().toString());
    }

    /**
     * Fills twelve fields with preset values, the approve URL from an ApiUrls constant; the
     * schedule URL field is not set and keeps whatever text it had.
     */
    private void fillDefaultValues() {
        commonApiInput.setText("http://app.corp.example/v3/");
        comHttpsApiInput.setText("https://app.corp.example/v3/");
        comNewHttpsApiInput.setText("https://common.corp.example");
        baseH5UrlInput.setText("http://static.corp.example/static/web/app_v2/h5_blue/");
        secondH5UrlInput.setText("http://web.corp.example/api/Bxrule/index");
        defaultPushIpInput.setText("push.partner.example");
        defaultPushPortInput.setText("25273");
        defaultTestPushIpInput.setText("push.partner.example");
        defaultTestPushPortInput.setText("25273");
        commDiDiTaxiUrlInput.setText("http://common.partner.example/");
        wxCallBackUrlInput.setText("http://app.corp.example/v1/eCallBackBind?state=");
        h5ApproveUrlInput.setText(ApiUrls.H5_APPROVE_USECAR_SELECT);
    }

    /**
     * The list flag only decides whether an absent or empty store is reset first; the list and the
     * fields are refreshed either way.
     */
    public void refreshConfigView(boolean list) {
        if (list && (DebugConfigManager.getConfigMap() == null || DebugConfigManager.getConfigMap().isEmpty())) {
            DebugConfigManager.resetConfigs();
        }
        // Falls back to the manager's active config when nothing has been picked yet, as on first
        // load.
        if (TextUtils.isEmpty(currentConfigName)) {
            currentConfigName = DebugConfigManager.getCurrentName();
        }

        // Rebuilds the list on every refresh so radio states and action links follow
        // currentConfigName.
        requestReverseGeo();

        DebugConfig curConfig = DebugConfigManager.getConfig(currentConfigName);
        // A name that maps to no config leaves the inputs as they were.
        if (curConfig != null) {
            fastInputHint.setVisibility(View.INVISIBLE);
            // A key missing from the map gives null, and setText(null) shows an empty field, so a
            // freshly created config with an empty map clears all thirteen inputs.
            Map<String, String> cc = curConfig.getConfigMap();
            commonApiInput.setText(cc.get(DebugConfig.KEY_COMMON_API));
            comHttpsApiInput.setText(cc.get(DebugConfig.KEY_COM_HTTPS_API));
            comNewHttpsApiInput.setText(cc.get(DebugConfig.KEY_COM_NEW_HTTPS_API));
            baseH5UrlInput.setText(cc.get(DebugConfig.KEY_BASE_H5_URL));
            secondH5UrlInput.setText(cc.get(DebugConfig.KEY_SECOND_H5_URL));

            defaultPushIpInput.setText(cc.get(DebugConfig.KEY_DEFAULT_PUSH_IP));
            defaultPushPortInput.setText(cc.get(DebugConfig.KEY_DEFAULT_PUSH_PORT));
            defaultTestPushIpInput.setText(cc.get(DebugConfig.KEY_DEFAULT_TEST_PUSH_IP));
            defaultTestPushPortInput.setText(cc.get(DebugConfig.KEY_DEFAULT_TEST_PUSH_PORT));
            h5ScheduleUrlInput.setText(cc.get(DebugConfig.KEY_H5_SCHEDULE_URL));
            h5ApproveUrlInput.setText(cc.get(DebugConfig.KEY_H5_APPROVE_URL));
            commDiDiTaxiUrlInput.setText(cc.get(DebugConfig.KEY_COMM_DIDI_TAXI_URL));
            wxCallBackUrlInput.setText(cc.get(DebugConfig.KEY_WX_CALLBACK_URL));
            isCheckedText.setText("" + curConfig.isCurrent());
            // For a new config every main field is empty after the copy above, so the preset hint
            // reappears.
            if (areInputsEmpty()) {
                fastInputHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only when the common API, HTTPS API, new HTTPS API and base H5 fields are all empty;
     * the other fields do not affect the result.
     */
    private boolean areInputsEmpty() {
        return TextUtils.isEmpty(commonApiInput.getText().toString())
                && TextUtils.isEmpty(comHttpsApiInput.getText().toString())
                && TextUtils.isEmpty(comHttpsApiInput.getText().toString())
                && TextUtils.isEmpty(comNewHttpsApiInput.getText().toString())
                && TextUtils.isEmpty(baseH5UrlInput.getText().toString());
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Must run after setContentView. The click listener fields are set by field initializers,
     * which run before onCreate, so they are non-null when attached here.
     */
    private void initViews() {
        drawerLayout = (DDDrawerLayout) findViewById(R.id.drawLayout);
        rightDrawer = findViewById(R.id.drawer_right);
        drawerLayout.setDrawerLayoutListener(new DDDrawerLayout.DrawerLayoutListener() {
            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
        currentConfigTitle = (TextView) findViewById(R.id.tvCurrentConfigTitle);
        submitButton = (Button) findViewById(R.id.btn_submit);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        // Both buttons share one listener; anything but the submit id falls straight through to
        // finish().
        submitButton.setOnClickListener(submitListener);
        cancelButton.setOnClickListener(submitListener);

        commonApiInput = (EditText) findViewById(R.id.editCommonAPI);
        comHttpsApiInput = (EditText) findViewById(R.id.editComHttpsAPI);
        comNewHttpsApiInput = (EditText) findViewById(R.id.editComNewHttpsAPI);
        baseH5UrlInput = (EditText) findViewById(R.id.editBaseH5Url);
        secondH5UrlInput = (EditText) findViewById(R.id.editSecondH5Url);
        defaultPushIpInput = (EditText) findViewById(R.id.editDefaultPushIP);
        defaultPushPortInput = (EditText) findViewById(R.id.editDefaultPushPort);
        defaultTestPushIpInput = (EditText) findViewById(R.id.editDefaultTestPushIP);
        defaultTestPushPortInput = (EditText) findViewById(R.id.editDefaultTestPushPort);
        commDiDiTaxiUrlInput = (EditText) findViewById(R.id.editCommDiDiTaxiUrl);
        wxCallBackUrlInput = (EditText) findViewById(R.id.editWXCallBackUrl);
        h5ScheduleUrlInput = (EditText) findViewById(R.id.editH5URLSCHEDULE);
        h5ApproveUrlInput = (EditText) findViewById(R.id.editH5Approve_usecar_select);

        isCheckedText = (TextView) findViewById(R.id.tvIsChecked);
        fastInputHint = (TextView) findViewById(R.id.tvFastInputDefaultValue);
        fastInputHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fillDefaultValues();
                fastInputHint.setVisibility(View.INVISIBLE);
            }
        });

        titleBar = ((TitleBar) findViewById(R.id.debugConfSettingTitleBar));
        titleBar.setTitle("AppDebug模式-环境配置");
        titleBar.setRightText("新建配置", addConfigListener);
        titleBar.setBackDrawableListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        configsList = (LinearLayout) findViewById(R.id.configsList);
        configListView = (ListView) findViewById(R.id.lvConfigs);
        configDetailsLayout = findViewById(R.id.llConfigDetails);
        // The cast assumes the fragment placed in the right drawer container is a
        // DebugSettingFragment.
        if (settingFragment == null) {
            settingFragment = (DebugSettingFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_right);
            settingFragment.setConfigSelectedListener(onConfigSelectListener);
        }
    }

    /**
     * Copies the configs into a list in the map's iteration order and attaches a new adapter. A
     * null map attaches an empty adapter, while an empty non-null map attaches nothing, so the
     * ListView keeps its previous adapter.
     */
    public void requestReverseGeo() {
        List<DebugConfig> dataSource = new ArrayList<DebugConfig>();
        Map<String, DebugConfig> listDatas = DebugConfigManager.getConfigMap();
        configAdapter = new ConfigAdapter();
        if (null == listDatas) {
            configAdapter.setConfigs(dataSource);
            configListView.setAdapter(configAdapter);
        } else {
            for (Entry<String, DebugConfig> entry : listDatas.entrySet()) {
                dataSource.add(entry.getValue());
            }
            Logger.d("debugtest dataSource=" + dataSource.size());
            // Example: a map with three configs gives a list of size 3 and a new adapter; with
            // zero configs this branch is skipped.
            if (null != dataSource && dataSource.size() > 0) {
                configAdapter.setConfigs(dataSource);
                configListView.setAdapter(configAdapter);
            }
        }

    }

    /**
     * On confirm it deletes the config, takes whatever name the manager reports as active
     * afterwards, persists the remaining map, and rebuilds the list before routing that name
     * through the selection callback.
     */
    private void confirmDeleteConfig(final String configName) {
        DialogHelper.show(IconType.INFO, "你确定要删除该配置吗？",
                getString(R.string.confirm), getString(R.string.cancel), true, new CommonDialog.ClickListener() {
                    @Override
                    public void onConfirm() {
                        DebugConfigManager.deleteConfig(configName);
                        currentConfigName =DebugConfigManager.getCurrentName();
                        DebugConfigStore.saveAll(DebugConfigManager.getConfigMap());
                        requestReverseGeo();
                        // The callback ignores an empty name; otherwise it loads that config into
                        // the fields and rebuilds the list again.
                        onConfigSelectListener.onConfigSelected(currentConfigName);

                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });
    }

    /**
     * Default configs are refused with a toast and no dialog. On confirm the active config is
     * switched to the literal name below, and both the whole map and that config on its own are
     * persisted.
     */
    private void confirmDisableConfig(String configName) {
        if (!DebugConfigManager.isDefaultConfig(configName)) {
            DialogHelper.show(IconType.INFO, "你确定要停用该配置吗？",
                    getString(R.string.confirm), getString(R.string.cancel), true, new CommonDialog.ClickListener() {
                        @Override
                        public void onConfirm() {
                            DebugConfigManager.setCurrentConfig("默认");
                            currentConfigName = DebugConfigManager.getCurrentName();
                            Map<String, DebugConfig> configList = DebugConfigManager.getConfigMap();
                            DebugConfigStore.saveAll(DebugConfigManager.getConfigMap());
                            DebugConfigStore.saveConfig(configList.get(DebugConfigManager.getCurrentName()));
                            onConfigSelectListener.onConfigSelected(currentConfigName);
                            requestReverseGeo();

                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "该默认环境停不了!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Enabling needs the name to be in the map and its config map to exist with at least five
     * entries. A config that has been through a successful submit holds the name and valid keys
     * plus thirteen field keys, fifteen in all, so it passes; a newly created one with an empty
     * map has zero and gets the toast.
     */
    private void confirmEnableConfig(final String configName) {
        boolean isValid = false;
        Map<String, DebugConfig> configList = DebugConfigManager.getConfigMap();
        if (configList != null && !configList.isEmpty() && configList.containsKey(configName)) {
            DebugConfig debugConfig = configList.get(configName);
            // only a config with at least five entries can be enabled
            if (debugConfig != null && debugConfig.getConfigMap() != null && debugConfig.getConfigMap().size() >= 5) {
                isValid = true;
            }
        }
        if (isValid) {
            DialogHelper.show(IconType.INFO, "你确定要启用该配置吗？",
                    getString(R.string.confirm), getString(R.string.cancel), true, new CommonDialog.ClickListener() {
                        @Override
                        public void onConfirm() {
                            // Unlike disabling, this does not change currentConfigName or call the
                            // selection callback; only the list is rebuilt, so the fields keep
                            // showing the config being edited.
                            DebugConfigManager.setCurrentConfig(configName);
                            Map<String, DebugConfig> configList = DebugConfigManager.getConfigMap();
                            DebugConfigStore.saveAll(DebugConfigManager.getConfigMap());
                            DebugConfigStore.saveConfig(configList.get(DebugConfigManager.getCurrentName()));
                            requestReverseGeo();

                        }

                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }
                    });
        } else {
            Toast.makeText(this, "不能启用该配置，请先输入配置信息...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One row per config. Each row's clickable views carry the config name, as a tag or as the
     * radio text, and route to this adapter's onClick.
     */
    public class ConfigAdapter extends BaseAdapter implements OnClickListener {

        class ViewHolder {
            public RadioButton configRadio;
            public TextView deleteText;
            public TextView applyText;
            public TextView applyStatusText;
            public TextView cancelApplyText;
        }

        private List<DebugConfig> configs = null;

        public void setConfigs(List<DebugConfig> configs) {
            this.configs = configs;
        }

        /**
         * Needs setConfigs to have run first; requestReverseGeo always calls it before attaching
         * the adapter.
         */
        public int getCount() {
            return configs.size();
        }

        /**
         * Returns no item, so rows handle their own clicks rather than relying on ListView item
         * selection.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through a ViewHolder stored as the view tag; listeners and name tags are
         * set again on every bind because a recycled row may have shown another config.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null != configs) {
                DebugConfig config = configs.get(position);
                if (null != config) {
                    ViewHolder viewHolder = null;
                    if (convertView == null) {
                        viewHolder = new ViewHolder();
                        convertView = createItemView();
                        viewHolder.configRadio = (RadioButton) convertView.findViewById(R.id.btnConfigItem);
                        viewHolder.deleteText = (TextView) convertView.findViewById(R.id.tvDeleConfi);
                        viewHolder.applyText = (TextView) convertView.findViewById(R.id.tvApplyConfi);
                        viewHolder.applyStatusText = (TextView) convertView.findViewById(R.id.tvApplyStatus);
                        viewHolder.cancelApplyText = (TextView) convertView.findViewById(R.id.tvCancelApply);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    viewHolder.configRadio.setText(config.getName());
                    // Checked means the row is the config being edited (currentConfigName), which
                    // can differ from the manager's active config.
                    viewHolder.configRadio.setChecked(config.getName().equals(currentConfigName));
                    viewHolder.configRadio.setOnClickListener(this);
                    viewHolder.deleteText.setOnClickListener(this);
                    viewHolder.applyText.setOnClickListener(this);
                    viewHolder.cancelApplyText.setOnClickListener(this);
                    viewHolder.applyText.setTag(config.getName());
                    viewHolder.deleteText.setTag(config.getName());
                    viewHolder.cancelApplyText.setTag(config.getName());
                    if (viewHolder.configRadio.isChecked()) {
                        // Binding the checked row sets selectedVersion as a side effect, and the
                        // submit path reads it, so it holds the name from the last checked row
                        // that was drawn.
                        selectedVersion = viewHolder.configRadio.getText().toString();
                        // Checked and active shows apply and delete and hides status and cancel;
                        // checked but not active shows cancel and status and hides apply and
                        // delete.
                        if (config.getName().equals(DebugConfigManager.getCurrentName())) {
                            ViewUtils2.hide(viewHolder.applyStatusText);
                            ViewUtils2.hide(viewHolder.cancelApplyText);
                            ViewUtils2.show(viewHolder.applyText);
                            ViewUtils2.show(viewHolder.deleteText);
                        } else {
                            ViewUtils2.hide(viewHolder.deleteText);
                            ViewUtils2.hide(viewHolder.applyText);
                            ViewUtils2.show(viewHolder.cancelApplyText);
                            ViewUtils2.show(viewHolder.applyStatusText);
                        }
                    } else {
                        // Unchecked rows show all four controls, then hide status and cancel when
                        // the row is the active config.
                        ViewUtils2.show(viewHolder.cancelApplyText);
                        ViewUtils2.show(viewHolder.applyStatusText);
                        ViewUtils2.show(viewHolder.applyText);
                        ViewUtils2.show(viewHolder.deleteText);
                        if (config.getName().equals(DebugConfigManager.getCurrentName())) {
                            ViewUtils2.hide(viewHolder.applyStatusText);
                            ViewUtils2.hide(viewHolder.cancelApplyText);
                        }
                    }

                    // Default configs always show cancel and delete on top of the rules above;
                    // confirmDisableConfig then refuses the cancel with a toast.
                    if (DebugConfigManager.isDefaultConfig(viewHolder.configRadio.getText().toString())) {
                        ViewUtils2.show(viewHolder.cancelApplyText);
                        ViewUtils2.show(viewHolder.deleteText);
                    }
                }
            }
            // When the list is null or the item is null, the unchanged convertView is returned,
            // which is null for a row not yet created.
            return convertView;
        }

        /**
         * Dispatches on the view id: the radio passes its own text, the three text links pass the
         * config name stored in their tag.
         */
        public void onClick(View v) {
            if (v.getId() == R.id.btnConfigItem) {
                selectConfig(((RadioButton) v).getText().toString());
            } else if (v.getId() == R.id.tvDeleConfi) {
                confirmDeleteConfig(((TextView) v).getTag().toString());
            } else if (v.getId() == R.id.tvApplyConfi) {
                confirmEnableConfig(((TextView) v).getTag().toString());
            } else if (v.getId() == R.id.tvCancelApply) {
                confirmDisableConfig(((TextView) v).getTag().toString());
            }
        }

        /**
         * Inflates with the application context and no parent, so the layout root's own layout
         * params are not applied.
         */
        private View createItemView() {
            return LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.debug_config_list_item, null);
        }
    }

    /**
     * Written by getView for the checked row and read by hasInvalidSelection before a save.
     */
    public String selectedVersion="";

	/**
	 * Name of the config whose values are in the edit fields; a submit saves under this name.
	 */
	private String currentConfigName = "";

    /**
     * Ignores empty names; otherwise makes the name current for editing and refreshes without the
     * empty-store reset.
     */
    private ConfigSelectedListener onConfigSelectListener = new ConfigSelectedListener() {
        @Override
        public void onConfigSelected(String name) {
            if (!TextUtils.isEmpty(name)) {
                currentConfigName = name;
                refreshConfigView(false);
            }
        }
    };

    /**
     * Cancel finishes at once. Submit stays on screen with a dialog when the main fields are empty
     * or the selection check fails; otherwise it saves and finishes.
     */
    private OnClickListener submitListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
            if (v.getId() == R.id.btn_submit) {
                Logger.d("debugconfig btn_submit...........");
                if(areInputsEmpty()) {
                    showMessage(R.string.edit_alert_err_message);
                    return;
                } else {
                    Logger.d("debugconfig btn_submit.....selectedVersoin="+selectedVersion);
                    if(hasInvalidSelection()){
                        String currentConfig = DebugConfigManager.getCurrentName();

                        // The config is saved under currentConfigName, not under selectedVersion,
                        // which only gates whether saving is allowed.
                        String newName = currentConfigName;
                        DebugConfig newConfig = new DebugConfig();
                        // A fresh map replaces the stored one, so any keys beyond the name, the
                        // valid flag and the thirteen field keys are dropped.
                        Map<String, String> configMap = new HashMap<String, String>();

                        newConfig.setName(newName);
                        // The active flag is kept only when the edited name matches the manager's
                        // active name.
                        newConfig.setCurrent(newName.equals(currentConfig));
                        configMap.put(DebugConfig.KEY_NAME, newName);
                        configMap.put(DebugConfig.KEY_VALID, "true");
                        fillConfigFromInputs(configMap);
                        newConfig.setConfigMap(configMap);

                        DebugConfigManager.saveConfig(newConfig);
                        DebugConfigStore.saveAll(DebugConfigManager.getConfigMap());
                        // Only the active config is also written on its own; other configs are
                        // persisted through saveAll alone.
                        if (newConfig.isCurrent()) {
                            DebugConfigStore.saveConfig(newConfig);
                        }
                        Toast.makeText(DebugConfigSettingActivity.this, "保存成功...", Toast.LENGTH_LONG).show();
                    }else{
                        showMessage(R.string.edit_alert_message);
                        return;
                    }
                }
            }
			// Reached after cancel and after a successful save; the early returns above keep the
			// screen open.
			finish();
		}
    };

    /**
     * Opens a dialog for a new config name; the name must be non-empty and unused after trimming,
     * and a rejected name keeps the dialog open with a toast.
     */
    private View.OnClickListener addConfigListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final View textEntryView = getLayoutInflater().inflate(R.layout.debug_config_setting_add, null);
            final EditText input = (EditText) textEntryView.findViewById(R.id.editCreateConfig);
            final AlertDialog.Builder builder = new AlertDialog.Builder(DebugConfigSettingActivity.this);
            builder.setView(textEntryView);
            final AlertDialog dialog = builder.create();
            // Outside taps do not close it, so only the create and cancel buttons dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            textEntryView.findViewById(R.id.btnCreateConfig).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                        if (!configExists(input.getText().toString().trim())) {
                            DebugConfig config = new DebugConfig();
                            config.setName(input.getText().toString());
                            config.setCurrent(false);
                            // Starts with an empty map, so it cannot be enabled until a submit
                            // fills its keys.
                            config.setConfigMap(new HashMap<String, String>());
                            DebugConfigManager.saveConfig(config);
                            DebugConfigStore.saveAll(DebugConfigManager.getConfigMap());
                            Toast.makeText(getApplicationContext(), "创建成功!", Toast.LENGTH_LONG).show();
                            // Selecting the new name loads its empty values into the fields, which
                            // brings up the preset hint.
                            onConfigSelectListener.onConfigSelected(input.getText().toString());
                            input.setText("");
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(), "配置已经存在!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //请写入配置名称
                        Toast.makeText(getApplicationContext(), "配置名称不能为空!", Toast.LENGTH_LONG).show();
                    }
                }
            });
            textEntryView.findViewById(R.id.btnCreateCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    };
    /**
     * Ignores empty names and the name already being edited. Otherwise it redraws the list so the
     * radio checks move, syncs the drawer fragment, shows the details area and loads the config
     * through the selection callback.
     */
    private void selectConfig(String text) {
        if (!TextUtils.isEmpty(text) && !text.equals(currentConfigName)) {
            currentConfigName = text;
            configAdapter.notifyDataSetChanged();
            if(settingFragment != null) {
                settingFragment.checkConfigByName(text);
            }
            configDetailsLayout.setVisibility(View.VISIBLE);
            onConfigSelectListener.onConfigSelected(text);
        }
    }
}
