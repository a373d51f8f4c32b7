/*
 * A process-wide singleton that copies an HTTP resource into a local file on the calling thread.
 * It reports start, progress, completion and errors to an optional IDownloadListener. getInstance
 * creates the instance lazily under a class lock. download streams 10 KB chunks to the file and,
 * whatever happens, removes the URL from the shared list in its finally block.
 */
package com.didi.sdk.util.download;

import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadManager {
    private static Logger log = LoggerFactory.getLogger("DownloadManager");
    
    private static DownloadManager instance;
    private ArrayList<String> mDownloadingUrls = new ArrayList<String>(); 

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    private boolean hasAdded(String url) {
        if (mDownloadingUrls != null && mDownloadingUrls.contains(url)) {
            return true;
        } else {
            return false;
        }
    }

    private void removeUrl(String url) {
        if (mDownloadingUrls != null) {
            mDownloadingUrls.remove(url);
        }
    }
    
    public void download(String fileUrl, String filePath,
            IDownloadListener callBack) {
        
        try {
            // A URL already in mDownloadingUrls makes the call return without any callback.
            if (hasAdded(fileUrl)) {
                return;
            }
        		long downloadedSize = 0;
        		// The connection is made synchronously, so on Android this must run off the main
        		// thread.
        		URL mUrl = new URL(fileUrl);  
        		HttpURLConnection mConnection = (HttpURLConnection)mUrl.openConnection();  
        		mConnection.connect();  
        		// 判定请求Url是否成功  
        		if (mConnection.getResponseCode() != HttpURLConnection.HTTP_OK  
        		        && mConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
        		    if (callBack != null) {
        		        callBack.onError("");
        		    }
        		    return;
        		}    
        		// getContentLength gives -1 when the server sends no length, and every onProgress
        		// then receives -1 as the total.
        		long length = mConnection.getContentLength(); 
        		if (callBack != null) {
        		    callBack.onStart(fileUrl);
        		}
        		log.debug("total " + length);
        		long totalLength = downloadedSize + length;
        		byte buffer[] = new byte[1024 * 10];
        		// rw mode writes from offset 0 without truncating, so bytes from a longer earlier
        		// file would remain. FileDownloader deletes the file before calling here.
        		RandomAccessFile output = new RandomAccessFile(filePath, "rw");
        		InputStream input = mConnection.getInputStream();
        		int size = 0;
        		while ((size = input.read(buffer)) > 0) {
        			downloadedSize += size;
        			output.write(buffer, 0, size);
        			log.debug("onProgress downloadedSize " + downloadedSize);
        			if (callBack != null) {
        			    callBack.onProgress(downloadedSize, totalLength);
        			}
        		}
        		output.close();
        		log.info("downloading End, downloadSize = " + downloadedSize
        				+ " fileUrl = " + fileUrl);
        		if (callBack != null) {
        		    callBack.onComplete(fileUrl, filePath);
        		}
        } catch (Exception e){
            e.printStackTrace();
            if (callBack != null) {
                callBack.onError("");
            }
        } finally {
            removeUrl(fileUrl);
        }
        
    }
}
