/*
 * Sets the contract between the comment card view and its presenter. The view can show the old
 * comment, render a fetched comment result or hide itself. The presenter takes a star score and
 * opens the comment details dialog.
 */
package com.didi.es.comp.comCommentCard;

import com.didi.component.core.IPresenter;
import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.es.car.model.ECommentedModel;

public interface CommentCardContract {

    interface CommentCardView2 extends IView<CommentCardPresenterBase> {
        void showOldComment();

        void showCommentResult(ECommentedModel model);

        void hideCommentCard();
    }

    abstract class CommentCardPresenterBase extends IPresenter<CommentCardView2> {

        public CommentCardPresenterBase(ComponentContext componentContext) {
            super(componentContext);
        }
        public abstract void submitRating(int score);

        public abstract void showCommentDialog();
    }
}
