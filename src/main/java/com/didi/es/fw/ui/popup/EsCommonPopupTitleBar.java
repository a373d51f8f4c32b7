package com.didi.es.fw.ui.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

/**
 * The popups' title bar with a styled message (highlighted text) and a close button, the bar's
 * left button.
 */
public class EsCommonPopupTitleBar extends CommonPopupTitleBar {

    public EsCommonPopupTitleBar(Context context) {
        super(context);
    }

    public EsCommonPopupTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessage(CharSequence content) {
        TextView message = (TextView) findViewById(R.id.tv_message);
        message.setVisibility(VISIBLE);
        message.setText(content);
    }

    public void setCloseClickListener(OnClickListener listener) {
        setLeft(listener);
    }
}
