/*
 * Keeps one shared station card, obtained from CardViewManager under the key
 * "station_entrance_type", and controls when it is shown. attachTo must run first: it binds the
 * card config, places the card view in a container and hides it, and until then every show call
 * does nothing. showStation pushes station data to the StationCardParentView and skips repeats for
 * the same trace id and POI. show and showAnimated make the card visible and slide it up, hide
 * resets the repeat check, and destroy tears everything down. Events from the parent view reach
 * the caller's StationCardListener through the cardListener adapter.
 */
package com.sdk.address.address.confirm.departure;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.element.card.CardDataProvider;
import com.didi.map.element.card.CardInfo2;
import com.didi.map.element.card.CardViewManager;
import com.didi.map.element.card.entity.CardLifecycle;
import com.didi.map.element.card.entity.CardViewEntity;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.station.view.StationCardParentView;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.util.TextUtil;
import com.sdk.address.animation.AnimationInterPolatorManager;
import com.sdk.poibase.ParamConverter;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV2FunctionArea;
import com.sdk.poibase.model.poi.StationV2FunctionAreaList;
import com.sdk.poibase.model.poi.StationV2Info;

public class StationCardManager {

    /**
     * Receives the events that cardListener forwards, plus onCardClosed, which the card lifecycle
     * raises.
     */
    public interface StationCardListener {
        void onCardVisibilityChanged(boolean isVisible);
        void onCardHidden();
        void onFenceSelected(int index, StationFencePoi fencePoi);
        void onFunctionAreaSelected(StationV2FunctionAreaList functionArea, StationV2FunctionArea selectedArea);
        void onCardClosed();
    }

    /**
     * Created lazily by either getInstance overload; destroy sets it back to null so the next call
     * builds a fresh manager with no card view.
     */
    private static StationCardManager instance;
    private StationCardListener listener;
    private View cardView;
    private ObjectAnimator cardAnimator;
    /**
     * Reset to "empty" by hide and destroy; poiInfo is nulled at the same time, so the next
     * showStation call never counts as a repeat.
     */
    private String stationTraceId = "empty";
    /**
     * POI from the last showStation call that went through, compared with stationTraceId to skip
     * repeats.
     */
    private RpcPoiBaseInfo poiInfo;

    /**
     * Replaces the listener on every call, even when the new listener is null.
     */
    public static StationCardManager getInstance(StationCardListener listener) {
        if (instance == null) {
            instance = new StationCardManager();
        }
        instance.setListener(listener);
        return instance;
    }

    public static StationCardManager getInstance() {
        if (instance == null) {
            instance = new StationCardManager();
        }
        return instance;
    }

