/*
 * A single form row that shows a configuration name as a label next to an editable value field,
 * inflated from its own layout. initViews binds the two widgets, setConfig fills them and
 * getTxtValue reads the edited value back.
 */
package com.didi.es.fw.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.es.framework.R;
import com.didi.es.fw.ui.commonview.BaseView;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class DebugConfigItemView extends BaseView {

  private TextView nameView;
  private EditText valueView;


  public DebugConfigItemView(Context context) {
    super(context);
  }

  public DebugConfigItemView(Context context,
      AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public DebugConfigItemView(Context context,
      AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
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
   * Relies on initViews having already bound both fields. An empty name keeps whatever label was
   * shown before, but the value is always replaced.
   */
  public void setConfig(String configName, String configValue) {
    if (!StringUtils2.isEmpty(configName)) {
      nameView.setText(configName);
    }

    valueView.setText(configValue);
  }

  /**
   * Surrounding whitespace is stripped, so "  abc " comes back as "abc".
   */
  public String getTxtValue() {
    return valueView.getText().toString().trim();
  }
}
