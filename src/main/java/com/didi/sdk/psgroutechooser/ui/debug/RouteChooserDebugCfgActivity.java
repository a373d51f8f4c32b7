/*
 * Debug screen that reads and writes a private SharedPreferences file of route-chooser settings: a
 * data mode (1 to 3), a loop interval in seconds, a mock-location flag and a data type (1 or 2).
 * onCreate binds the views, attaches the mode listener and confirm handler, then calls config() to
 * copy stored values into the widgets. The confirm button saves through writeNewConfig() and
 * closes the screen. The static getters read the same file and keys without opening this screen,
 * so the key constants and defaults here are shared between the writer and every reader.
 */
package com.didi.sdk.psgroutechooser.ui.debug;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.psgroutechooser.R;

/**
 * Description: 多路线调试配置界面
 */
public class RouteChooserDebugCfgActivity extends Activity {

    /**
     * Every method in this class opens this same private file, so renaming it leaves earlier
     * stored settings unread.
     */
    public static final String DEBUG_CONFIG_SP_NAME = "router_chooser_debug_config";
    /**
     * Preference keys; config() and each static getter pass their own default when a key is
     * absent.
     */
    public static final String MOCK_LOCATION_PARAM_NAME = "mock_location";
    public static final String DATA_MODE_PARAM_NAME = "data_mode";
    public static final String LOOP_TIME_PARAM_NAME = "loop_time";
    public static final String DATA_TYPE_PARAM_NAME = "data_type";

