package com.didi.one.netdetect.tools;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A shell command of the network check: runs it and gives its output.
 */
public abstract class NetCommand {

    protected final Context context;

    /**
     * The command's first output line repeats the command, and is dropped.
     */
    protected boolean firstLineIsCommand;

    protected NetCommand(Context context) {
        this.context = context;
    }

    protected abstract String getCommand();

    public abstract String getOutput();

    /**
     * The command's output, one line each, or "" when it can't run.
     */
    protected String execute() {
        StringBuilder sb = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(getCommand());
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (first && firstLineIsCommand) {
                    first = false;
                    continue;
                }
                first = false;
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            return "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return sb.toString();
    }
}
