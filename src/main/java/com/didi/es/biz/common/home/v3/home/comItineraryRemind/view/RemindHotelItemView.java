/*
 * Binds one hotel reminder into an inflated card layout and wires three tap targets. A tap on the
 * card opens the hotel reservation page for the order, a tap on the location icon opens a map for
 * the hotel, and a tap on the phone icon opens the dialer. bindData fills the text views and
 * switches the layout between the international and domestic variants by isIntl. It also schedules
 * a guide view that is added to the body container about two seconds later. Taps on the card and
 * the guide's appearance are reported through an optional listener.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.biz.common.home.v3.JumpRouter;
import com.didi.es.biz.common.home.v3.JumpTarget;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.ItineraryRemindContract;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ETravelRemindHotelGuideModel;
import com.didi.es.biz.common.home.v3.recommend.EntranceType;
import com.didi.es.biz.common.home.v3.recommend.RecommendViewFactory;
import com.didi.es.biz.common.home.v3.recommend.recommondTrip.model.ERecommendTripInfoModel;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.log.util.UiThreadHandler;
import com.kproduce.roundcorners.RoundTextView;

import java.util.HashMap;

public class RemindHotelItemView extends FrameLayout {
    /**
     * Last bound model, read by all three click handlers; the location and phone handlers do not
     * check it for null.
     */
    ETravelRemindHotelGuideModel hotelModel;

    public ItineraryRemindContract.ItineraryRemindBasePresenter trackListener;
    public int itemPosition;
    public View guideView;
    private Context context;
    private View contentView;
    public TextView showTimeText;
    public TextView statusText;
    public TextView showTitleText;
    public TextView hotelNameText;
    public TextView hotelNameEnText;
    public TextView roomLabelsText;
    public TextView addressText;
    public RoundTextView travelTypeTag;
    public TextView bookTypeText;
    public LinearLayout guideContainer;
    public TextView peopleNamesText;
    public ImageView locationIcon;
    public ImageView phoneIcon;

    public RemindHotelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RemindHotelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor stores the context and calls initViews; the attribute-taking
     * constructors leave the view fields unset.
     */
    public RemindHotelItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void initViews() {
        //初始化视图
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_itinerary_reminder_body_hotel, this, false);
        // The inflated layout is not attached to this FrameLayout, so callers add getContentView()
        // themselves.
        contentView.setOnClickListener(v -> onGuideClick(v));
        showTimeText = contentView.findViewById(R.id.text_show_time);
        statusText = contentView.findViewById(R.id.travel_flight_order_status);
        showTitleText = contentView.findViewById(R.id.text_show_title);

        hotelNameText = contentView.findViewById(R.id.text_hotel_name);
        hotelNameEnText = contentView.findViewById(R.id.text_hotel_name_en);
        roomLabelsText = contentView.findViewById(R.id.text_room_labels);
        addressText = contentView.findViewById(R.id.text_hotel_address);
        travelTypeTag = contentView.findViewById(R.id.text_travel_type);
        guideContainer = contentView.findViewById(R.id.ly_hotel_body);
        peopleNamesText = contentView.findViewById(R.id.text_people_names);
        bookTypeText = contentView.findViewById(R.id.text_book_type);

        locationIcon = contentView.findViewById(R.id.img_position);
        locationIcon.setOnClickListener(v -> onLocationClick(v));

        phoneIcon = contentView.findViewById(R.id.img_phone);
        phoneIcon.setOnClickListener(v -> onPhoneClick(v));
    }

    /**
     * Acts only when a model with a non-empty orderId is bound. The click event is sent with 0 if
     * a guide view exists and 1 otherwise, then the reservation page URI, including isIntl, is
     * handled from the current activity.
     */
    private void onGuideClick(View view) {
        if(hotelModel != null && !StringUtils2.isEmpty(hotelModel.orderId)){
            if(trackListener != null){
                trackListener.trackEvent("es_esapp_home_travel_remind_guide_ck", itemPosition, guideView != null?0:1);
            }

            String url = "didies://flutter/hotel?page=hotelReserveStatePage&target=FlutterViewController&orderId="+hotelModel.orderId+"&is_intl="+hotelModel.isIntl;
            CustomUriUtil.handleCustomUri(ActivityTracker.getInstance().getCurrentActivity(),url);
        }
    }

    /**
     * International hotels (isIntl == 1) open the model's own map URI. Others route to the
     * location screen with latitude, longitude, name and city id passed as strings; cityId + ""
     * turns the id into text.
     */
    private void onLocationClick(View view) {
        if (hotelModel.isIntl == 1) {
            CustomUriUtil.handleCustomUri(context, hotelModel.hotelMapSchema);
        } else {
            JumpRouter.INSTANCE.routeJump(new JumpTarget("hotel_location_activity", new HashMap<String, String>() {{
                put("hotel_latitude", hotelModel.hotelLatitude);
                put("hotel_longitude", hotelModel.hotelLongitude);
                put("hotel_name", hotelModel.hotelName);
                put("city_id", hotelModel.cityId + "");
            }}));
        }
    }

    /**
     * Returns early on a rapid repeat tap, an empty phone number or no current activity.
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private void onPhoneClick(View view) {
        if(ClickUtil.isFastClick() || StringUtils2.isEmpty(hotelModel.hotelPhone) || ActivityTracker.getInstance().getCurrentActivity() == null){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + hotelModel.hotelPhone));
        ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * A null model returns early and keeps the previous contents. Unlike the flight card, the
     * status label is never hidden here, and the guest line shows showSubTitle as plain text.
     */
    public void bindData(ETravelRemindHotelGuideModel model, ERecommendTripInfoModel tripInfoModel) {
        if (model == null) {
            return;
        }
        hotelModel = model;

        //绑定数据
        showTimeText.setText(model.showTime);
        statusText.setText(model.statusValue);
        DimenUtil2.setTextColor(statusText,model.statusColor, getResources().getColor(R.color.black_333333));
        showTitleText.setText(model.showTitle);
        hotelNameText.setText(model.hotelName);
        roomLabelsText.setText(model.roomLabels);
        addressText.setText(model.hotelAddress);
        // The travel type tag is shown only when travelType is exactly "1".
        if (StringUtils2.isEqual("1", model.travelType)){
            travelTypeTag.setVisibility(VISIBLE);
        } else {
            travelTypeTag.setVisibility(GONE);
        }

        if (model.bookingType == 1) {//代客
            bookTypeText.setText(ResourceUtil.getString(R.string.es_agent));
            bookTypeText.setVisibility(View.VISIBLE);
        } else {
            bookTypeText.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(model.showSubTitle)){
            peopleNamesText.setVisibility(View.VISIBLE);
            peopleNamesText.setText(model.showSubTitle);
        }else {
            peopleNamesText.setVisibility(View.GONE);
        }

        //国际酒店信息
        if (model.isIntl == 1) {
            if (TextUtils.isEmpty(model.hotelName) ) {
                if (!TextUtils.isEmpty(model.hotelNameEn)) {
                    hotelNameEnText.setVisibility(GONE);
                    hotelNameText.setText(model.hotelNameEn);
                }
            } else {
                if (!TextUtils.isEmpty(model.hotelNameEn)) {
                    hotelNameEnText.setVisibility(VISIBLE);
                    hotelNameEnText.setText(model.hotelNameEn);
                }
            }
            phoneIcon.setVisibility(GONE);
        } else {
            phoneIcon.setVisibility(VISIBLE);
            hotelNameEnText.setVisibility(GONE);
        }

        loadGuide(model.travelId, tripInfoModel);
    }

    /**
     * Posts a task that runs on the UI thread after 2000 ms and adds the guide to guideContainer
     * when the factory returns one; the show event then reports 0 for a created guide and 1
     * otherwise.
     */
    private void loadGuide(String travelId, ERecommendTripInfoModel tripInfoModel) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideView = RecommendViewFactory.createRecommendView(getContext(), travelId, tripInfoModel, EntranceType.Hotel, true);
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
