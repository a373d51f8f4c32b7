/*
 * Countdown callbacks: one receives the milliseconds left at each interval, the other signals that
 * the countdown has ended.
 */
package com.didi.es.v6.waitrsp.comp.predictinfo.view;

public interface PredictCountDownListener {

        /**
         * 倒计时相隔的间隔
         */
        void onTick(long millisUntilFinished);

        /**
         * 倒计时结束
         */
        void onFinish();
}
