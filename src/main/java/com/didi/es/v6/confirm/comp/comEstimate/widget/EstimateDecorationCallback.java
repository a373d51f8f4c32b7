package com.didi.es.v6.confirm.comp.comEstimate.widget;

/** What the estimate list's decoration asks about each row, by adapter position. */
public interface EstimateDecorationCallback {
    float getTopOffset(int position);

    float getBottomOffset(int position);

    boolean isDividerVisible(int position);

    boolean isTopItem(int position);

    boolean isBottomItem(int position);

    boolean isBubbleVisible(int position);

    float getCornerRadius(int position);

    int[] getGradientColors(int position);
}
