/*
 * Draws a thin translucent stroke along the bottom of the view. When the flag set through
 * showTriangleIndicator is true, the line rises into a small peak at the horizontal centre. That
 * flag is the only state shared with onDraw, and the setter invalidates so the next draw uses it.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.psgroutechooser.utils.CommonUtils;

/**
 * 三角形指示器
 * 
 * 绘制底边线，可在中间带一个三角形
 * 
 */
public class MTriangleIndicatorView extends View {
	
    private Paint mPaint = new Paint();
    private Path mPath = new Path();
    private boolean isShow = false;

    public MTriangleIndicatorView(Context context) {
        super(context);
        initPaint();
    }

    public MTriangleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        mPaint.setColor(Color.parseColor("#1A000000"));
        mPaint.setStyle(Paint.Style.STROKE);  
        mPaint.setStrokeWidth(CommonUtils.dip2px(getContext(), 0.5f)); 
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShow) {
        	// The path is inset by one stroke width so the half-dp stroke stays inside the view.
        	// The peak spans 20 px and its tip sits 14 px above the bottom, in raw pixels rather
        	// than dp.
        	float width = CommonUtils.dip2px(getContext(), 0.5f);
        	mPath.reset();
        	mPath.moveTo(0, getHeight() - width);
            mPath.lineTo(getWidth() / 2 - 10, getHeight() - width);
            mPath.lineTo(getWidth() / 2, getHeight() - 14);
            mPath.lineTo(getWidth() / 2 + 10, getHeight() - width);
            mPath.lineTo(getWidth(), getHeight() - width);
            canvas.drawPath(mPath, mPaint);
		}else {
			// This line sits a fixed 2 px above the bottom instead of one stroke width, so it is
			// drawn slightly higher than the triangle path.
			canvas.drawLine(0, getHeight() - 2, getWidth(), getHeight() - 2, mPaint);//下边线
		}
    }
    
    /**
     * 是否显示三角形，如果不显示三角形，则绘制一条横贯整个视图的线
     */
    public void showTriangleIndicator(boolean isShow){
    	this.isShow = isShow;
    	invalidate();
    }

}
