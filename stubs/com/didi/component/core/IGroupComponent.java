// Stand-in for the page component framework's group component, as its view sees it.
package com.didi.component.core;

public interface IGroupComponent {
    IComponent getChildComponent(String name);
}
