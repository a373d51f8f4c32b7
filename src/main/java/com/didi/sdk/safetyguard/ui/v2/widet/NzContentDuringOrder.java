/*
 * Renders an in-order safety timeline inside this GridLayout. initView inflates a panel and finds
 * its inner grid and bottom tip. setData then inflates one row per event node, colors that row's
 * timeline segments from its own color and the previous node's color, and fills it through
 * setStageData. For each stage, setStageData adds either a driver card or a list of protect items
 * built by setProtectItem. The listeners and analytics map saved by setData are read later by the
 * protect-item click handlers, and the title of the node with activeStatus 1 is kept for
 * getCurrentNodeView.
 */
package com.didi.sdk.safetyguard.ui.v2.widet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.EventNode;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.MainBoard;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.ProtectItem;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.Stages;
import com.didi.sdk.safetyguard.util.OmegaUtil;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;
import java.util.Map;

public class NzContentDuringOrder extends GridLayout {
    /**
     * Used only by the padding log call in setProtectItem.
     */
    private static final String TAG = "NzContentOrdering";
    /**
     * The grid inside the inflated panel that receives event rows; this view itself holds only the
     * panel.
     */
    private GridLayout mGridLayout;
    private ProtectItemEventLister mProtectItemEventLister;
    private SafetyEventListener mSafetyEventListener;
    private TextView mBottomTip;

    private Map<String, Object> mOmegaMap;
    /**
     * Title view of the last node seen with activeStatus 1; it is null until such a node is found
     * and setData never clears it.
     */
    private View mCurrentNodeView;

    public NzContentDuringOrder(Context context) {
        super(context);
        initView(context);
    }

