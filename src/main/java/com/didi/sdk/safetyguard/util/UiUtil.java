package com.didi.sdk.safetyguard.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.sdk.safetyguard.net.passenger.respone.v2.NzButton;

import java.util.List;

/**
 * Colours, sizes, drawables and images of the safety guard's views.
 */
public final class UiUtil {

    private UiUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The colour that the server sent ("#RRGGBB", "#AARRGGBB" or "0x..."), or the default colour
     * resource when it sent none or one that doesn't parse.
     */
    public static int transformColor(Context context, String color, int defColorRes) {
        if (!TextUtils.isEmpty(color)) {
            try {
                if (color.startsWith("0x") || color.startsWith("0X")) {
                    color = "#" + color.substring(2);
                }
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                SgLog.e("UiUtil", "bad color: " + color);
            }
        }
        return context.getResources().getColor(defColorRes);
    }

    /**
     * A rounded rectangle: stroke width and corner radius in dp.
     */
    public static GradientDrawable getGradientDrawable(Context context, float strokeDp, float radiusDp, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(dp2px(context, radiusDp));
        drawable.setStroke(Math.max(1, dp2px(context, strokeDp)), strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static Drawable getTextDrawable(Context context, int drawableId, int width, int height) {
        return getTextDrawable(context, context.getResources().getDrawable(drawableId), width, height);
    }

    /**
     * The drawable sized for a text's compound drawables, width and height in dp.
     */
    public static Drawable getTextDrawable(Context context, Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, width > 0 ? dp2px(context, width) : drawable.getMinimumWidth(),
                height > 0 ? dp2px(context, height) : drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Loads the image of the url into the view, with the placeholder meanwhile and the error
     * drawable when it fails.
     */
    public static void setImg(Context context, ImageView view, String url, Drawable placeholder, Drawable error) {
        if (context == null || view == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (placeholder != null) {
            request = request.placeholder(placeholder);
        }
        if (error != null) {
            request = request.error(error);
        }
        request.into(view);
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 1 when the dashboard's buttons hold the safety report, which takes the three-button bottom
     * layout; else 0.
     */
    public static int containSafeReport(List<NzButton> buttons) {
        if (buttons == null) {
            return 0;
        }
        for (NzButton button : buttons) {
            if (button != null && button.clickAction != null && button.clickAction.contains("report")) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Widens the view's touch area by the given dp on each side, through its parent.
     */
    public static void expandViewTouchDelegate(final Context context, final View view, final int top, final int bottom, final int left, final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= dp2px(context, top);
                bounds.bottom += dp2px(context, bottom);
                bounds.left -= dp2px(context, left);
                bounds.right += dp2px(context, right);
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
