/*
 * Plugs the comment card into the component framework. The framework's two factory callbacks hand
 * off to overridable methods: one builds a CommentCardView from the Android context, the other
 * builds a CommentCardPresenter from the component context.
 */
package com.didi.es.comp.comCommentCard;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.comp.comCommentCard.presenter.CommentCardPresenter;
import com.didi.es.comp.comCommentCard.view.CommentCardView;

/**
 * 评论卡片的主要组件
 */
public class CommentCardComponent extends BaseComponent {
    @Override
    protected IView onCreateView(ComponentContext context, ViewGroup container) {
        return createView(context, container);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentContext context) {
        return createPresenter(context);
    }

    /**
     * Subclasses can override this to supply a different view. The return type narrows the
     * framework's IView to the card contract.
     */
    protected CommentCardContract.CommentCardView2 createView(ComponentContext context, ViewGroup container) {
        return new CommentCardView(context.context);
    }

    /**
     * Like createView, this can be overridden, here to supply a different presenter that still
     * meets the card contract.
     */
    protected CommentCardContract.CommentCardPresenterBase createPresenter(ComponentContext context) {
        return new CommentCardPresenter(context);
    }


}
