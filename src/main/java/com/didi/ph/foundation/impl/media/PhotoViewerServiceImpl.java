/*
 * Shows an image full-screen as a black overlay view added straight to an activity's window
 * manager, fades it in, and removes it on a tap or the back key. Each instance holds one overlay
 * at a time: show closes any earlier one, and the two fields keep the view and the manager it was
 * added to so close can take it off.
 */
package com.didi.ph.foundation.impl.media;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.ph.foundation.service.media.PhotoViewerService;

public class PhotoViewerServiceImpl implements PhotoViewerService {

    private ImageView imageView;
    private WindowManager windowManager;

    @Override
    public void show(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Drops any overlay left by an earlier show before the fields are replaced.
        close();
        imageView = new ImageView(activity);
        imageView.setBackgroundColor(0xff000000);
        imageView.setOnClickListener((v) -> close());
        imageView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                close();
            }
            // Returning false leaves the key event unconsumed, so it still reaches other handlers
            // after the overlay closes.
            return false;
        });
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager = activity.getWindowManager();

        windowManager.addView(imageView, lp);

        // Any string starting with "http", https included, loads remotely; a path starting with
        // "/" is decoded on the calling thread; any other string leaves the black overlay with no
        // image.
        if (url.startsWith("http")) {
            // Glide直接加载http url图片, 是异步的
            Glide.with(activity)
                            .load(url)
                            .into(imageView);
        } else if (url.startsWith("/")) {
            // 本地路径直接解码为Bitmap显示
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            imageView.setImageBitmap(bitmap);
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f);
        anim.setDuration(300);
        anim.start();
    }

    @Override
    public void close() {
        if (windowManager != null && imageView != null) {
            windowManager.removeView(imageView);
            // Nulling both makes a second close do nothing.
            imageView = null;
            windowManager = null;
        }
    }
}
