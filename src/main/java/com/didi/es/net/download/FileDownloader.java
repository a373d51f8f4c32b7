package com.didi.es.net.download;

import com.didi.es.main.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/** Saves the body of a download reply in the app's cache folder. */
public class FileDownloader {

    /**
     * Writes the body to a file named fileName, or else after the last path segment of the URL.
     * An existing file is kept and returned unless overwrite is set.
     */
    public File download(Response response, String url, boolean overwrite, String fileName) throws IOException {
        String name = fileName;
        if (name == null || name.isEmpty()) {
            String path = url.split("\\?")[0];
            name = path.substring(path.lastIndexOf('/') + 1);
            if (name.isEmpty()) {
                name = "download";
            }
        }
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "download");
        dir.mkdirs();
        File file = new File(dir, name);
        if (file.exists() && !overwrite) {
            return file;
        }
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
