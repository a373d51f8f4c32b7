/*
 * Shows a reported event full screen, either as a picture gallery or as a native video player, and
 * closes itself when a countdown runs out. onCreate reads the event, fix info and event id from
 * the launching Intent and finishes at once if any of them is missing; only after that does
 * initViews build the screen and the activity register on the default EventBus. A CountDownTimer
 * drives the close label. Touches seen by dispatchTouchEvent, and TouchImageEvent posts delivered
 * on the main thread, pause the countdown on press and restart it from the full length on release,
 * unless isQuit shows that closing has begun.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.common.map.util.CollectionUtils;
import com.didi.map.lib.lifecycle.MapLifecycleListener;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.eventbus.TouchImageEvent;
import com.didi.sdk.keyreport.media.mediaplayer.VideoPlayer;
import com.didi.sdk.keyreport.media.video.SimpleVideoPlayerController;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.ui.widge.gallery.Gallery;
import com.didi.sdk.keyreport.unity.EventDetail;
import com.sdk.poibase.AddressLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimpleEventDetailActivity extends AppCompatActivity implements MapLifecycleListener {

    String eventId;
    FixInfo fixInfo;
    EventDetail eventVoteDetail;
    private VideoPlayer videoPlayer;
    private SimpleVideoPlayerController controller;
    /**
     * Set only when the video branch of initViews runs; onResume and onPause check it before
     * touching the player.
     */
    private boolean isShowVideo = false;
    /**
     * Set by close, onBackPressed and onDestroy so that later touch events cannot restart the
     * countdown.
     */
    private boolean isQuit;
    private HashMap<String, String> omegaAttrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent ==  null) {
            finish();
            return;
        }
        eventVoteDetail = intent.getParcelableExtra("EventDetail");
        // Defaults to 20 seconds; zero or a negative value turns auto-close off and hides both
        // labels in initViews.
        int autoCloseTime = intent.getIntExtra("autoclose_time", 20);
        if (eventVoteDetail ==  null) {
            finish();
            return;
        }
        // The "omageAttrs" extra is optional; without it omegaAttrs stays null and no show event
        // is reported.
        if (intent.hasExtra("omageAttrs")) {
            omegaAttrs = (HashMap<String, String>) getIntent().getSerializableExtra("omageAttrs");
            OmegaUtil.map_report_window_bigpic_sw(omegaAttrs);
        }

        fixInfo = (FixInfo) intent.getSerializableExtra("fixInfo");
        eventId = intent.getStringExtra("eventId");
        if (fixInfo == null || TextUtils.isEmpty(eventId)) {
            finish();
            return;
        }
        initViews(eventVoteDetail, autoCloseTime);
        // Registration comes after every early finish, so onDestroy must check isRegistered before
        // unregistering.
        EventBus.getDefault().register(this);
    }

    private View event_detail_close;
    private TextView event_detail_close_text;
    private TextView event_detail_close_time;
    private Gallery gallery;
    /**
     * Kept so onTouchImageEvent can restart the countdown from the full original length rather
     * than from the seconds left.
     */
    private int autoCloseTime;
    private void initViews(EventDetail eventDetail, final int autoCloseTime) {
        this.autoCloseTime = autoCloseTime;
        setContentView(R.layout.activity_simple_event_detail);
        event_detail_close_text = findViewById(R.id.event_detail_close_text);
        event_detail_close_time = findViewById(R.id.event_detail_close_time);

        event_detail_close = findViewById(R.id.event_detail_close);
        event_detail_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        boolean isAutoShow = getIntent().getBooleanExtra("autoShow", false);

        // Pictures win when autoShow is set, when the event has no video URL, or when ApolloUtil
        // disallows the native player; the video player is used only if none of these holds.
        boolean isShowPictures = isAutoShow || TextUtils.isEmpty(eventDetail.videoUrl) || !ApolloUtil.isAllowNativePlayer();
        if (autoCloseTime > 0) {
            startCountDown(autoCloseTime);
        } else {
            event_detail_close_time.setVisibility(View.GONE);
            event_detail_close_text.setVisibility(View.GONE);
        }
        gallery = findViewById(R.id.gallery);
        gallery.setOmegaAttrs(omegaAttrs != null ? omegaAttrs : new HashMap<String, String>());
        videoPlayer = findViewById(R.id.video_player_view);

        if (isShowPictures) {
            gallery.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            // Types 6 and 8 pass picUrlList straight to the gallery without the empty check used
            // for other types.
            if (eventDetail.reportType == 6
                    || eventDetail.reportType == 8) {
                int picPos = eventDetail.getFirstShowPictureIndex();
                gallery.setData(eventDetail.picUrlList, picPos);
                AddressLog.log("Gallery", "Event report big picture url list = %s",
                        CommonUtil.listToString(eventDetail.picUrlList));
            } else {
                if (!CollectionUtils.isEmpty(eventDetail.picUrlList)) {
                    int picPosition = eventDetail.getFirstShowPictureIndex();
                    gallery.setData(eventDetail.picUrlList, picPosition);
                    AddressLog.log("Gallery", "Event report big picture url list = %s",
                            CommonUtil.listToString(eventDetail.picUrlList));
                } else {
                    // With no picture list, the single event url becomes a one-item gallery.
                    List<String> urlList = new ArrayList<>();
                    urlList.add(eventDetail.url);
                    gallery.setData(urlList);
                    AddressLog.log("Gallery", "Event report big picture url list = %s",
                            eventDetail.url);
                }
            }
        } else {
            if (getIntent().hasExtra("from_msg_box")) {
                videoPlayer.seekTo(0);
            }
            isShowVideo = true;
            controller = new SimpleVideoPlayerController(this);
            videoPlayer.setVisibility(View.VISIBLE);
            gallery.setVisibility(View.GONE);
            FrameLayout.LayoutParams videoParam = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
            // Keeps a 16:9 area with integer division, e.g. a 1080 px wide screen gives 1080 * 9 /
            // 16 = 607 px.
            videoParam.height = CommonUtil.getScreenWidthWithoutCathe(this) * 9 / 16;//设定视频区域大小
            videoPlayer.setLayoutParams(videoParam);
            // Only report type 1 uses the event url as the video cover; every other type gets an
            // empty cover.
            String cover = eventDetail.reportType == 1 ? eventDetail.url : "";
            videoPlayer.setUrl(eventDetail.videoUrl, null);
            videoPlayer.continueFromLastPosition(true);
            controller.setVideoCover(cover);
            videoPlayer.setController(controller);
            videoPlayer.start();

        }

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is always passed on to super afterwards, so the gallery and player still get
        // it; actions other than DOWN and UP leave the timer as it is.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Action codes 0 and 1 equal MotionEvent.ACTION_DOWN and ACTION_UP, which
                // onTouchImageEvent compares against.
                onTouchImageEvent(new TouchImageEvent(0));
                break;
            case MotionEvent.ACTION_UP:
                onTouchImageEvent(new TouchImageEvent(1));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void close() {
        // The flag is set before cancelling so a touch release arriving during finish cannot start
        // a new timer.
        isQuit = true;
        destroyCountDown();
        finish();
    }

    @Override
    public void onBackPressed() {
        isQuit = true;
        destroyCountDown();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isShowVideo) {
            // The controller is set again before start because onPause released the player.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isQuit = true;
        destroyCountDown();
        // The close event is reported only when onCreate received the attributes and reported the
        // show event.
        if (omegaAttrs!=null) {
            OmegaUtil.map_report_window_bigpic_close_ck(omegaAttrs);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouchImageEvent(TouchImageEvent event) {
        // Nothing to pause or resume once closing has begun, or when auto-close was turned off and
        // the labels are gone.
        if (isQuit || autoCloseTime <= 0) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // INVISIBLE rather than GONE keeps the labels' space, so the layout does not shift
            // while a finger is down.
            event_detail_close_time.setVisibility(View.INVISIBLE);
            event_detail_close_text.setVisibility(View.INVISIBLE);
            destroyCountDown();
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            event_detail_close_time.setVisibility(View.VISIBLE);
            event_detail_close_text.setVisibility(View.VISIBLE);
            startCountDown(autoCloseTime);
        }
    }
    private void destroyCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
    private int countTimes;
    private CountDownTimer countDownTimer;
    public void startCountDown(int countTime) {
        // Cancels any earlier timer so only one countdown is ever live and two cannot both call
        // close.
        destroyCountDown();
        event_detail_close_time.setText(countTime + "秒");
        countTimes = countTime;
        // With countTime 20 the timer runs 20000 ms, ticking every 1000 ms, and the label starts
        // at "20秒".
        countDownTimer = new CountDownTimer(countTime  * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Post-decrement shows the current count and then lowers it, so the label falls
                // one step per tick.
                event_detail_close_time.setText((countTimes--) + "秒");
            }

            @Override
            public void onFinish() {
                // Running out goes through close, which sets isQuit and finishes just like the
                // close button.
                close();
            }
        }.start();
    }
}