    /**
     * View references filled in onCreate; the mode group's selection decides whether the
     * loop-time, checkbox and data-type controls are shown.
     */
    private RadioGroup mRadioGroup;
    private RadioGroup mDataTypeRadioGroup;
    private RadioButton mRadioBtnModeOne;
    private RadioButton mRadioBtnModeTwo;
    private RadioButton mRadioBtnModeThree;
    private RadioButton mRadioBtnDataOne;
    private RadioButton mRadioBtnDataTwo;
    private EditText mLoopTimeET;
    private TextView mLoopTimeETHint;
    private CheckBox mCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_cfg);

        mRadioGroup = findViewById(R.id.debug_mode_container);
        mRadioBtnModeOne = findViewById(R.id.mode_one);
        mRadioBtnModeTwo = findViewById(R.id.mode_two);
        mRadioBtnModeThree = findViewById(R.id.mode_three);
        mDataTypeRadioGroup = findViewById(R.id.native_data_container);
        mRadioBtnDataOne = findViewById(R.id.data_one);
        mRadioBtnDataTwo = findViewById(R.id.data_two);
        mLoopTimeETHint = findViewById(R.id.debug_loop_tv_hint);
        mLoopTimeET = findViewById(R.id.debug_loop_time);
        mCheckBox = findViewById(R.id.cb_location);
        Button mCfgBtn = findViewById(R.id.debug_config_confirm_btn);

        // Visibility matters later: writeNewConfig() saves loop time and data type only while
        // their views are visible, so in mode one their previously stored values stay untouched.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.mode_one) {
                    mCheckBox.setChecked(false);
                    mCheckBox.setVisibility(View.GONE);
                    mLoopTimeETHint.setVisibility(View.GONE);
                    mLoopTimeET.setVisibility(View.GONE);
                    mDataTypeRadioGroup.setVisibility(View.GONE);
                } else {
                    mCheckBox.setVisibility(View.VISIBLE);
                    // Restores the box from storage rather than keeping its on-screen state,
                    // because mode one cleared it when it was selected.
                    mCheckBox.setChecked(isMockLocation(getApplicationContext()));
                    mLoopTimeETHint.setVisibility(View.VISIBLE);
                    mLoopTimeET.setVisibility(View.VISIBLE);
                    mDataTypeRadioGroup.setVisibility(View.VISIBLE);
                }
            }
        });

        // The config is saved before the toast, and finish() is posted on the radio group's
        // handler so the screen closes 1000 ms after the click.
        mCfgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeNewConfig();
                Toast.makeText(RouteChooserDebugCfgActivity.this, "更新成功，重启多路线生效！！！",
                        Toast.LENGTH_SHORT).show();
                mRadioGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });
        // Runs after the listeners are attached, so a mode check made by config() can fire the
        // mode listener. The listener can then set visibility to match the stored mode, and for
        // modes two and three reset the checkbox from isMockLocation().
        config();
    }

    /**
     * Defaults when nothing is stored: mode 1, loop 3 seconds, mock on, data type 1. A stored mode
     * or type outside the cases checks no button.
     */
    private void config() {
        SharedPreferences preferences = getSharedPreferences(DEBUG_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        int dataMode = preferences.getInt(DATA_MODE_PARAM_NAME, 1);
        int loopTime = preferences.getInt(LOOP_TIME_PARAM_NAME, 3);
        boolean mock = preferences.getBoolean(MOCK_LOCATION_PARAM_NAME, true);
        int dataType = preferences.getInt(DATA_TYPE_PARAM_NAME, 1);

        if (mLoopTimeET != null) {
            mLoopTimeET.setText(String.valueOf(loopTime));
        }

        if (mCheckBox != null) {
            mCheckBox.setChecked(mock);
        }

        // The mode is checked after the checkbox is set. A listener fired by this check therefore
        // has the last word on the checkbox.
        switch (dataMode) {
            case 1:
                if (mRadioBtnModeOne != null) {
                    mRadioBtnModeOne.setChecked(true);
                }
                break;
            case 2:
                if (mRadioBtnModeTwo != null) {
                    mRadioBtnModeTwo.setChecked(true);
                }
                break;
            case 3:
                if (mRadioBtnModeThree != null) {
                    mRadioBtnModeThree.setChecked(true);
                }
                break;
            default:
                break;
        }

        switch (dataType) {
            case 1:
                if (mRadioBtnDataOne != null) {
                    mRadioBtnDataOne.setChecked(true);
                }
                break;
            case 2:
                if (mRadioBtnDataTwo != null) {
                    mRadioBtnDataTwo.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    private void writeNewConfig() {
        SharedPreferences preferences = getSharedPreferences(DEBUG_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (mRadioGroup != null) {
            // The checked button is found by id and mapped through its tag ("one", "two", "three")
            // to modes 1 to 3. Any other tag writes nothing, so the previous mode stays.
            RadioButton radioButton = findViewById(mRadioGroup.getCheckedRadioButtonId());
            String tag = (String) radioButton.getTag();
            if ("one".equals(tag)) {
                editor.putInt(DATA_MODE_PARAM_NAME, 1);
            } else if ("two".equals(tag)) {
                editor.putInt(DATA_MODE_PARAM_NAME, 2);
            } else if ("three".equals(tag)) {
                editor.putInt(DATA_MODE_PARAM_NAME, 3);
            }
        }
        // Stored in seconds exactly as typed; for example "5" stores 5, which getDebugLoopTime()
        // later returns as 5000.
        if (mLoopTimeET != null && mLoopTimeET.getVisibility() == View.VISIBLE
                && !TextUtils.isEmpty(mLoopTimeET.getText())) {
            editor.putInt(LOOP_TIME_PARAM_NAME, Integer.valueOf(mLoopTimeET.getText().toString()));
        }
        // Written whatever the mode; in mode one the listener has unchecked the box, so false is
        // stored.
        if (mCheckBox != null) {
            editor.putBoolean(MOCK_LOCATION_PARAM_NAME, mCheckBox.isChecked());
        }
        // Data type is mapped by tag ("data_one" to 1, "data_two" to 2) and only while the group
        // is shown, that is, outside mode one.
        if (mDataTypeRadioGroup != null && mDataTypeRadioGroup.getVisibility() == View.VISIBLE) {
            int checkedRadioButtonId = mDataTypeRadioGroup.getCheckedRadioButtonId();
            RadioButton radioButton = findViewById(checkedRadioButtonId);
            String tag = (String) radioButton.getTag();
            if ("data_one".equals(tag)) {
                editor.putInt(DATA_TYPE_PARAM_NAME, 1);
            } else if ("data_two".equals(tag)) {
                editor.putInt(DATA_TYPE_PARAM_NAME, 2);
            }
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the getters see the new values right away.
        editor.apply();
    }

    /**
     * Returns false when the key has never been written.
     */
    public static boolean isMockLocation(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEBUG_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(MOCK_LOCATION_PARAM_NAME, false);
    }

    /**
     * Returns 1 when no mode has been saved.
     */
    public static int getDataMode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEBUG_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(DATA_MODE_PARAM_NAME, 1);
    }

    /**
     * Converts stored seconds to milliseconds; with nothing stored this gives 3 * 1000 = 3000.
     */
    public static int getDebugLoopTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEBUG_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(LOOP_TIME_PARAM_NAME, 3) * 1000;
    }

    /**
     * Returns 1 when no data type has been saved.
     */
    public static int getDebugDataType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEBUG_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(DATA_TYPE_PARAM_NAME, 1);
    }
}
