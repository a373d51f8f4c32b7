/*
 * Builds a two-section panel of cards from grids of component names that subclasses supply, and
 * pushes the visible cards to the view. Each name resolves to a registered component, a cached
 * dynamic one, or a new one from the provider. Each grid row becomes one XPanelCard. Item views
 * that implement XPanelItemView get this presenter as their delegate. They call show or hide,
 * which flips that card item and, only on a real change, refilters and repushes both sections.
 * Refresh events rebuild everything through refreshAll. Reset-position events only ask the view to
 * refresh.
 */
package com.didi.es.comp.xpanel;

import android.os.Bundle;
import android.util.Log;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentManager;
import com.didi.component.core.DynamicComponents;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.WrappedComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.comp.xpanel.card.XPanelCard;
import com.didi.es.fw.esXPanel.XPanelItem;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * xPanel容器相关接口及抽象类定义
 */
public interface XPanelContract {

    /**
     * showCards receives only cards with at least one visible item, top and bottom separately.
     * refreshView is called for the reset-position event.
     */
    interface XPanelView extends IView<XPanelPresenter> {
        void showCards(List<? extends XPanelItem> topPanelCardList, List<? extends XPanelItem> bottomPanelCardList);

        void refreshView();
    }

    /**
     * 通过componentCache缓存动态创建的挂件
     */
    abstract class XPanelPresenter extends IPresenter<XPanelView> implements XPanelListener {
        protected ComponentContext componentContext;
        protected ComponentManager componentManager;

        /**
         * Used only to log the time between two pushes to the view.
         */
        private long lastUpdateTime = System.currentTimeMillis();
        /**
         * All cards from the last reload, in grid order, including those with nothing visible;
         * bottomCards follows the same rule.
         */
        private final List<XPanelCard> topCards = new ArrayList<>(8);
        private final List<XPanelCard> bottomCards = new ArrayList<>(64);
        /**
         * Dynamic components created by the provider, keyed by name, so a later refreshAll reuses
         * the same instances instead of creating them again.
         */
        private final HashMap<String, IComponent> componentCache;

        /**
         * Subsets of topCards and bottomCards rebuilt by filterVisible; the same list instances
         * are handed to the view on every push.
         */
        private final List<XPanelCard> visibleTopCards = new ArrayList<>(8);
        private final List<XPanelCard> visibleBottomCards = new ArrayList<>(64);

        private static final String TAG = "xPanel";

        /**
         * findComponent checks componentManager before the cache and the provider.
         */
        public XPanelPresenter(ComponentContext context, ComponentManager componentManager) {
            super(context);
            this.componentContext = context;
            this.componentManager = componentManager;
            componentCache = new HashMap<>();
        }

        @Override
        protected void onAdd(Bundle bundle) {
            super.onAdd(bundle);
            // The first build happens here, and showCards uses mView without a check, so the view
            // must already be bound when onAdd runs.
            refreshAll();
            subscribe("event_x_panel_refresh", refreshListener);
            // The ended trip's order service stores the NPS survey, then asks for the card by this name.
            subscribe("EVENT_ON_NPS_STATUS_REFRESH", refreshListener);
            subscribe("event_x_panel_reset_position", resetPositionListener);
        }

        @Override
        protected void onRemove() {
            super.onRemove();
            // With the cache cleared, a later refreshAll would ask the provider for new dynamic
            // components.
            componentCache.clear();
            unsubscribe("event_x_panel_refresh", refreshListener);
            unsubscribe("EVENT_ON_NPS_STATUS_REFRESH", refreshListener);
            unsubscribe("event_x_panel_reset_position", resetPositionListener);
        }

        /**
         * 聚合显示容器
         */
        @Override
        public void show(IView view) {
            Log.i(TAG, "show, " + view);
            // The card's flag is updated first. Refiltering and pushing happen only if some card
            // actually changed, so repeated show calls for an already visible item cost nothing.
            if (updateVisibility(view, true)) {
                filterVisible();
                showCards();
            } else {
                Log.i(TAG, "show, " + view + ", visible not changed!");
            }
        }

        @Override
        public void hide(IView view) {
            Log.i(TAG, "hide, " + view);
            if (updateVisibility(view, false)) {
                filterVisible();
                showCards();
            } else {
                Log.i(TAG, "hide, " + view + ", visible not changed!");
            }
        }

        /**
         * The order matters: filterVisible must run after reloadCards, because the visible lists
         * would otherwise still hold the previous card objects.
         */
        public void refreshAll() {
            Log.i(TAG, "refreshAll");
            reloadCards();
            filterVisible();
            showCards();
        }

        private void reloadCards() {
            topCards.clear();
            bottomCards.clear();

            topCards.addAll(buildCards(getTopCardIds()));
            bottomCards.addAll(buildCards(getBottomCardIds()));
        }

