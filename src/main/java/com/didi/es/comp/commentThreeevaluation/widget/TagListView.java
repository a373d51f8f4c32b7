/*
 * Shows satisfaction tags in a two-column grid through a TagAdapter, on top of the header and
 * footer support of WrapRecyclerView. Each setTags call builds a new layout manager and a new
 * adapter, installs them, then hands the tags and the current listener to the adapter. The
 * listener must be set before setTags to reach the adapter. getSelectedTags reads the adapter, so
 * it can be called only after setTags.
 */
package com.didi.es.comp.commentThreeevaluation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.didi.es.comp.commentThreeevaluation.adpater.HeightCustomizableGridLayoutManager;
import com.didi.es.comp.commentThreeevaluation.adpater.TagAdapter;
import com.didi.es.travel.core.evaluation.model.FeedbackSatisfactionOptionListItem;

import java.util.List;

public class TagListView extends WrapRecyclerView {
    private OnTagSelectChangeListener onTagSelectChangeListener;
    private TagAdapter tagAdapter;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTags(List<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem> tags){
        tagAdapter = null;
        // A fresh grid with two spans per row, built for this view.
        final HeightCustomizableGridLayoutManager layoutManager = new HeightCustomizableGridLayoutManager(this, getContext(), 2);
        setLayoutManager(layoutManager);
        tagAdapter = new TagAdapter(getContext(), tags);
        setAdapter(tagAdapter);
        // wrappedAdapter is read when a span size is requested, so it is the adapter setAdapter
        // installed, including any header wrapper. Header and footer rows take layoutManager.getSpanCount()
        // spans, and tags take one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only types -1 and -2 match, which HeaderFooterAdapter gives to header 0 and
                // footer 0, so those rows fill all spans; with 2 spans a header at position 0
                // takes 2 and each tag takes 1.
                return wrappedAdapter.getItemViewType(position) == -1 || wrappedAdapter.getItemViewType(position) == -2 ? layoutManager.getSpanCount() : 1; // -1 是Header view type
            }
        });

        // The listener is read here, so one set after this call does not reach this adapter until
        // the next setTags.
        tagAdapter.updateItems(tags, onTagSelectChangeListener);
    }

    public List<FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem> getSelectedTags(){
        return tagAdapter.getSelectedTags();
    }

      public void setOnTagSelectChangeListener(OnTagSelectChangeListener onTagSelectChangeListener) {
          this.onTagSelectChangeListener = onTagSelectChangeListener;
      }


      public interface OnTagSelectChangeListener{
          public void onTagSelected(FeedbackSatisfactionOptionListItem.SatisfactionOptionTagItem data, boolean isSelected);

      }
}
