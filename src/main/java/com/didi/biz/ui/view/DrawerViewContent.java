/*
 * Shows a drawer list of messages, each rendered as an optional title, a table of label and value
 * rows, an optional simple line and a time. It overrides BaseView's getLayoutResId and initViews;
 * initViews builds the handler and the adapter and puts one-pixel header and footer spacers around
 * the list. The adapter starts empty and is filled through the list that getCurMsgList returns.
 * scrollRunnable moves the list to the last adapter position.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.didi.es.main.ui.view.BaseView;
import com.didi.es.psngr.R;
import com.didi.es.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawerViewContent extends BaseView {

    private ListView msgList;
    private MsgAdapter msgAdapter;

    private Handler handler;

    /**
     * Starts a smooth scroll toward the last adapter index, then setSelection jumps there
     * directly.
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {

            msgList.smoothScrollToPosition(msgAdapter.getCount() - 1);
            msgList.setSelection(msgAdapter.getCount() - 1);
        }
    };

    public DrawerViewContent(Context context) {

        super(context);
    }

    public DrawerViewContent(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public DrawerViewContent(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutResId() {

        return R.layout.view_drawer;
    }

    @Override
    public void initViews() {

        // new Handler() binds to the looper of the thread running initViews.
        handler = new Handler();
        msgList = (ListView) findViewById(R.id.msgList);
        msgAdapter = new MsgAdapter(getContext(), null);
        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView.
        msgList.addHeaderView(getHeadView());
        msgList.addFooterView(getFootView());
        msgList.setAdapter(msgAdapter);

    }

    private View getHeadView() {

        View view = new View(getContext());
        // Spacer one pixel tall and as wide as the list.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    private View getFootView() {

        View view = new View(getContext());
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    class MsgAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        /**
         * The adapter's own list. The constructor copies the given list into it, and a null list
         * leaves it empty.
         */
        final List<ScrollMsg> msgs = new ArrayList<>();

        MsgAdapter(Context cx, List<ScrollMsg> msgList) {

            if (msgList != null) msgs.addAll(msgList);
            context = cx;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {

            return getMsg(position);
        }

        @Override
        public int getCount() {

            return msgs.size();
        }

        public ScrollMsg getMsg(int index) {

            return msgs.get(index);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses a recycled row when given one; otherwise it inflates with attachToRoot false so
         * the ListView adds the row itself.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.view_drawer_msg_item, parent, false);
            }
            ViewHolder vh = (ViewHolder) view.getTag();

            if (null == vh) {
                vh = new ViewHolder();
                vh.titleView = (TextView) view.findViewById(R.id.msgTitleTV);
                ClickUtils.applyStyle(vh.titleView);
                vh.bodyTable = (TableLayout) view.findViewById(R.id.msgListBody);
                vh.simpleView = (TextView) view.findViewById(R.id.msgSimpleTV);
                vh.timeView = (TextView) view.findViewById(R.id.msgTimeTV);

                ScrollMsg msg = getMsg(position);
                vh.timeView.setText(null);

                // A null or empty title hides the title line.
                if (TextUtils.isEmpty(msg.title)) {
                    vh.titleView.setVisibility(View.GONE);
                } else {
                    vh.titleView.setVisibility(View.VISIBLE);
                    ClickUtils.applyStyle(vh.titleView);
                    vh.titleView.setText(msg.title);
                }

                // A null rows list hides the table; a non-null empty list shows an empty table and
                // still sets the time.
                if (msg.rows == null) {

                    vh.bodyTable.setVisibility(View.GONE);
                } else {

                    vh.bodyTable.setVisibility(View.VISIBLE);
                    // Old rows are removed before the message's rows are added.
                    vh.bodyTable.removeAllViews();

                    for (int i = 0; i < msg.rows.size(); i++) {

                        RowMsg row = msg.rows.get(i);
                        View rowView = inflater.inflate(R.layout.view_drawer_msg_item_row, vh.bodyTable, false);
                        // Inflating with the table as parent gives TableLayout.LayoutParams, which
                        // makes the cast below valid; only the last row loses its bottom margin.
                        if (i == msg.rows.size() - 1) {
                            // 最后一行，无需下边距
                            TableLayout.LayoutParams lp = (TableLayout.LayoutParams) rowView.getLayoutParams();
                            lp.bottomMargin = 0;
                        }
                        TextView label = (TextView) rowView.findViewById(R.id.msgLabelTV);
                        TextView value = (TextView) rowView.findViewById(R.id.msgValueTV);
                        label.setText(row.label);
                        value.setText(row.value);
                        vh.bodyTable.addView(rowView);
                    }

                    // The time is set only when there are rows or a non-empty simpleMsg. Otherwise
                    // the time text stays empty.
                    vh.timeView.setText(msg.mTime);
                }

                if (TextUtils.isEmpty(msg.simpleMsg)) {

                    vh.simpleView.setVisibility(View.GONE);
                } else {

                    vh.simpleView.setVisibility(View.VISIBLE);
                    vh.simpleView.setText(msg.simpleMsg);
                    vh.timeView.setText(msg.mTime);
                }
            }

            return view;
        }

        class ViewHolder {

            TextView titleView;
            TableLayout bodyTable;
            TextView simpleView;
            TextView timeView;
        }
    }

    /**
     * Plain data for one message; getView hides or blanks each part that is null or empty.
     */
    public static class ScrollMsg {

        public String title;
        public List<RowMsg> rows;
        public String simpleMsg;
        public String mTime;

        @Override
        public String toString() {

            return "ScrollMsg{"
                    + "title='" + title + '\''
                    + ", rows=" + rows
                    + ", simpleMsg='" + simpleMsg + '\''
                    + ", mTime='" + mTime + '\''
                    + '}';
        }
    }

    /**
     * One label and value pair in a message's table. The fields are package-private, so only code
     * in this package can fill them.
     */
    public static class RowMsg {

        String label;
        String value;

        @Override
        public String toString() {

            return "RowMsg{"
                    + "label='" + label + '\''
                    + ", value='" + value + '\''
                    + '}';
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it appear in the
     * adapter's getCount and getView.
     */
    public List<ScrollMsg> getCurMsgList() {

        return msgAdapter.msgs;
    }
}
