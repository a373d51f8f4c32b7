/*
 * Resolves resource requests in two ways: by bundle name plus a relative path inside the newest
 * offline bundle, or by full URL through a local file cache that re-downloads stale copies. Each
 * way has a blocking variant that returns a FusionResourceResponse and a listener variant that
 * reports through onSuccess or onFail. Both variants share the codes 410 for bad input, 411 for a
 * missing file, 413 for a failed download, 414 for an empty rollback bundle and 415 for an
 * unconfigured bundle. Cache-clearing settings are read once in the constructor and kept for the
 * singleton's life. init hands bundle fetching, Wi-Fi downloads and plugin cleanup to a background
 * pool.
 */
package com.didi.onehybrid.resource;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.Log;

import com.didi.onehybrid.download.HybridDownloadManager;
import com.didi.onehybrid.download.IDownLoadFileListener;
import com.didi.onehybrid.download.IDownLoadModuleListener;
import com.didi.onehybrid.download.ResBundle;
import com.didi.onehybrid.download.ResourceFile;
import com.didi.onehybrid.download.ResourceFileManager;
import com.didi.onehybrid.download.filecache.ClearCacheApollo;
import com.didi.onehybrid.util.FileUtil;
import com.didi.onehybrid.util.FusionMimeTypeMap;
import com.didi.onehybrid.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 离线包管理类：
 * 1、最新离线包查询
 * 2、离线包的查询
 * 3、离线包更新
 */
public class HybridResourceManager {

    private static HybridResourceManager sInstance;
    private Context mContext;
    /**
     * Read once at construction; while false, cached URL files are never treated as stale.
     */
    private boolean mClearCacheAllow = false; //总开关，缓存清除功能是否允许启动
    /**
     * Holds URL strings. A cached URL that equals an entry (ignoring case) or contains one is
     * never refreshed.
     */
    private ArrayList mKeepFileList; //KeepFileList：若网络文件已缓存在本地，且url存在于KeepFileList中，则不应该被清除
    /**
     * Age limit in milliseconds, compared against the current time minus the cached file's
     * last-modified time.
     */
    private long mFailureTime;//失效时间
    private ResourceFileManager mResourceFileManager;

    private static final String TAG = "HybridLog";

    private HybridResourceManager(Context context){
        mContext = context;
        mResourceFileManager = ResourceFileManager.getsInstance(context);
        mKeepFileList = ClearCacheApollo.getInstance().getKeepFileList();
        mFailureTime = ClearCacheApollo.getInstance().getFailureTime();
        mClearCacheAllow = ClearCacheApollo.getInstance().isClearCacheAllow();
        // The download manager is prepared here, before init or any lookup can use it.
        HybridDownloadManager.getInstance(mContext).prepare();
    }

