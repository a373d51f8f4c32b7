/*
 * Binds one flight reminder into an inflated card layout and handles taps on it. bindData fills
 * the text views from the flight model and styles the card for any flight change. It also
 * schedules a guide view that is inserted about two seconds later. A tap opens the order detail
 * page for the bound order id. Taps and the guide's appearance are reported through an optional
 * listener, together with the item position and whether a guide view exists.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.es.biz.common.home.v3.home.comItineraryRemind.ItineraryRemindContract;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindFlightModel;
import com.didi.es.biz.common.home.v3.recommend.EntranceType;
import com.didi.es.biz.common.home.v3.recommend.RecommendViewFactory;
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel;
import com.didi.es.fw.router.Router;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.SpanUtils;
import com.didi.sdk.log.util.UiThreadHandler;

import java.text.MessageFormat;

/**
 * The card lives in rootLayout, which is inflated but never added to this FrameLayout, so callers
 * must place getContentView() themselves.
 */
public class RemindFlightItemView extends FrameLayout {

    private ConstraintLayout rootLayout;
    public TextView     titleText;
    public TextView     timeText;
    public TextView     statusText;
    public TextView     airlineText;
    public TextView     flightNumberText;
    public TextView     departureTimeText;
    public TextView     departureAirportText;
    public TextView arrivalTimeText;
    public TextView     arrivalAirportText;
    public TextView     costTimeText;
    public TextView peopleNamesText;
    /**
     * Optional sink for tracking events; every use is null-checked, and itemPosition is sent along
     * with each event.
     */
    public ItineraryRemindContract.ItineraryRemindBasePresenter trackListener;
    public TextView bookTypeText;

    private TextView     peopleNamesMoreText;
    private TextView changeTitleText;
    private TextView changeSubTitleText;
    private TextView planStartTimeText;
    private TextView planArrivalTimeText;

    /**
     * Filled in asynchronously by loadGuide and read by the click handler, so a tap in the first
     * two seconds after binding reports no guide.
     */
    public View guideView;
    public int itemPosition;

    private Context context;

    /**
     * Last model passed to bindData; the click handler reads its orderId.
     */
    ETravelRemindFlightModel flightModel;

    public RemindFlightItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RemindFlightItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor stores the context and calls initViews; the two attribute-taking
     * constructors leave context and every view field unset.
     */
    public RemindFlightItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews() {
        // attachToRoot is false, so the inflated layout is not a child of this view; the listener
        // below makes the whole card clickable.
        rootLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_itinerary_reminder_body_flight, this, false);
        titleText = rootLayout.findViewById(R.id.travel_flight);
        timeText = rootLayout.findViewById(R.id.travel_flight_time);
        statusText = rootLayout.findViewById(R.id.travel_flight_order_status);
        airlineText = rootLayout.findViewById(R.id.travel_flight_name);
        flightNumberText = rootLayout.findViewById(R.id.travel_flight_number);
        departureTimeText = rootLayout.findViewById(R.id.travel_flight_departure_time);
        departureAirportText = rootLayout.findViewById(R.id.travel_flight_departure_airport);
        arrivalTimeText = rootLayout.findViewById(R.id.travel_flight_arrival_time);
        arrivalAirportText = rootLayout.findViewById(R.id.travel_flight_arrival_airport);
        costTimeText = rootLayout.findViewById(R.id.travel_flight_cost_time);
        peopleNamesText = rootLayout.findViewById(R.id.text_people_names);
        peopleNamesMoreText = rootLayout.findViewById(R.id.text_people_names_more);
        bookTypeText = rootLayout.findViewById(R.id.text_book_type);
        changeTitleText = rootLayout.findViewById(R.id.tvFlightChangeInfoTitle);
        changeSubTitleText = rootLayout.findViewById(R.id.tvFlightChangeInfoSubTitle);
        planStartTimeText = rootLayout.findViewById(R.id.travel_flight_plan_start_time);
        planArrivalTimeText = rootLayout.findViewById(R.id.travel_flight_plan_arrival_time);

