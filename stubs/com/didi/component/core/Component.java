// Stand-in for the page component framework's group view, under another name.
package com.didi.component.core;

public interface Component {
    void setComponentCreator(ComponentCreator creator);

    interface ComponentCreator extends ComponentGroupView.ComponentCreator {
    }
}
