/*
 * An inflated panel item that shows the booking reminder title and an optional highlighted tip
 * line, then asks the panel delegate to show it. The presenter passed to setPresenter is cast but
 * not kept. setXPanelDelegate must run before showReminder, because showReminder calls the
 * delegate without a null check.
 */
package com.didi.es.comp.bookingremind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.component.core.IPresenter;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

class BookingRemindViewImpl implements BookingRemindView, XPanelItem {
    private View rootView;
    private TextView contentView;
    private TextView tipsView;
    private XPanelListener xPanelDelegate;

    private Context context;

    public BookingRemindViewImpl(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated without a parent; getView hands this root to the panel.
        rootView = LayoutInflater.from(context).inflate(R.layout.comp_booking_remind_view, null);
        contentView = (TextView) rootView.findViewById(R.id.comp_booking_remind_tv_content);
        tipsView = (TextView) rootView.findViewById(R.id.comp_booking_remind_tv_tips);
    }

    @Override
    public void setPresenter(IPresenter presenter) {
        bindPresenter((BookingRemindPresenter) presenter);
    }

    public void bindPresenter(BookingRemindPresenter presenter) {
        //do nothing
    }

    @Override
    public void showReminder(String title, String tips) {
        contentView.setText(title);
        if(!StringUtils2.isEmpty(tips)) {
            tipsView.setVisibility(View.VISIBLE);
            // Each '|' in the tip becomes a full-width comma before the color spans are applied.
            String content = tips.replace("|", "\uff0c");
            // Text between '{' and '}' is colored with the common yellow trip color.
            StringUtils2.applyColorSpans(tipsView, content, "{", "}", new int[]{context.getResources().getColor(R.color.color_common_yellow_trip_bg)});
        }else {
            tipsView.setVisibility(View.GONE);
        }
        xPanelDelegate.show(this);
    }
    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Always false here, whether or not a reminder is showing.
     */
    @Override
    public boolean hasVisibleItems() {
        return false;
    }

    @Override
    public void setXPanelDelegate(XPanelListener delegate) {
        xPanelDelegate = delegate;
    }
}
