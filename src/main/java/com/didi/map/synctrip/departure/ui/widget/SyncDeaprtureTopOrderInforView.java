/*
 * Shows the card as a vertical LinearLayout that inflates its layout into itself when it is built.
 * The constructor finds the four text views and the car row once, and each setter then writes
 * straight into one of them.
 */
package com.didi.map.synctrip.departure.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.synctrip.sdk.R;

/**
 * The card at the top of the departure-modify page: the driver's ETA and distance to the pick-up
 * point, and the car's colour, brand and plate.
 */
public class SyncDeaprtureTopOrderInforView extends LinearLayout {

    private final TextView etaText;
    private final TextView edaText;
    private final TextView carBrandText;
    private final TextView carLicenseText;
    private final View bottomView;

    public SyncDeaprtureTopOrderInforView(Context context) {
        // Code that creates the view goes through here with null attributes, so only the layout
        // file styles it.
        this(context, null);
    }

    public SyncDeaprtureTopOrderInforView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this must happen before the findViewById calls below, because those calls
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.sync_departure_top_order_infor_view, this);
        etaText = findViewById(R.id.sync_departure_eta_text);
        edaText = findViewById(R.id.sync_departure_eda_text);
        carBrandText = findViewById(R.id.sync_departure_car_brand_text);
        carLicenseText = findViewById(R.id.sync_departure_car_license_text);
        bottomView = findViewById(R.id.sync_departure_car_layout);
    }

    public void setEtaContent(String content) {
        etaText.setText(content);
    }

    public void setEdaContent(String content) {
        edaText.setText(content);
    }

    public void setCarBrandAndColorContent(String content) {
        carBrandText.setText(content);
    }

    public void setCarLicenseContent(String content) {
        carLicenseText.setText(content);
    }

    /**
     * Shows or hides the car line under the ETA.
     */
    public void setBottomContent(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden row takes no space and the card gets shorter.
        bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
