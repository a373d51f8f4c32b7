// Stand-in for com.didi.hawaii.log.LogUploader, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.log;

import android.content.Context;

import com.didi.es.psngr.esbase.http.HttpConfig;
import com.didi.hawaii.basic.HWContextProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * 上传地图与导航 SDK 写下的日志文件（files/hawaii_log 下的文件）：每个文件 POST 到日志服务，
 * 服务收下（HTTP 200）后删掉，失败的留到下次。在 SDK 的后台线程上执行。
 */
public final class LogUploader {

    static final String LOG_DIR = "hawaii_log";
    static final String UPLOAD_URL = "https://maplog.map.example/hawaii/log/upload";

    private LogUploader() {
    }

    public static void upload() {
        final Context context = HWContextProvider.getContext();
        if (context == null) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = new File(context.getFilesDir(), LOG_DIR).listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    if (file.isFile() && send(file)) {
                        file.delete();
                    }
                }
            }
        });
    }

    private static boolean send(File file) {
        HttpURLConnection connection = null;
        try {
            String url = UPLOAD_URL + "?name=" + URLEncoder.encode(file.getName(), "UTF-8");
            connection = (HttpURLConnection) new URL(HttpConfig.resolveUrl(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(Files.readAllBytes(file.toPath()));
            }
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            HWLog.i("LogUploader", "upload " + file.getName() + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
