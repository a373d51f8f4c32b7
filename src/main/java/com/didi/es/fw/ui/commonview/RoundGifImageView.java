/*
 * Clips an image view to a rounded rectangle through its outline, so whatever drawable it holds,
 * animated or not, is drawn inside the corners.
 */
package com.didi.es.fw.ui.commonview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view, still or animated (Glide plays a GIF in it), clipped to rounded corners.
 */
public class RoundGifImageView extends AppCompatImageView {

    private static final float CORNER_DP = 8f;

    public RoundGifImageView(Context context) {
        this(context, null);
    }

    public RoundGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8 dp radius is turned into pixels once, in the constructor; at density 3 it is 24
        // px.
        final float radius = CORNER_DP * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the view's current size each time it is asked for.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