        /**
         * Each inner array becomes one card, in order. Empty names are skipped and unresolved
         * names are dropped. For {{"a",""},{"b","c"}} the result is two cards: one holding a, and
         * one holding b and c. A row where nothing resolves still yields an empty card, which
         * filterVisible later leaves out. A null grid yields no cards.
         */
        private List<XPanelCard> buildCards(String[][] cardIds) {
            List<XPanelCard> cards = new ArrayList<>();
            if (cardIds != null) {
                for (int i = 0; i < cardIds.length; i++) {
                    // 卡片内可能有多个挂件
                    List<IComponent> components = new ArrayList<>();
                    for (int j = 0; j < cardIds[i].length; j++) {
                        String componentName = cardIds[i][j];
                        if (StringUtils2.isEmpty(componentName)) {
                            continue;
                        }
                        IComponent component = findComponent(componentName);
                        if (component != null) {
                            components.add(component);

                            // 如果是XPanelItemView，这里注册监听
                            Object view;
                            // For a WrappedComponent the delegate is registered on the inner real
                            // view, since that is the object that implements XPanelItemView.
                            if (component instanceof WrappedComponent) {
                                view = ((WrappedComponent) component).getRealView();
                            } else {
                                view = component.getView();
                            }
                            if (view != null && view instanceof XPanelItemView) {
                                ((XPanelItemView) view).setXPanelDelegate(this);
                            }
                        }
                    }
                    // XPanelCard drops any component that has no view, so a card can end up with
                    // fewer items than resolved names.
                    cards.add(new XPanelCard(componentContext, components));
                }
            }
            return cards;
        }

        /**
         * 更新卡片中items的visible属性
         */
        private boolean updateVisibility(IView view, boolean visible) {
            boolean changeTop = false;
            for (int i = 0; i < topCards.size(); i++) {
                XPanelCard card = topCards.get(i);
                if (card != null) {
                    changeTop |= card.setVisible(view, visible);
                }
            }
            boolean changeBottom = false;
            for (int i = 0; i < bottomCards.size(); i++) {
                XPanelCard card = bottomCards.get(i);
                if (card != null) {
                    changeBottom |= card.setVisible(view, visible);
                }
            }
            return changeTop || changeBottom;
        }

        /**
         * 过滤掉不显示的
         */
        private void filterVisible() {
            // Both lists keep the relative order of the full card lists.
            visibleTopCards.clear();
            visibleBottomCards.clear();

            // visible items in top cards
            for (int i = 0; i < topCards.size(); i++) {
                XPanelCard card = topCards.get(i);
                if (card != null && card.hasVisibleItems()) {
                    visibleTopCards.add(card);
                }
            }

            for (int i = 0; i < bottomCards.size(); i++) {
                XPanelCard card = bottomCards.get(i);
                if (card != null && card.hasVisibleItems()) {
                    visibleBottomCards.add(card);
                }
            }
        }

        private void showCards() {
            Log.i(TAG, "try to show in xPanel ===-------------------------------------->" + getClass().getSimpleName() + ", delta time = " + (System.currentTimeMillis() - lastUpdateTime));
            lastUpdateTime = System.currentTimeMillis();

            // Called after every rebuild and every effective show or hide.
            mView.showCards(visibleTopCards, visibleBottomCards);
        }

        /**
         * Only repositions through the view; cards are not rebuilt.
         */
        private final BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> resetPositionListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.Event event) {
                if (mView != null) {
                    mView.refreshView();
                }
            }
        };

        /**
         * Rebuilds all cards, but only once a view is bound.
         */
        private final BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> refreshListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
            @Override
            public void onEvent(String key, BaseEventPublisher.Event event) {
                if (mView != null) {
                    refreshAll();
                }
            }
        };

        //-------- 卡片组件管理
        private DynamicComponents.Provider componentProvider;

        /**
         * Must be set before refreshAll for dynamic components to be created. Without it, names
         * that are neither registered nor cached resolve to null and are dropped from the card.
         */
        public void setComponentProvider(DynamicComponents.Provider p) {
            componentProvider = p;
        }

        /**
         * Lookup order: components registered with componentManager, then this presenter's cache,
         * then a new component from the provider.
         */
        private IComponent findComponent(String componentId) {
            IComponent component = componentManager.getComponent(componentId);// 查看是否存在已经注册好的挂件
            if (component == null) {
                component = componentCache.get(componentId);// 查询缓存的动态挂件
                if (component == null && componentProvider != null) {// 创建新的动态挂件
                    component = componentProvider.createComponent(componentId, null);
                    // Stored under its name so the next reload returns the same instance.
                    componentCache.put(componentId, component);
                }
            }
            return component;
        }

        // 由子类实现
        protected abstract String[][] getTopCardIds();

        /**
         * Same shape as getTopCardIds: the outer array has one entry per card in display order,
         * and each inner array lists that card's component names.
         */
        protected abstract String[][] getBottomCardIds();
    }

}
