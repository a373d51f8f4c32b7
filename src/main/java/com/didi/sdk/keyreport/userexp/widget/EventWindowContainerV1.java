/*
 * Shows one road event report as a card: a title row, either the location and direction or an
 * avoid button, a label or brief line, one media slot (video, big picture, thumbnail with
 * description, or nothing), reporter info and an optional auto-close countdown. The host calls
 * setAutoCloseParam and a day/night setter first, then setVoteDetailData, which fills the views
 * and returns the pixel height the content needs. A single CountDownTimer is started, restarted or
 * cancelled according to whether a video is shown, playing or has failed, and on finish it calls
 * the host's CountDownFinishListener. User actions go out through OnEventWindowActionListener, and
 * image results are dropped once release has run or the Activity is going away.
 */
package com.didi.sdk.keyreport.userexp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.common.map.util.CollectionUtils;
import com.didi.map.sdk.fullscreen.ToastConfig;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.RequestListener;
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException;
import com.didi.nav.driving.glidewrapper.transformation.CenterCropTransformation;
import com.didi.nav.driving.glidewrapper.transformation.ImageTransformation;
import com.didi.nav.driving.glidewrapper.transformation.RoundRectTransformation;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.media.mediaplayer.CacheDirUtils;
import com.didi.sdk.keyreport.media.mediaplayer.VideoPlayer;
import com.didi.sdk.keyreport.media.video.SimpleVideoPlayerController;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.ui.widge.AutoLoopShowImageView;
import com.didi.sdk.keyreport.ui.widge.LoadingView;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.keyreport.userexp.entry.BarrageData;
import com.sdk.poibase.AddressLog;

import java.util.HashMap;
import java.util.List;

public class EventWindowContainerV1 extends ConstraintLayout {

    /**
     * Description box heights in dp: 63 for two lines or with a thumbnail, 48 for one line without
     * one; setVoteDetailData subtracts DESC_MAX_HEIGHT when media replaces the box, and
     * showThumbnailView adds 19 or 38 to it for longer text.
     */
    private static final float DESC_MAX_HEIGHT = 63f;
    private static final float DESC_MIN_HEIGHT = 48f;
    private static final float DESC_MARGIN = 8f;

    private OnEventWindowActionListener onEventWindowActionListener;
    private IBottomPopupWindowDialog.OnUpdateSpeedListener onUpdateSpeedListener;

    public static final int ACTION_DEFAULT = 0;
    public static final int ACTION_BRIDGE = 1;
    /**
     * Countdown length in seconds for windows without video and after a playback error;
     * startCountDown multiplies it by 1000 for the timer.
     */
    private int autoCloseTime;

    /**
     * Set only by setAutoCloseParam. The player callbacks, onResume and setVoteDetailData start a
     * countdown only when it is true, but changeAutoCloseBtnVisibility and the public
     * restartCountDown do not check it.
     */
    private boolean isAutoClose = false;
    private IBottomPopupWindowDialog.CountDownFinishListener mCountDownFinishListener;


    /**
     * Copy built by EventDetail.Factory in setVoteDetailData and read by every later step; null
     * until the first call with valid arguments, which the picture tap handler and getEventTitle
     * check.
     */
    private EventDetail mEventDetail;

    private TextView tvEventTitle;
    private ImageView ivEventIcon;
    private TextView tvEventLocation;
    private TextView tvEventOrientation;
    private ViewGroup mEventOrientationLocationContainer;
    private TextView tvTryAvoid;
    private LinearLayout llDeepInfoLayout;
    private TextView tvEventBrief;
    private TextView tvReportLabel;
    private TextView tvEventDuration;
    private ImageView ivClose;

    private VideoPlayer videoPlayer;
    private AutoLoopShowImageView ivBigPicture;

    private BarrageView barrageView;

    private LoadingView mPicLoadingView;

    private SimpleVideoPlayerController controller;

    private TextView tvThumbnailDescription;
    private ImageView ivThumbnail;
    private View vThumbnailBackgroundView;

    private TextView tvEventReporter;
    private TextView tvEventUpdateTime;
    private TextView tvEventUpdateTimeSuffix;
    private TextView tvTimeToDismiss;
    private TextView tvTimeToDismissSuffix;

    private View vLine;
    /**
     * Last play state reported by the controller; it starts true and is set true again when a
     * video is loaded, so the countdown stays off until playback reports a stop.
     */
    private boolean isPlaying = true;
    /**
     * Set on a playback error and cleared on retry; while true, a play event does not cancel the
     * countdown and changeCountDownState uses autoCloseTime instead of videoAutoCloseTime.
     */
    private boolean isPlayingError = false;
    /**
     * True when the last setVoteDetailData chose the video slot; gates every videoPlayer call in
     * releaseCache, release, onPause and onResume.
     */
    private boolean showVideo = false;
    /**
     * Countdown seconds used when a shown video is paused or stopped.
     */
    private int videoAutoCloseTime;
    /**
     * Read only in init; nothing else in this class updates it, so an instance keeps the
     * orientation it was created in for width choice and height adjustments.
     */
    private boolean isLandscape = false;
    /**
     * Set by release and cleared by setVoteDetailData; image callbacks check it through
     * isStateInvalid so results arriving after release touch no views.
     */
    private boolean isReleased = false;
    /**
     * Seconds shown by the running timer, lowered on each tick.
     */
    private int countTimes;
    /**
     * The one live timer, or null; restartCountDown cancels it before making a new one.
     */
    private CountDownTimer countDownTimer;

    public EventWindowContainerV1(Context context) {
        this(context, null);
    }

