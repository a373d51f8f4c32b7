// Stand-in for the page component framework's component that makes and keeps child components by name.
package com.didi.component.core;

import android.view.ViewGroup;

public interface ComponentGroup {
    IComponent createComponent(String name, ViewGroup container);

    IComponent findComponent(String name);
}
