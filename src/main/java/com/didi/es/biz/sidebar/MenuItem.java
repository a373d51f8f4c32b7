/*
 * A menu row view that binds a title, an optional left icon, an optional right icon loaded from a
 * URL, and a tip badge. Each constructor lets the parent class build the row first and then looks
 * up the child views, so the parent must supply views with these ids. A row made from a
 * MenuItemModel shows the model's name and icon. On click it opens the model's URL in
 * RechargeWebActivity and reports a click event that carries the model's item index.
 */
package com.didi.es.biz.sidebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.base.event.EventReporter;
import com.didi.es.base.util.StringUtils;
import com.didi.es.base.util.AccountUtils;
import com.didi.es.base.util.LogUtils;
import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.biz.http.util.UrlFormatter;
import com.didi.es.biz.web.activity.RechargeWebActivity;
import com.didi.es.psngr.R;
import com.didichuxing.es.comp.imageloader.ImageLoader;
import com.didichuxing.es.comp.imageloader.type.ImageType;

import java.util.HashMap;
import java.util.Map;

public class MenuItem extends com.didi.biz.menu.MenuItem implements View.OnClickListener {

    public static final String GIF_TYPE = "gif";

    private TextView titleView;
    private ImageView iconView;
    private ImageView rightIconView;
    private TextView tipView;
    /**
     * url and model are set only by setMenuItem, so rows made through the other constructors have
     * neither.
     */
    private String url;
    private MenuItemModel model;


    public MenuItem(Context context) {
        super(context);
        initViews();
    }

    /**
     * This delegates to the one-argument constructor first so the views exist before setMenuItem
     * writes into them.
     */
    public MenuItem(Context context, MenuItemModel model) {
        this(context);
        setMenuItem(model);
    }

    public void setMenuItem(MenuItemModel model) {
        // A null model leaves the row untouched and without a click listener.
        if (model != null) {
            titleView.setText(model.getDisplayName());
            url = model.getUrl();
            this.model = model;
            // The model's icon URL goes to the right icon, not the left one.
            setRightIcon(model.getIconUrl());
            setOnClickListener(this);
        }
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        View view = this; // the row that the older menu's MenuItem inflated (menu_item_layout)
        titleView = (TextView) view.findViewById(R.id.menu_item_title);
        iconView = (ImageView) view.findViewById(R.id.menu_item_icon);
        rightIconView = (ImageView) view.findViewById(R.id.menu_item_right_icon);
        tipView = (TextView) view.findViewById(R.id.tipTV);
        LogUtils.e("menufragment====MenuItem......tipTV=" + tipView);
    }

    public void showTip(int resourceId, String tipMsg) {
        // The tip stays visible with this text and background until hideTip is called.
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tipMsg);
        tipView.setBackgroundResource(resourceId);
    }

    public void hideTip() {
        LogUtils.e("menufragment====MenuItem hiddenTip......tipTV=" + tipView);
        tipView.setVisibility(View.GONE);
    }

    public void setContent(String title, int iconResId, String rightUrl) {
        titleView.setText(title);

        // Passing -1 keeps whatever left icon the row already shows.
        if (iconResId != -1) {
            iconView.setImageResource(iconResId);
        }

        setRightIcon(rightUrl);
    }

    private void setRightIcon(String rightUrl) {
        // A URL that StringUtils.isEmpty rejects hides the right icon; otherwise the icon is made
        // visible before the image loads.
        if (StringUtils.isEmpty(rightUrl)) {
            rightIconView.setVisibility(GONE);
        } else {
            ImageType imageType = ImageType.BITMAP;
            // Only a "gif" extension, in any letter case, switches to GIF decoding, so "a.GIF"
            // loads as a GIF and "a.png" loads as a bitmap.
            if (GIF_TYPE.equalsIgnoreCase(AccountUtils.getFileExtension(rightUrl))) {
                imageType = ImageType.GIF;
            }
            rightIconView.setVisibility(VISIBLE);
            ImageLoader imageLoader = new ImageLoader(getContext());
            imageLoader.load(UrlFormatter.format(rightUrl), -1, -1, imageType, rightIconView);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtils.e("ManagerUrl=" + url);
        // The context is cast to BaseActivity, so this row must be hosted in a BaseActivity.
        RechargeWebActivity.startMe((BaseActivity) getContext(), url, "", true, 0);

        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("", model.getItemIdx());
        EventReporter.report("zeusapp_sidebaradmin_mem_ck", eventMap);
    }
}
