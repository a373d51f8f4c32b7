package com.didi.map.flow.scene;

/**
 * Switches the map flow from one scene to the next: the old one leaves before the new one enters.
 */
public final class SceneRecord {
    private SceneRecord() {
    }

    /**
     * Either may be null; returns the scene now current.
     */
    public static IScene switchScene(IScene from, IScene to) {
        if (from != null && from != to) {
            from.leave();
        }
        if (to != null) {
            to.enter();
        }
        return to;
    }
}
