/*
 * Builds the item views for a vertical marquee from banner data and manages the side work those
 * views need. For each supported entry it inflates a row and fills in the title, a recording
 * clock, an arrow and up to two buttons. It then posts a PostR that measures the row and records
 * its capped width in the shared MarqueeHorizontalAnim. Rows with a recording time get a
 * one-second Timer whose task posts text updates to the main thread. release, also reached through
 * onUiTypeUpdate, removes pending measurement posts, empties the item list and cancels every
 * timer; without it, rebuilt lists would still hold the old rows.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.marquee;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzPsgShieldInfoBean;
import com.didi.sdk.safetyguard.ui.v2.ShieldBgColorSwitcher;
import com.didi.sdk.safetyguard.ui.v2.psg.shield.NzPsgSafetyGuardView;
import com.didi.sdk.safetyguard.util.SgLog;
import com.didi.sdk.safetyguard.util.TimeUtil;
import com.didi.sdk.safetyguard.util.UiUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MarqueeViewsHolder {
    private final NzPsgSafetyGuardView mNzPsgSafetyGuardView;
    private final MarqueeHorizontalAnim mMarqueeHorizontalAnim;
    private final VerticalMarquee mVerticalMarquee;
    private final ViewGroup mPanelContainer;
    private final Context mContext;

    /**
     * Grows across createVerticalMarqueeViews calls until removePostRunnable clears it; callers
     * get this same list object back.
     */
    private List<View> mItemViews = new ArrayList<>();
    /**
     * Each recording-time Timer is mapped to its task so both can be cancelled together.
     */
    private Map<Timer, TimerTask> mTimers = new HashMap<>();

    private RelativeLayout.LayoutParams mLayoutParams;

    public MarqueeViewsHolder(
            NzPsgSafetyGuardView nzPsgSafetyGuardView,
            MarqueeHorizontalAnim marqueeHorizontalAnim,
            VerticalMarquee verticalMarquee,
            ViewGroup panelContainer,
            Context context) {
        mNzPsgSafetyGuardView = nzPsgSafetyGuardView;
        mMarqueeHorizontalAnim = marqueeHorizontalAnim;
        mVerticalMarquee = verticalMarquee;
        mPanelContainer = panelContainer;
        mContext = context;
        // The cast requires the panel's parent to be a RelativeLayout; these margins feed the
        // width cap in PostR.
        mLayoutParams = (RelativeLayout.LayoutParams) mPanelContainer.getLayoutParams();
    }

    /**
     * Only entries with uiType 2, 4, 5 or 8 produce a row, and null or other entries are skipped.
     * The index i given to PostR is the entry's position in bannerInfo.
     */
    public List<View> createVerticalMarqueeViews(final NzPsgShieldInfoBean originData, List<NzPsgShieldInfoBean> bannerInfo) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        for (int i = 0; i < bannerInfo.size(); i++) {
            final NzPsgShieldInfoBean data = bannerInfo.get(i);
            if (data == null) {
                continue;
            }
            View view = null;
            if (data.uiType == 2 || data.uiType == 5 || data.uiType == 8 || data.uiType == 4) {
                view = layoutInflater.inflate(R.layout.nz_loop_container, mVerticalMarquee, false);
                TextView loopTitle = view.findViewById(R.id.loop_title);
                TextView videoView = view.findViewById(R.id.video_recording_time);
                View actionContainer = view.findViewById(R.id.action_container);
                ImageView loopEnter = view.findViewById(R.id.loop_enter);
                // Hidden by default; uiType 2, and uiType 4 with a link URL, show it again below.
                loopEnter.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.title)) {
                    loopTitle.setVisibility(View.VISIBLE);
                    loopTitle.setText(data.title);
                    ShieldBgColorSwitcher.configTextColor(loopTitle);
                } else {
                    loopTitle.setVisibility(View.GONE);
                }

                // The clock appears only for uiType 8 with a positive time, and each such row
                // starts its own timer.
                if (data.uiType == 8 && data.videoTiming > 0) {
                    videoView.setVisibility(View.VISIBLE);
                    ShieldBgColorSwitcher.configTextColor(videoView);
                    handleRecordingTime(videoView, data.videoTiming);
                } else {
                    videoView.setVisibility(View.GONE);
                }

                if (data.uiType == 4) {
                    // Tapping the row opens the link in a web view through the guard view's event
                    // listener, and every step of that chain is null-checked. Without a URL the
                    // row stays plain.
                    if (data.linkAction != null && !TextUtils.isEmpty(data.linkAction.linkUrl)) {
                        final NzPsgShieldInfoBean.LinkAction linkAction = data.linkAction;
                        loopEnter.setVisibility(View.VISIBLE);
                        ShieldBgColorSwitcher.configEnterImg(loopEnter);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mNzPsgSafetyGuardView != null && mNzPsgSafetyGuardView.getSafetyGuardView() != null
                                        && mNzPsgSafetyGuardView.getSafetyGuardView().getSafetyEventListener() != null) {
                                    mNzPsgSafetyGuardView.getSafetyGuardView().getSafetyEventListener()
                                            .onOpenWebView(linkAction.h5Title, linkAction.linkUrl, linkAction.linkId);
                                }
                            }
                        });
                    }
                }
                // uiType 2 gets the arrow, but no click handler is set here.
                if (data.uiType == 2) {
                    loopEnter.setVisibility(View.VISIBLE);
                    ShieldBgColorSwitcher.configEnterImg(loopEnter);
                }
                if (!CollectionUtil.isEmpty(data.buttons)) {
                    actionContainer.setVisibility(View.VISIBLE);
                    Button btnLeft =  view.findViewById(R.id.btn_lft);
                    Button btnRight =  view.findViewById(R.id.btn_rt);
                    ShieldBgColorSwitcher.configTextColor(btnLeft);
                    ShieldBgColorSwitcher.configTextColor(btnRight);
                    ShieldBgColorSwitcher.configBtnDrawableBg(btnLeft);
                    ShieldBgColorSwitcher.configBtnDrawableBg(btnRight);

                    // One button fills the left slot; with two or more, only the first two are
                    // bound and the rest are ignored.
                    if (data.buttons.size() == 1) {
                        btnLeft.setVisibility(View.VISIBLE);
                        mNzPsgSafetyGuardView.handleButtonAction(originData, btnLeft, data.buttons.get(0), data.title,
                                data.level);
                    } else if (data.buttons.size() >= 2) {
                        btnLeft.setVisibility(View.VISIBLE);
                        btnRight.setVisibility(View.VISIBLE);
                        mNzPsgSafetyGuardView.handleButtonAction(originData, btnLeft, data.buttons.get(0), data.title,
                                data.level);
                        mNzPsgSafetyGuardView.handleButtonAction(originData, btnRight, data.buttons.get(1), data.title,
                                data.level);
                    }
                } else {
                    actionContainer.setVisibility(View.GONE);
                }
                view.setTag(R.id.loop_item_view_ui_type_tag, data.uiType);
            }
            // The measurement runnable is stored in the view's tag so removePostRunnable can
            // cancel it if it has not run yet.
            if (view != null) {
                MarqueeViewsHolder.PostR postR = new MarqueeViewsHolder.PostR(i, view);
                view.setTag(R.id.loop_item_view_tag, postR);
                view.post(postR);
                mItemViews.add(view);
            }
        }
        return mItemViews;
    }

    /**
     * Runs the task at once and then every 1000 ms on the Timer's own thread; the map entry lets
     * cancelTimer stop it.
     */
    private void handleRecordingTime(TextView textView, int videoTime) {
        Timer timer = new Timer();
        TimerTask timerTask = new VideoTimerTask(textView, videoTime);
        timer.schedule(timerTask, 0, 1000);
        mTimers.put(timer, timerTask);
    }

    /**
     * Cancels each task first so its queued main-thread update is removed, then stops and purges
     * the Timer.
     */
    private void cancelTimer() {
        for (Timer timer : mTimers.keySet()) {
            TimerTask timerTask = mTimers.get(timer);
            if (timerTask != null) {
                timerTask.cancel();
            }
            timer.cancel();
            timer.purge();
        }
        mTimers.clear();
    }

    /**
     * Expects every view in the list to carry its PostR under loop_item_view_tag, as set in
     * createVerticalMarqueeViews.
     */
    private void removePostRunnable() {
        for (View view : mItemViews) {
            view.removeCallbacks((Runnable) view.getTag(R.id.loop_item_view_tag));
        }
        mItemViews.clear();
    }

    public void onUiTypeUpdate() {
        release();
    }

    public void release() {
        removePostRunnable();
        cancelTimer();
    }

    /**
     * Runs after the row has been posted and can be measured, and stores the width the marquee
     * should animate to for this row.
     */
    class PostR implements Runnable {
        private final int mIndex;
        private final View mItemView;

        PostR(int index, View itemView) {
            mIndex = index;
            mItemView = itemView;
        }

        @Override
        public void run() {
            // Zero specs mean MeasureSpec.UNSPECIFIED, so this gives the row's natural width with
            // no parent limit.
            mItemView.measure(0, 0);
            int itemWidth = mItemView.getMeasuredWidth();
            // 安全卫士最大width
            int maxWidth = UiUtil.getWindowWidth(mContext)
                    - mLayoutParams.leftMargin - mLayoutParams.rightMargin
                    - mPanelContainer.getPaddingLeft() - mPanelContainer.getPaddingRight() - 1;
            TextView textView = mItemView.findViewById(R.id.loop_title);
            // maxWidth is the window width less the panel's horizontal margins and paddings, less
            // 1. For example, window 1080, margins 30 and 30 and paddings 20 and 20 give 979. A
            // row measuring 1000 is then recorded as 979 with its title ellipsized at the end,
            // while a row of 600 keeps 600 and no ellipsis.
            if (itemWidth >= maxWidth) {
                mMarqueeHorizontalAnim.putItemViewWidths(mIndex, maxWidth);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                mMarqueeHorizontalAnim.putItemViewWidths(mIndex, itemWidth);
                textView.setEllipsize(null);
            }
            SgLog.e(MarqueeHorizontalAnim.TAG, "itemWidth " + itemWidth);
        }
    }

    /**
     * Counts up from the given time, one step per timer tick, and shows each value in the text
     * view.
     */
    class VideoTimerTask extends TimerTask {
        private final TextView mVideoRecordingView;
        private long mRecordedTime;
        private final Handler mMainHandler;
        private final Runnable mUpdateRunnable;

        VideoTimerTask(TextView videoRecordingView, long videoTime) {
            mVideoRecordingView = videoRecordingView;
            mRecordedTime = videoTime;
            mMainHandler = new Handler(Looper.getMainLooper());
            mUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    // Shows the current value and then advances it, so the first tick displays
                    // videoTime itself.
                    mVideoRecordingView.setText(TimeUtil.getTime(mRecordedTime++));
                }
            };
        }

        @Override
        public void run() {
            // Timer threads must not touch views, so the text change is handed to the main looper.
            mMainHandler.post(mUpdateRunnable);
        }

        @Override
        public boolean cancel() {
            // Drops an update that was posted but has not run yet, so the text does not change
            // after cancellation.
            mMainHandler.removeCallbacks(mUpdateRunnable);
            return super.cancel();
        }
    }
}
