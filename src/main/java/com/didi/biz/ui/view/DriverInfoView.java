/*
 * Shows a driver's avatar, nickname, star level, completed-order count and car brand, color and
 * plate for an order, and handles taps on its phone and chat icons. setData fills the child views
 * found by initViews and keeps the order, driver and status values. onClick later reads those
 * values to log analytics, dial the driver or open a chat, and it stores the returned chat session
 * id. show, hide and hideImmediately only play animations and flip a flag, so callers read
 * isShowing rather than the view's visibility.
 */
package com.didi.biz.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.common.im.ImHelper;
import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.analytics.Analytics;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.ResourceUtils;
import com.didi.es.main.ActivityStack;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;
import com.didi.es.fw.ui.commonview.CircleImageView;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

public class DriverInfoView extends com.didi.es.main.ui.view.BaseView implements View.OnClickListener {

    /**
     * Starts true and changes only in show, hide and hideImmediately. None of them calls
     * setVisibility, so this flag alone records whether the panel is meant to be shown.
     */
    private boolean isShown = true;

    private ImageView phoneView;
    private EOrderInfoModel orderInfo;
    private EOrderInfoModel.DriverInfo driverInfo;
    /**
     * 司机的头像，名字，星级
     */
    private CircleImageView driverIcon;
    private TextView nameView;
    private TextView starView;
    private TextView orderNumView;

    /**
     * 车的类型，颜色和牌照
     */
    private TextView carBrandView;
    private TextView carColorView;
    private TextView carNumView;

    private ImageView imView;
    /**
     * Captured by setData and read only by onClick to pick which analytics events to log.
     */
    private int serviceStatus;
    private int payStatus;
    /**
     * Stays 0 until the chat icon starts a chat.
     */
    private long sessionId;

    /**
     * Badge toggled by setNewMsgVisible and cleared whenever a chat is opened from this view.
     */
    private View newMsgIcon ;

    public DriverInfoView(Context context) {
        super(context);
    }

    public DriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DriverInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        driverIcon = (CircleImageView) findViewById(R.id.driver_icon);
        carBrandView = (TextView) findViewById(R.id.driver_car_brand);
        carColorView = (TextView) findViewById(R.id.driver_car_color);
        carNumView = (TextView) findViewById(R.id.driver_car_num);
        starView = (TextView) findViewById(R.id.driver_star);
        nameView = (TextView) findViewById(R.id.driver_name);
        orderNumView = (TextView) findViewById(R.id.driver_order_num);
        phoneView = (ImageView) findViewById(R.id.driver_phone);
        imView = (ImageView) findViewById(R.id.driver_im);
        newMsgIcon = findViewById(R.id.driver_new_msg_icon);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_driver_info;
    }

    /**
     * A null order or driver returns at once, leaving the previous data and listeners in place.
     * The phone and chat listeners are attached only here, so taps do nothing before the first
     * successful call. Because this resets the phone listener to this view, call setPhoneClick
     * after setData for a custom handler to stick.
     */
    public void setData(EOrderInfoModel orderInfo, EOrderInfoModel.DriverInfo driverInfo, int serviceStatus, int payStatus) {
        if (orderInfo == null || driverInfo == null) {
            return;
        }
        this.orderInfo = orderInfo;
        this.serviceStatus = serviceStatus;
        this.payStatus = payStatus;
        this.driverInfo = driverInfo;

        // The avatar loads only while a current activity exists and is not finishing; otherwise
        // the icon keeps its previous image.
        BaseActivity activity = ActivityStack.getInstance().getCurrentActivity();
        if( activity != null && !activity.isFinishing() ) {
            ImageLoader uil = new ImageLoader(ActivityStack.getInstance().getCurrentActivity());
            uil.load(ImageUrlBuilder.build(driverInfo.getAvatarUrl()),
                R.drawable.travel_driver_default_face,
                R.drawable.travel_driver_default_face,
                ImageType.BITMAP,
                driverIcon);
        }

        carBrandView.setText(driverInfo.getCarVersion());
        carColorView.setText(driverInfo.getCarColor());
        carNumView.setText(driverInfo.getCarLicense());

        // Concatenating with an empty string makes the value text, so setText takes the
        // CharSequence overload instead of treating a number as a resource id.
        starView.setText(driverInfo.getStarLevel() + "");
        nameView.setText(driverInfo.getNickname());
        // The count is followed directly by a localized suffix string, with no separator added
        // here.
        orderNumView.setText(driverInfo.getCntOrder() + ResourceUtils.getString(R.string.driver_completeOrders));
        phoneView.setOnClickListener(this);
        imView.setOnClickListener(this);
    }

    /**
     * A null listener is ignored. A non-null one replaces this view as the phone handler, so the
     * analytics and dialing in onClick stop running for phone taps until setData runs again.
     */
    public void setPhoneClick(OnClickListener listener) {
        if (listener != null) {
            phoneView.setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.driver_phone:
                // Analytics only: both status checks log events but never block the call below.
                if( EOrderInfoModel.beforServing(serviceStatus)) {
                    Analytics.trackEvent("zeusapp_x_waans_phone_ck");
                }
                // For this status the event depends on payStatus: 0 logs one event, and any other
                // value logs the other.
                if( serviceStatus == 14 ) {
                    if( payStatus == 0 ) {
                        Analytics.trackEvent("zeusapp_x_wapay_driphone_ck");
                    } else {
                        Analytics.trackEvent("zeusapp_x_wapay_driphone1_ck");
                    }
                }

                // A missing driver or empty phone number shows a toast instead of dialing.
                if (driverInfo == null || TextUtils.isEmpty(driverInfo.getPhone())) {
                    ToastHelper.showInfoRes(R.string.driver_mobile_null);
                } else {
                    ClickUtils.callPhone(getContext(), driverInfo.getPhone());
                }
                break;

            case R.id.driver_im:
                if (driverInfo != null && orderInfo != null ) {
                    // The cast requires this view to be created with an Activity context. The
                    // returned session id is kept for getSessionId, and the new-message badge is
                    // hidden because the chat is now open.
                    sessionId = ImHelper.startChat((Activity) getContext(), driverInfo.getDriverId(), orderInfo.getImSecret(), false, driverInfo.getNickname());
                    setNewMsgVisible(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void show() {
        // Plays the show animation and sets the flag. The view's visibility is left unchanged.
        startAnimation((AnimationSet)AnimationUtils.loadAnimation(getContext(), R.anim.driver_info_view_show_anim));
        isShown = true;
    }

    public void hide() {
        startAnimation((AnimationSet)AnimationUtils.loadAnimation(getContext(), R.anim.driver_info_view_hidden_anim));
        isShown = false;
    }

    public void hideImmediately() {
        // Reuses the hide animation with its duration forced to 0, so it jumps to its end frame
        // with no visible transition.
        AnimationSet animationSet = (AnimationSet)AnimationUtils.loadAnimation(getContext(), R.anim.driver_info_view_hidden_anim);
        animationSet.setDuration(0);
        startAnimation(animationSet);
        isShown = false;
    }

    public boolean isShowing() {
        return isShown;
    }

    public long getSessionId() {
        return sessionId;
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the badge keeps its layout space and the
     * surrounding views do not shift.
     */
    public void setNewMsgVisible(boolean isShow) {
        if( isShow ) {
            newMsgIcon.setVisibility(View.VISIBLE);
        } else {
            newMsgIcon.setVisibility(View.INVISIBLE);
        }
    }

}
