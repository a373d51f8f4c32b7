/*
 * View contract for the home card list, which slides in and out as a whole. TripListPresenter
 * fills it with trips and uses isShowing to decide which way to slide it.
 */
package com.didi.es.biz.main.comp.contract.main;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.didi.biz.ui.widget.xlistview.ZListView;
import com.didi.es.biz.main.comp.registry.Component;

/**
 * 首页卡片列表: 行程、审批、运营卡片, 整体滑入滑出
 */
public interface MainScrollContract extends Component {

    void findViews();

    void initData();

    void register(String scheme);

    void unregister(String scheme);

    void animateScrollIn();

    void animateScrollOut();

    boolean isShowing();

    boolean isLoadingMore();

    void reset();

    void setAdapter(BaseAdapter adapter);

    void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    /**
     * TripListPresenter uses this scroll listener to fade the date header.
     */
    void setOnListViewScrollListener(ZListView.ScrollListener listener);
}
