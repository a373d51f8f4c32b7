/*
 * Builds a debug settings screen that switches configuration mode on or off, lists each saved
 * configuration as a radio button, and lets the user create a new, empty one. onCreateView
 * inflates the layout and wires every widget and listener in initViews. It then runs
 * refreshModeState, which mirrors the stored on/off flag and rebuilds the list. Shared state lives
 * in DebugConfigManager, reached through static calls, and each change is written back by passing
 * the whole config map to DebugConfigStore.saveConfigs. currentConfigName tracks the selection
 * shown here, and an optional OnConfigSelectedListener hears each selection or creation by name.
 */
package com.didi.es.biz.debug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.es.base.util.AccountUtils;
import com.didi.es.psngr.R;

import java.util.HashMap;
import java.util.Map;

public class DebugSettingFragment extends Fragment {

    /**
     * Callback to the host, given the name of a configuration the user clicked or just created.
     */
    public interface OnConfigSelectedListener {
        void onConfigSelected(String configName);
    }

    private OnConfigSelectedListener listener;


    private RadioButton offButton;
    private RadioButton onButton;
    private RadioGroup configModeGroup;

    private TextView createConfigTv;
    private LinearLayout configsGroupLayout;

    private View createLayout;
    private EditText createConfigEdit;
    private Button createConfigButton;
    private Button cancelCreateButton;

    /**
     * Shared by every config radio button built in refreshConfigList. It records the clicked
     * button's text as the current name before re-checking buttons, so a later rebuild keeps the
     * same selection. It then notifies the listener if one is set.
     */
    private View.OnClickListener configClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String selectedConfigName = ((RadioButton)v).getText().toString();
            currentConfigName = selectedConfigName;
            selectConfig(selectedConfigName);
            if (listener != null) {
                listener.onConfigSelected(selectedConfigName);
            }

        }
    };

    /**
     * Name of the configuration checked in the list; it stays empty until a click, a creation or
     * the first rebuild copies in the manager's current name.
     */
    String currentConfigName = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.debug_config_setting_menu_layout, container, false);
        initViews(view);
        refreshModeState();
        return view;
    }

    private void initViews(View view) {
        offButton = (RadioButton) view.findViewById(R.id.rBtnOff);
        onButton = (RadioButton) view.findViewById(R.id.rBtnOn);
        configModeGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

        // Runs on each on/off change. For restricted accounts it returns without saving anything.
        // Otherwise it stores the new flag and saves all configs, and when the mode is turned on
        // it also applies the manager's current configuration.
        configModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (AccountUtils.isRestricted()) {
                    return;
                }

                DebugConfigManager.isDebugEnabled();
                boolean useConfig = checkedId == onButton.getId();
                DebugConfigManager.setDebugEnabled(useConfig);
                DebugConfigStore.saveConfigs(DebugConfigManager.getConfigs());
                if (useConfig) {
                    DebugConfigStore.applyConfig(DebugConfigManager.getConfig(DebugConfigManager.getCurrentConfigName()));
                }
            }
        });

        createConfigTv = (TextView) view.findViewById(R.id.tvNewCreateConf);
        // Tapping the create label only reveals the creation form; nothing is saved until the
        // create button is pressed.
        createConfigTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLayout.setVisibility(View.VISIBLE);
            }
        });

        configsGroupLayout = (LinearLayout) view.findViewById(R.id.radioConfigsGroups);

        createLayout = view.findViewById(R.id.llCreateLayout);
        createConfigEdit = (EditText) view.findViewById(R.id.editCreateConfig);
        createConfigButton = (Button) view.findViewById(R.id.btnCreateConfig);
        createConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check trims, so "   " is rejected with a toast, but the name saved
                // below is the text as typed, including any surrounding spaces.
                if (TextUtils.isEmpty(createConfigEdit.getText().toString().trim())) {
                    Toast.makeText(getContext(), "配置名称不能为空!", Toast.LENGTH_LONG).show();
                    return;
                }
                // A new config starts unselected with an empty value map.
                DebugConfig newDebugConfig = new DebugConfig();
                newDebugConfig.setName(createConfigEdit.getText().toString());
                newDebugConfig.setSelected(false);
                newDebugConfig.setValues(new HashMap<>());
                DebugConfigManager.addConfig(newDebugConfig);
                DebugConfigStore.saveConfigs(DebugConfigManager.getConfigs());
                Toast.makeText(getContext(), "创建成功!", Toast.LENGTH_LONG).show();

                createLayout.setVisibility(View.GONE);
                // The new name becomes current before refreshConfigList runs, so its button is the
                // one checked after the rebuild.
                currentConfigName = createConfigEdit.getText().toString();
                refreshConfigList();
                if (listener != null) {
                    listener.onConfigSelected(createConfigEdit.getText().toString());
                }
                // The field is cleared last because the lines above still read the typed name from
                // it.
                createConfigEdit.setText("");

            }
        });
        cancelCreateButton = (Button) view.findViewById(R.id.btnCreateCancel);
        cancelCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the typed name and hides the form without touching stored
                // configs.
                createConfigEdit.setText("");
                createLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Checks the button whose text equals selectName and unchecks all others. The buttons sit in a
     * plain LinearLayout, not a RadioGroup, so exclusivity has to be kept by hand here. An empty
     * name leaves every button unchanged, and children that are not radio buttons are skipped.
     */
    public void selectConfig(String selectName) {
        if (TextUtils.isEmpty(selectName)) {
            return;
        }

        int childNum = configsGroupLayout.getChildCount();
        for (int i = 0; i < childNum; ++i) {
            View child = configsGroupLayout.getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            RadioButton radioButton = (RadioButton) child;
            if (radioButton == null) {
                continue;
            }
            String text = radioButton.getText().toString();
            if (selectName.equals(text)) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }


    /**
     * Copies the stored debug flag onto the two mode buttons, then rebuilds the config list.
     */
    private void refreshModeState() {
        if (!DebugConfigManager.isDebugEnabled()) {
            offButton.setChecked(true);
            onButton.setChecked(false);
        } else {
            offButton.setChecked(false);
            onButton.setChecked(true);
        }

        refreshConfigList();
    }

    /**
     * Removes all buttons, then adds one per entry of the manager's config map, labelled with the
     * map key and in the map's iteration order. A null map leaves the list empty.
     */
    public void refreshConfigList() {
        configsGroupLayout.removeAllViews();
        Map<String, DebugConfig> configMap = DebugConfigManager.getConfigs();
        if (configMap == null) {
            return;
        }

        for (Map.Entry<String, DebugConfig> configEntry : configMap.entrySet()) {
            RadioButton radioButton = new RadioButton(getContext());
            String name = configEntry.getKey();
            radioButton.setText(name);
            // Falls back to the manager's current name only while nothing is selected locally, so
            // after a click or a creation the local choice wins. For example, with a local
            // "staging" and a manager value of "prod", the "staging" button is the one checked.
            currentConfigName = TextUtils.isEmpty(currentConfigName) ? DebugConfigManager.getCurrentConfigName() : currentConfigName;

            if (currentConfigName.equals(name)) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }

            // Every button shares one click listener, which reads the config name back from the
            // button text.
            radioButton.setOnClickListener(configClickListener);
            configsGroupLayout.addView(radioButton);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, because each call site
     * checks for null.
     */
    public void setListener(OnConfigSelectedListener listener) {
        this.listener = listener;
    }
}
