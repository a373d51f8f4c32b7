/*
 * Downloads a URL into a public external-storage folder. It prefers the system download service
 * and falls back to the in-app DownloadManager when that service is disabled or refuses the
 * request. initDownloader must run first: it sets the context, creates the main-looper handler,
 * then the observer that uses it, and gets the system service. For system downloads, the content
 * observer calls updateProgress, which queries downloadId and posts the figures to the handler for
 * listener callbacks. destroyDownloader unregisters the observer.
 */
package com.didi.sdk.util.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.didi.hotpatch.Hack;

import java.io.File;

@SuppressLint("NewApi")
public class FileDownloader {
	
	private android.app.DownloadManager downloadManager;
	private IDownloadListener mIDownloadListener;
	// 记录下载文件的父目录
	private String folderName;
	private String fileName;
	private long downloadId;// 通过enqueue方法返回的id，唯一标示一个下载，可通过该id获得下载信息

	private DownloadChangeObserver downloadObserver;
	private DownLoadHandler handler;
	private Context mContext;
	private final String TAG = "FileDownloader";

	/**
	 * This URI is observed with descendants included, so a change to any download triggers a
	 * query, which is then filtered to downloadId.
	 */
	public final static Uri CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");

	private String mUrl;

	public FileDownloader() {
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable ignored) {}
		}
	}

	// 配置下载器，context一般传入context.getApplicationContext()，防止内存泄漏
	public void initDownloader(Context context) {
		this.mContext = context;
		// The handler must exist before the observer is built, because the observer's constructor
		// passes it to ContentObserver so that onChange runs on the main thread.
		handler = new DownLoadHandler(Looper.getMainLooper());
		downloadObserver = new DownloadChangeObserver();
		if (mContext != null) {
			mContext.getContentResolver().registerContentObserver(CONTENT_URI,
					true, downloadObserver);// 监听下载的变化
			downloadManager = (android.app.DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
		}
	}

	public void destroyDownloader() {
		try {
			// Exceptions are ignored here, for example when initDownloader was never called and
			// mContext is null.
			mContext.getContentResolver().unregisterContentObserver(
					downloadObserver);
		} catch (Exception e) {
		}
	}

	public void setOnDownloadListener(IDownloadListener idl) {
		this.mIDownloadListener = idl;
	}

	// 开始下载 @param folderName 下载后文件所属的父目录
	public void startDownloadFile(String fileUrl, String folderName,
			String fileName) {
		// The fields are stored first because getFilePath and both download paths read them.
		this.mUrl = fileUrl;
		this.fileName = fileName;
		this.folderName = folderName;
		String filePath = getFilePath();
		// 文件已存在时先删除，避免残留上次未下载完的数据
		if (new File(filePath).exists()) {
			new File(filePath).delete();
		}
		// The fallback runs synchronously on the calling thread, and its callbacks come from there
		// rather than through the handler.
		if (!downloadBySystemDownloadManager()){
			downloadByCustomDownloadManger();
		}
	}

	@SuppressLint("NewApi")
	private boolean downloadBySystemDownloadManager() {
		if (!isSystemDownloaderEnable()) {
			return false;
		}
		try {
			Request request = new Request(Uri.parse(mUrl));
			request.setDestinationInExternalPublicDir(folderName, fileName);
			// Any exception from building or enqueuing the request returns false, which triggers
			// the fallback.
			request.setNotificationVisibility(Request.VISIBILITY_HIDDEN);
			downloadId = downloadManager.enqueue(request);
			Log.i(TAG, "downloadBySystemDownloadManager");
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	private void downloadByCustomDownloadManger() {
		Log.i(TAG, "downloadByCustomDownloadManger");
		DownloadManager.getInstance().download(mUrl, getFilePath(),
				mIDownloadListener);
	}

	/** 下载过程更新进度条等各种信息 */
	public void updateProgress() {
		int[] bytesAndStatus = getBytesAndStatus(downloadId);
		
		// what is 0, arg1 carries the bytes so far, arg2 the total, and obj the boxed status.
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));
	}
	
	private String getFilePath(){
	    File folder = Environment
                .getExternalStoragePublicDirectory(folderName);
        if (folder == null) {
            return null;
        }
        if (!folder.exists()) {
            // Creating the folder is a side effect of every call. For example, "Download" and
            // "a.apk" give the public Download directory plus /a.apk.
            folder.mkdirs();
        }
        return folder.getPath() + File.separator + fileName;
	}

	/** 通过query查询下载状态，包括已下载数据大小，总大小，下载状态 */
	private int[] getBytesAndStatus(long downloadId) {
		// The defaults of -1 bytes, -1 total and status 0 are returned when the query fails or
		// finds no row. Status 0 matches no branch in handleMessage, so nothing is reported.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		Query query = new Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c
						.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c
						.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c
						.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
			}
		} catch (Throwable e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			super(handler);
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable ignored) {}
			}
		}

		@Override
		public void onChange(boolean selfChange) {
			updateProgress();
		}

	}

	@SuppressLint("HandlerLeak")
	private class DownLoadHandler extends Handler {
		public DownLoadHandler(Looper looper) {
			super(looper);
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable ignored) {}
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mIDownloadListener == null) {
				return;
			}
			if (msg.what == 0) {
				Integer mStatus = (Integer) msg.obj;
				if (isDownloading(mStatus)) {
					// A negative total means the size is not known yet and is reported as onStart.
					// A running download at 2048 of 8192 gives onProgress(2048, 8192).
					if (msg.arg2 < 0) {
						mIDownloadListener.onStart(mUrl);
					} else {
						mIDownloadListener.onProgress(msg.arg1, msg.arg2);
					}
				} else if (mStatus == android.app.DownloadManager.STATUS_FAILED) {
					// Failures here pass null, unlike the empty string from the in-app path.
					mIDownloadListener.onError(null);
				} else if (mStatus == android.app.DownloadManager.STATUS_SUCCESSFUL) {
					mIDownloadListener.onComplete(mUrl, getFilePath());
				}
			}
		}
	}

	public boolean isDownloading(int status) {
		// Paused and pending count as still in progress, so they also lead to onStart or
		// onProgress.
		if (status == android.app.DownloadManager.STATUS_RUNNING
				|| status == android.app.DownloadManager.STATUS_PAUSED
				|| status == android.app.DownloadManager.STATUS_PENDING) {
			return true;
		} else {
			return false;
		}
	}

	/** 判断系统下载管理器是否可用 */
	@SuppressLint("NewApi")
	private boolean isSystemDownloaderEnable() {
		ApplicationInfo app = null;
		try {
			// Checks that the system downloads provider is installed and enabled. A missing
			// package leaves app null, so the method returns false.
			app = mContext.getPackageManager().getApplicationInfo(
					"com.android.providers.downloads", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (app == null || !app.enabled) {
			return false;
		}
		return true;
	}

}
