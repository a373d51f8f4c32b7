// Stand-in for the page component framework's page presenter: the presenter of a page, holding the
// presenters of its components as children, so that the page's lifecycle, activity results and
// back key reach them (the host page calls the perform methods).
package com.didi.component.core;

import android.content.Context;
import android.os.Bundle;

public class PresenterGroup<V extends ComponentView> extends IPresenter<V> {
    protected Bundle arguments;

    public PresenterGroup(Context context, Bundle arguments) {
        super(context);
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
