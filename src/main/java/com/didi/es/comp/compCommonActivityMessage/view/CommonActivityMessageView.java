/*
 * Shows the activity message as an item in an XPanel. It inflates a layout holding a text and a
 * detail button, and it shows or hides itself through the panel delegate depending on whether the
 * presenter supplied text. Taps on the button go to the presenter's openDetail, so setPresenter
 * must be called before the first tap. setXPanelDelegate must be called before text arrives for
 * the item to appear.
 */
package com.didi.es.comp.compCommonActivityMessage.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compCommonActivityMessage.CommonActivityMessageContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;

public class CommonActivityMessageView extends RelativeLayout implements CommonActivityMessageContract.CommonActivityMessageViewContract,
        XPanelItem {

    private final TextView messageTextView;
    private final Button detailButton;
    private CommonActivityMessageContract.CommonActivityMessagePresenter presenter;
    private XPanelListener xPanelDelegate;

    public CommonActivityMessageView(ComponentContext componentContext) {
        super(componentContext.context);
        LayoutInflater.from(componentContext.context).inflate(R.layout.comp_common_activity_message, this);
        messageTextView = findViewById(R.id.common_activity_message_text);
        detailButton = findViewById(R.id.btn_activity_detail);
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the presenter stored by setPresenter at the time of the tap.
                presenter.openDetail();
            }
        });
    }

    @Override
    public void setPresenter(CommonActivityMessageContract.CommonActivityMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setMessageText(String messageText) {
        // Text is shown only when it is non-empty and a delegate exists. With no delegate, neither
        // branch changes anything, so text that arrives before setXPanelDelegate is neither
        // displayed nor remembered.
        if (!TextUtils.isEmpty(messageText) && null != xPanelDelegate) {
            xPanelDelegate.show(this);
            messageTextView.setText(messageText);
        } else {
            if (xPanelDelegate != null) {
                xPanelDelegate.hide(this);
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        xPanelDelegate = delegate;
    }

    @Override
    public boolean hasVisibleItems() {
        // This always reports no visible items to the panel, whether or not the message is
        // currently shown.
        return false;
    }
}
