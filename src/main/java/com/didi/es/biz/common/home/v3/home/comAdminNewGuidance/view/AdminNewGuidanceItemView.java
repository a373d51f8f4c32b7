/*
 * One row of the guidance card, with a title, subtitle, status mark, connector line and action
 * label filled from an item model by bind. The row's layout is inflated without being attached to
 * this FrameLayout, so the caller adds getContentView to its own container. AdminNewGuidanceView
 * tells a free row from one in use by whether that content view has a parent. Tapping an
 * unfinished row logs a click event and launches EsFusionWebActivity with the step's uri.
 */
package com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.model.EAdminNewGuidanceItemModel;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.ClickUtil;

import java.util.HashMap;
import java.util.Map;

public class AdminNewGuidanceItemView extends FrameLayout {

    private Context context;
    private View contentView;

    TextView actionText;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView markImage;
    public ImageView lineImage;
    View finishLine;

    /**
     * The model last passed to bind; the click handler reads it, and it stays null until a
     * non-null model is bound.
     */
    EAdminNewGuidanceItemModel itemModel;

    /**
     * Only this constructor inflates the layout. The AttributeSet constructors leave every view
     * field null, so bind must only be used on rows built here.
     */
    public AdminNewGuidanceItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AdminNewGuidanceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdminNewGuidanceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initViews() {
        // attachToRoot is false, so contentView has no parent until a container adds it, and the
        // reuse check in AdminNewGuidanceView depends on this.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_admin_new_guidance_item, this, false);
        titleText = contentView.findViewById(R.id.text_line_guidance_item_title);
        subtitleText = contentView.findViewById(R.id.text_line_guidance_item_subtitle);
        markImage = contentView.findViewById(R.id.img_guidance_mark);
        lineImage = contentView.findViewById(R.id.img_guidance_line);
        actionText = contentView.findViewById(R.id.text_go_to_add);
        finishLine = contentView.findViewById(R.id.line_add_finish);

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finished steps (isDone 1) do nothing when tapped.
                if (itemModel != null && itemModel.isDone == 1){
                    return;
                }
                if (ClickUtil.isFastClick()) return;
                // The click is reported before the page opens, and the page is launched from the
                // current foreground activity.
                reportClick();
                EsFusionWebActivity.launch(ActivityTracker.getInstance().getCurrentActivity(),itemModel.schema,"");
            }
        });

    }

    public View getContentView() {
        return contentView;
    }


    public void bind(EAdminNewGuidanceItemModel itemModel, boolean isLast) {
        if (itemModel != null){
            this.itemModel = itemModel;
            titleText.setText(itemModel.title);
            subtitleText.setText(this.itemModel.subTitle);
            // The last row hides its connector line, since no step follows it.
            if (isLast){
                lineImage.setVisibility(GONE);
            }else {
                lineImage.setVisibility(VISIBLE);
            }
            actionText.setText(this.itemModel.button);
            // isDone 1 shows the finished mark and the finish line, hides the action label and
            // draws a plain grey title. Any other value shows the pending mark and the action
            // label with a bold, darker title.
            if (this.itemModel.isDone == 1){
                markImage.setBackgroundResource(R.drawable.admin_new_guidance_mark_finish);
                finishLine.setVisibility(VISIBLE);
                actionText.setVisibility(GONE);
                titleText.setTextColor(Color.parseColor("#666666"));
                titleText.setTypeface(Typeface.DEFAULT);
            }else {
                markImage.setBackgroundResource(R.drawable.admin_new_guidance_mark);
                finishLine.setVisibility(GONE);
                actionText.setVisibility(VISIBLE);
                titleText.setTextColor(Color.parseColor("#333333"));
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    public void reportClick(){
        Map<String, Object> params = new HashMap<>();
        // Nothing is logged when no model has been bound.
        if (itemModel != null){
            params.put("guide_type", itemModel.guideType);
            params.put("guide_url", itemModel.reportUrl);
            params.put("pub_h5_company_id", AppPreferences.getInstance2().getCompanyId());
            params.put("button_type", itemModel.button);
            EventTracker.track("es_new_guide_button_ck", params);
        }
    }
}