    /**
     * Does nothing once a card view is held, so calling it again with another container does not
     * move the card. The lifecycle callbacks let CardViewManager hide the card and read its
     * visibility.
     */
    public void attachTo(ViewGroup container) {
        if (cardView != null) return;
        CardLifecycle lifecycle = new CardLifecycle() {
            @Override
            public void onShow() {
                if (cardView != null) {
                    cardView.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onCardClosed();
                }
            }

            @Override
            public void onHide() {
                if (cardView != null) {
                    cardView.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isVisible() {
                return cardView != null && cardView.getVisibility() == View.VISIBLE;
            }
        };
        // The same key is used by setCardVisible and removeCard, so all three must stay equal.
        MapFlowInputConfig config = new MapFlowInputConfig("station_entrance_type", lifecycle);
        config.setCardType(2);
        CardViewEntity entity = CardViewManager.getInstance().bindConfig(config);
        // bindConfig can return null; cardView then stays null and every show method returns at
        // once.
        if (entity == null) {
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
            return;
        }
        cardView = entity.getView();
        addCardView(container);
        // The card starts hidden until show or showAnimated is called.
        cardView.setVisibility(View.GONE);
    }

    /**
     * Afterwards the container holds only the card. The card is detached from any old parent
     * first, because Android throws IllegalStateException when a view that already has a parent is
     * added again.
     */
    private void addCardView(ViewGroup container) {
        if (cardView == null || container == null) return;

        // 清除容器中已有的所有子视图
        container.removeAllViews();

        // 添加前先从父容器移除
        ViewGroup parent = (ViewGroup) cardView.getParent();
        if (parent != null) {
            parent.removeView(cardView);
        }
        container.addView(cardView);
    }

    public void setListener(StationCardListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the listener field at event time, so a later setListener takes effect and a null
     * listener drops the event.
     */
    private StationCardParentView.StationCardListener cardListener = new StationCardParentView.StationCardListener() {
        @Override
        public void onCardVisibilityChanged(boolean isVisible) {
            if (listener != null) {
                listener.onCardVisibilityChanged(isVisible);
            }
        }

        @Override
        public void onCardHidden() {
            if (listener != null) {
                listener.onCardHidden();
            }
        }

        @Override
        public void onFunctionAreaSelected(StationV2FunctionAreaList functionArea, StationV2FunctionArea selectedArea) {
            if (listener != null) {
                listener.onFunctionAreaSelected(functionArea, selectedArea);
            }
        }
    };

    /**
     * Returns early only when both the previous and the current POI are non-null and both the
     * trace id and the poi_id match, ignoring case. For example, after a call with trace "A" and
     * poi "p1", a call with "a" and "P1" returns at once; after hide() the same call goes through.
     * stationInfo and poiSelectParam are dereferenced below, so they must be non-null.
     */
    public void showStation(StationV2Info stationInfo, final PoiSelectParam poiSelectParam, RpcPoiBaseInfo currentPoi, Context context) {
        // 避免重复刷新同一个数据
        if (poiInfo != null && currentPoi != null && !TextUtil.isEmpty(stationTraceId)&& stationTraceId.equalsIgnoreCase(stationInfo.station_trace_id)&& poiInfo.poi_id.equalsIgnoreCase(currentPoi.poi_id)) {
            return;
        }
        poiInfo = currentPoi;
        stationTraceId = stationInfo.station_trace_id;

        CardInfo2 cardInfo = new CardInfo2();
        cardInfo.cardId = poiSelectParam.entrancePageId;
        cardInfo.cardTitle = "pickupconfirm";
        // Both values are read when the card asks for them: the phone number from the captured
        // poiSelectParam, and the departure POI from DepartureLocationStore at that moment, or
        // null when no departure address is stored.
        cardInfo.callback = new CardDataProvider() {
            @Override
            public String getExtraInfo() {
                return poiSelectParam.phoneNum;
            }

            @Override
            public RpcPoi getDeparturePoi() {
                DepartureAddress selectedPoi = DepartureLocationStore.getInstance().getDepartureAddress();
                return selectedPoi == null ? null : selectedPoi.getAddress();
            }
        };

        // The data goes to the parent view that CardViewManager returns for this context, not to
        // cardView itself, and this is where cardListener is attached.
        CardViewManager.getInstance().getStationCardParentView(context).setData(ParamConverter.convert(poiSelectParam), cardInfo, stationInfo, currentPoi, cardListener);
    }

    /**
     * Unlike show, this runs the slide-in even when the card is already visible.
     */
    public void showAnimated() {
        if (cardView == null) return;

        // CardViewManager is told only on the change from hidden to visible.
        if (cardView.getVisibility() != View.VISIBLE) {
            CardViewManager.getInstance().setCardVisible("station_entrance_type", true);
        }

        cardView.setVisibility(View.VISIBLE);
        animateIn();
    }

    /**
     * Cancels any running slide first so that two animators do not move the same view. The card
     * moves from translationY equal to its height up to 0 in 200 ms; with a height of 300 px it
     * starts 300 px lower. If the view has not been laid out yet, its height is 0 and nothing
     * visibly moves.
     */
    private void animateIn() {
        if (cardView == null) return;

        if (cardAnimator != null && cardAnimator.isRunning()) {
            cardAnimator.cancel();
        }

        cardAnimator = ObjectAnimator.ofFloat(cardView, "translationY", cardView.getHeight(), 0);
        cardAnimator.setDuration(200);
        cardAnimator.setInterpolator(AnimationInterPolatorManager.getInstance().getInterpolator());
        cardAnimator.start();
    }

    /**
     * Animates only when the card was not visible before.
     */
    public void show() {
        if(cardView == null)
            return;
        if (cardView.getVisibility() != View.VISIBLE) {
            CardViewManager.getInstance().setCardVisible("station_entrance_type", true);
            animateIn();
        }
        cardView.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the repeat check even when no view is attached; CardViewManager is not told.
     */
    public void hide() {
        poiInfo = null;
        stationTraceId = "empty";
        if (cardView == null) return;
        cardView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return cardView != null && cardView.getVisibility() == View.VISIBLE;
    }

    /**
     * The singleton is cleared, so callers must call getInstance and attachTo again; removeCard
     * drops the "station_entrance_type" registration.
     */
    public void destroy() {
        if (cardView != null) {
            cardView.setVisibility(View.GONE);
        }
        if (cardAnimator != null) {
            cardAnimator.cancel();
        }
        poiInfo = null;
        stationTraceId = "empty";
        instance = null;
        cardView = null;
        CardViewManager.getInstance().removeCard("station_entrance_type");
    }
}
