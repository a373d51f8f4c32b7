/*
 * Wraps an adapter so that list positions run through the header views, then the wrapped adapter's
 * items, then the footer views. getItemViewType gives header i the odd negative type -1 - 2i and
 * footer i the even negative type -2 - 2i, and onCreateViewHolder reverses that to pick the fixed
 * view, so each header and footer is its own holder. Binding only reaches the wrapped adapter,
 * with the position shifted back by the header count. A null wrapped adapter counts as zero items.
 */
package com.didi.es.comp.commentThreeevaluation.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class HeaderFooterAdapter extends   RecyclerView.Adapter implements WrappedAdapterProvider{
    /**
     * Used in place of a null header or footer list, so every size() and get() call can skip a
     * null check.
     */
    final static ArrayList<View> EMPTY_VIEWS = new ArrayList<>();
    private final   RecyclerView.Adapter wrappedAdapter;
    /**
     * The caller's list itself is kept, not a copy, so views the caller adds or clears later
     * change the counts reported here.
     */
    private final ArrayList<View>    headerViews;
    private final ArrayList<View>    footerViews;

    public HeaderFooterAdapter(final ArrayList<View> headerViews, final ArrayList<View> footerViews, final   RecyclerView.Adapter wrappedAdapter) {
        super();

        this.wrappedAdapter = wrappedAdapter;

        if (headerViews == null) {
            this.headerViews = EMPTY_VIEWS;
        } else {
            this.headerViews = headerViews;
        }

        if (footerViews == null) {
            this.footerViews = EMPTY_VIEWS;
        } else {
            this.footerViews = footerViews;
        }
    }

    public int getHeaderCount() {
        return this.headerViews.size();
    }

    public int getFooterCount() {
        return this.footerViews.size();
    }

    @Override
    public   RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Each header and footer has its own view type, so each holder gets its own view. The
        // wrapped adapter must not use negative view types.
        if (viewType < 0 && viewType % 2 != 0) {
            // Odd negative types are headers, for example -3 gives (-1 + 3) / 2 = 1, header 1.
            return new FixedViewHolder(this.headerViews.get((-1 - viewType) / 2));
        } else if (viewType < 0) {
            // Even negative types are footers, for example -4 gives (-2 + 4) / 2 = 1, footer 1.
            return new FixedViewHolder(this.footerViews.get((-2 - viewType) / 2));
        } else {
            return this.wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final   RecyclerView.ViewHolder holder, final int position) {
        final int headerCount = this.getHeaderCount();
        if (position < headerCount) {
            // A header holder already wraps its fixed view, so there is nothing to bind.
            return;
        }

        // Skip header views
        final int wrappedPosition = position - headerCount;

        if (this.wrappedAdapter != null){
            // Positions at or past the wrapped count are footers, which, like headers, need no
            // binding.
            if (wrappedPosition < this.wrappedAdapter.getItemCount()) {
                this.wrappedAdapter.onBindViewHolder(holder, wrappedPosition);
            }
        }

    }

    @Override
    public int getItemCount() {
        if (this.wrappedAdapter != null) {
            return this.getHeaderCount() + this.getFooterCount() + this.wrappedAdapter.getItemCount();
        }else{
            return this.getHeaderCount() +  this.getFooterCount();
        }
    }

    @Override
    public    RecyclerView.Adapter getWrappedAdapter () {
        return this.wrappedAdapter;
    }

    private int lastPosition;

    // Header i has view type -1 - 2 * i, footer i has view type -2 - 2 * i
    @Override
    public int getItemViewType(final int position) {
        lastPosition = position;
        final int headerCount = this.getHeaderCount();
        if (position < headerCount) {
            // For example, position 2 is the third header and gets -1 - 4 = -5.
            return -1 - 2 * position;
        }

        // Skip header views
        final int wrappedPosition = position - headerCount;

        if (this.wrappedAdapter != null){
            if (wrappedPosition < this.wrappedAdapter.getItemCount()) {
                return this.wrappedAdapter.getItemViewType(wrappedPosition);
            }
        }




        // With 2 headers and 5 items, position 8 gives wrappedPosition 6 and footerIndex 1, so
        // type -4; with no wrapped adapter, footers follow the headers directly.
        final int footerIndex = this.wrappedAdapter != null ? wrappedPosition - this.wrappedAdapter.getItemCount() : wrappedPosition;
        return -2 - 2 * footerIndex;
    }

    /**
     * Holds a header or footer view as it is, with no fields to bind.
     */
    private static class FixedViewHolder extends   RecyclerView.ViewHolder {

        public FixedViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
