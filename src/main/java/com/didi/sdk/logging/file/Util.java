/*
 * Builds and parses the names of daily log files in the app's private files/log directory, and
 * also offers network and main-thread checks. A name is "logback-", then the day formatted as
 * yyyy-MM-dd, then a counter, then ".log". convertToFileName and getLogFilePath produce these
 * names. toRegexForFixedDate produces a regex for one day whose group 1 captures the counter.
 * filesInFolderMatchingStemRegex and findHighestCounter use that regex to find the largest counter
 * already on disk for that day. One static date formatter is shared by every call that renders a
 * day.
 */
package com.didi.sdk.logging.file;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.didichuxing.foundation.util.ProcessUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class
 */
public class Util {

    public static final String DAILY_DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Naming and regex building both use this one formatter, so a day is written the same way in a
     * file name and in the pattern that later matches it.
     */
    private static final CachingDateFormatter CACHING_DATE_FORMATTER = new CachingDateFormatter(DAILY_DATE_PATTERN);

    private Util() {
    }

    // e.g.
    //  path =  /data/data/<package>/files/log/logback-2017-11-052.log
    public static String getLogFilePath(Date date, int newHighestCount) {

        // The counter follows the date with no separator, so only the fixed-width date prefix
        // keeps the counter digits apart from the day digits.
        return getLogFileDirectory().getAbsolutePath()
                + "/"
                + convertToFileName(date, newHighestCount);
    }

    //  eg. data/data/<package>/files/log/
    public static File getLogFileDirectory() {
        // The directory is derived from the package name under Environment.getDataDirectory()
        // rather than from a Context, so it only names this app's own files directory when the
        // package name is this app's.
        String PATH_FILES = getFilesDirectoryPath(ProcessUtil.getPackageName());
        String directoryPath = PATH_FILES + "/log/";
        final File directory = new File(directoryPath);
        // The result of mkdirs is not checked, so callers get this File whether or not the
        // directory now exists.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * @param fixedDate fixedDate
     * @return String
     */
    public static String toRegexForFixedDate(Date fixedDate) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("logback-");
        stringBuilder.append(CACHING_DATE_FORMATTER.format(fixedDate.getTime()));
        // Group 1 captures one to three digits, which extractCounter reads back, so files with a
        // counter of 1000 or more do not match and are ignored.
        stringBuilder.append("(\\d{1,3})");
        stringBuilder.append(".log");

        return stringBuilder.toString();
    }

    /**
     * convert date to log file name
     *
     * @param date date
     * @param i    counter
     * @return String
     */
    public static String convertToFileName(Date date, int i) {
        return "logback-"
                + CACHING_DATE_FORMATTER.format(date.getTime())
                + i
                + ".log";
    }

    // /data/data/<package>/files
    private static String getFilesDirectoryPath(String pkgName) {
        // The result is the data directory, then "/data/", the package name and "/files", giving
        // the same base that getLogFileDirectory extends with "/log/".
        return Environment.getDataDirectory().getAbsolutePath() + "/data/" + pkgName + "/files";
    }

    // /data/data/<package>
    public static File getAppRootDir(String pkgName) {
        String path = Environment.getDataDirectory().getAbsolutePath();
        return new File(path, "/data/" + pkgName);
    }

    /**
     * find matching files
     *
     * @param folder           folder
     * @param fileNameRegexStem fileNameRegexStem
     * @return File[]
     */
    public static File[] filesInFolderMatchingStemRegex(File folder, final String fileNameRegexStem) {
        // Callers can loop over the result without a null check for a null or missing folder, but
        // File.listFiles itself can still return null if the directory cannot be read.
        if (folder == null) {
            return new File[0];
        }
        if (folder.exists() && folder.isDirectory()) {
            return folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // String.matches needs the whole name to match the regex, not just a part of
                    // it.
                    return name.matches(fileNameRegexStem);
                }
            });
        } else {
            return new File[0];
        }

    }

    // Scans all matching files for the greatest counter value.
    //
    // Side effects: if fileNameRegexStem does not match a file name
    // then an IllegalStateException is thrown.
    public static int findHighestCounter(File[] matchingFileArray, String fileNameRegexStem) {
        // An empty array returns Integer.MIN_VALUE, so callers must treat that value as "no file
        // yet". For files with counters 0, 2 and 1, the result is 2.
        int highestFileCount = Integer.MIN_VALUE;
        for (File matchingFile : matchingFileArray) {
            int fileCount = extractCounter(matchingFile, fileNameRegexStem);
            if (highestFileCount < fileCount) {
                highestFileCount = fileCount;
            }
        }
        return highestFileCount;
    }

    // Side effects: if fileNameRegexStem does not match file name
    // then IllegalStateException is thrown.
    public static int extractCounter(File matchingFile, String fileNameRegexStem) {

        // The regex is compiled again for every file. With a regex from toRegexForFixedDate, group
        // 1 is at most three digits, so "07" parses to 7 and cannot overflow.
        Pattern p = Pattern.compile(fileNameRegexStem);
        String fName = matchingFile.getName();
        Matcher m = p.matcher(fName);

        if (m.matches()) {
            String countAsStr = m.group(1);
            // If group 1 holds something that is not a number, the Integer constructor throws
            // NumberFormatException rather than the IllegalStateException below.
            return new Integer(countAsStr);
        } else {
            throw new IllegalStateException("The regex [" + fileNameRegexStem
                    + "] should match [" + fName + "]");
        }

    }

    /**
     * Judging whether the network is currently active.
     *
     * @param application application
     * @return boolean
     */
    public static boolean isNetworkAvailable(Application application) {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // A missing ConnectivityManager is treated the same as having no active network.
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * return network type
     *
     * @param application application
     * @return String
     */
    public static String getNetworkType(Application application) {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "NONE";
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // The platform type name is returned in upper case, for example "WIFI" or "MOBILE". "NONE"
        // covers a missing service, no active network and a network that is not connected.
        return networkInfo == null || !networkInfo.isConnected() ? "NONE" : networkInfo.getTypeName().toUpperCase();
    }

    /**
     * Judging is main thread
     *
     * @return boolean
     */
    public static boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        // Looper.myLooper() is null on threads that have no looper, so those threads count as not
        // main.
        return Looper.myLooper() == mainLooper;
    }
}
