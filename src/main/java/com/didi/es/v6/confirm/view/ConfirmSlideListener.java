/*
 * Callback contract for a sliding panel, covering slide start, offset, state changes, top or
 * bottom reached, slide end, idle, and several kinds of height change, each passing ints.
 */
package com.didi.es.v6.confirm.view;

public interface ConfirmSlideListener {
    void onSlideStart();

    void onStateChanged(int newState);

    void onSlideOffset(int offset);

    void onHeightChanged(int height);

    void onTopReached(int topHeight);

    void onBottomReached(int bottomHeight);

    void onSlideEnd(int finalHeight);


    void onContentHeightChanged(int height);

    void onSlideHeightChanged(int height);

    void onExpandedHeightChanged(int height);

    void onBaseHeightChanged(int height);

    void onCurrentHeightChanged(int height);

    void onSlideIdle();
}
