/*
 * Shows two switch tips, one for airport input and one for flight input, and reports each user
 * switch to the presenter. Tapping a tip calls showAirportMode or showFlightMode; each swaps which
 * tip is visible and sends the matching InputModel through onInputModelChanged. showFlightSelected
 * gives the same visibility as airport mode but does not notify the presenter. A new view starts
 * with the airport tip visible and the flight tip hidden.
 */
package com.didi.es.comp.compFormPickCheck.compFormPickAtAirport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.comp.compFormPickAtAirport.model.InputModel;
import com.didi.es.comp.compFormPickCheck.compFormPickAtAirport.PickupAirportContract;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * 机场接机的输入方式切换
 */
public class PickupMethodFormView extends LinearLayout implements PickupAirportContract.PickupAirportView {

    /**
     * Set through setPresenter; showAirportMode and showFlightMode call it without a null check,
     * so it must be set before either tip is tapped.
     */
    private PickupAirportContract.BasePickupPresenter presenter;

    private Logger logger = LoggerFactory.getLogger(getClass().getName());

    private TextView flightModelTip;
    private TextView airportModelTip;

    private ComponentContext componentContext;

    public PickupMethodFormView(ComponentContext context) {
        super(context.context);
        componentContext = context;
        // componentContext is assigned before setupView, although setupView only needs the plain
        // Android context.
        setupView(context.context);
    }


    private void setupView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.component_form_pick_method_layout, this);
        bindTips();
        airportModelTip.setVisibility(View.VISIBLE);
        flightModelTip.setVisibility(GONE);
    }

    private void bindTips() {
        airportModelTip = findViewById(R.id.tv_tip_switch_input_airport_model);
        // Passes brace delimiters and a single blue color for the marked part of the airport tip
        // text.
        StringUtils2.setColoredText(airportModelTip, getResources().getString(R.string.tip_pickup_at_airport_use_car_now),
                "{", "}", new int[]{getResources().getColor(R.color.login_unify_es_color_common_blue)});
        airportModelTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ClickUtil reports as a fast repeat is dropped, so a double tap
                // cannot swap modes twice and publish two events.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                showAirportMode();
            }
        });
        flightModelTip = findViewById(R.id.tv_tip_switch_input_flight_model);
        flightModelTip.setText(EsHighlightUtil.highlight(getResources().getString(R.string.tip_pickup_flight_use_car), getResources().getColor(R.color.login_unify_es_color_common_blue)));
        flightModelTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                showFlightMode();
            }
        });
    }

    @Override
    public void showAirportMode() {
        // The visible tip always offers the other mode, so entering airport mode reveals the
        // flight tip.
        flightModelTip.setVisibility(View.VISIBLE);
        airportModelTip.setVisibility(View.GONE);
        presenter.onInputModelChanged(InputModel.InputAirport);
    }

    @Override
    public void showFlightMode() {
        airportModelTip.setVisibility(View.VISIBLE);
        flightModelTip.setVisibility(View.GONE);
        presenter.onInputModelChanged(InputModel.InputFlight);
    }

    @Override
    public void showFlightSelected() {
        // Same visibility as showAirportMode but skips the presenter, because in the shown code
        // this call comes from the presenter's own event handler.
        airportModelTip.setVisibility(View.GONE);
        flightModelTip.setVisibility(VISIBLE);
    }

    @Override
    public void setPresenter(PickupAirportContract.BasePickupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }
}
