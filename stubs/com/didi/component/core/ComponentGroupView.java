// Stand-in for the page component framework's view of a component that holds child components:
// it gets the creator of its children once bound.
package com.didi.component.core;

import android.os.Bundle;
import android.view.ViewGroup;

public interface ComponentGroupView {
    void setComponentCreator(ComponentCreator creator);

    interface ComponentCreator {
        /** A new child component of the registered name, its view added to the container if one is given. */
        IComponent createComponent(String name, ViewGroup container, Bundle arguments);
    }
}
