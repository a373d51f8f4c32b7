/*
 * Shows a reported event full-screen, either as a swipeable, zoomable picture gallery or as a
 * video player, chosen in initViews from the intent extras. onCreate checks the required extras
 * and then builds the screen. initViews picks gallery or video, starts an optional auto-close
 * countdown and lays out for the current orientation; onConfigurationChanged repeats that layout
 * on rotation. Every touch goes from dispatchTouchEvent into onTouchImageEvent, which hides the
 * close control and stops the countdown while a finger is down, then restarts it on release. The
 * gallery's touch and scale callbacks compare the image matrix with one captured on first touch to
 * decide whether the reset-size control or the tip shows.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.didi.common.map.util.CollectionUtils;
import com.didi.map.lib.lifecycle.MapLifecycleListener;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.eventbus.TouchImageEvent;
import com.didi.sdk.keyreport.media.mediaplayer.VideoPlayer;
import com.didi.sdk.keyreport.media.video.SimpleVideoPlayerController;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.DimenUtil;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.ui.widge.gallery.Gallery;
import com.didi.sdk.keyreport.ui.widge.gallery.Indicator;
import com.didi.sdk.keyreport.ui.widge.photo.CustomGestureDetector;
import com.didi.sdk.keyreport.ui.widge.photo.OnGestureListener;
import com.didi.sdk.keyreport.ui.widge.photo.OnScaleChangedListener;
import com.didi.sdk.keyreport.ui.widge.photo.PhotoView;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.didi.sdk.util.WindowUtil;
import com.sdk.poibase.AddressLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the gallery's touch, page and scale listener itself, so one set of fields
 * (eventDetailChangeSize, eventDetailTip, curScaleX/Y) tracks the zoom state across all those
 * callbacks.
 */
