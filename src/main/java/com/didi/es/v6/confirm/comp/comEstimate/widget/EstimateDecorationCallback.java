package com.didi.es.v6.confirm.comp.comEstimate.widget;

/**
 * What an estimate list's decoration asks about each row, by adapter position. The confirm
 * page's list answers under the first names; the waiting page's add-car lists answer by groups
 * (first and last in a group, corners, card and background colours), and each name hands on to
 * the other form.
 */
public interface EstimateDecorationCallback {
    float getTopOffset(int position);

    float getBottomOffset(int position);

    default boolean isDividerVisible(int position) {
        return !isLastInGroup(position);
    }

    default boolean isTopItem(int position) {
        return hasTopCorner(position);
    }

    default boolean isBottomItem(int position) {
        return hasBottomCorner(position);
    }

    default boolean isBubbleVisible(int position) {
        return false;
    }

    float getCornerRadius(int position);

    default int[] getGradientColors(int position) {
        return getBackgroundColors(position);
    }

    default boolean isGroupHeader(int position) {
        return isFirstInGroup(position);
    }

    default boolean isFirstInGroup(int position) {
        return false;
    }

    default boolean isLastInGroup(int position) {
        return false;
    }

    default boolean hasTopCorner(int position) {
        return isFirstInGroup(position);
    }

    default boolean hasBottomCorner(int position) {
        return isLastInGroup(position);
    }

    default boolean shouldDrawBackground(int position) {
        return true;
    }

    default boolean shouldDrawCard(int position) {
        return shouldDrawBackground(position);
    }

    default boolean shouldDrawDivider(int position) {
        return isDividerVisible(position);
    }

    default float getHorizontalOffset(int position) {
        return 0f;
    }

    default int[] getBackgroundColors(int position) {
        return null;
    }

    default int[] getCardColors(int position) {
        return getBackgroundColors(position);
    }
}
