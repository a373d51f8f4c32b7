/*
 * Shows one event's details as a popup, with either an image gallery or a native video player,
 * plus an optional auto-close countdown. setParams checks and stores the params, sizes and
 * positions the dialog from FixInfo, fills the content container and then picks gallery or video
 * mode. The countdown runs only in gallery mode with a positive auto-close time. This view listens
 * to its ObservableScrollView, so a touch pauses the countdown and lifting the finger restarts it
 * from the full time. Closing is requested through DialogListener.onCloseDialog, and releaseView
 * stops the timer, drops the listener and frees the player.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.common.map.util.CollectionUtils;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.media.mediaplayer.VideoPlayer;
import com.didi.sdk.keyreport.media.video.SimpleVideoPlayerController;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.ui.widge.EventWindowContainer;
import com.didi.sdk.keyreport.ui.widge.gallery.Gallery;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.sdk.poibase.AddressLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件详情大图自定义view
 */
public class EventDetailView extends LinearLayout implements ObservableScrollView.IMotionEventListener {
    private static final String TAG = "EventDetailView";
    private Context mContext;
    //弹框View
    private View mDialogView;
    //窗口内容View
    private View mRootView;
    /**
     * Content container that renders the vote and detail data; the gallery is looked up inside it
     * during init.
     */
    private EventWindowContainer mEventDetailViewContainer;
    //倒计时关闭当前窗口的文本
    private TextView mEventDetailCloseText;
    //倒计时关闭当前窗口的时间文本
    private TextView mEventDetailCloseTime;
    //关闭当前窗口的按钮
    private View mEventDetailClose;
    private HashMap<String, String> mOmegaAttrs;
    private EventDetail mEventVoteDetail;
    //倒计时关闭当前详情窗口时间
    private int mAutoCloseTime;
    private FixInfo mFixInfo;
    //通知事件窗口状态变化的回调监听
    private DialogListener mDialogListener;
    private CountDownTimer mCountDownTimer;
    /**
     * True when the gallery is shown instead of the video player. It also gates the countdown, the
     * touch handling and whether releaseView releases the player.
     */
    private boolean isGalleryShow;
    private boolean isAutoShow;
    /**
     * Seconds currently displayed; each timer tick shows this value and then lowers it.
     */
    private int mCountTimes;
    private VideoPlayer videoPlayer;
    private SimpleVideoPlayerController controller;
    private ObservableScrollView mScrollView;
    private String mEventId;
    /**
     * Set by releaseView so that touch events arriving during or after release no longer restart
     * the countdown.
     */
    private boolean isQuit;

    public EventDetailView(Context context) {
        super(context);
        init(context);
    }

    public EventDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EventDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EventDetailView(Context context, AttributeSet attrs, int defStyleAttr, int r) {
        super(context, attrs, defStyleAttr, r);
        init(context);
    }

    private Gallery mGallery;

