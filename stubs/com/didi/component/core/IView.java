// Stand-in for the page component framework's component view under its common name.
package com.didi.component.core;

public interface IView<P extends IPresenter> extends ComponentView<P> {
}
