/*
 * Builds CatchTask objects straight from JSON with Gson and checks what they derive. Target files
 * come from the comma-separated log_path and are kept only when they resolve inside the app's root
 * directory. The number of days to collect comes from log_type. It also checks Util's date pattern
 * helpers, which pick out one day's numbered log files.
 */
package com.didi.sdk.logging.file.catchlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.logging.file.Util;
import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatchTaskTest {

    /**
     * Gson fills fields by their JSON names, so each test gives only the fields it needs, and "{}"
     * leaves every field at its default.
     */
    private static CatchTask task(String json) {
        return new Gson().fromJson(json, CatchTask.class);
    }

    @Test
    public void targetFilesStayInsideTheAppRoot() throws Exception {
        File root = Util.getAppRootDir(RuntimeEnvironment.getApplication().getPackageName());
        // Three paths: a plain one, one that climbs out of the root with "..", and one whose ".."
        // still ends inside the root.
        File[] files = task("{\"log_path\":\"files/log,../other.app/secret,files/../cache/a.txt\"}").getTargetFiles();

        // Only two survive, and the third path comes back resolved to cache/a.txt.
        assertEquals(2, files.length);
        assertEquals(new File(root, "files/log").getCanonicalPath(), files[0].getCanonicalPath());
        assertEquals(new File(root, "cache/a.txt").getCanonicalPath(), files[1].getCanonicalPath());
        // Without log_path the result is an empty array, not null.
        assertEquals(0, task("{}").getTargetFiles().length);
    }

    @Test
    public void logTypeGivesTheDaysToCollect() {
        // log_type 1 gives 7 days, 0 gives 1 and 3 gives 3, while a negative type gives less than
        // one day.
        assertEquals(7, task("{\"log_type\":1}").getCatchRange());
        assertEquals(1, task("{\"log_type\":0}").getCatchRange());
        assertEquals(3, task("{\"log_type\":3}").getCatchRange());
        assertTrue(task("{\"log_type\":-1}").getCatchRange() < 1);
    }

    @Test
    public void aDaysPatternMatchesThatDaysLogFilesOnly() {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5, 10, 0);
        Date today = day.getTime();
        day.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = day.getTime();

        // The pattern must accept any counter for that date but no file name of another day.
        String pattern = Util.toRegexForFixedDate(today);
        assertTrue(Util.convertToFileName(today, 0).matches(pattern));
        assertTrue(Util.convertToFileName(today, 12).matches(pattern));
        assertTrue(!Util.convertToFileName(yesterday, 0).matches(pattern));
        // Counters 3 and 12 give 12. Text order would put "3" first, so the counters must be
        // compared as numbers.
        assertEquals(12, Util.findHighestCounter(new File[]{new File(Util.convertToFileName(today, 3)),
                new File(Util.convertToFileName(today, 12))}, pattern));
    }
}
