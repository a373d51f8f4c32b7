package com.didi.es.fw.ui.swipemenulistview;

/**
 * Fills the menu of a row swiped open.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
