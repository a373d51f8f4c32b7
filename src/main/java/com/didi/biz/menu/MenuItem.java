/*
 * A compound menu row. Inflating menu_item_layout into itself gives it an icon, a title and a
 * badge text, which MenuFragment drives through setTitleAndIcon, showTip and hideTip. Every
 * constructor calls initViews, so the three child views exist before any setter runs.
 */
package com.didi.biz.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;

public class MenuItem extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;
    private TextView tipView;

    public MenuItem(Context context) {
        super(context);
        initViews();
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();

    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.menu_item_layout, this);
        titleView = (TextView) root.findViewById(R.id.menu_item_title);
        iconView = (ImageView) root.findViewById(R.id.menu_item_icon);
        tipView = (TextView) root.findViewById(R.id.tipTV);
    }

    /**
     * The badge background is set from drawableId on each call, so the look can change from one
     * call to the next.
     */
    public void showTip(int drawableId, String todoCount) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(todoCount);
        tipView.setBackgroundResource(drawableId);
    }

    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    /**
     * imgId -1 keeps the current icon image; needShowIcon false hides the icon whatever imgId is.
     */
    public void setTitleAndIcon(String menuTitle, int imgId, boolean needShowIcon) {
        titleView.setText(menuTitle);
        if (imgId != -1) {
            iconView.setImageResource(imgId);
        }
        iconView.setVisibility(needShowIcon ? View.VISIBLE : View.GONE);
    }
}
