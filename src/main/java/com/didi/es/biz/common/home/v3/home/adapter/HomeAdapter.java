/*
 * Adapts a list of HomeCard items to a RecyclerView for the main home fragment. Each card supplies
 * its own view type through the factory. To build a holder, the adapter looks up the fragment
 * component mapped to that view type in BaseComponentRegistry, then wraps the component's view
 * with the component as its GuidanceListener. Binding first lets the factory cache listeners for
 * travel-entrance and skin-back cards, then binds the holder itself. getItemView reads that cache
 * to reach those components' views.
 */
package com.didi.es.biz.common.home.v3.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.base.BaseComponent;
import com.didi.es.biz.common.BaseComponentRegistry;
import com.didi.es.biz.common.home.v3.home.adapter.factory.DefaultHomeItemFactory;
import com.didi.es.biz.common.home.v3.home.adapter.factory.HomeItemFactory;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceViewHolder;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.HomeSkinBackComponent;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackModel;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.SkinBackContract.SkinBackView2;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.TravelEntranceComponent;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.model.TravelEntranceWrapper;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.TravelEntranceContract;
import com.didi.es.biz.common.home.v3.home.homefragment.view.HomeFragmentBase;
import com.didi.es.biz.common.home.v3.home.homefragment.view.MainHomeFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {
    public List<HomeCard> items;
    /**
     * A weak reference lets the fragment be collected. After that happens, createHolder returns
     * null.
     */
    private final WeakReference<HomeFragmentBase> fragmentRef;
    //对应Holder的修饰
    private final HomeItemFactory itemFactory;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only produces GuidanceViewHolder instances.
        bindHolder((GuidanceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }


    public HomeAdapter(List<HomeCard> items, HomeFragmentBase fragment) {
        this.items = items;
        this.itemFactory = new DefaultHomeItemFactory();
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public GuidanceViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        if (fragmentRef.get() != null) {
            // The fragment must be a MainHomeFragment, and the mapped component must implement
            // GuidanceListener, for these casts to succeed.
            BaseComponent component = ((MainHomeFragment) fragmentRef.get()).getComponent(BaseComponentRegistry.mainHomeItemMapping.get(viewType));
            return itemFactory
                    .createHolder(viewType, component.getView().getView(), (GuidanceListener) component);
        }
        return null;
    }

    public void bindHolder(GuidanceViewHolder holder, int pos) {
        // The factory runs first, so the listener is cached before holder.bind runs.
        itemFactory.bindHolder(holder, items.get(pos), pos, this);
        holder.bind(items.get(pos), pos, this);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type chosen here is also the key into BaseComponentRegistry.mainHomeItemMapping
        // in createHolder.
        return items.get(position).getTypeId(itemFactory);
    }

    // Item types are matched by the hash code of their class name
    public View getItemView(int j, int i) {
        // Returns null when j is past the end, when the card is of another type, or when the card
        // has not been bound yet and so has no cached listener. Example: a bound
        // TravelEntranceWrapper at j gives its TravelEntranceComponent's view.
        if (j < items.size()) {
            if (items.get(j).getClass().toString().hashCode() == TravelEntranceWrapper.class.toString().hashCode()) {
                // DefaultHomeItemFactory ignores the hash passed here and looks the listener up by
                // card alone.
                GuidanceListener holderData = itemFactory.getHolderData(items.get(j), items.get(j).getClass().toString().hashCode());
                if (holderData != null) {
                    View view1 = ((TravelEntranceContract.View2) ((TravelEntranceComponent) holderData).getView()).getView();
                    return view1;
                }
            } else if (items.get(j).getClass().toString().hashCode() == SkinBackModel.class.toString().hashCode()) {
                GuidanceListener holderData = itemFactory.getHolderData(items.get(j), items.get(j).getClass().toString().hashCode());
                if (holderData != null) {
                    View view1 = ((SkinBackView2) ((HomeSkinBackComponent) holderData).getView()).getView();
                    return view1;
                }
            }
        }
        return null;
    }
}
