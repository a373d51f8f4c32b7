/*
 * Pairs a comment result with a questionnaire result in one mutable holder; both start null and
 * are set independently, so callers must check each before use.
 */
package com.didi.es.comp.nps.model;

public class NpsResultHolder {
    private NpsCommentsModel commentsModel;
    private NpsQuestionnaireModel questionnaireModel;


    public NpsCommentsModel getCommentsModel() {
        return commentsModel;
    }

    public void setCommentsModel(NpsCommentsModel commentsModel) {
        this.commentsModel = commentsModel;
    }

    public NpsQuestionnaireModel getQuestionnaireModel() {
        return questionnaireModel;
    }

    public void setQuestionnaireModel(NpsQuestionnaireModel questionnaireModel) {
        this.questionnaireModel = questionnaireModel;
    }

}
