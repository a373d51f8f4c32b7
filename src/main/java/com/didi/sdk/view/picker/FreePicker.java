/*
 * Shows a bottom popup with one Wheel per data column, built in initView. Per-column selection and
 * visibility live in parallel arrays that setPickerData resizes. setInitialSelect and
 * setVisibility write to those arrays and also to any existing wheels. Data must therefore be set
 * first, and settings made before initView are picked up when the wheels are created. Wheel
 * callbacks update mSelected. confirmSelectAndCallback turns the indexes into items for the
 * listener.
 */
package com.didi.sdk.view.picker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.wheel.Wheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的多列滚轮选择器：每列一组数据（项的 toString 为显示文字），上下可放调用方的头部和底部视图。
 * 设为实时回调时每次滚动都把当前选择交给监听；否则只在 confirmSelectAndCallback 时交出。
 */
public class FreePicker<T> extends SimplePopupBase {

    /**
     * One inner list per column. An empty inner list yields null in the result.
     */
    private List<List<T>> mData = new ArrayList<>();
    private final List<Wheel> mWheels = new ArrayList<>();
    /**
     * One selected index per column, with the same length as mData after setPickerData.
     */
    private int[] mSelected = new int[0];
    /**
     * Per-column View visibility. The default 0 equals View.VISIBLE.
     */
    private int[] mVisibility = new int[0];
    private boolean mResultRealTime;
    private OnPickerListener<T> mListener;
    private View mHeadView;
    private View mBottomView;

    public void setPickerData(List<List<T>> data) {
        // Also resets every column to index 0 and visible.
        mData = data == null ? new ArrayList<List<T>>() : data;
        mSelected = new int[mData.size()];
        mVisibility = new int[mData.size()];
    }

    public void setResultRealTime(boolean realTime) {
        mResultRealTime = realTime;
    }

    public void setPickerListener(OnPickerListener<T> listener) {
        mListener = listener;
    }

    public void setHeadView(View view) {
        mHeadView = view;
    }

    public void setBottomView(View view) {
        mBottomView = view;
    }

    public void setInitialSelect(int[] rows) {
        // Copies only up to the shorter of rows and the column count. For example, with 3 columns,
        // {2, 5} sets two columns and leaves the third as it was.
        for (int i = 0; rows != null && i < rows.length && i < mSelected.length; i++) {
            mSelected[i] = rows[i];
        }
        // Pushes the selection to wheels that already exist. Before initView, the list is empty.
        for (int i = 0; i < mWheels.size(); i++) {
            mWheels.get(i).setSelectedIndex(mSelected[i]);
        }
    }

    /** 显示或隐藏给出的列。 */
    public void setVisibility(int visibility, int... columns) {
        for (int column : columns) {
            // Out-of-range columns are ignored. The value is stored so wheels built later use it.
            if (column >= 0 && column < mVisibility.length) {
                mVisibility[column] = visibility;
                if (column < mWheels.size()) {
                    mWheels.get(column).setVisibility(visibility);
                }
            }
        }
    }

    /** 把当前选择交给监听。 */
    public void confirmSelectAndCallback() {
        if (mListener == null) {
            return;
        }
        List<T> result = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            List<T> column = mData.get(i);
            // Clamps the index to the column size. For example, selection 7 in a 4-item column
            // returns item 3. The result always has one entry per column.
            result.add(column.isEmpty() ? null : column.get(Math.min(mSelected[i], column.size() - 1)));
        }
        // A clone, so the listener cannot change the picker's state through the array.
        mListener.onResult(result, mSelected.clone());
    }

    @Override
    protected int getLayout() {
        return R.layout.free_picker_layout;
    }

    @Override
    protected void initView() {
        // A null head or bottom view is skipped. addTo first detaches a view added by an earlier
        // initView.
        addTo((FrameLayout) mRootView.findViewById(R.id.free_picker_head), mHeadView);
        addTo((FrameLayout) mRootView.findViewById(R.id.free_picker_bottom), mBottomView);
        LinearLayout wheels = mRootView.findViewById(R.id.free_picker_wheels);
        // Dropped so repeated initView calls do not keep references to old wheels.
        mWheels.clear();
        for (int i = 0; i < mData.size(); i++) {
            final int column = i;
            Wheel wheel = new Wheel(getContext(), null);
            List<String> texts = new ArrayList<>();
            for (T item : mData.get(i)) {
                // String.valueOf shows a null item as "null".
                texts.add(String.valueOf(item));
            }
            wheel.setData(texts);
            wheel.setSelectedIndex(mSelected[i]);
            wheel.setVisibility(mVisibility[i]);
            wheel.setOnItemSelectedListener(new Wheel.OnItemChangedListener() {
                @Override
                public void onItemChanged(int index) {
                    // column is a final copy of i, so each listener updates its own column.
                    mSelected[column] = index;
                    if (mResultRealTime) {
                        confirmSelectAndCallback();
                    }
                }
            });
            // Zero width with weight 1 gives every column an equal share of the row.
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mWheels.add(wheel);
        }
    }

    private static void addTo(FrameLayout container, View view) {
        if (view == null) {
            return;
        }
        // Only a FrameLayout parent is detached.
        if (view.getParent() instanceof FrameLayout) {
            ((FrameLayout) view.getParent()).removeView(view);
        }
        container.addView(view);
    }
}
