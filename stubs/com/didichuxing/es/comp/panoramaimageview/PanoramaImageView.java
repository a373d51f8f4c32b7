// Stand-in for the panorama image view library: an image wider than the view that slides
// sideways as the observed device rotates.
package com.didichuxing.es.comp.panoramaimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PanoramaImageView extends ImageView {
    private float progress;

    public PanoramaImageView(Context context) {
        super(context);
    }

    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGyroscopeObserver(GyroscopeObserver observer) {
        if (observer != null) {
            observer.addView(this);
        }
    }

    void updateProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slack = getDrawable() == null ? 0
                : Math.max(0, getDrawable().getIntrinsicWidth() - getWidth()) / 2f;
        canvas.save();
        canvas.translate(progress * slack, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
