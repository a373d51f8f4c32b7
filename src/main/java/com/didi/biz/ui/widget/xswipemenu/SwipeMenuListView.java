package com.didi.biz.ui.widget.xswipemenu;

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
 * A {@link ZListView} whose rows open a menu of buttons (built by the menu creator) at their right
 * end: a row opens when it is swiped to the left or {@link #openMenu} is called with its list
 * position, and closes when it is swiped to the right, another row opens or one of its buttons is
 * tapped, which tells the menu item listener the row's index in the page's adapter, its menu and
 * the button's index. One row is open at a time. The list's first position is its refresh header,
 * which shows the last refresh time while pulling to refresh is on, so that rows count from 1.
 */
public class SwipeMenuListView extends ZListView {

    /** The list's listener under the name the pages implement. */
    public interface XListViewListener extends ZListViewListener {
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private MenuAdapter menuAdapter;
    private int openPosition = -1;
    private final TextView refreshHeader;
    private final int swipeSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setVisibility(GONE);
        addHeaderView(refreshHeader, null, false);
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        super.setPullRefreshEnable(enable);
        refreshHeader.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        refreshRows();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** The time of the last refresh, as the pages word it. */
    public void setRefreshTime(String time) {
        refreshHeader.setText(time);
    }

    /** Opens the row at that list position (the header is position 0). */
    public void openMenu(int position) {
        openPosition = position - getHeaderViewsCount();
        refreshRows();
    }

    public void closeMenu() {
        openPosition = -1;
        refreshRows();
    }

    private void refreshRows() {
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (menuAdapter != null) {
            menuAdapter.rows.unregisterDataSetObserver(menuAdapter.observer);
        }
        openPosition = -1;
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (downPosition != INVALID_POSITION && Math.abs(dx) > swipeSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    if (dx < 0 && openPosition != downPosition - getHeaderViewsCount()) {
                        openMenu(downPosition);
                    } else if (dx > 0 && openPosition == downPosition - getHeaderViewsCount()) {
                        closeMenu();
                    }
                    downPosition = INVALID_POSITION;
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
        private final ListAdapter rows;
        private DataSetObserver observer;

        MenuAdapter(ListAdapter rows) {
            this.rows = rows;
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
            View old = container != null && rows.getViewTypeCount() == 1 ? container.getChildAt(0) : null;
            View row = rows.getView(position, old, container != null ? container : parent);
            if (container == null) {
                container = new LinearLayout(getContext());
            }
            container.removeAllViews();
            container.addView(row, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (position == openPosition && menuCreator != null) {
                container.addView(menuView(position), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return container;
        }

        private View menuView(final int position) {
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
                if (item.getBackground() != 0) {
                    button.setBackgroundResource(item.getBackground());
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeMenu();
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                buttons.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth()
                        : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return buttons;
        }
    }
}
