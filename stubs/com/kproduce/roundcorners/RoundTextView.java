// Stand-in for the RoundCorners view library's RoundTextView (com.kproduce:roundcorners, not served): a
// TextView with rounded corners and a border.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final RoundHelper helper = new RoundHelper(this);

    public RoundTextView(Context context) {
        super(context);
    }

    /**
     * attrs reach only TextView; radius and border aren't read from XML, unlike RoundCorners,
     * where attributes set them.
     */
    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
