/*
 * Wires the carpool friend feature into the component framework: the base component asks for a
 * presenter and a view, and each request goes to an overridable factory method that builds the
 * concrete carpool presenter or view. Subclasses can swap either piece by overriding those factory
 * methods.
 */
package com.didi.es.comp.compCarpoolFriend;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.comp.compCarpoolFriend.presenter.CarpoolFriendPresenter;
import com.didi.es.comp.compCarpoolFriend.view.CarpoolFriendView;

public class CarpoolFriendComponent extends BaseComponent {

    @Override
    protected IPresenter createPresenter(ComponentContext context) {
        return createCarpoolPresenter(context);
    }

    @Override
    protected IView createView(ComponentContext context, ViewGroup container) {
        return createCarpoolView(context, container);
    }

    /**
     * The container argument is not used; the view is built only from the Context held by the
     * component context.
     */
    protected CarpoolFriendContract.View2 createCarpoolView(ComponentContext context, ViewGroup container) {
        return new CarpoolFriendView(context.context);
    }

    protected CarpoolFriendContract.Presenter createCarpoolPresenter(ComponentContext context) {
        return new CarpoolFriendPresenter(context);
    }

}
