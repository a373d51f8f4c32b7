/*
 * Posts a task that, when it runs, looks up the home page component in the component registry and
 * tells it that status changed. If nothing is registered under that id, the task does nothing, and
 * any exception from the callback is printed rather than thrown out of the posted task.
 * ArgsRunnable is a Runnable base that keeps its constructor arguments for subclasses.
 */
package com.didi.es.biz.web.activity;

import com.didi.es.biz.common.home.v3.home.MainV3Activity;
import com.didi.es.biz.common.home.v3.home.mainPage.contract.MainView2;
import com.didi.es.fw.registry.ComponentRegistry;
import com.didi.es.psngr.esbase.util.ThreadUtil2;

/**
 * 刷新首页的工具类
 */
public class MainPageRefresher {

    public static void refreshMainPage() {
        ThreadUtil2.post(
                new ArgsRunnable() {
                    @Override
                    public void run() {
                        // The lookup happens when the task runs, not when it is posted, so it sees
                        // whatever page is registered at that moment.
                        MainView2 mainPage = (MainView2) ComponentRegistry.getInstance()
                                .get(MainV3Activity.COMP_ID);
                        if (mainPage != null) {
                            try {
                                mainPage.onStatusChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public static abstract class ArgsRunnable implements Runnable {
        protected Object[] args;

        public ArgsRunnable(Object... args) {
            this.args = args;
        }
    }

}
