/*
 * Static helpers with no shared state: they build a request signature and a user-agent string,
 * parse colour text, map numeric ids to drawable resources, wrap a reflective method lookup, send
 * and receive in-process broadcasts, and size drawables given in dp. getTextDrawable relies on
 * dp2px for its size conversion.
 */
package com.didi.sdk.safetyguard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.didi.hotpatch.Hack;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.ditest.agent.android.util.e;

import java.lang.reflect.Method;

public class Utils {
    public Utils() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * 根据时间戳生成签名
     */
    public static String getSign(long timestamp){
        // The timestamp becomes its decimal text followed by a fixed suffix, and that string is
        // handed to e.a; for example, 1000 yields "1000" plus the suffix.
        return e.a(timestamp + "SIGN_SALT_PLACEHOLDER");
    }

    public static String getUA(){
        // Five slash-separated fields, in this order: host app version, fixed SDK version, Android
        // release, device model and IMEI.
        return "app_v" + SafetyGuardCore.getInstance().getVersion() + "/"
                + "guardSdk_v1.0.3/"
                + "Android_v" + Build.VERSION.RELEASE + "/"
                + SystemUtil.getModel() + "/"
                + SystemUtil.getIMEI();
    }

    /**
     * 将16进制转化为色值
     *
     * @param color 16进制色值
     */
    public static int transformColor(String color) throws IllegalArgumentException {
        // Null and empty strings are both rejected here, before any parsing.
        if (TextUtils.isEmpty(color)) {
            throw new IllegalArgumentException("color is empty");
        }
        // A 0x or 0X prefix is rewritten to #, so "0xFF3366" becomes "#FF3366". Any other text
        // that Color.parseColor cannot read also throws IllegalArgumentException.
        if (color.startsWith("0x") || color.startsWith("0X")) {
            color = "#" + color.substring(2, color.length());
        }
        return Color.parseColor(color);
    }

    public static int getImageResById(int Id) {
        int resolvedId;
        // Ids 1 to 8 pick a specific drawable. Every other value, including 0 and negatives, falls
        // to the default protect icon.
        switch (Id) {
            default: {
                resolvedId = R.drawable.sg_default_protect;
                break;
            }
            case 1: {
                resolvedId = R.drawable.sg_num_protect;
                break;
            }
            case 2: {
                resolvedId = R.drawable.sg_care;
                break;
            }
            case 3: {
                resolvedId = R.drawable.sg_audio_protect;
                break;
            }
            case 4: {
                resolvedId = R.drawable.sg_secu;
                break;
            }
            case 5: {
                resolvedId = R.drawable.sg_driver;
                break;
            }
            case 6: {
                resolvedId = R.drawable.sg_contact;
                break;
            }
            case 7: {
                resolvedId = R.drawable.sg_bike;
                break;
            }
            case 8: {
                resolvedId = R.drawable.sg_location;
                break;
            }
        }
        return resolvedId;
    }

    /**
     * 通过反射获得方法包装后的数据，包括调用该方法的对象，方法本身，方法对应的参数
     */
    public static Object[] processMethod(@NonNull Object target,
                                         @NonNull String method,
                                         @Nullable Class[] argTypes,
                                         @Nullable Object[] args) throws NoSuchMethodException {
        // getMethod finds only public methods, inherited ones included, and treats a null argTypes
        // as no parameters. args are not checked against argTypes here, so a mismatch shows up
        // only when the Method is invoked.
        Method m = target.getClass().getMethod(method, argTypes);
        return new Object[]{target, m, args};
    }


    public static void sendLocalBroadCast(Context context, String action){
        Intent i = new Intent(action);
        i.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver br, String action){
        registerLocalReceiver(context, br, new String[]{action});
    }

    /**
     * All actions go into one filter, so the receiver fires for any of them. actions must not be
     * null because it is iterated directly.
     */
    public static void registerLocalReceiver(Context context, BroadcastReceiver br, String[] actions){
        IntentFilter intentFilter = new IntentFilter();
        for( String action : actions){
            intentFilter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(br, intentFilter);
    }

    /**
     * 图文混排，将 图片转换为所需要的Drawable
     */
    @NonNull
    public static Drawable getTextDrawable(Context context, int drawableId, int width, int height) {
        Resources resouce = context.getResources();
        Drawable res = resouce.getDrawable(drawableId);
        int intrinsicWidth = res.getMinimumWidth();
        int intrinsicHeight = res.getMinimumHeight();
        // Width and height are in dp and are converted to pixels; zero or negative keeps the
        // drawable's minimum size. For example, width 16 at density 2.0 gives 32 px. Bounds are
        // needed or the drawable has no size when drawn inline with text.
        res.setBounds(0, 0, width > 0 ? dp2px(context, width) : intrinsicWidth, height > 0 ? dp2px(context, height) : intrinsicHeight);
        return res;
    }
    public static int dp2px(Context context, float dp) {
        // The pixel value is truncated, not rounded: 1.5 dp at density 1.5 gives 2.25, which is
        // returned as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
