// Stand-in for com.didi.biz.ui.widget.xswipemenu.SwipeMenuCreator, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.biz.ui.widget.xswipemenu;

/** Fills the swipe menu of a list row with its buttons. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
