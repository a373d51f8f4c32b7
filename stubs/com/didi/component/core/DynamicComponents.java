// Stand-in for the page component framework's source of components made on demand by name.
package com.didi.component.core;

import android.os.Bundle;

public interface DynamicComponents {
    interface Provider {
        /** A new child component of the registered name, built for the same page. */
        IComponent createComponent(String name, Bundle arguments);
    }
}
