/*
 * ListView that lets callers react to clicks on chosen child views inside each row.
 * setActionListener stores a listener and a set of view ids. setAdapter wraps the given adapter so
 * that each row it builds gets click listeners on the views with those ids. Each listener reports
 * the row view, the clicked view and the row position. The wrapper is then handed to
 * SlideExpandableListView.setAdapter, which wraps it again for expansion. The ids are read when a
 * row is built and the listener when a view is clicked, so setting them after setAdapter still
 * affects rows bound later.
 */
package com.didi.es.base.ui.view.expanablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.didi.hotpatch.Hack;

public class ActionSlideExpandableListView extends SlideExpandableListView {

    private OnActionClickListener actionListener;
    private int[] actionViewIds = null;

    public ActionSlideExpandableListView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * viewids is kept as the varargs array passed in; calling with no ids stores an empty array,
     * so no row view gets a listener.
     */
    public void setActionListener(OnActionClickListener actionListener, int... viewids) {
        this.actionListener = actionListener;
        this.actionViewIds = viewids;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ActionWrapperAdapter actionAdapter = new ActionWrapperAdapter(adapter) {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Recycling of convertView is left to the inner adapter. Listeners are set again
                // on every bind and replace those from the row's earlier position, so a click
                // reports the row's current position.
                final View itemView = wrappedAdapter.getView(position, convertView, parent);
                if (actionViewIds != null && itemView != null) {
                    for (int id : actionViewIds) {
                        View targetView = itemView.findViewById(id);
                        // Ids that a row's layout lacks are skipped, so one id list can serve rows
                        // with different layouts.
                        if (targetView != null) {
                            View view = targetView.findViewById(id);
                            view.setOnClickListener(new View.OnClickListener() {
                                {
                                    if (Boolean.FALSE) {
                                        try {
                                            System.out.println(Hack.class);
                                        } catch (Throwable e) {}
                                    }
                                }

                                @Override
                                public void onClick(View v) {
                                    // Checked at click time because the listener field can be
                                    // changed or cleared after rows are bound.
                                    if (actionListener != null) {
                                        actionListener.onActionClick(itemView, v, position);
                                    }
                                }
                            });
                        }
                    }
                }
                return itemView;
            }
        };
        super.setAdapter(actionAdapter);
    }

    public interface OnActionClickListener {
        void onActionClick(View itemView, View actionView, int pos);
    }

}
