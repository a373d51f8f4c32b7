/*
 * Builds and fills the escort-mode passenger dashboard: a top board with a title, logo, tip link
 * and a three-column grid of exception cells, and a bottom sheet listing safety tools, optional
 * live and drink cards, driver info and the trip's event stages. initViews finds the views,
 * creates both adapters, starts two counter-rotating circle animations and sets up the bottom
 * sheet so that hiding or collapsing it dismisses the dialog. setNewData then pushes the response
 * into the top board and the body list, and schedules a delayed smooth scroll to the active stage
 * through the shared runnable mR. dismiss removes that pending scroll and cancels the animation.
 * The update methods use the views and adapters that initViews assigns.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.dashboard.escort;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.EscortMainBoard;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzDashboardResponse;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.TopBoard;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.MainView;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.NzPsgMainDialog;
import com.didi.sdk.safetyguard.ui.v2.psg.dashboard.holder.BaseItem;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class EscortPsgMainView extends MainView {

    private TextView mTopBoardTitle;
    private ImageView mTopBoardTitleIcon;
    private TextView mTopBoardTips;
    private ImageView mTopBoardLogo;
    private TopBoardItemAdapter mTopBoardItemAdapter;

    //底部的items
    private RecyclerView mBodyContent;
    private EscortBoardBodyAdapter mEscortBoardBodyAdapter;
    private LinearLayoutManager mBodyLayoutManager;
    private LinearSmoothScroller mSmoothScroller;
    /**
     * Adapter position of the stage marked active, counted by updateBodyItem and read later by mR
     * when the delayed scroll runs; it stays 0 when no stage is active, so the scroll goes to the
     * top.
     */
    private int mCurrentActiveNode;
    /**
     * The running rotation set, kept so a later initViews call or dismiss can cancel it; its
     * animators repeat forever otherwise.
     */
    private AnimatorSet mAnimatorSet;

    public EscortPsgMainView(NzPsgMainDialog dialog, View rootView, int preCurrentState) {
        super(dialog, rootView, preCurrentState, false);
    }

    @Override
    public void initViews(View rootView) {
        mTopBoardTitle = rootView.findViewById(R.id.top_board_title);
        mTopBoardTitleIcon = rootView.findViewById(R.id.top_board_title_icon);
        mTopBoardTips = rootView.findViewById(R.id.top_board_tips);
        mTopBoardLogo = rootView.findViewById(R.id.top_board_logo);

        ImageView innerCircle = rootView.findViewById(R.id.inner_circle);
        ImageView outCircle = rootView.findViewById(R.id.out_circle);
        // The two circles turn in opposite directions, one full turn per second, until dismiss. The
        // linear interpolator keeps the speed even across each repeat.
        PropertyValuesHolder holderInner = PropertyValuesHolder.ofFloat("rotation", 0.0f, 360.0f);
        PropertyValuesHolder holderOut = PropertyValuesHolder.ofFloat("rotation", 360.0f, 0.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(innerCircle, holderInner);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(outCircle, holderOut);
        objectAnimator1.setDuration(1000);
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet animatorSet = new AnimatorSet();
        // initViews runs again on each refresh, so the set of the previous one is cancelled first.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = animatorSet;
        animatorSet.playTogether(objectAnimator, objectAnimator1);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();

        /**
         * 顶部GridView
         */
        GridView topBoardItem = rootView.findViewById(R.id.top_board_item);
        // The same value sets the grid's column count and the adapter's divider rule, so the two
        // stay in step.
        final int spanCount = 3;
        topBoardItem.setNumColumns(spanCount);
        mTopBoardItemAdapter = new TopBoardItemAdapter(mContext, spanCount);
        topBoardItem.setAdapter(mTopBoardItemAdapter);

        /**
         * 底部RecyclerView
         */
        mBodyContent = rootView.findViewById(R.id.body_content);
        mBodyLayoutManager = new LinearLayoutManager(mContext);
        mBodyLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mEscortBoardBodyAdapter = new EscortBoardBodyAdapter(mDialog);
        mBodyContent.setAdapter(mEscortBoardBodyAdapter);
        mBodyContent.setLayoutManager(mBodyLayoutManager);
        mBodyContent.setNestedScrollingEnabled(true);
        // Slower than the default scroll: 35 ms per inch instead of 25, so at 420 dpi each pixel
        // takes about 35 / 420 ≈ 0.083 ms. SNAP_TO_START ends the scroll with the target row at
        // the top of the list.
        mSmoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 35f / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        //底部弹窗
        BottomSheetBehavior<?> bottomSheetBehavior = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet));
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (BottomSheetBehavior.STATE_HIDDEN == newState || BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        rootView.findViewById(R.id.arrow_up_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void dismiss() {
        // Removes a scroll still waiting in the view's queue so it cannot run after the dialog is
        // gone, and stops the endless rotation.
        super.dismiss();
        mBodyContent.removeCallbacks(mR);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public void setNewData(NzDashboardResponse nzDashboardResponse) {
        // The response itself is read directly, so it must not be null; a null top board or escort
        // board only skips that part.
        super.setNewData(nzDashboardResponse);
        updateTopBoard(nzDashboardResponse.topBoard);
        updateBodyItem(nzDashboardResponse.escortMainBoard);
    }

    /**
     * Rows go in a fixed order: safety tools (type 0), live info (4) if present, drink info (3) if
     * present, driver info (1), then one row per stage (2). Safety tools and driver info are
     * always added, so the stages start after 2 to 4 header rows.
     */
    private void updateBodyItem(EscortMainBoard escortMainBoard) {
        if (escortMainBoard == null) return;
        // Reset on each refresh so the count starts from scratch for the new data.
        mCurrentActiveNode = 0;

        List<BaseItem> list = new ArrayList<>();
        list.add(new BaseItem(0, escortMainBoard.safetyTools));
        if (escortMainBoard.liveInfo != null) {
            list.add(new BaseItem(4, escortMainBoard.liveInfo));
        }
        if (escortMainBoard.drinkInfo != null) {
            list.add(new BaseItem(3, escortMainBoard.drinkInfo));
        }
        list.add(new BaseItem(1, escortMainBoard.driverInfo));
        //事件节点放在最后，同时计算当前活动节点的位置
        if (escortMainBoard.eventNode != null) {
            for (int i = 0; i < escortMainBoard.eventNode.stages.size(); i++) {
                EscortMainBoard.EscortEventNode.EscortStage stage = escortMainBoard.eventNode.stages.get(i);
                // Each stage gets the parent node's event name and icon, so a stage row can show
                // them without access to the node.
                stage.eventName = escortMainBoard.eventNode.eventName;
                stage.eventIcon = escortMainBoard.eventNode.eventIcon;
                if (stage.activeNode == 1) {
                    //基础的header
                    if (escortMainBoard.liveInfo != null) {
                        mCurrentActiveNode++;
                    }
                    if (escortMainBoard.drinkInfo != null) {
                        mCurrentActiveNode++;
                    }
                    // Position equals the header rows before the stages plus the stage index.
                    // Example: live and drink both present and stage i = 1 active gives 1 + 1 + 2
                    // + 1 = 5, the sixth row, after the four headers and the first stage.
                    mCurrentActiveNode = mCurrentActiveNode + 2 + i;
                }
                list.add(new BaseItem(2, stage));
            }
        }

        mEscortBoardBodyAdapter.refreshData(list);
        //延迟后滚动到当前活动节点
        mBodyContent.postDelayed(mR, 500);
    }

    /**
     * A single shared instance, so dismiss can remove the pending post by reference; it reads
     * mCurrentActiveNode when it runs, not when it is posted.
     */
    private Runnable mR = new Runnable() {
        @Override
        public void run() {
            mSmoothScroller.setTargetPosition(mCurrentActiveNode);
            mBodyLayoutManager.startSmoothScroll(mSmoothScroller);
        }
    };

    private void updateTopBoard(final TopBoard topBoard) {
        if (topBoard == null) return;
        mTopBoardTitle.setText(topBoard.title);
        // The title icon is loaded from the versionName field, whatever string it holds.
        Glide.with(mContext).load(topBoard.versionName).into(mTopBoardTitleIcon);
        // The logo is replaced only when an icon URL is given, showing the bundled guard drawable
        // while loading and on failure; an empty URL leaves the logo as it is.
        if (!TextUtils.isEmpty(topBoard.icon)) {
            Glide.with(mContext).load(topBoard.icon)
                    .placeholder(R.drawable.nz_escort_board_anim_safety_guard)
                    .error(R.drawable.nz_escort_board_anim_safety_guard)
                    .into(mTopBoardLogo);
        }
        updateBoardTips(topBoard);
        mTopBoardItemAdapter.notifyData(topBoard.exceptionColumn);
    }

    private void updateBoardTips(final TopBoard topBoard) {
        // The tip shows only when both its text and link are non-empty; INVISIBLE, unlike GONE,
        // keeps its space in the layout.
        if (TextUtils.isEmpty(topBoard.introduceText) || TextUtils.isEmpty(topBoard.introduceLink)) {
            mTopBoardTips.setVisibility(View.INVISIBLE);
            return;
        }
        mTopBoardTips.setVisibility(View.VISIBLE);
        mTopBoardTips.setText(topBoard.introduceText);
        mTopBoardTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link in a web view through the dialog's listener, then logs the click
                // as a tracking event.
                mDialog.mSafetyEventListener.onOpenWebView(null, topBoard.introduceLink, 0);
                mDialog.OmegaTrackNz("convoy_illustr_click");
            }
        });
    }
}
