/*
 * Downloads a zip archive from a URL, saves it under a fixed subfolder and unpacks it into a
 * target directory, reporting each stage through DownloadCallback. Two maps, keyed by URL and by
 * zip path, block a second download or unpack of the same key while one is running. Both maps are
 * guarded by a lock on the class object, which all instances share. downloadZip saves the bytes
 * with saveZipBytes, then calls decompressZip, which deletes the zip afterwards.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.FileNameUtils;
import com.didi.hawaii.utils.FileUtils;
import com.didi.hawaii.utils.IOUtils;
import com.didi.hawaii.utils.ZipUtil;

import java.io.File;
import java.util.HashMap;

public class ZipDownloader {
    public interface DownloadCallback {
        void onError(Exception ex);

        void onDownloadStart();

        void onSuccess3(String dstDir);

        void onDownloadFailed();
    }

    private final String logTag = "ZipDownLoader";

    /**
     * Entries exist only while work for that key is running, and each normal exit removes them.
     */
    private HashMap<String, Boolean> decompressing = new HashMap<>();
    private HashMap<String, Boolean> downloading = new HashMap<>();
    /**
     * Wipes zipFileDir first, so only the newest archive remains there, then writes the bytes to a
     * file named from the URL. A null result, a failed mkdirs or a written length of 0 or less is
     * logged and returns null.
     */
    private File saveZipBytes(String urlString, String zipFileDir, byte[] result) {
            File fileDir = new File(zipFileDir);
            FileUtils.deleteFile(fileDir);
            String zipFilePath = FileUtils.joinPath(zipFileDir, FileNameUtils.fromUrl(urlString));
            File zipFile = new File(zipFilePath);
            try {
                if (result == null) {
                    throw new Exception("download result is null");
                }
                if (!fileDir.exists()) {
                    if (!fileDir.mkdirs()) {
                        throw new Exception("create zipFileDir failed");
                    }
                }
                int length = IOUtils.writeBytes(result, zipFile, false);
                if (length <= 0) {
                    throw new Exception("zip file's length = " + length);
                }
                HWLog.b(logTag, "download " + zipFile.getAbsolutePath() + ", length = " + length);
                return zipFile;
            } catch (Exception ex) {
                HWLog.b(logTag, "bytes2File(byte[] result) error = " + ex.getMessage());
            }
            return null;
        }

    public boolean decompressZip(String filePath, String dst, boolean isDeleted, DownloadCallback callback) {
        // A second call for the same path while one is running reports onError and returns false
        // without touching any files.
        synchronized (getClass()) {
            if (decompressing.get(filePath) != null && decompressing.get(filePath)) {
                callback.onError(new Exception("decompressing"));
                HWLog.b(logTag, "decompress is doing");
                return false;
            }
            decompressing.put(filePath, true);
        }

        // The target directory is cleared before unpacking, so old contents are not mixed with the
        // new archive.
        FileUtils.deleteFile(new File(dst));
        File zipFile = new File(filePath);
        if (!zipFile.exists()) {
            callback.onError(new Exception("zip file doesn't exist !"));
            synchronized (getClass()) {
                decompressing.remove(filePath);
            }
            return false;
        }
        boolean ret = ZipUtil.unzipFile(filePath, dst + File.separator);
        if (ret) {
            callback.onSuccess3(dst);
        } else {
            // On failure the archive itself is removed, so a retry must download it again.
            FileUtils.deleteFile(new File(filePath));
            callback.onError(new Exception("decompress zip file failed !"));
        }
        if (isDeleted) {
            zipFile.delete();
        }
        synchronized (getClass()) {
            decompressing.remove(filePath);
        }
        return ret;
    }

    /**
     * A URL that is already downloading is ignored without any callback.
     */
    public void downloadZip(final String url, final String downloadDir, final String decompressDir, final DownloadCallback callback) {
        synchronized (getClass()) {
            if (downloading.get(url) != null && downloading.get(url)) {
                HWLog.b(logTag, "file is downloading");
                return;
            }
            downloading.put(url, true);
        }
        AsyncNetUtils.doGet(url, new AsyncNetUtils.Callback() {
            @Override
            public void onSuccess(byte[] result) {
                synchronized (ZipDownloader.this.getClass()) {
                    downloading.remove(url);
                }
                // onDownloadStart fires only after the bytes have arrived, just before they are
                // written.
                callback.onDownloadStart();

                String zipPkg = downloadDir + File.separator + "zipPkg";
                File zip = saveZipBytes(url, zipPkg,result);
                if (zip == null) {
                    // A save failure reuses onFailed with error 0. This clears the URL flag again
                    // and reports onDownloadFailed rather than onError.
                    onFailed(0, new Exception("zip file is null !"));
                } else {
                    // The saved archive is unpacked with isDeleted set to true, so it is removed
                    // once unpacking ends.
                    decompressZip(zip.getAbsolutePath(), decompressDir, true, callback);
                }
            }

            @Override
            public void onFailed(int errNo, Exception e) {
                synchronized (ZipDownloader.this.getClass()) {
                    downloading.remove(url);
                }
                HWLog.b(logTag, "download onFailed" + url + e);
                callback.onDownloadFailed();
            }
        });
    }
}
