/*
 * Builds and runs a popup for picking a report item. init inflates a full-screen layout, a
 * half-screen layout or a landscape half-screen layout, chosen from the popup type and the
 * orientation read at construction. setItemsData then fills one group block per entry of
 * DialogInfo.groups and lays each group's items into up to three rows, whose width depends on the
 * user type. Item views carry a ReportItem tag that onClick passes to the DialogListener, while
 * the shade and the cancel views call onClose. upAnimation and downAnimation slide the panel and
 * the background in and out.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.unity.ReportItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

public class DriverBottomPopupView extends BasePopUpView implements View.OnClickListener {
    /**
     * Defaults to full screen. The field initializer runs before init() in every constructor, and
     * only the constructor taking a PopupType replaces it before init() reads it.
     */
    protected BasePopUpView.PopupType mType = PopupType.POPUP_TYPE_FULL_SCREEN;
    protected boolean isDriverClient = true;
    protected BasePopUpView.DialogListener mDialogListener;
    protected LinearLayout mGroupParent;
    /**
     * Maps each item's report_type to its ItemView. A later item with the same report_type
     * replaces the earlier entry, and updateItems does not empty the map.
     */
    protected Map<String, ItemView> itemViewMap = new HashMap();
    protected TextView cancelTextView;
    protected View view;
    protected View lineView;
    protected Context mContext;
    protected FixInfo mFixInfo;
    /**
     * Read once in init(). onConfigurationChanged compares the new orientation against this value.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean isLandScape = false;
    /**
     * Assigned only for the landscape half-screen layout, otherwise null.
     */
    private View mDialogRootView;

    public DriverBottomPopupView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DriverBottomPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public DriverBottomPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Reads night mode from fixInfo, so fixInfo must be non-null. Sets mType before init() so the
     * matching layout is inflated.
     */
    public DriverBottomPopupView(Context context, BasePopUpView.PopupType type, FixInfo fixInfo) {
        super(context);
        this.mContext = context;
        this.mFixInfo = fixInfo;
        this.isNightMode = fixInfo.isNightMode();
        this.mType = type;
        init();
    }

    /**
     * Half screen picks the landscape or portrait layout by the orientation read here, while full
     * screen uses one layout in both orientations. The cancel views are null-checked because the
     * inflated layout may lack them.
     */
    protected void init() {
        if (this.mContext != null) {
            currentOrientation = this.mContext.getResources().getConfiguration().orientation;
            isLandScape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        if (this.mType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
            view = LayoutInflater.from(this.getContext()).inflate(isLandScape ? R.layout.driver_report_popup_landscape_dialog : R.layout.driver_report_popup_dialog, this);
            if (isLandScape) {
                mDialogRootView = view.findViewById(R.id.dialog_root_view);
            }
        } else {
            view = LayoutInflater.from(this.getContext()).inflate(R.layout.driver_report_popup_dialog_full_screen, this);
        }
        mBottomContainerLayout = view.findViewById(R.id.tone_share_bottom_container);
        view.findViewById(R.id.tone_share_root).setOnClickListener(this);
        // Giving the panel its own listener makes it clickable, so taps inside it stop there
        // instead of reaching tone_share_root, whose click closes the popup. onClick does nothing
        // for the panel's id.
        view.findViewById(R.id.tone_share_bottom_container).setOnClickListener(this);
        mGroupParent = view.findViewById(R.id.group_parent);
        lineView = view.findViewById(R.id.tone_share_view_line);
        if (findViewById(R.id.report_dialog_cancel_text_view) != null) {
            cancelTextView = findViewById(R.id.report_dialog_cancel_text_view);
            cancelTextView.setOnClickListener(this);
        }

        if (findViewById(R.id.report_dialog_cancel) != null) {
            findViewById(R.id.report_dialog_cancel).setOnClickListener(this);
        }
    }

    @Override
    public void setItemsData(DialogInfo dialogInfo, FixInfo fixInfo, DialogListener listener) {
        // fixInfo is stored even when there are no groups, but the listener is replaced only when
        // there are groups to show.
        mFixInfo = fixInfo;

        if (dialogInfo != null && dialogInfo.groups != null && !dialogInfo.groups.isEmpty()) {
            mDialogListener = listener;
            updateDialogTitle(dialogInfo);
            updateItems(dialogInfo, mFixInfo);
            if (mFixInfo != null && isLandScape) {
                // In landscape the root view's width becomes the FixInfo dialog width plus 20dp
                // and its left margin comes from FixInfo. The -3 arguments are passed to DimenUtil
                // as given.
                int padding = DimenUtil.dip2px(mContext, 20f);
                DimenUtil.updateViewSize(mDialogRootView, true, mFixInfo.getLandscapeDialogWidth() + padding, -3);
                DimenUtil.updateMargin(mDialogRootView, true, mFixInfo.getLandscapeDialogLeftMargin(), -3, -3, -3);
            }
        }

    }

    /**
     * Full screen only: shows one of two bottom message containers depending on the space left.
     * Remaining height is the window height minus the group, title and 25dp heights, and below
     * 70dp container1 is shown. At density 3 with a 2000px window, 1500px groups and a 150px
     * title: 2000-1500-150-75 = 275, which is not below 210, so container2 shows. Any zero height,
     * as before layout, leaves both containers untouched.
     */
    @Override
    public void checkBottomMsgShowPostion() {
        if (this.mType == BasePopUpView.PopupType.POPUP_TYPE_FULL_SCREEN && mGroupParent != null && view != null) {
            int groupHeight = mGroupParent.getHeight();
            View fullScreenTitleView = view.findViewById(R.id.rl_full_screen_popup_title_bar);
            int titleHeight = fullScreenTitleView.getHeight();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int WindowHeight = 0;
            if (wm != null) {
                WindowHeight = wm.getDefaultDisplay().getHeight();
            }
            int bottomMsgHeight = dip2px(getContext(), 25f);
            int fullBottomHeight = dip2px(getContext(), 70f);

            if (WindowHeight != 0 && groupHeight != 0 && titleHeight != 0) {
                int retH = WindowHeight - groupHeight - titleHeight - bottomMsgHeight;
                if (retH < fullBottomHeight) {
                    view.findViewById(R.id.rl_bottom_msg_container1).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rl_bottom_msg_container2).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.rl_bottom_msg_container1).setVisibility(View.GONE);
                    view.findViewById(R.id.rl_bottom_msg_container2).setVisibility(View.VISIBLE);
                }

            }
        }

    }

    public void updateDialogTitleVisibility(int visibility) {
        TextView titleTextView = findViewById(R.id.report_dialog_title);
        if (titleTextView != null) {
            titleTextView.setVisibility(visibility);
        }

    }

    private void updateDialogTitle(DialogInfo dialogInfo) {
        TextView titleTextView = findViewById(R.id.report_dialog_title);
        if (titleTextView != null) {
            titleTextView.setText(dialogInfo.report_dialog_title);
        }

    }

    private void cleanAllView() {
        mGroupParent.removeAllViews();
    }

    /**
     * Calls detach() on each direct ItemView child, then removes all children.
     */
    private void detach(LinearLayout parent) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ItemView) {
                ItemView shareItemView = (ItemView) child;
                shareItemView.detach();
            }
        }
        parent.removeAllViews();
    }

    /**
     * Rebuilds the item area with one group view per groups entry, in the map's iteration order. A
     * half-screen popup with exactly one group uses populateGroup2, which hides the group name and
     * the top placeholder. Every other case shows the name through populateGroup.
     */
    private void updateItems(DialogInfo dialogInfo, FixInfo fixInfo) {
        cleanAllView();
        if (dialogInfo != null && dialogInfo.groups != null && !dialogInfo.groups.isEmpty()) {
            Iterator iterator = dialogInfo.groups.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, LinkedHashSet<ItemShowInfo>> entry = (Map.Entry) iterator.next();
                // attachToRoot is false, so the view comes back unattached and is added to
                // mGroupParent rather than to this view.
                View groupView = LayoutInflater.from(getContext()).inflate(isLandScape ? R.layout.driver_report_popup_dialog_inner_landscape_group : R.layout.driver_report_popup_dialog_inner_group, this, false);
                mGroupParent.addView(groupView);
                String groupName = entry.getKey();
                LinkedHashSet<ItemShowInfo> item_showInfos = (LinkedHashSet) entry.getValue();
                if (this.mType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN && dialogInfo.groups.size() == 1) {
                    populateGroup2(fixInfo, groupView, item_showInfos);
                } else {
                    populateGroup(fixInfo, groupView, groupName, item_showInfos);
                }
            }
        }

    }

    protected int getPopupDialogInnerGroupLayOutId() {
        return R.layout.report_popup_dialog_inner_group;
    }

    /**
     * Creates one tagged, clickable ItemView per ItemShowInfo in set order and places it by its
     * index j. Then pads the last row with placeholders.
     */
    private void populateGroup(FixInfo fixInfo, View groupView, String key, LinkedHashSet<ItemShowInfo> groupInfos) {
        TextView cateNameView = groupView.findViewById(R.id.group_name);
        cateNameView.setText(key);
        Iterator iterator = groupInfos.iterator();
        LogUtils.d("ReportJoey", "DriverBottomPopupView item size:%d", new Object[]{groupInfos.size()});

        for (int j = 0; iterator.hasNext(); ++j) {
            ItemShowInfo one_itemShowInfo = (ItemShowInfo) iterator.next();
            ItemView itemView = createShareItemView(one_itemShowInfo);
            itemView.setOnClickListener(this);
            itemView.setTag(new ReportItem(one_itemShowInfo));
            addItemView(fixInfo, groupView, itemView, j);
            this.itemViewMap.put(one_itemShowInfo.report_type, itemView);
        }

        this.addEmptyView(fixInfo, groupView, groupInfos.size());
    }

    /**
     * Same placement as populateGroup, but for the single-group half screen with no header.
     */
    private void populateGroup2(FixInfo fixInfo, View groupView, LinkedHashSet<ItemShowInfo> groupInfos) {
        View cateNameView = groupView.findViewById(R.id.group_name);
        cateNameView.setVisibility(View.GONE);
        View emptyTopView = groupView.findViewById(R.id.empty_placeholder_view_top);
        emptyTopView.setVisibility(View.GONE);
        Iterator iterator = groupInfos.iterator();
        LogUtils.d("ReportJoey", "DriverBottomPopupView item size:%d", new Object[]{groupInfos.size()});

        for (int j = 0; iterator.hasNext(); ++j) {
            ItemShowInfo one_itemShowInfo = (ItemShowInfo) iterator.next();
            ItemView itemView = createShareItemView(one_itemShowInfo);
            itemView.setOnClickListener(this);
            itemView.setTag(new ReportItem(one_itemShowInfo));
            addItemView(fixInfo, groupView, itemView, j);
            this.itemViewMap.put(one_itemShowInfo.report_type, itemView);
        }

        this.addEmptyView(fixInfo, groupView, groupInfos.size());
    }

    /**
     * Driver clients get the driver row size and usertype "2" gets the passenger row size. Any
     * other user type throws IllegalArgumentException, which aborts the item build.
     */
    private int getMaxSingleRowCount(FixInfo fixInfo) {
        if (CommonUtil.isDriverClient(fixInfo)) {
            return Constant.USER_TYPE_DRIVER_MAX_ROW_ITEM_COUNT;
        } else if ("2".equals(fixInfo.getUsertype())) {
            return Constant.USER_TYPE_PASSENGER_MAX_ROW_ITEM_COUNT;
        } else {
            throw new IllegalArgumentException("User type must be 1(passenger) or 2(driver).");
        }
    }

    /**
     * j selects the row. With a row size of 4, j 0-3 go to row one, 4-7 to row two and 8-11 to row
     * three, while j 12 or more is not added. A row is made visible only when it receives a view.
     */
    private void addItemView(FixInfo fixInfo, View groupView, ItemView itemView, int j) {
        int MAX_SINGLE_ROW_COUNT = this.getMaxSingleRowCount(fixInfo);
        if (itemView != null && j < MAX_SINGLE_ROW_COUNT * 3) {
            LinearLayout shareLayoutRow1 = groupView.findViewById(R.id.share_ll_row_first);
            LinearLayout shareLayoutRow2 = groupView.findViewById(R.id.share_ll_row_second);
            LinearLayout shareLayoutRow3 = groupView.findViewById(R.id.share_ll_row_third);
            if (j < MAX_SINGLE_ROW_COUNT) {
                shareLayoutRow1.setVisibility(View.VISIBLE);
                shareLayoutRow1.addView(itemView);
            } else if (j < MAX_SINGLE_ROW_COUNT * 2 && j >= MAX_SINGLE_ROW_COUNT) {
                shareLayoutRow2.setVisibility(View.VISIBLE);
                shareLayoutRow2.addView(itemView);
            } else {
                shareLayoutRow3.setVisibility(View.VISIBLE);
                shareLayoutRow3.addView(itemView);
            }
        }

    }

    /**
     * Runs only for counts above one row and below three rows, so a lone partial row is never
     * padded. With a row size of 4 and 6 items, lines = ceil(6/4) = 2, so i runs from 6 to 7 and
     * two placeholders go in. Each placeholder is placed at index startIndex, which puts them in
     * the same row as the last real item. With 8 items the loop does not run.
     */
    private void addEmptyView(FixInfo fixInfo, View groupView, int startIndex) {
        int MAX_SINGLE_ROW_COUNT = this.getMaxSingleRowCount(fixInfo);
        if (startIndex > MAX_SINGLE_ROW_COUNT && startIndex < MAX_SINGLE_ROW_COUNT * 3) {
            int lines = (int) Math.ceil((float) startIndex / (float) MAX_SINGLE_ROW_COUNT);

            for (int i = startIndex; i < lines * MAX_SINGLE_ROW_COUNT; ++i) {
                ItemView itemView = createShareItemView((ItemShowInfo) null);
                itemView.setOnClickListener(this);
                addItemView(fixInfo, groupView, itemView, startIndex);
            }
        }

    }

    /**
     * Placeholders pass null here. They get a click listener but no tag, so onClick ignores them.
     * Day and night styling is applied only when isDriverClient is set.
     */
    private ItemView createShareItemView(ItemShowInfo shareItem) {
        ItemView shareItemView = new ItemView(getContext(), isDriverClient);
        shareItemView.updateView(shareItem);
        if (isDriverClient) {
            shareItemView.updateViewForDayNightMode(isNightMode);
        }
        LinearLayout.LayoutParams shareItemParams = getDefaultShareItemParams();
        shareItemView.setLayoutParams(shareItemParams);
        return shareItemView;
    }

    /**
     * WRAP_CONTENT width with weight 1 spreads each row's spare width across its items, and the
     * height fills the row.
     */
    private LinearLayout.LayoutParams getDefaultShareItemParams() {
        LinearLayout.LayoutParams shareItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        shareItemParams.weight = 1.0F;
        shareItemParams.gravity = Gravity.CENTER_VERTICAL;
        return shareItemParams;
    }

    /**
     * The shade, the cancel button and the cancel text all call onClose. Afterwards closeType
     * becomes "2" for the button, or "1" for the shade, which also logs a tracking event. The
     * cancel text leaves closeType as it was. Any other view reports a click only if it is an
     * ItemView tagged with a ReportItem and a listener is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.report_dialog_cancel && id != R.id.tone_share_root && id != R.id.report_dialog_cancel_text_view) {
            if (v instanceof ItemView && v.getTag() != null && v.getTag() instanceof ReportItem && mDialogListener != null) {
                mDialogListener.onInnerItemClick((ReportItem) v.getTag());
            }
        } else {
            if (mDialogListener != null) {
                mDialogListener.onClose();
            }
            if (id == R.id.report_dialog_cancel) {
                closeType = "2";
            } else if (id == R.id.tone_share_root) {
                closeType = "1";
                CommonUtil.trackEvent("map_report_shade_ck", CommonUtil.getUserType(mFixInfo));
            }
        }

    }

    /**
     * Durations are forced to DRIVER_ANIMATION_DURATION. Full screen slides the panel in from the
     * right and half screen from the bottom, while the background runs its own slide-in. Only the
     * panel's animation gets the listener. In landscape the same Animation object also runs on the
     * dialog root view.
     */
    @Override
    public void upAnimation(Animation.AnimationListener listener) {
        Animation shareRendTop = AnimationUtils.loadAnimation(this.getContext(), R.anim.report_tone_share_bg_slide_in);
        Animation shareRendBottom = AnimationUtils.loadAnimation(this.getContext(), R.anim.report_tone_share_footer_slide_in);
        Animation shareRendRight = AnimationUtils.loadAnimation(this.getContext(), R.anim.report_tone_share_right_slide_in);
        shareRendTop.setDuration((long) Constant.DRIVER_ANIMATION_DURATION);
        shareRendBottom.setDuration((long) Constant.DRIVER_ANIMATION_DURATION);
        shareRendRight.setDuration((long) Constant.DRIVER_ANIMATION_DURATION);
        if (this.mType == BasePopUpView.PopupType.POPUP_TYPE_FULL_SCREEN) {
            shareRendRight.setAnimationListener(listener);
            findViewById(R.id.tone_share_bottom_container).startAnimation(shareRendRight);
        } else {
            shareRendBottom.setAnimationListener(listener);
            findViewById(R.id.tone_share_bottom_container).startAnimation(shareRendBottom);
            if (isLandScape && mDialogRootView != null) {
                mDialogRootView.startAnimation(shareRendBottom);
            }
        }

        findViewById(R.id.tone_share_anim_bg).startAnimation(shareRendTop);
    }

    /**
     * Mirrors upAnimation with the slide-out resources. In full screen it first hides bottom
     * message container2.
     */
    @Override
    public void downAnimation(Animation.AnimationListener listener) {
        Animation shareRendTop = AnimationUtils.loadAnimation(this.getContext(), R.anim.report_tone_share_bg_slide_out);
        Animation shareRendBottom = AnimationUtils.loadAnimation(this.getContext(), R.anim.report_tone_share_footer_slide_out);
        Animation shareRendRight = AnimationUtils.loadAnimation(this.getContext(), R.anim.report_tone_share_right_slide_out);
        shareRendTop.setDuration((long) Constant.DRIVER_ANIMATION_DURATION);
        shareRendBottom.setDuration((long) Constant.DRIVER_ANIMATION_DURATION);
        shareRendRight.setDuration((long) Constant.DRIVER_ANIMATION_DURATION);
        if (this.mType == BasePopUpView.PopupType.POPUP_TYPE_FULL_SCREEN) {
            shareRendRight.setAnimationListener(listener);
            findViewById(R.id.rl_bottom_msg_container2).setVisibility(View.GONE);
            findViewById(R.id.tone_share_bottom_container).startAnimation(shareRendRight);
        } else {
            shareRendBottom.setAnimationListener(listener);
            findViewById(R.id.tone_share_bottom_container).startAnimation(shareRendBottom);
            if (isLandScape && mDialogRootView != null) {
                mDialogRootView.startAnimation(shareRendBottom);
            }
        }

        findViewById(R.id.tone_share_anim_bg).startAnimation(shareRendTop);
    }

    /**
     * Switches the panel background, divider color and cancel text color between night and day
     * resources. The line and the cancel text may be missing from the layout, hence the null
     * checks.
     */
    @Override
    public void upDateContentViewStyle(boolean isNight) {
        if (isNight) {
            mBottomContainerLayout.setBackgroundResource(R.drawable.dolphin_top_corner_7_bg_night);
            if (lineView != null) {
                lineView.setBackgroundColor(this.getResources().getColor(R.color.driver_report_night_tone_share_dialog_share_bottom_line));
            }
            if (cancelTextView != null) {
                cancelTextView.setTextColor(this.getResources().getColor(R.color.driver_key_report_night_dialog_cancel_text_color));
            }
        } else {
            mBottomContainerLayout.setBackgroundResource(R.drawable.dolphin_top_corner_7_bg_day);
            if (lineView != null) {
                lineView.setBackgroundColor(this.getResources().getColor(R.color.driver_report_tone_share_dialog_share_bottom_line));
            }

            if (cancelTextView != null) {
                cancelTextView.setTextColor(this.getResources().getColor(R.color.driver_key_report_title_text_color));
            }
        }

    }

    /**
     * The layout was chosen for the orientation read in init() and is not inflated again, so any
     * change from that orientation closes the popup. Nothing closes before setItemsData has set a
     * listener.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != currentOrientation && mDialogListener != null) {
            mDialogListener.onClose();
        }
    }
}
