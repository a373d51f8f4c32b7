/*
 * A single report option tile with an icon and a title. It picks one of three layouts from the
 * client kind and the screen orientation at construction. updateView fills it from an ItemShowInfo
 * and loads the icon through CommonUtil. The report type string is only stored for callers.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;

public class ItemView<T> extends RelativeLayout {
    private Context mContext;

    private ImageView mImageView;

    private TextView mTextView;

    /**
     * Empty until a caller sets it; the tile itself never reads it.
     */
    private String reportType = "";

    private boolean isDriverClient = false;

    public ItemView(Context context, AttributeSet attrs, int defStyle, boolean isDriverClient) {
        super(context, attrs, defStyle);
        mContext = context;
        this.isDriverClient = isDriverClient;
        init();
    }

    public ItemView(Context context, AttributeSet attrs, boolean isDriverClient) {
        super(context, attrs);
        mContext = context;
        this.isDriverClient = isDriverClient;
        init();
    }

    public ItemView(Context context, boolean isDriverClient) {
        super(context);
        mContext = context;
        this.isDriverClient = isDriverClient;
        init();
    }

    private void init() {
        // Orientation is read once here, so a later rotation does not change the layout of an
        // existing tile.
        boolean isLandScape = false;
        if (mContext != null) {
            Configuration configuration = mContext.getResources().getConfiguration();
            int orientation = configuration.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //当前横屏
                isLandScape = true;
            }
        }
        // Non-driver clients always get the same layout whatever the orientation; driver clients
        // get a landscape or portrait one.
        int resId = R.layout.report_popup_dialog_item;
        if (isDriverClient) {
            if (isLandScape) {
                resId = R.layout.driver_report_popup_dialog_landscape_item;
            } else {
                resId = R.layout.driver_report_popup_dialog_item;
            }
        }
        inflate(getContext(), resId, this);
        mImageView = findViewById(R.id.share_item_icon);
        mTextView = findViewById(R.id.report_item_name);
    }

    /**
     * A null showInfo makes the tile INVISIBLE rather than GONE, so it still takes its place in
     * the parent layout.
     */
    public void updateView(ItemShowInfo showInfo) {
        if (showInfo == null) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
            mTextView.setText(showInfo.report_title);
            final String sourceUrl = showInfo.report_icon;
            final int defaultResId = showInfo.mDefaultIconResId;
            CommonUtil.loadImageWithGlide(mImageView, sourceUrl, defaultResId, isDriverClient);
        }
    }

    /**
     * Both views are dereferenced by updateView and updateViewForDayNightMode, so neither may be
     * called after detach.
     */
    public void detach() {
        mImageView = null;
        mTextView = null;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /**
     * True selects the night text color, false the day color.
     */
    public void updateViewForDayNightMode(boolean isDayNightMode) {
        if (isDayNightMode) {
            mTextView.setTextColor(getResources().getColor(R.color.driver_key_report_night_dialog_item_text_color));
        } else {
            mTextView.setTextColor(getResources().getColor(R.color.driver_key_report_day_dialog_item_text_color));
        }
    }
}
