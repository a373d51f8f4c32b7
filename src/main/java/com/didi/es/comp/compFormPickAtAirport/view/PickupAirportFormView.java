/*
 * Renders the airport pickup form by switching the visibility of one inflated set of views between
 * states. In the flight-entry state the flight row and the switch-to-car tip are shown and the
 * address rows are hidden. In the address state the address rows and the switch-to-flight tip are
 * shown and the flight row is hidden. Once flight details arrive, the arrival text, the
 * time-after-arrival row and the destination row are shown. Taps go to the presenter, which moves
 * the form between these states through the show and refresh methods, each setting the rows, tips
 * and three separators it owns. initView ends by applying the flight-entry state.
 */
package com.didi.es.comp.compFormPickAtAirport.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.core.ComponentContext;
import com.didi.es.base.util.ResUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.biz.flight.model.FlightInfoModel;
import com.didi.es.biz.http.model.Address;
import com.didi.es.car.model.AirPortModel;
import com.didi.es.comp.compFormNormal.guide.OrderFormGuide;
import com.didi.es.comp.compFormPickAtAirport.PickupAirportFormContract;
import com.didi.es.psngr.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PickupAirportFormView extends LinearLayout implements PickupAirportFormContract.PickupAirportFormContractView {

    private ComponentContext componentContext;
    private PickupAirportFormContract.PickupAirportFormPresenter presenter;

    private View fromAddrRootView;
    private TextView fromAddrTextView;
    private View toAddrRootView;
    private TextView toAddrTextView;
    private View commonAddressRootView;
    private View homeShortcutRootView;
    private ImageView homeIconView;
    private TextView homeTextView;
    private View companyShortcutRootView;
    private ImageView companyIconView;
    private TextView companyTextView;
    private View flightRootView;
    private View flightTipView;
    private View flightInfoRootView;
    private TextView flightNumberTextView;
    private TextView flightDesTextView;
    private View timeAfterArriveRootView;
    private TextView timeAfterArriveTextView;
    private TextView switchToCarTipTextView;
    private View switchToFlightTipView;
    private View separateLine1View;
    private View separateLine2View;
    private View separateLine3View;

    public PickupAirportFormView(ComponentContext componentContext) {
        // initView has already run through the chained constructor, so componentContext is null
        // until this assignment.
        this(componentContext.context);
        this.componentContext = componentContext;
    }

    public PickupAirportFormView(Context context) {
        super(context);
        initView(context);
    }

    public PickupAirportFormView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PickupAirportFormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PickupAirportFormView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this as the root must precede every init method, since they all look up
        // children of this layout.
        LayoutInflater.from(context).inflate(R.layout.component_form_pick_airport_layout, this);

        initFromViews();
        initToViews();
        initShortcutViews();
        initFlightViews();
        initTimeAfterArriveViews();
        initSwitchTips();
        initSeparateLines();
        // Puts the form into the flight-entry state before any presenter is attached.
        refreshFlightMode();
    }

    private void initFromViews() {
        fromAddrRootView = findViewById(R.id.tv_valid_addr_from_root);
        fromAddrTextView = (TextView) findViewById(R.id.tv_valid_addr_from);
        fromAddrRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presenter may not be set yet, so a tap before setPresenter is ignored.
                if (presenter != null) {
                    presenter.onFromAirportClick();
                }
            }
        });
    }

    private void initToViews() {
        toAddrRootView = findViewById(R.id.tv_valid_addr_to_root);
        toAddrTextView = (TextView) findViewById(R.id.tv_valid_addr_to);
        toAddrRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onToAddressClick();
                }
            }
        });
    }

    private void initShortcutViews() {
        commonAddressRootView = findViewById(R.id.common_address_root);
        homeShortcutRootView = findViewById(R.id.rl_home_shortcut_root);
        homeIconView = (ImageView) findViewById(R.id.iv_home_shortcut);
        homeTextView = (TextView) findViewById(R.id.tv_home_shortcut);
        homeShortcutRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shortcut listener, and the flight, time-after-arrival and switch-tip
                // listeners below, call presenter without a null check, so setPresenter must come
                // before any of them can be tapped.
                presenter.onHomeShortcutClick();
            }
        });
        companyShortcutRootView = findViewById(R.id.rl_company_shortcut_root);
        companyIconView = (ImageView) findViewById(R.id.iv_company_shortcut);
        companyTextView = (TextView) findViewById(R.id.tv_company_shortcut);
        companyShortcutRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCompanyShortcutClick();
            }
        });
        // Both shortcuts start unselected, with plain icons and light gray text.
        setCompanySelected(false);
        setHomeSelected(false);
    }

    private void initFlightViews() {
        flightRootView = findViewById(R.id.rl_flight_root);
        flightTipView = findViewById(R.id.tv_flight_tip);
        flightInfoRootView = findViewById(R.id.ll_flight_info_root);
        flightNumberTextView = (TextView) findViewById(R.id.tv_flight_number);
        flightDesTextView = (TextView) findViewById(R.id.tv_flight_des);
        flightRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFlightClick();
            }
        });
    }

    private void initTimeAfterArriveViews() {
        timeAfterArriveRootView = findViewById(R.id.rl_time_after_arrive_root);
        timeAfterArriveTextView = (TextView) findViewById(R.id.tv_time_after_arrive);
        timeAfterArriveRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTimeAfterArriveClick();
            }
        });
    }

    private void initSwitchTips() {
        switchToCarTipTextView = (TextView) findViewById(R.id.tv_tip_switch_input_airport_model);
        // The tip text is set only through this call, which receives the string resource, the '{'
        // and '}' delimiters and a one-entry array holding the blue trip color.
        StringUtils.setHighlightText(switchToCarTipTextView, getResources().getString(R.string.tip_pickup_at_airport_use_car_now),
                "{", "}", new int[] {getResources().getColor(R.color.color_common_blue_trip)});
        switchToCarTipTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSwitchToCarTipClick();
            }
        });
        switchToFlightTipView = findViewById(R.id.tv_tip_switch_input_flight_model);
        switchToFlightTipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSwitchToFlightTipClick();
            }
        });
    }

    private void initSeparateLines() {
        separateLine1View = findViewById(R.id.separate_line_1);
        separateLine2View = findViewById(R.id.separate_line_2);
        separateLine3View = findViewById(R.id.separate_line_3);
    }

    @Override
    public void showFlightTip() {
        // Only the placeholder and the info block swap here; rows, tips and separators keep their
        // current visibility.
        flightTipView.setVisibility(VISIBLE);
        flightInfoRootView.setVisibility(GONE);
    }

    @Override
    public void showFlightInfo(FlightInfoModel model) {
        // A null model changes nothing, so the form stays in whatever state it was in.
        if (model != null) {
            flightTipView.setVisibility(GONE);
            flightInfoRootView.setVisibility(VISIBLE);
            flightNumberTextView.setText(model.getFlightNo());
            flightDesTextView.setText(formatArrivalText(model));
            // With a flight known, the time-after-arrival and destination rows appear and both
            // switch tips are hidden. Separators 1 and 2 are shown and separator 3 is hidden. The
            // start row is not touched, so after refreshFlightMode it stays hidden.
            timeAfterArriveRootView.setVisibility(VISIBLE);
            toAddrRootView.setVisibility(VISIBLE);
            switchToCarTipTextView.setVisibility(GONE);
            switchToFlightTipView.setVisibility(GONE);
            separateLine1View.setVisibility(VISIBLE);
            separateLine2View.setVisibility(VISIBLE);
            separateLine3View.setVisibility(GONE);
        }
    }

    private String formatArrivalText(FlightInfoModel model) {
        try {
            // Parse and format both use the default locale and time zone, so the clock time is
            // carried over unshifted; the output keeps month, day, hour and minute and drops the
            // year and seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(model.getAirArrivedTime());
            sdf = new SimpleDateFormat("MM月dd日 HH:mm");
            return String.format("%s 到达 %s", sdf.format(date), model.getAirportArrivedName());
        } catch (Exception e) {
            e.printStackTrace();
            return model.getAirArrivedTime() + " 到达 " + model.getAirportArrivedName();
        }
    }

    @Override
    public void setTimeAfterArrive(String text) {
        timeAfterArriveTextView.setText(text);
    }

    @Override
    public void showSwitchToCarTip() {
        switchToCarTipTextView.setVisibility(VISIBLE);
    }

    @Override
    public void hideSwitchToCarTip() {
        switchToCarTipTextView.setVisibility(GONE);
    }

    @Override
    public void showSwitchToFlightTip() {
        switchToFlightTipView.setVisibility(VISIBLE);
    }

    @Override
    public void hideSwitchToFlightTip() {
        switchToFlightTipView.setVisibility(GONE);
    }

    @Override
    public void setFromHint() {
        fromAddrTextView.setText("从哪个机场出发");
        fromAddrTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.light_s_gray));
    }

    @Override
    public void setFromAirport(AirPortModel airportModel) {
        // A null airport leaves the current text and color in place; setFromHint resets the row.
        if (airportModel != null) {
            fromAddrTextView.setText(airportModel.getAirportName());
            fromAddrTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
        }
    }

    @Override
    public void setToHint() {
        toAddrTextView.setText("您要去哪儿");
        toAddrTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.light_s_gray));
    }

    @Override
    public void setToAddress(Address toAddress) {
        // A null address changes nothing; setToHint is the way back to the hint.
        if (toAddress != null) {
            toAddrTextView.setText(toAddress.getDisplayname());
            toAddrTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
        }
    }

    @Override
    public void setHomeSelected(boolean selected) {
        // Selected shows the recommend icon and deep gray text; unselected restores the plain icon
        // and light gray text.
        if (selected) {
            homeIconView.setImageResource(R.drawable.trip_ic_recommend_home);
            homeTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
        } else {
            homeIconView.setImageResource(R.drawable.address_ic_home);
            homeTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.light_s_gray));
        }
    }

    @Override
    public void setCompanySelected(boolean selected) {
        if (selected) {
            companyIconView.setImageResource(R.drawable.trip_ic_recommend_business);
            companyTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.deep_ss_gray));
        } else {
            companyIconView.setImageResource(R.drawable.address_ic_business);
            companyTextView.setTextColor(ResUtils.getColor(com.sdk.address.R.color.light_s_gray));
        }
    }

    @Override
    public void showFlightMode() {
        // Hides the flight row and time-after-arrival row and shows both address rows plus the
        // switch-to-flight tip. Only separators 2 and 3 stay visible.
        flightRootView.setVisibility(GONE);
        timeAfterArriveRootView.setVisibility(GONE);
        switchToCarTipTextView.setVisibility(GONE);
        toAddrRootView.setVisibility(VISIBLE);
        fromAddrRootView.setVisibility(VISIBLE);
        switchToFlightTipView.setVisibility(VISIBLE);
        separateLine1View.setVisibility(GONE);
        separateLine2View.setVisibility(VISIBLE);
        separateLine3View.setVisibility(VISIBLE);
    }

    @Override
    public void refreshFlightMode() {
        // The flight-entry state also applied by initView: flight row, switch-to-car tip and
        // separator 3 are visible; both address rows, the time row, the other tip and separators 1
        // and 2 are gone.
        flightRootView.setVisibility(VISIBLE);
        timeAfterArriveRootView.setVisibility(GONE);
        switchToCarTipTextView.setVisibility(VISIBLE);
        toAddrRootView.setVisibility(GONE);
        fromAddrRootView.setVisibility(GONE);
        switchToFlightTipView.setVisibility(GONE);
        separateLine1View.setVisibility(GONE);
        separateLine2View.setVisibility(GONE);
        separateLine3View.setVisibility(VISIBLE);
    }

    @Override
    public void hideCommonAddress() {
        // The container holds both shortcuts, so they are hidden together.
        commonAddressRootView.setVisibility(GONE);
    }

    @Override
    public void showCommonAddress() {
        commonAddressRootView.setVisibility(VISIBLE);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPresenter(PickupAirportFormContract.PickupAirportFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshGuide() {
        // Posts the guide 10 ms later, anchored to the company shortcut; componentContext must be
        // non-null, which holds only when the ComponentContext constructor was used.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                OrderFormGuide.show(componentContext.getActivity(), companyShortcutRootView);
            }
        }, 10);
    }
}
