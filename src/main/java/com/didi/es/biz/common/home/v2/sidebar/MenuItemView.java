/*
 * Side-bar row that inflates its own layout and shows a title, an optional left icon, a tip badge
 * and a right icon loaded from a URL. setMenuItem binds a MenuItemModel and makes the row
 * clickable. A click opens the item's URL in RechargeFusionActivity and records a tracking event
 * with the item id. Every constructor runs initViews, so the child views exist before any setter
 * is called.
 */
package com.didi.es.biz.common.home.v2.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.common.home.v2.web.RechargeFusionActivity;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class MenuItemView extends LinearLayout implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView;
    private TextView tipView;
    private ImageView rightIconView;

    private String managerUrl;

    private MenuItemModel item;

    public static final String GIF_EXTENSION = "gif";

    public MenuItemView(Context context) {
        super(context);
        initViews();
    }

    public MenuItemView(Context context, MenuItemModel item) {
        this(context);
        setMenuItem(item);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * A null model is ignored and leaves the row without a click listener, so onClick fires only
     * after a real item has been bound here.
     */
    public void setMenuItem(MenuItemModel menuItemModel) {
        if (menuItemModel != null) {
            titleView.setText(menuItemModel.getDisplayName());
            managerUrl = menuItemModel.getUrl();
            item = menuItemModel;
            setRightIcon(menuItemModel.getIconUrl());
            setOnClickListener(this);
        }
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.menu_item_layout, this);
        titleView = (TextView) view.findViewById(R.id.menu_item_title);
        iconView = (ImageView) view.findViewById(R.id.menu_item_icon);
        rightIconView = (ImageView) view.findViewById(R.id.menu_item_right_icon);
        tipView = (TextView) view.findViewById(R.id.tipTV);
        AppLogger.e("menufragment====MenuItem......tipTV=" + tipView);
    }

    /**
     * tipNumber is used as a background resource id, not as a count.
     */
    public void showTip(int tipNumber, String text) {
        tipView.setVisibility(VISIBLE);
        tipView.setText(text);
        tipView.setBackgroundResource(tipNumber);
    }

    public void hideTip() {
        AppLogger.e("menufragment====MenuItem hiddenTip......tipTV=" + tipView);
        tipView.setVisibility(GONE);
    }

    public void updateContent(String title, int resId, String rightIconUrl) {
        titleView.setText(title);
        // Passing -1 keeps the current left icon while still updating the title and right icon.
        if (resId != -1) {
            iconView.setImageResource(resId);
        }
        setRightIcon(rightIconUrl);
    }

    /**
     * A URL whose extension is "gif" in any letter case is loaded as a GIF, and anything else as a
     * bitmap, after passing through UrlUtils.addHttpsIfMissing. An empty URL hides the right icon,
     * so a reused row does not keep a stale image.
     */
    private void setRightIcon(String rightIconUrl) {
        if (!StringUtils2.isEmpty(rightIconUrl)) {
            String suffix = PhoneDialer.getFileExtension(rightIconUrl);
            ImageType type = ImageType.BITMAP;
            if (GIF_EXTENSION.equalsIgnoreCase(suffix)) {
                type = ImageType.GIF;
            }
            rightIconView.setVisibility(VISIBLE);
            new ImageLoader2(getContext()).load(UrlUtils.addHttpsIfMissing(rightIconUrl), -1, -1, type, rightIconView);
        } else {
            rightIconView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        AppLogger.e("ManagerUrl=" + managerUrl);
        // getContext() must be a BaseActivity, otherwise this cast throws; the event's mag_id
        // carries the bound item's id.
        RechargeFusionActivity.launch((BaseActivity) getContext(), managerUrl, "", true, 0);
        Map<String, Object> map = new HashMap();
        map.put("mag_id", item.getItemIdx());
        EventTracker.track("zeusapp_sidebaradmin_mem_ck", map);
    }
}
