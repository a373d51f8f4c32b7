package com.didi.es.net.download;

import okhttp3.Response;

/** Reads what a download reply says about its file in the Content-Disposition header. */
public class ResponseUtils {

    public static boolean isAttachment(Response response) {
        String disposition = response.header("Content-Disposition");
        return disposition != null && disposition.toLowerCase().startsWith("attachment");
    }

    /** The file name the header gives, without quotes; null when it gives none. */
    public static String getFileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition == null) {
            return null;
        }
        int index = disposition.indexOf("filename=");
        if (index < 0) {
            return null;
        }
        String name = disposition.substring(index + "filename=".length()).trim();
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        return name.replace("\"", "").trim();
    }
}
