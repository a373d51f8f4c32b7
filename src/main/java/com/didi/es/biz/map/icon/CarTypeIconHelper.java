/*
 * Helpers for car marker icons: building sized image file names from a base URL, loading an image
 * into a view, and downloading marker bitmaps into a process-wide cache keyed by URL.
 * downloadDriverMarker fetches the file with Glide, decodes it, hands the bitmap to the caller's
 * callback and then stores it through cacheBitmap; getCachedBitmap reads that same map, which
 * CarMoveIconHelper uses to choose between a downloaded and a default icon. getCarIconRes maps a
 * car type code to a packaged fallback drawable.
 */
package com.didi.es.biz.map.icon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.util.DensityUtils;

import java.io.File;
import java.util.HashMap;

/**
 * <p>
 * 车型的帮助类，辅助处理Icon Url问题及图片下载问题
 * </p>
 *
 */
public class CarTypeIconHelper {
    /**
     * Resolution suffix used by getMarkerFileName regardless of the actual screen.
     */
    private static final String DEFAULT_DPI = "1080x1920";
    /**
     * Called from the Glide listener with the decoded bitmap; not called on load failure or when
     * decoding gives null.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * 获取标注图片的文件名.<br/>
     * 使用约束：收到imgurl后，根据资源dpi情况，从imgurl拼接一下，才可以下载到这个资源<br/>
     *
     * @param imgUrl
     * @return
     */
    public static String getMarkerFileName(String imgUrl) {
        // Empty or null input is returned unchanged. Example: " car/a " becomes
        // "car/a_1080x1920.png", since the URL is trimmed first.
        String resultImgUrl = imgUrl;
        if (!TextUtils.isEmpty(imgUrl)) {
            resultImgUrl = String.format("%1$s_%2$s.png", imgUrl.trim(), DEFAULT_DPI);
        }
        return resultImgUrl;
    }
    /**
     * 获取标注图片的文件名.<br/>
     * 使用约束：收到imgurl后，根据资源dpi情况，从imgurl拼接一下，才可以下载到这个资源<br/>
     * @param imgUrl
     */
    public static String getScaledMarkerFileName(String imgUrl) {
        String resultImgUrl = imgUrl;
        if (TextUtils.isEmpty(imgUrl)) {
            return resultImgUrl;
        }

        // Screen size picks the suffix; a screen that matches no branch keeps 1080x1920.
        int width = DensityUtils.getScreenWidth();
        int height = DensityUtils.getScreenHeight();

        String resourceDimen = "1080x1920";
        // Example: 1080x2340 takes the first branch; 720x1280 gives 720x1280; 480x800 gives
        // 480x800; 800x1920 matches none and keeps the default.
        if (width >= 1080 && height >= 1920) {
            resourceDimen = "1080x1920";
        } else if (width >= 720  && height <= 1280) {
            resourceDimen = "720x1280";
        } else if (width <= 480  && height <= 800) {
            resourceDimen = "480x800";
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            resultImgUrl = String.format("%1$s_%2$s.png", imgUrl.trim(), resourceDimen);
        }
        return resultImgUrl;
    }


    /**
     * 通过url，在imageView中加载图片
     * @param imgUrl
     * @param reqwidth
     * @param reqheight
     * @param imgView
     */
    public static void loadImageInto(final String imgUrl, int reqwidth, int reqheight,
                                     final ImageView imgView) {
        // With no view or no current activity the call does nothing, since ImageLoader2 is built
        // from the top activity.
        if(null == imgView) {
            return;
        }
        Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
        if(null == topActivity) {
            return;
        }
        ImageLoader2 imageLoader = new ImageLoader2(topActivity);
        // The image is requested at reqwidth by reqheight, a reduced size, into imgView.
        imageLoader.load(UrlUtils.addHttpsIfMissing(imgUrl), reqwidth, reqheight, // 设置缩小的大小
                ImageType.BITMAP, imgView);
    }

