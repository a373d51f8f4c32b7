/*
 * Shows the bottom card used to confirm a departure point: a title, the address name, a reminder
 * line, a suggestion line, an outside-service tip and a confirm button, all inflated from one
 * layout in the constructor. The state setters take a CommonAddressResult, remember its RpcPoi and
 * fill the texts from its StartBottomCardInfo. cardTop goes to the title, cardBottom to the
 * reminder and startRecommendText to the suggestion with colored ranges, and string resources fill
 * in when pieces are missing. Button clicks go to a listener that can be set at any time, and
 * touches that reach the card above a bottom band are swallowed.
 */
package com.didi.sdk.map.common.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.util.TextUtil;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.startpoint.StartBottomCardInfo;

import java.util.List;

/**
 * 确认起点界面，底部部分
 */
public class CommonConfirmBottomCardLayout extends ConstraintLayout {

    /**
     * Public so callers can reach it directly; setting another click listener on it would replace
     * the forwarding listener that initView installs.
     */
    public Button departureButton = null;
    //底部标题
    private TextView departureTitleText = null;
    //地址名称
    public TextView departurePoiDisplayText = null;
    //底部提醒文案
    private TextView departureRemindText = null;
    //底部建议文案
    private TextView departureSuggestText = null;
    //出境服务亮语
    private TextView departureOutTipsText = null;

    /**
     * 55 dp in pixels. The field initializer runs after the superclass constructor, so
     * getContext() is already available here. It is used only by onTouchEvent.
     */
    private int buttonHeight = CommonPoiSelectUtil.dip2px(getContext(), 55.0f);
    private int screenHeight = 0;
    /**
     * Updated only when a state setter gets a result with a non-null address; otherwise the
     * previous value stays.
     */
    private RpcPoi mAddress = null;

    //按钮点击事件
    private View.OnClickListener submitOnClickListener = null;

    /**
     * Fallback text color for refreshTextView when a color is missing or cannot be parsed.
     */
    private int enableColor;
    private int disableColor;

    public CommonConfirmBottomCardLayout(Context context) {
        this(context, null);
    }

