/*
 * Draws a red circular badge with a white count in the top-right corner, on top of the normal
 * image. Radius, text size and badge insets come from integer XML attributes read as dp and
 * converted to pixels once, in the constructor. setNum stores a new count and requests a redraw. A
 * count of zero or less draws no badge, and counts of 99 and above show 99.
 */
package com.didi.es.comp.compOperationPanel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.DensityUtils;

public class NumImageView extends ImageView {
    /**
     * Starts at 10, so a badge shows until setNum is called.
     */
    private int num = 10;
    private int radius;
    private int textSize;
    private int paddingTop;
    private int paddingRight;

    private static final int DOUBLE_DIGIT_LIMIT = 10;
    private static final  int MAX_COUNT = 99;

    public NumImageView(Context context) {
        this(context,null);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumImageView);

        radius = typedArray.getInteger(R.styleable.NumImageView_niv_radius,7);
        radius = DensityUtils.dp2px(radius);

        textSize = typedArray.getInteger(R.styleable.NumImageView_niv_textSize,12);
        textSize = DensityUtils.dp2px(textSize);

        paddingRight = typedArray.getInteger(R.styleable.NumImageView_niv_paddingRight,0);
        paddingRight = DensityUtils.dp2px(paddingRight);

        paddingTop = typedArray.getInteger(R.styleable.NumImageView_niv_paddingTop,0);
        paddingTop  = DensityUtils.dp2px(paddingTop);
        typedArray.recycle();
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.num <= 0) {
            return;
        }
        // A zero badge inset falls back to the view's own padding; once a non-zero value is
        // stored, later padding changes are no longer picked up.
        if (paddingTop ==0){
            paddingTop = getPaddingTop();
        }
        if (paddingRight ==0){
            paddingRight = getPaddingRight();
        }

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(0xFFFF3B30);
        p.setStyle(Paint.Style.FILL);
        // The circle centre is the radius plus half the right inset in from the right edge, and
        // the radius plus half the top inset down. With the default 7 dp radius and no insets, the
        // badge touches the top-right corner with its centre 7 dp in from both edges.
        canvas.drawCircle(getWidth() - radius - paddingRight/2, radius + paddingTop/2, radius, p);

        p.setColor(0xFFFFFFFF);
        p.setTextSize(textSize);
        String numStr = this.num + "";
        if(this.num >= MAX_COUNT){
            numStr = MAX_COUNT+"";
        }
        // One digit is shifted left by a quarter of the text size and two digits by half, and the
        // baseline drops a third of the text size below the centre. The test uses the raw count,
        // so 150 is drawn as 99 with the two-digit shift.
        if (this.num < DOUBLE_DIGIT_LIMIT) {
            canvas.drawText(numStr,
                    getWidth() - radius - textSize/4 - paddingRight/2,
                    radius + textSize/3 + paddingTop/2, p);
        } else {
            canvas.drawText(numStr,
                    getWidth() - radius - textSize/2 - paddingRight/2,
                    radius + textSize/3 + paddingTop/2, p);
        }
    }
}
