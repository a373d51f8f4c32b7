package com.didi.beatles.im.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The view helpers that IM's common views get from the service the app provides.
 */
public interface IMCmViewUtil {

    void setBackgroundCompat(View view, Drawable drawable);

    int dp2px(Context context, float dp);
}
