/*
 * Wraps the page's adapter in a MenuAdapter that lays each row out beside its menu, and tracks a
 * single open row by its adapter position. A horizontal drag, caught in onTouchEvent, opens or
 * closes that row through openMenu and closeMenu. Both change openPosition and refresh the
 * wrapper, so getView adds or drops the buttons, which menuView builds afresh from the
 * SwipeMenuCreator. Swipes do nothing until setAdapter has set rows, and setAdapter also moves the
 * data-set observer from the old adapter to the new one.
 */
package com.didi.es.fw.ui.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.didi.biz.ui.widget.xlistview.ZListView;

/**
 * A {@link ZListView} whose rows open a menu of buttons when swiped to the left (rows the adapter allows, when
 * it is a {@link SwipeableAdapter}) and close it when swiped back; one row is open at a time.
 */
public class SwipeMenuListView extends ZListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private OnMenuStateChangeListener menuStateChangeListener;
    private ListAdapter rows;
    private MenuAdapter menuAdapter;
    /**
     * Adapter position of the open row, with header views not counted, or -1 when no row is open.
     */
    private int openPosition = -1;
    private float downX;
    private float downY;
    /**
     * List position, header views counted, under the last down event; set to INVALID_POSITION once
     * a swipe has been handled so one gesture acts only once.
     */
    private int downPosition = INVALID_POSITION;
    /**
     * Pixels a finger must move sideways before a drag counts as a swipe.
     */
    private final int swipeSlop;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        menuStateChangeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed first, or the old adapter would keep notifying the
        // replaced wrapper.
        if (menuAdapter != null) {
            rows.unregisterDataSetObserver(menuAdapter.observer);
        }
        // Positions belong to the old adapter, so no row stays open.
        openPosition = -1;
        rows = adapter;
        // A null adapter gives the list no wrapper at all.
        menuAdapter = adapter == null ? null : new MenuAdapter();
        super.setAdapter(menuAdapter);
    }

    private void openMenu(int position) {
        // Header and footer rows give positions outside 0 to count-1 and are ignored: with one
        // header, touching it gives -1.
        if (menuCreator == null || position < 0 || position >= rows.getCount()) {
            return;
        }
        if (rows instanceof SwipeableAdapter && !((SwipeableAdapter) rows).isSwipeEnabled(position)) {
            return;
        }
        // Any other open row closes first, so listeners hear its close before this open.
        closeMenu();
        openPosition = position;
        // Redraws the rows so getView adds the menu to the new open row and drops it from the old
        // one.
        menuAdapter.notifyDataSetChanged();
        if (menuStateChangeListener != null) {
            menuStateChangeListener.onMenuOpen(position);
        }
    }

    private void closeMenu() {
        if (openPosition < 0) {
            return;
        }
        // The position is saved before clearing so the close listener still learns which row
        // closed.
        int closed = openPosition;
        openPosition = -1;
        menuAdapter.notifyDataSetChanged();
        if (menuStateChangeListener != null) {
            menuStateChangeListener.onMenuClose(closed);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // pointToPosition gives INVALID_POSITION when the touch lands outside every row;
                // such gestures are never treated as swipes.
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Turns the list position into the page adapter's: with one header view, list
                // position 3 is row 2.
                int position = downPosition - getHeaderViewsCount();
                // A swipe needs the sideways move to pass the slop and outweigh the vertical one:
                // with a slop of 16, dx -30 and dy 10 acts, while dx -30 and dy 40 stays a scroll.
                if (downPosition != INVALID_POSITION && rows != null && Math.abs(dx) > swipeSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeStart(position);
                    }
                    // Left on a closed row opens it and right on the open row closes it; the other
                    // two cases only report the swipe.
                    if (dx < 0 && openPosition != position) {
                        openMenu(position);
                    } else if (dx > 0 && openPosition == position) {
                        closeMenu();
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(position);
                    }
                    // One open or close per gesture; later moves fall through to the list.
                    downPosition = INVALID_POSITION;
                    // The list gets a copy of the event marked as a cancel, so it stops tracking
                    // the row as pressed.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Puts each row of the page's adapter beside its menu, shown while the row is open. */
    private class MenuAdapter extends BaseAdapter {

        /**
         * Kept so setAdapter can unregister it from rows when the adapter changes.
         */
        DataSetObserver observer;

        MenuAdapter() {
            // Passes the page adapter's change and invalidate signals on to the list through this
            // wrapper.
            rows.registerDataSetObserver(observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return rows.getCount();
        }

        @Override
        public Object getItem(int position) {
            return rows.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return rows.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout container = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
            // The old row is reused only when the page adapter has one view type, since this
            // wrapper reports one type and a recycled container may hold a row of another type.
            View old = container != null && rows.getViewTypeCount() == 1 ? container.getChildAt(0) : null;
            // The container is passed as parent when there is one, so the row is built against the
            // layout it will sit in.
            View row = rows.getView(position, old, container != null ? container : parent);
            if (container == null) {
                container = new LinearLayout(getContext());
            }
            // Clearing first also detaches a reused row, which addView would otherwise reject for
            // already having a parent.
            container.removeAllViews();
            // Zero width with weight 1 gives the row all the space the menu leaves.
            container.addView(row, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (position == openPosition) {
                // The menu wraps its buttons' widths and matches the row's height.
                container.addView(menuView(position), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return container;
        }

        private View menuView(final int position) {
            // A new SwipeMenu is filled by the creator each time the open row is drawn, so the
            // buttons follow whatever the creator adds at that moment.
            final SwipeMenu menu = new SwipeMenu();
            menuCreator.create(menu);
            LinearLayout buttons = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu closes before the listener runs, so the listener finds no row
                        // open; position is the page adapter's position and index the button's
                        // place in the menu.
                        closeMenu();
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                // A width above zero is used as pixels; zero or less lets the button wrap its
                // title.
                buttons.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth()
                        : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return buttons;
        }
    }
}
