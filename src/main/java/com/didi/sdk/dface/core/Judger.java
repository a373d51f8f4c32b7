package com.didi.sdk.dface.core;

/**
 * Judges whether the conditions allow the check to start.
 */
public interface Judger {

    void setCallBack(JudgeCallBack callBack);

    void reset();

    interface JudgeCallBack {
        /** isOk when the check may start; judgeMessage tells the user what to change. */
        void onJudge(boolean isOk, String judgeMessage);
    }
}
