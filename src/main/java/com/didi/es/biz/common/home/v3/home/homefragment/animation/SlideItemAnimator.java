/*
 * Animates RecyclerView items vertically. A removed item slides up by a quarter of its own height,
 * and an added item slides from its current offset back to zero. Both animations use the
 * interpolator held in the inherited field, and each passes the view holder to a listener from the
 * superclass.
 */
package com.didi.es.biz.common.home.v3.home.homefragment.animation;

import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑入滑出Item动画
 */
public class SlideItemAnimator extends com.didi.es.biz.common.home.v3.home.homefragment.animation.ToastConfig {

    public SlideItemAnimator() {
    }

    /**
     * Stores the given interpolator in the inherited field; the no-argument constructor leaves
     * that field as the superclass sets it.
     */
    public SlideItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder viewHolder) {
        // For an item 200 pixels tall, the view moves to translationY -50 over the remove
        // duration.
        ViewCompat.animate(viewHolder.itemView)
                .translationY(-viewHolder.itemView.getHeight() * 0.25f)
                .setDuration(getRemoveDuration())
                .setInterpolator(this.interpolator)
                .setListener(new com.didi.es.biz.common.home.v3.home.homefragment.animation.ToastConfig.RemoveListener(viewHolder))
                .start();
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
    }

    @Override
    protected void prepareForRemove(RecyclerView.ViewHolder holder) {
        ViewCompat.setTranslationY(holder.itemView, -holder.itemView.getHeight() * 0.25f);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder viewHolder) {
        ViewCompat.animate(viewHolder.itemView)
                .translationY(0f)
                .setDuration(getAddDuration())
                .setInterpolator(interpolator)
                .setListener(new com.didi.es.biz.common.home.v3.home.homefragment.animation.ToastConfig.AddListener(viewHolder))
                .start();
    }
}
