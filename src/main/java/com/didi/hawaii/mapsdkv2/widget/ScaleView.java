/*
 * Draws a map scale bar: a text label above a bracket-shaped line whose length stands for a round
 * distance picked from scaleValues by zoom. Once attach has registered the view, the map core
 * reports zoom and scale to onMapScaleChanged. That method posts them to the map's main handler,
 * where update recomputes the label, bar width and path and invalidates the view. onDraw paints
 * the text and the path twice: first with the wider accent paints as an outline, then with the
 * main paints on top.
 */
package com.didi.hawaii.mapsdkv2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.didi.hawaii.mapsdkv2.core.BaseMapView;
import com.didi.map.common.utils.DisplayUtils;

/**
 * 标尺View
 */
public class ScaleView extends View implements BaseMapView.ScaleChangeListener {

    /** 标尺线最大长度(px) */
    private static final int MAX_BAR_PX = 200;
    /** 标尺文字大小 */
    private static final int TEXT_SIZE_DP = 10;
    /** 标尺底部竖线高度 */
    private static final int TICK_HEIGHT_DP = 3;
    /** 控件边距 */
    private static final int PADDING_DP = 5;
    /** 标尺长度对应的所有可能值(米) */
    private final int[] scaleValues = new int[]{2, 5, 10, 20, 50, 100, 200, 500, 1000,
            2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000, 2000000};
    private final BaseMapView mapCore;
    private final Handler handler;
    private final Paint linePaint;
    private final Paint lineAccentPaint;
    private final Paint textPaint;
    private final Paint textAccentPaint;

    private final Path path;
    /**
     * Last zoom and scale applied. update compares against them to skip redundant redraws, and
     * setColors replays them.
     */
    private float metersPerPixel = 0;
    private float zoomLevel;
    private float density;
    private float barWidth = 0;
    private String label;

    /**
     * 构建一个标尺View
     * @param context Context
     * @param mapView BaseMapView
     * @param color 标尺主颜色
     * @param accentColor 标尺描边颜色
     */
    public ScaleView(final Context context, final BaseMapView mapView,
                     final int color, final int accentColor) {
        super(context);

        density = DisplayUtils.getDensity(context);
        linePaint = new Paint();
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density * 1);
        linePaint.setAntiAlias(true);
        // The accent paints copy the main paints and change only the colour and a wider stroke, so
        // drawing the accent first leaves an outline around the main stroke.
        lineAccentPaint = new Paint(linePaint);
        lineAccentPaint.setColor(accentColor);
        lineAccentPaint.setStrokeWidth(density * 2.5f);

        textPaint = new TextPaint();
        textPaint.setTextSize(density * 10);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setLinearText(true);
        textPaint.setColor(color);
        textAccentPaint = new Paint(textPaint);
        textAccentPaint.setStrokeWidth(density * 1.5f);
        textAccentPaint.setStyle(Paint.Style.STROKE);
        textAccentPaint.setColor(accentColor);

        this.mapCore = mapView;
        this.handler = mapView.getMainHandler();
        path = new Path();
        label = "";
    }

    void attach() {
        mapCore.setScaleChangeListener(this);
    }

    void detach() {
        mapCore.setScaleChangeListener(null);
    }

    void setColors(final int color, final int accentColor) {
        linePaint.setColor(color);
        lineAccentPaint.setColor(accentColor);
        textPaint.setColor(color);
        textAccentPaint.setColor(accentColor);
        update((int)zoomLevel, metersPerPixel, true);
    }

    @Override
    public void onMapScaleChanged(float zoom, float scale) {
        final float fZoom = zoom;
        final float fScale = scale;
        // update runs on the main handler's thread, where the view's state is changed and
        // invalidated.
        handler.post(new Runnable() {
            @Override
            public void run() {
                update((int) fZoom, fScale, false);
            }
        });
    }

    private void update(int zoom, float scale, boolean force) {
        // zoomLevel holds the truncated int zoom, so a fractional zoom change with the same scale
        // does not redraw; force bypasses the check.
        if (force || zoomLevel != zoom || metersPerPixel != scale) {
            zoomLevel = zoom;
            metersPerPixel = scale;
            // A higher zoom picks a shorter distance: zoom 16 gives index 5, which is 100 m. Zoom
            // 22 clamps to index 0 (2 m), and zoom 1 clamps to index 18 (2000000 m).
            int iScaleLevel = 21 - zoom;
            iScaleLevel = Math.max(0, iScaleLevel);
            iScaleLevel = Math.min(iScaleLevel, scaleValues.length - 1);
            int iMeters = scaleValues[iScaleLevel];

            final double metersPerDp = 320;
            // Bar px = round(320 / scale * meters): scale 160 with 100 m gives 200 px. Longer
            // results are capped at MAX_BAR_PX.
            barWidth = Math.round(metersPerDp / scale * iMeters);
            if (barWidth > MAX_BAR_PX) barWidth = MAX_BAR_PX;

            // Below 1000 m the label is in metres, for example "500米"; otherwise it is in whole
            // kilometres, so 2000 becomes "2公里".
            if (iMeters < 1000) {
                label = iMeters + "米";
            } else {
                label = iMeters / 1000 + "公里";
            }

            // 标尺柱位于文字下方
            final float barTop = density * (TEXT_SIZE_DP + 2);
            final float barBottom = barTop + density * TICK_HEIGHT_DP;

            // The path runs down the left tick, along the bottom and up the right tick, starting
            // PADDING_DP from the left edge.
            path.reset();
            path.moveTo(PADDING_DP, barTop);
            path.lineTo(PADDING_DP, barBottom);
            path.lineTo(barWidth + PADDING_DP, barBottom);
            path.lineTo(barWidth + PADDING_DP, barTop);

            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width covers the wider of label and bar plus the reserved width and padding. The
        // height is the text, a 2 dp gap, the tick, and 2 dp below.
        int textWidthPx = (int) Math.max((textPaint.measureText(label)), barWidth);
        // 预留额外宽度
        textWidthPx += 1000;

        final int width = textWidthPx + PADDING_DP;
        final int height = (int) (TEXT_SIZE_DP * density + density * 2 + TICK_HEIGHT_DP * density)
                + (int) (density * 2);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // 文字
        canvas.drawText(label, PADDING_DP, TEXT_SIZE_DP * density, textAccentPaint);
        canvas.drawText(label, PADDING_DP, TEXT_SIZE_DP * density, textPaint);
        // 标尺柱
        canvas.drawPath(path, lineAccentPaint);
        canvas.drawPath(path, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never consumes touches, so they go on to other views.
        return false;
    }

}
