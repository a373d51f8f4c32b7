// Stand-in for the page component framework's view of a virtual component: a component view.
package com.didi.component.virtual;

import com.didi.component.core.IView;

public interface VirtualView extends IView {
}
