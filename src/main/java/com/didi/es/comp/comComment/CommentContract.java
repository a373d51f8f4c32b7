/*
 * Defines the contract between the comment view and its presenter. The presenter submits comments,
 * voice-recording grant answers and ban confirmations, and drives the view through loading, tag,
 * result and failure callbacks.
 */
package com.didi.es.comp.comComment;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.IView;
import com.didi.component.core.IPresenter;
import com.didi.es.car.model.EBanSubmitModel;
import com.didi.es.car.model.ECommentTagsModel;
import com.didi.es.car.model.ECommentedModel;
import com.didi.es.comp.nps.view.INpsDialogView;

public interface CommentContract {
    interface View2 extends IView<Presenter> {

        void setDialogClickListener(INpsDialogView.DialogClickListener li);

        void setCommentedData(ECommentedModel model);

        /**
         * from is passed through unchanged by CommentPresenterImpl.setTags.
         */
        void showTags(ECommentTagsModel tags, int from);

        void showBanSubmitResult(EBanSubmitModel model);

        void showLoading();

        void hideLoading();

        void showCommentedData(ECommentedModel.ECommentedDataModel dataModel);

        void showSubmitFailure();

        /**
         * Called when the voice-grant request ends, whether it succeeded or failed.
         */
        void onSubmitFinished();
    }

    abstract class Presenter extends IPresenter<View2> {

        public Presenter(ComponentContext componentContext) {
            super(componentContext);
        }

        /**
         * Tag ids arrive as one already-joined string and are sent as is.
         */
        public abstract void submitComment(String remark, int level, String tagIds);

        public abstract void submitVoiceGrant(boolean agree);

        public abstract void confirmBanned();
    }

}
