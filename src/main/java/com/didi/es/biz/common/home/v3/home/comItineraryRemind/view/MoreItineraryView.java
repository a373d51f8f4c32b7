/*
 * A ConstraintLayout row that inflates its own layout in each constructor and shows guide text
 * across three TextViews, with the part inside braces in its own view. Each constructor inflates
 * before bindViews, because findViewById can only find children that are already inflated.
 */
package com.didi.es.biz.common.home.v3.home.comItineraryRemind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.es.psngr.es.biz.common.R;

/**
 * 查看全部接送行程View
 */
public class MoreItineraryView extends ConstraintLayout {

    public LayoutInflater inflater;
    private TextView prefixView;
    private TextView middleView;
    private TextView endView;

    public MoreItineraryView(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    public MoreItineraryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        bindViews();
    }

    public MoreItineraryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        bindViews();
    }

    public void bindViews() {
        prefixView = findViewById(R.id.tvMoreViewPrefix);
        middleView = findViewById(R.id.tvMoreViewMiddle);
        endView = findViewById(R.id.tvMoreViewEnd);
    }

    /**
     * Example: "All {3} trips" gives the prefix "All ", the middle "3" and the end " trips". The
     * split uses the first "{" and the first "}", and substring throws
     * StringIndexOutOfBoundsException if that "}" comes before the "{".
     */
    public void setText(String content) {
        if (content.contains("{") && content.contains("}")) {
            // Shown again here because an earlier call may have hidden them.
            middleView.setVisibility(VISIBLE);
            endView.setVisibility(VISIBLE);
            String prefix = content.substring(0, content.indexOf("{"));
            String middle = content.substring(content.indexOf("{") + 1, content.indexOf("}"));
            String end = content.substring(content.indexOf("}") + 1);
            prefixView.setText(prefix);
            middleView.setText(middle);
            endView.setText(end);
        } else {
            // Without both braces, the whole text goes in the prefix and the other two views are
            // hidden.
            prefixView.setText(content);
            middleView.setVisibility(GONE);
            endView.setVisibility(GONE);
        }
    }

    private void inflateLayout() {
        inflater = LayoutInflater.from(this.getContext());
        // attachToRoot is true, so the layout's children become children of this view directly.
        inflater.inflate(getLayoutResId(), this, true);
    }

    public int getLayoutResId() {
        return R.layout.layout_itinerary_remind_more_view;
    }
}
