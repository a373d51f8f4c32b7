/*
 * Routes clicks on chosen child views of each list row to one listener, along with the row view,
 * the clicked view and the position. setAdapter wraps the given adapter so that each getView call
 * sets listeners on the views whose ids are in actionViewIds. While actionViewIds is null, rows
 * are returned untouched.
 */
package com.didi.biz.ui.view.expanablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * can make the action click event inflate into the list item view.
 * the item view should take the inner views into consideration when expanding.
 *
 */
public class ActionSlideExpandableListView extends SlideExpandableListView {

    private OnActionClickListener actionListener;
    private int[] actionViewIds = null;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        ActionAdapterWrapper actionAdapterWrapper = new ActionAdapterWrapper(adapter){
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The wrapped adapter builds or recycles the row. Listeners are set again on every
                // call, so a recycled row reports its new position.
                final View itemView = wrappedAdapter.getView(position, convertView, parent);

                if(actionViewIds != null && itemView != null) {
                    for (int actionViewId : actionViewIds) {

                        View actionView = itemView.findViewById(actionViewId);
                        // Ids absent from this row are skipped.
                        if(actionView == null) {
                            continue;
                        }
                        actionView.findViewById(actionViewId).setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // actionListener is read at click time, so while it is
                                        // null, taps on action views do nothing.
                                        if(actionListener != null) {
                                            actionListener.onClick(itemView, v, position);
                                        }
                                    }
                                });
                    }
                }
                return itemView;
            }
        };
        // The parent's setAdapter wraps this wrapper again in ExpandableAdapterWrapper, so action
        // handling sits inside the expansion layer.
        super.setAdapter(actionAdapterWrapper);
    }

    /**
     * Callback that receives the row view, the tapped child and the adapter position.
     */
    public interface OnActionClickListener {
        void onClick(View itemView, View clickView, int position);
    }

}
