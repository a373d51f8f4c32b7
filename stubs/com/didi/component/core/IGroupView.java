// Stand-in for the page component framework's view of a group component, under its other name.
package com.didi.component.core;

public interface IGroupView {
    void setComponentCreator(ComponentCreator creator);

    interface ComponentCreator extends ComponentGroupView.ComponentCreator {
    }
}
