package com.didi.biz.ui.widget.xswipemenu;

/** Fills the swipe menu of a list row with its buttons. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
