/*
 * Builds one child view per adapter item, keeps the selected positions in insertion order and
 * makes each tap toggle before the click listener runs. Positions also serve as child indexes, so
 * setAdapter rebuilds every child and clears the selection together. Listeners receive copies of
 * the selected set, so changing what they get leaves the layout's own set unchanged.
 */
package com.didi.es.biz.bugdetcenter.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A flow layout of selectable tags from a TagAdapter. A tap on a tag toggles it; with a maximum of
 * one, tapping another tag moves the selection to it, and with a larger maximum a tap past it is
 * ignored (-1: no maximum). Each change goes to the select listener, each tap to the click listener.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new LinkedHashSet<>(selected);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Earlier positions would point at the old adapter's children, so the set is emptied
        // before the new tags are added.
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            // Starting selections are taken as the adapter gives them, even beyond maxSelectCount.
            if (adapter.isSelected(i, adapter.getItem(i))) {
                selected.add(i);
                tag.setSelected(true);
            }
            tag.setOnClickListener(v -> {
                // The toggle runs first, so the click listener already sees the new selection; the
                // value onTagClick returns is not used.
                toggle(v, position);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }

    private void toggle(View tag, int position) {
        if (selected.remove(position)) {
            tag.setSelected(false);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            // With a maximum of one, the single selected position is also the index of the child
            // to clear: with tag 2 selected, tapping tag 5 clears 2 and selects 5.
            getChildAt(selected.iterator().next()).setSelected(false);
            selected.clear();
            selected.add(position);
            tag.setSelected(true);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            selected.add(position);
            tag.setSelected(true);
        } else {
            return;
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(getSelectedList());
        }
    }
}
