// Stand-in for the page component framework's component as the base package names it: it also
// tells the context it was built for.
package com.didi.component.base;

import com.didi.component.core.ComponentContext;

public interface IComponent extends com.didi.component.core.IComponent {
    ComponentContext getComponentContext();
}
