/*
 * Renders the common message banner from an inflated layout that holds a text and an icon, and
 * reports its visibility to an optional panel delegate. showMessage either hides the banner for a
 * missing or empty message, or sets highlighted text and an icon and then shows it. show and hide
 * keep the visible flag, the Android view visibility and the delegate in step.
 */
package com.didi.es.comp.commonmessage.view;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.car.model.ECommonMessageModel;
import com.didi.es.comp.commonmessage.CommonMessageContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class CommonMessageViewImpl implements CommonMessageContract.CommonMessageView, XPanelItem {
    private final View view;
    private final TextView messageText;
    private final ImageView messageIcon;
    /**
     * Text of the last non-empty message shown; an empty message leaves it unchanged.
     */
    private String message;
    private boolean visible;
    private XPanelListener xPanelDelegate;

    private CommonMessageContract.CommonMessagePresenter presenter;

    @Override
    public void setPresenter(CommonMessageContract.CommonMessagePresenter presenter) {
        bindPresenter(presenter);
    }

    public CommonMessageViewImpl(ComponentContext context) {
        view = LayoutInflater.from(context.context).inflate(R.layout.comp_common_message, null);
        messageText = (TextView) view.findViewById(R.id.common_message_text);
        messageIcon = (ImageView) view.findViewById(R.id.common_message_icon);
    }


    @Override
    public View getView() {
        return view;
    }

    public void bindPresenter(CommonMessageContract.CommonMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(ECommonMessageModel message) {
        if (message == null || StringUtils2.isEmpty(message.getMessage())) {
            hide();
            return;
        }

        this.message = message.getMessage();
        // Passes '{' and '}' to StringUtils2.highlight as delimiters, with the btn_blue color for
        // the marked spans.
        SpannableString msg = StringUtils2.highlight(this.message, "{", "}", new int[]{ResourceUtil.getColor(R.color.btn_blue)});
        messageText.setText(msg);

        // An icon resource of zero or less counts as none, so the default notice drawable is used
        // instead.
        int icon = message.getIconResource();
        if (icon > 0) {
            messageIcon.setImageDrawable(ResourceUtil.getDrawable(icon));
        } else {
            messageIcon.setImageDrawable(ResourceUtil.getDrawable(R.drawable.home_ic_notice_normal));
        }
        show();
    }

    @Override
    public void show() {
        visible = true;
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }

        // The delegate is optional. Until setXPanelDelegate is called, only the view's own
        // visibility changes.
        if (xPanelDelegate != null) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void hide() {
        visible = false;
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }

        if (xPanelDelegate != null) {
            xPanelDelegate.hide(this);
        }
    }

    /**
     * Returns the flag set by the last show or hide call.
     */
    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener xPanelDelegate) {
        this.xPanelDelegate = xPanelDelegate;
    }
}
