/*
 * Keeps a plain-text log of cached URLs, one per line, in a file named CacheUrlFile in the app's
 * private files directory. writeLine appends one line and getUrls reads every line back in order.
 * The singleton means all callers share one file object and one lock.
 */
package com.didi.onehybrid.download.filecache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class SaveCacheUrlFile {

    private File mFile;
    private static final String CACHE_URL_FILE = "CacheUrlFile";
    private static SaveCacheUrlFile sInstance = null;

    /**
     * The Context from the first call decides where the file lives for the rest of the process.
     */
    public synchronized static SaveCacheUrlFile getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SaveCacheUrlFile(context);
        }
        return sInstance;
    }


    private SaveCacheUrlFile(Context context) {
        mFile = new File(context.getFilesDir(), CACHE_URL_FILE);
    }

    /**
     * Synchronized so appends from different threads through this instance do not interleave.
     * Duplicates are appended again, and a URL that contains a newline is read back as two
     * entries.
     */
    public synchronized void writeLine(String content) {
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        try {
            // append so that earlier urls are kept
            fileWriter = new FileWriter(mFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            bufferedWriter.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Not synchronized with writeLine. A missing file raises FileNotFoundException, an
     * IOException, which is caught here, so the result is an empty list. After any other read
     * error, the lines read so far are returned.
     */
    public ArrayList<String> getUrls() {
        ArrayList<String> urls = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(mFile);
            bufferedReader = new BufferedReader(fileReader);
            String temp;
            while ((temp = bufferedReader.readLine()) != null) {
                urls.add(temp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return urls;
    }
}
