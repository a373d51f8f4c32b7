// Stand-in for the page component framework's keeper of a group's child components, by name.
package com.didi.component.core;

public interface ComponentManager {
    IComponent getComponent(String name);
}
