package com.didi.es.comp.commentThreeevaluation;

/**
 * The rating state of the ended order's page: whether the user has answered the authorisation
 * (grant) question of the three-level rating. The page resets it for each order it shows.
 */
public class EvaluationManager {

    private static final EvaluationManager INSTANCE = new EvaluationManager();

    private boolean grantSubmitted;

    public static EvaluationManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        grantSubmitted = false;
    }

    public void onGrantSubmitted() {
        grantSubmitted = true;
    }
}
