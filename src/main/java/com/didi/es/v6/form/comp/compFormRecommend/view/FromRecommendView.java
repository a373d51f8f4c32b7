/*
 * Hosts the recommendation row as a horizontal RecyclerView inside a LinearLayout and serves as
 * the contract's recommendation view. It owns one list shared with FromRecommendAdapter. setData
 * refills that list in place and notifies the adapter, and hides the row when a null or empty list
 * arrives. The presenter is only stored.
 */
package com.didi.es.v6.form.comp.compFormRecommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentContext;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.biz.common.home.v3.recommend.model.RecommendAddressItem;
import com.didi.es.v6.form.comp.compFormRecommend.FormRecommendContract;

import java.util.ArrayList;
import java.util.List;

public class FromRecommendView extends LinearLayout implements FormRecommendContract.RecommendView {


    private View rootView;
    /**
     * This same instance is given to the adapter, so setData clears and refills it rather than
     * assigning a new list, which would leave the adapter showing stale items.
     */
    List<RecommendAddressItem> recommendList;
    FormRecommendContract.FormRecommendPresenter presenter;
    FromRecommendAdapter adapter;
    RecyclerView recyclerView;
    ComponentContext component;


    public FromRecommendView(ComponentContext componentContext) {
        super(componentContext.context);
        component = componentContext;
        initView(componentContext.context);

    }

    private void initView(Context context) {
        // With this view as parent and attaching enabled, inflate returns this view itself, so
        // later visibility changes on rootView show or hide the whole component.
        rootView = LayoutInflater.from(context).inflate(R.layout.trip_recommend_list_view, this);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recommendList = new ArrayList<>();
        adapter = new FromRecommendAdapter(context, recommendList);
        recyclerView.setAdapter(adapter);
        // 列表为空时隐藏，首个列表到来之前也是
        rootView.setVisibility(GONE);
    }

    /**
     * 更新推荐列表，列表为空时隐藏
     */
    @Override
    public void setData(List<RecommendAddressItem> list) {
        // A null or empty list only hides the row; the previous items stay in the shared list and
        // adapter.
        if (list != null && list.size() > 0) {
            recommendList.clear();
            recommendList.addAll(list);
            adapter.notifyDataSetChanged();
            rootView.setVisibility(VISIBLE);
        } else {
            rootView.setVisibility(GONE);
        }
    }

    @Override
    public void setPresenter(FormRecommendContract.FormRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        return this;
    }
}
