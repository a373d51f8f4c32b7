/*
 * Registers, through the ServiceProvider annotation, an implementation of IMCmViewUtil whose
 * methods pass their arguments straight to the static IMViewUtil helpers and return their results
 * unchanged.
 */
package com.didi.beatles.im.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.beatles.im.utils.view.IMCmViewUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 实现
 */
@ServiceProvider(value = IMCmViewUtil.class)
public class IMViewUtilImpl implements IMCmViewUtil {
    @Override
    public void setBackgroundCompat(View view, Drawable drawable) {
        IMViewUtil.setBackgroundCompat(view, drawable);
    }

    /**
     * Any rounding comes from IMViewUtil.dp2px; nothing is added here.
     */
    @Override
    public int dp2px(Context context, float dp) {
        return IMViewUtil.dp2px(context, dp);
    }
}