    /**
     * Process-wide, unbounded map from URL to bitmap; entries are never removed here, and reads
     * take no lock while writes in cacheBitmap lock on the map.
     */
    private static final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * 获取缓存中的Bitmap
     * @param imgUrl
     * @return
     */
    public static Bitmap getCachedBitmap(String imgUrl) {
        // Returns null both for a missing key and for a URL stored with no entry.
        if (bitmapCache.containsKey(imgUrl)) {
            return bitmapCache.get(imgUrl);
        }
        return null;
    }

    /**
     * 缓存bitmap
     * @param imgUrl
     * @param marker
     */
    public static void cacheBitmap(String imgUrl, Bitmap marker) {
        if (TextUtils.isEmpty(imgUrl) || marker == null) {
            return;
        }
        // Unlocked check first, then a recheck under the lock, so the first bitmap stored for a
        // URL is kept and later ones are dropped.
        if (bitmapCache.containsKey(imgUrl)) {
            return;
        }
        //加锁处理，高频的下载状态。
        synchronized (bitmapCache) {
            if (bitmapCache.containsKey(imgUrl)) {
                return ;
            }
            bitmapCache.put(imgUrl, marker);
        }
    }

    /**
     * 下载车型图标，并转成bitmap然后缓存
     * 可以是车，也可以是交通工具的图标
     * @param imgUrl
     */
    public static void downloadDriverMarker(final String imgUrl, final BitmapCallback callback) {
        if(TextUtils.isEmpty(imgUrl)) {
            return;
        }

        TraceLogger.log("CarTypeIconHelper", "downloadMapDriverMarkerBitmap", "startdownload imgUrl=" + imgUrl);
        // download fetches the raw file rather than a decoded image; submit starts the request
        // asynchronously without a view target.
        Glide.with(ActivityTracker.getInstance().getApplication()).download(imgUrl).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // The resource of a download request is a File, hence the cast.
                return handleFileResource((File)resource, model, target, dataSource, isFirstResource);

            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                TraceLogger.log("CarTypeIconHelper", "downloadMapDriverMarkerBitmap", "onLoadFailed imgUrl=" + imgUrl);
                // Returning false leaves failure handling to Glide; the callback is not invoked.
                return false;
            }

            public boolean handleFileResource(File resoure, Object model, Target<File> target, DataSource dataSource, boolean isFirstResoure) {
                // Decodes at full size; if the file cannot be decoded, both the callback and
                // caching are skipped.
                Bitmap markerBitmap = BitmapFactory.decodeFile(resoure.getAbsolutePath());
                if (null != markerBitmap) {
                    if(null != callback) {
                        // The callback runs before caching, so a getCachedBitmap call made inside
                        // onBitmapReady still returns null for this URL.
                        callback.onBitmapReady(markerBitmap);
                    }
                    TraceLogger.log("CarTypeIconHelper", "downloadMapDriverMarkerBitmap", "ondownloaded imgUrl=" + imgUrl);
                    cacheBitmap(imgUrl, markerBitmap);
                }

                return false;
            }
        }).submit();
    }

    /**
     * 使用地址和宽度作为缓存的key
     * @param imgUrl
     * @param reqWidth
     * @return
     */
    public static String buildCacheKey(String imgUrl, int reqWidth) {
        // Example: ("a.png", 90) gives "a.png_90"; a null URL gives "null_90".
        return imgUrl + "_" + reqWidth;
    }

    /**
     * 获取默认的车型图标
     * @param carType
     * @return
     */
    public static int getCarIconRes(int carType) {
        // default res
        int carIconRes = R.drawable.car_icon;

        // update icon res for diff carType
        switch (carType) {
            // Codes 100, 400 and 200 use car_icon2, 1100 and 2000 the taxi icon; 600, 900 and any
            // other code keep car_icon.
            case 100:
            case 400:
            case 200:
                carIconRes = R.drawable.car_icon2;
                break;
            case 1100:
            case 2000:
                carIconRes = R.drawable.car_icon_taxi;
                break;
            case 600:
            case 900:
                carIconRes = R.drawable.car_icon;
                break;
        }

        return carIconRes;
    }
}
