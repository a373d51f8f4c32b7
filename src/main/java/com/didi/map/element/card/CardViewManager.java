/*
 * Keeps one shared registry of map-flow cards, keyed by entrance type: at most one departure
 * recommendation view and one station view, plus the config and entity bound for each type.
 * Callers create a view through its getter and then call bindConfig, which stores the config and
 * attaches the cached view to that type's entity. If the view does not exist yet, bindConfig
 * attaches nothing. Visibility queries go through each config's listener, and removeCard drops a
 * type's view together with its map entries.
 */
package com.didi.map.element.card;

import android.content.Context;

import com.didi.map.element.card.entity.CardCallback;
import com.didi.map.element.card.entity.CardViewEntity;
import com.didi.map.element.card.entity.MapFlowCardType;
import com.didi.map.element.card.entity.MapFlowEntranceType;
import com.didi.map.element.card.entity.MapFlowEntranceType.EntranceType;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.map.element.card.station.view.StationCardParentView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CardViewManager {
    private static CardViewManager instance;
    /**
     * Cached departure view; built once by its getter and dropped by removeCard.
     */
    private DepartureRecCardView departureRecCardView;
    private StationCardParentView stationCardParentView;
    /**
     * Entities and configs stored per entrance type; removeCardEntry clears both for a type.
     */
    private Map<String, CardViewEntity> cardViews = new HashMap<>();
    private Map<String,MapFlowInputConfig> configs = new HashMap<>();
    private CardCallback cardCallback;

    private CardViewManager() { }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static CardViewManager getInstance() {
        if (instance == null) {
            instance = new CardViewManager();
        }
        return instance;
    }

    /**
     * The context from the first call builds the view, and later contexts are ignored until
     * removeCard clears it; bindConfig attaches this view only if it already exists.
     */
    public DepartureRecCardView getDepartureRecCardView(Context context){
        if(departureRecCardView == null){
            departureRecCardView = new DepartureRecCardView(context);
        }
        return departureRecCardView;
    }

    public StationCardParentView getStationCardParentView(Context context){
        if(stationCardParentView == null){
            stationCardParentView = new StationCardParentView(context);
        }
        return stationCardParentView;
    }

    /**
     * Clears the view's animation and its map entries, then forgets the view so the next getter
     * call builds a new one. Entries are dropped only when the view existed; otherwise a bound
     * config and entity for that type stay. Any other string falls to default and changes nothing.
     */
    public void removeCard(@EntranceType String cardType){
        switch (cardType){
            case MapFlowEntranceType.DEPARTURE_REC_TYPE:
                if(departureRecCardView != null) {
                    departureRecCardView.clearAnimation();
                    removeCardEntry(MapFlowEntranceType.DEPARTURE_REC_TYPE);
                }
                departureRecCardView = null;
                break;
            case MapFlowEntranceType.STATION_ENTRANCE_TYPE:
                if(stationCardParentView != null) {
                    stationCardParentView.clearAnimation();
                    removeCardEntry(MapFlowEntranceType.STATION_ENTRANCE_TYPE);
                }
                stationCardParentView = null;
                break;
            default:
                break;
        }
    }

    /**
     * Each known type goes through removeCard, so both cached views and their entries are dropped.
     */
    public void clearAll(){
        removeCard(MapFlowEntranceType.DEPARTURE_REC_TYPE);
        removeCard(MapFlowEntranceType.STATION_ENTRANCE_TYPE);
    }

    /**
     * Removes the config and entity stored under cardType, if any.
     */
    private void removeCardEntry(String cardType){
        if(cardViews != null) {
            Set<String> keys = cardViews.keySet();
            for (String key : keys) {
                if (cardType.equals(key)) {
                    cardViews.remove(key);
                    // Leaving right after the removal stops the for-each loop from advancing over
                    // the changed key set, which a HashMap iterator would reject with
                    // ConcurrentModificationException.
                    break;
                }
            }
        }

        if(configs != null){
            Set<String> keys = configs.keySet();
            for(String key:keys){
                if(cardType.equals(key)){
                    configs.remove(key);
                    break;
                }
            }
        }
    }

    public CardViewEntity bindConfig(MapFlowInputConfig config){
        // A later config for the same entrance type replaces the earlier one, while the entity
        // below is kept.
        configs.put(config.getEntranceType(),config);

        // Each entrance type gets one entity, created on its first bind and reused afterwards.
        if (!cardViews.containsKey(config.getEntranceType())) {
            CardViewEntity newEntity = new CardViewEntity(config.getEntranceType());
            cardViews.put(config.getEntranceType(), newEntity);
        }

        CardViewEntity cardViewEntity = cardViews.get(config.getEntranceType());
        // The departure view is attached only if it has been created; otherwise the entity comes
        // back holding whatever view it already had.
        if(MapFlowEntranceType.DEPARTURE_REC_TYPE.equals(config.getEntranceType())) {
            if(departureRecCardView != null){
                departureRecCardView.setMapFlowInputConfig(config);
                cardViewEntity.setView(departureRecCardView);
                return cardViewEntity;
            }
        }

        if(MapFlowEntranceType.STATION_ENTRANCE_TYPE.equals(config.getEntranceType())
                && stationCardParentView != null){
            // An unset cardType is 0, so it takes this TYPE_DEFAULT branch; a TYPE_SECONDARY
            // config (2) calls switchCardType(2, false) instead. Any other value leaves the view's
            // mode and config untouched and attaches nothing.
            if(MapFlowCardType.TYPE_DEFAULT == config.getCardType()){
                stationCardParentView.switchCardType(MapFlowCardType.TYPE_DEFAULT,true);
                stationCardParentView.setMapFlowInputConfig(config);
                cardViewEntity.setView(stationCardParentView);
            }else if(MapFlowCardType.TYPE_SECONDARY ==config.getCardType()){
                stationCardParentView.switchCardType(MapFlowCardType.TYPE_SECONDARY,false);
                stationCardParentView.setMapFlowInputConfig(config);
                cardViewEntity.setView(stationCardParentView);
            }
        }
        return cardViewEntity;
    }

    public MapFlowInputConfig getConfig(String entranceType){
        return configs.get(entranceType);
    }

    /**
     * Departure: hiding calls onCardHide then reportHide, showing calls onCardShow, possibly with
     * a null view, then resetReport; both run only when a callback is set. Station: only showing
     * is acted on, and hiding does nothing here.
     */
    public void setCardVisible(String cardType, boolean visible) {
        switch (cardType) {
            case MapFlowEntranceType.DEPARTURE_REC_TYPE:
                if (!visible) {
                    if (cardCallback != null) {
                        cardCallback.onCardHide();
                        if (departureRecCardView != null) {
                            departureRecCardView.reportHide();
                        }
                    }
                } else {
                    if (cardCallback != null) {
                        cardCallback.onCardShow(departureRecCardView);
                        if (departureRecCardView != null) {
                            departureRecCardView.resetReport();
                        }
                    }
                }
                break;
            case MapFlowEntranceType.STATION_ENTRANCE_TYPE:
                if (visible) {
                    if (stationCardParentView != null) {
                        stationCardParentView.onCardVisible();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setCardCallback(CardCallback cardCallback) {
        this.cardCallback = cardCallback;
    }

    /**
     * Visibility comes from the bound listener's isVisible, not from the view; a missing config or
     * listener counts as not shown.
     */
    public boolean isCardShown(String entranceType){
        MapFlowInputConfig config = getConfig(entranceType);
        if(config == null || config.getListener() == null){
            return false;
        }
        return config.getListener().isVisible();
    }

    public boolean isStationCardShown(){
        boolean configShown = isCardShown(MapFlowEntranceType.STATION_ENTRANCE_TYPE);
        // The listener and the station view must both report showing.
        boolean isShown = stationCardParentView != null && stationCardParentView.isCardShowing();
        return isShown && configShown;
    }

    /**
     * Empty string when no station view exists.
     */
    public String getBubbleText() {
        if(stationCardParentView != null) {
            return stationCardParentView.getBubbleText();
        }else{
            return "";
        }
    }

    /**
     * Whether any bound card is showing now (its listener says it is visible).
     */
    public boolean isShowing() {
        return getShowingType() != null;
    }

    /**
     * The entrance type of the card showing now, or null when none is.
     */
    public String getShowingType() {
        // HashMap iteration order decides which type is returned when more than one reports
        // visible.
        for (String entranceType : configs.keySet()) {
            if (isCardShown(entranceType)) {
                return entranceType;
            }
        }
        return null;
    }
}
