// Stand-in for the page component framework's view that makes child components, under its other name.
package com.didi.component.core;

public interface ComponentCreatorAware {
    void setComponentCreator(ComponentCreator creator);

    interface ComponentCreator extends DynamicComponents.Provider {
    }
}
