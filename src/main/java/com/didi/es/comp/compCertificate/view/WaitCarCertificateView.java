/*
 * Renders the certificate card from an inflated layout with a tip text and a help button that
 * opens a help web page. A CerViewMode field records which state is drawn. Repeated tip or
 * obtained calls therefore return early, without restyling or re-notifying the panel delegate.
 */
package com.didi.es.comp.compCertificate.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compCertificate.WaitCarCertificateContract;
import com.didi.es.comp.xpanel.XPanelItem;
import com.didi.es.comp.xpanel.XPanelListener;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class WaitCarCertificateView implements WaitCarCertificateContract.View2,XPanelItem{
    private final View rootView;
    private final TextView tipText;
    private final Button helpButton;
    private final ComponentContext componentContext;
    private XPanelListener xPanelDelegate;

    @Override
    public void setPresenter(final WaitCarCertificateContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    /**
     * Tracks the drawn state: UNKNOW at start and after a hide, NOTOBTAINED after the tip, and
     * OBTAINED after the obtained state.
     */
    enum CerViewMode {
        NOTOBTAINED,
        OBTAINED,
        UNKNOW,
    }

    private CerViewMode viewMode = CerViewMode.UNKNOW;

    public WaitCarCertificateView(final ComponentContext componentContext) {
        this.componentContext = componentContext;
        // Inflated with a null parent, so the view is not attached to any container here.
        rootView = LayoutInflater.from(componentContext.context).inflate(R.layout.comp_waitcar_certificate_view, null);
        tipText = rootView.findViewById(R.id.receipt_textview);
        helpButton = rootView.findViewById(R.id.receipt_baoxiao_help_button);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the activity from the component context, which is why the view keeps the
                // whole ComponentContext.
                EsFusionWebActivity.launchForResult(WaitCarCertificateView.this.componentContext.getActivity(),ApiConstants.CERTIFICATE_HELP_URL,"",false,0);
            }
        });
    }

    public void bindPresenter(WaitCarCertificateContract.Presenter presenter) {

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showCertificateTip(final int orderType) {
        AppLogger.debug("WaitCarCertificateView showCertificateTip orderType = " + orderType + " mCerViewMode = " + viewMode);
        // When the tip is already showing, this returns before restyling and before notifying the
        // delegate, so a changed orderType is not redrawn until the mode changes.
        if (viewMode == CerViewMode.NOTOBTAINED) {
            return;
        }
        rootView.setBackgroundResource(R.drawable.common_white_bg_round_cornor_bg);
        tipText.setTextColor(ResourceUtil.getColor(R.color.text_color_ss_gray));
        final String time = formatTime(orderType);
        // The formatted time fills the certificate_tip string, and '{' and '}' markers plus one
        // blue color go to highlightText.
        StringUtils2.highlightText(tipText, ResourceUtil.getString(R.string.certificate_tip, time),
                "{", "}", new int[]{ResourceUtil.getColor(R.color.status_color_blue)});
        helpButton.setBackgroundResource(R.drawable.certificate_baoxiao_button_bg_unobtain);
        // hideCertificate resets this mode, so a later tip call after a hide draws again.
        viewMode = CerViewMode.NOTOBTAINED;
        // The delegate may not be set yet; the mode above is updated either way.
        if (null != xPanelDelegate) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void showCertificateGot() {
        AppLogger.debug("WaitCarCertificateView showCertificateGotTip mCerViewMode = " + viewMode);
        // Same guard as the tip: a repeated obtained call does nothing.
        if (viewMode == CerViewMode.OBTAINED) {
            return;
        }
        rootView.setBackgroundResource(R.drawable.waitcar_certificate_gradient_bg);
        tipText.setTextColor(Color.WHITE);
        tipText.setText(R.string.certificate_got_tip);
        helpButton.setBackgroundResource(R.drawable.certificate_baoxiao_button_bg_obtain);
        helpButton.setTextColor(Color.WHITE);
        viewMode = CerViewMode.OBTAINED;
        if (null != xPanelDelegate) {
            xPanelDelegate.show(this);
        }
    }

    @Override
    public void hideCertificate() {
        // After this reset both show methods pass their guard, the obtained state included.
        viewMode = CerViewMode.UNKNOW;
        xPanelDelegate.hide(this);
    }

    @Override
    public void setXPanelDelegate(final XPanelListener delegate) {
        xPanelDelegate = delegate;
    }

    @Override
    public boolean hasVisibleItems() {
        return false;
    }

    /**
     * orderType 1 reads getEviBookTime, and any other value reads getEviRealTime. Values under 60
     * print as seconds and others as whole minutes by integer division. For example, 45 gives 45秒,
     * and 150 gives 2分钟, dropping the leftover 30 seconds.
     */
    private String formatTime(final int orderType) {
        int time;
        if (orderType == 1) {
            time = CarPreferences.getInstance3().getEviBookTime();
        } else {
            time = CarPreferences.getInstance3().getEviRealTime();
        }
        String formatTime;
        if (time < 60) {
            formatTime = time + "秒";
        } else {
            formatTime = time / 60 + "分钟";
        }
        return formatTime;
    }
}
