/*
 * Wraps one or more components in a single CardView for the panel. Each item carries a selected
 * flag, seeded from the component's view at construction and then changed by setVisible. relayout
 * rebuilds the card's contents from those flags. With zero or one selected item, the card holds
 * that single view directly. With several, it stacks them in a vertical column separated by
 * one-pixel dividers. onShow sends an exposure event for each selected item, using a component
 * name found by reverse lookup in the component registry.
 */
package com.didi.es.comp.xpanel.card;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentFactory;
import com.didi.component.core.IComponent;
import com.didi.component.core.IView;
import com.didi.es.comp.xpanel.XPanelItemView;
import com.didi.es.fw.esXPanel.XPanelItem;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.DimenUtil2;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 如果卡片内部的item只有一个可见，则直接显示
 * 如果卡片内部的item有多个可见，则卡片叠加显示，用分割线隔开；
 */
public class XPanelCard extends XPanelItem {

    /**
     * items holds only components that have views. Its order is the stacking order inside the
     * card.
     */
    private final Context context;
    private final List<CardItem> items;
    /**
     * The same CardView instance is returned by getView for the card's whole life; relayout only
     * replaces its children.
     */
    private final CardView cardView;
    private final LinearLayout column;
    private final static String TAG = "XPanelCard";
    private final ComponentContext componentContext;

    /**
     * Pairs a component with its selected flag, which decides whether relayout shows its view.
     */
    private static class CardItem {
        private IComponent component;
        private boolean selected;
        /**
         * Static, so the registry map is read once and shared by every card.
         */
        private static Map<String, Class> classNameCache;

        public CardItem(IComponent component, boolean selected) {
            this.component = component;
            this.selected = selected;
        }

        public IComponent getComponent() {
            return component;
        }

        public void setComponent(IComponent component) {
            this.component = component;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Finds the registered name of this component by comparing its exact class with each
         * registry entry. It returns the first matching key, or an empty string when there is no
         * match or the registry cannot be read.
         */
        public String getComponentName() {
            // init map cache
            ComponentFactory.ComponentRegistry registry = ComponentFactory.getInstance().getRegistry();
            try {
                if (classNameCache == null) {
                    // The registry's name-to-class map is read from its private mComponentMap
                    // field by reflection.
                    Field field = registry.getClass().getDeclaredField("mComponentMap");
                    field.setAccessible(true);
                    classNameCache = (Map<String, Class>) field.get(registry);
                }

                for (Map.Entry<String, Class> entry: classNameCache.entrySet()) {
                    // Class identity, not instanceof: a subclass of a registered class is not
                    // matched.
                    if (component.getClass() == entry.getValue()) {
                        return entry.getKey();
                    }
                }
            } catch (Exception e) {
            }

            return "";
        }
    }

    public XPanelCard(ComponentContext componentContext, List<IComponent> components) {
        this.componentContext = componentContext;

        context = componentContext.context;
        items = new ArrayList<>();
        if (components != null) {
            for (int i = 0; i < components.size(); i++) {
                IComponent component = components.get(i);
                // Components are kept only when the component, its IView and the Android view all
                // exist.
                if (component != null && component.getView() != null && component.getView().getView() != null) {
                    CardItem item = new CardItem(component, false);

                    IView view = (IView) component.getView();
                    if (view instanceof XPanelItemView) {
                        // Item views decide their own starting visibility. Any other view starts
                        // visible.
                        if (((XPanelItemView) view).hasVisibleItems()) {
                            item.setSelected(true);
                        }
                    } else {
                        // view没有实现XPanelItemView接口时默认显示
                        item.setSelected(true);
                    }
                    items.add(item);
                }
            }
        }

        // This depends on the total item count and is fixed for the card's life. Because the
        // number of selected items can never exceed items.size(), relayout's branch for more than
        // one visible item always has a column.
        if (items.size() > 1) {
            // 多个items，需要竖向展示
            column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
        } else {
            // 一个或者没有，无需linearLayout, 直接添加进cardview
            column = null;
        }

        cardView = new CardView(context);
        // The card is laid out once here from the initial flags.
        relayout();
    }

    /**
     * 返回是否导致了布局重走
     */
    public boolean setVisible(IView view, boolean visible) {
        boolean shouldRefresh = false;
        for (int i = 0; i < items.size(); i++) {
            CardItem item = items.get(i);
            if (item.getComponent().getView() == view && item.selected != visible) {
                item.setSelected(visible);
                shouldRefresh = true;
                break;
            }
        }
        if (shouldRefresh) {
            relayout();
        }

        return shouldRefresh;
    }

    /**
     * 卡片内的显示，布局重新摆放；
     */
    private void relayout() {
        // Both containers are emptied first, so views from the previous layout are free to be
        // placed again.
        if (column != null) {
            column.removeAllViews();
        }
        cardView.removeAllViews();

        View content;
        int visibleCount = countVisible();
        // With zero selected items, content stays null and the card is left empty.
        if (visibleCount <= 1) {
            content = null;
            for (int i = 0; i < items.size(); i++) {
                CardItem item = items.get(i);
                if (item.selected) {
                    content = item.getComponent().getView().getView();
                    break;
                }
            }
        } else {
            int count = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    count++;

                    // 添加卡片
                    View view = items.get(i).getComponent().getView().getView();
                    // An Android view can have only one parent, and addView throws if the view is
                    // still attached elsewhere, such as directly inside cardView from an earlier
                    // layout.
                    detachFromParent(view);
                    column.addView(view);

                    // 添加分割线
                    if (count < visibleCount) {
                        View divider = new View(context);
                        divider.setBackgroundColor(ResourceUtil.getColor(R.color.light_gray_ss));

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The height is 1 pixel, not dp.
                        layoutParams.height = 1;
                        column.addView(divider, layoutParams);
                    }
                }
            }
            content = column;
        }

        if (content != null) {
            // The single view, or the column, may still sit in another parent and must be detached
            // first.
            detachFromParent(content);
            cardView.addView(content);
        }
        // 6 dp elevation and 10 dp corner radius, converted to pixels, are applied again on every
        // relayout.
        cardView.setCardElevation(DimenUtil2.dp2px(context,6));
        cardView.setRadius(DimenUtil2.dp2px(context,10));
    }

    private void detachFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    private int countVisible() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * filterVisible uses this to leave out cards with no selected items.
     */
    public boolean hasVisibleItems() {
        return countVisible() > 0;
    }

    @Override
    public View getView() {
        return cardView;
    }

    /**
     * Matches by identity of each item's IView and skips items without a component or view.
     */
    public boolean containsView(IView view) {
        boolean contain = false;
        for (int i = 0; i < items.size(); i++) {
            CardItem item = items.get(i);
            if (item != null && item.getComponent() != null && item.getComponent().getView() != null &&
                item.getComponent().getView() == view) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * Sends one es_xpanel_exposure event per selected item, with the page id and the registered
     * component name; the name is empty when lookup fails.
     */
    @Override
    public void onShow() {
        Log.i(TAG, "triggerOmegaEvent");
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).selected) {
                continue;
            }
            Log.i(TAG, "   " + items.get(i).getComponentName());

            Map<String, Object> params = new HashMap<>();
            params.put("p_id", componentContext.pageId);
            params.put("c_name", items.get(i).getComponentName());
            EventTracker.trackEvent("es_xpanel_exposure", params);
        }
    }
}
