/*
 * A pop-up card that shows one reported road event. setVoteDetailData fills in the title,
 * location, direction, brief or label text, and one media block: a video, a looping big picture,
 * or a thumbnail-with-description box. It returns a pixel height that the caller can use to size
 * the host window. Night or day colours come from setDayNightMode, and the auto-close countdown
 * comes from setAutoCloseParam; both store state that setVoteDetailData reads, so they should be
 * called before it. While a video is shown, player state callbacks, touches and onResume start and
 * stop the countdown, and release/releaseCache free the player, picture loop and video cache.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.common.map.util.CollectionUtils;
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
 * FrameLayout host for the inflated event card; all child views are looked up once in init and
 * then only reconfigured, never re-inflated.
 */
public class EventWindowContainerV2 extends FrameLayout {

    /**
     * Description box heights and margin in dp; DESC_MAX_HEIGHT is also the media slot height that
     * the starting height budget assumes and that each media branch subtracts before adding its
     * own height.
     */
    private static final float DESC_MAX_HEIGHT = 63;
    private static final float DESC_MIN_HEIGHT = 48;
    private static final float DESC_MARGIN = 8;

    private TextView tvEventTitle;
    private ViewGroup  contentHeader;
    private View reporterLine;
    private ViewGroup eventReportContent;
    private TextView tvEventLocation;
    private TextView tvEventOrientation;
    private ViewGroup mEventOrientationLocationContainer;
    private TextView tvTryAvoid;
    private TextView tvEventBrief;
    private TextView tvReportLabel;
    private TextView tvEventDuration;
    private ImageView ivClose;
    private VideoPlayer videoPlayer;
    private AutoLoopShowImageView ivBigPicture;
    private View vThumbnailBackgroundView;
    private ImageView ivThumbnail;
    private TextView tvThumbnailDescription;
    private ImageView tvEventReporter;
    private TextView tvEventUpdateTime;
    private TextView tvEventUpdateTimeSuffix;
    private TextView tvTimeToDismiss;
    private TextView tvTimeToDismissSuffix;

    private LoadingView mPicLoadingView;
    /**
     * When false, every path that would start a timer is skipped and setVoteDetailData only tears
     * any timer down; it is set solely by setAutoCloseParam.
     */
    private boolean isAutoClose = false;
    private IBottomPopupWindowDialog.CountDownFinishListener mCountDownFinishListener;
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown on the next tick; it is reset by each startCountDown and decremented inside
     * onTick.
     */
    private int countTimes;
    private int autoCloseTime;
    private int videoAutoCloseTime;
    private SimpleVideoPlayerController controller;
    /**
     * Last playing state reported by the player; it starts true so a freshly shown video does not
     * trigger the paused-video countdown before any callback arrives.
     */
    private boolean isPlaying = true;
    /**
     * Set on a player error and cleared on retry; while set, the normal autoCloseTime countdown
     * runs instead of the paused-video one, and resuming playback does not stop it.
     */
    private boolean isPlayingError = false;
    /**
     * Recomputed on each setVoteDetailData; release, releaseCache, onPause, onResume and
     * changeCountDownState consult it to decide whether the video player is involved.
     */
    private boolean showVideo = false;
    /**
     * Read once from the configuration at construction, so a rotation after that is not reflected
     * unless the view is rebuilt.
     */
    private boolean isLandscape = false;
    /**
     * Set by release and cleared by setVoteDetailData; isStateInvalid reads it so that late
     * image-load callbacks do nothing on a released card.
     */
    private boolean isReleased = false;
    private OnEventWindowActionListener onEventWindowActionListener;
    /**
     * Normalised detail from the last successful setVoteDetailData; it is null until then, which
     * the description click handler and getEventTitle check for.
     */
    private EventDetail mEventDetail;
    /**
     * Underline colour for label spans; it stays 0 until setDayNightMode runs, and
     * setVoteDetailData passes it to the label renderer.
     */
    private int reportLineColor;

    public EventWindowContainerV2(Context context) {
        this(context, null);
    }

