/*
 * Builds the authentication-result component. The framework's presenter and view hooks delegate to
 * createPresenter and createView, which build the concrete presenter and view from the same
 * ComponentContext. Subclasses can override those protected methods to use other implementations.
 */
package com.didi.es.comp.compAuthenticationResult;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.es.comp.compAuthenticationResult.presenter.AuthenticationResultPresenter;
import com.didi.es.comp.compAuthenticationResult.view.AuthenticationResultView;

public class AuthenticationResultComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected IView onCreateView(ComponentContext componentContext, ViewGroup viewGroup) {
        // The container argument is passed along, and an override of createView can use it when
        // building its view.
        return createView(componentContext, viewGroup);
    }

    /**
     * 创建View
     */
    protected AuthenticationResultContract.View2 createView(ComponentContext componentContext, ViewGroup container) {
        return new AuthenticationResultView(componentContext);
    }

    /**
     * 创建Presenter
     */
    protected AuthenticationResultContract.Presenter createPresenter(ComponentContext componentContext) {
        return new AuthenticationResultPresenter(componentContext);
    }

}
