/*
 * Wraps a vertical RecyclerView of cards and turns its scroll events into panel events. Each drag
 * sums its vertical scroll, and when the drag ends that sum is compared with pullThreshold and
 * reported as a pull up or a pull down. Every scroll goes to the scroll listener, and reportTop
 * then checks whether the first card's top edge moved. As children attach and detach, the matching
 * cards are marked visible or hidden, and a card inside the first-page container follows the
 * container. The inner PanelRecyclerView declines touches on the container's area outside its
 * card.
 */
package com.didi.es.fw.esXPanel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.es.esXPanel.XPanelFirstPageContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡片面板：竖向列表，第一项是首屏容器（放第一张卡片，贴底），其后是其余卡片。
 * 一次拖动滚过的距离超过阈值时报上拉或下拉；首张卡片的顶边变化和每次滚动也报给监听者；
 * 卡片进入列表时标为可见（触发其 onShow），离开时标为不可见。触摸落在首屏容器里卡片以外的空白处时，
 * 列表不接，留给面板下面的视图（地图）。
 */
public class XPanel {

    public interface PullListener {
        void onPullUp();

        void onPullDown();
    }

    public interface TopChangeListener {
        void onTopChanged(int newTop);
    }

    public interface ScrollListener {
        void onScrolled(int dx, int dy);
    }

    private final Context context;
    private final PanelRecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final XPanelFirstPageContainer firstPageContainer;
    private final XPanelAdapter adapter;

    /**
     * Zero or below turns pull reports off.
     */
    private int pullThreshold;
    private PullListener pullListener;
    private TopChangeListener topChangeListener;
    private ScrollListener scrollListener;

    /**
     * dragDistance sums dy only while dragging is true.
     */
    private boolean dragging;
    private int dragDistance;
    /**
     * Starts at Integer.MIN_VALUE, so the first measured top is always reported.
     */
    private int lastTop = Integer.MIN_VALUE;

    public XPanel(Context context) {
        this.context = context;
        firstPageContainer = new XPanelFirstPageContainer(context);
        recyclerView = new PanelRecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new XPanelAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // A new drag resets the sum. The first state change after it, to settling or idle,
                // ends the drag and reports, so scrolling during a fling after release is not
                // counted.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                    dragDistance = 0;
                } else if (dragging) {
                    dragging = false;
                    reportPull();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dragging) {
                    // Positive dy means the content scrolled up, so dragging the cards upward adds
                    // to the sum.
                    dragDistance += dy;
                }
                if (scrollListener != null) {
                    scrollListener.onScrolled(dx, dy);
                }
                reportTop();
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                setItemVisible(view, true);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                setItemVisible(view, false);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return recyclerView;
    }

    public XPanelFirstPageContainer getFirstPageContainer() {
        return firstPageContainer;
    }

    /** Pixels one drag must scroll before a pull is reported. */
    public void setPullThreshold(int pullThreshold) {
        this.pullThreshold = pullThreshold;
    }

    public void setPullListener(PullListener listener) {
        pullListener = listener;
    }

    public void setTopChangeListener(TopChangeListener listener) {
        topChangeListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /** Shows the top cards, then the bottom cards; the first card sits in the first-page container. */
    public void setCards(List<XPanelItem> topCards, List<XPanelItem> bottomCards) {
        List<XPanelItem> cards = new ArrayList<>();
        if (topCards != null) {
            cards.addAll(topCards);
        }
        if (bottomCards != null) {
            cards.addAll(bottomCards);
        }
        // Cards of the old list are marked hidden first, and the attach listener marks cards
        // visible as their views attach.
        for (XPanelItem old : adapter.getItems()) {
            old.setVisible(false);
        }
        // Emptied so no earlier first card stays in the container.
        firstPageContainer.removeAllViews();
        for (XPanelItem card : cards) {
            View v = card.getView();
            // A view may have only one parent, so each card's view is taken out of wherever it
            // sits before the list is rebuilt.
            if (v != null && v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            // A card that was first keeps the first page's layout params; in the list it takes the list's.
            if (v != null && v.getLayoutParams() != null && !(v.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            }
        }
        adapter.setItems(cards);
    }

    /** Scrolls so that the list's top sits offset pixels above the panel's top. */
    public void scrollTo(int offset) {
        layoutManager.scrollToPositionWithOffset(0, -offset);
    }

    private void reportPull() {
        // No listener, or a threshold of zero or less, reports nothing.
        if (pullListener == null || pullThreshold <= 0) {
            return;
        }
        // With threshold 100, a drag summing 150 reports onPullUp, one summing -120 reports
        // onPullDown, and one summing 60 reports nothing.
        if (dragDistance >= pullThreshold) {
            pullListener.onPullUp();
        } else if (dragDistance <= -pullThreshold) {
            pullListener.onPullDown();
        }
    }

    /** The first card's top edge within the panel, once the first-page container is laid out. */
    private void reportTop() {
        // Skipped unless the container holds a card and is the laid-out view at adapter position
        // 0.
        if (topChangeListener == null || firstPageContainer.getChildCount() == 0
                || layoutManager.findViewByPosition(0) != firstPageContainer) {
            return;
        }
        // The card's top inside the container plus the container's top in the list; e.g. a
        // container at -200 and a card at 350 gives 150.
        int top = firstPageContainer.getTop() + firstPageContainer.getChildAt(0).getTop();
        // Only changes are reported, so repeated scrolls that leave the top unchanged send nothing
        // more.
        if (top != lastTop) {
            lastTop = top;
            topChangeListener.onTopChanged(top);
        }
    }

    private void setItemVisible(View view, boolean visible) {
        for (XPanelItem item : adapter.getItems()) {
            View v = item.getView();
            // A card view matches itself, and the container matches the card whose view sits in
            // it.
            if (v == view || (view == firstPageContainer && v != null && v.getParent() == firstPageContainer)) {
                item.setVisible(visible);
            }
        }
    }

    /** Leaves touches on the first-page container's empty area to the views beneath the panel. */
    private class PanelRecyclerView extends RecyclerView {
        private boolean ignoreTouchEvent;

        PanelRecyclerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            // Worked out on each event the list sees: true only when the first attached child is
            // the container, the container holds a card, and isOutsideChild reports the point
            // outside it.
            ignoreTouchEvent = getChildAt(0) == firstPageContainer && firstPageContainer.getChildCount() > 0
                    && firstPageContainer.isOutsideChild((int) e.getX(), (int) e.getY());
            return super.onInterceptTouchEvent(e);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // Returning false leaves the event unconsumed, so it goes on to the views beneath the
            // panel.
            return !ignoreTouchEvent && super.onTouchEvent(e);
        }
    }
}
