// Stand-in for the page component framework's base component under another name.
package com.didi.component.base;

import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentView;

public abstract class AbsComponent<V extends ComponentView, P extends IPresenter> extends BaseComponent<V, P> {
}
