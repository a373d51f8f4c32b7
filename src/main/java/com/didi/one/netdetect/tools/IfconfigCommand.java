/*
 * Runs the fixed command "ifconfig" through the NetCommand base and returns the text from
 * execute() unchanged as output.
 */
package com.didi.one.netdetect.tools;

import android.content.Context;

public class IfconfigCommand extends NetCommand {

    protected IfconfigCommand(final Context context) {
        super(context);
        this.firstLineIsCommand = true;
    }

    @Override
    public String getOutput() {
        final StringBuilder sb = new StringBuilder(execute());
        return sb.toString();
    }

    @Override
    protected String getCommand() {
        return "ifconfig";
    }

    /**
     * Public route to the protected constructor for callers outside this package.
     */
    public static class Factory2 {

        public IfconfigCommand create(final Context context) {
            return new IfconfigCommand(context);
        }
    }
}