    public NzContentDuringOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NzContentDuringOrder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private Context mContext;

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so the root's own layout attributes are not applied; addView
        // then gives it default GridLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.nz_psg_panel_content_order_ing, null);
        addView(view);
        mGridLayout = view.findViewById(R.id.panel_event_grid);
        mBottomTip = view.findViewById(R.id.bottomTip);
    }

    /**
     * Returns this for chaining. Null data or an empty eventNodes list returns before anything is
     * stored, keeping the earlier tip text, listeners and map. Rows are only appended, never
     * removed, so a second call adds a second set.
     */
    public NzContentDuringOrder setData(SafetyEventListener eventListener, MainBoard data, ProtectItemEventLister eventLister, Map<String, Object> omegaMap) {
        if (data == null || CollectionUtil.isEmpty((data.eventNodes))) {
            return this;
        }
        // A null or empty notice hides the tip instead of showing a blank line.
        mBottomTip.setVisibility(TextUtils.isEmpty(data.bottomNotice) ? GONE : VISIBLE);
        mBottomTip.setText(data.bottomNotice);
        mOmegaMap = omegaMap;
        mSafetyEventListener = eventListener;
        mProtectItemEventLister = eventLister;
        List<EventNode> eventNodes = data.eventNodes;
        for (int i = 0; eventNodes != null && i < eventNodes.size(); i++) {
            // Inflated against the grid so its layout params are built, but attached only later
            // with addView, and only for non-null nodes.
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.nz_panel_event_item, mGridLayout, false);

            TextView titleView = itemView.findViewById(R.id.event_name);
            ImageView timelineImgView = itemView.findViewById(R.id.event_timeline_img_point);
            View timelineTopBgView = itemView.findViewById(R.id.event_timeline_bg_half_top);
            View timelineBottomBgView = itemView.findViewById(R.id.event_timeline_bg_half_bottom);
            View timeLineBottomAllBgView = itemView.findViewById(R.id.event_timeline_btm_bg);
            EventNode eventNode = eventNodes.get(i);
            // The upper half segment takes the previous node's color, so the line joining two
            // nodes shows the earlier one. For colors [red, blue, gray], node 1's top half is red
            // and its bottom is blue.
            EventNode lastEventNode = null;
            if (i > 0) {
                lastEventNode = eventNodes.get(i - 1);
            }
            if (eventNode != null) {
                titleView.setText(eventNode.eventName);
                // The first node has no segment above; its bottom half and full bottom background
                // use its own color. A one-node list also lands here, so its line below stays
                // visible.
                if (i == 0) {
                    timelineTopBgView.setVisibility(GONE);
                    timelineBottomBgView.setVisibility(VISIBLE);
                    setTimeLineColor(true, eventNode.nodeColor, timelineBottomBgView, timelineImgView, titleView);
                    changeTimeLineBgColor(eventNode.nodeColor, timeLineBottomAllBgView);
                } else if (i == eventNodes.size() - 1) { //最后一个
                    timelineTopBgView.setVisibility(VISIBLE);
                    changeTimeLineBgColor(lastEventNode.nodeColor, timelineTopBgView);
                    timelineBottomBgView.setVisibility(GONE);
                    setTimeLineColor(true, eventNode.nodeColor, null, timelineImgView, titleView);
                    timeLineBottomAllBgView.setVisibility(GONE);
                } else {
                    timelineTopBgView.setVisibility(VISIBLE);
                    changeTimeLineBgColor(lastEventNode.nodeColor, timelineTopBgView);
                    timelineBottomBgView.setVisibility(VISIBLE);
                    changeTimeLineBgColor(eventNode.nodeColor, timeLineBottomAllBgView);
                    setTimeLineColor(true, eventNode.nodeColor, timelineBottomBgView, timelineImgView, titleView);
                }
                // Stages are drawn in their node's color, so a gray node gives gray or dark stage
                // titles and hidden stage points.
                setStageData(itemView.findViewById(R.id.stage_container), eventNode.stages, eventNode.nodeColor);
                mGridLayout.addView(itemView);
                // If several nodes are active, the last one wins.
                if (eventNode.activeStatus == 1) {
                    mCurrentNodeView = titleView;
                }
            }
        }
        return this;
    }

    public View getCurrentNodeView() {
        return mCurrentNodeView;
    }

    private void setStageData(GridLayout container, List<Stages> dataList, String timeLineColor) {
        // An empty or null stage list returns early, leaving whatever the container already held.
        if (CollectionUtil.isEmpty(dataList)) {
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        for (int i = 0; i < dataList.size(); i++) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.nz_panel_stage_item, mGridLayout, false);

            TextView titleView = itemView.findViewById(R.id.stage_name);
            TextView timeView = itemView.findViewById(R.id.stage_time);
            View timeLineView = itemView.findViewById(R.id.stage_timeline_bg);
            ImageView timelineImgView = itemView.findViewById(R.id.stage_timeline_point_img);
            View protectItemTimelineBg = itemView.findViewById(R.id.protectItem_timeline_bg);
            Stages stages = dataList.get(i);
            if (stages != null) {
                titleView.setText(formatText(stages.title));
                timeView.setText(stages.time);
                // Colors the stage line, its point and its title.
                setTimeLineColor(false, timeLineColor, timeLineView, timelineImgView, titleView);
                // The null image skips the point, so this call only paints the protect background
                // strip and sets the title color again to the same value.
                setTimeLineColor(false, timeLineColor, protectItemTimelineBg, null, titleView);
                GridLayout protectContainer = itemView.findViewById(R.id.protect_grid);
                if (protectContainer.getChildCount() > 0) {
                    protectContainer.removeAllViews();
                }
                // Driver info takes precedence: a stage with a driver card shows no protect items,
                // even if it has them.
                if (stages.driverInfo != null) {
                    ViewGroup.LayoutParams layoutParams = protectContainer.getLayoutParams();
                    // Copies only the width and height of the protect grid's own params to use for
                    // the card.
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(layoutParams);
                    protectContainer.addView(new NzDriverCardView(getContext()).setData(mSafetyEventListener, stages.driverInfo, mOmegaMap), params);
                } else {
                    setProtectItem(protectContainer, stages.protectItems, timeLineColor, stages.bgColor);
                }

                container.addView(itemView);
            }
        }
    }

    /**
     * protectItemTextColor is the node color; only "gray" changes the title color below.
     */
    private void setProtectItem(GridLayout container, List<ProtectItem> dataList, String protectItemTextColor, String bgColor) {
        if (CollectionUtil.isEmpty(dataList)) {
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // A boxed list gets padding and a bottom margin. The cast requires the protect grid's
        // parent in the stage layout to be a LinearLayout.
        if (!TextUtils.isEmpty(bgColor)) {
            int paddingFull = (int) getContext().getResources().getDimension(R.dimen.nz_stage_bg_padding_lf);
            int paddingTop = (int) getContext().getResources().getDimension(R.dimen.nz_stage_bg_padding_top);
            container.setPadding(paddingFull, paddingTop, paddingFull, paddingTop);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            layoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.nz_stage_bg_padding_bottom);
            container.setLayoutParams(layoutParams);
            SgLog.e(TAG, "padding lf=" + paddingFull + ", padding top=" + paddingTop);
        }
        // The match is case-sensitive here, unlike in the timeline helpers. Any other non-empty
        // value gets the padding but no background.
        if ("red".equals(bgColor)) {
            ViewCompat.setBackground(container, ContextCompat.getDrawable(getContext(), R.drawable.nz_stage_bg_red));
        } else if ("blue".equals((bgColor))) {
            ViewCompat.setBackground(container, ContextCompat.getDrawable(getContext(), R.drawable.nz_stage_bg_blue));
        }
        // Items come from the whole list, but null entries are skipped without leaving a row.
        for (int i = 0; i < dataList.size(); i++) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.nz_panel_protect_item, mGridLayout, false);
            TextView titleView = itemView.findViewById(R.id.protect_name);
            TextView desView = itemView.findViewById(R.id.protect_desc);
            TextView statusTv = itemView.findViewById(R.id.status);

            ProtectItem protectItem = dataList.get(i);
            if (protectItem != null) {
                titleView.setText(protectItem.text);
                if (!TextUtils.isEmpty(protectItem.desc)) {
                    desView.setVisibility(VISIBLE);
                    desView.setText(protectItem.desc);
                } else {
                    desView.setVisibility(GONE);
                }
                // Protect titles are gray only under a gray node; every other color gives dark
                // gray.
                if ("gray".equals(protectItemTextColor)) {
                    titleView.setTextColor(ContextCompat.getColor(mContext, R.color.nz_psg_text_gray));
                } else {
                    titleView.setTextColor(ContextCompat.getColor(mContext, R.color.nz_psg_text_dark_gray));
                }

                // Only the first status item is shown; others are ignored.
                if (!CollectionUtil.isEmpty(protectItem.statusItems) && protectItem.statusItems.get(0) != null) {
                    statusTv.setText(protectItem.statusItems.get(0).text);
                    statusTv.setTextColor(UiUtil.transformColor(getContext(), protectItem.statusItems.get(0).textColor, R.color.nz_psg_text_dark_gray));
                    Drawable right = null;
                    // The arrow appears only when the status has text and a non-zero status, and
                    // it is set as the left compound drawable. Passing null otherwise clears any
                    // earlier icon.
                    if (!TextUtils.isEmpty(protectItem.statusItems.get(0).text) && protectItem.statusItems.get(0).status != 0) {
                        right = ContextCompat.getDrawable(getContext(), R.drawable.nz_right);
                    }
                    statusTv.setCompoundDrawablesWithIntrinsicBounds(right, null, null, null);
                }

                // Inside a boxed list, each item stretches to full width with a minimum height of
                // 92, which setMinimumHeight reads as pixels.
                if (!TextUtils.isEmpty(bgColor)) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemView.setMinimumHeight(92);
                    itemView.setLayoutParams(new GridLayout.LayoutParams(layoutParams));
                    // The divider is added before the item itself, so it sits between the previous
                    // item and this one; the first item gets none.
                    if (i != 0) {
                        // divider line between items
                        View.inflate(getContext(), R.layout.nz_line_horizonal, container);
                    }
                }

                // Items without a link get no click listener, and any compound drawables on the
                // title are removed.
                if (TextUtils.isEmpty(protectItem.link)) {
                    titleView.setCompoundDrawables(null, null, null, null);
                } else {
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mSafetyEventListener) {
                                // Opens the link with an empty title and -1 as the third argument.
                                mSafetyEventListener.onOpenWebView("", protectItem.link, -1);//跳转webview页面
                            }

                            if (null != mProtectItemEventLister) {
                                mProtectItemEventLister.onClick();
                            }
                            //在有次级入口时，上报次级入口点击事件
                            if (mOmegaMap != null) {
                                // Writes into the map passed to setData, so the key stays in that
                                // map for later tracking calls that share it.
                                mOmegaMap.put("secondary_entrance", protectItem.text);
                            }
                            // The event is tracked even when no map was given.
                            OmegaUtil.trackNz("safeguard_timeline_secondary_entrance_ck", mOmegaMap);
                        }
                    });
                }
                container.addView(itemView);
            }
        }
    }

    /**
     * Case-insensitive: "red" and "blue" get their own drawables, and anything else, including
     * null, falls back to gray.
     */
    private void changeTimeLineBgColor(String color, View timelineView) {
        if (null != timelineView) {
            Drawable drawable;
            if ("red".equalsIgnoreCase(color)) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.nz_timeline_red);
            } else if ("blue".equalsIgnoreCase(color)) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.nz_timeline_blue);
            } else {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.nz_timeline_gray_3);
            }
            ViewCompat.setBackground(timelineView, drawable);
        }
    }

    /**
     * isEventItem switches between node styling (large node icons, colored titles) and stage
     * styling (small points, dark or gray titles). Each view is changed only when it is non-null.
     */
    private void setTimeLineColor(boolean isEventItem, String color, View timelineView, ImageView timelineImgView, TextView titleView) {
        if (null != timelineView) {
            Drawable drawable;
            if ("red".equalsIgnoreCase(color)) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.nz_timeline_red);
            } else if ("blue".equalsIgnoreCase(color)) {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.nz_timeline_blue);
            } else {
                drawable = ContextCompat.getDrawable(getContext(), R.drawable.nz_timeline_gray_3);
            }
            ViewCompat.setBackground(timelineView, drawable);
        }

        if (null != timelineImgView) {
            timelineImgView.setVisibility(VISIBLE);
            if ("red".equalsIgnoreCase(color)) {
                timelineImgView.setImageResource(isEventItem ? R.drawable.nz_stage_event_node_red : R.drawable.nz_stage_point_red);
            } else if ("blue".equalsIgnoreCase(color)) {
                timelineImgView.setImageResource(isEventItem ? R.drawable.nz_stage_event_node_blue : R.drawable.nz_stage_point_blue);
            } else {
                // A gray or unknown node keeps a gray icon, but a stage point in that color is
                // hidden.
                if (isEventItem) {
                    timelineImgView.setImageResource(R.drawable.nz_stage_event_node_gray);
                } else {
                    timelineImgView.setVisibility(GONE);
                }
            }
        }

        if (null != titleView) {
            if (isEventItem) {
                if ("red".equalsIgnoreCase(color)) {
                    titleView.setTextColor(ContextCompat.getColor(mContext, R.color.nz_psg_text_red));
                } else if ("blue".equalsIgnoreCase(color)) {
                    titleView.setTextColor(ContextCompat.getColor(mContext, R.color.nz_psg_text_blue));
                } else {
                    titleView.setTextColor(ContextCompat.getColor(mContext, R.color.nz_psg_text_gray));
                }
            } else {
                // Stage titles turn gray only for an explicit "gray"; red, blue and unknown colors
                // all give dark text.
                if ("gray".equalsIgnoreCase(color)) {
                    titleView.setTextColor(ContextCompat.getColor(mContext, R.color.nz_psg_text_gray));
                } else {
                    titleView.setTextColor(ContextCompat.getColor(mContext, R.color.sg_textdark_color));
                }
            }
        }
    }

    // Highlights the text between "{" and "}", replacing the braces with spaces
    private Spanned formatText(String text) {
        // Only the first brace pair is colored. For "a{bc}d": start=1, end=4, the text becomes "a
        // bc d", and the span covers indices 1 to 3, the space plus "bc". Later braces become
        // plain spaces. Null text throws inside indexOf and the catch returns an empty string.
        try {
            int start = text.indexOf("{");
            int end = text.indexOf("}");
            if (start < 0 || end < 0 || end < start) {
                return new SpannableString(text);
            }
            text = text.replace("{", " ");
            text = text.replace("}", " ");
            SpannableString ss = new SpannableString(text);
            // A fixed opaque ARGB color rather than a resource.
            ForegroundColorSpan fcs = new ForegroundColorSpan(0xffff4340);
            ss.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } catch (Exception e) {
            return new SpannableString(text == null ? "" : text);
        }
    }

    /**
     * Fired after a protect item's link has been passed to the SafetyEventListener.
     */
    public interface ProtectItemEventLister {
        void onClick();
    }
}
