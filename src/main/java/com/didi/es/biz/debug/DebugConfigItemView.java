/*
 * Shows one editable debug configuration entry as a name label and a value text field. initViews
 * looks up both child views from the layout named by getLayoutResId, and it must run before
 * bindData or getTxtValue, since both use those fields.
 */
package com.didi.es.biz.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.es.base.util.StringUtils;
import com.didi.es.base.ui.view.BaseView;
import com.didi.es.psngr.R;

public class DebugConfigItemView extends BaseView {

    private TextView nameView;
    private EditText valueView;

    public DebugConfigItemView(Context context) {
        super(context);
    }

    public DebugConfigItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DebugConfigItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.debug_config_item_view;
    }

    @Override
    public void initViews() {
        nameView = (TextView) findView(R.id.configNameTV);
        valueView = (EditText) findView(R.id.configValueET);
    }

    /**
     * An empty or null name leaves the label's current text alone, but the value is always
     * written, so passing null clears the field.
     */
    public void bindData(String name, String value) {
        if (!StringUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        valueView.setText(value);
    }

    /**
     * Leading and trailing whitespace is trimmed, so a typed "  8080 " reads back as "8080".
     */
    public String getTxtValue() {
        return valueView.getText().toString().trim();
    }
}
