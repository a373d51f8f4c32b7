/*
 * Builds a bottom report panel that shows report items in titled groups and tells a listener about
 * item taps and close requests. The constructor picks the half-screen or full-screen layout from
 * mType, and init wires the click targets. setItemsData sets the title, then fills mGroupParent
 * with one inflated group per map entry; each group spreads its items over up to three weighted
 * rows, padded with blank ItemViews. onClick sends taps to the DialogListener, and upAnimation and
 * downAnimation slide the panel and background in and out. checkBottomMsgShowPostion must run
 * after layout, because it reads measured heights.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.unity.ReportItem;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BottomPopupView extends BasePopUpView implements View.OnClickListener {
    protected View view;
    protected Context mContext;
    protected LinearLayout mGroupParent;
    protected FixInfo mFixInfo;
    protected View cancelTextView;
    protected DialogListener mDialogListener;

    /**
     * Defaults to the full-screen layout; only the PopupType constructor changes it, and it does
     * so before init reads it.
     */
    protected PopupType mType = PopupType.POPUP_TYPE_FULL_SCREEN;

    /**
     * Records how the panel was last closed: onClick sets "2" for the cancel button and "1" for a
     * background tap.
     */
    protected String closeType = "4";
    protected boolean isDriverClient = false;


    public BottomPopupView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BottomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public BottomPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public BottomPopupView(Context context, PopupType popupType) {
        super(context);
        this.mContext = context;
        // The type must be set before init runs, because init picks the layout from it.
        this.mType = popupType;
        init();
    }

    /**
     * Inflates the layout for mType into this view and keeps the views the other methods use
     * later. The root gets a listener so background taps close the panel. The bottom container
     * gets one too, so it takes taps on the panel's own background; onClick ignores those taps
     * instead of closing.
     */
    protected void init() {
        if (mType == PopupType.POPUP_TYPE_HALF_SCREEN) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.report_popup_dialog, this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.report_popup_dialog_full_screen, this);
        }
        mBottomContainerLayout = (ViewGroup) view.findViewById(R.id.tone_share_bottom_container);
        view.findViewById(R.id.tone_share_root).setOnClickListener(this);
        view.findViewById(R.id.tone_share_bottom_container).setOnClickListener(this);

        mGroupParent = (LinearLayout) view.findViewById(R.id.group_parent);
        cancelTextView = view.findViewById(R.id.report_dialog_cancel);
        cancelTextView.setOnClickListener(this);
    }

    @Override
    public void setItemsData(DialogInfo dialogInfo, FixInfo fixInfo, DialogListener listener) {
        // mFixInfo is stored even when the method returns early, so close tracking in onClick
        // still has it; the listener, title and items stay unchanged for empty data.
        mFixInfo = fixInfo;
        if (dialogInfo == null || dialogInfo.groups == null || dialogInfo.groups.isEmpty()) {
            return;
        }
        mDialogListener = listener;
        updateDialogTitle(dialogInfo);
        updateItems(dialogInfo, fixInfo);
    }

    @Override
    public void checkBottomMsgShowPostion() {
        if (mType != PopupType.POPUP_TYPE_FULL_SCREEN) {
            return;
        }
        if (mGroupParent == null || view == null) {
            return;
        }
        int titleBarHeight = 0;
        int windowHeight = 0;
        int textHeight = mGroupParent.getHeight();
        titleBarHeight = view.findViewById(R.id.rl_full_screen_popup_title_bar).getHeight();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            windowHeight = wm.getDefaultDisplay().getHeight();
        }
        // getHeight returns 0 until the view has been laid out, so calling this too early does
        // nothing.
        if (windowHeight == 0 || textHeight == 0 || titleBarHeight == 0) {
            return;
        }
        // Example: window 1920, groups 1500 and title bar 150; if dip2px gives 75 for 25f and 210
        // for 70f, the residue is 195, which is under 210, so container1 is shown.
        int residueHeight = windowHeight - (textHeight + titleBarHeight + dip2px(getContext(), 25f));
        if (residueHeight < dip2px(getContext(), 70f)) {//放在最底部
            view.findViewById(R.id.rl_bottom_msg_container1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rl_bottom_msg_container2).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rl_bottom_msg_container1).setVisibility(View.GONE);
            view.findViewById(R.id.rl_bottom_msg_container2).setVisibility(View.VISIBLE);
        }
    }

    private void updateDialogTitle(DialogInfo dialogInfo) {
        TextView titleView = (TextView) findViewById(R.id.report_dialog_title);
        titleView.setText(dialogInfo.report_dialog_title);
    }

    /**
     * Used before each refill so that calling setItemsData again replaces the groups instead of
     * adding to them.
     */
    private void cleanAllView() {
        mGroupParent.removeAllViews();
    }

    private void detach(LinearLayout parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childAt = parent.getChildAt(i);
            if (childAt instanceof ItemView) {
                ((ItemView) childAt).detach();
            }
        }
        parent.removeAllViews();
    }

    /**
     * Inflates one group view per map entry, in the map's iteration order, and fills it with that
     * entry's items.
     */
    private void updateItems(DialogInfo dialogInfo, FixInfo fixInfo) {
        cleanAllView();
        if (dialogInfo == null || dialogInfo.groups == null || dialogInfo.groups.isEmpty()) {
            return;
        }
        Map<String, LinkedHashSet<ItemShowInfo>> groups = dialogInfo.groups;
        Set<Map.Entry<String, LinkedHashSet<ItemShowInfo>>> entrySet = groups.entrySet();
        Iterator<Map.Entry<String, LinkedHashSet<ItemShowInfo>>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LinkedHashSet<ItemShowInfo>> entry = iterator.next();
            // Inflating with this as the parent but attachToRoot false gives the group layout
            // params while it is added to mGroupParent instead.
            View groupView = LayoutInflater.from(getContext()).inflate(getPopupDialogInnerGroupLayOutId(), this, false);

            mGroupParent.addView(groupView);
            String key = entry.getKey();
            LinkedHashSet<ItemShowInfo> itemInfos = entry.getValue();
            // A half-screen panel with exactly one group leaves out the group name and top spacer;
            // every other case shows the key as the group title.
            if (mType == PopupType.POPUP_TYPE_HALF_SCREEN && (dialogInfo.groups.size() == 1)) {
                populateGroup2(fixInfo, groupView, itemInfos);
            } else {
                populateGroup(fixInfo, groupView, key, itemInfos);
            }
        }
    }

    /**
     * Subclasses can override this to supply another group layout, which must keep the group_name,
     * placeholder and three row ids used below.
     */
    protected int getPopupDialogInnerGroupLayOutId() {
        return R.layout.report_popup_dialog_inner_group;
    }

    /**
     * Each item gets an ItemView tagged with a ReportItem, which onClick passes to the listener,
     * and is also stored in itemViewMap by report_type, so a later item with the same type
     * replaces the earlier entry.
     */
    private void populateGroup(FixInfo fixInfo, View groupUI, String groupName, LinkedHashSet<ItemShowInfo> items) {
        TextView groupNameUI = (TextView) groupUI.findViewById(R.id.group_name);
        groupNameUI.setText(groupName);
        Iterator<ItemShowInfo> iterator = items.iterator();
        int index = 0;
        LogUtils.d("ReportJoey", "BottomPopupView item size:%d", items.size());
        while (iterator.hasNext()) {
            ItemShowInfo item = iterator.next();
            ItemView itemView = createShareItemView(item);
            itemView.setOnClickListener(this);
            ReportItem reportItem = new ReportItem(item);
            itemView.setTag(reportItem);
            addItemView(fixInfo, groupUI, itemView, index++);
            // Items past the three-row limit are not shown by addItemView, but they are still put
            // in the map.
            itemViewMap.put(item.report_type, itemView);
        }
        addEmptyView(fixInfo, groupUI, items.size());
    }

    private void populateGroup2(FixInfo fixInfo, View groupUI, LinkedHashSet<ItemShowInfo> items) {
        TextView groupNameUI = (TextView) groupUI.findViewById(R.id.group_name);
        groupNameUI.setVisibility(View.GONE);
        View topSpace = groupUI.findViewById(R.id.empty_placeholder_view_top);
        topSpace.setVisibility(View.GONE);
        Iterator<ItemShowInfo> iterator = items.iterator();
        int index = 0;
        LogUtils.d("ReportJoey", "BottomPopupView item size:%d", items.size());
        while (iterator.hasNext()) {
            ItemShowInfo item = iterator.next();
            ItemView itemView = createShareItemView(item);
            itemView.setOnClickListener(this);
            ReportItem reportItem = new ReportItem(item);
            itemView.setTag(reportItem);
            addItemView(fixInfo, groupUI, itemView, index++);
            itemViewMap.put(item.report_type, itemView);
        }
        addEmptyView(fixInfo, groupUI, items.size());
    }

    /**
     * Driver clients get the driver row limit and user type "2" gets the passenger limit. Any
     * other case throws, which stops the whole group fill.
     */
    private int getMaxSingleRowCount(FixInfo fixInfo) {
        int maxCountOfSingleRow = 0;

        if (CommonUtil.isDriverClient(fixInfo)) {
            maxCountOfSingleRow = Constant.USER_TYPE_DRIVER_MAX_ROW_ITEM_COUNT;
        } else if ("2".equals(fixInfo.getUsertype())) {
            maxCountOfSingleRow = Constant.USER_TYPE_PASSENGER_MAX_ROW_ITEM_COUNT;
        } else {
            throw new IllegalArgumentException("User type must be 1(passenger) or 2(driver).");
        }

        return maxCountOfSingleRow;
    }

    /**
     * The row limit is looked up before the null check, so an unsupported user type throws even
     * for a null view.
     */
    private void addItemView(FixInfo fixInfo, View rootView, ItemView itemView, int index) {
        final int maxCountOfSingleRow = getMaxSingleRowCount(fixInfo);

        if (itemView == null) {
            return;
        }

        // Example with a row limit of 4: indices 0 to 3 go to the first row, 4 to 7 to the second,
        // 8 to 11 to the third, and 12 or more are not shown.
        if (index >= (maxCountOfSingleRow * 3)) {
            return;
        }

        LinearLayout shareLlRowFirst = (LinearLayout) rootView.findViewById(R.id.share_ll_row_first);
        LinearLayout shareLlRowSecond = (LinearLayout) rootView.findViewById(R.id.share_ll_row_second);
        LinearLayout shareLlRowThird = (LinearLayout) rootView.findViewById(R.id.share_ll_row_third);

        if (index < maxCountOfSingleRow) {
            shareLlRowFirst.setVisibility(View.VISIBLE);
            shareLlRowFirst.addView((View) itemView);
        } else if (index < (maxCountOfSingleRow * 2) && index >= (maxCountOfSingleRow)) {
            shareLlRowSecond.setVisibility(View.VISIBLE);
            shareLlRowSecond.addView((View) itemView);
        } else {
            shareLlRowThird.setVisibility(View.VISIBLE);
            shareLlRowThird.addView((View) itemView);
        }
    }

    /**
     * Pads a partly filled last row with blank ItemViews, so the weighted items there get the same
     * width as in full rows.
     */
    private void addEmptyView(FixInfo fixInfo, View rootView, int itemCount) {
        final int maxCountOfSingleRow = getMaxSingleRowCount(fixInfo);

        // Only counts strictly between one and three full rows are padded; a single short row, an
        // exact multiple of three rows and larger counts get no padding.
        if (itemCount > maxCountOfSingleRow && itemCount < (maxCountOfSingleRow * 3)) {
            final float ratio = (float) itemCount / (float) maxCountOfSingleRow;
            final int transRatio = (int) Math.ceil(ratio);
            // Example with a limit of 4 and 5 items: 5/4 = 1.25, ceil gives 2, the target is 8, so
            // three blanks are added.
            final int emptyCount = transRatio * maxCountOfSingleRow;

            for (int i = itemCount; i < emptyCount; i++) {
                ItemView itemView = createShareItemView(null);
                itemView.setOnClickListener(this);
                // Every blank is placed at index itemCount, so all of them go into the row that
                // itemCount falls in. With 5 items and a limit of 4, that is the second row.
                addItemView(fixInfo, rootView, itemView, itemCount);
            }
        }
    }


    private ItemView createShareItemView(ItemShowInfo item) {
        // Passing null to updateView is how addEmptyView creates a blank placeholder cell.
        ItemView itemView = new ItemView(getContext(), isDriverClient);
        itemView.updateView(item);
        itemView.setLayoutParams(getDefaultShareItemParams());

        return itemView;
    }

    private LinearLayout.LayoutParams getDefaultShareItemParams() {
        // A weight of 1 on every cell shares the row's spare width equally among the cells.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is told to close before closeType is updated, so onClose sees the previous
        // value.
        if (id == R.id.report_dialog_cancel || id == R.id.tone_share_root) {
            if (mDialogListener != null) {
                mDialogListener.onClose();
            }
            if (id == R.id.report_dialog_cancel) {
                closeType = "2";//关闭点击
            } else if (id == R.id.tone_share_root) {
                closeType = "1";//背景点击
                CommonUtil.trackEvent("map_report_shade_ck", CommonUtil.getUserType(mFixInfo));
            }
            return;
        }

        // Taps on the bottom container and on blank placeholders reach this check and are ignored,
        // because they carry no ReportItem tag.
        if (!(v instanceof ItemView) || v.getTag() == null
                || !(v.getTag() instanceof ReportItem)) {
            return;
        }
        if (mDialogListener != null) {
            mDialogListener.onInnerItemClick((ReportItem) v.getTag());
        }
    }

    @Override
    public void upAnimation(Animation.AnimationListener animationListener) {

        Animation bgIn = AnimationUtils.loadAnimation(getContext(),
                R.anim.report_tone_share_bg_slide_in);
        Animation footerIn = AnimationUtils.loadAnimation(getContext(),
                R.anim.report_tone_share_footer_slide_in);
        Animation slideIn = AnimationUtils.loadAnimation(getContext(),
                R.anim.report_tone_share_right_slide_in);
        bgIn.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        footerIn.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        slideIn.setDuration(Constant.DRIVER_ANIMATION_DURATION);

        // A full-screen panel slides in with the right-slide animation; a half-screen panel rises
        // with the footer animation.
        if (mType == PopupType.POPUP_TYPE_FULL_SCREEN) {
            slideIn.setAnimationListener(animationListener);
            findViewById(R.id.tone_share_bottom_container).startAnimation(slideIn);
        } else {
            footerIn.setAnimationListener(animationListener);
            findViewById(R.id.tone_share_bottom_container).startAnimation(footerIn);
        }
        findViewById(R.id.tone_share_anim_bg).startAnimation(bgIn);
    }

    @Override
    public void downAnimation(Animation.AnimationListener animationListener) {
        Animation bgOut = AnimationUtils.loadAnimation(getContext(),
                R.anim.report_tone_share_bg_slide_out);
        Animation footerOut = AnimationUtils.loadAnimation(getContext(),
                R.anim.report_tone_share_footer_slide_out);
        Animation slideOut = AnimationUtils.loadAnimation(getContext(),
                R.anim.report_tone_share_right_slide_out);
        bgOut.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        footerOut.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        slideOut.setDuration(Constant.DRIVER_ANIMATION_DURATION);

        if (mType == PopupType.POPUP_TYPE_FULL_SCREEN) {
            slideOut.setAnimationListener(animationListener);
            // The second message container is hidden before the full-screen panel slides out.
            findViewById(R.id.rl_bottom_msg_container2).setVisibility(View.GONE);
            findViewById(R.id.tone_share_bottom_container).startAnimation(slideOut);
        } else {
            footerOut.setAnimationListener(animationListener);
            findViewById(R.id.tone_share_bottom_container).startAnimation(footerOut);
        }
        findViewById(R.id.tone_share_anim_bg).startAnimation(bgOut);
    }

}
