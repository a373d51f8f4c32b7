/*
 * Static helpers whose only state is one main-looper Handler. markTextOrange is the only one with
 * logic of its own, scanning the text once from left to right.
 */
package com.didi.sdk.safety.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 安全模块的小工具：主线程投递、dp 换算、状态栏高度、{} 标橙。
 */
public final class Util {

    /**
     * Created when the class loads and bound to the main looper, so runnables posted from any
     * thread run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Util() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static int dip2pxInt(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 16 dp at density 1.5 is 24.0 + 0.5, truncated to
        // 24.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the system defines no such dimen.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 去掉每对 {} 并把其中文字标成橙色："请{立即}报警" 显示为 "请立即报警"，"立即" 为橙色。
     */
    public static CharSequence markTextOrange(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(text)) {
            return builder;
        }
        int from = 0;
        int open;
        while ((open = text.indexOf('{', from)) >= 0) {
            // The search for '}' starts at the '{', so a '}' before it stays plain text.
            int close = text.indexOf('}', open);
            if (close < 0) {
                // An unmatched '{' ends the scan; the text from it on is appended unchanged below.
                break;
            }
            builder.append(text, from, open);
            // start is taken after the plain part is appended, so the span covers only the inner
            // text.
            int start = builder.length();
            builder.append(text, open + 1, close);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8037")), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = close + 1;
        }
        // Appends what follows the last pair, including any unmatched brace: "a{b}c{d" shows as
        // "abc{d" with only b orange.
        builder.append(text, from, text.length());
        return builder;
    }
}
