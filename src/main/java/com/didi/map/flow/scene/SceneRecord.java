package com.didi.map.flow.scene;

/**
 * Switches the map flow from one scene to the next: the old one leaves before the new one enters.
 */
public final class SceneRecord {
    /** The id of the scene that left at the last switch, null before any. */
    public static String preSceneId;
    public static PreSceneStatus preSceneStatus;

    private SceneRecord() {
    }

    /**
     * Either may be null; returns the scene now current.
     */
    public static IScene switchScene(IScene from, IScene to) {
        if (from != null && from != to) {
            from.leave();
            preSceneId = from.getSceneId();
        }
        if (to != null) {
            to.enter();
        }
        return to;
    }
}
