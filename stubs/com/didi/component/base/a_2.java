// Stand-in for the page component framework's base component, short-named: its hooks a(f) and
// a(f, ViewGroup) build the presenter and the view.
package com.didi.component.base;

import android.view.ViewGroup;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IView;
import com.didi.component.core.f;
import com.didi.component.core.j;

public abstract class a_2 extends BaseComponent<ComponentView, IPresenter> {
    protected abstract IPresenter a(f context);

    protected abstract j a(f context, ViewGroup container);

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return a(f.of(context));
    }

    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return a(f.of(context), container);
    }
}
