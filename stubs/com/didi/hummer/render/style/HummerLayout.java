// Stand-in for the Hummer engine's flex layout: a plain frame that stacks its children.
package com.didi.hummer.render.style;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.didi.hummer.render.component.view.HMBase;

public class HummerLayout extends FrameLayout {

    public HummerLayout(Context context) {
        super(context);
    }

    public HummerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HummerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addView(HMBase<?> child) {
        addView(child.getView());
    }
}
