// Stand-in for the page component framework's component view, short-named: the same as IView.
package com.didi.component.core;

public interface j<P extends IPresenter> extends IView<P> {
}
