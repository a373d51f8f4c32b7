/*
 * Binds one train reminder into an inflated card layout and opens the train order detail page when
 * the card is tapped. bindData copies the model's times, stations, passenger and seat into text
 * views and shows the check-in line only when check-in text is present. It also schedules a guide
 * view that is added to the body container about two seconds later. Taps and the guide's
 * appearance are reported through an optional listener, with the item position and whether a guide
 * view exists.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.biz.common.home.v3.home.comItineraryRemind.ItineraryRemindContract;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindTrainModel;
import com.didi.es.biz.common.home.v3.recommend.EntranceType;
import com.didi.es.biz.common.home.v3.recommend.RecommendViewFactory;
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel;
import com.didi.es.fw.router.Router;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.log.util.UiThreadHandler;

public class RemindTrainItemView extends FrameLayout {
    /**
     * Last bound model; the click handler reads its orderId.
     */
    ETravelRemindTrainModel trainModel;
    private Context context;
    private View contentView;
    public TextView showTimeText;
    public TextView statusText;
    public TextView showTitleText;
    public TextView trainCodeText;
    public TextView startTimeText;
    public TextView fromStationText;
    public TextView arriveTimeText;
    public TextView arriveStationText;
    public TextView passengerNameText;
    public TextView seatNameText;
    public LinearLayout checkInLayout;
    public TextView checkInText;
    public LinearLayout guideContainer;
    public View guideView;
    public ItineraryRemindContract.ItineraryRemindBasePresenter trackListener;
    public int itemPosition;

    public RemindTrainItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RemindTrainItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor stores the context and calls initViews; the attribute-taking
     * constructors leave the view fields unset.
     */
    public RemindTrainItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews() {
        //初始化视图
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_itinerary_reminder_body_train, this, false);
        showTimeText = contentView.findViewById(R.id.text_show_time);
        statusText = contentView.findViewById(R.id.travel_flight_order_status);
        showTitleText = contentView.findViewById(R.id.text_show_title);

        trainCodeText = contentView.findViewById(R.id.text_train_code);
        startTimeText = contentView.findViewById(R.id.text_start_time);
        fromStationText = contentView.findViewById(R.id.text_from_station);
        arriveTimeText = contentView.findViewById(R.id.text_arrive_time);
        arriveStationText = contentView.findViewById(R.id.text_arrive_station);
        passengerNameText = contentView.findViewById(R.id.text_passenger_name);
        seatNameText = contentView.findViewById(R.id.text_seat_name);
        guideContainer = contentView.findViewById(R.id.train_body_layout);

        checkInLayout = contentView.findViewById(R.id.line_check_in);
        checkInText = contentView.findViewById(R.id.text_check_in);

        contentView.setOnClickListener(v -> onItemClick(v));
    }

    /**
     * Acts only when a model with a non-empty orderId is bound; the click event is sent first,
     * with 0 when a guide view exists and 1 otherwise.
     */
    private void onItemClick(View view) {
        if(trainModel!=null&& !StringUtils2.isEmpty(trainModel.orderId)){
            if(trackListener != null){
                trackListener.trackEvent("es_esapp_home_travel_remind_guide_ck", itemPosition, guideView != null?0:1);
            }
            String url = "didies://flutter/train?page=trainOrderDetailPage&target=FlutterViewController&orderId="+trainModel.orderId;
            Router.getInstance().url(url).open();
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * A null model returns early and leaves the earlier contents on screen; otherwise every field
     * is overwritten and a new guide task is scheduled.
     */
    public void bindData(ETravelRemindTrainModel model, ERecommendTripInfoModel tripInfoModel) {
        if (model == null) {
            return;
        }
        trainModel = model;

        //绑定数据
        showTimeText.setText(model.showTime);
        statusText.setText(model.statusValue);
        DimenUtil2.setTextColor(statusText,model.statusColor, getResources().getColor(R.color.black_333333));
        showTitleText.setText(model.showTitle);
        trainCodeText.setText(model.trainCode);
        startTimeText.setText(model.startTime);
        fromStationText.setText(model.fromStationName);
        arriveTimeText.setText(model.arriveTime);
        arriveStationText.setText(model.toStationName);
        passengerNameText.setText(model.passengerName);
        // Coach and seat are joined with a space, so "05" and "12A" give "05 12A". With no coach
        // the text starts with a space, and with neither the label is empty.
        StringBuilder seatName = new StringBuilder();
        if(!StringUtils2.isEmpty(model.coachName)) {
            seatName.append(model.coachName);
        }
        if(!StringUtils2.isEmpty(model.seatName)){
            seatName.append(" ").append(model.seatName);
        }
        seatNameText.setText(seatName);

        // INVISIBLE rather than GONE keeps the space of the check-in row in the layout when there
        // is no check-in text.
        if (StringUtils2.isEmpty(model.checkIn)) {
            checkInLayout.setVisibility(INVISIBLE);
        } else {
            checkInLayout.setVisibility(VISIBLE);
            checkInText.setText(model.checkIn);
        }
        
        loadGuide(model.travelId, tripInfoModel);
    }

    /**
     * Posts a task that runs on the UI thread after 2000 ms. The factory may return null, in which
     * case nothing is added and the show event reports 1.
     */
    private void loadGuide(String travelId, ERecommendTripInfoModel tripInfoModel) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideView = RecommendViewFactory.createRecommendView(getContext(), travelId, tripInfoModel, EntranceType.Train, true);
                if (guideView != null) {
                    RecommendViewFactory.addRecommendView(guideContainer, guideView);
                }

                if (trackListener != null) {
                    trackListener.trackEvent("es_esapp_home_travel_remind_guide_sw", itemPosition, guideView != null?0:1);
                }
            }
        }, 2000L);

    }
}
