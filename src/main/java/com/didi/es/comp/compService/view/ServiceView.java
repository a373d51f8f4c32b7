/*
 * Lays out the service card by inflating its layout into this RelativeLayout, then wiring up the
 * title and the button. Every constructor runs the same init, so the child views exist however the
 * view is created. The button text starts from the layout. A non-empty value from car preferences
 * replaces it, and showTexts can replace it again. Clicks go to the presenter's openComplaint.
 */
package com.didi.es.comp.compService.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compService.ServiceContract;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class ServiceView extends RelativeLayout implements ServiceContract.View2 {

    private TextView titleView;
    private Button serviceButton;
    private ServiceContract.Presenter presenter;

    public ServiceView(Context context) {
        super(context);
        init(context);
    }

    public ServiceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public ServiceView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    public ServiceView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before bindViews, because findViewById only finds the children added
        // by this call.
        LayoutInflater.from(context).inflate(R.layout.component_service, this);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_service_title);
        serviceButton = (Button) findViewById(R.id.bt_service);
        serviceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This needs setPresenter to have been called before the first click, since the
                // presenter field starts out null.
                presenter.openComplaint();
            }
        });

        if (!TextUtils.isEmpty(CarPreferences.getInstance().getServiceButtonText())) {
            serviceButton.setText(CarPreferences.getInstance().getServiceButtonText());
        }
    }

    @Override
    public void showTexts(int orderId, String text, String filePath) {
        // A null or empty argument keeps the text that view already shows. filePath becomes the
        // button's label, not a file reference.
        if (!StringUtils2.isEmpty(text)) {
            titleView.setText(text);
        }
        if (!StringUtils2.isEmpty(filePath)) {
            serviceButton.setText(filePath);
        }
    }

    @Override
    public void setPresenter(ServiceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }

}