public class NewEventDetailActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, MapLifecycleListener,
        Gallery.OnSelectPageListener, OnGestureListener, OnScaleChangedListener {

    /**
     * Read from the "EventDetail" extra; when it is null the activity finishes before any view is
     * built.
     */
    EventDetail eventVoteDetail;
    private ViewGroup outerVideoPicContainer;
    private VideoPlayer videoPlayer;
    private SimpleVideoPlayerController controller;
    /**
     * Set only in the video branch of initViews; it decides whether onResume/onPause drive the
     * player and which views the layout methods resize.
     */
    private boolean isShowVideo = false;
    private Gallery gallery;
    private ViewGroup eventDetailCloseLayout;
    private ViewGroup eventBottomLayout;
    private TextView eventDetailChangeSize;
    private Indicator imgIndicator;
    private TextView event_detail_close_text;
    private TextView event_detail_close_time;
    private TextView eventDetailTip;
    /**
     * Set when the reported speed exceeds 20; onScale and onDrag then return at once.
     */
    private boolean isForbidenScale = false;
    private View eventBottomMask;
    private View eventTopMask;
    private TextView titleNameTv;
    private HashMap<String, String> omegaAttrs;
    /**
     * Countdown length in seconds; zero or less disables both the countdown and the pause/resume
     * on touch in onTouchImageEvent.
     */
    private int autoCloseTime;
    private int speed;
    private boolean isFullNav;

    /**
     * True when pictures are shown instead of video; resetView uses it to choose between resetting
     * the gallery and resetting the scale counters.
     */
    private boolean showGallery;
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown in the close label, decremented once per timer tick.
     */
    private int countTimes;
    /**
     * Once true, onTouchImageEvent no longer restarts the timer, so a release arriving after
     * closing cannot start a new countdown.
     */
    private boolean isQuit;

    /**
     * fixInfo and eventId are required extras; onCreate finishes if either is missing or eventId
     * is empty.
     */
    FixInfo fixInfo;
    String eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        eventVoteDetail = intent.getParcelableExtra("EventDetail");
        // Defaults to 20 seconds. This local shadows the field; initViews stores it into the
        // field.
        int autoCloseTime = intent.getIntExtra("autoclose_time", 20);
        speed = intent.getIntExtra("speed", 0);
        isFullNav = intent.getBooleanExtra("isFullNav", false);
        if (eventVoteDetail == null) {
            finish();
            return;
        }
        // The omageAttrs extra is optional. Without it, no show event is reported and omegaAttrs
        // stays null.
        if (intent.hasExtra("omageAttrs")) {
            omegaAttrs = (HashMap<String, String>) getIntent().getSerializableExtra("omageAttrs");
            OmegaUtil.map_report_window_bigpic_sw(omegaAttrs);
        }
        fixInfo = (FixInfo) intent.getSerializableExtra("fixInfo");
        eventId = intent.getStringExtra("eventId");
        // These early returns skip EventBus registration, which is why onDestroy checks
        // isRegistered before unregistering.
        if (fixInfo == null || TextUtils.isEmpty(eventId)) {
            finish();
            return;
        }
        initViews(eventVoteDetail, autoCloseTime);

        EventBus.getDefault().register(this);

    }

    private void initViews(EventDetail eventDetail, int autoCloseTime) {
        this.autoCloseTime = autoCloseTime;
        // The detail's requested orientation is applied before the layout is inflated.
        setRequestedOrientation(eventVoteDetail.requestOrientation);
        setContentView(R.layout.activity_new_event_detail);
        event_detail_close_text = findViewById(R.id.event_detail_close_text);
        event_detail_close_time = findViewById(R.id.event_detail_close_time);
        eventDetailChangeSize = findViewById(R.id.event_detail_change_size);
        eventDetailTip = findViewById(R.id.event_detail_tip);
        outerVideoPicContainer = findViewById(R.id.event_detail_image_layout);
        imgIndicator = findViewById(R.id.indicator_gallery);
        titleNameTv = findViewById(R.id.event_report_title_name);
        eventBottomLayout = findViewById(R.id.event_detail_bottom_layout);
        eventDetailCloseLayout = findViewById(R.id.event_detail_close_layout);
        gallery = findViewById(R.id.gallery);
        videoPlayer = findViewById(R.id.video_player_view);
        eventBottomMask = findViewById(R.id.event_detail_bottom_mask);
        eventTopMask = findViewById(R.id.event_detail_top_mask);

        titleNameTv.setText(eventVoteDetail.reportTitle);
        imgIndicator.setDotImageResId(R.drawable.dolphin_gallery_indicator_rect);
        imgIndicator.setInWidth(DimenUtil.dip2px(this, 14f));
        imgIndicator.setInHeight(DimenUtil.dip2px(this, 3f));
        imgIndicator.setSelectedColor(Color.parseColor("#CCFFFFFF"));
        imgIndicator.setUnSelectedColor(Color.parseColor("#4DFFFFFF"));
        imgIndicator.setDotSpace(DimenUtil.dip2px(this, 6f));
        // The tip is shown only in full-navigation mode; every reset path below repeats this same
        // rule.
        eventDetailTip.setVisibility(isFullNav ? View.VISIBLE : View.GONE);
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) eventDetailCloseLayout.getLayoutParams();
        marginLayoutParams.topMargin = DimenUtil.dip2px(this, 52f);
        eventDetailCloseLayout.setLayoutParams(marginLayoutParams);
        // Closes on ACTION_UP and returns false so the touch still reaches the view's normal
        // handling.
        eventDetailCloseLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                close();
            }
            return false;
        });

        String videoCover = "";
        // The passed detail is the same object as eventVoteDetail, so its button description is
        // cleared for the whole activity.
        eventDetail.reportButtonDescription = "";

        // Pictures win when the autoShow extra is true, when there is no video URL, or when
        // ApolloUtil disallows the native player; for example, a detail with a video URL but
        // autoShow true shows the gallery.
        showGallery = getIntent().getBooleanExtra("autoShow", false) ||
                TextUtils.isEmpty(eventDetail.videoUrl) || !ApolloUtil.isAllowNativePlayer();

        // A positive time starts the countdown at once; otherwise both parts of the close label
        // are hidden.
        if (autoCloseTime > 0) {
            startCountDown(autoCloseTime);
        } else {
            event_detail_close_time.setVisibility(View.GONE);
            event_detail_close_text.setVisibility(View.GONE);
        }

        if (showGallery) {
            gallery.setVisibility(View.VISIBLE);
            gallery.setEventOnTouchListener(NewEventDetailActivity.this);
            gallery.setOnScaleChangeListener(NewEventDetailActivity.this);
            gallery.setOnSelectPageListener(NewEventDetailActivity.this);
            // The gallery receives an empty map rather than null when no report attributes came
            // in.
            gallery.setOmegaAttrs(omegaAttrs != null ? omegaAttrs : new HashMap<String, String>());
            videoPlayer.setVisibility(View.GONE);
            // Report types 6 and 8 always hand over picUrlList with the detail's first-show index;
            // other types fall back to a one-item list holding eventDetail.url when the list is
            // empty.
            if (eventDetail.reportType == 6 || eventDetail.reportType == 8) {
                int index = eventDetail.getFirstShowPictureIndex();
                gallery.setData(eventDetail.picUrlList, index);
                AddressLog.info("Gallery", "Event report big picture url list = %s",CommonUtil.listToString(eventDetail.picUrlList));
            } else {
                if (!CollectionUtils.isEmpty(eventDetail.picUrlList)) {
                    int index = eventDetail.getFirstShowPictureIndex();
                    gallery.setData(eventDetail.picUrlList, index);
                    AddressLog.info("Gallery", "Event report big picture url list = %s",CommonUtil.listToString(eventDetail.picUrlList));
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(eventDetail.url);
                    gallery.setData(list);
                    AddressLog.info("Gallery", "Event report big picture url list = %s",eventDetail.url);
                }
            }
        } else {
            // Opening from the message box rewinds the player to position 0 before the URL is set.
            if (getIntent().hasExtra("from_msg_box")) {
                videoPlayer.seekTo(0L);
            }
            isShowVideo = true;
            controller = new SimpleVideoPlayerController(this);
            controller.setScrubberColor(Color.parseColor("#407FFF"));
            Drawable progressDrawable = ContextCompat.getDrawable(this, R.drawable.dolphin_player_seek_progress_new);
            controller.setProgressDrawable(progressDrawable);
            controller.setPlayerPositionTextSize(14f);
            controller.setPlayerDurationTextSize(14f);
            controller.setPlayButtonDrawable(R.drawable.event_detail_play_control_btn);
            controller.setPauseButtonDrawable(R.drawable.event_detail_pause_control_btn);
            videoPlayer.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.GONE);

            // Only report type 1 uses eventDetail.url as the video cover; every other type gets an
            // empty cover.
            if (eventDetail.reportType == 1) {
                videoCover = eventDetail.url;
            }
            videoPlayer.setUrl(eventDetail.videoUrl,null);
            // onPause releases the player and onResume reattaches the controller and calls start
            // again, so this flag governs where playback picks up.
            videoPlayer.continueFromLastPosition(true);
            controller.setVideoCover(videoCover != null ? videoCover : "");
            videoPlayer.setController(controller);
            videoPlayer.start();
        }


        // An orientation value of 2 matches Configuration.ORIENTATION_LANDSCAPE; any other value
        // gets the portrait layout.
        if (eventVoteDetail.curOrientation == 2) {
            changeLayoutSizeForLand();
        } else {
            changeLayoutSize();
        }

        // Above 20 the zoom is switched off 100 ms later via the gallery's post queue, a short
        // error toast appears, and the reset-size touch listener is never attached.
        if (speed > 20) {
            isForbidenScale = true;
            gallery.postDelayed(() -> gallery.setZoomEnable(false), 100);
            UglyToast.showShortError(this, "当前车速过快，请安全驾驶！", true);
        } else {
            // Resets on ACTION_UP and returns false so the view still processes the touch.
            eventDetailChangeSize.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    resetView();
                }
                return false;
            });
        }

    }

    /**
     * Shared by the close control and the timer's onFinish: marks the screen as quitting and
     * cancels the timer before finishing.
     */
    private void close() {
        isQuit = true;
        destroyCountDown();
        finish();
    }

    /**
     * Back press follows the same steps as close, so a pending timer cannot fire close after the
     * user has left.
     */
    @Override
    public void onBackPressed() {
        isQuit = true;
        destroyCountDown();
        super.onBackPressed();
    }


    /**
     * Pairs with onPause: the player is released there, so the controller is set again and
     * playback restarted here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isShowVideo) {
            videoPlayer.setController(controller);
            videoPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isShowVideo) {
            videoPlayer.release();
        }
    }

    /**
     * The close report is sent only when report attributes were supplied, matching the show report
     * sent in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isQuit = true;
        destroyCountDown();
        if (omegaAttrs != null)
            OmegaUtil.map_report_window_bigpic_close_ck(omegaAttrs);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Called both by EventBus on the main thread and directly from dispatchTouchEvent. A press
     * hides the close control and cancels the timer; a release shows it and restarts from the full
     * time, e.g. with autoCloseTime 20 a release at 5 seconds left starts again at 20.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchImageEvent(TouchImageEvent event) {
        if (!isQuit && autoCloseTime > 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                eventDetailCloseLayout.setVisibility(View.INVISIBLE);
                destroyCountDown();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                eventDetailCloseLayout.setVisibility(View.VISIBLE);
                startCountDown(autoCloseTime);
            }
        }
    }

    /**
     * Safe to call repeatedly; nulling the field makes a second call a no-op.
     */
    private void destroyCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(int second) {
        // Cancelling first guarantees only one timer runs, since ACTION_UP calls this each time.
        destroyCountDown();
        event_detail_close_time.setText(second + "秒");
        countTimes = second;
        // The label comes from countTimes rather than millisUntilFinished: each tick writes the
        // current count and then decrements it, so with 20 the label reads 20, 19, 18 and so on.
        countDownTimer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                event_detail_close_time.setText((countTimes--) + "秒");
            }

            @Override
            public void onFinish() {
                // Expiry closes the screen through the same path as the close control.
                close();
            }
        };
        countDownTimer.start();

    }

    /**
     * Only portrait and landscape trigger a relayout; any other orientation value leaves the views
     * as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeLayoutSize();
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeLayoutSizeForLand();
        }


    }

    /**
     * Portrait layout: shows the bottom bar, clears zoom, sizes the gallery, places the reset
     * control 193dp above the bottom, then fixes sizes that need measured heights after the next
     * layout pass.
     */
    private void changeLayoutSize() {
        eventBottomLayout.setVisibility(View.VISIBLE);
        resetView();
        adjustVideoPictureForPortrait();
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) eventDetailChangeSize.getLayoutParams();
        marginLayoutParams.bottomMargin = DimenUtil.dip2px(this, 193f);
        eventDetailChangeSize.setLayoutParams(marginLayoutParams);
        // The listener removes itself after its first call, so it runs once per orientation
        // change, after the views have real measured sizes.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isShowVideo) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
                    layoutParams.width = CommonUtil.getScreenWidthWithoutCathe(NewEventDetailActivity.this);
                    // The video takes the full screen width at 16:9, e.g. width 1080 gives height
                    // 1080*9/16 = 607.
                    layoutParams.height = CommonUtil.getScreenWidthWithoutCathe(NewEventDetailActivity.this) * 9 / 16;
                    videoPlayer.setLayoutParams(layoutParams);

                } else {
                    // Half the gallery height plus half a 16:9 height of the screen width; e.g.
                    // gallery height 1600 and width 1080 give 800 + 9720/32 = 800 + 303 = 1103,
                    // and the tip's top margin becomes that plus 12dp.
                    int translationY = ((gallery.getHeight() / 2) + (CommonUtil.getScreenWidthWithoutCathe(NewEventDetailActivity.this.getApplicationContext()) * 9 / 32));
                    adjustTipViewPosition(translationY);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgIndicator.getLayoutParams();
                    // The indicator sits 9dp above the navigation bar, whose height is derived
                    // from the measured decor view and so is only valid inside this callback.
                    layoutParams.bottomMargin = DimenUtil.dip2px(NewEventDetailActivity.this.getApplicationContext(), 9f) + getNavgationBarHeightForPortrait();
                    imgIndicator.setLayoutParams(layoutParams);
                }
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        adjustMaskViewForPortrait();
        // Makes the next ACTION_DOWN recapture the baseline matrix, since the gallery's size and
        // fit have just changed.
        isFirst = true;
    }

    /**
     * Landscape layout: hides the bottom bar, clears zoom, fits the gallery to its container, puts
     * the reset control 74dp from the bottom and the tip 100dp above the screen bottom.
     */
    private void changeLayoutSizeForLand() {
        eventBottomLayout.setVisibility(View.GONE);
        resetView();
        adjustVideoPictureForLand();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) eventDetailChangeSize.getLayoutParams();
        marginLayoutParams.bottomMargin = DimenUtil.dip2px(this, 74f);
        eventDetailChangeSize.setLayoutParams(marginLayoutParams);


        int screenHeight = CommonUtil.getScreenHeightWithoutCathe(this);
        marginLayoutParams = (ViewGroup.MarginLayoutParams) eventDetailTip.getLayoutParams();
        marginLayoutParams.topMargin = screenHeight - DimenUtil.dip2px(getApplicationContext(), 100f);
        eventDetailTip.setLayoutParams(marginLayoutParams);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isShowVideo) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
                    // In landscape the video fills its parent instead of using a 16:9 height.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoPlayer.setLayoutParams(layoutParams);


                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgIndicator.getLayoutParams();
                    // Leaves 44dp plus the landscape navigation bar height below the indicator.
                    layoutParams.bottomMargin = DimenUtil.dip2px(NewEventDetailActivity.this.getApplicationContext(), 44f) + getNavgationBarHeightForLand();
                    imgIndicator.setLayoutParams(layoutParams);
                }
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        adjustMaskViewForLand();
        isFirst = true;


    }

    /**
     * In gallery mode the gallery resets its own image; in video mode only the scale counters go
     * back to 1. Either way the reset control hides and the tip follows the full-navigation rule.
     */
    private void resetView() {
        if (showGallery) {
            gallery.resetImage();
        } else {
            curScaleX = 1;
            curScaleY = 1;
        }
        eventDetailChangeSize.setVisibility(View.GONE);
        eventDetailTip.setVisibility(isFullNav ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.event_detail_change_size) {
            resetView();
        }
    }

    /**
     * Running product of scale factors from onScale; 1 means unzoomed.
     */
    private float curScaleX = 1;
    private float curScaleY = 1;

    @Override
    public void onDrag(float dx, float dy) {
        if (isForbidenScale) return;
        if (detector.isScaling()) return;
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {

    }

    /**
     * The factor is multiplied in before the range check, so an out-of-range result returns early
     * but keeps the new value; e.g. 2.5 * 1.4 = 3.5 skips all view updates.
     */
    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (isForbidenScale) return;
        curScaleX *= scaleFactor;
        curScaleY *= scaleFactor;
        if (curScaleX > 3 || curScaleY > 3 || curScaleX < 0 || curScaleY < 0) {
            return;
        }
        // Zooming out to 1 or below snaps both counters back to exactly 1, e.g. 1 * 0.8 = 0.8
        // becomes 1, and restores the unzoomed views.
        if (curScaleX <= 1 && curScaleY <= 1) {
            eventDetailChangeSize.setVisibility(View.GONE);
            eventDetailTip.setVisibility(isFullNav ? View.VISIBLE : View.GONE);
            curScaleX = 1;
            curScaleY = 1;
        }

        if (curScaleX != 1 || curScaleY != 1) {
            eventDetailTip.setVisibility(View.GONE);
        }
    }

    private CustomGestureDetector detector;
    /**
     * Image-matrix values of the current photo captured on the first ACTION_DOWN after a layout
     * change; isFirst gates that capture.
     */
    private float[] originMatrixArr = new float[9];
    private boolean isFirst = true;

    /**
     * Gallery touch listener: on release the image matrix is compared with the captured baseline
     * to show the reset control when zoomed and the tip when not.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFirst) {
                gallery.getPhotoView().getImageMatrix().getValues(originMatrixArr);
                isFirst = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                float[] values = new float[9];
                imageView.getImageMatrix().getValues(values);
                if (!isMatrixEquals(values)) {
                    eventDetailChangeSize.setVisibility(View.VISIBLE);
                    eventDetailTip.setVisibility(View.GONE);
                } else {
                    eventDetailChangeSize.setVisibility(View.GONE);
                    eventDetailTip.setVisibility(isFullNav ? View.VISIBLE : View.GONE);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture restores the close control that the press in onTouchImageEvent
            // hid.
            eventDetailCloseLayout.setVisibility(View.VISIBLE);
        }
        // Returning false leaves the touch to the gallery's own gesture handling.
        return false;
    }

    /**
     * Every touch on the window passes here before normal dispatch. getActionMasked keeps
     * second-finger presses, which report ACTION_POINTER_DOWN, from pausing or restarting the
     * timer.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onTouchImageEvent(new TouchImageEvent(MotionEvent.ACTION_DOWN));
        } else if (action == MotionEvent.ACTION_UP) {
            onTouchImageEvent(new TouchImageEvent(MotionEvent.ACTION_UP));
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Not an exact comparison: true when the scale and perspective values are no larger than the
     * baseline, or when all three are at most 1. E.g. baseline scale 0.5 and current 0.8 fails the
     * first test but passes the second; current 1.2 in both axes returns false. Arrays whose
     * length is not 9 return false.
     */
    private boolean isMatrixEquals(float[] values) {
        if (values.length == 9) {
            if (values[Matrix.MSCALE_X] <= originMatrixArr[Matrix.MSCALE_X] && values[Matrix.MSCALE_Y] <= originMatrixArr[Matrix.MSCALE_Y] && values[Matrix.MPERSP_2] <= originMatrixArr[Matrix.MPERSP_2]) {
                return true;
            } else if (values[Matrix.MSCALE_X] <= 1 && values[Matrix.MSCALE_Y] <= 1 && values[Matrix.MPERSP_2] <= 1) {
                return true;
            }
        }

        return false;
    }


    /**
     * When the photo view's matrix counts as unzoomed, the reset control hides and the tip follows
     * the full-navigation rule; otherwise, including when there is no photo view, only the tip is
     * hidden.
     */
    @Override
    public void onScaleChange(float scaleFactor, float px, float py) {
        PhotoView photoView = gallery.getPhotoView();
        float[] values = new float[9];
        if(photoView != null){
            photoView.getImageMatrix().getValues(values);
            if (isMatrixEquals(values)) {
                eventDetailChangeSize.setVisibility(View.GONE);
                eventDetailTip.setVisibility(isFullNav ? View.VISIBLE : View.GONE);
                return;
            }
        }
        eventDetailTip.setVisibility(View.GONE);
    }

    /**
     * Switching pages drops the zoomed state of the previous picture from the UI.
     */
    @Override
    public void selectPageChange(int pageNum) {
        eventDetailChangeSize.setVisibility(View.GONE);
        eventDetailTip.setVisibility(isFullNav ? View.VISIBLE : View.GONE);
    }

    /**
     * Status bar height plus screen height minus the decor view's measured height, clamped at 0;
     * e.g. 80 + 2200 - 2160 = 120. Needs a measured decor view, so it is only called from the
     * layout listener.
     */
    private int getNavgationBarHeightForPortrait() {
        int navBarHeight = WindowUtil.getStatusBarHeight(this)  + CommonUtil.getScreenHeightWithoutCathe(this) - getWindow().getDecorView().getMeasuredHeight();
        return navBarHeight < 0 ? 0 : navBarHeight;
    }

    /**
     * Same as the portrait form without the status bar term; a negative difference becomes 0.
     */
    private int getNavgationBarHeightForLand() {
        int navBarHeight = CommonUtil.getScreenHeightWithoutCathe(this) - getWindow().getDecorView().getMeasuredHeight();
        return navBarHeight < 0 ? 0 : navBarHeight;
    }

    /**
     * Gallery height is the screen height minus 96dp plus the status bar height, at full screen
     * width; the video player is sized later in the layout listener instead.
     */
    private void adjustVideoPictureForPortrait() {
        int height = CommonUtil.getScreenHeightWithoutCathe(this) - DimenUtil.dip2px(this, 96f) + WindowUtil.getStatusBarHeight(this);
        int width = CommonUtil.getScreenWidthWithoutCathe(this);

        if (!isShowVideo) {
            ViewGroup.LayoutParams layoutParams = gallery.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            gallery.setLayoutParams(layoutParams);
        }

    }


    /**
     * Portrait masks: the bottom mask is hidden for video and 95dp tall for pictures.
     */
    private void adjustMaskViewForPortrait() {
        eventTopMask.setBackgroundResource(R.drawable.dolphin_event_detail_mask_top_gradient);
        if (isShowVideo) {
            eventBottomMask.setVisibility(View.GONE);
        } else {
            eventBottomMask.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = eventBottomMask.getLayoutParams();
            layoutParams.height = DimenUtil.dip2px(this, 95f);
            eventBottomMask.setLayoutParams(layoutParams);
            eventBottomMask.setBackgroundResource(R.drawable.dolphin_event_detail_mask_top_gradient_land);
        }
    }

    /**
     * In landscape the gallery copies the container's layout width and height values, which may be
     * MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
     */
    private void adjustVideoPictureForLand() {
        int screenHeight = CommonUtil.getScreenHeightWithoutCathe(this.getApplicationContext());
        ViewGroup.LayoutParams layoutParams = outerVideoPicContainer.getLayoutParams();
        if (!isShowVideo) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gallery.getLayoutParams();
            params.width = layoutParams.width;
            params.height = layoutParams.height;
            gallery.setLayoutParams(params);
        }
    }

    /**
     * Landscape masks: the bottom mask is hidden for video, and for pictures is 74dp tall with no
     * bottom margin.
     */
    private void adjustMaskViewForLand() {
        eventTopMask.setBackgroundResource(R.drawable.dolphin_event_detail_mask_top_gradient_land);
        if (isShowVideo) {
            eventBottomMask.setVisibility(View.GONE);
        } else {
            eventBottomMask.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = eventBottomMask.getLayoutParams();
            layoutParams.height = DimenUtil.dip2px(this, 74f);
            eventBottomMask.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) eventBottomMask.getLayoutParams();
            marginLayoutParams.bottomMargin = DimenUtil.dip2px(this, 0f);
            eventBottomMask.setLayoutParams(marginLayoutParams);
            eventBottomMask.setBackgroundResource(R.drawable.dolphin_event_detail_mask_bottom_gradient_land);
        }
    }

    /**
     * The tip's top margin is the given offset plus 12dp.
     */
    private void adjustTipViewPosition(int translationY) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) eventDetailTip.getLayoutParams();
        layoutParams.topMargin = translationY + DimenUtil.dip2px(getApplicationContext(), 12f);
        eventDetailTip.setLayoutParams(layoutParams);
    }

    private void adjustContentSize() {
    }


}