    public EventWindowContainerV1(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventWindowContainerV1(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Inflates with this view as the attached root, so the findViewById lookups below find the
        // children directly; they must run after this call.
        inflate(context, R.layout.layout_event_window_container_v1, this);

        int paddingLeftRight = DimenUtil.dip2px(context, 20);
        final int paddingTop = DimenUtil.dip2px(context, 10);
        // 20dp on each side is the same 20 + 20 dp subtracted from the width when media heights
        // are computed.
        setPadding(paddingLeftRight, paddingTop, paddingLeftRight, 0);

        ivEventIcon = findViewById(R.id.event_report_title_icon);
        tvEventTitle = findViewById(R.id.event_report_title_name);

        vLine = findViewById(R.id.event_report_title_line);

        tvEventLocation = findViewById(R.id.event_report_title_location);
        tvEventOrientation = findViewById(R.id.event_report_title_direction);
        mEventOrientationLocationContainer = findViewById(R.id.event_report_title_location_direction_container);
        tvTryAvoid = findViewById(R.id.event_report_try_avoid);
        llDeepInfoLayout = findViewById(R.id.event_report_layout);
        tvEventBrief = findViewById(R.id.event_report_brief);
        tvReportLabel = findViewById(R.id.event_report_label);
        tvEventDuration = findViewById(R.id.event_report_brief_time);
        ivClose = findViewById(R.id.event_report_title_close);

        videoPlayer = findViewById(R.id.ids_event_report_video_player_view);

        ivBigPicture = findViewById(R.id.ids_event_report_desc_big_image);
        barrageView = findViewById(R.id.barrage_view);
        mPicLoadingView = findViewById(R.id.event_report_image_loading);

        vThumbnailBackgroundView = findViewById(R.id.ids_event_report_thumbnail_background_view);
        ivThumbnail = findViewById(R.id.ids_event_report_desc_thumbnail);
        tvThumbnailDescription = findViewById(R.id.ids_event_report_desc_content);

        tvEventReporter = findViewById(R.id.event_report_reporter_brief);
        tvEventUpdateTime = findViewById(R.id.event_report_reporter_update_time);
        tvEventUpdateTimeSuffix = findViewById(R.id.event_report_reporter_time_update);
        tvTimeToDismiss = findViewById(R.id.event_report_count_down_time);
        tvTimeToDismissSuffix = findViewById(R.id.event_report_count_down_time_auto_close);

        // One controller is kept for the view's lifetime and reattached to the player in
        // showVideoView and onResume; its callbacks drive the auto-close countdown.
        controller = new SimpleVideoPlayerController(context);
        controller.setOnPlayStateChangeListener(new SimpleVideoPlayerController.PlayerStateChangeListener() {
            @Override
            public void onPlayError() {
                // On an error the regular autoCloseTime countdown starts, and the error flag keeps
                // later play events from cancelling it.
                if (isAutoClose) {
                    isPlayingError = true;
                    restartCountDown(autoCloseTime);
                }
            }

            @Override
            public void onRetry() {
                // A retry clears the error flag and cancels the countdown; if playback then stops,
                // onIsPlayingChanged(false) starts the videoAutoCloseTime countdown.
                if (isAutoClose) {
                    isPlayingError = false;
                    destroyCountDown();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Stored before the isAutoClose check so changeAutoCloseBtnVisibility and
                // changeCountDownState see the real state even when auto close is off.
                EventWindowContainerV1.this.isPlaying = isPlaying;
                if (!isAutoClose) {
                    return;
                }
                // Playing cancels the countdown unless an error is still unretried; any pause or
                // stop restarts it, e.g. a pause with videoAutoCloseTime 5 shows a fresh 5-second
                // countdown.
                if (isPlaying) {
                    if (!isPlayingError) {
                        destroyCountDown();
                    }
                }
                else {
                    restartCountDown(videoAutoCloseTime);
                }
            }
        });

        ivClose.setOnClickListener(v -> {
            if (onEventWindowActionListener != null) {
                onEventWindowActionListener.onTitleCloseBtnClick(v);
            }
        });

        tvTryAvoid.setOnClickListener(v -> {
            if (onEventWindowActionListener != null) {
                onEventWindowActionListener.onAvoidEventClick();
            }
        });

        // A tap on the detail row asks the host to switch panel with tab 0; barrage item taps in
        // setBarrageData send 1.
        llDeepInfoLayout.setOnClickListener(v -> {
            if (onEventWindowActionListener != null) {
                onEventWindowActionListener.onChangePanel(0);
            }
        });

        // Shared by the big picture and the thumbnail box: above a host-reported speed of 20 it
        // only shows a short error toast; it does nothing before data is set or when the detail
        // page is unavailable, and cancels the countdown only when onReportDescClick returns true.
        OnClickListener onClickListener = v -> {
            if (onUpdateSpeedListener != null && onUpdateSpeedListener.onSpeedChange() > 20) {
                UglyToast.showShortError(context, "当前车速较快，请勿分心驾驶", true);
                return;
            }

            if (mEventDetail == null) {
                return;
            }

            if (mEventDetail.canGotoDetailPage()) {
                if (onEventWindowActionListener != null && onEventWindowActionListener.onReportDescClick(v)) {
                    destroyCountDown();
                }
            }
        };
        ivBigPicture.setOnClickListener(onClickListener);
        vThumbnailBackgroundView.setOnClickListener(onClickListener);
    }

    /**
     * onSpeedChange is polled on each media tap; with no listener the speed guard is skipped.
     */
    public void setOnUpdateChangeSpeedListener(IBottomPopupWindowDialog.OnUpdateSpeedListener onUpdateSpeedListener) {
        this.onUpdateSpeedListener = onUpdateSpeedListener;
    }

    public void setOnEventWindowActionListener(OnEventWindowActionListener listener) {
        this.onEventWindowActionListener = listener;
    }

    public void setCloseBtnVisibility(int visibility) {
        ivClose.setVisibility(visibility);
        tvTimeToDismiss.setVisibility(visibility);
        tvTimeToDismissSuffix.setVisibility(visibility);
    }

    /**
     * Reads the countdown number's visibility, not the close icon's; destroyCountDown sets that
     * text INVISIBLE, so after a cancel this returns INVISIBLE even if setCloseBtnVisibility last
     * received VISIBLE.
     */
    public int getCloseBtnVisibility() {
        return tvTimeToDismiss.getVisibility();
    }

    /**
     * Recolours the card and stores reportLineColor, which setVoteDetailData passes to the label
     * span; call this or setDayNightModeForEventDetailView before setVoteDetailData, or the label
     * line colour is the field's default 0.
     */
    public void setDayNightMode(boolean isNightMode) {
        mPicLoadingView.setNightMode(isNightMode);
        if (isNightMode) {
            int titleTextColor = (int) getResources().getColor(R.color.dolphin_event_report_title_text_night);
            tvEventTitle.setTextColor(titleTextColor);
            tvEventLocation.setTextColor(titleTextColor);
            tvEventOrientation.setTextColor(titleTextColor);
            tvEventBrief.setTextColor(titleTextColor);
            tvReportLabel.setTextColor(titleTextColor);
            tvReportLabel.setBackground(getResources().getDrawable(R.drawable.report_exp_lable_text_night));
            reportLineColor = (int)getResources().getColor(R.color.dolphin_event_report_lable_line_night);
            tvEventDuration.setTextColor(titleTextColor);
            tvTryAvoid.setTextColor(getResources().getColor(R.color.dolphin_event_report_try_avoid_text_night));
            tvTryAvoid.setBackgroundResource(R.drawable.dolphin_event_try_avoid_text_bg_night);
            vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_line_night));
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);

            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text_night));

            int reporterBriefTextColor = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text_night);
            tvEventReporter.setTextColor(reporterBriefTextColor);

            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_night));
            tvEventUpdateTimeSuffix.setTextColor(reporterBriefTextColor);
            tvTimeToDismissSuffix.setTextColor(reporterBriefTextColor);
            tvTimeToDismiss.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_night));
            ivClose.setImageResource(R.drawable.dolphin_event_report_close_night_exp);
            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg_night);
        } else {
            int titleTextColor = (int) getResources().getColor(R.color.dolphin_event_report_title_text);
            tvEventTitle.setTextColor(titleTextColor);
            tvEventLocation.setTextColor(titleTextColor);
            tvEventOrientation.setTextColor(titleTextColor);
            tvEventBrief.setTextColor(titleTextColor);
            tvReportLabel.setTextColor(titleTextColor);
            tvReportLabel.setBackground(getResources().getDrawable(R.drawable.report_lable_text_day));
            reportLineColor = (int)getResources().getColor(R.color.dolphin_event_report_lable_line_day);
            tvEventDuration.setTextColor(titleTextColor);
            tvTryAvoid.setTextColor(getResources().getColor(R.color.dolphin_event_report_try_avoid_text_day));
            tvTryAvoid.setBackgroundResource(R.drawable.dolphin_event_try_avoid_text_bg_day);
            vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_line));
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);

            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text));

            int reporterBriefTextColor = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text);
            tvEventReporter.setTextColor(reporterBriefTextColor);

            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time));
            tvEventUpdateTimeSuffix.setTextColor(reporterBriefTextColor);
            tvTimeToDismissSuffix.setTextColor(reporterBriefTextColor);
            tvTimeToDismiss.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time));
            ivClose.setImageResource(R.drawable.dolphin_event_report_close_exp);
            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg);
        }
    }

    /**
     * Same steps as setDayNightMode with the landscape palette, but it leaves the avoid button and
     * both countdown texts as they are.
     */
    public void setDayNightModeForEventDetailView(boolean isNightMode) {
        mPicLoadingView.setNightMode(isNightMode);
        if (isNightMode) {
            int titleTextColor = (int) getResources().getColor(R.color.dolphin_event_report_title_text_landscape_night);
            tvEventTitle.setTextColor(titleTextColor);
            tvEventLocation.setTextColor(titleTextColor);
            tvEventOrientation.setTextColor(titleTextColor);
            tvEventBrief.setTextColor(titleTextColor);
            tvReportLabel.setTextColor(titleTextColor);
            tvReportLabel.setBackground(getResources().getDrawable(R.drawable.report_lable_text_night));
            reportLineColor = (int)getResources().getColor(R.color.dolphin_event_report_lable_line_night);
            tvEventDuration.setTextColor(titleTextColor);
            vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_line_landscape_night));
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_landscape_night, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_landscape_night, 0, 0, 0);

            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text_night));

            int reporterBriefTextColor = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text_landscape_night);
            tvEventReporter.setTextColor(reporterBriefTextColor);

            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_night));
            tvEventUpdateTimeSuffix.setTextColor(reporterBriefTextColor);

            ivClose.setImageResource(R.drawable.dolphin_event_report_close_night_exp);
            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg_night);
        } else {
            int titleTextColor = (int) getResources().getColor(R.color.dolphin_event_report_title_text_landscape_day);
            tvEventTitle.setTextColor(titleTextColor);
            tvEventLocation.setTextColor(titleTextColor);
            tvEventOrientation.setTextColor(titleTextColor);
            tvEventBrief.setTextColor(titleTextColor);
            tvReportLabel.setTextColor(titleTextColor);
            tvReportLabel.setBackground(getResources().getDrawable(R.drawable.report_lable_text_day));
            reportLineColor = (int)getResources().getColor(R.color.dolphin_event_report_lable_line_day);
            tvEventDuration.setTextColor(titleTextColor);
            vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_line_landscape_day));
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);

            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text));

            int reporterBriefTextColor = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text);
            tvEventReporter.setTextColor(reporterBriefTextColor);

            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time));
            tvEventUpdateTimeSuffix.setTextColor(reporterBriefTextColor);

            ivClose.setImageResource(R.drawable.dolphin_event_report_close_exp);
            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg);
        }
    }

    /**
     * Applies one fixed white palette regardless of night mode and sets the icon with night mode
     * false; the label, avoid button, close icon, countdown texts and reportLineColor are left
     * unchanged.
     */
    public void showInEventDetail(int type) {
        ivEventIcon.setImageResource(CommonUtil.getDrawableId(false, type));

        int titleTextColor = (int) getResources().getColor(R.color.dolphin_event_report_title_text_white);
        tvEventTitle.setTextColor(titleTextColor);
        tvEventLocation.setTextColor(titleTextColor);
        tvEventOrientation.setTextColor(titleTextColor);
        tvEventBrief.setTextColor(titleTextColor);
        tvEventDuration.setTextColor(titleTextColor);
        vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_text_half_white));
        tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);
        tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);

        tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text_detail_activity));

        int reporterBriefTextColor = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text_detail_activity);
        tvEventReporter.setTextColor(reporterBriefTextColor);

        tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_detail_activity));
        tvEventUpdateTimeSuffix.setTextColor(reporterBriefTextColor);

        vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg_detail_activity);
    }

    /**
     * 设置数据
     * @return 内容所需高度
     */
    public int setVoteDetailData(FixInfo fixInfo, EventDetail eventDetail, String locationSearchAddress,
                                 HashMap<String, String> omegaParams, boolean needLoadMedia,
                                 boolean isFullInformation, boolean isEnvironmentInfo) {
        // Clearing the release flag lets a released view be filled again and lets its new image
        // loads reach the views.
        isReleased = false;
        // Any null argument logs and returns 0 without touching the views, so the previous content
        // stays on screen.
        if (fixInfo == null || eventDetail == null || omegaParams == null) {
            AddressLog.info("ONE_KEY_REPORT_BAMAI", "setVoteDetailData: params is null");
            return 0;
        }
        mEventDetail = EventDetail.Factory.get(eventDetail, isFullInformation);

        // Base height of 176.5dp, adjusted below for the label or brief row, then the media slot,
        // then landscape; the returned value is in pixels.
        int deltaHeight = DimenUtil.dip2px(getContext(), 176.5f);
        boolean needNightMode = fixInfo.isNightMode();
        int eventType = mEventDetail.reportType;

        //是否展示视频
        boolean needLoadVideo = !needLoadMedia && !TextUtils.isEmpty(mEventDetail.videoUrl) && isFullInformation && ApolloUtil.isAllowNativePlayer();
        // Video is chosen only when needLoadMedia is false, a video URL exists, full information
        // is requested and ApolloUtil allows the native player.
        showVideo = needLoadVideo;
        // With auto close on, a window without video starts the autoCloseTime countdown now, while
        // a video window cancels any old timer and leaves timing to the player callbacks; with
        // auto close off any old timer is cancelled.
        if (isAutoClose) {
            if (!needLoadVideo) {
                restartCountDown(autoCloseTime);
            } else {
                destroyCountDown();
            }
        } else {
            destroyCountDown();
        }

        // Environment info swaps the location and direction row and its divider for the avoid
        // button.
        if (isEnvironmentInfo) {
            tvTryAvoid.setVisibility(View.VISIBLE);
            mEventOrientationLocationContainer.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
        else {
            tvTryAvoid.setVisibility(View.GONE);
            mEventOrientationLocationContainer.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        }

        ivEventIcon.setImageResource(CommonUtil.getDrawableId(needNightMode, mEventDetail.reportType));
        tvEventTitle.getPaint().setFakeBoldText(true);
        tvEventTitle.setText(mEventDetail.reportTitle);
        // An empty location falls back to a fixed road text, so the row never shows blank.
        tvEventLocation.setText(TextUtils.isEmpty(mEventDetail.location) ? "当前道路" : mEventDetail.location);
        if (TextUtils.isEmpty(mEventDetail.direction)) {
            tvEventOrientation.setVisibility(View.GONE);
        } else {
            tvEventOrientation.setVisibility(View.VISIBLE);
            tvEventOrientation.setText(mEventDetail.direction);
        }
        // For full information on any type isShowLable accepts, the label row replaces the brief
        // and duration; if showSpanLabel draws nothing the row is hidden and 20dp removed.
        if (isFullInformation && isShowLable(eventType)) {
            tvEventBrief.setVisibility(View.GONE);
            tvEventDuration.setVisibility(View.GONE);
            tvReportLabel.setVisibility(View.VISIBLE);
            boolean hasShowLabel = CommonUtil.showSpanLabel(getContext(), tvReportLabel, mEventDetail.lable, reportLineColor, true);
            if (hasShowLabel) {
                // Label height depends on the line count measured at the available width minus
                // 60dp: portrait adds 26dp for one line and 46dp otherwise, landscape always adds
                // 54dp. E.g. a 1080px portrait screen at density 3 measures at 1080 - 180 = 900px.
                int screenWidth = isLandscape ? fixInfo.getLandscapeDialogWidth() : CommonUtil.getScreenWidthWithoutCathe(getContext());
                int LabelWidth = screenWidth - DimenUtil.dip2px(getContext(), 60);
                int line = CommonUtil.preCalculateTextLineCount(tvReportLabel.getText().toString(), tvReportLabel, LabelWidth);
                if (isLandscape) {
                    deltaHeight += DimenUtil.dip2px(getContext(), 54);
                } else {
                    if (line == 1) {
                        deltaHeight += DimenUtil.dip2px(getContext(), 26);
                    } else {
                        deltaHeight += DimenUtil.dip2px(getContext(), 46);
                    }
                }
            } else {
                tvReportLabel.setVisibility(View.GONE);
                deltaHeight -= DimenUtil.dip2px(getContext(), 20);
            }
        } else {
            tvReportLabel.setVisibility(View.GONE);
            // Without a label, the brief shows when eventSubBrief is set, and the duration beside
            // it only if eventSubBriefAdditional is also set; with no brief the row is hidden and
            // 20dp removed.
            if (!TextUtils.isEmpty(mEventDetail.eventSubBrief)) {
                tvEventBrief.setVisibility(View.VISIBLE);

                tvEventBrief.setText(mEventDetail.eventSubBrief);
                if (TextUtils.isEmpty(mEventDetail.eventSubBriefAdditional)) {
                    tvEventDuration.setVisibility(View.GONE);
                } else {
                    tvEventDuration.setVisibility(View.VISIBLE);
                    tvEventDuration.setText(mEventDetail.eventSubBriefAdditional);
                }
            } else {
                tvEventBrief.setVisibility(View.GONE);
                tvEventDuration.setVisibility(View.GONE);
                deltaHeight -= DimenUtil.dip2px(getContext(), 20);
            }
        }

        // Media priority is video, then big picture (full information only), then nothing for a
        // labelled full-information type, then the thumbnail box; exactly one branch of this chain
        // sets the slot's views.
        boolean needLoadBiggerPicture = !CollectionUtils.isEmpty(mEventDetail.picUrlList);

        if (needLoadVideo) {
            int mediaHeight = 0;
            isPlaying = true;
            showVideoView(omegaParams);

            //减去文字高度
            deltaHeight -= DimenUtil.dip2px(getContext(), DESC_MAX_HEIGHT);

            // Media height replaces the 63dp text box: width minus 40dp scaled by 188/335. E.g.
            // 1080px at density 3 gives (1080 - 120) * 188 / 335 = 538.7, truncated to 538px, so
            // deltaHeight changes by 538 - 189 = +349px.
            int screenWidth = isLandscape ? fixInfo.getLandscapeDialogWidth() : CommonUtil.getScreenWidthWithoutCathe(getContext());
            int padding = DimenUtil.dip2px(getContext(), 20 + 20);
            //ratio 16:9
            mediaHeight = (int) ((screenWidth - padding) * 188f / 335f );
            //加上媒体高度
            deltaHeight += mediaHeight;
        } else if (needLoadBiggerPicture && isFullInformation) {
            // showBigPictureView sizes its image from ToastConfig's screen width, not from the
            // landscape dialog width used here for the returned height.
            showBigPictureView(omegaParams);

            //减去文字高度
            deltaHeight -= DimenUtil.dip2px(getContext(), DESC_MAX_HEIGHT);

            int screenWidth = isLandscape ? fixInfo.getLandscapeDialogWidth() : CommonUtil.getScreenWidthWithoutCathe(getContext());
            int padding = DimenUtil.dip2px(getContext(), 20 + 20);
            //ratio 16:9
            int mediaHeight = (int) ((screenWidth - padding) * 188f / 335f );
            //加上媒体高度
            deltaHeight += mediaHeight;
        } else  if (isFullInformation && isShowLable(eventType)) {
            // A labelled type without media drops the whole description area, 71dp, the same
            // amount showThumbnailView removes when it has nothing to show.
            ivBigPicture.setVisibility(View.GONE);
            mPicLoadingView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);

            ivThumbnail.setVisibility(View.GONE);
            vThumbnailBackgroundView.setVisibility(View.GONE);
            tvThumbnailDescription.setVisibility(View.GONE);
            deltaHeight -= DimenUtil.dip2px(getContext(), 71);

        } else {
            // isFullInformation is passed as needSpaceHolder, so the thumbnail image shows only
            // for full information; the signed change returned is added as is.
            int reduceHeight = showThumbnailView(isFullInformation, needNightMode, fixInfo.getLandscapeDialogWidth());
            deltaHeight += reduceHeight;
        }

        tvEventReporter.setText(mEventDetail.reporterBrief);
        // Update time and suffix show only when both strings are set; if either is empty both are
        // hidden.
        if (TextUtils.isEmpty(mEventDetail.updateTime) || TextUtils.isEmpty(mEventDetail.updateSuffixBrief)) {
            tvEventUpdateTime.setVisibility(View.GONE);
            tvEventUpdateTimeSuffix.setVisibility(View.GONE);
        } else {
            tvEventUpdateTime.setVisibility(View.VISIBLE);
            tvEventUpdateTimeSuffix.setVisibility(View.VISIBLE);
            tvEventUpdateTime.setText(mEventDetail.updateTime);
            tvEventUpdateTimeSuffix.setText(mEventDetail.updateSuffixBrief);
        }

        // Landscape trims a further 5dp from the returned height.
        if (isLandscape) {
            int paddingTop = DimenUtil.dip2px(getContext(), 5);
            deltaHeight -= paddingTop;
        }
        return deltaHeight;
    }

    /**
     * Hides every other media view, wires the expand button with the same speed guard and
     * countdown cancel as picture taps, then sets the cover, turns on resume from the last
     * position, attaches the shared controller and starts videoUrl.
     */
    private void showVideoView(HashMap<String, String> omegaParams) {
        ivBigPicture.setVisibility(View.GONE);
        mPicLoadingView.setVisibility(GONE);
        ivThumbnail.setVisibility(View.GONE);
        vThumbnailBackgroundView.setVisibility(View.GONE);
        tvThumbnailDescription.setVisibility(View.GONE);

        videoPlayer.setVisibility(View.VISIBLE);

        controller.setExpandClickListener(v -> {
            if (onUpdateSpeedListener != null && onUpdateSpeedListener.onSpeedChange() > 20) {
                UglyToast.showShortError(getContext(), "当前车速较快，请勿分心驾驶", true);
                return;
            }

            if (onEventWindowActionListener != null && onEventWindowActionListener.onReportDescClick(v)) {
                destroyCountDown();
            }
        });

        controller.setVideoCover(mEventDetail.getVideoPreviewUrl());
        videoPlayer.continueFromLastPosition(true);
        videoPlayer.setUrl(mEventDetail.videoUrl, null);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    /**
     * Shows the picture with its loading overlay and hides the rest; the load size is screen width
     * minus 40dp by the 188/335 scale.
     */
    private void showBigPictureView(HashMap<String, String> omegaParams) {
        ivBigPicture.setVisibility(View.VISIBLE);
        mPicLoadingView.setVisibility(VISIBLE);
        ivThumbnail.setVisibility(View.GONE);
        vThumbnailBackgroundView.setVisibility(View.GONE);
        tvThumbnailDescription.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);

        int screenWidth = ToastConfig.getScreenWidth(getContext());
        int padding = DimenUtil.dip2px(getContext(), 20 + 20);
        int picWidth = screenWidth - padding;
        //ratio 16:9
        int mediaHeight = (int) (picWidth * 188f / 335f);

        if (CollectionUtils.isEmpty(mEventDetail.picUrlList)) {
            AddressLog.error("EventWindowContainer1", "showBigPictureView, but mEventDetail.picUrlList is null");
            return;
        }

        // Loads the picture at getFirstShowPictureIndex first; the retry handler reuses that url
        // and index but reads picUrlList again at tap time.
        int pos = mEventDetail.getFirstShowPictureIndex();
        String url = mEventDetail.picUrlList.get(pos);
        List<String> picUrlList = mEventDetail.picUrlList;
        loadBigPicture(url, picUrlList, pos, picWidth, mediaHeight, omegaParams);
        mPicLoadingView.setRetry((v)-> loadBigPicture(url, mEventDetail.picUrlList, pos, picWidth, mediaHeight, omegaParams));
    }

    /**
     * 描述区域高度：1行且无缩略图 48dp，2行（或1行有缩略图） 63dp，3行 63 + 19dp，其余 63 + 38dp
     * @return 高度变化量
     */
    private int showThumbnailView(boolean needSpaceHolder, boolean needNightMode, int landscapeDialogWidth) {
        // Hides big picture and video; the box is dropped entirely only when there is neither a
        // thumbnail to show nor description text.
        ivBigPicture.setVisibility(View.GONE);
        mPicLoadingView.setVisibility(GONE);
        videoPlayer.setVisibility(View.GONE);

        boolean showThumbnail = needSpaceHolder && !TextUtils.isEmpty(mEventDetail.thumbnail);
        boolean hideNeedSpaceHolder = false;
        if (!showThumbnail && TextUtils.isEmpty(mEventDetail.detailDesc)) {
            hideNeedSpaceHolder = true;
        }

        int reduceHeight = 0;
        float thumbnailHeight = DESC_MAX_HEIGHT;
        if (hideNeedSpaceHolder) {
            ivThumbnail.setVisibility(View.GONE);
            vThumbnailBackgroundView.setVisibility(View.GONE);
            tvThumbnailDescription.setVisibility(View.GONE);
            reduceHeight = -DimenUtil.dip2px(getContext(), 71);
        } else {
            vThumbnailBackgroundView.setVisibility(View.VISIBLE);
            tvThumbnailDescription.setVisibility(View.VISIBLE);

            if (showThumbnail) {
                ivThumbnail.setVisibility(View.VISIBLE);
                int defaultImg = needNightMode ? R.drawable.dolphin_event_report_thumbnail_default_night : R.drawable.dolphin_event_report_thumbnail_default;
                loadImageWithGlide(ivThumbnail, mEventDetail.thumbnail, defaultImg);
                if (onEventWindowActionListener != null) {
                    onEventWindowActionListener.onReportDescPicShow();
                }
            } else {
                ivThumbnail.setVisibility(View.GONE);
            }

            String text = mEventDetail.detailDesc;
            // Text width is the dialog width in landscape or the screen width in portrait, less
            // the margins below. E.g. 1080px at density 3 with a thumbnail: 1080 - 360 = 720px.
            int textScreenWidth = isLandscape ? landscapeDialogWidth : CommonUtil.getScreenWidthWithoutCathe(getContext());
            // 文字区域两侧留白 59dp，显示缩略图时再减去 61dp
            if (showThumbnail) {
                textScreenWidth -= DimenUtil.dip2px(getContext(), 61 + 59);
            } else {
                textScreenWidth -= DimenUtil.dip2px(getContext(), 59);
            }

            // Line count sets both the returned change and the box height; e.g. three lines give
            // an 82dp box and +19dp, and any count other than 1, 2 or 3 takes the last branch, a
            // 101dp box and +38dp.
            int line = CommonUtil.preCalculateTextLineCount(text, tvThumbnailDescription, textScreenWidth);
            if (line == 1) {
                if (!showThumbnail) {
                    reduceHeight = -DimenUtil.dip2px(getContext(), 15);
                    thumbnailHeight = DESC_MIN_HEIGHT;
                } else {
                    //不修改
                }
            } else if (line == 2) {
                //不修改
            } else if (line == 3) { //添加高度
                reduceHeight += DimenUtil.dip2px(getContext(), 19);
                thumbnailHeight = DESC_MAX_HEIGHT + 19;
            } else { //添加高度
                reduceHeight += DimenUtil.dip2px(getContext(), 38);
                thumbnailHeight = DESC_MAX_HEIGHT + 38;
            }
            ViewGroup.LayoutParams layoutParams = vThumbnailBackgroundView.getLayoutParams();
            // Box height is converted from dp to px here so the background matches the measured
            // line count.
            layoutParams.height = DimenUtil.dip2px(getContext(), thumbnailHeight);
            vThumbnailBackgroundView.setLayoutParams(layoutParams);

            tvThumbnailDescription.setText(text);
        }
        return reduceHeight;
    }

    /**
     * Shows the loading state, then loads url centre-cropped and corner-rounded into the big
     * picture at the given size. Both callbacks log to OmegaUtil with the trip, route, navi and
     * type values from omegaParams; on success the whole list and start index go to
     * ivBigPicture.loadAllPicture.
     */
    public void loadBigPicture(String url, List<String> urlList, int pos, int width, int height, HashMap<String, String> omegaParams) {
        mPicLoadingView.showLoading();
        GlideWrapper.with(getContext())
                .load(url)
                .diskCacheStrategy(4)
                .transform(new ImageTransformation[]{
                        new CenterCropTransformation(),
                        new RoundRectTransformation(4)
                })
                .listener(new RequestListener<Drawable>() {
                       @Override
                       public boolean onLoadFailed(GlideWrapperException e, Object model, boolean isFirstResource) {
                           // Callbacks arriving after release or while the Activity is finishing
                           // return before any view or logging work.
                           if (isStateInvalid()) return false;

                           HashMap map = new HashMap<>();
                           map.put("trip_id", omegaParams.get("trip_id"));
                           map.put("route_id", omegaParams.get("route_id"));
                           map.put("navi_status", omegaParams.get("navi_status"));
                           map.put("type_status", omegaParams.get("type_status"));
                           map.put("picloading_status", "loading_fail");
                           map.put("pic_loadingfail_url", url);
                           OmegaUtil.map_selfdriving_picreport_window_request_bt(map);

                           // Shows the failed state; the retry handler set in showBigPictureView
                           // calls this method again.
                           mPicLoadingView.showLoadFailed(0);
                           return false;
                       }

                       @Override
                       public boolean onResourceReady(Drawable resource, Object model, boolean isFromMemoryCache) {
                           if (isStateInvalid()) return false;

                           mPicLoadingView.stopLoading();

                           HashMap map = new HashMap<>();
                           map.put("trip_id", omegaParams.get("trip_id"));
                           map.put("route_id", omegaParams.get("route_id"));
                           map.put("navi_status", omegaParams.get("navi_status"));
                           map.put("type_status", omegaParams.get("type_status"));
                           map.put("picloading_status", "loading_success");
                           OmegaUtil.map_selfdriving_picreport_window_request_bt(map);
                           ivBigPicture.loadAllPicture(urlList, pos, width, height, omegaParams, 12);
                           return false;
                       }
                   }
                )
                .override(width, height)
                .into(ivBigPicture);
    }

    /**
     * True after release, with no context, or when the context is an Activity that is destroyed or
     * finishing; a context that is not an Activity gets only the first two checks.
     */
    private boolean isStateInvalid() {
        if (isReleased) {
            return true;
        }

        if (getContext() == null) {
            return true;
        }

        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isDestroyed() || ((Activity) getContext()).isFinishing()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Loads into the same ivThumbnail that showThumbnailView later fills, with the day or night
     * default as placeholder and error image.
     */
    public void preloadThumbnail(String url, boolean nightMode) {
        int defaultImg = R.drawable.dolphin_event_report_thumbnail_default;
        if (nightMode) {
            defaultImg = R.drawable.dolphin_event_report_thumbnail_default_night;
        }
        loadImageWithGlide(ivThumbnail, url, defaultImg);
    }

    /**
     * Acts only after a video was shown: turns off resume from the last position and clears the
     * video cache directory.
     */
    public void releaseCache() {
        if (showVideo) {
            videoPlayer.continueFromLastPosition(false);
            CacheDirUtils.INSTANCE.cleanVideoCacheDir(getContext());
        }
    }

    /**
     * Sets isReleased first so pending image callbacks are dropped, then releases the picture
     * view, the player only if a video was shown, and the countdown; setVoteDetailData clears the
     * flag again.
     */
    public void release() {
        isReleased = true;
        if (ivBigPicture != null) {
            ivBigPicture.release();
        }
        if (showVideo) {
            videoPlayer.release();
        }
        destroyCountDown();
    }

    /**
     * Releases the player on pause; onResume reattaches the controller and starts it again, so the
     * two calls work as a pair.
     */
    public void onPause() {
        if (showVideo) {
            videoPlayer.release();
        }
    }

    public void onResume() {
        if (showVideo) {
            videoPlayer.setController(controller);
            videoPlayer.start();
        }
        // The countdown is recomputed from the current play state rather than resumed from where
        // it stopped.
        if (isAutoClose) {
            changeCountDownState();
        }
    }

    /**
     * Host callbacks: onReportDescClick returns true when the host handled the tap, which cancels
     * the countdown, and getPanelState is read before any countdown starts.
     */
    public interface OnEventWindowActionListener {
        void onTitleCloseBtnClick(View v);
        void onAvoidEventClick();
        boolean onReportDescClick(View v);
        void onReportDescPicShow();
        void onChangePanel(int barrageTab);

        boolean isShowAutoClose();

        int getPanelState();
    }

    /**
     * Call before setVoteDetailData, which reads isAutoClose to decide whether to start a
     * countdown; both times are in seconds.
     */
    public void setAutoCloseParam(boolean isAutoClose, int mainAutoCloseTime, int videoAutoCloseTime) {
        this.isAutoClose = isAutoClose;
        this.videoAutoCloseTime = videoAutoCloseTime;
        this.autoCloseTime = mainAutoCloseTime;
    }

    /**
     * Called when a countdown finishes; onDetachedFromWindow clears it.
     */
    public void setOnCountDownFinishListener(IBottomPopupWindowDialog.CountDownFinishListener listener) {
        this.mCountDownFinishListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * No video uses autoCloseTime; a video with an unretried error uses autoCloseTime; a stopped
     * video uses videoAutoCloseTime; a playing video without error leaves the timer as it is.
     */
    private void changeCountDownState() {
        if (showVideo) {
            if (isPlayingError) {
                restartCountDown(autoCloseTime);
            } else if (!isPlaying) {
                restartCountDown(videoAutoCloseTime);
            }
        } else {
            restartCountDown(autoCloseTime);
        }
    }

    private int reportLineColor;

    /**
     * When skipped after restartCountDown, countDownTimer stays null, so no finish callback
     * arrives.
     */
    private void startCountDown(int autoCloseTime) {
        //面板状态为 3 时不显示关闭倒计时
        if (onEventWindowActionListener != null && onEventWindowActionListener.getPanelState() == 3) {
            return;
        }

        tvTimeToDismissSuffix.setVisibility(View.VISIBLE);
        tvTimeToDismiss.setVisibility(View.VISIBLE);
        // The full count is shown before the timer starts so it appears at once.
        tvTimeToDismiss.setText(autoCloseTime + "秒");

        countTimes = autoCloseTime;
        // The post-decrement shows countTimes then lowers it, so a 5-second run displays 5, 4, 3
        // and on as ticks arrive; onFinish calls the host listener only if it is still set.
        countDownTimer = new CountDownTimer(autoCloseTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimeToDismiss.setText((countTimes--) + "秒");
            }

            @Override
            public void onFinish() {
                if (mCountDownFinishListener != null) {
                    mCountDownFinishListener.onFinish();
                }
            }
        }.start();
    }

    /**
     * Cancelling first keeps at most one timer alive; a replaced but uncancelled timer would still
     * fire onFinish.
     */
    public void restartCountDown(int autoCloseTime) {
        destroyCountDown();
        startCountDown(autoCloseTime);
    }

    /**
     * Falls back to a fixed title when no data has been set.
     */
    public String getEventTitle() {
        return mEventDetail != null ? mEventDetail.reportTitle : "事故";
    }

    /**
     * INVISIBLE keeps the countdown's space in the layout; with a null timer, repeat calls only
     * hide the text.
     */
    private void destroyCountDown() {
        tvTimeToDismiss.setVisibility(INVISIBLE);
        tvTimeToDismissSuffix.setVisibility(INVISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Ignored while a video is playing. Otherwise compares with the countdown text's visibility,
     * which destroyCountDown turns INVISIBLE; VISIBLE recomputes the countdown through
     * changeCountDownState, any other value cancels it.
     */
    public void changeAutoCloseBtnVisibility(int visible) {
        if (showVideo && isPlaying) {
            return;
        }

        if (visible != getCloseBtnVisibility()) {
            setCloseBtnVisibility(visible);
            if (visible == View.VISIBLE) {
                changeCountDownState();
            } else {
                destroyCountDown();
            }
        }
    }

    /**
     * Loads a 51dp square, centre-cropped and corner-rounded, through the application context
     * rather than the view's; defaultImg serves as both placeholder and error image.
     */
    public static void loadImageWithGlide(ImageView imageView, String url, int defaultImg) {
        Context context = imageView.getContext();
        int size = DimenUtil.dip2px(context, 51);
        GlideWrapper.with(context.getApplicationContext())
                .load(url)
                .transform(new ImageTransformation[]{
                        new CenterCropTransformation(),
                        new RoundRectTransformation(4)
                })
                .placeholder(defaultImg)
                .error(defaultImg)
                .override(size, size)
                .into(imageView);
    }

    /**
     * Barrages show only when enabled and the list is non-empty; each item view comes from getItem
     * and its tap asks the host for panel tab 1. With isPlay false the data is set but the view
     * stays gone.
     */
    public void setBarrageData(boolean showBarrage, List<BarrageData> mBarrageList, boolean isPlay) {
        if (barrageView == null) return;
        if (showBarrage && !CollectionUtils.isEmpty(mBarrageList)) {
            barrageView.setData(mBarrageList, new BarrageView.ViewHolder() {
                @Override
                public View getItemView(View convertView, Context context, Object data, int position) {
                    View view = getItem(convertView, context, (BarrageData) data);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onEventWindowActionListener != null) {
                                onEventWindowActionListener.onChangePanel(1);
                            }
                        }
                    });
                    return view;
                }
            });
            if (isPlay) {
                barrageView.start();
                setBarrageViewVisibility(VISIBLE);
            } else {
                setBarrageViewVisibility(GONE);
            }
        } else {
            setBarrageViewVisibility(GONE);
        }
    }

    /**
     * Acts only on an actual change, and starts the barrage when it is made visible and not yet
     * running, so repeated VISIBLE calls do not restart it.
     */
    public void setBarrageViewVisibility(int visibility) {
        if (barrageView != null && barrageView.getVisibility() != visibility) {
            if (visibility == VISIBLE && !barrageView.isStart()) {
                barrageView.start();
            }
            barrageView.setVisibility(visibility);
        }
    }

    /**
     * Reuses convertView when given and otherwise inflates without a parent, then resets
     * wrap-content params and fills text and logo; a null item yields null.
     */
    private View getItem(View convertView, Context context, BarrageData item) {
        if (item == null) {
            return null;
        }

        View view;
        if (convertView == null) {
            view = (LayoutInflater.from(context).inflate(R.layout.report_barrage_layout, null));
        } else {
            view = convertView;
        }
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(linearParams);
        TextView mTvContent = view.findViewById(R.id.tv_content);
        mTvContent.setText(item.getContent());
        ImageView mIvLogo = view.findViewById(R.id.iv_logo);
        // The type picks the default logo, boast or help, with exp_user_barrage_update for any
        // other type; it is placeholder and error image for the remote logo.
        if (context != null) {
            int defaultImg = R.drawable.exp_user_barrage_update;
            if ("boast".equals(item.getType())) {
                defaultImg = R.drawable.exp_user_barrage_boast;
            } else if ("help".equals(item.getType())) {
                defaultImg = R.drawable.exp_user_barrage_help;
            }

            GlideWrapper.with(context.getApplicationContext())
                    .load(item.getUrl())
                    .error(defaultImg)
                    .placeholder(defaultImg)
                    .into(mIvLogo);
        }
        return view;
    }

    /**
     * True when the video player or the big picture is visible, that is when a media branch of
     * setVoteDetailData was taken.
     */
    public boolean isMediaShow() {
        return videoPlayer.getVisibility() == VISIBLE || ivBigPicture.getVisibility() == VISIBLE;
    }

    /**
     * Removes the barrage view from this layout and drops the finish listener; a timer still
     * running ends without calling anything, and release is what cancels it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (barrageView != null) {
            removeView(barrageView);
        }
        if (mCountDownFinishListener != null)
        {
            mCountDownFinishListener = null;
        }
    }

    /**
     * Every report type except 4 gets the label row and the no-media collapse.
     */
    private boolean isShowLable(int reportType) {
        return reportType != 4;
    }
}
