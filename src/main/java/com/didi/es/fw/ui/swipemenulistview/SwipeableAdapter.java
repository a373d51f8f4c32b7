package com.didi.es.fw.ui.swipemenulistview;

/**
 * An adapter that says which rows may be swiped open.
 */
public interface SwipeableAdapter {
    boolean isSwipeEnabled(int position);
}
