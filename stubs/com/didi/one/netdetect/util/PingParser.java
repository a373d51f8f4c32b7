// Stand-in for com.didi.one.netdetect.util.PingParser, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.one.netdetect.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the output of the ping command: its header and the time of each reply.
 */
public final class PingParser {

    private static final Pattern TIME = Pattern.compile("time[=<]\\s*([0-9.]+)");

    private PingParser() {
    }

    /**
     * The first line, "PING host (address) ...", which tells what was pinged; "" if there is none.
     */
    public static String parseExtraInfo(String output) {
        if (output == null) {
            return "";
        }
        for (String line : output.split("\n")) {
            if (line.startsWith("PING")) {
                return line.trim();
            }
        }
        return "";
    }

    /**
     * The round-trip times in milliseconds, one per reply, as the command printed them.
     */
    public static List<String> parseTimes(String output) {
        List<String> times = new ArrayList<>();
        if (output == null) {
            return times;
        }
        for (String line : output.split("\n")) {
            if (!line.contains("bytes from")) {
                continue;
            }
            Matcher m = TIME.matcher(line);
            if (m.find()) {
                times.add(m.group(1));
            }
        }
        return times;
    }
}
