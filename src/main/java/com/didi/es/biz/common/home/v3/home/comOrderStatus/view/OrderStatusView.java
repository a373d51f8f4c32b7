/*
 * A home card view that shows one child component for each in-progress order, stacked in a
 * container. bindData clears the container and chooses a tag from each item's showType. It then
 * gets a component for that tag, gives it the order wrapped in an OrderStatusItemWrapper and adds
 * its view. Components are kept in a list and reused while their view has no parent. When none is
 * free, one is requested through the "inflate_component_item" event, and its callback stores the
 * new component. Only the ComponentContext constructor inflates the layout.
 */
package com.didi.es.biz.common.home.v3.home.comOrderStatus.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.base.IComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.OrderStatusContract;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.model.EOrderStatusModel;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.model.EOrderStatusModelWrapper;
import com.didi.es.biz.common.home.v3.home.comOrderStatusItem.model.OrderStatusItemWrapper;
import com.didi.es.biz.common.home.v3.home.homefragment.model.ComponentHolder;
import com.didi.es.biz.common.home.v3.home.holder.GuidanceListener;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.sdk.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class OrderStatusView extends LinearLayout implements OrderStatusContract.View2 {
    private View rootView;

    private LinearLayout orderContainer;
    /**
     * Filled only by onComponentInflated and never emptied here, and entries are matched by the
     * "ORDER_TAG" string in their context extras.
     */
    List<IComponent> components = new ArrayList<>();

    private OrderStatusContract.Presenter presenter;

    @Override
    public void setPresenter(final OrderStatusContract.Presenter t) {
        this.presenter = t;
    }

    public OrderStatusView(Context context) {
        super(context);
    }

    public OrderStatusView(ComponentContext componentContext) {
        super(componentContext.context);
        initView(componentContext.context);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_status, this);
        // Uses screen width and RecyclerView layout params because the card sits in a
        // RecyclerView.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(SystemUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        orderContainer = rootView.findViewById(R.id.line_approval_use_car_container);
    }

    @Override
    public void bindData(HomeCard data) {
        // Any other card type, or a null model or list, returns early and leaves the current child
        // views in place.
        if (!(data instanceof EOrderStatusModelWrapper)) return;
        EOrderStatusModelWrapper component = (EOrderStatusModelWrapper) data;
        if (component.getModel() == null || component.getModel().mOrderStatusList == null) return;

        // Detaching the old children gives their views no parent, so findOrCreateComponent can
        // reuse them for this bind.
        orderContainer.removeAllViews();

        String tag = "";
        for (int i = 0; i < component.getModel().mOrderStatusList.size(); i++) {
            EOrderStatusModel.OrderStatusItemModel item = component.getModel().mOrderStatusList.get(i);

            if (item.showType == 0) {
                tag = "COMPONENT_ON_SERVICE";
            } else {
                tag = "COMPONENT_ON_WAIT";
            }
            // The lines below use this result directly, so they rely on a cached component being
            // found or on the inflate callback setting one before publish returns.
            IComponent c = findOrCreateComponent(tag);

            OrderStatusItemWrapper data2 = new OrderStatusItemWrapper(item);

            ((GuidanceListener) c).dispatch(data2);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // The first order has no top margin and each later order has 8dp, which matches the
            // (size - 1) × 8dp gap in computeHeight.
            if (i != 0) {
                layoutParams.setMargins(0, dpToPx(8), 0, 0);
                orderContainer.addView((View) c.getView(), layoutParams);
            } else {
                layoutParams.setMargins(0, dpToPx(0), 0, 0);
                orderContainer.addView((View) c.getView(), layoutParams);
            }
        }
    }

    /**
     * 复用一个未挂载的同类组件，没有则发事件创建
     */
    public IComponent findOrCreateComponent(String tag) {
        // The event callback sets the result through this reference, and when several detached
        // components match, the loop keeps the last one.
        AtomicReference<IComponent> c = new AtomicReference<>();
        for (IComponent component : components) {
            ComponentContext componentContext = component.getComponentContext();
            if (componentContext != null && componentContext.extras != null && !StringUtils2.isEmpty(componentContext.extras.getString("ORDER_TAG"))) {
                if (componentContext.extras.getString("ORDER_TAG").equals(tag)) {
                    // A view that already has a parent is showing an earlier order in this bind,
                    // and Android rejects adding a view that already has a parent.
                    if (((View) component.getView()).getParent() == null) {
                        c.set(component);
                    }
                }
            }
        }

        if (c.get() == null) {
            // Asks for an item component with the OrderStatusItemWrapper type id and this tag, and
            // the callback both returns it and caches it.
            BaseEventPublisher.getPublisher().publish("inflate_component_item", new ComponentHolder(component -> onComponentInflated(c, component), OrderStatusItemWrapper.class.toString().hashCode(), tag));
        }
        // Returns null if no handler answered the event before this point.
        return c.get();
    }

    private void onComponentInflated(AtomicReference<IComponent> c, IComponent component) {
        c.set(component);
        components.add(component);
    }


    /**
     * 将dp转为px
     */
    private int dpToPx(int dp) {
        Resources r = rootView.getContext().getResources();
        // For example, 8dp at density 2.0 gives 16px, and the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    public View getView() {
        // The view itself is the card view, since the layout is inflated into it.
        return this;
    }


}
