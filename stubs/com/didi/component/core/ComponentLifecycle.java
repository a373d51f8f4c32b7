// Stand-in for the page component framework's component lifecycle listener.
package com.didi.component.core;

public interface ComponentLifecycle {
    interface Listener {
    }
}
