/*
 * Builds the comment component through two overridable factory methods, which pair a
 * CommentPresenterImpl with a CommentView, so a subclass can swap either one.
 */
package com.didi.es.comp.comComment;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.ComponentView;
import com.didi.component.core.IPresenter;
import com.didi.es.comp.comComment.presenter.CommentPresenterImpl;
import com.didi.es.comp.comComment.view.CommentView;

/**
 * 评论组件
 *
 */
public class CommentComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentContext componentContext) {
        return createPresenter(componentContext);
    }

    @Override
    protected ComponentView onCreateView(ComponentContext componentContext, ViewGroup parentView) {
        return createView(componentContext, parentView);
    }

    protected CommentContract.View2 createView(ComponentContext componentContext, ViewGroup parentView) {
        // The view receives only the Android context, not the whole ComponentContext.
        return new CommentView(componentContext.context);
    }

    protected CommentContract.Presenter createPresenter(ComponentContext componentContext) {
        return new CommentPresenterImpl(componentContext);
    }
}