    public EventWindowContainerV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so every instance inflates the layout and wires its listeners
     * exactly once.
     */
    public EventWindowContainerV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Orientation must be known before inflation-dependent choices, such as header drawables
        // in setDayNightMode and sizes in setVoteDetailData.
        isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        inflate(context, R.layout.layout_event_window_container_v2, this);
        // Clears any padding on the host so that the inflated card's own backgrounds define the
        // visible edges.
        setPadding(0,0,0,0);
        tvEventTitle = findViewById(R.id.event_report_title_name);
        contentHeader = findViewById(R.id.content_header);
        reporterLine = findViewById(R.id.event_report_reporter_line);
        eventReportContent = findViewById(R.id.event_report_content);
        tvEventLocation = findViewById(R.id.event_report_title_location);
        tvEventOrientation = findViewById(R.id.event_report_title_direction);
        mEventOrientationLocationContainer = findViewById(R.id.event_report_title_location_direction_container);
        tvTryAvoid = findViewById(R.id.event_report_try_avoid);
        tvEventBrief = findViewById(R.id.event_report_brief);
        tvEventDuration = findViewById(R.id.event_report_brief_time);
        ivClose = findViewById(R.id.event_report_title_close);
        videoPlayer = findViewById(R.id.ids_event_report_video_player_view);
        ivBigPicture = findViewById(R.id.ids_event_report_desc_big_image);
        tvReportLabel= findViewById(R.id.event_report_label);
        mPicLoadingView = findViewById(R.id.event_report_image_loading);
        vThumbnailBackgroundView = findViewById(R.id.ids_event_report_thumbnail_background_view);
        ivThumbnail = findViewById(R.id.ids_event_report_desc_thumbnail);
        tvThumbnailDescription = findViewById(R.id.ids_event_report_desc_content);
        tvEventReporter = findViewById(R.id.event_report_reporter_brief);
        tvEventUpdateTime = findViewById(R.id.event_report_reporter_update_time);
        tvEventUpdateTimeSuffix = findViewById(R.id.event_report_reporter_time_update);
        tvTimeToDismiss = findViewById(R.id.event_report_count_down_time);
        tvTimeToDismissSuffix = findViewById(R.id.event_report_count_down_time_auto_close);
        // One controller instance is kept for the life of the view and re-attached to the player
        // in showVideoView and onResume, so its state listener below stays in effect across
        // restarts.
        controller = new SimpleVideoPlayerController(context);
        controller.setOnPlayStateChangeListener(new SimpleVideoPlayerController.PlayerStateChangeListener() {
            @Override
            public void onPlayError() {
                // A failed video falls back to the ordinary auto-close time, so the card still
                // closes even though the video never plays.
                if (isAutoClose) {
                    isPlayingError = true;
                    restartCountDown(autoCloseTime);
                }
            }

            @Override
            public void onRetry() {
                // Retrying clears the error flag and stops the timer, so the card stays open while
                // the video tries again.
                if (isAutoClose) {
                    isPlayingError = false;
                    destroyCountDown();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Stores the state even when auto-close is off, because changeCountDownState reads
                // isPlaying later.
                EventWindowContainerV2.this.isPlaying = isPlaying;
                if (isAutoClose) {
                    // Playing without an error stops the countdown and hides it; pausing or ending
                    // starts the shorter or longer videoAutoCloseTime countdown. For example, with
                    // videoAutoCloseTime 5 a pause starts a 5-second timer that a new play
                    // callback cancels.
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

        // Button clicks are only forwarded; closing and avoiding are handled by the listener, and
        // nothing happens if none is set.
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
        //点击大图或缩略图区域进入详情
        View.OnClickListener onReportDescClickListener = v -> {
            if (mEventDetail == null) {
                return;
            }
            if (mEventDetail.canGotoDetailPage()) {
                if (onEventWindowActionListener != null) {
                    if (onEventWindowActionListener.onReportDescClick(v)) {
                        destroyCountDown();
                    }
                }
            }
        };
        ivBigPicture.setOnClickListener(onReportDescClickListener);
        vThumbnailBackgroundView.setOnClickListener(onReportDescClickListener);
    }

    public void setOnEventWindowActionListener(OnEventWindowActionListener onEventWindowActionListener) {
        this.onEventWindowActionListener = onEventWindowActionListener;
    }

    /**
     * Shows or hides the close button together with the countdown views; later countdown calls can
     * set the countdown views back to VISIBLE or INVISIBLE independently.
     */
    public void setCloseBtnVisibility(int visibility) {
        ivClose.setVisibility(visibility);
        tvTimeToDismiss.setVisibility(visibility);
        tvTimeToDismissSuffix.setVisibility(visibility);
    }

    /**
     * Sets every themed colour and drawable for one mode; it must run before setVoteDetailData for
     * the label underline colour to match, and in landscape the header background chosen here is
     * replaced by changeHeaderBackground during setVoteDetailData.
     */
    public void setDayNightMode(boolean isNight) {
        mPicLoadingView.setNightMode(isNight);
        if (isNight) {
            if (isLandscape) {
                contentHeader.setBackgroundResource(R.drawable.dolphin_event_container_header_night_land);
            } else {
                contentHeader.setBackgroundResource(R.drawable.dolphin_event_container_header_night);
            }
            // Divider colour above the reporter row is parsed from a fixed hex literal rather than
            // a colour resource.
            reporterLine.setBackgroundColor(Color.parseColor("#515663"));
            eventReportContent.setBackgroundResource(R.drawable.dolphin_event_container_content_bg_night);
            int titleColor = getResources().getColor(R.color.dolphin_event_report_title_text_night);
            tvEventTitle.setTextColor(titleColor);
            tvEventLocation.setTextColor(titleColor);
            tvEventOrientation.setTextColor(titleColor);
            tvEventBrief.setTextColor(titleColor);
            tvReportLabel.setTextColor(titleColor);
            // Stored rather than applied, because the label text is built later in
            // setVoteDetailData with this colour.
            reportLineColor = getResources().getColor(R.color.dolphin_event_report_lable_line_night);
            tvEventDuration.setTextColor(titleColor);

            tvTryAvoid.setTextColor(getResources().getColor(R.color.dolphin_event_report_try_avoid_text_night));
            tvTryAvoid.setBackgroundResource(R.drawable.dolphin_event_try_avoid_text_bg_night);
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round_night, 0, 0, 0);

            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text_night));

            // One colour is shared by both suffix texts, while the update time and countdown
            // numbers get their own colour.
            int subTitleColor = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text_night_new);
            if(isLandscape){
                tvEventReporter.setImageResource(R.drawable.dolphin_event_report_clairvoyance_land_night);
            }else {
                tvEventReporter.setImageResource(R.drawable.dolphin_event_report_clairvoyance_night);
            }
            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_night_new));
            tvEventUpdateTimeSuffix.setTextColor(subTitleColor);
            tvTimeToDismissSuffix.setTextColor(subTitleColor);
            tvTimeToDismiss.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_night_new));
            ivClose.setImageResource(R.drawable.dolphin_event_report_close_night);

            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg_night);
        } else {
            if (isLandscape) {
                contentHeader.setBackgroundResource(R.drawable.dolphin_event_container_header_land);
            } else {
                contentHeader.setBackgroundResource(R.drawable.dolphin_event_container_header);
            }
            reporterLine.setBackgroundColor(Color.parseColor("#FFFFFF"));
            eventReportContent.setBackgroundResource(R.drawable.dolphin_event_container_content_bg);
            int titleColor = getResources().getColor(R.color.dolphin_event_report_title_text);
            tvEventTitle.setTextColor(titleColor);
            tvEventLocation.setTextColor(titleColor);
            tvEventOrientation.setTextColor(titleColor);
            tvEventBrief.setTextColor(titleColor);
            tvReportLabel.setTextColor(titleColor);
            reportLineColor = getResources().getColor(R.color.dolphin_event_report_lable_line_day);
            tvEventDuration.setTextColor(titleColor);

            tvTryAvoid.setTextColor(getResources().getColor(R.color.dolphin_event_report_try_avoid_text_day));
            tvTryAvoid.setBackgroundResource(R.drawable.dolphin_event_try_avoid_text_bg_day);
            tvEventOrientation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);
            tvEventDuration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dolphin_event_report_title_round, 0, 0, 0);

            tvThumbnailDescription.setTextColor(getResources().getColor(R.color.dolphin_event_report_desc_text));

            int subTitleColor = getResources().getColor(R.color.dolphin_event_report_reporter_brief_text_new);
            if(isLandscape){
                tvEventReporter.setImageResource(R.drawable.dolphin_event_report_clairvoyance_land);
            }else {
                tvEventReporter.setImageResource(R.drawable.dolphin_event_report_clairvoyance);
            }
            tvEventUpdateTime.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_new));
            tvEventUpdateTimeSuffix.setTextColor(subTitleColor);
            tvTimeToDismissSuffix.setTextColor(subTitleColor);
            tvTimeToDismiss.setTextColor(getResources().getColor(R.color.dolphin_event_report_reporter_time_new));
            ivClose.setImageResource(R.drawable.dolphin_event_report_close);

            vThumbnailBackgroundView.setBackgroundResource(R.drawable.dolphin_event_report_desc_bg);
        }
    }

    /**
     * Binds one event and returns the card's pixel height. The height starts from a 176.5dp base
     * and is adjusted by each optional block: brief or label rows, media, and extra padding. For
     * example, in portrait with debugVideo, a one-line label and a video: 176.5dp + 20dp − 63dp +
     * video height + 2.5dp. It returns 0 and changes nothing else when any required argument is
     * null.
     */
    public int setVoteDetailData(FixInfo fixInfo, EventDetail eventDetail, String clueId, HashMap<String, String> omegaParam, boolean forbidVideo, boolean debugVideo, boolean isShowTryEvade) {
        // Re-binding re-enables image-load callbacks that an earlier release had disabled.
        isReleased = false;
        int height = 0;
        // An early return here keeps the previous content, timer and showVideo value untouched.
        if (fixInfo == null || eventDetail == null || omegaParam == null) {
            AddressLog.log("ONE_KEY_REPORT_BAMAI", "setVoteDetailData: params is null");
            return height;
        }
        // The factory result replaces the argument, so all later reads use the normalised detail
        // for this debugVideo setting.
        eventDetail = EventDetail.Factory.get(eventDetail, debugVideo);
        mEventDetail = eventDetail;

        // Base height in pixels; the later dp adjustments assume this base already contains one
        // 20dp brief row and a DESC_MAX_HEIGHT media slot.
        int pictureHeight = DimenUtil.dip2px(getContext(), 176.5f);

        showVideo = false;
        // Video is shown only when it is not forbidden, a URL exists, debugVideo is set and the
        // remote switch allows the native player; so showVideo implies debugVideo.
        if(!forbidVideo && !TextUtils.isEmpty(eventDetail.videoUrl) && debugVideo && ApolloUtil.isAllowNativePlayer()) {
            showVideo = true;
        }

        // With a video the timer waits for player callbacks such as pause or error; without one it
        // starts immediately with autoCloseTime. When auto-close is off, any timer left from a
        // previous binding is cancelled.
        if (isAutoClose) {
            if (!showVideo) {
                restartCountDown(autoCloseTime);
            } else {
                destroyCountDown();
            }
        } else {
            destroyCountDown();
        }
        // The avoid button and the location/direction row take the same spot, so exactly one of
        // them is visible.
        if (isShowTryEvade) {
            tvTryAvoid.setVisibility(View.VISIBLE);
            mEventOrientationLocationContainer.setVisibility(View.GONE);
        } else {
            tvTryAvoid.setVisibility(View.GONE);
            mEventOrientationLocationContainer.setVisibility(View.VISIBLE);
        }
        //标题
        tvEventTitle.getPaint().setFakeBoldText(true);
        tvEventTitle.setText(eventDetail.reportTitle);
        // An empty location falls back to a fixed placeholder string, so the location text is
        // never blank.
        String reportLocation = TextUtils.isEmpty(eventDetail.location) ? "当前道路" : eventDetail.location;
        tvEventLocation.setText(reportLocation);

        if (TextUtils.isEmpty(eventDetail.direction)) {
            tvEventOrientation.setVisibility(GONE);
        } else {
            tvEventOrientation.setVisibility(VISIBLE);
            tvEventOrientation.setText(eventDetail.direction);
        }

        // In debugVideo mode a single label row replaces the brief and duration row.
        if (debugVideo) {
            tvEventBrief.setVisibility(GONE);
            tvEventDuration.setVisibility(GONE);
            tvReportLabel.setVisibility(VISIBLE);
            // The helper reports whether it produced a label; if it did, the real line count
            // decides the extra height, and if it did not, the 20dp row already counted in the
            // base is removed.
            boolean showLabelSpan = CommonUtil.showSpanLabel(getContext(), tvReportLabel, eventDetail.lable, reportLineColor, false);
            if (showLabelSpan) {
                // Available width is the dialog width in landscape or the screen width in
                // portrait, minus 40dp of horizontal insets, measured the same way the label will
                // lay out.
                int width = (isLandscape ? fixInfo.getLandscapeDialogWidth() : CommonUtil.getScreenWidthWithoutCathe(getContext())) - DimenUtil.dip2px(getContext(), 40f);
                String labelText  = tvReportLabel.getText().toString();
                int lineCount = CommonUtil.preCalculateTextLineCount(labelText, tvReportLabel, width);
                if (!isLandscape) {
                    // Only portrait grows with the label: one line adds 20dp and two or more add
                    // 41dp. Landscape forces a single line in changeLabelForLandscape and adds
                    // nothing.
                    pictureHeight += (lineCount == 1 ? DimenUtil.dip2px(getContext(), 20) : DimenUtil.dip2px(getContext(), 41));
                }
            } else {
                tvReportLabel.setVisibility(GONE);
                // No label means the base's 20dp row is subtracted.
                pictureHeight -= DimenUtil.dip2px(getContext(), 20);
            }
        } else {
            tvReportLabel.setVisibility(GONE);
            if (!TextUtils.isEmpty(eventDetail.eventSubBrief)) {
                tvEventBrief.setVisibility(VISIBLE);
                tvEventBrief.setText(eventDetail.eventSubBrief);
                if (TextUtils.isEmpty(eventDetail.eventSubBriefAdditional)) {
                    tvEventDuration.setVisibility(GONE);
                } else {
                    tvEventDuration.setVisibility(VISIBLE);
                    tvEventDuration.setText(eventDetail.eventSubBriefAdditional);
                }
            } else {
                tvEventBrief.setVisibility(GONE);
                tvEventDuration.setVisibility(GONE);
                // With no sub-brief the whole brief row is hidden, and its 20dp is taken out of
                // the base.
                pictureHeight -= DimenUtil.dip2px(getContext(), 20);
            }
        }

        // 展示video、图片、Thumbnail 展示放在updateTime的前面计算
        boolean hasPics = !CollectionUtils.isEmpty(eventDetail.picUrlList);
        // The video and big-picture branches size the media the same way: they remove the
        // DESC_MAX_HEIGHT slot from the base and add the real media height.
        if (showVideo) {
            isPlaying = true;
            // The placeholder slot is removed before the real video height is added two lines
            // below.
            pictureHeight -= DimenUtil.dip2px(getContext(), DESC_MAX_HEIGHT);
            int width;
            int picHeight;
            if (isLandscape) {
                // Landscape uses a fixed 147dp height reduced by the measured navigation bar
                // height, and the dialog width minus 32dp.
                picHeight = DimenUtil.dip2px(getContext(), 147) - landNavgationBarHeight();
                width = fixInfo.getLandscapeDialogWidth() - DimenUtil.dip2px(getContext(), 32);
            } else {
                width = CommonUtil.getScreenWidthWithoutCathe(getContext()) - DimenUtil.dip2px(getContext(), 32);
                // Portrait keeps a 686:360 aspect on the width left after 32dp of insets. For
                // example, a 1080px screen at density 3 gives width 1080 − 96 = 984 and height
                // (int)(984 × 360 / 686f) = 516.
                picHeight = (int)(width * 360 / 686f);
            }

            showVideoView(picHeight, width, omegaParam);
            pictureHeight += picHeight;

        } else if (hasPics && debugVideo) {
            // Same sizing as the video branch; reached only when pictures exist, debugVideo is set
            // and no video is shown.
            pictureHeight -= DimenUtil.dip2px(getContext(), DESC_MAX_HEIGHT);

            int width;
            int picHeight;
            if (isLandscape) {
                picHeight = DimenUtil.dip2px(getContext(), 147) - landNavgationBarHeight();
                width = fixInfo.getLandscapeDialogWidth() - DimenUtil.dip2px(getContext(), 32);
            } else {
                width = CommonUtil.getScreenWidthWithoutCathe(getContext()) - DimenUtil.dip2px(getContext(), 32);
                picHeight = (int)(width * 360 / 686f);
            }

            showBigPictureView(picHeight, width, omegaParam);
            pictureHeight += picHeight;

        } else { //有thumbnail 给一个尺寸
            // In debugVideo mode with no video and no pictures the media area is empty, so every
            // media view is hidden and the slot height is removed.
            if (debugVideo) {
                pictureHeight -= DimenUtil.dip2px(getContext(), DESC_MAX_HEIGHT);
                ivBigPicture.setVisibility(GONE);
                mPicLoadingView.setVisibility(GONE);
                videoPlayer.setVisibility(GONE);
                ivThumbnail.setVisibility(GONE);
                vThumbnailBackgroundView.setVisibility(GONE);
                tvThumbnailDescription.setVisibility(GONE);
            } else {
                // Outside debugVideo the thumbnail box supplies a signed height delta relative to
                // the slot already in the base. This call site always passes debugVideo as false.
                int thumbnailHeight = showThumbnailView(debugVideo, fixInfo.isNightMode(), fixInfo.getLandscapeDialogWidth());
                pictureHeight += thumbnailHeight;
            }
        }

        //更新描述
        if (TextUtils.isEmpty(eventDetail.updateTime) || TextUtils.isEmpty(eventDetail.updateSuffixBrief)) {
            // The update row, divider and both texts are shown only when both the time and its
            // suffix are present; this row does not change the returned height.
            reporterLine.setVisibility(GONE);
            tvEventUpdateTime.setVisibility(GONE);
            tvEventUpdateTimeSuffix.setVisibility(GONE);
        } else {
            reporterLine.setVisibility(VISIBLE);
            tvEventUpdateTime.setVisibility(VISIBLE);
            tvEventUpdateTimeSuffix.setVisibility(VISIBLE);

            tvEventUpdateTime.setText(eventDetail.updateTime);
            tvEventUpdateTimeSuffix.setText(eventDetail.updateSuffixBrief);
        }

        // Landscape layout tweaks are applied to layout params on every binding; each sets
        // absolute values, so repeating them does not compound.
        if (isLandscape) {
            changeHeaderSize();
            changeLabelForLandscape();
            changeContainerImageVideo();
            changeAvoidSize();
        }

        if (isLandscape) {
            // Picks the header drawable by whether a video or big picture is actually shown,
            // replacing the one set by setDayNightMode.
            changeHeaderBackground(fixInfo.isNightMode(), showVideo || (hasPics && debugVideo));
        }

        //额外高度：横屏10dp，竖屏2.5dp
        int addHeight = isLandscape ? DimenUtil.dip2px(getContext(), 10f) : DimenUtil.dip2px(getContext(), 2.5f);
        // Extra padding is 10dp in landscape and 2.5dp in portrait; a positive vote container
        // height would be added on top.
        int voteContainerHeight = changeVoteViewLayout(fixInfo.isNightMode(), debugVideo);
        if (voteContainerHeight > 0) {
            addHeight += voteContainerHeight;
        }
        // The returned value is derived arithmetically and is not measured from laid-out views, so
        // it stays correct only while these dp constants match the layout XML.
        height = pictureHeight + addHeight;
        return height;
    }

    /**
     * Estimates the landscape navigation bar as the decor view's measured height minus the screen
     * height from CommonUtil; for a non-Activity context it returns 0.
     */
    private int landNavgationBarHeight() {
        if (getContext() instanceof Activity) {
            View decorView = ((Activity)getContext()).getWindow().getDecorView();
            int fullHeight = decorView.getMeasuredHeight();
            int screenHeight = CommonUtil.getScreenHeightWithoutCathe(getContext());
            return fullHeight - screenHeight;
        }
        return 0;
    }

    /**
     * Landscape version of the avoid button: no right margin and 5dp top and bottom padding,
     * keeping the current horizontal padding.
     */
    private void changeAvoidSize() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)tvTryAvoid.getLayoutParams();
        marginLayoutParams.rightMargin = 0;
        tvTryAvoid.setLayoutParams(marginLayoutParams);
        tvTryAvoid.setPadding(tvTryAvoid.getPaddingLeft(), DimenUtil.dip2px(getContext(), 5), tvTryAvoid.getPaddingRight(), DimenUtil.dip2px(getContext(), 5));
    }

    /**
     * The "_land" header drawables are used only when media is shown; otherwise the plain header
     * drawable for the mode is used even in landscape.
     */
    private void changeHeaderBackground(boolean isNightMode, boolean isShowPicture) {
        if (isNightMode) {
            if (isShowPicture) {
                contentHeader.setBackgroundResource(R.drawable.dolphin_event_container_header_night_land);
            } else {
                contentHeader.setBackgroundResource(R.drawable.dolphin_event_container_header_night);
            }
        } else {
            if (isShowPicture) {
                contentHeader.setBackgroundResource(R.drawable.dolphin_event_container_header_land);
            } else {
                contentHeader.setBackgroundResource(R.drawable.dolphin_event_container_header);
            }
        }
    }

    /**
     * Landscape header is fixed at 56dp, and the content panel is pulled up to overlap it by
     * starting 40dp from the top with 10dp inner top padding.
     */
    private void changeHeaderSize() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentHeader.getLayoutParams();
        params.height = DimenUtil.dip2px(getContext(), 56);
        contentHeader.setLayoutParams(params);

        eventReportContent.setPadding(eventReportContent.getPaddingLeft(), DimenUtil.dip2px(getContext(), 10), eventReportContent.getPaddingRight(), eventReportContent.getPaddingBottom());

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) eventReportContent.getLayoutParams();
        marginLayoutParams.topMargin = DimenUtil.dip2px(getContext(), 40);
        eventReportContent.setLayoutParams(marginLayoutParams);
    }

    /**
     * Gives both the video player and the big picture the same 6dp top margin in landscape,
     * whichever of them is visible.
     */
    private void changeContainerImageVideo() {
        List<View> contentItems = new ArrayList<>();
        contentItems.add(videoPlayer);
        contentItems.add(ivBigPicture);
        for (View item : contentItems) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            layoutParams.topMargin = DimenUtil.dip2px(getContext(), 6);
            item.setLayoutParams(layoutParams);
        }
    }

    /**
     * Forces the label to a single 20dp line in landscape, which is why the label adds no height
     * there in setVoteDetailData.
     */
    private void changeLabelForLandscape() {
        ViewGroup.MarginLayoutParams labelMarginLayoutParams = (ViewGroup.MarginLayoutParams) tvReportLabel.getLayoutParams();
        labelMarginLayoutParams.topMargin = DimenUtil.dip2px(getContext(), 4);
        labelMarginLayoutParams.bottomMargin = DimenUtil.dip2px(getContext(), 0);
        labelMarginLayoutParams.height = DimenUtil.dip2px(getContext(), 20);
        tvReportLabel.setLayoutParams(labelMarginLayoutParams);
        tvReportLabel.setMaxLines(1);
    }

    /**
     * Makes the video player the only visible media view, sizes it, and starts playback of
     * mEventDetail.videoUrl from the last saved position.
     */
    private void showVideoView(int height, int width, HashMap<String, String> omegaParam) {
        ivBigPicture.setVisibility(GONE);
        mPicLoadingView.setVisibility(GONE);
        ivThumbnail.setVisibility(GONE);
        vThumbnailBackgroundView.setVisibility(GONE);
        tvThumbnailDescription.setVisibility(GONE);
        videoPlayer.setVisibility(VISIBLE);

        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        videoParams.width = width;
        videoParams.height = height;
        // The expand control follows the same rule as a description click: the countdown is
        // stopped only when the listener reports it handled the click.
        controller.setExpandClickListener(v -> {
            if (onEventWindowActionListener != null) {
                if (onEventWindowActionListener.onReportDescClick(v)) {
                    destroyCountDown();
                }
            }
        });
        //设置视频封面
        controller.setVideoCover(mEventDetail.getVideoPreviewUrl());

        // Resume-from-last-position is enabled here; releaseCache turns it off before clearing the
        // video cache.
        videoPlayer.continueFromLastPosition(true);
        videoPlayer.setUrl(mEventDetail.videoUrl, null);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    /**
     * Shows the big picture with its loading overlay and starts with the picture picked by the
     * detail; the loop over all pictures begins only after that first image loads.
     */
    private void showBigPictureView(int height, int width, HashMap<String, String> omegaParam) {
        ivBigPicture.setVisibility(VISIBLE);
        mPicLoadingView.setVisibility(VISIBLE);
        ivThumbnail.setVisibility(GONE);
        vThumbnailBackgroundView.setVisibility(GONE);
        tvThumbnailDescription.setVisibility(GONE);
        videoPlayer.setVisibility(GONE);

        ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) ivBigPicture.getLayoutParams();
        videoParams.width = width;
        videoParams.height = height;
        ivBigPicture.setLayoutParams(videoParams);

        // Layout params are applied before this check, so even on an empty list the picture slot
        // keeps its computed size.
        if (CollectionUtils.isEmpty(mEventDetail.picUrlList)) {
            AddressLog.logError("EventWindowContainer2", "showBigPictureView, but mEventDetail.picUrlList is null");
            return;
        }

        // The chosen index must lie inside picUrlList, because get is called on it directly.
        int firstPictureIndex = mEventDetail.getFirstShowPictureIndex();
        String firstPicUrl = mEventDetail.picUrlList.get(firstPictureIndex);
        loadBigPicture(firstPicUrl, mEventDetail.picUrlList, firstPictureIndex, width, height, omegaParam);
        // Retry on the loading view repeats the same load with the same captured index, size and
        // parameters.
        mPicLoadingView.setRetry(v -> {
            loadBigPicture(firstPicUrl, mEventDetail.picUrlList, firstPictureIndex, width, height, omegaParam);
        });
    }

    /**
     * Shows the thumbnail/description box and returns a pixel delta relative to the
     * DESC_MAX_HEIGHT slot already in the caller's budget: negative when the box is smaller or
     * hidden, positive when it grows.
     */
    private int showThumbnailView(boolean debugVideo, boolean isNightMode, int width) {
        int height = 0;
        ivBigPicture.setVisibility(GONE);
        mPicLoadingView.setVisibility(GONE);
        videoPlayer.setVisibility(GONE);

        // A thumbnail image is drawn only in debugVideo mode with a non-empty thumbnail URL.
        boolean isDebugVideoAndHasThumbnail = debugVideo && !TextUtils.isEmpty(mEventDetail.thumbnail);

        // True when there is neither a thumbnail image nor a description, meaning there is nothing
        // to show.
        boolean isNeedDetailDesc = !isDebugVideoAndHasThumbnail &&
                TextUtils.isEmpty(mEventDetail.detailDesc);
        if (isNeedDetailDesc) {
            ivThumbnail.setVisibility(GONE);
            vThumbnailBackgroundView.setVisibility(GONE);
            tvThumbnailDescription.setVisibility(GONE);
            // Hiding the box removes both the 63dp slot and its 8dp margin, so the delta is −71dp.
            height = -DimenUtil.dip2px(getContext(), DESC_MAX_HEIGHT + DESC_MARGIN);
        } else {
            vThumbnailBackgroundView.setVisibility(VISIBLE);
            tvThumbnailDescription.setVisibility(VISIBLE);

            if (isDebugVideoAndHasThumbnail) {
                ivThumbnail.setVisibility(VISIBLE);
                int res = isNightMode ? R.drawable.dolphin_event_report_thumbnail_default_night : R.drawable.dolphin_event_report_thumbnail_default;
                loadImageWithGlide(ivThumbnail, mEventDetail.thumbnail, res);
                if (onEventWindowActionListener != null) {
                    onEventWindowActionListener.onReportDescPicShow();
                }
            } else {
                ivThumbnail.setVisibility(GONE);
            }
            String detailDesc = mEventDetail.detailDesc;
            // Text width is the screen width (portrait) or the dialog width (landscape) minus 59dp
            // of insets, plus another 61dp when the thumbnail sits beside the text: 120dp in
            // total.
            int thumbnailWidth = isDebugVideoAndHasThumbnail ? 61 : 0;
            int actualWidth = !isLandscape ? CommonUtil.getScreenWidthWithoutCathe(getContext()) : width;
            int descAvailWidth = actualWidth - DimenUtil.dip2px(getContext(), 60 + thumbnailWidth - 1) ;
            int descLineCount = CommonUtil.preCalculateTextLineCount(detailDesc, tvThumbnailDescription, descAvailWidth);
            float descHeight;
            // Box height follows the line count and the delta is that height minus 63dp: 1 line
            // gives 48dp and −15dp without a thumbnail, or 63dp and 0 with one; 2 lines give 63dp
            // and 0; 3 lines give 82dp and +19dp; 4 or more give 101dp and +38dp.
            switch (descLineCount) {
                case 1:
                    descHeight = DESC_MAX_HEIGHT;
                    if (!isDebugVideoAndHasThumbnail) {
                        descHeight = DESC_MIN_HEIGHT;
                        height -= DimenUtil.dip2px(getContext(), 15);
                    }
                    break;
                case 2:
                    descHeight = DESC_MAX_HEIGHT;
                    break;
                case 3:
                    descHeight = 82;
                    height += DimenUtil.dip2px(getContext(), 19);
                    break;
                default:
                    descHeight = 101;
                    height += DimenUtil.dip2px(getContext(), 38);
                    break;
            }

            // The box height is set explicitly, so the text inside it must fit these fixed sizes
            // rather than wrap freely.
            ViewGroup.LayoutParams subParams = vThumbnailBackgroundView.getLayoutParams();
            subParams.height = DimenUtil.dip2px(getContext(), descHeight);
            vThumbnailBackgroundView.setLayoutParams(subParams);
            tvThumbnailDescription.setText(detailDesc);
        }

        return height;
    }

    /**
     * Loads the first picture into the big image view with 12-radius corners. On success it hands
     * the whole list to the looping view and logs a success event; on failure it logs the failing
     * URL and shows the failed state, which offers the retry set in showBigPictureView.
     */
    public void loadBigPicture(String url, List<String> picUrlList, int firstPictureIndex, int picWidth, int picHeight, HashMap<String, String> omegaParam) {
        mPicLoadingView.showLoading();
        GlideWrapper.with(getContext())
                .load(url)
                .transform(new ImageTransformation[]{new RoundRectTransformation(12)})
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideWrapperException exception, Object model, boolean isFirstResource) {
                        // Callbacks that arrive after release or after the Activity is finishing
                        // or destroyed are ignored, so no views or analytics are touched.
                        if (isStateInvalid()) return false;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("trip_id", omegaParam.get("trip_id"));
                        params.put("route_id", omegaParam.get("route_id"));
                        params.put("navi_status", omegaParam.get("navi_status"));
                        params.put("type_status", omegaParam.get("type_status"));
                        params.put("picloading_status", "loading_fail");
                        params.put("pic_loadingfail_url", url);
                        OmegaUtil.map_selfdriving_picreport_window_request_bt(params);
                        mPicLoadingView.showLoadFailed(0);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, boolean isFirstResource) {
                        if (isStateInvalid()) return false;
                        mPicLoadingView.stopLoading();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("trip_id", omegaParam.get("trip_id"));
                        params.put("route_id", omegaParam.get("route_id"));
                        params.put("navi_status", omegaParam.get("navi_status"));
                        params.put("type_status", omegaParam.get("type_status"));
                        params.put("picloading_status", "loading_success");
                        OmegaUtil.map_selfdriving_picreport_window_request_bt(params);
                        // The looping view receives the same size, start index and corner radius
                        // as this first load, so the sequence continues from the picture already
                        // shown.
                        ivBigPicture.loadAllPicture(picUrlList, firstPictureIndex, picWidth, picHeight, omegaParam, 12);
                        return false;
                    }
                })
                .into(ivBigPicture);
    }

    /**
     * True after release, with no context, or when the hosting Activity is finishing or destroyed;
     * a non-Activity context is treated as valid.
     */
    private boolean isStateInvalid() {
        if (isReleased) return true;
        if (getContext() == null) return true;
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isDestroyed() || ((Activity)getContext()).isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads a thumbnail into the thumbnail view ahead of binding, with the day or night default as
     * placeholder and error image.
     */
    public void preloadThumbnail(String thumbnailUrl, boolean isNightMode) {
        int res = R.drawable.dolphin_event_report_thumbnail_default;
        res = isNightMode ? R.drawable.dolphin_event_report_thumbnail_default_night : res;
        loadImageWithGlide(ivThumbnail, thumbnailUrl, res);
    }

    /**
     * Only for the video case: it stops resuming from the saved position and clears the video
     * cache directory.
     */
    public void releaseCache() {
        if (showVideo) {
            videoPlayer.continueFromLastPosition(false);
            CacheDirUtils.INSTANCE.cleanVideoCacheDir(getContext());
        }

    }

    /**
     * Marks the card released first so that pending image callbacks bail out, then frees the
     * picture loop, the player if a video was shown, and any countdown.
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
     * Pausing releases the player instead of pausing it; onResume re-attaches the controller and
     * starts playback again.
     */
    public void onPause() {
        if (showVideo) {
            videoPlayer.release();
        }
    }

    /**
     * After restarting video, the countdown is re-evaluated from the current playing and error
     * state instead of simply resumed.
     */
    public void onResume() {
        if (showVideo) {
            videoPlayer.setController(controller);
            videoPlayer.start();
        }
        if (isAutoClose) {
            changeCountDownState();
        }
    }

    /**
     * Must be set before setVoteDetailData, which reads isAutoClose to decide whether to start the
     * timer; times are in seconds.
     */
    public void setAutoCloseParam(boolean isAutoClose, int autoCloseTime, int videoAutoCloseTime) {
        this.isAutoClose = isAutoClose;
        this.videoAutoCloseTime = videoAutoCloseTime;
        this.autoCloseTime = autoCloseTime;
    }

    public void setOnCountDownFinishListener(IBottomPopupWindowDialog.CountDownFinishListener finishListener) {
        mCountDownFinishListener = finishListener;
    }

    /**
     * During a touch, the timer is stopped on ACTION_DOWN but its last number stays visible. On
     * ACTION_UP or ACTION_CANCEL it is restarted according to the current video state.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoClose) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                destroyCountDown(false);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                changeCountDownState();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Restores the right countdown after a touch or resume. Without a video it always starts
     * autoCloseTime; with a video an error uses autoCloseTime, a paused video uses
     * videoAutoCloseTime, and a playing video leaves the timer stopped.
     */
    private void changeCountDownState() {
        if (showVideo) {
            if (isPlayingError) {
                restartCountDown(autoCloseTime);
            } else {
                if (!isPlaying) {
                    restartCountDown(videoAutoCloseTime);
                }
            }
        } else {
            startCountDown(autoCloseTime);
        }
    }

    /**
     * Shows the countdown views, cancels any running timer and starts a new one that ticks each
     * second for time seconds; when it finishes, the finish listener is called.
     */
    private void startCountDown(int time) {
        tvTimeToDismissSuffix.setVisibility(VISIBLE);
        tvTimeToDismiss.setVisibility(VISIBLE);
        tvTimeToDismiss.setText(time + "秒");
        countTimes = time;
        // Cancelling the old timer keeps two timers from updating the same text and firing finish
        // twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Multiplication is done in int milliseconds, then widened to long.
        countDownTimer = new CountDownTimer(time*1000, 1000) {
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
        };
        countDownTimer.start();
    }

    /**
     * Public entry used by the player callbacks; it hides the views and cancels first, and
     * startCountDown then shows them again.
     */
    public void restartCountDown(int second) {
        destroyCountDown();
        startCountDown(second);
    }

    /**
     * Falls back to a fixed string when nothing has been bound yet.
     */
    public String getEventTitle() {
        return mEventDetail != null ? mEventDetail.reportTitle : "事故";
    }

    /**
     * Default teardown hides the countdown views as well as cancelling the timer.
     */
    private void destroyCountDown() {
        destroyCountDown(true);
    }

    /**
     * Passing false cancels the timer but keeps the last number on screen, as used on touch down;
     * "hidden" here means INVISIBLE, so the views keep their layout space.
     */
    private void destroyCountDown(boolean isSetGONE) {
        if (isSetGONE) {
            tvTimeToDismiss.setVisibility(INVISIBLE);
            tvTimeToDismissSuffix.setVisibility(INVISIBLE);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Host callbacks; onReportDescClick returns whether the click was handled, which decides
     * whether the countdown is stopped.
     */
    public interface OnEventWindowActionListener {
        void onTitleCloseBtnClick(View v);
        void onAvoidEventClick();
        boolean onReportDescClick(View v);
        void onReportDescPicShow();
    }

    /**
     * Static helper that loads a 51dp square image, centre-cropped and then rounded with radius 4,
     * showing the same drawable as placeholder and on error.
     */
    public static void loadImageWithGlide(ImageView imageView, String picUrl, int defDrawable) {
        Context context = imageView.getContext();
        int picWidth = DimenUtil.dip2px(context, 51);
        int picHeight = DimenUtil.dip2px(context, 51);
        // The request uses the application context, so it is not tied to the lifecycle of the
        // view's Activity.
        GlideWrapper.with(context.getApplicationContext())
                .load(picUrl)
                .transform(new ImageTransformation[]{new CenterCropTransformation(), new RoundRectTransformation(4)})
                .placeholder(defDrawable)
                .error(defDrawable)
                .override(picWidth, picHeight)
                .into(imageView);
    }

    private int changeVoteViewLayout(boolean isNight, boolean isThumbnailOrImage) {
        return 0;
    }
}
