package com.didi.es.biz.application;

import com.didi.hotpatch.Hack;

/**
 * @description app运行状态切换监听
 */
public interface OnAppRunningStateChangeListener {

    enum EventCode {
         FOREGROUND,//切换到前台
         BACKSTAGE; //切换到后台

        EventCode() {
            // never runs; references Hack for hot patching
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    void onAppStateChanged(EventCode code);
}
