/*
 * Builds a debug settings screen with an on/off switch for debug mode, a list of named
 * configurations shown as radio buttons, and a form for creating a new configuration. When the
 * view is created, the views are looked up and bound, and then updateSwitchState sets the switch
 * from DebugConfigManager and fills the list through refreshConfigList. Each change goes to
 * DebugConfigManager first and is then persisted with DebugConfigStore.save. selectedName holds
 * the configuration the screen treats as chosen; taps and creation set it, and refreshConfigList
 * falls back to the manager's selected name only while it is empty.
 */
package com.didi.biz.debug;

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

import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DebugSettingFragment extends Fragment {

    private RadioButton offButton, onButton;
    private RadioGroup switchGroup;
    private TextView createConfigLabel;
    private LinearLayout configsGroup;
    private View createLayout;
    private EditText createInput;
    private Button createButton, cancelButton;
    /**
     * Optional and may be null; every call site checks it before notifying. It is set through
     * setConfigSelectedListener.
     */
    private ConfigSelectedListener listener;

    /**
     * Shared by every configuration radio button that refreshConfigList creates. A button's text
     * is the configuration name, so that text drives both the check state and the listener
     * callback.
     */
    private View.OnClickListener configClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            RadioButton btn = (RadioButton)v;
            String configName = btn.getText().toString();
            selectedName = configName;
            // The buttons sit in a LinearLayout rather than a RadioGroup, so checking one and
            // unchecking the others has to be done by hand here.
            checkConfigByName(configName);
            if (listener != null) {
                listener.onConfigSelected(configName);
            }
        }
    };
    /**
     * Empty until a button is tapped or a configuration is created. refreshConfigList treats the
     * empty case as a request to use DebugConfigManager's selected name.
     */
    String selectedName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.debug_config_setting_menu_layout, container, false);
        initViews(rootView);
        // Needs initViews to have run first, because it writes to the switch buttons and to
        // configsGroup.
        updateSwitchState();

        return rootView;
    }

    private void initViews(View rootView) {
        offButton = (RadioButton)rootView.findViewById(R.id.rBtnOff);
        onButton = (RadioButton)rootView.findViewById(R.id.rBtnOn);
        switchGroup = (RadioGroup)rootView.findViewById(R.id.radioGroup);

        switchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Rapid toggles are dropped, and the RadioGroup is set back to the saved state.
                if (ClickUtils.isFastClick()) {
                    // The listener is detached before check() so the revert does not fire this
                    // callback again and re-enter the fast-click logic. It is reattached right
                    // after.
                    group.setOnCheckedChangeListener(null);
                    group.check(DebugConfigManager.isDebugEnabled() ? onButton.getId() : offButton.getId());
                    group.setOnCheckedChangeListener(this);
                    return;
                }

                boolean isEnabled = DebugConfigManager.isDebugEnabled();
                // The new state comes only from which button is now checked.
                isEnabled = (checkedId == onButton.getId());
                DebugConfigManager.setDebugEnabled(isEnabled);
                // The whole map is saved on every accepted toggle. When debug mode is turned on,
                // the configuration selected in the manager is saved as well.
                DebugConfigStore.save(DebugConfigManager.getConfigs());
                if (isEnabled) {
                    // This configuration is looked up by DebugConfigManager.getSelectedName(), not
                    // by the fragment's selectedName field.
                    DebugConfig config = DebugConfigManager.getConfig(DebugConfigManager.getSelectedName());
                    DebugConfigStore.save(config);
                }
            }
        });

        createConfigLabel = (TextView)rootView.findViewById(R.id.tvNewCreateConf);
        createConfigLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only shows the form; it is hidden again after a successful create or after
                // cancel.
                createLayout.setVisibility(View.VISIBLE);
            }
        });
        configsGroup = (LinearLayout)rootView.findViewById(R.id.radioConfigsGroups);

        createLayout = rootView.findViewById(R.id.llCreateLayout);
        createInput = (EditText)rootView.findViewById(R.id.editCreateConfig);
        createButton = (Button)rootView.findViewById(R.id.btnCreateConfig);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only names are rejected here, but the name stored below is the
                // untrimmed text, so leading and trailing spaces are kept.
                if (TextUtils.isEmpty(createInput.getText().toString().trim())) {
                    Toast.makeText(getContext(), "配置名称不能为空!", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // A new configuration starts disabled and has an empty value map.
                    DebugConfig config = new DebugConfig();
                    config.setName(createInput.getText().toString());
                    config.setEnabled(false);
                    config.setValues(new HashMap());
                    DebugConfigManager.addConfig(config);
                    DebugConfigStore.save(DebugConfigManager.getConfigs());
                    Toast.makeText(getContext(), "创建成功!", Toast.LENGTH_LONG).show();
                    createLayout.setVisibility(View.GONE);
                    // Set before refreshConfigList so the new configuration is the one drawn
                    // checked.
                    selectedName = createInput.getText().toString();
                    refreshConfigList();
                    if (listener != null) {
                        listener.onConfigSelected(createInput.getText().toString());
                    }
                    // Cleared last, because the lines above still read the name from the input.
                    createInput.setText("");
                }
            }
        });

        cancelButton = (Button)rootView.findViewById(R.id.btnCreateCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createInput.setText("");
                createLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks only the button whose text equals configName and unchecks the rest; children that are
     * not RadioButtons are skipped. A null or empty name leaves every button as it is.
     */
    public void checkConfigByName(String configName) {
        if (!TextUtils.isEmpty(configName)) {
            int childCount = configsGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = configsGroup.getChildAt(i);
                if (childView instanceof RadioButton) {
                    RadioButton btn = (RadioButton)childView;
                    if (null != btn) {
                        if (configName.equals(btn.getText().toString())) {
                            btn.setChecked(true);
                        } else {
                            btn.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    private void updateSwitchState() {
        boolean isEnabled = DebugConfigManager.isDebugEnabled();
        if (!isEnabled) {
            offButton.setChecked(true);
            onButton.setChecked(false);
        } else {
            offButton.setChecked(false);
            onButton.setChecked(true);
        }

        refreshConfigList();
    }

    /**
     * Rebuilds configsGroup from scratch, with one radio button per key of the manager's map, in
     * the map's iteration order; a null map leaves the group empty. Example: with keys "a" and
     * "b", an empty selectedName and a manager selected name of "b", selectedName becomes "b" and
     * only the "b" button is checked.
     */
    public void refreshConfigList() {
        configsGroup.removeAllViews();
        Map<String, DebugConfig> configs = DebugConfigManager.getConfigs();

        if (configs != null) {
            Iterator iterator = configs.entrySet().iterator();
            while (iterator.hasNext()) {
                RadioButton btn = new RadioButton(getContext());
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String)entry.getKey();
                btn.setText(key);
                // Fills in selectedName only while it is still empty; once it is set, it is kept
                // across rebuilds.
                selectedName = TextUtils.isEmpty(selectedName) ? DebugConfigManager.getSelectedName() : selectedName;
                if (selectedName.equals(key)) {
                    btn.setChecked(true);
                } else {
                    btn.setChecked(false);
                }

                btn.setOnClickListener(configClickListener);
                configsGroup.addView(btn);
            }
        }
    }

    /**
     * Receives the configuration name each time a list button is tapped and after a configuration
     * is created.
     */
    public interface ConfigSelectedListener {
        void onConfigSelected(String configName);
    }

    public void setConfigSelectedListener(ConfigSelectedListener listener) {
        this.listener = listener;
    }
}
