package com.didi.es.biz.appupdate.task;

/**
 * An update check as the older home page holds it: cancelling stops the framework's check
 * ({@link com.didi.es.fw.appupdate.task.UpdateTask}) it stands for.
 */
public class UpdateTask {

    private final com.didi.es.fw.appupdate.task.UpdateTask check;

    public UpdateTask(com.didi.es.fw.appupdate.task.UpdateTask check) {
        this.check = check;
    }

    public void cancel() {
        if (check != null) {
            check.cancel();
        }
    }
}
