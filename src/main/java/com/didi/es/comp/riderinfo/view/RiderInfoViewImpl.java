/*
 * Android view for the rider-info component that also serves as an XPanelItem. The constructor
 * inflates the layout and looks up the name text and the call button once. setRiderName and clear
 * flip a visible flag, which hasVisibleItems reports. Both also notify the panel delegate given
 * through setXPanelDelegate. If setRiderName runs before a delegate is set, only the text and the
 * flag change.
 */
package com.didi.es.comp.riderinfo.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.riderinfo.RiderInfoContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;

public class RiderInfoViewImpl implements RiderInfoContract.RiderInfoView, XPanelItem {
    private final TextView nameText;
    private final Button callButton;
    private final View rootView;

    private boolean visible = false;
    private final ComponentContext componentContext;
    private XPanelListener panelDelegate;

    @Override
    public void setPresenter(RiderInfoContract.RiderInfoBasePresenter presenter) {
        attachPresenter(presenter);
    }

    public RiderInfoViewImpl(ComponentContext context) {
        this.componentContext = context;
        //根布局
        rootView = LayoutInflater.from(context.context).inflate(R.layout.comp_riderinfo_view, null);
        callButton = (Button) rootView.findViewById(R.id.call_rider_button);
        nameText = (TextView) rootView.findViewById(R.id.ridername_textview);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setRiderName(String name) {
        // A null or empty name leaves the text, the flag and the panel state unchanged.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        visible = true;
        // The name fills the placeholder in the string resource; a resource without a placeholder
        // would drop the name.
        nameText.setText(String.format(ResourceUtil.getString(R.string.rider_info_rider_txt), name));

        if (panelDelegate != null) {
            panelDelegate.show(this);
        }
    }

    @Override
    public void clear() {
        panelDelegate.hide(this);
        visible = false;
    }

    @Override
    public void setCallClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        callButton.setOnClickListener(listener);
    }


    public void attachPresenter(RiderInfoContract.RiderInfoBasePresenter presenter) {
    }

    @Override
    public boolean hasVisibleItems() {
        return visible;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        panelDelegate = delegate;
    }
}