    public static synchronized HybridResourceManager getsInstance(Context context) {
        if (null == sInstance) {
            synchronized (HybridResourceManager.class) {
                if (null == sInstance) {
                    // Only the first caller's context is kept; later calls get this same instance
                    // whatever context they pass.
                    sInstance = new HybridResourceManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化SDK
     */
    @Keep
    public void init(){
        // Runs the startup work off the calling thread, so init returns before any fetch or
        // download finishes.
        HybridDownloadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doInWorkThread();
            }
        });
    }

    /**
     * 在初始化SDK中，执行的内容
     */
    private void doInWorkThread(){
        HybridDownloadManager downloadManager = HybridDownloadManager.getInstance(mContext);
        // Bundle information is fetched first; the Wi-Fi download and the cleanup then run in that
        // order on the same worker thread.
        downloadManager.fetchHybridInfoAndDownloadHybrid();

        //如果是wifi环境，下载离线包文件
        if (NetworkUtil.isNetworkWifi(mContext)){
            // Skipped when not on Wi-Fi; a bundle not yet downloaded is then fetched on its first
            // request through getBundleFromNet.
            downloadManager.DownloadHybridInWifi(false);
        }
        downloadManager.cleanUselessPlugins();
    }

    /**
     * 根据url获取资源，需要下载时会等待下载结束
     *
     * @param url     资源url
     * @param headers 下载请求头
     * @return 资源数据
     */
    public FusionResourceResponse getResource(String url, Map<String, String> headers) {
        Log.i(TAG,"this is file cache,url is:" + url);
        // Forwards to the private overload, which can block while the file downloads.
        return forgetResource(url,headers);
    }

    /**
     * 获取离线包中的资源
     *
     * @param type     离线包名（bundlename）
     * @param filepath 资源相对于离线包根目录的路径
     * @param filename 用于确定MimeType的资源地址
     */
    public FusionResourceResponse getResource(String type, String filepath, String filename) {
        FusionResourceResponse response = null;
        if (type == null || type.isEmpty()) {
            response = new FusionResourceResponse(
                    410,
                    "invalid file path",
                    null, null
            );
            return response;
        }

        // Paths starting with "../" are refused here; other traversal forms such as "a/../../x"
        // are caught later by isInsideModule.
        if (filepath == null || filepath.isEmpty() || filepath.startsWith("../")) {
            response = new FusionResourceResponse(
                    410,
                    "invalid file path",
                    null, null
            );
            return response;
        }

        Log.i(TAG, "bundlename is:" + type + ", filepath is:" + filepath);
        // filepath locates the file inside the bundle, while filename only selects the MIME type.
        response = forgetResource(type, filepath, filename);
        return response;
    }

    private String getFilePathFromUrl(List<String> paths) {
        String filepath;
        StringBuilder builder = new StringBuilder();
        for (int n = 3; n < paths.size() - 1; n++) {
            builder.append(paths.get(n));
            builder.append("/");
        }
        builder.append(paths.get(paths.size() - 1));
        filepath = builder.toString();
        return filepath;
    }

    /**
     * 通过回调获取离线包中的资源
     *
     * @param type     离线包名（bundlename）
     * @param filepath 资源相对于离线包根目录的路径
     */
    @Keep
    public void getResource(String type, String filepath, IGetResourceListener listener) {
        // With no listener there is nowhere to report, so the call returns silently.
        if (listener == null) {
            return;
        }

        if (type == null || type.isEmpty()) {
            listener.onFail(410, "invalid file path");
            return;
        }

        if (filepath == null || filepath.isEmpty()) {
            listener.onFail(410, "invalid file path");
            return;
        }

        Log.i(TAG, "filepath is:" + filepath);

        if(filepath.startsWith("../")){
            listener.onFail(410, "invalid file path");
            return;
        }

        Log.i(TAG, "bundlename is:" + type + ", filepath is:" + filepath);
        forgetResource(type, filepath, listener);
    }

    /**
     * 获取离线包资源，离线包未下载时会等待下载结束
     *
     * @param pos      离线包名（bundlename）
     * @param filename 资源相对于离线包根目录的路径
     * @param from     用于确定MimeType的资源地址
     * @return 资源数据
     */
    private FusionResourceResponse forgetResource(String pos, String filename, String from) {
        // Only the newest version of the named bundle is consulted; older downloaded versions are
        // not searched.
        ResBundle module = HybridDownloadManager.getInstance(mContext).getNewestModule(pos);

        FusionResourceResponse response = null;
        if (null != module) {
            // 空的回滚包处理，返回错误码
            if (module.versionLong == 10000000L) {
                response = new FusionResourceResponse(
                        414,
                        "empty rollback package",
                        null, null
                );
                return response;
            }

            Log.i(TAG, "to find this bundle:" + module.versionLong);
            if (module.isDownloaded()) {
                File file = getFileFromModule(module, filename);
                if (file != null && file.exists()) {
                    response = new FusionResourceResponse(
                            200,
                            "success",
                            file, getUrlMimeType(from)
                    );

                } else {
                    response = new FusionResourceResponse(
                            411,
                            "resource not find",
                            null, null
                    );
                }
            } else {
                // The bundle is not on disk yet, so this call downloads it and waits. The MIME
                // type is resolved from the from argument before the wait.
                response = getBundleFromNet(module, filename, getUrlMimeType(from));
            }
        } else {
            Log.i(TAG, "Bundle is not In config");
            response = new FusionResourceResponse(
                    415,
                    "config not find",
                    null, null
            );
        }
        return response;
    }

    /**
     * 获取离线包资源，通过回调返回，离线包未下载时先下载
     */
    private void forgetResource(String pos, String filename, IGetResourceListener listener) {
        ResBundle module = HybridDownloadManager.getInstance(mContext).getNewestModule(pos);
        if (null == module) {
            listener.onFail(415, "config not find");
        } else if (module.versionLong == 10000000L) {
            listener.onFail(414, "empty rollback package");
        } else if (module.isDownloaded()) {
            File file = getFileFromModule(module, filename);
            if (file != null && file.exists()) {
                // The type here comes from the file's contents via getFileType, which is what
                // ResModule uses to choose Base64 or text.
                listener.onSuccess(file, getFileType(file));
            } else {
                listener.onFail(411, "resource not find");
            }
        } else {
            getBundleFromNet(module, filename, listener);
        }
    }

    /**
     * 下载离线包并从中获取文件
     */
    private FusionResourceResponse getBundleFromNet(ResBundle module, String filename, String url) {

        FusionResourceResponse response = null;
        // The boolean from requestDownload decides the outcome. True leads to a file lookup that
        // can still fail with 411; false gives 413.
        if (module.requestDownload()) {
            Log.i(TAG, "DOWNLOAD_SUCCESS");
            Log.i(TAG, "to download and find this bundle:" + module.versionLong);
            File file = getFileFromModule(module, filename);
            if (file != null && file.exists()) {
                // The url parameter already holds a MIME type resolved by the caller and is passed
                // through unchanged.
                response = new FusionResourceResponse(
                        200,
                        "success",
                        file, url
                );
            } else {
                response = new FusionResourceResponse(
                        411,
                        "resource not find",
                        null, null
                );
            }
        } else {
            response = new FusionResourceResponse(
                    413,
                    "resource download fail",
                    null, null
            );
        }

        return response;
    }

    /**
     * 根据URL获取文件，用url存储文件
     * @param url     资源url
     * @return 资源数据
     */
    private FusionResourceResponse forgetResource(String url, Map<String, String> headers) {

        /* 1 参数异常检查 处理 */
        FusionResourceResponse response;
        // A null or empty url, or one fixed favicon URL, is answered with 410 without consulting
        // the cache.
        if (url == null || url.isEmpty()) {
            response = new FusionResourceResponse(
                    410,
                    "invalid file path",
                    null, null
            );
        } else if(url.equalsIgnoreCase("https://static.example/favicon.ico")) {
            response = new FusionResourceResponse(
                    410,
                    "invalid file path",
                    null, null
            );
        } else {
            response = getResFileWithCache(url, headers);
        }
        return response;
    }

    /**
     * 非阻塞方式获取资源,url用缓存获取
     */
    @Keep
    public void   getResource(String url, IGetResourceListener listener) {
        if (listener == null) {
            return;
        }

        if (url == null || url.isEmpty()) {
            listener.onFail(410, "invalid file path");
            return;
        }

        // This listener variant uses the url as given and does not remove time, lat or lng
        // parameters.
        getResFileWithCache(url, listener);
    }

    /**
     *主要url处理逻辑
     * 1、url中获取带time、lat、lng的参数，去除
     * 2、本地没有文件，直接下载保存在本地
     * 3、本地有文件，在失效时间之后，刷新本地文件
     */
    private FusionResourceResponse getResFileWithCache(String url, Map<String, String> headers) {
        /* 1 去除url中的时间、坐标参数 */
        boolean hasTime = false;
        boolean hasLat = false;
        // Parameters are stripped only when both "time=" and "lat=" appear somewhere in the url.
        if (url.contains("time=") && url.contains("lat=")) {
            hasTime = true;
            hasLat = true;
        }

        if (hasTime && hasLat) {
            StringBuilder builder = new StringBuilder();
            String[] splits = url.split("&");
            // The first piece is always kept whole, so it carries the path and the first query
            // parameter, even if that parameter is time, lat or lng. For example,
            // "h/a.js?v=1&time=5&lat=3&lng=4" becomes "h/a.js?v=1".
            builder.append(splits[0]);
            for (int n = 1; n < splits.length; n++) {
                if (!(splits[n].startsWith("time=") || splits[n].startsWith("lat=") || splits[n].startsWith("lng="))) {
                    builder.append("&");
                    builder.append(splits[n]);
                } else {
                    Log.i(TAG, "this param is:" + splits[n]);
                }
            }

            url = builder.toString();
        }
        Log.i(TAG, "url after is:" + url);

        /* 2 缓存逻辑处理 */
        FusionResourceResponse response;
        // Lookup and refresh both use the cleaned url, so requests that differ only in time, lat
        // or lng share one cached file.
        File file = findFileInCache(url);
        if (file != null && file.exists()) {
            Log.i(TAG, "find File In Cache");

            /* 判断本地缓存文件是否需要更新 */
            if (shouldClearCache(url)) {
                // shouldClearCache has already deleted the stale file, so the only way forward is
                // a fresh download.
                Log.i(TAG, "shouldClearCache");
                /* 2.1 本地已经缓存了文件，且需要更新缓存（时间满足），更新文件 */
                response = saveFileToCache(url, headers);
            } else {
                /* 2.2 本地已经缓存了文件 */
                response = new FusionResourceResponse(
                        200,
                        "success",
                        file, getUrlMimeType(url)
                );
            }
        }
        /* 2.3 本地没有缓存文件，保存文件在本地 */
        else {
            Log.i(TAG, "not find File In Cache,need download it");
            response = saveFileToCache(url, headers);
        }

        return response;
    }

    /**
     * 检查URL是否存在于白名单中
     * @return true：存在 ；false：不存在
     */
    private boolean isUrlInList(String url) {
        boolean result = false;
        if (mKeepFileList != null && !mKeepFileList.isEmpty()) {
            for (int i = 0; i < mKeepFileList.size(); i++) {
                String keepUrl = (String) mKeepFileList.get(i);
                if (url.equalsIgnoreCase(keepUrl) || url.contains(keepUrl)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 根据url返回文件是否需要删除
     * 1 ：缓存清除开关未打开，不删
     * 2 ：url在不能删除的链接列表中，不删
     * 3 ：本地文件上次修改时间距今超过失效时间，删
     *
     * @param url 文件对应的URL链接
     * @return true：需要删除 ; false：不需要删除
     */
    private boolean shouldClearCache(String url) {
        boolean shouldDelete = false;

        Log.i(TAG, "mClearCacheAllow is :" + mClearCacheAllow);
        /* 1 文件缓存清除功能的主开关是否打开 */
        if (mClearCacheAllow) {
            Log.i(TAG, "shouldClearCache url is:" + url);
            /* 2 url未存于白名单中*/
            if (isUrlInList(url)) {
                Log.i(TAG, "this url is in KeepFileList, should not clean,just keep it");
            } else {
                /* 3 对应URL的本地文件是否满足修改时间 */
                ResourceFile file = mResourceFileManager.getResourceFile(url);
                // If no ResourceFile exists for the url there is nothing to age, so the result
                // stays false.
                if (null != file) {
                    /*  4 上次更新时间距离现在是否超过失效时间 */
                    if (System.currentTimeMillis() - file.getFile().lastModified() > mFailureTime) {
                        shouldDelete = true;
                        file.delete();
                    }
                }
            }
        }
        return shouldDelete;
    }

    /**
     * 下载url对应的文件并缓存在本地
     */
    private FusionResourceResponse saveFileToCache(String url, Map<String, String> headers) {
        ResourceFile file = mResourceFileManager.getResourceFile(url);
        FusionResourceResponse response = null;
        // Blocking download using the caller's headers. On success the response points at the file
        // the ResourceFile now holds.
        if (file.requestDownload(headers)) {
            Log.i(TAG, "saveFileToCache success,url:" + url);

            response = new FusionResourceResponse(
                    200,
                    "success",
                    file.getFile(), getUrlMimeType(url)
            );
        } else {
            response = new FusionResourceResponse(
                    413,
                    "resource download fail",
                    null, null
            );
        }
        return response;
    }

    private void getResFileWithCache(String url, IGetResourceListener listener) {
        File file = findFileInCache(url);
        if (file != null && file.exists()) {
            // Same staleness rule as the blocking path: a stale file is deleted and downloaded
            // again before the listener hears anything.
            if (shouldClearCache(url)) {
                saveFileToCache(url, listener);
            } else {
                Log.i(TAG, "find File In Cache");
                // The file type is judged from the url here, not from the file contents as in the
                // bundle path.
                listener.onSuccess(file, getUrlFileType(url));
            }
        } else {
            Log.i(TAG, "not find File In Cache,need download");
            saveFileToCache(url, listener);
        }
    }

    private String getUrlMimeType(String url) {
        return FusionMimeTypeMap.getMimeTypeFromUrl(url);
    }

    // 1：二进制文件；0：文本文件
    private int getFileType(File file) {
        return FileUtil.isBinaryFile(file) ? 1 : 0;
    }

    private int getUrlFileType(String url) {
        return FileUtil.isBinaryFile(Uri.parse(url)) ? 1 : 0;
    }

    private void saveFileToCache(String url, IGetResourceListener listener) {
        ResourceFile file = mResourceFileManager.getResourceFile(url);
        // The listener is called from the download callback, and only codes 1 and 0 are acted on.
        file.requestDownload(new IDownLoadFileListener() {
            @Override
            public void onDownloadEnd(ResourceFile resourceFile, int errorCode) {
                // 1：下载成功；0：下载失败
                if (errorCode == 1) {
                    listener.onSuccess(resourceFile.getFile(), getUrlFileType(url));
                }

                if (errorCode == 0) {
                    listener.onFail(413, "resource download fail");
                }
            }
        });
    }

    private File findFileInCache(String url) {
        ResourceFile resFile = mResourceFileManager.getResourceFile(url);
        // Returns the file the cache would use for this url; callers check exists() because it may
        // not be there yet.
        return resFile.getFile();
    }

    private void getBundleFromNet(ResBundle module, String filename, final IGetResourceListener listener) {
        module.requestDownload(new IDownLoadModuleListener() {
            @Override
            public void onDownloadEnd(ResBundle bundle, int errorCode) {
                // On success, the freshly downloaded bundle passed to the callback is searched,
                // and the lookup can still fail with 411.
                if (errorCode == 1) {
                    Log.i(TAG, "DOWNLOAD_SUCCESS");
                    Log.i(TAG, "to download and find this bundle:" + bundle.versionLong);
                    File file = getFileFromModule(bundle, filename);
                    if (file != null && file.exists()) {
                        listener.onSuccess(file, getFileType(file));
                    } else {
                        listener.onFail(411, "resource not find");
                    }
                }

                if (errorCode == 0) {
                    listener.onFail(413, "resource download fail");
                }
            }
        });
    }

    private File getFileFromModule(ResBundle bundle, String filename) {
        File modulePath = bundle.modulePath;
        Log.i(TAG, "to find this modulePath:" + modulePath.getAbsolutePath());
        // filename is resolved against the bundle root. The file is returned only if it exists and
        // resolves inside that root; otherwise the result is null.
        File file = new File(modulePath, filename);
        if (file != null && file.exists() && isInsideModule(modulePath, file)) {
            return file;
        }
        return null;
    }

    // 防止通过 ".." 访问离线包目录以外的文件
    private boolean isInsideModule(File modulePath, File file) {
        try {
            // The trailing separator stops a sibling folder with the same prefix from passing:
            // root "/m/app" does not admit "/m/app2/x.js".
            String root = modulePath.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(root);
        } catch (IOException e) {
            // If the canonical paths cannot be resolved, the file is treated as lying outside the
            // bundle.
            return false;
        }
    }
}
