/*
 * Builds the bottom card for one reported road event. It inflates a fixed layout and fills it from
 * an EventDetail: the title, location, a label or brief, one media area (a video, an image
 * carousel, or a thumbnail with text) and the reporter line. setVoteDetailData returns the pixel
 * height the card needs, so the host can size its window. The host should call setDayNightMode or
 * setDayNightModeForEventDetailView before setVoteDetailData, because those methods set the label
 * line color that the label drawing reads. When auto-close is enabled through setAutoCloseParam, a
 * CountDownTimer counts down and calls the finish listener; video play state, touches and onResume
 * stop and restart it. release marks the card as released, so image callbacks that arrive late are
 * dropped.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.sdk.poibase.AddressLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds every child view found in init, plus the countdown and playback flags shared by the player
 * callbacks, touch handling and lifecycle methods.
 */
public class EventWindowContainer extends ConstraintLayout {

    private ImageView ivEventIcon;

    /**
     * event report title
     */
    private TextView tvEventTitle;
    private View vLine;
    private TextView tvEventLocation;
    private TextView tvEventOrientation;
    private ViewGroup mEventOrientationLocationContainer;
    private TextView tvTryAvoid;
    private TextView tvEventBrief;
    private TextView tvReportLabel;
    /**
     * Set only by the two day/night methods. Until one of them runs it stays 0, and that 0 is what
     * showSpanLabel receives in setVoteDetailData.
     */
    private int reportLineColor;
    private TextView tvEventDuration;
    private ImageView ivClose;

    /**
     * video view
     */
    private VideoPlayer videoPlayer;
    private AutoLoopShowImageView ivBigPicture;
    private LoadingView mPicLoadingView;
    private SimpleVideoPlayerController controller;
    /**
     * thumbnail and description
     */
    private View vThumbnailBackgroundView;
    private ImageView ivThumbnail;
    private TextView tvThumbnailDescription;
    /**
     * reporter brief
     */
    private TextView tvEventReporter;
    private TextView tvEventUpdateTime;
    private TextView tvEventUpdateTimeSuffix;
    private TextView tvTimeToDismiss;
    private TextView tvTimeToDismissSuffix;
    private static final float DESC_MARGIN = 8;
    /**
     * Heights in dp for the description box. 63 dp is the height already counted in the base
     * height, and 48 dp is the one-line height without a thumbnail. showThumbnailView reports its
     * result as a difference from 63 dp.
     */
    private static final float DESC_MIN_HEIGHT = 48f;
    private static final float DESC_MAX_HEIGHT = 63f;
    /**
     * other data
     */
    private EventDetail mEventDetail;

    /**
     * May stay null; every place that calls it checks for null first.
     */
    private OnEventWindowActionListener onEventWindowActionListener;
    /**
     * count down
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown by the countdown text. It is set to the start value and lowered by one on each
     * timer tick.
     */
    private int countTimes;
    /**
     * Set only through setAutoCloseParam. While it is false, setVoteDetailData only destroys the
     * timer, and the player callbacks, touch handling and onResume skip all countdown work.
     */
    private boolean isAutoClose = false;
    /**
     * Seconds used when there is no video or the video failed to play. videoAutoCloseTime is used
     * instead when the video is paused or stopped.
     */
    private int autoCloseTime;
    private int videoAutoCloseTime;
    /**
     * Starts true so that, before the player reports its first state, a touch does not start a
     * video countdown in changeCountDownState.
     */
    private boolean isPlaying = true;
    /**
     * Raised by onPlayError and cleared by onRetry. While it is raised, a playing state does not
     * destroy the countdown, and touches restart it from autoCloseTime.
     */
    private boolean isPlayingError = false;
    /**
     * Called from the timer's onFinish and may be null; the countdown itself does not close the
     * card.
     */
    private IBottomPopupWindowDialog.CountDownFinishListener mCountDownFinishListener;
    /**
     * is show video
     */
    private boolean showVideo = false;

    /**
     * Read once in init from the current configuration. Later orientation changes do not update
     * it, so the layout and height math keep the value from construction.
     */
    private boolean isLandscape = false;

    /**
     * Set by release and cleared at the start of each setVoteDetailData call. The image load
     * callbacks check it through isStateInvalid.
     */
    private boolean isReleased = false;

    public EventWindowContainer(Context context) {
        this(context, null);
    }

    public EventWindowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventWindowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        inflate(context, R.layout.layout_event_window_container, this);
        int padding = DimenUtil.dip2px(context, 20);
        // Top padding is 2 dp in landscape and 10 dp in portrait, and the bottom has none;
        // setVoteDetailData later subtracts the landscape 2 dp from its result.
        setPadding(padding, isLandscape ? DimenUtil.dip2px(context, 2) : DimenUtil.dip2px(context, 10), padding, 0);

        ivEventIcon = findViewById(R.id.event_report_title_icon);
        tvEventTitle = findViewById(R.id.event_report_title_name);
        vLine = findViewById(R.id.event_report_title_line);
        tvEventLocation = findViewById(R.id.event_report_title_location);
        tvEventOrientation = findViewById(R.id.event_report_title_direction);
        mEventOrientationLocationContainer = findViewById(R.id.event_report_title_location_direction_container);
        tvTryAvoid = findViewById(R.id.event_report_try_avoid);
        tvEventBrief = findViewById(R.id.event_report_brief);
        tvReportLabel = findViewById(R.id.event_report_label);
        tvEventDuration = findViewById(R.id.event_report_brief_time);
        ivClose = findViewById(R.id.event_report_title_close);

