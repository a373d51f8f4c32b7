/*
 * Clips itself and its children to an outline with rounded corners, and passes each size change to
 * an optional SizeListener after ConstraintLayout has handled it.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.es.v6.waitrsp.comp.waitrsppanel.listener.SizeListener;

/**
 * A container of the waiting panel with rounded top corners, which tells a listener when its size
 * changes.
 */
public class CornerConstraintLayout extends ConstraintLayout {
    private SizeListener sizeListener;

    public CornerConstraintLayout(Context context) {
        this(context, null);
    }

    public CornerConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Twelve density-independent pixels turned into pixels: at density 3 the radius is 36 px.
        final float radius = 12 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle reaches radius pixels below the view's bottom, so the lower
                // rounded corners fall outside the view and only the top two show.
                outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + radius), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setSizeChangeListener(SizeListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, a size change reaches only ConstraintLayout.
        if (sizeListener != null) {
            sizeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
