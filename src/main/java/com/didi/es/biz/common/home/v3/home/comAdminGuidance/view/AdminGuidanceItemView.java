/*
 * Renders one guidance entry as a background image, a countdown overlay and a click target that
 * opens the entry's uri in a web activity. bindGuidance loads the image, restarts the countdown
 * and reports an exposure event built from the entry's JSON tracking info. It then installs the
 * click handler, which reports a click event before it navigates.
 */
package com.didi.es.biz.common.home.v3.home.comAdminGuidance.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.base.util.ViewUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AdminGuidanceItemView extends FrameLayout {
    /**
     * Only the single-argument constructor sets this and calls init; the other two constructors
     * leave it and every view field null.
     */
    private Context context;

    private View contentView;

    private ImageView imageView;
    private CountDownTimerView countDownTimerView;
    EMessageModel.OperateGuidance guidance;
    private ImageLoader2 imageLoader;

    public AdminGuidanceItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AdminGuidanceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdminGuidanceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        // Inflating with attach set to true returns the parent, so contentView is this FrameLayout
        // itself, not the layout's root.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_admin_guidance_item, this, true);
        imageView = (ImageView) ViewUtils.findView(contentView, R.id.image_view_op_guide);
        countDownTimerView = (CountDownTimerView) ViewUtils.findView(contentView, R.id.count_down_timer_view);
        imageLoader = new ImageLoader2(contentView.getContext());
    }

    public View getContentView() {
        return contentView;
    }

    public void bindGuidance(EMessageModel.OperateGuidance guidance) {
        this.guidance = guidance;
        // With an empty background_img no load happens, so a rebound view keeps whatever image it
        // showed before.
        if (!StringUtils2.isEmpty(guidance.background_img)) {
            imageLoader.load(UrlUtils.addHttpsIfMissing(guidance.background_img), R.drawable.white_round_corner_bg, R.drawable.white_round_corner_bg, ImageType.BITMAP, imageView);
        }
        // startCount hides the overlay itself when the entry has no usable countdown.
        countDownTimerView.startCount(guidance);
        if (!StringUtils2.isEmpty(guidance.omegaInfo)) {
            try {
                // opt puts null into the map for a missing key, and a malformed omegaInfo string
                // is caught and only printed, so binding still goes on.
                JSONObject js = new JSONObject(guidance.omegaInfo);
                HashMap<String, Object> map = new HashMap<>();
                map.put("content_type", js.opt("content_type"));
                map.put("oper_type", js.opt("oper_type"));
                EventTracker.trackEvent("es_home_card_wait_oper_sw", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replaces any earlier listener, and the lambda captures the guidance argument, so a click
        // acts on the entry most recently bound.
        this.setOnClickListener(v -> {
            if (!StringUtils2.isEmpty(guidance.omegaInfo)) {
                try {
                    JSONObject js = new JSONObject(guidance.omegaInfo);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("content_type", js.opt("content_type"));
                    map.put("oper_type", js.opt("oper_type"));
                    EventTracker.trackEvent("es_home_card_wait_oper_ck", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!StringUtils2.isEmpty(guidance.uri)) {
                // Falls back to the tracked current activity when this view's context is null, is
                // not an Activity or is finishing. If that activity is also missing or finishing,
                // the click only records the tracking event.
                if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        EsFusionWebActivity.launch(currentActivity, guidance.uri, "");
                    }
                } else {
                    EsFusionWebActivity.launch((Activity) context, guidance.uri, "");
                }
            }
        });
    }
}
