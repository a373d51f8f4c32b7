/*
 * Drives the function panel, a four-column grid of action items whose root view is itself the
 * RecyclerView. Data comes in two groups, system items and more items, and each group is replaced
 * through the adapter. updateData refreshes a single item. The adapter is built on the first
 * system or more update, and clicks go to the callback's invokeAction with isMoreExpand set to
 * true.
 */
package com.didi.beatles.im.views.bottombar.contain;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.didi.beatles.im.access.action.IMActionItem;
import com.didi.beatles.im.adapter.IMFuncAdapter;

import java.util.Collections;
import java.util.List;

class IMBtmContainFunc extends IMBaseBtmContain {

    interface Callback {
        void invokeAction(IMActionItem action, boolean isMoreExpand);
    }

    // 功能(Func)键盘
    private RecyclerView mFuncRecyclerView;
    private IMFuncAdapter mFuncAdapter;

    private Callback callback;

    IMBtmContainFunc(View view) {
        super(view);

        // 布局
        initExpandView(view);
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    List<IMActionItem> getActionItems() {
        if (mFuncAdapter == null) {
            // Before any data arrives there is no adapter, so an empty list is returned instead of
            // null.
            return Collections.emptyList();
        }
        return mFuncAdapter.getTotalList();
    }

    /**
     * 初始化功能(Func)键盘
     */
    private void initExpandView(View view) {
        //功能
        mFuncRecyclerView = (RecyclerView) view;
        RecyclerView.ItemAnimator animator = mFuncRecyclerView.getItemAnimator();
        // Turning off change animations makes refreshItem updates redraw in place without the
        // default cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    void updateSystemData(List<IMActionItem> itemList) {
        if (mFuncAdapter != null) {
            mFuncAdapter.changeSystemList(itemList);
        } else {
            initFuncListView(itemList);
        }
    }

    void updateMoreData(List<IMActionItem> itemList) {
        if (mFuncAdapter == null) {
            // If more items arrive before system items, the adapter is first built with an empty
            // system list so the more list has somewhere to go.
            initFuncListView(Collections.emptyList());
        }
        mFuncAdapter.changeMoreList(itemList);
    }

    void updateData(IMActionItem action) {
        // Refreshes requested before the adapter exists are ignored.
        if (mFuncAdapter != null) {
            mFuncAdapter.refreshItem(action);
        }
    }

    /**
     * 初始化功能页view
     *
     * @param itemList 功能对象集合
     */
    private void initFuncListView(List<IMActionItem> itemList) {
        // 创建一个GridLayoutManager实例（默认是垂直方向）
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        mFuncRecyclerView.setLayoutManager(layoutManager);

        mFuncAdapter = new IMFuncAdapter(context, itemList, new IMFuncAdapter.IMFuncOnClickListener() {
            @Override
            public void onClick(IMActionItem item) {
                if (callback != null) {
                    // Every click from this grid reports isMoreExpand as true. Clicks after the
                    // callback is cleared or never set are dropped.
                    callback.invokeAction(item, true);
                }
            }
        });
        mFuncRecyclerView.setAdapter(mFuncAdapter);
    }
}