        videoPlayer = findViewById(R.id.ids_event_report_video_player_view);
        ivBigPicture = findViewById(R.id.ids_event_report_desc_big_image);
        mPicLoadingView = findViewById(R.id.event_report_image_loading);

        vThumbnailBackgroundView = findViewById(R.id.ids_event_report_thumbnail_background_view);
        ivThumbnail = findViewById(R.id.ids_event_report_desc_thumbnail);
        tvThumbnailDescription = findViewById(R.id.ids_event_report_desc_content);

        tvEventReporter = findViewById(R.id.event_report_reporter_brief);
        tvEventUpdateTime = findViewById(R.id.event_report_reporter_update_time);
        tvEventUpdateTimeSuffix = findViewById(R.id.event_report_reporter_time_update);
        tvTimeToDismiss = findViewById(R.id.event_report_count_down_time);
        tvTimeToDismissSuffix = findViewById(R.id.event_report_count_down_time_auto_close);
        // One controller is created here and reused. showVideoView and onResume attach it to the
        // player again, so it keeps its expand listener across pauses.
        controller = new SimpleVideoPlayerController(context);
        controller.setOnPlayStateChangeListener(new SimpleVideoPlayerController.PlayerStateChangeListener() {
            @Override
            public void onPlayError() {
                // A play error starts the general auto-close countdown even though video is shown,
                // so a card whose video failed can still close on its own.
                if (isAutoClose) {
                    isPlayingError = true;
                    restartCountDown(autoCloseTime);
                }
            }

            @Override
            public void onRetry() {
                // Retrying stops and hides the countdown. It comes back once the player reports a
                // pause or another error.
                if (isAutoClose) {
                    isPlayingError = false;
                    destroyCountDown();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Example with auto-close on: playing without an error stops and hides the
                // countdown; pausing restarts it from videoAutoCloseTime; playing after an error
                // leaves the error countdown running.
                EventWindowContainer.this.isPlaying = isPlaying;
                if (isAutoClose) {
                    if (isPlaying) {
                        if (!isPlayingError) {
                            destroyCountDown();
                        }
                    } else {
                        restartCountDown(videoAutoCloseTime);
                    }
                }
            }
        });

        // The close button only forwards the click; this class neither hides itself nor stops the
        // countdown here.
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

        // Shared by the large image and the thumbnail box. Nothing happens when no detail is
        // loaded or the detail does not allow navigation, and the countdown is destroyed only when
        // the listener returns true.
        View.OnClickListener listener = v -> {
            if (mEventDetail == null) {
                return;
            }
            //Verify whether the current event can jump
            if (mEventDetail.canGotoDetailPage()) {
                if (onEventWindowActionListener != null && onEventWindowActionListener.onReportDescClick(v)) {
                    //The jump event report details page will destroy the countdown.
                    destroyCountDown();
                }
            }
        };
        ivBigPicture.setOnClickListener(listener);
        vThumbnailBackgroundView.setOnClickListener(listener);
    }

    public void setOnEventWindowActionListener(OnEventWindowActionListener onEventWindowActionListener) {
        this.onEventWindowActionListener = onEventWindowActionListener;
    }

    /**
     * set close btn visibility
     */
    public void setCloseBtnVisibility(int visibility) {
        // The countdown number and its suffix follow the close button. startCountDown makes them
        // visible again whenever a countdown starts.
        ivClose.setVisibility(visibility);
        tvTimeToDismiss.setVisibility(visibility);
        tvTimeToDismissSuffix.setVisibility(visibility);
    }