    public CommonConfirmBottomCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance.
     */
    public CommonConfirmBottomCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to the card, which is why the
        // findViewById calls below find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.common_departure_confirm_bottom_layout, this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        setBackgroundResource(R.drawable.departure_shadow_bg);
        departureButton = (Button) findViewById(R.id.confirm_departure);
        departureTitleText = (TextView) findViewById(R.id.departure_title);
        departurePoiDisplayText = (TextView) findViewById(R.id.departure_name);
        departureRemindText = (TextView) findViewById(R.id.click_change_departure);
        departureSuggestText = (TextView)findViewById(R.id.departure_sug_text_views);
        departureOutTipsText = (TextView) findViewById(R.id.tv_outside_tips_departure);
        enableColor = this.getResources().getColor(R.color.poi_address_confirm_view_text_color);
        disableColor = getResources().getColor(R.color.poi_address_confirm_disable_color);
        // The field is read at click time, so a listener set after construction, or replaced
        // later, takes effect; with none set, a click does nothing.
        departureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitOnClickListener != null) {
                    submitOnClickListener.onClick(v);
                }
            }
        });
    }


    /**
     * 仅展示传过来的文案
     */
    public void setOnlyShowPoiDisplayText(String displayName){
        // Hides the title and reminder but leaves the suggestion, the tip and the button state
        // unchanged.
        departurePoiDisplayText.setText(displayName);
        departureTitleText.setVisibility(GONE);
        departureRemindText.setVisibility(GONE);
    }

    /***
     * 点击切换，加载地址的时候
     */
    public void setLoadingAddressDisplay(String titleStr) {
        // Shows placeholder text while an address loads. The tip text is set here, but its
        // visibility is left to ShowOrHideOutSideTips, and the button state does not change.
        departurePoiDisplayText.setText(titleStr);
        departureTitleText.setText(getContext().getString(R.string.departure_origin));
        departureRemindText.setVisibility(View.GONE);
        departureOutTipsText.setText(Html.fromHtml(getResources().getString(R.string.departure_outside_tips)));
    }

    /**
     * 地图移动并设置起点反查结果
     * 地图移动成功后， 展示的反查结果
     */
    @SuppressWarnings("JavaDoc")
    public void setOriginAddressState(CommonAddressResult addressResult) {
        // The button is enabled before any check, so even a null result leaves it clickable.
        setConfirmButtonClickableAndEnable(true);
        // Without an address, the name text and mAddress keep their previous values.
        if (addressResult != null && addressResult.getAddress() != null) {
            mAddress = addressResult.getAddress();
            departurePoiDisplayText.setText(addressResult.getDisplayName());
        }
        // Card info here comes from getCenterPos().extend_info, whereas setNormalAddressState
        // reads it from getAddress().extend_info.
        if(addressResult == null || addressResult.getCenterPos() == null || addressResult.getCenterPos().extend_info == null){
            //addressResult为null，防止NPE
            departureTitleText.setText(getContext().getString(R.string.departure_origin));
            departureRemindText.setVisibility(View.GONE);
            departureSuggestText.setVisibility(View.GONE);
            return;
        }
        StartBottomCardInfo startBottomCardInfo = addressResult.getCenterPos().extend_info.startBottonCardInfo;
        // The server's title text is used only when it is non-empty; otherwise the
        // departure_origin resource is shown.
        if (null != startBottomCardInfo && null != startBottomCardInfo.cardTop && !TextUtil.isEmpty(startBottomCardInfo.cardTop.content)) {
            departureTitleText.setText(startBottomCardInfo.cardTop.content);
        } else {
            departureTitleText.setText(getContext().getString(R.string.departure_origin));
        }
        // matchColor runs first so Color.parseColor cannot throw. An invalid or missing color
        // leaves the view's previous color in place instead of resetting it.
        if (startBottomCardInfo != null && startBottomCardInfo.cardTop != null && matchColor(startBottomCardInfo.cardTop.contentColor)) {
            departureTitleText.setTextColor(Color.parseColor(startBottomCardInfo.cardTop.contentColor));
        }
        if (null != startBottomCardInfo && null != startBottomCardInfo.cardBottom) {
            // A present cardBottom makes the reminder visible even when its content is empty.
            departureRemindText.setVisibility(View.VISIBLE);
            departureRemindText.setText(startBottomCardInfo.cardBottom.content);
            if (matchColor(startBottomCardInfo.cardBottom.contentColor)) {
                departureRemindText.setTextColor(Color.parseColor(startBottomCardInfo.cardBottom.contentColor));
            }
        } else {
            departureRemindText.setVisibility(View.GONE);
        }

        setBottomSuggestText(startBottomCardInfo);
    }

    /**
     * Hides the suggestion when the card info, its startRecommendText or the text itself is
     * missing. It shows plain text when there are no attributes and colored ranges otherwise.
     */
    private void setBottomSuggestText(StartBottomCardInfo startBottomCardInfo){
        if (startBottomCardInfo == null) {
            departureSuggestText.setVisibility(View.GONE);
        } else if (startBottomCardInfo.startRecommendText != null) {
            List<AddressAttribute> attributes = startBottomCardInfo.startRecommendText.contentattribute;
            String text = startBottomCardInfo.startRecommendText.content;
            if (TextUtils.isEmpty(text)) {
                departureSuggestText.setVisibility(View.GONE);
                return;
            }
            if (attributes == null || attributes.isEmpty()){
                departureSuggestText.setVisibility(View.VISIBLE);
                departureSuggestText.setText(text);
            } else {
                // Any exception while building the spans, such as an unparsable color or a range
                // outside the text, drops every span, including ones already applied, and shows
                // the plain text.
                try {
                    SpannableString spannableString = new SpannableString(text);
                    for (AddressAttribute addressAttribute : attributes) {
                        // Each attribute colors the characters from location up to location +
                        // length. Example: in "Walk 50 m", location 5 with length 4 and color
                        // #FF0000 turns "50 m" red.
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(addressAttribute.color));
                        spannableString.setSpan(span, addressAttribute.location, addressAttribute.location + addressAttribute.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    departureSuggestText.setVisibility(View.VISIBLE);
                    departureSuggestText.setText(spannableString);
                } catch (Exception e) {
                    //文案解析失败，纯文本显示
                    departureSuggestText.setVisibility(View.VISIBLE);
                    departureSuggestText.setText(text);
                }
            }

        } else {
            departureSuggestText.setVisibility(View.GONE);
        }
    }


    /**
     * 设置出发点状态显示成功
     */
    @SuppressWarnings("JavaDoc")
    public void setNormalAddressState(CommonAddressResult commonAddressResult) {

        // Follows the same flow as setOriginAddressState, but it reads card info from the
        // address's own extend_info, falls back to the departure_hear resource and enables the
        // button last.
        if (commonAddressResult != null && commonAddressResult.getAddress() != null) {
            mAddress = commonAddressResult.getAddress();
            departurePoiDisplayText.setText(commonAddressResult.getDisplayName());
        }
        if (commonAddressResult != null && commonAddressResult.getAddress() != null && commonAddressResult.getAddress().extend_info != null){
            StartBottomCardInfo startBottomCardInfo = commonAddressResult.getAddress().extend_info.startBottonCardInfo;
            if (null != startBottomCardInfo && null != startBottomCardInfo.cardTop && !TextUtil.isEmpty(startBottomCardInfo.cardTop.content)) {
                departureTitleText.setText(startBottomCardInfo.cardTop.content);
            } else {
                departureTitleText.setText(getContext().getString(R.string.departure_hear));
            }
            if (startBottomCardInfo != null && startBottomCardInfo.cardTop != null && matchColor(startBottomCardInfo.cardTop.contentColor)){
                departureTitleText.setTextColor(Color.parseColor(startBottomCardInfo.cardTop.contentColor));
            }
            if (null != startBottomCardInfo && null != startBottomCardInfo.cardBottom) {
                departureRemindText.setVisibility(View.VISIBLE);
                departureRemindText.setText(startBottomCardInfo.cardBottom.content);
                if (matchColor(startBottomCardInfo.cardBottom.contentColor)){
                    departureRemindText.setTextColor(Color.parseColor(startBottomCardInfo.cardBottom.contentColor));
                }
            } else {
                departureRemindText.setVisibility(View.GONE);
            }

            setBottomSuggestText(startBottomCardInfo);
        }else{
            // With no card info the default title is shown and the reminder and suggestion are
            // hidden; colors set earlier are not reset.
            departureTitleText.setText(getContext().getString(R.string.departure_hear));
            departureRemindText.setVisibility(View.GONE);
            departureSuggestText.setVisibility(View.GONE);
        }
        setConfirmButtonClickableAndEnable(true);
    }


    /**
     * 设置是否显示出境服务亮语
     * @param outside
     */
    public void ShowOrHideOutSideTips(boolean outside) {
       if(departureOutTipsText == null){
           return;
       }
        departureOutTipsText.setVisibility(outside ? View.VISIBLE :View.GONE);
    }

    /**
     * 出发点状态灰色，按钮不可点击
     */
    public void setEnableAddressState() {
        // Puts the button in its disabled state; setOriginAddressState and setNormalAddressState
        // enable it again.
        setConfirmButtonClickableAndEnable(false);
    }

    public void setConfirmButtonClickableAndEnable(boolean enable) {
        // Both flags are set so the button looks disabled and also ignores clicks.
        departureButton.setClickable(enable);
        departureButton.setEnabled(enable);
    }

    /**
     * 给上车点文案重新赋值
     * @param displayName
     */
    public void setBottomCardAddress(String displayName){
        // Null or empty names are ignored; a new name also resets the text color to the normal
        // address color.
        if(!TextUtils.isEmpty(displayName)){
            departurePoiDisplayText.setText(displayName);
            departurePoiDisplayText.setTextColor(getResources().getColor(R.color.poi_address_text_normal));
        }
    }

    /**
     * 根据是否有颜色，设置文本颜色
     *
     * @param contentAndColor
     * @param textView
     */
    public void refreshTextView(ContentAndColor contentAndColor, TextView textView) {
        // Content and color are handled separately: empty content hides the view, yet its color is
        // still applied. A null contentAndColor hides the view and restores enableColor.
        if (contentAndColor != null) {
            String content = contentAndColor.content;
            String contentColor = contentAndColor.contentColor;

            if (!TextUtils.isEmpty(content)) {
                textView.setText(content);
                textView.setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(contentColor)) {
                // Unlike matchColor, this accepts anything Color.parseColor understands, including
                // color names, and falls back to enableColor when parsing throws.
                try {
                    textView.setTextColor(Color.parseColor(contentColor));
                } catch (IllegalArgumentException e) {
                    textView.setTextColor(enableColor);
                }
            } else {
                textView.setTextColor(enableColor);
            }
        } else {
            textView.setTextColor(enableColor);
            textView.setVisibility(GONE);
        }
    }


    /**
     * Children such as the button get touches first. A touch that reaches the card itself is
     * consumed when its raw screen Y lies above the bottom band of buttonHeight. Example: with
     * screenHeight 2000 px and buttonHeight 165 px, any touch above y 1835 is swallowed and goes
     * no further.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按钮区域以上的touch事件直接消费
        if (event.getRawY() < screenHeight - buttonHeight) {
            return true;
        }
        return super.onTouchEvent(event);
    }
    public RpcPoi getmAddress() {
        return mAddress;
    }

    /**
     * Overwrites the address remembered by the state setters; the displayed texts do not change.
     */
    public void setmAddress(RpcPoi mAddress) {
        this.mAddress = mAddress;
    }

    public View.OnClickListener getSubmitOnClickListener() {
        return submitOnClickListener;
    }

    /**
     * Passing null makes button clicks do nothing.
     */
    public void setSubmitOnClickListener(View.OnClickListener submitOnClickListener) {
        this.submitOnClickListener = submitOnClickListener;
    }


    /**
     * 判断颜色值输入是否有效
     *
     * @param color
     * @return
     */
    public static boolean matchColor(String color) {
        // 判断颜色
        // RegEx: ^#([0-9a-fA-F]{6})$
        // RegEx: ^#([0-9a-fA-F]{8})$
        return !TextUtils.isEmpty(color) && (color.matches("^#([0-9a-fA-F]{6})$") || color.matches("^#([0-9a-fA-F]{8})$"));
    }
}
