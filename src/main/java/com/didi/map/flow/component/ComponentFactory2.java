package com.didi.map.flow.component;

import com.didi.common.map.MapView;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.component.carroute.CarRouteBubbleManager;
import com.didi.map.flow.component.carroute.CarRouteComponent;
import com.didi.map.flow.scene.order.confirm.OrderConfirmRouteData;
import com.didi.map.flow.component.carsliding.CameraComponent;
import com.didi.map.flow.component.carsliding.CarSlidingComponent;
import com.didi.map.flow.component.carsliding.CarSlidingConfig;
import com.didi.map.flow.component.endpoint.EndpointComponent;
import com.didi.map.flow.scene.order.confirm.carpool.CarpoolRouteComponent;
import com.didi.map.flow.scene.order.confirm.carpool.ConfirmParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map components that the scenes of one map flow share: those built so far, by id, and the
 * ids of the components and elements that a best view fits.
 */
public class ComponentFactory2 {
    private final Map<String, IComponent<?>> components = new LinkedHashMap<>();
    private final List<String> bestViewComponentIds = new ArrayList<>();
    private final List<String> bestViewElementIds = new ArrayList<>();

    /**
     * Sets the components and elements that a best view fits; empty lists fit none.
     */
    public void updateComponents(List<String> componentIds, List<String> elementIds) {
        bestViewComponentIds.clear();
        bestViewElementIds.clear();
        if (componentIds != null) {
            bestViewComponentIds.addAll(componentIds);
        }
        if (elementIds != null) {
            bestViewElementIds.addAll(elementIds);
        }
    }

    /**
     * Destroys every component built so far and forgets the best view.
     */
    public void clear() {
        for (IComponent<?> component : components.values()) {
            component.destroy();
        }
        components.clear();
        for (CarRouteComponent<?> route : routeComponents.values()) {
            route.onDestroy();
        }
        routeComponents.clear();
        updateComponents(null, null);
    }

    public CarSlidingComponent createCarSlidingComponent(CarSlidingConfig config) {
        return new CarSlidingComponent(config);
    }

    /**
     * Draws the start, end and way point markers of the model on the map view.
     */
    public EndpointComponent createStartEndMarkerComponent(StartEndMarkerModel model, MapView mapView) {
        EndpointComponent component = new EndpointComponent(mapView);
        component.create(model);
        IComponent<?> old = components.put(component.getId(), component);
        if (old != null) {
            old.destroy();
        }
        return component;
    }

    private final Map<String, CarRouteComponent<?>> routeComponents = new LinkedHashMap<>();

    /**
     * The car routes of an order confirm scene, attached to its param; replaces the scene's routes
     * built before.
     */
    public CarRouteComponent<OrderConfirmRouteData> createCarRouteComponent(MapView mapView, OrderConfirmRouteData param, String sceneId) {
        CarRouteBubbleManager component = new CarRouteBubbleManager(mapView, sceneId);
        component.attach(param);
        removeComponent(component.getSceneName());
        routeComponents.put(component.getSceneName(), component);
        return component;
    }

    /**
     * Destroys the component (markers or routes) built under the id, if any.
     */
    public void removeComponent(String id) {
        IComponent<?> component = components.remove(id);
        if (component != null) {
            component.destroy();
        }
        CarRouteComponent<?> route = routeComponents.remove(id);
        if (route != null) {
            route.onDestroy();
        }
    }

    /**
     * The carpool route's markers (start, end, stations) on the map view; drawn by init().
     */
    public CarpoolRouteComponent create(ConfirmParams.RouteInfo routeInfo, MapView mapView) {
        return new CarpoolRouteComponent(routeInfo, mapView);
    }

    /**
     * The component (markers or routes) built under the id, or null.
     */
    public Object getComponent(String id) {
        IComponent<?> component = components.get(id);
        return component != null ? component : routeComponents.get(id);
    }

    /**
     * Keeps the components built under the ids, destroys the others; the best view fits those kept
     * and the elements named.
     */
    public void keepComponents(List<String> componentIds, List<String> elementIds) {
        for (String id : new ArrayList<>(components.keySet())) {
            if (!componentIds.contains(id)) {
                removeComponent(id);
            }
        }
        for (String id : new ArrayList<>(routeComponents.keySet())) {
            if (!componentIds.contains(id)) {
                removeComponent(id);
            }
        }
        updateComponents(componentIds, elementIds);
    }

    /**
     * The main page's departure pin on the map, set up from the scene's param. A pin built before
     * (the scenes leave it to the next one) is handed back, updated to the param.
     */
    public <T extends com.didi.map.flow.scene.mainpage.MainPageSceneParam> com.didi.map.flow.component.departure.DeparturePin createDeparturePin(
            android.content.Context context, com.didi.common.map.Map map, T param) {
        IComponent<?> old = components.get("DEPARTURE_ID");
        if (old instanceof com.didi.map.flow.component.departure.DeparturePin) {
            ((com.didi.map.flow.component.departure.DeparturePin) old).update(param);
            return (com.didi.map.flow.component.departure.DeparturePin) old;
        }
        com.didi.map.flow.component.departure.DeparturePin pin = new com.didi.map.flow.component.departure.DeparturePin(context, map);
        pin.create(param);
        components.put(pin.getId(), pin);
        return pin;
    }
}
