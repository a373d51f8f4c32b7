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
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.BaseComponentRegistry;
import com.didi.es.biz.common.home.v3.home.adapter.HomeAdapter;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentHolder;
import com.didi.es.biz.common.home.v3.home.homefragment.presenter.MainHomePresenter;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.es.biz.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the home cards in a list, each card drawn by the component registered for its
 * type (BaseComponentRegistry), built for this page; cards that hold rows of their own ask for
 * the rows' components with the "inflate_component_item" event (the tag in the holder becomes the
 * component's ORDER_TAG extra).
 */
public class MainHomeFragment extends HomeFragmentBase {

    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private MainHomePresenter presenter;
    private final List<BaseComponent> components = new ArrayList<>();

    private final BaseEventPublisher.OnEventListener<ComponentHolder> inflateListener = new BaseEventPublisher.OnEventListener<ComponentHolder>() {
        @Override
        public void onEvent(String id, ComponentHolder holder) {
            Bundle extras = new Bundle();
            extras.putString("ORDER_TAG", holder.message);
            BaseComponent component = getComponent(BaseComponentRegistry.mainHomeItemMapping.get(holder.code), extras);
            if (component != null && holder.listener != null) {
                holder.listener.inflateComponentFinish(component);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_main_home, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeAdapter(new ArrayList<HomeCard>(), this);
        recyclerView.setAdapter(adapter);
        BaseEventPublisher.getPublisher().subscribe("inflate_component_item", inflateListener);
        presenter = new MainHomePresenter(this);
        presenter.start();
        return recyclerView;
    }

    /** A new component of the registered name for one list row; null if none is registered. */
    public BaseComponent getComponent(String name) {
        return getComponent(name, null);
    }

    private BaseComponent getComponent(String name, Bundle extras) {
        IComponent component = ComponentFactory.getInstance().newComponent(name);
        if (!(component instanceof BaseComponent)) {
            return null;
        }
        ComponentContext context = new ComponentContext();
        context.context = getContext();
        context.activity = getActivity();
        context.fragment = this;
        context.extras = extras;
        BaseComponent baseComponent = (BaseComponent) component;
        baseComponent.init(context, recyclerView);
        // The row's component is created as the page is (its presenter's onCreate: hidden until its card binds, its requests).
        if (baseComponent.getPresenter() != null) {
            baseComponent.getPresenter().performCreate(extras);
        }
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
        BaseEventPublisher.getPublisher().unsubscribe("inflate_component_item", inflateListener);
        if (presenter != null) {
            presenter.stop();
        }
        for (BaseComponent component : components) {
            component.remove();
        }
        components.clear();
    }
}