        rootLayout.setOnClickListener(v -> onItemClick(v));
    }

    /**
     * Does nothing until a model with a non-empty orderId is bound; the click event is sent before
     * navigation, with 0 when a guide view exists and 1 otherwise.
     */
    private void onItemClick(View view) {
        if(flightModel!=null&& !StringUtils2.isEmpty(flightModel.orderId)){
            if(trackListener != null){
                trackListener.trackEvent("es_esapp_home_travel_remind_guide_ck", itemPosition, guideView != null?0:1);
            }
            String url = "didies://flutter/flight?page=flightOrderDetailPage&target=FlutterViewController&is_flutter=1&orderId="+flightModel.orderId;
            Router.getInstance().url(url).open();
        }
    }

    public View getContentView() {
        return rootLayout;
    }

    /**
     * A null model returns early and leaves the previous contents on screen. Otherwise the model
     * is stored for the click handler, the fields are filled in place, passenger names are set,
     * the delayed guide is scheduled and the change styling is applied last.
     */
    public void bindData(ETravelRemindFlightModel model, ERecommendTripInfoModel tripInfoModel) {
        if (model == null) {
            return;
        }
        flightModel = model;

        // Falls back to a fixed title when showTitle is empty.
        titleText.setText(StringUtils2.isEmpty(model.showTitle)?"飞机":model.showTitle);
        timeText.setText(model.showTime);
        // An empty status hides the label; otherwise the label is shown and colored from
        // statusColor, with the black_333333 resource passed as the alternative color.
        if (TextUtils.isEmpty(model.statusValue)) {
            statusText.setVisibility(GONE);
        } else {
            statusText.setVisibility(VISIBLE);
            statusText.setText(model.statusValue);
            DimenUtil2.setTextColor(statusText,model.statusColor, getResources().getColor(R.color.black_333333));
        }

        airlineText.setText(model.airlineSimpleName);
        // When the change info carries a flight number, the original number is appended in
        // parentheses after the current one, and the current number stays inside the braces passed
        // to the highlighter.
        if (model.flightChangeInfo != null && !TextUtils.isEmpty(model.flightChangeInfo.getFlightNumber())) {
            String raw = "{"+model.flightNumber+"}（原航班:"+model.flightChangeInfo.getFlightNumber()+"）";
            flightNumberText.setText(SpanUtils.getHighlightText(raw, true, "#2BAAEA"));
        } else {
            String raw = "{"+model.flightNumber+"}";
            flightNumberText.setText(SpanUtils.getHighlightText(raw, true, "#2BAAEA"));
        }

        departureTimeText.setText(model.departureTime);
        // Airport name and terminal are joined with no separator, for example "Airport" + "T2"
        // gives "AirportT2"; if both are empty the label becomes empty.
        StringBuilder departureAirportStr = new StringBuilder();

        if(!TextUtils.isEmpty(model.departureAirportSimpleName)) {
            departureAirportStr.append(model.departureAirportSimpleName);
        }

        if(!TextUtils.isEmpty(model.departureTerminal)) {
            departureAirportStr.append(model.departureTerminal);
        }
        departureAirportText.setText(departureAirportStr.toString());

        arrivalTimeText.setText(model.arrivalTime);
        StringBuilder arrivalAirportStr = new StringBuilder();

        if(!TextUtils.isEmpty(model.arrivalAirportSimpleName)) {
            arrivalAirportStr.append(model.arrivalAirportSimpleName);
        }

        if(!TextUtils.isEmpty(model.arrivalTerminal)) {
            arrivalAirportStr.append(model.arrivalTerminal);
        }
        arrivalAirportText.setText(arrivalAirportStr.toString());

        // A costDays of 1 shows "+1"; zero or a negative value clears the label.
        costTimeText.setText((model.costDays > 0 ? ("+" + model.costDays) : ""));
        if (model.bookingType == 1) {//代客
            bookTypeText.setText(ResourceUtil.getString(R.string.es_agent));
            bookTypeText.setVisibility(View.VISIBLE);
        } else {
            bookTypeText.setVisibility(View.GONE);
        }

        setBookPeopleNames(model);

        loadGuide(model.travelId, tripInfoModel);
        bindFlightChange(model);
    }

    /**
     * Shows the passenger line from passengerNameList and falls back to showSubTitle when the list
     * is null or empty; the "more" label is shown only when there are more than two names.
     */
    private void setBookPeopleNames(ETravelRemindFlightModel flightModel) {
        if (flightModel == null) {
            return;
        }
        String[] passengerNameList = flightModel.passengerNameList;
        if(passengerNameList != null && passengerNameList.length != 0){
            peopleNamesText.setVisibility(View.VISIBLE);
            if(passengerNameList.length>2){
                peopleNamesMoreText.setVisibility(View.VISIBLE);
                // MessageFormat puts the full count into the label, so five names give 等5人.
                peopleNamesMoreText.setText(MessageFormat.format("等{0}人",passengerNameList.length));
            }else{
                peopleNamesMoreText.setVisibility(View.GONE);
            }
            // At most the first two names are shown
            StringBuilder passengerNamesStr = new StringBuilder("{乘机人  }");
            // Trace for [A, B, C]: at i=0, A and a separator are appended; at i=1, B is appended
            // and the loop breaks, which gives A、B. For [A] no separator is added because i equals
            // length-1.
            for(int i=0;i<passengerNameList.length;i++){
                String s = passengerNameList[i];
                passengerNamesStr.append(s);
                if(i>=1){
                    break;
                }
                if(i<passengerNameList.length-1) {
                    passengerNamesStr.append("、");
                }
            }
            peopleNamesText.setText(SpanUtils.getColorText(passengerNamesStr.toString(), "#999999"));
        }else{
            peopleNamesMoreText.setVisibility(View.GONE);
            // Without names, the same prefix is put in front of showSubTitle; if that is empty
            // too, the whole line is hidden.
            if(!TextUtils.isEmpty(flightModel.showSubTitle)){
                peopleNamesText.setVisibility(View.VISIBLE);
                peopleNamesText.setText(SpanUtils.getColorText("{乘机人  }" + flightModel.showSubTitle, "#999999"));
            }else {
                peopleNamesText.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Each call posts a new task that runs on the UI thread after 2000 ms. The task first removes
     * any earlier guide from rootLayout, so rebinding replaces the guide instead of stacking
     * another one.
     */
    private void loadGuide(String travelId, ERecommendTripInfoModel tripInfoModel) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (guideView != null) {
                    rootLayout.removeView(guideView);
                }
                // The factory may return null; in that case no view is added and only the show
                // event runs, with flag 1.
                guideView = RecommendViewFactory.createRecommendView(context, travelId, tripInfoModel, EntranceType.Flight, false);
                if (guideView != null) {
                    RecommendViewFactory.addRecommendView(rootLayout, guideView);

                    // The cast assumes the view carries ConstraintLayout params after it is added
                    // to rootLayout. The view is anchored between the flight icon and the info
                    // background horizontally, and below the passenger names down to the bottom
                    // guideline, with a 12dp top margin and a 16dp end margin.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideView.getLayoutParams();
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    layoutParams.constrainedWidth = true;
                    layoutParams.startToStart = R.id.travel_flight_icon;
                    layoutParams.endToEnd = R.id.travel_flight_info_bg;
                    layoutParams.topToBottom = R.id.text_people_names;
                    layoutParams.bottomToTop = R.id.guidLineBottom;
                    layoutParams.setMargins(0, DimenUtil2.dp2px(12), DimenUtil2.dp2px(16), 0);
                    guideView.setLayoutParams(layoutParams);
                }

                // Sends the show event with 0 when a guide was created and 1 when it was not.
                if (trackListener != null) {
                    trackListener.trackEvent("es_esapp_home_travel_remind_guide_sw", itemPosition, guideView==null?1:0);
                }
            }
        }, 2000L);
    }

    /**
     * A change title turns on the change banner: a top-to-bottom gradient built from the change
     * colors, the title and subtitle, and the planned times. Without a title, these views are
     * hidden and the gradient is fully transparent.
     */
    private void bindFlightChange(ETravelRemindFlightModel flightModel) {
        GradientDrawable drawable;
        if (flightModel.flightChangeInfo != null && !TextUtils.isEmpty(flightModel.flightChangeInfo.getTitle())) {
            int[] colors = flightModel.flightChangeInfo.getColors();
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            changeTitleText.setVisibility(VISIBLE);
            changeSubTitleText.setVisibility(VISIBLE);
            changeTitleText.setText(flightModel.flightChangeInfo.getTitle());
            changeSubTitleText.setText(flightModel.flightChangeInfo.getSubTitle());
            changeSubTitleText.setSingleLine(true);
            changeSubTitleText.setFocusable(true);
            changeSubTitleText.setFocusableInTouchMode(true);
            // Planned times come from the change info, and cost days add a day offset to the
            // planned arrival.
            bindPlanTime(planStartTimeText, planArrivalTimeText,
                    flightModel.flightChangeInfo.getDepartureTime(), flightModel.flightChangeInfo.getArrivalTime(),
                    flightModel.flightChangeInfo.getCostDays());
        } else {
            // 0 is a fully transparent ARGB color, so only the stroke set below stays visible.
            int[] colors = new int[]{0, 0};
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            changeTitleText.setVisibility(GONE);
            changeSubTitleText.setVisibility(GONE);
            planStartTimeText.setVisibility(GONE);
            planArrivalTimeText.setVisibility(GONE);
        }
        // Both branches get the same 0.5dp gray border and 8dp corners, so the card keeps its
        // outline whether or not the flight changed.
        drawable.setStroke((int)DimenUtil2.dp2pxFloat(0.5f), ResourceUtil.getColor(R.color.gray_E5E5E5));
        drawable.setCornerRadius(DimenUtil2.dp2px(8));
        rootLayout.setBackground(drawable);
    }

    /**
     * Static, so other item views can reuse it. An empty time hides its label. In MessageFormat,
     * the quoted '{' and '}' come out as literal braces, so a departure of "08:30" gives
     * 计划{08:30}.
     */
    public static void bindPlanTime(TextView startText, TextView arrivalTet, String departure, String arrival, int cost) {
        if (TextUtils.isEmpty(departure)) {
            startText.setVisibility(GONE);
        } else {
            startText.setVisibility(VISIBLE);
            String startRaw = MessageFormat.format("计划'{'{0}'}'", departure);
            startText.setText(SpanUtils.getHighlightText(startRaw, true, "#666666"));
        }
        if (TextUtils.isEmpty(arrival)) {
            arrivalTet.setVisibility(GONE);
        } else {
            arrivalTet.setVisibility(VISIBLE);
            String arrivalRaw;
            // With arrival "10:05" and cost 1, the text is 计划{10:05(+1)}; a cost of zero or less
            // leaves out the offset.
            if (cost > 0) {
                arrivalRaw = MessageFormat.format("计划'{'{0}(+{1})'}'", arrival, cost);
            } else {
                arrivalRaw = MessageFormat.format("计划'{'{0}'}'", arrival);
            }
            arrivalTet.setText(SpanUtils.getHighlightText(arrivalRaw, true, "#666666"));
        }
    }
}
