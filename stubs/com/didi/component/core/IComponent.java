// Stand-in for the page component framework's component: a presenter and a view built for a page.
package com.didi.component.core;

public interface IComponent {
    ComponentView getView();

    IPresenter getPresenter();
}