    /**
     * Set day and night mode
     *
     * @param useNightMode if use night mode
     */
    public void setDayNightMode(boolean useNightMode) {
        // Only sets colors and drawables; texts and visibility come from setVoteDetailData. It
        // also stores reportLineColor for the label, so it should run before setVoteDetailData.
        mPicLoadingView.setNightMode(useNightMode);
        if (useNightMode) {
            // title
            int color = getResources().getColor(R.color.dolphin_event_report_title_text_night);
            tvEventTitle.setTextColor(color);
            tvEventLocation.setTextColor(color);
            tvEventOrientation.setTextColor(color);
            tvEventBrief.setTextColor(color);
            tvReportLabel.setTextColor(color);
            tvReportLabel.setBackground(getResources().getDrawable(R.drawable.report_lable_text_night));
            reportLineColor = getResources().getColor(R.color.dolphin_event_report_lable_line_night);
            tvEventDuration.setTextColor(color);
            tvTryAvoid.setTextColor(getResources().getColor(R.color.dolphin_event_report_try_avoid_text_night));
            tvTryAvoid.setBackgroundResource(R.drawable.dolphin_event_try_avoid_text_bg_night);
            vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_line_night));
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);

            // report thumbnail description
            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text_night));

            // reporter info
            int color2 = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text_night);
            tvEventReporter.setTextColor(color2);
            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_night));
            tvEventUpdateTimeSuffix.setTextColor(color2);
            tvTimeToDismissSuffix.setTextColor(color2);
            tvTimeToDismiss.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_night));

            // icon
            ivClose.setImageResource(R.drawable.dolphin_event_report_close_night);
            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg_night);
        } else {
            // title
            int color = getResources().getColor(R.color.dolphin_event_report_title_text);
            tvEventTitle.setTextColor(color);
            tvEventLocation.setTextColor(color);
            tvEventOrientation.setTextColor(color);
            tvEventBrief.setTextColor(color);
            tvReportLabel.setTextColor(color);
            tvReportLabel.setBackground(getResources().getDrawable(R.drawable.report_lable_text_day));
            reportLineColor = getResources().getColor(R.color.dolphin_event_report_lable_line_day);
            tvEventDuration.setTextColor(color);
            tvTryAvoid.setTextColor(getResources().getColor(R.color.dolphin_event_report_try_avoid_text_day));
            tvTryAvoid.setBackgroundResource(R.drawable.dolphin_event_try_avoid_text_bg_day);
            vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_line));
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);

            // report thumbnail description
            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text));

            // reporter info
            int color2 = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text);
            tvEventReporter.setTextColor(color2);
            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time));
            tvEventUpdateTimeSuffix.setTextColor(color2);
            tvTimeToDismissSuffix.setTextColor(color2);
            tvTimeToDismiss.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time));

            // icon
            ivClose.setImageResource(R.drawable.dolphin_event_report_close);
            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg);
        }
    }

    /**
     * Set the day and night mode of the event details page
     *
     * @param useNightMode if use night mode
     */
    public void setDayNightModeForEventDetailView(boolean useNightMode) {
        // Variant for the detail page. It uses the landscape color resources and, unlike
        // setDayNightMode, leaves the try-avoid button and the countdown texts untouched.
        mPicLoadingView.setNightMode(useNightMode);
        if (useNightMode) {
            // title
            int color = getResources().getColor(R.color.dolphin_event_report_title_text_landscape_night);
            tvEventTitle.setTextColor(color);
            tvEventLocation.setTextColor(color);
            tvEventOrientation.setTextColor(color);
            tvEventBrief.setTextColor(color);
            tvReportLabel.setTextColor(color);
            tvReportLabel.setBackground(getResources().getDrawable(R.drawable.report_lable_text_night));
            reportLineColor = getResources().getColor(R.color.dolphin_event_report_lable_line_night);
            tvEventDuration.setTextColor(color);
            vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_line_landscape_night));
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_landscape_night, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_landscape_night, 0, 0, 0);

            // report thumbnail description
            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text_night));

            // reporter info
            int color2 = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text_landscape_night);
            tvEventReporter.setTextColor(color2);
            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_night));
            tvEventUpdateTimeSuffix.setTextColor(color2);

            // icon
            ivClose.setImageResource(R.drawable.dolphin_event_report_close_night);
            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg_night);
        } else {
            // title
            int color = getResources().getColor(R.color.dolphin_event_report_title_text_landscape_day);
            tvEventTitle.setTextColor(color);
            tvEventLocation.setTextColor(color);
            tvEventOrientation.setTextColor(color);
            tvEventBrief.setTextColor(color);
            tvReportLabel.setTextColor(color);
            tvReportLabel.setBackground(getResources().getDrawable(R.drawable.report_lable_text_day));
            reportLineColor = getResources().getColor(R.color.dolphin_event_report_lable_line_day);
            tvEventDuration.setTextColor(color);
            vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_line_landscape_day));
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);

            // report thumbnail description
            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text));

            // reporter info
            int color2 = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text);
            tvEventReporter.setTextColor(color2);
            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time));
            tvEventUpdateTimeSuffix.setTextColor(color2);

            // icon
            ivClose.setImageResource(R.drawable.dolphin_event_report_close);
            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg);
        }
    }

    /**
     * Vote details page
     */
    public void showInEventDetail(int reportType) {
        // Passes false for night, so the icon is always the day variant, and the title text is
        // forced to white whatever the mode.
        ivEventIcon.setImageResource(CommonUtil.getDrawableId(false, reportType));

        int color = getResources().getColor(R.color.dolphin_event_report_title_text_white);
        tvEventTitle.setTextColor(color);
        tvEventLocation.setTextColor(color);
        tvEventOrientation.setTextColor(color);
        tvEventBrief.setTextColor(color);
        tvEventDuration.setTextColor(color);
        vLine.setBackgroundColor(getResources().getColor(R.color.dolphin_event_report_title_text_half_white));
        tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);
        tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);

        // report thumbnail description
        tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text_detail_activity));

        // reporter info
        int color2 = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text_detail_activity);
        tvEventReporter.setTextColor(color2);
        tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_detail_activity));
        tvEventUpdateTimeSuffix.setTextColor(color2);

        vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg_detail_activity);
    }

    /**
     * Set event details
     */
    public int setVoteDetailData(FixInfo fixInfo, EventDetail eventDetail, String eventDesc, final HashMap<String, String> omegaAttrs, boolean isNew, boolean isVoteSuccess, boolean showTryAvoid) {
        // The result is in pixels, built from a base of 50.5 + 63 + 56 + 7 = 176.5 dp and adjusted
        // by each section below. 0 is returned, before any view is touched, when any of the three
        // required arguments is null.
        int containerHeight = 0;
        // Clearing the released flag lets the image callbacks of this new fill update the views
        // again after an earlier release.
        isReleased = false;
        if (fixInfo == null || eventDetail == null || omegaAttrs == null) {
            AddressLog.debug("ONE_KEY_REPORT_BAMAI", "setVoteDetailData: params is null");
            return containerHeight;
        }
        AddressLog.debug("ONE_KEY_REPORT_BAMAI", "EventDetail=" + eventDetail);
        // use EventDetail.Factory to create a new EventDetail
        mEventDetail = EventDetail.Factory.get(eventDetail, isVoteSuccess);
        containerHeight = DimenUtil.dip2px(getContext(), 50.5f + 63 + 56 + 7);
        final boolean isNight = fixInfo.isNightMode();
        final int reportType = mEventDetail.reportType;
        // Video needs all four conditions: not a new report, a non-empty video URL, a successful
        // vote, and ApolloUtil allowing the native player.
        boolean showVideo = !isNew && !TextUtils.isEmpty(mEventDetail.videoUrl) && isVoteSuccess && ApolloUtil.isAllowNativePlayer();
        this.showVideo = showVideo;
        // Without video, the auto-close countdown starts now. With video, it waits until the
        // player callbacks in init report a pause or an error.
        if (isAutoClose) {
            if (!showVideo) {
                restartCountDown(autoCloseTime);
            } else {
                // Before starting the video automatically, the counter will not start
                destroyCountDown();
            }
        } else {
            destroyCountDown();
        }
        // Show the avoidance container at the bottom of the report window
        if (showTryAvoid) {
            tvTryAvoid.setVisibility(View.VISIBLE);
            mEventOrientationLocationContainer.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        } else {
            tvTryAvoid.setVisibility(View.GONE);
            mEventOrientationLocationContainer.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        }
        // event title
        ivEventIcon.setImageResource(CommonUtil.getDrawableId(isNight, mEventDetail.reportType));
        tvEventTitle.getPaint().setFakeBoldText(true);
        tvEventTitle.setText(mEventDetail.reportTitle);
        // An empty location falls back to a fixed text in the location field.
        tvEventLocation.setText(TextUtils.isEmpty(mEventDetail.location) ? "当前道路" : mEventDetail.location);
        if (TextUtils.isEmpty(mEventDetail.direction)) {
            tvEventOrientation.setVisibility(GONE);
        } else {
            tvEventOrientation.setVisibility(VISIBLE);
            tvEventOrientation.setText(mEventDetail.direction);
        }
        // After a successful vote the label replaces the brief. Otherwise the brief is shown, with
        // an optional extra text beside it.
        if (isVoteSuccess) {
            tvEventBrief.setVisibility(View.GONE);
            tvEventDuration.setVisibility(View.GONE);
            tvReportLabel.setVisibility(View.VISIBLE);
            // the event tag is displayed
            if (CommonUtil.showSpanLabel(getContext(), tvReportLabel, mEventDetail.lable, reportLineColor, true)) {
                int availableWidth = isLandscape
                        ? fixInfo.getLandscapeDialogWidth()
                        : CommonUtil.getScreenWidthWithoutCathe(getContext());
                // left and right margins take up 60
                availableWidth -= DimenUtil.dip2px(getContext(), 30 * 2);
                // The line count is estimated from the label's current text against the available
                // width less 60 dp of side margins.
                int lines = CommonUtil.preCalculateTextLineCount(tvReportLabel.getText().toString(), tvReportLabel, availableWidth);
                // In portrait, a one-line label adds 26 dp and any other count adds 46 dp. In
                // landscape the height stays the same, and only the label and media margins and
                // padding change.
                if (isLandscape) {
                    changeLabelForLandscape(lines);
                } else { // vertical screen
                    if (lines == 1) {
                        containerHeight += DimenUtil.dip2px(getContext(), 26);
                    } else {
                        containerHeight += DimenUtil.dip2px(getContext(), 46);
                    }
                }
            } else {
                tvReportLabel.setVisibility(View.GONE);
                // without the tag, the height is reduced.
                containerHeight -= DimenUtil.dip2px(getContext(), 20);
            }
        } else {
            tvReportLabel.setVisibility(View.GONE);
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
                // without the event description, the height is reduced.
                containerHeight -= DimenUtil.dip2px(getContext(), 20);
            }
        }

        // Exactly one media path is taken: video first; then the large image, which needs pictures
        // and a successful vote; then no media for a successful vote without pictures; and the
        // thumbnail box otherwise.
        boolean hasPicData = !CollectionUtils.isEmpty(mEventDetail.picUrlList);
        if (showVideo) {
            // display description box and video view
            isPlaying = true;
            showVideoView(omegaAttrs);
            // The height of the video is fixed, and there is no need to calculate it again.
            containerHeight -= DimenUtil.dip2px(getContext(), DESC_MAX_HEIGHT);
            int screenWidth = isLandscape
                    ? fixInfo.getLandscapeDialogWidth()
                    : CommonUtil.getScreenWidthWithoutCathe(getContext());
            // The left and right margins of the picture or video are each 20.
            screenWidth = screenWidth - DimenUtil.dip2px(getContext(), 40);
            // Media keep a 335:188 ratio over the width less 40 dp. Example: 960 px of usable
            // width gives (int)(960 * 188 / 335.0) = 538 px, which replaces the 63 dp description
            // box of the base height.
            int height = (int) (screenWidth * 188 / 335.0f);
            containerHeight += height;
        } else if (hasPicData && isVoteSuccess) {
            // display large image
            showBigPictureView(omegaAttrs);
            // The height of the image is fixed, and there is no need to calculate it again.
            containerHeight -= DimenUtil.dip2px(getContext(), DESC_MAX_HEIGHT);
            int screenWidth = isLandscape
                    ? fixInfo.getLandscapeDialogWidth()
                    : CommonUtil.getScreenWidthWithoutCathe(getContext());
            // The left and right margins of the picture or video are each 20.
            screenWidth = screenWidth - DimenUtil.dip2px(getContext(), 40);
            // Same 335:188 sizing as the video branch, so both media kinds take the same height.
            int height = (int) (screenWidth * 188 / 335.0f);
            containerHeight += height;
        } else if (isVoteSuccess) {
            // no picture data: hide the media and the description
            containerHeight -= DimenUtil.dip2px(getContext(), 71);
            // Every media and description view is hidden, so nothing from an earlier fill of this
            // reused card stays visible.
            ivBigPicture.setVisibility(View.GONE);
            mPicLoadingView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.GONE);
            ivThumbnail.setVisibility(View.GONE);
            vThumbnailBackgroundView.setVisibility(View.GONE);
            tvThumbnailDescription.setVisibility(View.GONE);
        } else { // display thumbnail and description
            // This branch is reached only with isVoteSuccess false. The picture list decides
            // whether the thumbnail may be shown.
            int dt = showThumbnailView(hasPicData, isNight, fixInfo.getLandscapeDialogWidth());
            containerHeight += dt;
        }

        // reporter info
        tvEventReporter.setText(mEventDetail.reporterBrief);
        // The update time and its suffix are shown only as a pair; if either is empty, both are
        // hidden.
        if (!TextUtils.isEmpty(mEventDetail.updateTime) && !TextUtils.isEmpty(mEventDetail.updateSuffixBrief)) {
            tvEventUpdateTime.setVisibility(VISIBLE);
            tvEventUpdateTimeSuffix.setVisibility(View.VISIBLE);
            tvEventUpdateTime.setText(mEventDetail.updateTime);
            tvEventUpdateTimeSuffix.setText(mEventDetail.updateSuffixBrief);
        } else {
            tvEventUpdateTime.setVisibility(GONE);
            tvEventUpdateTimeSuffix.setVisibility(GONE);
        }
        // In landscape, 2 dp is taken off, the same amount as the landscape top padding set in
        // init.
        return containerHeight - (isLandscape ? DimenUtil.dip2px(getContext(), 2) : 0);
    }

    /**
     * The height of label has changed in horizontal screen
     */
    private void changeContainerImageVideo(int labelLine) {
        // Both media views get the same top margin, 8 dp under a one-line label and 3 dp
        // otherwise, whichever of them is visible.
        List<View> viewList = new ArrayList<>();
        viewList.add(videoPlayer);
        viewList.add(ivBigPicture);
        // Change the position of the image or video
        for (View view : viewList) {
            MarginLayoutParams binaryLayoutParams = (MarginLayoutParams) view.getLayoutParams();
            if (labelLine == 1) {
                binaryLayoutParams.topMargin = DimenUtil.dip2px(getContext(), 8);
            } else {
                // more than one line
                binaryLayoutParams.topMargin = DimenUtil.dip2px(getContext(), 3);
            }
            view.setLayoutParams(binaryLayoutParams);
        }
    }

    /**
     * Label has changed in horizontal screen
     */
    private void changeLabelForLandscape(int labelLine) {
        // A one-line label is 29 dp tall with 4.5 dp vertical padding, and any other count gives
        // 40 dp with 1 dp padding. The params are changed in place and applied once at the end.
        MarginLayoutParams labelLayoutParams = (MarginLayoutParams) tvReportLabel.getLayoutParams();
        if (labelLine == 1) {
            labelLayoutParams.topMargin = DimenUtil.dip2px(getContext(), 8);
            labelLayoutParams.bottomMargin = DimenUtil.dip2px(getContext(), 0);
            tvReportLabel.setPadding(DimenUtil.dip2px(getContext(), 9),
                    DimenUtil.dip2px(getContext(), 4.5f),
                    DimenUtil.dip2px(getContext(), 9),
                    DimenUtil.dip2px(getContext(), 4.5f));
            labelLayoutParams.height = DimenUtil.dip2px(getContext(), 29);
        } else {
            labelLayoutParams.topMargin = DimenUtil.dip2px(getContext(), 2);
            labelLayoutParams.bottomMargin = DimenUtil.dip2px(getContext(), 0);
            tvReportLabel.setPadding(DimenUtil.dip2px(getContext(), 9),
                    DimenUtil.dip2px(getContext(), 1),
                    DimenUtil.dip2px(getContext(), 9),
                    DimenUtil.dip2px(getContext(), 1));
            labelLayoutParams.height = DimenUtil.dip2px(getContext(), 40);
        }
        tvReportLabel.setLayoutParams(labelLayoutParams);
        // Runs after the label params are applied, so the media below are moved in the same pass.
        changeContainerImageVideo(labelLine);
    }

    /**
     * Change the reporter position in horizontal screen
     */
    private void changeReporterForLandscape() {
        // Gives each of the five reporter and countdown views a 2 dp top margin.
        List<View> viewList = new ArrayList<>();
        viewList.add(tvEventReporter);
        viewList.add(tvEventUpdateTime);
        viewList.add(tvEventUpdateTimeSuffix);
        viewList.add(tvTimeToDismiss);
        viewList.add(tvTimeToDismissSuffix);
        for (View view : viewList) {
            MarginLayoutParams reporterLayoutParams = (MarginLayoutParams) view.getLayoutParams();
            reporterLayoutParams.topMargin = DimenUtil.dip2px(getContext(), 2);
            view.setLayoutParams(reporterLayoutParams);
        }
    }

    /**
     * Hides every other media and description view before showing the player.
     */
    private void showVideoView(final HashMap<String, String> omegaAttrs) {
        ivBigPicture.setVisibility(View.GONE);
        mPicLoadingView.setVisibility(View.GONE);
        ivThumbnail.setVisibility(View.GONE);
        vThumbnailBackgroundView.setVisibility(View.GONE);
        tvThumbnailDescription.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        // Tapping the expand control takes the same route as tapping the image: the countdown is
        // destroyed only when the listener accepts the click.
        controller.setExpandClickListener(v -> {
            if (onEventWindowActionListener != null && onEventWindowActionListener.onReportDescClick(v)) {
                //The jump event report details page will destroy the countdown.
                destroyCountDown();
            }
        });
        controller.setVideoCover(mEventDetail.getVideoPreviewUrl());
        // Resuming from the last position stays on until releaseCache turns it off.
        videoPlayer.continueFromLastPosition(true);
        // The URL and controller are set before start. onResume repeats the controller and start
        // steps after onPause has released the player.
        videoPlayer.setUrl(mEventDetail.videoUrl, null);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void showBigPictureView(final HashMap<String, String> omegaAttrs) {
        ivBigPicture.setVisibility(View.VISIBLE);
        mPicLoadingView.setVisibility(View.VISIBLE);
        ivThumbnail.setVisibility(View.GONE);
        vThumbnailBackgroundView.setVisibility(View.GONE);
        tvThumbnailDescription.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);
        // Here the width comes from ToastConfig's screen width, not the landscape dialog width
        // used in setVoteDetailData. It is reduced by 40 dp and keeps the same 335:188 ratio.
        int screenWidth = ToastConfig.getScreenWidth(getContext());
        // The left and right margins of the picture or video are each 20.
        screenWidth = screenWidth - DimenUtil.dip2px(getContext(), 40);
        final int width = screenWidth;
        final int height = (int) (width * 188 / 335.0f);
        // The list is checked again; if it is empty, the method logs and returns after the
        // visibility changes above.
        if (CollectionUtils.isEmpty(mEventDetail.picUrlList)) {
            AddressLog.error("EventWindowContainer", "showBigPictureView, but mEventDetail.picUrlList is null");
            return;
        }
        // The detail picks which picture is loaded first. The retry action repeats the same load,
        // reading the list field again when it is clicked.
        final int firstShowPictureIndex = mEventDetail.getFirstShowPictureIndex();
        final String firstShowPictureUrl = mEventDetail.picUrlList.get(firstShowPictureIndex);
        final List<String> picUrlList = mEventDetail.picUrlList;
        loadBigPicture(firstShowPictureUrl, picUrlList, firstShowPictureIndex, width, height, omegaAttrs);
        mPicLoadingView.setRetry(v -> loadBigPicture(firstShowPictureUrl, mEventDetail.picUrlList, firstShowPictureIndex, width, height, omegaAttrs));
    }

    /**
     * Shows the thumbnail and the description.
     * Returns the container height offset; the default height of the description box is DESC_MAX_HEIGHT(63dp)
     *
     * @param hasPicData  whether the thumbnail may be shown
     * @param nightMode   Is it night mode
     * @param fixedHeight width of the landscape dialog, used in landscape mode
     * @return Offset value
     */
    private int showThumbnailView(boolean hasPicData, boolean nightMode, int fixedHeight) {
        // Example results: no picture and no description give -71 dp; a one-line description
        // without a picture gives -(63 - 48) = -15 dp; one or two lines otherwise give 0; three
        // lines give +19 dp; any other count gives +38 dp.
        ivBigPicture.setVisibility(View.GONE);
        mPicLoadingView.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.GONE);

        // A thumbnail needs both the picture flag and a non-empty thumbnail URL. The box is shown
        // if either the thumbnail or a description exists.
        boolean hasPic = hasPicData && !TextUtils.isEmpty(mEventDetail.thumbnail);
        boolean hasDesc = hasPic || !TextUtils.isEmpty(mEventDetail.detailDesc);
        int containerHeightOffset = 0; // Adjust the height of the container
        if (!hasDesc) {
            // If there are no pictures and descriptions, they will not be displayed.
            ivThumbnail.setVisibility(View.GONE);
            vThumbnailBackgroundView.setVisibility(View.GONE);
            tvThumbnailDescription.setVisibility(View.GONE);
            containerHeightOffset -= DimenUtil.dip2px(getContext(), 71);
        } else {
            // Shown when there is a picture or a description
            vThumbnailBackgroundView.setVisibility(View.VISIBLE);
            tvThumbnailDescription.setVisibility(View.VISIBLE);
            if (hasPic) {
                ivThumbnail.setVisibility(View.VISIBLE);
                // Using Glide request thumbnails
                int placeholder = nightMode ? R.drawable.dolphin_event_report_thumbnail_default_night : R.drawable.dolphin_event_report_thumbnail_default;
                loadImageWithGlide(ivThumbnail, mEventDetail.thumbnail, placeholder);
                // The show callback fires right after the load request is made, before its result
                // is known.
                if (onEventWindowActionListener != null) { // report omega
                    onEventWindowActionListener.onReportDescPicShow();
                }
            } else {
                ivThumbnail.setVisibility(View.GONE);
            }
            String desc = mEventDetail.detailDesc;
            int screenWidth = isLandscape
                    ? fixedHeight
                    : CommonUtil.getScreenWidthWithoutCathe(getContext());
            // The text width is the screen width less 59 dp, less a further 61 dp when a thumbnail
            // sits beside the text.
            int labelWidth = screenWidth - DimenUtil.dip2px(getContext(), (hasPic ? 61 : 0) + 59);
            int lines = CommonUtil.preCalculateTextLineCount(desc, tvThumbnailDescription, labelWidth);
            float containerHeight;
            switch (lines) {
                // Case 1 with a thumbnail has no break and falls into case 2, so the box keeps 63
                // dp to fit the image.
                case 1:
                    if (!hasPic) {
                        containerHeight = DESC_MIN_HEIGHT;
                        containerHeightOffset -= DimenUtil.dip2px(getContext(), DESC_MAX_HEIGHT - containerHeight);
                        break;
                    }
                case 2:
                    containerHeight = DESC_MAX_HEIGHT;
                    break;
                case 3:
                    containerHeight = 82f;
                    containerHeightOffset += DimenUtil.dip2px(getContext(), containerHeight - DESC_MAX_HEIGHT);
                    break;
                default:
                    containerHeight = 101f;
                    containerHeightOffset += DimenUtil.dip2px(getContext(), containerHeight - DESC_MAX_HEIGHT);
                    break;
            }
            ViewGroup.LayoutParams layoutParams = vThumbnailBackgroundView.getLayoutParams();
            // The chosen dp height is applied to the background box; the text view only receives
            // the description.
            layoutParams.height = DimenUtil.dip2px(getContext(), containerHeight);
            vThumbnailBackgroundView.setLayoutParams(layoutParams);
            tvThumbnailDescription.setText(desc);
        }
        return containerHeightOffset;
    }

    /**
     * Loads only the first picture into the large image view, with 4 retries, center crop, rounded
     * corners of 4, and scaling to width by height. On success the loading view stops and the
     * whole list goes to the carousel at the same index; on failure a failed state is shown. Both
     * paths first check isStateInvalid, then send one analytics event that copies four keys from
     * omegaAttrs.
     */
    public void loadBigPicture(final String firstShowPictureUrl, final List<String> picUrlList, final int firstShowPictureIndex, final int width, final int height, final HashMap<String, String> omegaAttrs) {
        mPicLoadingView.showLoading();
        GlideWrapper.with(getContext())
                .load(firstShowPictureUrl)
                .setRetryCount(4)
                .transform(new ImageTransformation[]{new CenterCropTransformation(),
                        new RoundRectTransformation(4)})
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideWrapperException exception, Object model, boolean isFirstResource) {
                        // Once the card is released or its activity is going away, the callback
                        // touches no view; every path in both callbacks returns false.
                        if (isStateInvalid()) {
                            return false;
                        }
                        HashMap<String, String> omegaMap = new HashMap<>();
                        omegaMap.put("trip_id", omegaAttrs.get("trip_id"));
                        omegaMap.put("route_id", omegaAttrs.get("route_id"));
                        omegaMap.put("navi_status", omegaAttrs.get("navi_status"));
                        omegaMap.put("type_status", omegaAttrs.get("type_status"));
                        omegaMap.put("picloading_status", "loading_fail");
                        // Only the failure event carries the URL that failed.
                        omegaMap.put("pic_loadingfail_url", firstShowPictureUrl);
                        OmegaUtil.map_selfdriving_picreport_window_request_bt(omegaMap);
                        mPicLoadingView.showLoadFailed(0);
                        AddressLog.debug("ONE_KEY_REPORT_BAMAI",
                                "request img failed! url=" + firstShowPictureUrl);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, boolean isFromMemoryCache) {
                        if (isStateInvalid()) {
                            return false;
                        }
                        mPicLoadingView.stopLoading();
                        HashMap<String, String> omegaMap = new HashMap<>();
                        omegaMap.put("trip_id", omegaAttrs.get("trip_id"));
                        omegaMap.put("route_id", omegaAttrs.get("route_id"));
                        omegaMap.put("navi_status", omegaAttrs.get("navi_status"));
                        omegaMap.put("type_status", omegaAttrs.get("type_status"));
                        omegaMap.put("picloading_status", "loading_success");
                        OmegaUtil.map_selfdriving_picreport_window_request_bt(omegaMap);
                        ivBigPicture.loadAllPicture(picUrlList, firstShowPictureIndex, width, height, omegaAttrs, 12);
                        return false;
                    }
                })
                .override(width, height)
                .into(ivBigPicture);
    }

    /**
     * The released flag is checked first. After that, a null context, or an activity context that
     * is destroyed or finishing, makes the state invalid; any other context counts as valid.
     */
    private boolean isStateInvalid() {
        boolean isInvalid = false;
        if (isReleased) {
            return true;
        }
        if (getContext() == null) {
            isInvalid = true;
        } else if (getContext() instanceof Activity) {
            isInvalid = ((Activity) getContext()).isDestroyed() || ((Activity) getContext()).isFinishing();
        }
        return isInvalid;
    }

    /**
     * Lets a host load a thumbnail into the view ahead of setVoteDetailData, with the same
     * placeholder choice as showThumbnailView.
     */
    public void preloadThumbnail(String thumbnail, boolean nightMode) {
        int placeholder = nightMode ? R.drawable.dolphin_event_report_thumbnail_default_night : R.drawable.dolphin_event_report_thumbnail_default;
        loadImageWithGlide(ivThumbnail, thumbnail, placeholder);
    }

    /**
     * Acts only when the current detail showed video: it turns off resume-from-position and clears
     * the video cache directory.
     */
    public void releaseCache() {
        if (showVideo) {
            videoPlayer.continueFromLastPosition(false);
            CacheDirUtils.INSTANCE.cleanVideoCacheDir(getContext());
        }
    }

    /**
     * Sets the released flag first, so image callbacks arriving during or after teardown return
     * early. The player is released only if video was shown, and the countdown is stopped and
     * hidden.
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
     * Releases the player without setting the released flag; onResume restarts playback with the
     * same controller.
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
        // With auto-close on, resuming restarts the countdown under the same rules as the end of a
        // touch.
        if (isAutoClose) {
            changeCountDownState();
        }
    }

    /**
     * Times are in seconds; startCountDown multiplies them by 1000 for the timer. Call this before
     * setVoteDetailData so the first countdown can start there.
     */
    public void setAutoCloseParam(boolean isAutoClose, int time, int videoAutoCloseTime) {
        this.isAutoClose = isAutoClose;
        this.videoAutoCloseTime = videoAutoCloseTime;
        autoCloseTime = time;
    }

    public void setOnCountDownFinishListener(IBottomPopupWindowDialog.CountDownFinishListener listener) {
        mCountDownFinishListener = listener;
    }

    /**
     * A press holds the countdown with its number still visible, and the release restarts it from
     * the full time, as does a gesture ending in ACTION_CANCEL.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoClose) {
            // ACTION_DOWN stops the timer but keeps the number visible. The event is still passed
            // on to the children, so clicks keep working.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                destroyCountDown(false);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                changeCountDownState();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Without video, a full autoCloseTime countdown begins. With video: after an error it restarts
     * from autoCloseTime, when paused it restarts from videoAutoCloseTime, and while playing
     * normally nothing starts, so the countdown stays stopped.
     */
    private void changeCountDownState() {
        if (showVideo) {
            if (isPlayingError) {
                restartCountDown(autoCloseTime);
            } else if (!isPlaying) {
                restartCountDown(videoAutoCloseTime);
            }
        } else {
            startCountDown(autoCloseTime);
        }
    }

    private void startCountDown(int time) {
        // Makes the countdown texts visible even if setCloseBtnVisibility hid them.
        tvTimeToDismissSuffix.setVisibility(VISIBLE);
        tvTimeToDismiss.setVisibility(VISIBLE);
        tvTimeToDismiss.setText(time + "秒");
        countTimes = time;
        // Cancels any running timer so that two timers never update the same text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every second for time seconds; each tick shows countTimes and then lowers it by
        // one. Example with time 5: the text starts at 5 and ticks show 5, 4, 3 and so on;
        // onFinish then calls the finish listener if one is set.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long l) {
                tvTimeToDismiss.setText(countTimes-- + "秒");
            }

            @Override
            public void onFinish() {
                if (mCountDownFinishListener != null) {
                    mCountDownFinishListener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Used by the player callbacks and setVoteDetailData. It first hides the texts and drops the
     * timer, then startCountDown shows them again with the new time.
     */
    public void restartCountDown(int time) {
        destroyCountDown();
        startCountDown(time);
    }

    /**
     * Returns a fixed fallback title when no detail has been set yet.
     */
    public String getEventTitle() {
        if (mEventDetail != null) {
            return mEventDetail.reportTitle;
        }
        return "事故";
    }

    /**
     * This form also hides the countdown texts; only touch-down calls the two-argument form with
     * false, to keep them visible.
     */
    private void destroyCountDown() {
        destroyCountDown(true);
    }

    private void destroyCountDown(boolean needSetCountTextInvisible) {
        if (needSetCountTextInvisible) {
            tvTimeToDismiss.setVisibility(INVISIBLE);
            tvTimeToDismissSuffix.setVisibility(INVISIBLE);
        }
        // Setting the timer to null lets later calls skip the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Loads a 51 dp square, center-cropped image with corners rounded by 4 into the view. The
     * placeholder is used both while loading and on error, and the request is made with the
     * application context instead of the view's context.
     */
    public static void loadImageWithGlide(ImageView imageView, String thumbnail, int placeholder) {
        int size = DimenUtil.dip2px(imageView.getContext(), 51);
        GlideWrapper.with(imageView.getContext().getApplicationContext())
                .load(thumbnail)
                .transform(new ImageTransformation[]{new CenterCropTransformation(), new RoundRectTransformation(4)})
                .placeholder(placeholder)
                .error(placeholder)
                .override(size, size)
                .into(imageView);
    }

    /**
     * Callbacks to the host. onReportDescClick returns true when it handled the click, and the
     * card then destroys its countdown.
     */
    public interface OnEventWindowActionListener {
        /**
         * Report Window Close
         */
        void onTitleCloseBtnClick(View view);

        /**
         * Avoid the event on the route
         */
        void onAvoidEventClick();

        /**
         * Click Event
         */
        boolean onReportDescClick(View view);

        /**
         * Event thumbnail display (report omega)
         */
        void onReportDescPicShow();
    }
}
