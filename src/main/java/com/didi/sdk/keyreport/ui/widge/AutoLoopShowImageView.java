/*
 * Downloads a list of image URLs at a fixed size with center-crop and rounded corners, then flips
 * through them like an animation. Each load callback, successful or failed, feeds
 * checkAllPictureReady, which waits until every URL has reported, then copies the loaded bitmaps
 * in order from tempCache into cacheBitmap. startLoopShow shows the first bitmap and schedules
 * Handler messages, and each message advances to the next bitmap and schedules the next one. The
 * loop runs only with at least two bitmaps, and it pauses and resumes with window visibility.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.target.SizedBitmapTarget;
import com.didi.nav.driving.glidewrapper.transformation.CenterCropTransformation;
import com.didi.nav.driving.glidewrapper.transformation.ImageTransformation;
import com.didi.nav.driving.glidewrapper.transformation.RoundRectTransformation;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.sdk.poibase.AddressLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoLoopShowImageView extends AppCompatImageView {

    /**
     * Number of URLs in the current load; readyCount counts finished callbacks, failures included,
     * and is compared against it.
     */
    private int totalCount;
    private int readyCount;

    private long mLoopInterval = 500L; // gif播放间隔
    private List<Bitmap> cacheBitmap = new ArrayList<>(); //缓存队列
    /**
     * Keyed by position in the rotated URL list, so bitmaps that arrive out of order are put back
     * in that order.
     */
    private Map<Integer, Bitmap> tempCache = new HashMap<>(); //下载的bitmap临时列表
    /**
     * When false, late load callbacks are ignored by checkAllPictureReady.
     */
    private boolean isRunning = true;
    private int mCurrentShowIndex = 0; //当前展示位置
    private static final int MSG_LOOP = 1812;

    private Handler mLoopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_LOOP) {
                // Fewer than two bitmaps leaves nothing to alternate, so the pending loop is
                // dropped instead of rescheduled.
                if(cacheBitmap.size() < 2) {
                    mLoopHandler.removeCallbacksAndMessages(null);
                    return;
                }
                // Wraps around, e.g. with 3 bitmaps index 2 becomes 0.
                mCurrentShowIndex = (mCurrentShowIndex + 1) % cacheBitmap.size();
                Bitmap bitmap = cacheBitmap.get(mCurrentShowIndex);
                if(bitmap != null && !bitmap.isRecycled()) {
                    setImageBitmap(bitmap);
                }
                // Each message schedules the next, so the loop continues until its messages are
                // removed.
                mLoopHandler.sendEmptyMessageDelayed(MSG_LOOP, mLoopInterval);
            }
        }
    };

    public AutoLoopShowImageView(Context context) {
        this(context, null);
    }

    public AutoLoopShowImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoopShowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Interval in seconds comes from the experiment's gif_time parameter, falling back to
        // "0.5" when the experiment is absent or not allowed.
        final ApolloExperiment experiment = ApolloSdk.getExperiment("dolphin_report_windowbubble");
        String gifTime = experiment != null && experiment.isAllowed()
                ? (String) experiment.getParams().get("gif_time", "0.5") : "0.5";
        float second = 0.5f;
        try {
            second = Float.parseFloat(gifTime);
        } catch (Exception e) {
            // keep the default interval
        }
        // Seconds to milliseconds, truncated, e.g. "0.8" gives 800 ms; an unparsable value keeps
        // 500 ms.
        setLoopInterval((long)(second * 1000));
    }

    public void loadAllPicture(List<String> imageUrls, int startIndex, int width, int height) {
        // No analytics attributes and a corner radius of 4.
        loadAllPicture(imageUrls, startIndex, width, height, null, 4);
    }

    public void loadAllPicture(List<String> imageUrls, int startIndex, int width, int height,
			final HashMap<String, String> omegaAttrs,int radius) {
        isRunning = true;
        readyCount = 0;
        // Cancels any loop from an earlier load before the counters and caches are reused.
        mLoopHandler.removeCallbacksAndMessages(null);
        totalCount = imageUrls.size();
        // With fewer than two URLs there is nothing to loop, so no image is requested.
        if(totalCount < 2) {
            return;
        }
        List<String> sortedUrls = new ArrayList<String>(imageUrls.size());
        // Rotates the list so startIndex comes first, e.g. [A,B,C,D] with startIndex 2 becomes
        // [C,D,A,B].
        if(startIndex == 0) {
            sortedUrls.addAll(imageUrls);
        } else {
            sortedUrls.addAll(imageUrls.subList(startIndex, imageUrls.size()));
            sortedUrls.addAll(imageUrls.subList(0, startIndex));
        }
        cacheBitmap.clear();
        tempCache.clear();

        for(int i = 0; i < sortedUrls.size(); i++) {
            final String url = sortedUrls.get(i);
            // Captured so each callback knows which slot of the rotated list it fills.
            final int idx = i;
            GlideWrapper.with(getContext())
				.asBitmap()
				.load(url)
				.transform(new ImageTransformation[]{new CenterCropTransformation(),
                    new RoundRectTransformation(radius)})
				.into(new SizedBitmapTarget<Bitmap>(width, height) {
                	@Override
                	public void onResourceReady(Bitmap bitmap) {
                    	if(omegaAttrs != null){
							HashMap<String, String> map = new HashMap<>();
							map.put("trip_id", omegaAttrs.get("trip_id"));
							map.put("route_id", omegaAttrs.get("route_id"));
							map.put("navi_status", omegaAttrs.get("navi_status"));
							map.put("type_status", omegaAttrs.get("type_status"));
							map.put("picloading_status", "loading_success");
							OmegaUtil.map_selfdriving_picreport_window_request_bt(map);
                    	}
                    	checkAllPictureReady(bitmap, idx);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
					super.onLoadFailed(errorDrawable);
                	if(omegaAttrs != null) {
						HashMap<String, String> map = new HashMap<>();
						map.put("trip_id", omegaAttrs.get("trip_id"));
						map.put("route_id", omegaAttrs.get("route_id"));
						map.put("navi_status", omegaAttrs.get("navi_status"));
						map.put("type_status", omegaAttrs.get("type_status"));
						map.put("picloading_status", "loading_fail");
						map.put("pic_loadingfail_url", url);
						OmegaUtil.map_selfdriving_picreport_window_request_bt(map);
					}
                	// A failure still counts toward readyCount with a null bitmap, so one bad URL
                	// cannot hold up the loop.
                	checkAllPictureReady(null, idx);
                    AddressLog.e("AutoLoopImageView", "Event report dialog big picture url load failed! url= %s",
							url);
                }

					@Override
					public void onLoadCleared(Drawable placeholder) {
						AddressLog.e("AutoLoopImageView","Event report dialog big picture onLoadCleared! url= %s",
								url);
						// Takes this slot's bitmap out of the rotation once the loader clears the
						// target.
						cacheBitmap.remove(tempCache.get(idx));
					}
				});
        }
    }

    private void checkAllPictureReady(Bitmap bitmap, int index) {
        if(!isRunning) return;
        readyCount++;
        if(bitmap != null) {
            tempCache.put(index, bitmap);
        }
        // Copies only slots that loaded, e.g. 4 URLs with slot 1 failed give [0,2,3].
        if(readyCount >= totalCount) {
            for(int i = 0; i < totalCount; i++) {
                Bitmap bitmap1 = tempCache.get(i);
                if(bitmap1 != null) {
                    cacheBitmap.add(bitmap1);
                }
            }
            // If the window is hidden now, onWindowVisibilityChanged starts the loop once it
            // becomes visible.
            if(getWindowVisibility() == VISIBLE) {
                startLoopShow();
            }
        }
    }

    public void startLoopShow() {
        // Restarts from the first bitmap every time, not from where a paused loop stopped.
        if(cacheBitmap.size() < 2) return;
        mLoopHandler.removeCallbacksAndMessages(null);
        isRunning = true;
        mCurrentShowIndex = 0;
        Bitmap firstBitmap = cacheBitmap.get(0);
        if(firstBitmap != null && !firstBitmap.isRecycled())
            setImageBitmap(firstBitmap);
        mLoopHandler.sendEmptyMessageDelayed(MSG_LOOP, mLoopInterval);
    }

    /**
     * Besides cancelling the loop, makes pending downloads stop counting toward readiness.
     */
    public void stopLoop() {
        isRunning = false;
        mLoopHandler.removeCallbacksAndMessages(null);
    }

    public void setLoopInterval(long loopInterval) {
        mLoopInterval = loopInterval;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Shows the first bitmap again when visible; otherwise only pauses, keeping the cached
        // bitmaps.
        if(visibility == VISIBLE) {
            startLoopShow();
        } else {
            mLoopHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Empties both caches and resets counters so a later loadAllPicture starts clean.
     */
    public void release() {
        mLoopHandler.removeCallbacksAndMessages(null);
        tempCache.clear();
        cacheBitmap.clear();
        readyCount = 0;
        isRunning = false;
    }

}
