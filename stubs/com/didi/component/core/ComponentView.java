// Stand-in for the page component framework's component view: its Android view and the presenter
// that drives it (IView is the same under its common name).
package com.didi.component.core;

import android.view.View;

public interface ComponentView<P extends IPresenter> {
    View getView();

    void setPresenter(P presenter);
}
