/*
 * Shows a station card with the station's name as a title and, in the default card type, one
 * tappable row for each named function area of the station. setData picks the server's default
 * station and area, then rebuilds the rows. A tap makes its area the selected one, rebuilds the
 * rows to move the highlight, and tells the listener. switchCardType rebuilds the rows for the new
 * type, and getBubbleText reads the same station and selected area.
 */
package com.didi.map.element.card.station.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.map.element.card.CardInfo2;
import com.didi.map.element.card.entity.MapFlowCardType;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.draw.R;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;

import java.util.List;

/**
 * 车站上车卡片的容器：显示当前车站名，默认形态下列出它的各个功能区供选择，
 * 选中后通知监听方；次级形态只留车站名。
 */
public class StationCardParentView extends FrameLayout {

    public interface StationCardListener {
        void onCardVisibilityChanged(boolean isVisible);

        void onCardHidden();

        void onFunctionAreaSelected(StationV2FunctionAreaList functionArea, StationV2FunctionArea selectedArea);
    }

    private final TextView mTitle;
    private final LinearLayout mAreaLayout;
    private StationCardListener mListener;
    private MapFlowInputConfig mConfig;
    private StationV2FunctionAreaList mStation;
    private StationV2FunctionArea mSelectedArea;
    /**
     * Starting as the default type means rows are listed until switchCardType sets another type.
     */
    private int mCardType = MapFlowCardType.TYPE_DEFAULT;

    public StationCardParentView(Context context) {
        this(context, null);
    }

    public StationCardParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.map_flow_card_bg_with_shape);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Sixteen dp converted to pixels; at a density of 2.0 this gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(Color.parseColor("#333333"));
        content.addView(mTitle);
        mAreaLayout = new LinearLayout(context);
        mAreaLayout.setOrientation(LinearLayout.VERTICAL);
        content.addView(mAreaLayout);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 显示车站信息：取服务端默认选中的车站，列出它的功能区，默认选中的功能区高亮。
     */
    public void setData(AddressParam addressParam, CardInfo2 cardInfo, StationV2Info stationInfo,
                        RpcPoiBaseInfo currentPoi, StationCardListener listener) {
        mListener = listener;
        // Null station info leaves no station, so the title becomes an empty string and bindAreas
        // builds no rows.
        mStation = stationInfo == null ? null : stationInfo.getDefaultSelectedFunctionAreaList();
        mSelectedArea = mStation == null ? null : mStation.getDefaultSelectedFunctionArea();
        mTitle.setText(mStation == null || mStation.name == null ? "" : mStation.name);
        bindAreas();
    }

    private void bindAreas() {
        mAreaLayout.removeAllViews();
        // Old rows are removed before any early return, so a rebuild never duplicates them and any
        // non-default type ends with an empty list.
        if (mStation == null || mStation.areaFunctionList == null || mCardType != MapFlowCardType.TYPE_DEFAULT) {
            return;
        }
        List<StationV2FunctionArea> areas = mStation.areaFunctionList;
        for (final StationV2FunctionArea area : areas) {
            // Null or unnamed areas are skipped, so they can never be picked from the card.
            if (area == null || TextUtils.isEmpty(area.functionArea)) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(area.functionArea);
            item.setTextSize(15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            item.setPadding(0, pad, 0, pad);
            // The highlight compares by reference, so only the very object held as selected is
            // coloured, not an equal copy.
            item.setTextColor(area == mSelectedArea ? Color.parseColor("#FF219E81") : Color.parseColor("#666666"));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedArea = area;
                    // Rebuilding before the callback means the listener is told only after the new
                    // highlight is in place.
                    bindAreas();
                    if (mListener != null) {
                        mListener.onFunctionAreaSelected(mStation, area);
                    }
                }
            });
            mAreaLayout.addView(item);
        }
    }

    /**
     * TYPE_DEFAULT 展开功能区，TYPE_SECONDARY 只留车站名。
     */
    public void switchCardType(int cardType, boolean expanded) {
        mCardType = cardType;
        bindAreas();
        // Visibility is set apart from the type, so a default card with expanded false keeps its
        // rows built but hidden.
        mAreaLayout.setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setMapFlowInputConfig(MapFlowInputConfig config) {
        mConfig = config;
    }

    public boolean isCardShowing() {
        return isShown();
    }

    /**
     * 气泡上的文案：“车站-功能区”加推荐上车的说明；没有车站时为空串。
     */
    public String getBubbleText() {
        if (mStation == null) {
            return "";
        }
        // With station "A" and area "B" the text starts with "A-B" in quotes; with no selected
        // area it is "A" in quotes. The recommended-departure string follows in both cases.
        String area = mSelectedArea == null || mSelectedArea.functionArea == null ? "" : "-" + mSelectedArea.functionArea;
        return "\"" + (mStation.name == null ? "" : mStation.name) + area + "\""
                + getResources().getString(R.string.map_station_rec_departure_text);
    }

    public void onCardVisible() {
        if (mListener != null) {
            mListener.onCardVisibilityChanged(true);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The listener is told only when this view itself turns GONE; INVISIBLE, or an ancestor
        // being hidden, sends no notice.
        if (changedView == this && visibility == GONE && mListener != null) {
            mListener.onCardVisibilityChanged(false);
            mListener.onCardHidden();
        }
    }
}
