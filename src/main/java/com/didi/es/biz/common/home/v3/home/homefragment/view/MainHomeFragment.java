package com.didi.es.biz.common.home.v3.home.homefragment.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IComponent;
import com.didi.es.biz.common.home.v3.home.adapter.HomeAdapter;
import com.didi.es.biz.common.home.v3.home.homefragment.presenter.MainHomePresenter;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.es.biz.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the home cards in a list, each card drawn by the component registered for its
 * type (BaseComponentRegistry), built for this page.
 */
public class MainHomeFragment extends HomeFragmentBase {

    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private MainHomePresenter presenter;
    private final List<BaseComponent> components = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_main_home, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeAdapter(new ArrayList<HomeCard>(), this);
        recyclerView.setAdapter(adapter);
        presenter = new MainHomePresenter(this);
        presenter.start();
        return recyclerView;
    }

    /** A new component of the registered name for one list row; null if none is registered. */
    public BaseComponent getComponent(String name) {
        IComponent component = ComponentFactory.getInstance().newComponent(name);
        if (!(component instanceof BaseComponent)) {
            return null;
        }
        ComponentContext context = new ComponentContext();
        context.context = getContext();
        context.activity = getActivity();
        context.fragment = this;
        BaseComponent baseComponent = (BaseComponent) component;
        baseComponent.init(context, recyclerView);
        components.add(baseComponent);
        return baseComponent;
    }

    @Override
    public void showCards(List<HomeCard> cards) {
        if (adapter != null) {
            adapter.items = cards;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateCard(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.stop();
        }
        for (BaseComponent component : components) {
            component.remove();
        }
        components.clear();
    }
}
