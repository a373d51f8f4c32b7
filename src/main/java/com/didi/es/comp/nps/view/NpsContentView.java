/*
 * Declares the three calls a content view typed to NpsPresenterBase must handle: show a comments
 * model, react to failure, and show a questionnaire.
 */
package com.didi.es.comp.nps.view;

import com.didi.component.core.IView;
import com.didi.es.comp.nps.model.NpsCommentsModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.comp.nps.presenter.NpsPresenterBase;

public interface NpsContentView extends IView<NpsPresenterBase> {
    void showComments(NpsCommentsModel model);

    void onFailed();

    void setQuestionnaire(NpsQuestionnaireModel questionnaire);
}
