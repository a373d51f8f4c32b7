/*
 * Shows the fare estimate rows in a RecyclerView inside a bottom sheet whose height moves between
 * three states: hot (fits the rows up to a share of the screen), middle (minHeight) and full
 * (maxHeight). Data, error, empty and ban screens arrive through the presenter-facing methods, and
 * row taps flow back through itemListener to the presenter. A drag resizes rootLayout directly
 * while the finger moves, then animateHeight settles it on a state, and setHeight is the one place
 * that changes currentStatus. Heights are reported to the ConfirmSlideListener, often with
 * communicateHeight added, and a bobbing guide tip lists selected rows scrolled below the visible
 * area.
 */
package com.didi.es.v6.confirm.comp.comEstimate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.IPresenter;
import com.didi.es.base.util.CommonUtil2;
import com.didi.es.base.util.CommonUtil2.CarLogger;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compPassengerForbid.page.PassengerForbidActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.travel.core.estimate.response.estimate.EstimateItemData;
import com.didi.es.travel.core.estimate.response.estimate.PayTagConfig;
import com.didi.es.travel.core.order.response.PassengerBanModel;
import com.didi.es.v6.store.EstimateStore;
import com.didi.es.v6.store.decoration.EstimateDecorationHelper;
import com.didi.es.v6.confirm.util.timer.DelayTimer;
import com.didi.es.v6.confirm.comp.comEstimate.adapter.EstimateAdapter;
import com.didi.es.v6.confirm.comp.comEstimate.constants.EstimateConstants;
import com.didi.es.v6.confirm.comp.comEstimate.holder.EstimateViewHolder;
import com.didi.es.v6.confirm.comp.comEstimate.listener.EstimateCallback;
import com.didi.es.v6.confirm.comp.comEstimate.payTag.EstimateRecyclerBinder;
import com.didi.es.v6.confirm.comp.comEstimate.payTag.EstimateTracker;
import com.didi.es.v6.confirm.comp.comEstimate.presenter.EstimateContract;
import com.didi.es.v6.confirm.comp.comEstimate.widget.EstimateDecorationCallback;
import com.didi.es.v6.confirm.comp.comEstimate.widget.EstimateItemDecoration;
import com.didi.es.v6.confirm.view.ConfirmSlideListener;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.unifiedPay.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bottom-sheet view behind EstimateGroupListener and EstimateSheetControl; every height field
 * below is in pixels, and rootLayout's height is the sheet height that states and drags change.
 */
public class EstimateView extends RelativeLayout implements EstimateGroupListener, EstimateSheetControl {
    /**
     * Sheet states stored in currentStatus; a released drag settles hot at hotHeight, middle at
     * minHeight and full at maxHeight, and these values are also passed to setHeight, where -1
     * means keep the current state.
     */
    public static final int STATE_HOT = 0;
    public static final int STATE_MIDDLE = 1;
    public static final int STATE_FULL = 2;
    /**
     * Duration in milliseconds of every heightAnimator run.
     */
    public static final int ANIM_DURATION = 350;
    private float dragStartY;
    /**
     * Current tilt in degrees of the left handle half; the right half is set to the negated value,
     * and updateRotationByOffset keeps it within plus or minus maxAngle.
     */
    private float rotation;
    private float maxAngle = 17f;
    /**
     * Cleared by the first setEstimateData that finds the sheet collapsed, after it has set
     * animatorType 1 on the selected rows; data arriving while full leaves it set.
     */
    private boolean firstLoad = true;

    private ConfirmSlideListener confirmListener;
    private EstimateContract presenter;

    private View handleContainer;

    private ImageView handleLeft;
    private ImageView handleRight;
    private ViewGroup rootLayout;
    private RecyclerView fullRecycler;
    private LinearLayoutManager layoutManager;

    private View loadingErrorLayout;
    private TextView loadRetryButton;
    private TextView errorMessage;
    private ImageView errorImage;

    private EstimateAdapter adapter;
    private BubbleItemDecoration extraListener;

    private View guideTipLayout;
    private TextView guideTipLabel;

    /**
     * Height of one row, counted in place of a real height for every list entry that has no
     * laid-out child view.
     */
    int itemHeight;
    int collapsedHeight;
    int expandedHeight;
    int peekHeight;
    /**
     * Starts as the screen height and is replaced by setGroupHeight; defaultHeight and the
     * hot-height cap are fractions of it.
     */
    private int screenHeight;
    /**
     * Forty percent of screenHeight, for example 800 for 2000; the snap height of the error, empty
     * and ban screens and the target moveToState uses for states other than hot and full.
     */
    private int defaultHeight;
    /**
     * Sheet height in the middle state and the lower bound for drags and for hotHeight.
     */
    private int minHeight;
    int spacing;
    private int fixedHeight;
    /**
     * Distance a released drag must pass beyond a state's height before the sheet moves to another
     * state; the handle fade also starts this far above hotHeight.
     */
    private int dragThreshold;
    /**
     * Handle strip height added to the row height to get hotHeight; applyStyle switches it between
     * two dimensions.
     */
    private int handleHeight;
    /**
     * Span over which the handle fades from opaque to transparent once the sheet rises past
     * hotHeight plus dragThreshold.
     */
    private int fadeDistance;
    /**
     * Height from the last onCommunicateEnd; subtracted from maxHeight and added to many of the
     * heights sent to confirmListener.
     */
    private int communicateHeight;

    private DelayTimer delayTimer;

    /**
     * Full-state height; recalculateHeights, adjustMaxHeight and updateHotPosition rebuild it, and
     * updateHotPosition lowers it to the content height when the rows fit.
     */
    private int maxHeight;
    /**
     * 62.5 percent of maxHeight, for example 1000 when maxHeight is 1600.
     */
    private int midHeight;
    /**
     * Hot-state height built by updateHotPosition from the capped row height, the handle and an
     * offset, raised there to at least minHeight.
     */
    private int hotHeight;
    /**
     * Bottom space from onSpecialPriceEnd, applied as list padding, as the guide tip's bottom
     * margin and as the offset of later hot-height updates.
     */
    private int bottomPadding;

    /**
     * Changed only inside setHeight, when an animation ends or a caller passes a non-negative
     * state.
     */
    private int currentStatus = STATE_HOT;
    private int guideMargin;
    /**
     * The same list instance is handed to the adapter and read by the decoration callbacks, so it
     * is refilled in place with clear and addAll rather than replaced.
     */
    private List<EstimateItemData> estimateList = new ArrayList<>();
    /**
     * Selected rows whose index lies past lastVisiblePosition, rebuilt by collectSelectedItems;
     * the guide tip lists them, and a non-empty list can add guideMargin to hotHeight.
     */
    private List<EstimateItemData> selectedItems = new ArrayList<>();
    private boolean singleMode;
    /**
     * True between onCommunicateStart and onCommunicateEnd; while set, both touch methods consume
     * every event, so the sheet cannot be dragged.
     */
    private boolean communicating;
    private EstimateItemData selectedItem;

    /**
     * Gates the output of logDebug.
     */
    private boolean debugEnabled = false;
    private boolean pendingReset = false;
    private boolean hasPendingGuide = false;

    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent, reset to -1 on up or cancel;
     * ACTION_MOVE measures its offset from it.
     */
    private float downY = -1;
    /**
     * Previous value seen by animateOffset, so each frame passes only the change since the last
     * frame to updateRotationByOffset.
     */
    int lastOffset = 0;
    /**
     * Set by onScrollIdle and updateLastVisible; collectSelectedItems keeps only selected rows
     * beyond it, and it starts at 0.
     */
    private int lastVisiblePosition; // 注意是布局内可见的最后一个

