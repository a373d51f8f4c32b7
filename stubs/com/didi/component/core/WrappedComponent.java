// Stand-in for the page component framework's component whose view wraps another.
package com.didi.component.core;

import android.view.View;

public interface WrappedComponent extends IComponent {
    View getRealView();
}
