package com.didi.map.flow.component;

import com.didi.common.map.MapView;
import com.didi.map.flow.model.StartEndMarkerModel;
import com.didi.map.flow.component.carsliding.CameraComponent;
import com.didi.map.flow.component.carsliding.CarSlidingConfig;
import com.didi.map.flow.component.endpoint.EndpointComponent;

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
        updateComponents(null, null);
    }

    public CameraComponent createCarSlidingComponent(CarSlidingConfig config) {
        return new CameraComponent(config);
    }

    /**
     * Draws the start, end and way point markers of the model on the map view.
     */
    public EndpointComponent createStartEndMarkerComponent(StartEndMarkerModel model, MapView mapView) {
        EndpointComponent component = new EndpointComponent(mapView);
        component.create(model);
        components.put(component.getId(), component);
        return component;
    }

    /** The component built with this id, or null. */
    public IComponent<?> getComponent(String id) {
        return components.get(id);
    }
}
