/*
 * Builds one horizontal row with a label that fills the free width and a switch at the end. The
 * switch ignores touches, so a tap anywhere on the row goes to the row's own click listener, and
 * the checked state changes only when the caller calls setBackupServerSwitch.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sdk.address.R;

/**
 * 家和公司云端同步开关的一行：开关本身不直接响应，点整行交给监听，由它决定是否切换。
 */
public class RecommendBackupServerLayout extends LinearLayout {

    private final CompoundButton switchView;

    public RecommendBackupServerLayout(Context context) {
        this(context, null);
    }

    public RecommendBackupServerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Twelve dp converted to pixels for the current density, e.g. 36 px at density 3, so the
        // vertical padding is half of that, 18 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        TextView label = new TextView(context);
        label.setText(R.string.poi_backup_server_label);
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new Switch(context);
        // Because the switch is neither clickable nor focusable, taps fall through to the row and
        // the checked state never flips by itself.
        switchView.setClickable(false);
        switchView.setFocusable(false);
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isBackupServerOn() {
        return switchView.isChecked();
    }

    public void setBackupServerSwitch(boolean on) {
        switchView.setChecked(on);
    }

    /**
     * Registers the listener on the whole row and replaces any listener set before.
     */
    public void setBackupServiceClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
