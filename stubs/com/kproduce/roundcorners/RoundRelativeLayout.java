// Stand-in for the RoundCorners view library's RoundRelativeLayout (com.kproduce:roundcorners, not served): a
// RelativeLayout with rounded corners and a border.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {
    private final RoundHelper helper = new RoundHelper(this);

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    /**
     * attrs reach only RelativeLayout; no radius or border is read from XML, unlike RoundCorners,
     * whose attributes set them.
     */
    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(float radius) {
        helper.setRadius(radius);
    }

    public void setStrokeWidth(float width) {
        helper.setStrokeWidth(width);
    }

    public void setStrokeColor(int color) {
        helper.setStrokeColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = helper.before(canvas);
        super.draw(canvas);
        helper.after(canvas, count);
    }
}
