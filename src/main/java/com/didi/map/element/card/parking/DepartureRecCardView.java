/*
 * Departure recommendation card view that inflates its layout into itself, fills the image and
 * texts from a PickUpShiftBoxInfo, and turns taps on its two controls into listener calls and
 * tracking events. CardViewManager.bindConfig supplies the config whose CardLifecycle listener
 * receives the taps; until setMapFlowInputConfig runs, taps do nothing. reportEnabled ties taps to
 * the manager's hide path: a tap clears it so the following reportHide skips the close event, and
 * reportHide and resetReport set it back.
 */
package com.didi.map.element.card.parking;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.didi.map.element.card.CardInfo2;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.draw.R;
import com.didi.map.element.track.StationCardActions;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;

/**
 * 上车点推荐卡片
 */
public class DepartureRecCardView extends ConstraintLayout implements View.OnClickListener {

    private MapFlowInputConfig config = null;
    /**
     * Passed to every tracking call; set by bindData or setMainPageSceneParam and null before
     * either runs.
     */
    private CardInfo2 cardInfo;

    private ImageView headImage = null;

    private TextView titleView = null;
    /**
     * Default colors apply when the data gives no color string.
     */
    private int titleColor = Color.parseColor("#333333");

    private TextView contentView = null;
    private int contentColor = Color.parseColor("#333333");

    private Button confirmButton = null;

    private View leaveLayout = null;
    private TextView leaveTextView = null;
    private int leaveTextColor = Color.parseColor("#666666");



    public DepartureRecCardView(Context context) {
        super(context);
        initView();
    }

    public DepartureRecCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DepartureRecCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this view.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.departure_rec_card_view, this);

        // The card sizes itself to full width and to its content's height.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setBackgroundResource(R.drawable.map_flow_card_bg_with_shape);

        headImage = (ImageView) mView.findViewById(R.id.departure_rec_card_dialog_head);
        titleView = (TextView) mView.findViewById(R.id.departure_rec_card_select_dialog_title);
        contentView = (TextView) mView.findViewById(R.id.departure_rec_card_select_dialog_content);

        confirmButton = mView.findViewById(R.id.departure_rec_card_confirm_button);
        confirmButton.setOnClickListener(this);

        leaveLayout = mView.findViewById(R.id.departure_rec_card_not_in_current_area_layout);
        leaveLayout.setOnClickListener(this);
        leaveTextView = mView.findViewById(R.id.departure_rec_card_not_in_current_area_tv);
    }

    public void bindData(PickUpShiftBoxInfo data, CardInfo2 cardInfo) {
        // Null data leaves the card and its cardInfo unchanged.
        if (data == null) {
            return;
        }
        this.cardInfo = cardInfo;
        Context mContext = this.getContext();
        // Glide with the application context ties the load to the app's lifecycle rather than an
        // activity; the same drawable shows while loading and on failure.
        Glide.with(mContext.getApplicationContext()).load(data.imgUrl).placeholder(R.drawable.map_station_welcom_page_default).
                error(R.drawable.map_station_welcom_page_default).into(headImage);
        setTextWithColor(titleView, data.title, titleColor);
        setTextWithColor(contentView, data.content, contentColor);
        // The leave text comes from the data's cancleButton field, while the confirm button keeps
        // the text set in its layout.
        setTextWithColor(leaveTextView, data.cancleButton, leaveTextColor);
    }

    public void setMainPageSceneParam(CardInfo2 cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * Empty content keeps the view's current text, but the color is always set: the given string
     * when not empty, else defColor. Example: empty content with a null color leaves the text and
     * applies defColor. Color.parseColor throws IllegalArgumentException on a string it cannot
     * parse.
     */
    public void setTextWithColor(TextView textView, ContentAndColor texts, int defColor) {
        if (texts != null) {
            String content, color;
            content = texts.content;
            color = texts.contentColor;
            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
            }
            if (!TextUtils.isEmpty(color)) {
                textView.setTextColor(Color.parseColor(color));
            } else {
                textView.setTextColor(defColor);
            }
        } else {
            textView.setTextColor(defColor);
        }

    }


    @Override
    public void onClick(View v) {
        // Without a config and listener the tap is ignored, including its tracking.
        if (v.getId() == R.id.departure_rec_card_confirm_button) {
            if (config != null && config.getListener() != null) {
                // Cleared so the reportHide that follows this hide does not also log a card close.
                reportEnabled = false;
                config.getListener().onHide();
                StationCardActions.trackConfirmClick(getBottonText(), 1, cardInfo);
            }
        } else if (v.getId() == R.id.departure_rec_card_not_in_current_area_layout) {
            if (config != null && config.getListener() != null) {
                // Tracked first, then the listener gets onHide and onShow; its users read onShow as
                // this tap, and the card stays hidden.
                reportEnabled = false;
                //打点
                StationCardActions.trackLeaveClick(getLeaveViewText(), 1, cardInfo);
                config.getListener().onHide();
                config.getListener().onShow();
            }
        }
    }

    /**
     * True until a tap clears it; reportHide reads and then restores it, and resetReport restores
     * it when the card is shown.
     */
    private boolean reportEnabled =true;
    public void resetReport(){
        reportEnabled =true;
    }
    public void reportHide(){
        // Logs a close only when the hide did not come from a tap.
        if(reportEnabled){
            StationCardActions.trackCardClose(getTopTitle(), 1, cardInfo);
        }
        reportEnabled =true;
    }

    public void setMapFlowInputConfig(MapFlowInputConfig config) {
        this.config = config;
    }

    public String getTopTitle() {
        // Empty string when the view is missing or has no text; the two getters below follow the
        // same rule.
        return (titleView == null || TextUtils.isEmpty(titleView.getText())) ? "" : titleView.getText().toString();
    }

    public String getBottonText() {
        return (confirmButton == null || TextUtils.isEmpty(confirmButton.getText())) ? "" : confirmButton.getText().toString();
    }

    public String getLeaveViewText() {
        return (leaveTextView == null || TextUtils.isEmpty(leaveTextView.getText())) ? "" : leaveTextView.getText().toString();
    }
}
