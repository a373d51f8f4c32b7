package com.didi.es.log;

import android.widget.TextView;

import com.didi.es.psngr.esbase.log.AppLogger;

/** Writes what a screen's text field holds to the trace log, under the screen's name. */
public class ViewLogger {

    public static void log(TextView view) {
        AppLogger.log(view.getContext().getClass().getSimpleName(), "view " + view.getId() + ": " + view.getText());
    }
}
