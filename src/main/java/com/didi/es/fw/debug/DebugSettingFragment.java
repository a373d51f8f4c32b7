/*
 * Debug settings screen with three jobs: an on/off radio pair for the global debug flag, a list
 * with one radio per named configuration from DebugEnvConfig, and a panel for creating new
 * configurations. Each flag change or creation is saved at once through DebugEnvManager. Turning
 * the flag on also applies the configuration of the current environment. The chosen name is kept
 * in currentConfig, so rebuilding the list keeps that choice checked. Picking or creating a
 * configuration is reported to the host through ConfigSelectListener.
 */
package com.didi.es.fw.debug;

import android.os.Bundle;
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

import androidx.fragment.app.Fragment;

import com.didi.es.framework.R;
import com.didi.es.psngr.esbase.util.ClickUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Description 调试配置页面
 */
public class DebugSettingFragment extends Fragment {
  /**
   * Receives the name of a configuration when the user taps one in the list or creates a new one.
   */
  public interface ConfigSelectListener {
    void onConfigSelected(String configName);
  }

  private RadioButton offRadio;
  private RadioButton onRadio;
  private RadioGroup radioGroup;
  private LinearLayout configListLayout;
  private TextView newConfigText;
  private View createLayout;
  private EditText configNameInput; //名称输入框
  private Button createButton;
  private Button cancelButton;
  private ConfigSelectListener configSelectListener;

  /**
   * One listener is shared by every list radio. The radios sit in a LinearLayout, not a
   * RadioGroup, so selectConfig has to uncheck the others by hand. Storing the name first lets a
   * later refreshConfigList keep that radio checked.
   */
  private final View.OnClickListener radioClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      String configName = ((RadioButton) v).getText().toString();
      currentConfig = configName;
      selectConfig(configName);
      if (configSelectListener != null) {
        configSelectListener.onConfigSelected(configName);
      }
    }
  };

  /**
   * Empty until the first list refresh, which falls back to DebugEnvConfig.getCurrentEnv().
   */
  String currentConfig = "";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater
        .inflate(R.layout.debug_config_setting_menu_layout, container, false);
    bindViews(rootView);
    // bindViews has to run first, because updateRadioState uses the on/off radios and the list
    // layout that it looks up.
    updateRadioState();
    return rootView;
  }

  private void bindViews(View rootView) {
    offRadio = (RadioButton) rootView.findViewById(R.id.rBtnOff);
    onRadio = (RadioButton) rootView.findViewById(R.id.rBtnOn);
    radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Rapid repeated changes are dropped before the flag is set or saved, and the radios are
        // reset to the saved state.
        if (ClickUtil.isFastClick()) {
          group.check(DebugEnvConfig.isDebugEnabled() ? onRadio.getId() : offRadio.getId());
          return;
        }

        DebugEnvConfig.isDebugEnabled();
        // The new state is true only when the "on" radio is the one now checked.
        boolean newState = (checkedId == onRadio.getId());

        DebugEnvConfig.setDebugEnabled(newState);
        //Must save state when system's state changed
        DebugEnvManager.saveApiConfigs(DebugEnvConfig.getApiConfigs());

        // Switching off saves the flag but applies no configuration here.
        if (newState) {
          DebugEnvManager.applyConfig(
              DebugEnvConfig.getApiConfig(DebugEnvConfig.getCurrentEnv()));
        }
      }
    });

    newConfigText = rootView.findViewById(R.id.tvNewCreateConf);
    newConfigText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The panel is hidden again by either the create button or the cancel button.
        createLayout.setVisibility(View.VISIBLE);
      }
    });
    configListLayout = rootView.findViewById(R.id.radioConfigsGroups);
    createLayout = rootView.findViewById(R.id.llCreateLayout);
    configNameInput = rootView.findViewById(R.id.editCreateConfig);
    createButton = rootView.findViewById(R.id.btnCreateConfig);
    createButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A name that is blank or made only of whitespace is rejected before anything is created.
        if (TextUtils.isEmpty(configNameInput.getText().toString().trim())) {
          Toast.makeText(getContext(), "配置名称不能为空!", Toast.LENGTH_LONG).show();
          return;
        }
        DebugConfig apiConfig = new DebugConfig();
        apiConfig.setCurrentName(configNameInput.getText().toString());
        apiConfig.setEnabled(false);
        apiConfig.setValues(new HashMap<String, String>());
        // The whole configuration map is saved right after the addition, so the new entry persists
        // even if nothing else changes.
        DebugEnvConfig.addApiConfig(apiConfig);
        DebugEnvManager.saveApiConfigs(DebugEnvConfig.getApiConfigs());
        Toast.makeText(getContext(), "创建成功!", Toast.LENGTH_LONG).show();
        createLayout.setVisibility(View.GONE);
        // Set before the refresh so that the radio for the new configuration comes up checked.
        currentConfig = configNameInput.getText().toString();
        refreshConfigList();
        if (configSelectListener != null) {
          configSelectListener.onConfigSelected(configNameInput.getText().toString());
        }
        // Cleared last because the steps above still read the input text.
        configNameInput.setText("");
      }
    });
    cancelButton = rootView.findViewById(R.id.btnCreateCancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        configNameInput.setText("");
        createLayout.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Checks only the radio whose text matches the given name exactly, and unchecks every other one.
   * Children that are not RadioButtons are skipped, and an empty name leaves everything as it was.
   */
  public void selectConfig(String selectedName) {
    if (TextUtils.isEmpty(selectedName)) {
      return;
    }

    int count = configListLayout.getChildCount();
    for (int i = 0; i < count; ++i) {
      View childView = configListLayout.getChildAt(i);
      if (childView instanceof RadioButton) {
        RadioButton rBtn = (RadioButton) childView;
        String btnText = rBtn.getText().toString();
        rBtn.setChecked(selectedName.equals(btnText));
      }
    }
  }

  private void updateRadioState() {
    boolean enabled = DebugEnvConfig.isDebugEnabled();
    if (!enabled) {
      offRadio.setChecked(true);
      onRadio.setChecked(false);
    } else {
      offRadio.setChecked(false);
      onRadio.setChecked(true);
    }

    refreshConfigList();
  }

  /**
   * Rebuilds the list from scratch in the iteration order of the map. A null map leaves the list
   * empty. For example, if currentConfig is "" and the current environment is "test", the first
   * pass sets currentConfig to "test", so only the "test" radio starts checked.
   */
  public void refreshConfigList() {
    configListLayout.removeAllViews();
    Map<String, DebugConfig> configs = DebugEnvConfig.getApiConfigs();
    if (configs == null) {
      return;
    }

    Set<Map.Entry<String, DebugConfig>> set = configs.entrySet();
    Iterator<Map.Entry<String, DebugConfig>> it = set.iterator();
    while (it.hasNext()) {
      final RadioButton radioBtn = new RadioButton(getContext());
      Map.Entry<String, DebugConfig> config = it.next();
      String name = config.getKey();
      radioBtn.setText(name);
      currentConfig = TextUtils.isEmpty(currentConfig) ? DebugEnvConfig.getCurrentEnv() : currentConfig;
      radioBtn.setChecked(currentConfig.equals(name));
      radioBtn.setOnClickListener(radioClickListener);
      configListLayout.addView(radioBtn);
    }
  }

  public void setConfigSelectListener(ConfigSelectListener configSelectListener) {
    this.configSelectListener = configSelectListener;
  }

}
