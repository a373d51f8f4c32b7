package com.didi.biz.contact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The contact list, indexed by letter through its adapter's sections (the fast scroller shows
 * them); a search's results are shown without the index.
 */
public class IndexListView extends ListView {

    public IndexListView(Context context) {
        super(context);
    }

    public IndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInSearchMode(boolean inSearchMode) {
        if (inSearchMode) {
            setFastScrollEnabled(false);
        }
    }
}
