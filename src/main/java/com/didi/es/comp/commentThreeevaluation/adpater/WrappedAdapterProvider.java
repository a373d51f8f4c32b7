/*
 * Gives access to the adapter that a wrapping adapter delegates to.
 */
package com.didi.es.comp.commentThreeevaluation.adpater;

import androidx.recyclerview.widget.RecyclerView;

 public interface WrappedAdapterProvider {

        RecyclerView.Adapter getWrappedAdapter();

    }
