/*
 * Carries the result of an evaluation: a score that defaults to zero, plus satisfaction and ban
 * details that stay null when absent.
 */
package com.didi.es.comp.commentThreeevaluation.model

import com.didi.es.travel.core.evaluation.model.FeedbackBan
import com.didi.es.travel.core.evaluation.model.FeedbackSatisfaction

/**
 * 评价的反馈
 */
public class EvaluationFeedback {
    /**
     * 分数
     */
    public var score: Int = 0

    /**
     * 满意度的处理
     */
    public var satisfaction: FeedbackSatisfaction? = null

    public var feedbackBan: FeedbackBan? = null
}
