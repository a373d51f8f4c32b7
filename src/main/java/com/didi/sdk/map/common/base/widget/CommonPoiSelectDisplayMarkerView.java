/*
 * Inflates a layout holding one StrokeTextView into this ConstraintLayout and shows a rewritten
 * place name in it, with a smaller top margin when the rewritten name spans more than one line.
 * The text view's layout params are cached at construction and changed in place by
 * setPoiDisplayName.
 */
package com.didi.sdk.map.common.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.view.StrokeTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonPoiSelectDisplayMarkerView extends ConstraintLayout {

    private StrokeTextView strokeTextView = null;
    LayoutParams layoutParams = null;

    public CommonPoiSelectDisplayMarkerView(Context context) {
        super(context);
        initView();
    }

    public CommonPoiSelectDisplayMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        setLayoutParams(new LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        View view = layoutInflater.inflate(R.layout.destination_display_marker_view,this);
        strokeTextView = (StrokeTextView) view.findViewById(R.id.poi_select_display_tv);
        // The cached object is the text view's own params; setPoiDisplayName mutates it and
        // applies it again.
        layoutParams = (LayoutParams) strokeTextView.getLayoutParams();
    }

    public void setPoiDisplayName(String name){
        // A null or empty name leaves the previous text and margins unchanged.
        if (!TextUtils.isEmpty(name)){
            // 名称转换
            String rule = CommonRecommendMarkerTextRules.rule(name, new int[]{0});
            strokeTextView.setText(rule);
            // Decided on the rewritten text, not the raw name: the top margin is 18dp if it
            // contains a line break and 26dp otherwise, and the left margin is always 18.5dp.
            boolean isTwoLine = isTwoLine(rule);
            layoutParams.setMargins(CommonPoiSelectUtil.dip2px(this.getContext(), 18.5f) , CommonPoiSelectUtil.dip2px(this.getContext(), isTwoLine ? 18f : 26f), 0, 0);
            strokeTextView.setLayoutParams(layoutParams);
        }
    }

    private boolean isTwoLine(String name){
        // True for any line break, so text with more than two lines also counts.
        Pattern pattern = Pattern.compile("\n");
        Matcher matcher = pattern.matcher(name);
        return matcher.find();
    }
}
