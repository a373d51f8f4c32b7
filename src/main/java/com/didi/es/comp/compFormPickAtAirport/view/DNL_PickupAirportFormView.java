/*
 * Renders the airport-pickup form rows (from, to, a flight row with its tip, arrival time and a
 * separator) and forwards their clicks to a presenter set through setPresenter. The presenter
 * drives the display through the interface methods, which mostly toggle row visibility and fill in
 * text, so what shows is whatever the last such call left. Construction inflates the layout, binds
 * every row, turns on FormStore's show-tip flag and applies setDefaultToAddress, so a new view
 * shows only the flight tip. The from-row and flight-row handlers read the from address from the
 * shared FormStore singleton and can stop at a fence check before they reach the presenter.
 */
package com.didi.es.comp.compFormPickAtAirport.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.map.location.model.Address;
import com.didi.es.car.flight.model.FlightInfoModel;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.comp.compFormPickAtAirport.PickupAirportContract;
import com.didi.es.comp.mapscene.FenceCheckHelper;
import com.didi.es.data.FormStore;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.EsHighlightUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DNL_PickupAirportFormView extends LinearLayout implements PickupAirportContract.PickupAirportView {

    /**
     * Set through setPresenter; the arrival-time, flight-row and flight-tip handlers call it
     * without a null check, so it must be set before those rows can be clicked.
     */
    private PickupAirportContract.PickupAirportPresenter presenter;

    private View fromAddressRoot;
    private TextView fromAddressText;

    private Logger logger = LoggerFactory.getLogger(getClass().getName());

    private View toAddressRoot;
    private TextView toAddressText;

    private LinearLayout flightTipLayout;
    private TextView flightTipText;
    private View flightInfoRoot;
    private TextView flightNumberText;
    private TextView flightAddressText;
    private TextView flightDesText;
    private TextView fromRightText;

    private View flightRoot;
    private View arriveTimeRoot;

    private TextView arriveTimeText;

    private View separateLine;

    /**
     * Only the ComponentContext constructor sets this; the fence checks in the from-row and
     * flight-row handlers read its fragment manager whenever FormStore holds a from address.
     */
    private ComponentContext componentContext;

    public DNL_PickupAirportFormView(Context context) {
        super(context);
        setupView(context);
    }

    public DNL_PickupAirportFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public DNL_PickupAirportFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    public DNL_PickupAirportFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView(context);
    }

    /**
     * Delegates to the Context constructor, so setupView runs before componentContext is assigned;
     * nothing in setupView reads it.
     */
    public DNL_PickupAirportFormView(ComponentContext context) {
        this(context.context);
        componentContext = context;
    }

    private void setupView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.component_form_pick_airport_layout, this);
        bindFromAddress();
        bindToAddress();
        bindFlightViews();
        bindArriveTime();
        bindSeparateLine();
        // Writes shared state in the FormStore singleton on every construction, not only on first
        // display.
        FormStore.getInstance().setShowTipEnabled(true);
        // Runs last because it toggles views that the bind methods above look up; it leaves only
        // the flight tip visible.
        setDefaultToAddress();
    }

    private void bindFromAddress() {
        fromAddressRoot = findViewById(R.id.tv_valid_addr_from_root);
        fromAddressText = findViewById(R.id.tv_valid_addr_from);
        fromRightText = findViewById(R.id.tv_right_text);
        fromAddressRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Address fromAddress = FormStore.getInstance().getFromAddress();
                // When a from address exists and FenceCheckHelper.checkFence returns true, the
                // click ends here; with no from address the fence check is skipped and the click
                // goes straight to the presenter.
                if (fromAddress != null
                        && FenceCheckHelper.checkFence(componentContext.getFragment().getFragmentManager(),
                        presenter,
                        fromAddress.getRpcPoi(), fromAddress.isHitFenceNotify())) {
                    return;
                }
                if (DNL_PickupAirportFormView.this.presenter != null) {
                    DNL_PickupAirportFormView.this.presenter.onToAddressClick();
                }
            }
        });
    }

    private void bindToAddress() {
        toAddressRoot = findViewById(R.id.tv_valid_addr_to_root);
        toAddressText = findViewById(R.id.tv_valid_addr_to);
        toAddressRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ClickUtil reports as a fast repeat is dropped before it reaches the
                // presenter; this is the only row in this view with that guard.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (DNL_PickupAirportFormView.this.presenter != null) {
                    DNL_PickupAirportFormView.this.presenter.onFromAddressClick();
                }
            }
        });
    }

    private void bindFlightViews() {
        flightRoot = findViewById(R.id.rl_flight_root);

        flightTipText = findViewById(R.id.tv_flight_tip);
        flightTipLayout = findViewById(R.id.ll_flight_tip);
        flightInfoRoot = findViewById(R.id.ll_flight_info_root);
        // Highlights the tip string from resources with a fixed gray color string, while
        // setTimeText passes a resolved color int.
        flightTipText.setText(EsHighlightUtil.highlight(getResources().getString(R.string.tip_pickup_flight_number_car), "#CED2D7"));
        flightNumberText = findViewById(R.id.tv_flight_number);
        flightAddressText = findViewById(R.id.tv_flight_address);
        flightDesText = findViewById(R.id.tv_flight_des);
        flightRoot.setOnClickListener(v -> onFlightRootClick(v));
        flightTipLayout.setOnClickListener(v -> onFlightTipClick(v));
    }

    private void onFlightRootClick(View view) {

        Address fromAddress = FormStore.getInstance().getFromAddress();
        // Same fence gate as the from row: a true result from checkFence consumes the click,
        // otherwise the presenter's onTimeClick runs.
        if (fromAddress != null && FenceCheckHelper.checkFence(componentContext.getFragment().getFragmentManager(),
                presenter,
                fromAddress.getRpcPoi(), fromAddress.isHitFenceNotify())) {
            return;
        }

        presenter.onTimeClick();
    }

    /**
     * Unlike the flight row, the tip goes straight to onTimeClick with no fence check.
     */
    private void onFlightTipClick(View view) {
        presenter.onTimeClick();
    }

    private void bindArriveTime() {
        arriveTimeRoot = findViewById(R.id.rl_time_after_arrive_root);
        arriveTimeText = findViewById(R.id.tv_time_after_arrive);
        // Fills the resource pattern with FormStore's arrival offset in minutes, read once at
        // construction; later text for this row comes only through setTimeText.
        String text = String.format(ResourceUtil.getString(R.string.flight_arrived_pick_time), FormStore.getInstance().getArrivalOffsetMinutes());
        setTimeText(text);
        arriveTimeRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DNL_PickupAirportFormView.this.presenter.onAirportClick();
            }
        });
    }

    private void bindSeparateLine() {
        separateLine = findViewById(R.id.separate_line_2);
    }

    @Override
    public void showTimeRow() {
        // Shows the flight tip and hides the filled-in flight details without changing
        // flightRoot's own visibility.
        flightTipLayout.setVisibility(VISIBLE);
        flightInfoRoot.setVisibility(GONE);
    }

    @Override
    public void setFlightInfo(FlightInfoModel info) {
        // A null info is ignored and every row stays as it was; otherwise the flight,
        // arrival-time, to and separator rows are shown and the from row is hidden.
        if (info != null) {
            flightTipLayout.setVisibility(GONE);
            flightRoot.setVisibility(VISIBLE);
            flightInfoRoot.setVisibility(VISIBLE);
            flightNumberText.setText(info.getFlightNo());
            flightDesText.setText(formatArriveTime(info));
            flightAddressText.setText(info.getAirportArrivedName());
            arriveTimeRoot.setVisibility(VISIBLE);
            toAddressRoot.setVisibility(VISIBLE);
            separateLine.setVisibility(VISIBLE);
            fromAddressRoot.setVisibility(View.GONE);
        }
    }

    private String formatArriveTime(FlightInfoModel info) {
        try {
            // Parses the arrival time with the pattern yyyy-MM-dd HH:mm:ss and reformats it as
            // month, day and HH:mm followed by 到达; any failure, including a non-matching or null
            // value, falls through to the raw-string return below.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.getAirArrivedTime());
            return String.format("%s 到达", new SimpleDateFormat("MM月dd日 HH:mm").format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback keeps the raw value and adds a trailing space after the label, which the
        // formatted branch lacks.
        return info.getAirArrivedTime() + " 到达 ";
    }

    @Override
    public void setTimeText(String text) {
        // Highlights the given text in the blue color resource; bindArriveTime calls it with the
        // initial offset text, and the view interface exposes it for later updates.
        arriveTimeText.setText(EsHighlightUtil.highlight(text, ResourceUtil.getColor(R.color.blue_1473FF)));
    }

    @Override
    public void hideTimeRow() {
        // Restores the from-row placeholder in light gray and hides its right-hand text, undoing
        // what setAirport shows.
        fromAddressText.setText("从哪个机场出发");
        fromRightText.setVisibility(GONE);
        fromAddressText.setTextColor(ResourceUtil.getColor(R.color.light_s_gray));
    }

    @Override
    public void setAirport(AirPortModel airport) {
        // Nothing changes for a null airport or an empty name; otherwise the from row shows the
        // name inside the formatted, highlighted string, and the flight row's address is
        // overwritten with the same name.
        if (airport != null) {
            logger.info("showFromAirport airport=%s", airport);
            if (!TextUtils.isEmpty(airport.getAirportName())) {
                fromAddressText.setText(EsHighlightUtil.highlight(String.format(ResourceUtil.getString(R.string.form_from_address), airport.getAirportName()), "#219E81"));
                fromRightText.setVisibility(VISIBLE);
                if (flightAddressText != null) {
                    flightAddressText.setText(airport.getAirportName());
                }
            }
        }
    }

    @Override
    public void setDefaultTime() {
        // Resets the to row's text to its resource placeholder in deep gray.
        toAddressText.setText(getResources().getString(R.string.form_to_address_info));
        toAddressText.setTextColor(ResourceUtil.getColor(R.color.deep_ss_gray));
    }

    @Override
    public void setFromAddress(Address address) {
        // A null address is ignored; the display name is written into the to row's text, not the
        // from row's.
        if (address != null) {
            toAddressText.setText(address.getDisplayname());
            toAddressText.setTextColor(ResourceUtil.getColor(R.color.deep_ss_gray));
        }
    }

    @Override
    public void clearFromAddress() {
        // Hides the flight, tip and arrival-time rows and shows both address rows along with the
        // separator.
        flightRoot.setVisibility(GONE);
        flightTipLayout.setVisibility(GONE);
        arriveTimeRoot.setVisibility(GONE);
        toAddressRoot.setVisibility(View.VISIBLE);
        fromAddressRoot.setVisibility(View.VISIBLE);
        separateLine.setVisibility(VISIBLE);
    }

    @Override
    public void setDefaultToAddress() {
        flightRoot.setVisibility(GONE);
        flightTipLayout.setVisibility(VISIBLE);
        arriveTimeRoot.setVisibility(GONE);
        toAddressRoot.setVisibility(View.GONE);
        fromAddressRoot.setVisibility(View.GONE);
        separateLine.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(PickupAirportContract.PickupAirportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }
}
