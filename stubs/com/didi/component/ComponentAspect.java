// Stand-in for the component framework's AspectJ aspect whose around advice the queue card
// components call by hand: the aspect instance those calls pass along.
package com.didi.component;

public class ComponentAspect {
    private static final ComponentAspect INSTANCE = new ComponentAspect();

    public static ComponentAspect aspectOf() {
        return INSTANCE;
    }
}