    /**
     * With a null context nothing is inflated and every view field stays null.
     */
    private void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.dolphin_event_detail_view, this, true);
        mDialogView = findViewById(R.id.dialog_view);
        mDialogView.setClickable(true);
        mRootView = findViewById(R.id.root_view);
        mEventDetailCloseText = findViewById(R.id.event_detail_close_text);
        mEventDetailCloseTime = findViewById(R.id.event_detail_close_time);
        mEventDetailClose = findViewById(R.id.event_detail_close);
        mEventDetailViewContainer = findViewById(R.id.rl_bottom_popup_window_content_container);
        mScrollView = findViewById(R.id.event_detail_scroll_view);
        // Touches inside the scroll content reach onMotionEventChange before the scroll view
        // handles them, which is how the countdown pauses while the user interacts.
        mScrollView.setMotionEventListener(this);
        mGallery = mEventDetailViewContainer.findViewById(R.id.ids_event_report_gallery);
        videoPlayer = findViewById(R.id.ids_event_report_video_player_view);

        mEventDetailClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogListener != null) {
                    mDialogListener.onCloseDialog();
                }
            }
        });
    }

    /**
     * If any required param is missing or the event id is empty, the listener is asked to close
     * and nothing is stored. A null listener makes the bad call return silently.
     */
    public void setParams(EventDetailViewParams viewParams, DialogListener listener) {
        if (viewParams == null
                || viewParams.getEventVoteDetail() == null
                || viewParams.getOmegaAttrs() == null
                || viewParams.getFixInfo() == null
                || TextUtils.isEmpty(viewParams.getEventId())) {
            if (listener != null) {
                AddressLog.log(TAG, "setParams: params is wrong");
                listener.onCloseDialog();
            }
            return;
        }
        this.mDialogListener = listener;
        mOmegaAttrs = viewParams.getOmegaAttrs();
        mEventVoteDetail = viewParams.getEventVoteDetail();
        mAutoCloseTime = viewParams.getAutoCloseTime();
        mFixInfo = viewParams.getFixInfo();
        mEventId = viewParams.getEventId();
        isAutoShow = viewParams.isAutoShow();
        // Video mode is chosen only when all three hold: not auto-shown, a non-empty videoUrl, and
        // the native player is allowed; any one failing gives gallery mode.
        isGalleryShow = isAutoShow || TextUtils.isEmpty(viewParams.getEventVoteDetail().videoUrl) || !ApolloUtil.isAllowNativePlayer();
        // The dialog width is the landscape dialog width from FixInfo plus a 20dp margin converted
        // to pixels.
        int margin = DimenUtil.dip2px(mContext, 20.0F);
        DimenUtil.updateViewSize(mDialogView, true, mFixInfo.getLandscapeDialogWidth() + margin, -3);
        DimenUtil.updateMargin(mDialogView, true, mFixInfo.getLandscapeDialogLeftMargin(), -3, -3, -3);
        OmegaUtil.map_report_window_bigpic_sw(mOmegaAttrs);
        mEventDetailViewContainer.setVoteDetailData(mFixInfo, mEventVoteDetail, mEventId, mOmegaAttrs, isAutoShow, false, false);
        mEventDetailViewContainer.setCloseBtnVisibility(View.GONE);
        mEventDetailViewContainer.showInEventDetail(mEventVoteDetail.reportType);
        handleViewForDayNightMode();
        // The countdown labels are hidden in video mode or when the auto-close time is zero or
        // negative; otherwise the timer starts at once.
        if (!isGalleryShow || mAutoCloseTime <= 0) {
            mEventDetailCloseTime.setVisibility(GONE);
            mEventDetailCloseText.setVisibility(GONE);
        } else {
            startCountDown(mAutoCloseTime);
        }
        if (isGalleryShow) {
            mGallery.setOmegaAttrs(mOmegaAttrs);
            mGallery.setVisibility(VISIBLE);
            videoPlayer.setVisibility(GONE);
            // For report type 6 the picture list and start index are passed as they are, even if
            // the list is empty. Other types use the list only when it is non-empty.
            if (mEventVoteDetail.reportType == 6) {
                final int firstShowPictureIndex = mEventVoteDetail.getFirstShowPictureIndex();
                mGallery.setData(mEventVoteDetail.picUrlList, firstShowPictureIndex);
                AddressLog.log("Gallery", "Event report big picture url list = %s", CommonUtil.listToString(mEventVoteDetail.picUrlList));
            } else if (!CollectionUtils.isEmpty(mEventVoteDetail.picUrlList)) {
                final int firstShowPictureIndex = mEventVoteDetail.getFirstShowPictureIndex();
                mGallery.setData(mEventVoteDetail.picUrlList, firstShowPictureIndex);
                AddressLog.log("Gallery", "Event report big picture url list = %s", CommonUtil.listToString(mEventVoteDetail.picUrlList));
            } else {
                // Falls back to a one-item list holding the event's single url, shown from its
                // first item.
                List<String> list = new ArrayList<>();
                list.add(mEventVoteDetail.url);
                mGallery.setData(list);
                AddressLog.log("Gallery", "Event report big picture url list = %s", mEventVoteDetail.url);
            }
        } else {
            videoPlayer.setVisibility(VISIBLE);
            mGallery.setVisibility(View.GONE);
            controller = new SimpleVideoPlayerController(mContext);
            // Only report type 1 uses the event url as the video cover; every other type gets an
            // empty cover string.
            String coverUrl = "";
            if (mEventVoteDetail.reportType == 1) {
                coverUrl = mEventVoteDetail.url;
            }
            controller.setVideoCover(coverUrl);
            // The player is set up before start(): resume from the last position, then url, then
            // controller.
            videoPlayer.continueFromLastPosition(true);
            videoPlayer.setUrl(mEventVoteDetail.videoUrl, null);
            videoPlayer.setController(controller);
            videoPlayer.start();
        }
    }

    /**
     * Applies the FixInfo night flag to the container, the root background and the close button;
     * requires setParams to have stored mFixInfo.
     */
    private void handleViewForDayNightMode() {
        if (mContext == null) {
            return;
        }
        mEventDetailViewContainer.setDayNightModeForEventDetailView(mFixInfo.isNightMode());
        if (mFixInfo.isNightMode()) {
            mRootView.setBackgroundResource(R.drawable.dolphin_top_corner_7_bg_night);
            mEventDetailClose.setBackgroundResource(R.drawable.dolphin_event_report_close_night);
        } else {
            mRootView.setBackgroundResource(R.drawable.dolphin_top_corner_7_bg_day);
            mEventDetailClose.setBackgroundResource(R.drawable.dolphin_event_report_close);
        }
    }

    /**
     * 释放view
     */
    public void releaseView() {
        // Set first so that a touch arriving while releasing cannot restart the timer.
        isQuit = true;
        destroyCountDown();
        mDialogListener = null;
        if (mOmegaAttrs != null) {
            // Records the close event only when setParams had stored analytics attributes.
            OmegaUtil.map_report_window_bigpic_close_ck(mOmegaAttrs);
        }
        if (mEventDetailViewContainer != null) {
            mEventDetailViewContainer.release();
        }
        if (mGallery != null) {
            mGallery.setVisibility(GONE);
        }
        // Only video mode started the player, so only then is it released.
        if (!isGalleryShow) {
            videoPlayer.release();
        }
    }

    /**
     * 释放倒计时
     */
    private void destroyCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 开始倒计时，结束时关闭详情窗口
     */
    private void startCountDown(int times) {
        mEventDetailCloseTime.setText(times + "秒");
        mCountTimes = times;
        mCountDownTimer = new CountDownTimer(times * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mEventDetailCloseTime.setText(mCountTimes-- + "秒");
            }

            @Override
            public void onFinish() {
                if (mDialogListener != null) {
                    mDialogListener.onCloseDialog();
                }
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onMotionEventChange(MotionEvent e) {
        // In video mode touches never affect the countdown, since none is running.
        if (!isGalleryShow) {
            return;
        }
        // No action once released or when auto-close is off.
        if (!isQuit && mAutoCloseTime > 0) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                mEventDetailCloseTime.setVisibility(INVISIBLE);
                mEventDetailCloseText.setVisibility(INVISIBLE);
                destroyCountDown();
            } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                mEventDetailCloseTime.setVisibility(VISIBLE);
                mEventDetailCloseText.setVisibility(VISIBLE);
                startCountDown(mAutoCloseTime);
            }
        }
    }

    /**
     * 事件详情弹窗状态变化的回调监听
     */
    public interface DialogListener {
        /**
         * 通知事件详情窗口关闭显示
         */
        void onCloseDialog();
    }

    /**
     * 配置变化关闭弹窗
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (mDialogListener != null) {
            mDialogListener.onCloseDialog();
        }
        super.onConfigurationChanged(newConfig);
    }
}