    /**
     * Only one height animation runs at a time; animateHeight and ACTION_DOWN cancel the previous
     * one first.
     */
    private ValueAnimator heightAnimator;
    /**
     * Bobs the guide tip up and down until hideGuideTip cancels it.
     */
    private ValueAnimator guideAnimator;

    /**
     * Value reported to EstimateTracker: 1 until the guide tip is tapped, then 2.
     */
    int guideType = 1;

    /**
     * Order matters here: dimensions are read first, the layout is inflated before any
     * findViewById, and the adapter is built on estimateList before the decoration reads it.
     * recalculateHeights runs after handleContainer is found, but as nothing has been measured yet
     * that container counts as zero height. initRetryListener and initGuideAnimator come last
     * because they use views found just before them.
     */
    public EstimateView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.ch_estimate_bg_no_shadow);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.ch_estimate_item_height);
        collapsedHeight = itemHeight + getResources().getDimensionPixelSize(R.dimen.ch_dp_24);
        expandedHeight = itemHeight + getResources().getDimensionPixelSize(R.dimen.dimen_48dp);
        peekHeight = getResources().getDimensionPixelSize(R.dimen.ch_dp_98);
        guideMargin = getResources().getDimensionPixelSize(R.dimen.ch_dp_20);
        spacing = getResources().getDimensionPixelSize(R.dimen.ch_dp_8);
        screenHeight = UIUtils.getScreenHeight(context);
        defaultHeight = (int) (screenHeight * 0.4);
        minHeight = getResources().getDimensionPixelOffset(R.dimen.ch_estimate_min_height);
        dragThreshold = getResources().getDimensionPixelSize(R.dimen.ch_dp_40);
        handleHeight = getResources().getDimensionPixelSize(R.dimen.ch_estimate_handle);
        fadeDistance = getResources().getDimensionPixelSize(R.dimen.ch_dp_40); //透明渐变高度
        LayoutInflater.from(context).inflate(R.layout.ch_estimate_layout, this);
        handleContainer = findViewById(R.id.estimate_handle_container);
        handleLeft = (ImageView) findViewById(R.id.estimate_handle_left);
        handleRight = (ImageView) findViewById(R.id.estimate_handle_right);
        rootLayout = (ViewGroup) findViewById(R.id.estimate_root_layout);
        fullRecycler = (RecyclerView) findViewById(R.id.estimate_full_recycler);

        layoutManager = new LinearLayoutManager(context);
        fullRecycler.setLayoutManager(layoutManager);

        // The adapter is given estimateList and itemListener, so row events come back through
        // itemListener and list changes show after a notify call.
        adapter = new EstimateAdapter(context, false, estimateList, itemListener);
        fullRecycler.setAdapter(adapter);

        delayTimer = new DelayTimer();

        // With no item animator, the notifyItemChanged calls made on selection redraw rows in
        // place without the default change animation.
        fullRecycler.setItemAnimator(null);
        // Every decoration query is answered by EstimateDecorationHelper against the current
        // estimateList, so offsets, dividers and bubbles follow the list contents at draw time.
        fullRecycler.addItemDecoration(new EstimateItemDecoration(context, new EstimateDecorationCallback() {

            @Override
            public float getTopOffset(int position) {
                return EstimateDecorationHelper.getInstance().getTopOffset(position, estimateList);
            }

            @Override
            public float getBottomOffset(int position) {
                return EstimateDecorationHelper.getInstance().getBottomOffset(position, estimateList);
            }

            @Override
            public boolean isDividerVisible(int position) {
                // In fixed mode no row draws a divider, whatever the helper would return.
                if (adapter.isFixedMode()) return false;
                return EstimateDecorationHelper.getInstance().isDividerVisible(position, estimateList);
            }

            @Override
            public boolean isTopItem(int position) {
                return EstimateDecorationHelper.getInstance().isTopItem(position, estimateList);
            }

            @Override
            public boolean isBottomItem(int position) {
                return EstimateDecorationHelper.getInstance().isBottomItem(position, estimateList);
            }

            @Override
            public boolean isBubbleVisible(int position) {
                return EstimateDecorationHelper.getInstance().isBubbleVisible(position, estimateList);
            }

            @Override
            public float getCornerRadius(int position) {
                // A 14 dp corner radius, converted to pixels on each call.
                return DimenUtil2.dpToPx(14.0F);
            }

            @Override
            public int[] getGradientColors(int position) {
                // Both gradient stops are the same parsed color, so the fill is flat.
                return new int[]{Color.parseColor("#EDF1FA"), Color.parseColor("#EDF1FA")};
            }

        }));
        // The timer is zeroed here, and its delay is zeroed again on each selection.
        delayTimer.setDelay(0);
        delayTimer.setPeriod(0);
        delayTimer.setOffset(0);
        fullRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom of the list, and also when every
                // row fits without scrolling; any scroll state change there reports guideType.
                if (!recyclerView.canScrollVertically(1)) {
                    EstimateTracker.trackPosition(guideType);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        guideTipLayout = findViewById(R.id.estimate_guide_tip_layout);
        guideTipLabel = (TextView) findViewById(R.id.estimate_guide_tip_label);
        // Tapping the tip expands the sheet to maxHeight and, when the tag holds a row index,
        // scrolls to that row once the animation ends.
        guideTipLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the index of the first listed selected row, set in refreshGuideTip2;
				// anything that is not an Integer leaves -1.
				Object tag = guideTipLayout.getTag();
				int targetPos = -1;
				if (tag instanceof Integer) {
					targetPos = (Integer) tag;
				}
				// Reset to -1 so a later tap does not reuse an old index before refreshGuideTip2
				// sets a new one.
				guideTipLayout.setTag(-1);
				// fromUser is 3 with a target row and 4 without; animateHeight passes it through
				// to setHeight.
				animateToState(maxHeight, STATE_FULL, targetPos, targetPos != -1 ? 3 : 4);
				guideType = 2;
			}
		});

        // fixedHeight is four rows plus the handle, for example 4 × 200 + 60 = 860, and it is the
        // first slide height a confirmListener hears.
        recalculateHeights();
        fixedHeight = itemHeight * 4 + handleHeight;
        setViewHeight(rootLayout, fixedHeight);
        loadingErrorLayout = findViewById(R.id.loading_error_layout);
        loadRetryButton = (TextView) findViewById(R.id.load_error_retry);
        errorMessage = (TextView) findViewById(R.id.error_msg);
        errorImage = (ImageView) findViewById(R.id.error_img);
        initRetryListener();
        initGuideAnimator();
    }

    @Override
    public void onSlideChanged(int state) {

    }

    @Override
    public LinearLayout getTopExtraLayout() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onEmptyMessage(String message) {

    }

    /**
     * Allows the drag for every argument.
     */
    @Override
    public boolean onDragCheck(boolean scrollDown, float location, float from) {
        return true;
    }

    @Override
    public void setStickStyle(boolean top) {

    }

    @Override
    public void onReady() {

    }

    /**
     * Acts only in the full state: maxHeight is rebuilt with the given height subtracted in place
     * of communicateHeight and the handle container, reported, and applied to rootLayout at once
     * with no animation and no state change.
     */
    @Override
    public void adjustMaxHeight(int height) {
        if (currentStatus == STATE_FULL) {
            int statusBarHeight = CommonUtil2.AppHelper.getStatusBarOffset(getContext());
            maxHeight = screenHeight - getResources().getDimensionPixelOffset(R.dimen.ch_estimate_top_title_height) - getResources().getDimensionPixelOffset(R.dimen.ch_sendorder_bottom_height) - statusBarHeight - height;
            midHeight = (int) (maxHeight * 0.625f);
            if (confirmListener != null) {
                confirmListener.onContentHeightChanged(maxHeight + communicateHeight);
            }
            setViewHeight(rootLayout, maxHeight);
        }
    }

    @Override
    public void onCommunicateStart() {
        // While communicating is set, onInterceptTouchEvent and onTouchEvent consume every touch.
        communicating = true;
        CarLogger.logRemoteInfo("onCommunicateStartAnim");
    }

    @Override
    public void onSpecialPriceEnd(int specialPriceEndOffsetHeight) {
        CarLogger.logRemoteInfo("EstimateView onSpecialPriceEndAnim endHeight: " + specialPriceEndOffsetHeight);
        // Stored before refreshGuideTip2 because that method uses it as the tip's bottom margin;
        // the list padding then leaves the same space below the last rows.
        bottomPadding = specialPriceEndOffsetHeight;
        refreshGuideTip2();
        fullRecycler.setPadding(fullRecycler.getPaddingLeft(), fullRecycler.getPaddingTop(), fullRecycler.getPaddingRight(), bottomPadding);
        // In the hot and full states the heights are rebuilt with this padding as the offset; in
        // the middle state only the padding and the tip change.
        if (currentStatus != STATE_MIDDLE) {
            updateHotPosition(bottomPadding, true);
        }
    }

    @Override
    public void onCommunicateEnd(int endHeight) {
        communicating = false;
        // Must be set before recalculateHeights, which subtracts it from maxHeight; the slide
        // height sent just before uses the current hotHeight.
        communicateHeight = endHeight;
        CarLogger.logRemoteInfo("EstimateView onCommunicateEndAnim endHeight: " + endHeight);
        if (confirmListener != null) {
            confirmListener.onSlideHeightChanged(hotHeight + communicateHeight);
        }
        recalculateHeights();
    }

    /**
     * Worked example: 2000 screen − 100 title − 200 bottom bar − 60 status bar − 0 communicate −
     * 40 handle container gives maxHeight 1600 and midHeight 1000. In the full state the sheet
     * animates to the new maxHeight with state -1 and per-frame callbacks off, so currentStatus
     * stays full; the end block still reports to confirmListener and passes -1 to onStateChanged.
     */
    private void recalculateHeights() {
        int statusBarHeight = CommonUtil2.AppHelper.getStatusBarOffset(getContext());
        maxHeight = screenHeight - getResources().getDimensionPixelOffset(R.dimen.ch_estimate_top_title_height) - getResources().getDimensionPixelOffset(R.dimen.ch_sendorder_bottom_height) - statusBarHeight - communicateHeight - handleContainer.getMeasuredHeight();
        midHeight = (int) (maxHeight * 0.625f);
        if (confirmListener != null) {
            confirmListener.onContentHeightChanged(maxHeight + communicateHeight);
        }
        if (currentStatus == STATE_FULL) {
            animateHeight(maxHeight, -1, -1, 0, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hiding the tip also cancels the infinitely repeating guideAnimator, which keeps running
        // until cancelled.
        hideGuideTip();
    }

    private boolean isCollapsedState() {
        return currentStatus == STATE_MIDDLE || currentStatus == STATE_HOT;
    }

    /**
     * Rebuilds selectedItems from scratch: with lastVisiblePosition 3 and rows 2 and 5 selected,
     * only row 5 is kept. Only isSelected == 1 counts as selected.
     */
    private void collectSelectedItems() {
        selectedItems.clear();
        // 计算最后可见pos后面的选中产品
        for (int i = 0; i < estimateList.size(); i++) {
            EstimateItemData data = estimateList.get(i);
            if (data.isSelected == 1 && (i > lastVisiblePosition)) {
                selectedItems.add(data);
            }
        }
    }

    private boolean hasSelectedItems() {
        return selectedItems.size() > 0;
    }

    /**
     * Row events from the adapter; each updates this view's state and then hands the item to the
     * presenter when one is set.
     */
    private EstimateCallback itemListener = new EstimateCallback() {
        @Override
        public void onItemSelected(EstimateItemData item, boolean selected) {
            delayTimer.setDelay(0);
            refreshItem(item, selected);
            selectedItem = item;
            // Outside single mode, every other selected row with a different productCategory is
            // cleared, so only rows of the tapped row's category stay selected, and every row is
            // redrawn.
            if (!singleMode && estimateList != null) {
                for (int i = 0; i < estimateList.size(); i++) {
                    EstimateItemData estimateItemData = estimateList.get(i);
                    if (estimateItemData.isSelected() && estimateItemData.productCategory != item.productCategory) {
                        estimateItemData.setSelected(false);
                    }
                    adapter.notifyItemChanged(i);
                }
            }
            // The selection changed, so the selected rows past the visible area are recounted
            // before the delayed height update below.
            collectSelectedItems();
            TraceLogger.log("EstimateView", "onItemSelectChanged", "selectedItem=" + item.toString());
            if (presenter != null) {
                presenter.onItemSelected(item, selected);
            }
            // The 20 ms delay lets the rows redrawn by the notify calls be laid out before
            // updateHotPosition sums child heights; nothing happens if the sheet has left the hot
            // state by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentStatus == STATE_HOT) {
                        updateHotPosition(bottomPadding, true);
                    }
                }
            }, 20);

        }

        @Override
        public void onDetailClick(EstimateItemData item) {
            // ClickUtil drops rapid repeat taps, so the detail request is made once.
            if (ClickUtil.isFastClick()) {
                return;
            }
            if (presenter != null) {
                presenter.showEstimateDetail(item);
            }
        }

        @Override
        public void onEstimateUpdate(EstimateItemData item) {
            // A seat change redraws the row and asks the presenter for a fresh estimate.
            TraceLogger.log("EstimateView", "onSeatChanged", "selectedItem=" + item.toString());
            refreshItem(item, true);
            if (presenter != null) {
                presenter.retryEstimate();
            }
        }

        @Override
        public void onEstimateDisplay(EstimateItemData item) {
            // Opens the fee detail page only when the stored response has a non-empty
            // feeDetailUrl; the page gets the row's estimate id and the response's trace id as an
            // ampersand-joined parameter string.
            if (presenter != null && EstimateStore.getInstance().response != null
                    && !TextUtils.isEmpty(EstimateStore.getInstance().response.feeDetailUrl)) {
                String url = EstimateStore.getInstance().response.feeDetailUrl;
                String param = "estimate_id=" + item.estimateId + "&estimate_trace_id=" + EstimateStore.getInstance().response.estimateTraceId;
                presenter.openWebPageWithParams(url, param);
            }
        }

        @Override
        public void onPluginPageOpen(String url) {
            if (presenter != null) {
                presenter.openWebPage(url);
            }
        }

        @Override
        public void onTipClick(String jumpUrl) {
            if (presenter != null) {
                presenter.openUrl(jumpUrl);
            }
        }
    };


    /**
     * Finds the row by equals in estimateList and redraws only that row; an item not in the list
     * changes nothing.
     */
    private void refreshItem(EstimateItemData item, boolean selected) {
        int index = estimateList.indexOf(item);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Rebuilds maxHeight and midHeight from the new height, then defaultHeight becomes forty
     * percent of it, for example 720 for 1800.
     */
    @Override
    public void setGroupHeight(int height) {
        screenHeight = height;
        recalculateHeights();
        defaultHeight = (int) (screenHeight * 0.4);
    }

    @Override
    public void setEstimateData(boolean singleMode, List<EstimateItemData> estimateDataList, Map<String, PayTagConfig> payTagConfigs) {
        // The list is shown and the error layout hidden even when the new list is empty, in which
        // case the old rows stay and only singleMode is updated.
        fullRecycler.setVisibility(View.VISIBLE);
        loadingErrorLayout.setVisibility(View.GONE);
        boolean collapsed = isCollapsedState();
        boolean wasSingleMode = this.singleMode;
        this.singleMode = singleMode;
        if (CollectionUtil.isEmpty(estimateDataList)) {
            return;
        }
        // Refilled in place because the adapter and the decoration callbacks hold this list.
        estimateList.clear();
        adapter.setPayTagConfigs(payTagConfigs);
        adapter.setExpanded(singleMode);
        estimateList.addAll(estimateDataList);
        // Only the first load that arrives while collapsed marks the selected rows; later loads
        // keep whatever animatorType the new items carry.
        if (firstLoad) {
            if (isCollapsedState()) {
                markSelected(estimateList);
                firstLoad = false;
            }
        }

        adapter.notifyDataSetChanged();
        updateHandleState(true);
        // Posted so the rows bound by notifyDataSetChanged are laid out before their heights are
        // summed. The conditional yields 0, which the next line replaces with guideMargin, so
        // hotHeight gets guideMargin as its offset.
        post(new Runnable() {
            @Override
            public void run() {
                int expandOffset = false ? getResources().getDimensionPixelSize(R.dimen.ch_dp_15) : 0;
                expandOffset = expandOffset == 0 ? guideMargin : expandOffset;
                updateHotPosition(expandOffset, true);
                EstimateRecyclerBinder.getInstance().bind(adapter);
            }
        });
        // Each new list starts scrolled to the top.
        fullRecycler.scrollToPosition(0);
        // After 200 ms the last visible row and whether the tip is showing are reported.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EstimateTracker.trackPositionWithGuide(layoutManager.findLastVisibleItemPosition(), guideTipLayout.getVisibility() == View.VISIBLE);
            }
        }, 200);

    }

    /**
     * With isList true both handle halves lie flat and rotation is 0; otherwise they tilt to
     * maxAngle, left positive and right negative. The container is made visible either way.
     */
    private void updateHandleState(boolean isList) {
        if (!isList) {
            handleLeft.setRotation(maxAngle);
            handleRight.setRotation(-maxAngle);
            handleContainer.setVisibility(View.VISIBLE);
            rotation = maxAngle;
        } else {
            handleContainer.setVisibility(View.VISIBLE);
            handleLeft.setRotation(0);
            handleRight.setRotation(0);
            rotation = 0;
        }
    }

    /**
     * Sets animatorType 1 on each row whose isSelected is 1; other rows keep their value.
     */
    private void markSelected(List<EstimateItemData> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            EstimateItemData itemData = dataList.get(i);
            if (itemData.isSelected == 1) {
                itemData.animatorType = 1;
            }
        }
    }

    /**
     * 热态时，刷新数据时列表的高度
     */
    private void updateHotPosition(int offset, boolean animate) {
        // Worked example: rows summing 600 under the cap, a 60 handle and offset 20 give 680,
        // raised to minHeight if that is larger. With offset 0 and selected rows past the visible
        // area, guideMargin is added instead of the offset. The result plus communicateHeight is
        // reported; in the collapsed states maxHeight is rebuilt and the sheet animates to hot,
        // while in the full state it shrinks only when the rows fit inside the current sheet. An
        // empty list changes nothing.
        if (CollectionUtil.isEmpty(estimateList)) {
            return;
        }
        int hotRecyclerTotalHeight = getHotRecyclerHeight();
        logDebug("refreshHotInitPosition hotRecyclerTotalHeight " + hotRecyclerTotalHeight);
        hotHeight = hotRecyclerTotalHeight + handleHeight;
        // Both inner branches add guideMargin, since the outer test already requires selected
        // rows.
        hotHeight = (hasSelectedItems() && offset == 0) ? (guideTipLayout.getVisibility() == View.VISIBLE ? hotHeight + guideMargin : hotHeight + (hasSelectedItems() ? guideMargin : 0)) : hotHeight + offset;
        hotHeight = hotHeight < minHeight ? minHeight : hotHeight;
        int fullHeight = hotHeight + communicateHeight;
        if (confirmListener != null) {
            confirmListener.onExpandedHeightChanged(fullHeight);
        }
        if (isCollapsedState()) {
            int statusBarHeight = CommonUtil2.AppHelper.getStatusBarOffset(getContext());
            maxHeight = screenHeight - getResources().getDimensionPixelOffset(R.dimen.ch_estimate_top_title_height) - getResources().getDimensionPixelOffset(R.dimen.ch_sendorder_bottom_height) - statusBarHeight - communicateHeight;
            // The uncapped sum is at most the capped one only when the cap did not cut it, so rows
            // that fit make maxHeight equal the hot height plus communicateHeight and the full
            // state cannot grow past the content.
            if (getVisibleItemHeight() <= getHotRecyclerHeight()) {
                maxHeight = fullHeight;
            }
            if (animate) {
                animateToState(hotHeight, STATE_HOT, -1, 0);
            }
        } else if (currentStatus == STATE_FULL) {
            int visibleItemHeight = getVisibleItemHeight();
            // Rows taller than the current sheet leave maxHeight and the state as they are.
            if (visibleItemHeight <= rootLayout.getMeasuredHeight()) {
                // Rows that fit within the hot height move the sheet down to hot; rows between
                // that and the current sheet keep it full at the current sheet height.
                if (visibleItemHeight <= fullHeight) {
                    maxHeight = fullHeight;
                    if (animate) {
                        animateToState(fullHeight, STATE_HOT, -1, 0);
                    }
                } else {
                    maxHeight = rootLayout.getMeasuredHeight();
                    if (animate) {
                        animateToState(maxHeight, STATE_FULL, -1, 0);
                    }
                }
            }
            Log.d("test_height", "getHotRecyclerHeight item maxHeight = " + maxHeight);
        }
    }

    /**
     * Sums the heights of the attached child views and adds itemHeight for each list entry beyond
     * the child count: with 10 entries and 4 children of 210, that is 840 + 6 × itemHeight. Unlike
     * getHotRecyclerHeight it applies no screen cap.
     */
    public int getVisibleItemHeight() {
        int itemHeight = 0;
        int count = fullRecycler.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fullRecycler.getChildAt(i);
            if (child != null) {
                itemHeight += child.getHeight();
                Log.d("test_height", "getHotRecyclerHeight item hotHeight = " + itemHeight);
            }
        }
        for (int i = count; i < estimateList.size(); i++) {
            itemHeight += this.itemHeight;
        }
        return itemHeight;
    }

    /**
     * When guideMargin is nonzero the ternary takes its last branch: the field hotHeight is raised
     * by guideMargin on each call, clamped up to minHeight and sent as the base height. The
     * returned value comes from the local sum instead: uncapped row height plus handle plus
     * communicateHeight.
     */
    public int getVisibleViewHeight() {
        int hotHeight = getVisibleItemHeight() + handleHeight;
        int offset = guideMargin;
        this.hotHeight = (hasSelectedItems() && offset == 0) ? (guideTipLayout.getVisibility() == View.VISIBLE ? this.hotHeight + guideMargin : this.hotHeight + (hasSelectedItems() ? guideMargin : 0)) : this.hotHeight + offset;
        this.hotHeight = this.hotHeight < minHeight ? minHeight : this.hotHeight;
        if (confirmListener != null) {
            confirmListener.onBaseHeightChanged(this.hotHeight);
        }
        return hotHeight + communicateHeight;
    }

    /**
     * Same sum as getVisibleItemHeight, capped at a share of screenHeight: 45 percent, or 35
     * percent with a navigation bar or a height-to-width ratio under 1.8. With screenHeight 2000,
     * a 1000 sum returns 900, or 700 with the lower share; a 500 sum is returned unchanged.
     */
    private int getHotRecyclerHeight() {
        int itemHeight = 0;
        int count = fullRecycler.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = fullRecycler.getChildAt(i);
            if (child != null) {
                itemHeight += child.getHeight();
            }
        }
        for (int i = count; i < estimateList.size(); i++) {
            itemHeight += this.itemHeight;
        }
        float percent = 0.45f;
        // The ratio uses the real screen size from UIUtils, while the cap uses screenHeight, which
        // setGroupHeight may have changed.
        if (CommonUtil2.hasNavigationBar(getContext()) || UIUtils.getScreenHeight(getContext()) / (float) UIUtils.getScreenWidth(getContext()) < 1.8f) {
            percent = 0.35f;
        }
        return (itemHeight >= screenHeight * percent) ? (int) (screenHeight * percent) : itemHeight;
    }

    /**
     * 设置View的高度
     */
    private void setViewHeight(View view, int height) {
        // Edits the view's existing LayoutParams and sets them back so a relayout is requested;
        // the view must already have params, as the inflated views here do.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Moves the tip between minus and plus the ch_dp_2 dimension, 1300 ms each way, reversing
     * without end. cancel() also fires onAnimationEnd, so the tip is put back at rest when hidden.
     */
    private void initGuideAnimator() {
        float distance = getResources().getDimensionPixelSize(R.dimen.ch_dp_2);
        guideAnimator = ValueAnimator.ofFloat(-distance, distance);
        guideAnimator.setRepeatCount(ValueAnimator.INFINITE);
        guideAnimator.setRepeatMode(ValueAnimator.REVERSE);
        guideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        guideAnimator.setDuration(1300);
        guideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                guideTipLayout.setTranslationY(value);
            }
        });
        guideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guideTipLayout.setTranslationY(0);
            }
        });
    }

    private void hideGuideTip() {
        // The early return keeps repeated calls from starting height updates; hiding the tip in
        // the hot state rebuilds hotHeight with offset 0, where selected rows past the visible
        // area still add guideMargin.
        if (guideTipLayout.getVisibility() == View.GONE) {
            return;
        }
        guideTipLayout.setVisibility(View.GONE);
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
        if (currentStatus == STATE_HOT) {
            updateHotPosition(0, true);
        }
    }

    private void showGuideTip(String content, boolean anim) {
        guideTipLabel.setText(content);
        guideTipLayout.setVisibility(View.VISIBLE);
        // Started only when asked and not already running, so repeated shows do not restart the
        // bob.
        if (anim && !guideAnimator.isRunning()) {
            guideAnimator.start();
        }
    }

    /**
     * The tip appears only in the hot state, with the list showing and the adapter not fixed, and
     * only while selected rows lie past the last visible one. Its bottom margin follows
     * bottomPadding; its text joins the row titles with "、" and passes their count to the string
     * resource, for example 2 and "A、B".
     */
    private void refreshGuideTip2() {
        Log.d("test_height", "private void refreshGuideTip() {");
        if (loadingErrorLayout.getVisibility() == View.VISIBLE || adapter.isFixedMode()) {
            hideGuideTip(); // 自带判断是否消失
        } else {
            if (currentStatus != STATE_HOT) { //非hot态
                hideGuideTip();
                return;
            }
            if (!isHotEnabled()) {
                hideGuideTip();
                return;
            }
            ViewGroup.MarginLayoutParams guideParams = (ViewGroup.MarginLayoutParams) guideTipLayout.getLayoutParams();
            guideParams.bottomMargin = bottomPadding;
            guideTipLayout.setLayoutParams(guideParams);
            if (hasSelectedItems()) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectedItems.size(); i++) {
                    EstimateItemData item = selectedItems.get(i);
                    builder.append(item.carTitle);
                    if (i != selectedItems.size() - 1) {
                        builder.append("、");
                    }
                }
                // A probe item carrying only the first listed row's category finds that category's
                // index in estimateList; the tip's click handler scrolls there.
                EstimateItemData consultItem = new EstimateItemData();
                consultItem.productCategory = selectedItems.get(0).productCategory;
                guideTipLayout.setTag(consultItem.indexOfProductCategory(estimateList));
                // 获取选中数目和产品title
                showGuideTip(getResources().getString(R.string.ch_estimate_guide_tip_selected_more, selectedItems.size(), builder.toString()), true);

            } else {
                hideGuideTip();
                if (hasPendingGuide) {

                }
            }
        }
    }

    /**
     * Rebinds the secondary part of a row only when its view is attached and not past the last
     * visible position; a row with no view is skipped.
     */
    @Override
    public void refreshSecondary(EstimateItemData item) {
        int position = estimateList.indexOf(item);
        if (position >= 0) {
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                if (layoutManager.findLastVisibleItemPosition() < position) {
                    return;
                }
                RecyclerView.ViewHolder viewHolder = fullRecycler.getChildViewHolder(view);
                if (viewHolder instanceof EstimateViewHolder) {
                    ((EstimateViewHolder) viewHolder).bindSecondary(item);
                }
            }

        }
    }

    /**
     * Runs 10 ms after the call. It acts only in the hot state and when the attached children from
     * index 0 to the visible span sum under 70 percent of screenHeight; for example with first
     * visible 2 and last 6, children 0 to 4 are summed.
     */
    @Override
    public void onScrollIdle() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (currentStatus == STATE_HOT
                        && sumItemHeights(0, lastVisible - firstVisible) < (screenHeight * 0.7)) {
                    lastVisiblePosition = lastVisible;
                    collectSelectedItems();
                    refreshGuideTip2();
                }

            }
        }, 10);

    }

    @Override
    public void restoreHotPosition() {
        // Runs once per store flag and only in the hot state: after 30 ms the hot height is
        // rebuilt with bottomPadding and the flag is set, so later calls do nothing.
        if (!EstimateStore.getInstance().guideShown && currentStatus == STATE_HOT) {
            // 记录显示过，下次进来Guide不会显示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateHotPosition(bottomPadding, true);
                    EstimateStore.getInstance().guideShown = true;
                }
            }, 30);
        }
    }

    /**
     * Adds the heights of child views at indices start to end inclusive; indices with no child
     * give null from getChildAt and are skipped. These are child indices, not adapter positions.
     */
    public int sumItemHeights(int start, int end) {

        int help = 0;
        for (int i = start; i <= end; i++) {
            View view = fullRecycler.getChildAt(i);
            if (view != null) {
                help += view.getHeight();
            }
        }
        return help;
    }

    /**
     * Unlike onScrollIdle, this recount runs in any state and with no height limit, 150 ms after
     * the call.
     */
    public void updateLastVisible() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = lastVisible;
                collectSelectedItems();
                refreshGuideTip2();
            }
        }, 150);

    }

    @Override
    public int getCurrentStatus() {
        return currentStatus;
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    /**
     * Hot also scrolls the list back to the top; full uses maxHeight; any other state, middle
     * included, goes to defaultHeight rather than minHeight.
     */
    @Override
    public void moveToState(int status) {
        int targetHeight = defaultHeight;
        switch (status) {
            case STATE_HOT:
                fullRecycler.smoothScrollToPosition(0);
                targetHeight = hotHeight;
                break;
            case STATE_FULL:
                targetHeight = maxHeight;
                break;
            default:
                break;
        }
        animateToState(targetHeight, status, -1, 0);
    }

    /**
     * A new listener is told the four-row fixedHeight and minHeight at once.
     */
    @Override
    public void setConfirmListener(ConfirmSlideListener listener) {
        confirmListener = listener;
        if (listener != null) {
            listener.onSlideHeightChanged(fixedHeight);
            confirmListener.onBaseHeightChanged(minHeight);
        }
    }

    /**
     * isFull selects adapter display mode 2; otherwise mode 1, and the tip and error layout are
     * hidden. applyStyle(null) restores the default handle height and the list's top padding.
     */
    @Override
    public void showList(boolean isFull) {
        fullRecycler.setVisibility(View.VISIBLE);
        if (!isFull) {
            hideGuideTip();
            loadingErrorLayout.setVisibility(View.GONE);
        }
        adapter.setDisplayMode(isFull ? 2 : 1);
        adapter.notifyDataSetChanged();
        applyStyle(null);
    }

    // The presenter's names for the list's calls.
    @Override
    public void showEstimateList(boolean singleMode, List<EstimateItemData> estimateDataList, Map<String, PayTagConfig> payTagConfigs) {
        setEstimateData(singleMode, estimateDataList, payTagConfigs);
    }

    /** A partial estimate keeps the list; a new one shows the skeleton rows. */
    @Override
    public void showLoading(boolean onlyPart) {
        // onlyPart true gives display mode 2 with the error layout left as it is; false gives mode
        // 1 and hides the tip and the error layout.
        showList(onlyPart);
    }

    /**
     * The estimate is in: its rows, which a tap picks (mode 0; in mode 2 a partial estimate is
     * still under way and a tap is told to wait).
     */
    @Override
    public void hideLoading() {
        // Mode 0 is also what resetAdapter sets.
        adapter.setDisplayMode(0);
    }

    @Override
    public void updateItem(EstimateItemData item) {
        refreshSecondary(item);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshLayout() {
        requestLayout();
    }

    @Override
    public void setCurrentStatus(int status) {
        moveToState(status);
    }

    @Override
    public void release() {
        // Resets the adapter: display mode 0, then reset().
        resetAdapter();
    }

    @Override
    public void resetAdapter() {
        adapter.setDisplayMode(0);
        adapter.reset();
    }

    /**
     * The retry button turns INVISIBLE rather than GONE when no retry is offered, so the layout
     * keeps its space. The retry listener is set again because showPassengerBan replaces it.
     */
    @Override
    public void showError(String msg, boolean retry) {
        fullRecycler.setVisibility(View.GONE);
        loadingErrorLayout.setVisibility(View.VISIBLE);
        loadRetryButton.setVisibility(retry ? View.VISIBLE : View.INVISIBLE);
        initRetryListener();
        errorMessage.setText(TextUtils.isEmpty(msg) ? getResources().getString(R.string.ch_estimate_error_msg) : msg);
        int resId = com.didi.es.psngr.R.drawable.icon_common_network_error;
        // With a network connection the ban icon is shown; without one, the network error icon.
        if (NetUtil.isAvailable(getContext())) {
            resId = com.didi.es.psngr.R.drawable.icon_common_passenger_ban;
        }
        errorImage.setImageDrawable(getResources().getDrawable(resId));
        hideGuideTip();
        // Snaps without animation and sets the state to STATE_HOT; the page's slide listener, where
        // one is set, hears the new height.
        if (isCollapsedState()) {
            setHeight(defaultHeight, 0, 0, false);
            if (confirmListener != null) {
                confirmListener.onSlideHeightChanged(defaultHeight);
            }
        }
    }

    /**
     * detail must not be null, as its getters are called at once. The button shows only when the
     * ban has a link, and its click opens that link with the stored token appended as a query
     * parameter; the page title is the ban's name or a default string. Message and button text
     * fall back to resource strings when empty.
     */
    @Override
    public void showPassengerBan(final PassengerBanModel.PassengerBanDetail detail) {
        fullRecycler.setVisibility(View.GONE);
        loadingErrorLayout.setVisibility(View.VISIBLE);
        errorMessage.setText(TextUtils.isEmpty(detail.getContent()) ? getResources().getString(R.string.ch_estimate_passenger_ban) : detail.getContent());
        errorImage.setImageDrawable(getResources().getDrawable(com.didi.es.psngr.R.drawable.icon_common_passenger_ban));
        if (!TextUtils.isEmpty(detail.getLink())) {
            loadRetryButton.setVisibility(VISIBLE);
        } else {
            loadRetryButton.setVisibility(GONE);
        }
        loadRetryButton.setText(TextUtils.isEmpty(detail.getBtnTitle()) ? getResources().getString(R.string.ch_estimate_passenger_ban_show_detail) : detail.getBtnTitle());
        loadRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(detail.getLink())) {
                    if (!TextUtils.isEmpty(detail.getName())) {
                        // 如果有name 则用name作为webview的title
                        PassengerForbidActivity.start(ActivityTracker.getInstance().getCurrentActivity(), detail.getLink() + "?token=" + CarPreferences.getInstance().getToken(), detail.getName());
                    } else {
                        PassengerForbidActivity.start(ActivityTracker.getInstance().getCurrentActivity(), detail.getLink() + "?token=" + CarPreferences.getInstance().getToken(), ResourceUtil.getString(R.string.passenger_ban_details));
                    }
                }
            }
        });

        hideGuideTip();
        if (isCollapsedState()) {
            setHeight(defaultHeight, 0, 0, false);
            if (confirmListener != null) {
                confirmListener.onSlideHeightChanged(defaultHeight);
            }
        }
    }
    
    @Override
    public void showEmpty() {
        // Same layout as showError with a fixed empty message and icon; the retry button is gone
        // and its listener is reset to retry.
        fullRecycler.setVisibility(View.GONE);
        loadingErrorLayout.setVisibility(View.VISIBLE);
        loadRetryButton.setVisibility(View.GONE);
        initRetryListener();
        errorMessage.setText(getResources().getString(R.string.ch_estimate_data_empty));
        errorImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_empty_car));
        hideGuideTip();
        if (isCollapsedState()) {
            setHeight(defaultHeight, 0, 0, false);
            if (confirmListener != null) {
                confirmListener.onSlideHeightChanged(defaultHeight);
            }
        }
    }

    /**
     * Any tap asks the presenter for a new estimate; calling this again replaces the ban click
     * handler.
     */
    private void initRetryListener() {
        loadRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.retryEstimate();
                }
            }
        });
    }


    /**
     * A non-null constant selects the brand handle height, falling back to the default dimension
     * if that lookup throws; null selects the default. Only the list's top padding changes, so the
     * bottomPadding applied by onSpecialPriceEnd stays.
     */
    @Override
    public void applyStyle(EstimateConstants constant) {
        if (constant != null) {
            try {
                handleHeight = getResources().getDimensionPixelSize(R.dimen.ch_estimate_brand_height);
            } catch (Exception e) {
                handleHeight = getResources().getDimensionPixelSize(R.dimen.ch_estimate_handle);
            }
        } else {
            handleHeight = getResources().getDimensionPixelSize(R.dimen.ch_estimate_handle);
        }
        int topPadding = getResources().getDimensionPixelSize(R.dimen.ch_dp_20);
        fullRecycler.setPadding(fullRecycler.getPaddingLeft(), topPadding, fullRecycler.getPaddingRight(), fullRecycler.getPaddingBottom());

    }

    /**
     * The presenter must be an EstimateContract or the cast throws ClassCastException; null is
     * stored as null.
     */
    @Override
    public void setPresenter(IPresenter presenter) {
        this.presenter = (EstimateContract) presenter;
    }

    private void checkFirstVisible() {
        if (adapter.isFixedMode()) {
            return;
        }
        if (!isHotEnabled()) {
            return;
        }
        int scrolledMin = layoutManager.findFirstVisibleItemPosition();
        if (scrolledMin < 0) {
            return;
        }
        if (estimateList.size() < scrolledMin) {
            return;
        }

        return;
    }

    private void logDebug(String log) {
        if (debugEnabled) {
            Log.d("EstimateHotView", log);
        }
    }

    private void cancelHeightAnimator() {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
    }

    /**
     * Decides whether a vertical move goes to the sheet or to the list. Upward moves are taken
     * while the sheet is below maxHeight, so the sheet grows first. Downward moves go to the list
     * only when the sheet is at maxHeight and the list can still scroll up; otherwise the sheet
     * takes them and shrinks. In fixed mode or while communicating every event is taken, and
     * onTouchEvent consumes it without moving.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (adapter.isFixedMode() || communicating) {
            return true;
        }
        if (loadingErrorLayout.getVisibility() == View.VISIBLE) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downY = -1;
                logDebug("onTouchEvent : ACTION_UP   scrollY : " + getScrollY());
                break;
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = event.getY() - downY;
                // The 5 px slop leaves taps and small jitters to the rows.
                if (Math.abs(offset) > 5) {
                    if (offset < 0) {
                        if (rootLayout.getMeasuredHeight() < maxHeight) {
                            return true;
                        }
                    } else {
                        if (rootLayout.getMeasuredHeight() == maxHeight && fullRecycler.canScrollVertically(-1)) {
                            return super.onInterceptTouchEvent(event);

                        } else {
                            return true;
                        }
                    }

                }

                break;


        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * On release the current height picks the target: with hotHeight 700 and dragThreshold 80, a
     * hot sheet released at 600 (below 620) goes middle, at 800 (above 780) goes full, and
     * anywhere between returns to hot. From middle it goes full above hotHeight plus threshold and
     * hot above minHeight plus threshold; from full it goes middle below defaultHeight minus
     * threshold and hot below maxHeight minus threshold.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter.isFixedMode() || communicating) {
            return true;
        }
        if (loadingErrorLayout.getVisibility() == View.VISIBLE) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                logDebug("onTouchEvent : ACTION_UP  mCurrentShowStatus : " + currentStatus);
                int targetStatus;
                int targetHeight = defaultHeight;
                if (currentStatus == STATE_MIDDLE) {
                    targetHeight = minHeight;
                    if (rootLayout.getMeasuredHeight() > dragThreshold + hotHeight) {
                        targetHeight = maxHeight;
                        targetStatus = STATE_FULL;
                    } else if (rootLayout.getMeasuredHeight() > dragThreshold + minHeight) {
                        targetHeight = hotHeight;
                        targetStatus = STATE_HOT;
                    } else {
                        targetStatus = STATE_MIDDLE;
                    }
                } else if (currentStatus == STATE_HOT) {
                    targetHeight = hotHeight;
                    if (rootLayout.getMeasuredHeight() < hotHeight - dragThreshold) {
                        targetStatus = STATE_MIDDLE;
                        targetHeight = minHeight;
                    } else if (rootLayout.getMeasuredHeight() > dragThreshold + hotHeight) {
                        targetStatus = STATE_FULL;
                        targetHeight = maxHeight;
                    } else {
                        targetStatus = STATE_HOT;
                    }
                } else {
                    if (currentStatus == STATE_FULL) {
                        targetHeight = maxHeight;
                        if (rootLayout.getMeasuredHeight() < defaultHeight - dragThreshold) {
                            targetStatus = STATE_MIDDLE;
                            targetHeight = minHeight;
                        } else if (rootLayout.getMeasuredHeight() < maxHeight - dragThreshold) {
                            targetStatus = STATE_HOT;
                            targetHeight = hotHeight;
                        } else {
                            targetStatus = STATE_FULL;
                        }
                    } else {
                        targetStatus = STATE_FULL;
                        targetHeight = maxHeight;
                    }
                }

                adapter.setFillScreen(targetStatus == STATE_FULL);
                animateToState(targetHeight, targetStatus, -1, 1);
                // currentStatus still holds the pre-release state here, as it changes only when
                // the animation ends; between non-full states the handle turns along with the
                // height, otherwise it snaps.
                if (currentStatus != STATE_FULL && targetStatus != STATE_FULL) {
                    animateOffset(rootLayout.getMeasuredHeight(), targetHeight, targetStatus);
                } else {
                    updateRotationForState(targetStatus);
                }

                break;

            // Stops any running height animation so the finger takes over from the current height;
            // that animation's end block still runs, as cancel() fires onAnimationEnd.
            case MotionEvent.ACTION_DOWN:
                cancelHeightAnimator();
                logDebug("onTouchEvent : ACTION_DOWN  mActionDownY = " + downY);
                break;
            case MotionEvent.ACTION_MOVE:
                logDebug("onTouchEvent : ACTION_MOVE   getY() = " + event.getY() + " mActionDownY = " + downY + "  height = " + getMeasuredHeight());
                // Measured from downY, positive when the finger moves down, which shrinks the
                // sheet.
                int offset = (int) (event.getY() - downY);
                logDebug("offset " + offset);
                // A downward move while the list can still scroll up is left to the list.
                if (offset > 0 && fullRecycler.canScrollVertically(-1)) {
                    break;
                }
                int currentTargetHeight = rootLayout.getMeasuredHeight() - offset;
                if (isHotEnabled()) {
                    // 限制在 min -- max 之间
                    if (currentTargetHeight < minHeight) {
                        currentTargetHeight = minHeight;
                    } else if (currentTargetHeight > maxHeight) {
                        currentTargetHeight = maxHeight;
                    }
                } else {
                    // 限制在 min -- hot 之间
                    if (currentTargetHeight > hotHeight) {
                        currentTargetHeight = hotHeight;
                    } else if (currentTargetHeight < minHeight) {
                        currentTargetHeight = minHeight;
                    }
                }


                // animateToHeight applies the height at once with state -1, so dragging never
                // changes currentStatus.
                if (currentTargetHeight != getMeasuredHeight()) {
                    animateToHeight(currentTargetHeight, -1);
                }
                // The handle turns only while the sheet is at or below hotHeight.
                if (currentTargetHeight <= hotHeight) {
                    updateRotationByOffset(offset);
                }

                break;

        }
        return true;
    }

    /**
     * Snaps the handle to a settled state's angle: flat for hot, left at minus maxAngle and right
     * at plus maxAngle for middle. Full keeps the current angle.
     */
    private void updateRotationForState(int status) {
        if (status == STATE_HOT) {
            if (isHotEnabled()) {
                handleLeft.setRotation(0);
                handleRight.setRotation(0);
                rotation = 0;
            } else {
                handleLeft.setRotation(maxAngle);
                handleRight.setRotation(-maxAngle);
                rotation = maxAngle;
            }
        } else if (status == STATE_MIDDLE) {
            handleLeft.setRotation(-maxAngle);
            handleRight.setRotation(maxAngle);
            rotation = -maxAngle;
        }
    }


    /**
     * Turns the handle in proportion to the drag, each pixel worth maxAngle / (hotHeight −
     * minHeight) degrees. With hotHeight 700 and minHeight 400, a 300 px drag down from hot takes
     * rotation from 0 to −17. From middle, upward moves raise it but not above 0, and downward
     * moves lower it only while the sheet is above minHeight.
     */
    private void updateRotationByOffset(int offset) {
        if (isHotEnabled()) {
            if (currentStatus == STATE_HOT) {
                if (offset > 0) {
                    rotation -= Math.abs((float) (offset) / (hotHeight - minHeight)) * maxAngle;
                } else {
                    rotation += Math.abs((float) offset / (hotHeight - minHeight)) * maxAngle;
                }
            } else if (currentStatus == STATE_MIDDLE) {
                if (offset < 0) {
                    rotation += Math.abs((float) offset / (minHeight - hotHeight)) * maxAngle;
                    if (rotation >= 0) {
                        rotation = 0;
                    }
                } else {
                    if (rootLayout.getMeasuredHeight() > minHeight) {
                        rotation -= Math.abs((float) offset / (hotHeight - minHeight)) * maxAngle;
                    }
                }
            }
        } else {
            boolean reachMiddle = rootLayout.getMeasuredHeight() < minHeight + (hotHeight - minHeight) / 2;
            if (currentStatus == STATE_HOT) {
                if (offset > 0) {
                    if (reachMiddle) {
                        rotation -= Math.abs((float) (offset) / ((hotHeight - minHeight) / 2 + minHeight - minHeight)) * maxAngle;
                    } else {
                        rotation -= Math.abs((float) (offset) / (hotHeight - (minHeight + (hotHeight - minHeight) / 2))) * maxAngle;
                    }
                } else {
                    if (rootLayout.getMeasuredHeight() < hotHeight) {
                        if (reachMiddle) {
                            rotation += Math.abs((float) offset / ((minHeight + (hotHeight - minHeight) / 2) - minHeight)) * maxAngle;
                        } else {
                            rotation += Math.abs((float) offset / (hotHeight - (minHeight + (hotHeight - minHeight) / 2))) * maxAngle;
                        }
                    }
                }
            } else if (currentStatus == STATE_MIDDLE) {
                if (offset < 0) {
                    if (reachMiddle) {
                        rotation += Math.abs((float) offset / (((minHeight + (hotHeight - minHeight) / 2)) - minHeight)) * maxAngle;
                    } else {
                        rotation += Math.abs((float) offset / (hotHeight - ((hotHeight - minHeight) / 2 + minHeight))) * maxAngle;
                    }
                } else {
                    if (rootLayout.getMeasuredHeight() > minHeight) {
                        if (reachMiddle) {
                            rotation -= Math.abs((float) offset / ((minHeight + (hotHeight - minHeight) / 2) - minHeight)) * maxAngle;
                        } else {
                            rotation -= Math.abs((float) offset / (hotHeight - ((hotHeight - minHeight) / 2 + minHeight))) * maxAngle;
                        }
                    }
                }
            }
        }
        logDebug("angle " + rotation);
        // Whatever the branch, the angle is clamped to plus or minus maxAngle before both halves
        // are set, the right one mirrored.
        if (Math.abs(rotation) > maxAngle) {
            rotation = rotation > 0 ? maxAngle : -maxAngle;
        }
        handleLeft.setRotation(rotation);
        handleRight.setRotation(-rotation);

    }

    /**
     * Runs a value from from to to over the ValueAnimator default duration only to turn the handle
     * frame by frame, then snaps it to the target state's angle at the end; it does not resize the
     * sheet.
     */
    private void animateOffset(int from, int to, int status) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        lastOffset = from;
        valueAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                // Positive differences mean the value is falling, matching a downward finger
                // offset in updateRotationByOffset.
                updateRotationByOffset(lastOffset - currentValue);
                logDebug("last diff " + (lastOffset - currentValue));
                lastOffset = currentValue;
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateRotationForState(status);
            }
        });
        valueAnimator.start();

    }

    /**
     * The animated path with per-frame height callbacks on; fromUser is passed through to the
     * final setHeight.
     */
    private void animateToState(int targetHeight, final int state, final int position, int fromUser) {
        animateHeight(targetHeight, state, position, fromUser, true);
    }

    /**
     * Starts from rootLayout's measured height, so an animation after a drag continues from where
     * the finger left the sheet. Frames call setHeight with state -1; only the end block applies
     * the state.
     */
    private void animateHeight(final int targetHeight, final int state, final int position, final int fromUser, boolean needCallback) {
        cancelHeightAnimator();
        heightAnimator = ValueAnimator.ofInt(rootLayout.getMeasuredHeight(), targetHeight);
        heightAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentHeight = (int) animation.getAnimatedValue();
                setHeight(currentHeight, -1, 0, needCallback);
            }
        });
        // Captured before the animation so the end block knows which state it started from.
        final int realPrevStatus = currentStatus;
        heightAnimator.setDuration(ANIM_DURATION);
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setHeight(targetHeight, state, fromUser, needCallback);
                if (confirmListener != null) {
                    // The slide height sent out never exceeds hotHeight: ending full at 1600 with
                    // hotHeight 700 and no communicate height sends 700.
                    int outHeight = targetHeight;
                    if (targetHeight > hotHeight) {
                        outHeight = hotHeight;
                    }
                    confirmListener.onSlideHeightChanged(outHeight + communicateHeight);
                    confirmListener.onStateChanged(state);
                }
                if (position != -1) {
                    fullRecycler.smoothScrollToPosition(position);
                }
                if (pendingReset && realPrevStatus == STATE_FULL) {
                    if (state == STATE_HOT || state == STATE_MIDDLE) {
                        pendingReset = false;
                    }
                }
                if (isCollapsedState() && confirmListener != null) {
                    confirmListener.onSlideIdle();
                }
                // On reaching hot the tip is rechecked, the guide is marked shown, and the hot
                // height is rebuilt without animation, so this end block does not start another
                // height animation.
                if (state == STATE_HOT) {
                    onScrollIdle(); // 再判断一次
                    EstimateStore.getInstance().guideShown = true;
                    updateHotPosition(bottomPadding, false);
                    EstimateTracker.lastTrack = "";
                }
                // Reaching full with the last row visible is reported the same way as scrolling to
                // the bottom.
                if (state == STATE_FULL && (layoutManager.findLastVisibleItemPosition() >= estimateList.size() - 1)) {
                    EstimateTracker.trackPosition(guideType);
                }
            }
        });
        heightAnimator.start();
    }


    /**
     * Applies the height at once, with callbacks on.
     */
    private void animateToHeight(int targetHeight, int status) {
        setHeight(targetHeight, status, 0, true);
    }

    /**
     * Sets the sheet height, fades the handle above the hot height, tells confirmListener the
     * height plus communicateHeight when needCallback is set, and applies a non-negative state.
     * Fade example: hotHeight 700, dragThreshold 80 and fadeDistance 80 give alpha 1 up to 780,
     * 0.5 at 820 and 0 from 860.
     */
    private void setHeight(int targetHeight, int status, int fromUser, boolean needCallback) {
        logDebug("targetHeight : " + targetHeight + " mMaxHeight : " + maxHeight + " mCurrentShowStatus : " + currentStatus + " status : " + status + " hotHeight : " + hotHeight);
        if (!adapter.isFixedMode() && loadingErrorLayout.getVisibility() != View.VISIBLE) {
            int expandOffset = getResources().getDimensionPixelSize(R.dimen.ch_dp_6);
            if (targetHeight >= maxHeight) {
                checkFirstVisible();
            }
        }
        if (isHotEnabled()) {
            int placeHotHeight = hotHeight + dragThreshold;
            float percent = 0;
            if (targetHeight > placeHotHeight) {
                percent = (float) (targetHeight - placeHotHeight) / fadeDistance;
            }
            if (percent < 0) {
                percent = 0;
            } else if (percent > 1) {
                percent = 1;
            }
            handleContainer.setAlpha(1 - percent);
        }
        setViewHeight(rootLayout, targetHeight);
        if (confirmListener != null && needCallback) {
            confirmListener.onCurrentHeightChanged(targetHeight + communicateHeight);
        }
        // A state change refreshes the guide tip, which shows only in the hot state.
        if (status > -1 && currentStatus != status) {
            currentStatus = status;
            refreshGuideTip2();
        }
    }

    /**
     * Returns true on every call, so each caller's enabled branch is the one that runs.
     */
    private boolean isHotEnabled() {
        return true;
    }

}
