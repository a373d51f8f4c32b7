/*
 * Receives OkHttp results for one request, turns each response into a typed result, and reports
 * the outcome on the Android main thread. OkHttp calls onFailure or onResponse on its own thread.
 * onResponse then saves a file, keeps the raw bytes, or parses the JSON body. It posts a numbered
 * Message to a main-looper Handler, and CallbackHandler turns that message into onSuccess, onError
 * or onFailed, followed by onFinish. setCall must be called before the response arrives, because
 * onResponse discards every response while no call is stored. Progress wrappers for request and
 * response bodies post their own progress messages to the same Handler.
 */
package com.didi.es.net.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.biz.model.ResponseFilters;
import com.didi.es.analytics.DebugLog;
import com.didi.es.main.ActivityStack;
import com.didi.es.model.BaseResult;
import com.didi.es.net.download.FileDownloader;
import com.didi.es.net.download.ResponseUtils;
import com.didi.es.service.HttpClient;
import com.didi.es.util.Logger;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Generic over the result type, which is resolved at runtime by getCurType. Subclasses override
 * the public hooks, which all run on the main looper.
 */
public class BaseHttpCallBack<T extends BaseResult> implements Callback {


    /**
     * Lifecycle markers. Each hook sets one of them; the numbers run 0 to 7 in declaration order.
     */
    public enum State {
        WAITING(0),
        STARTED(1),
        LOADING(2),
        SUCCESS(3),
        ERROR(4),
        FAILURE(5),
        CANCELLED(6),
        FINISH(7);
        private int value = 0;

        State(int value) {
            this.value = value;
        }

        /**
         * Overloads the enum's built-in valueOf(String). Any number outside 0..7 maps to FAILURE,
         * so valueOf(9) returns FAILURE rather than throwing.
         */
        public static State valueOf(int value) {
            switch (value) {
                case 0:
                    return WAITING;
                case 1:
                    return STARTED;
                case 2:
                    return LOADING;
                case 3:
                    return SUCCESS;
                case 4:
                    return ERROR;
                case 5:
                    return FAILURE;
                case 6:
                    return CANCELLED;
                case 7:
                    return FINISH;
                default:
                    return FAILURE;
            }
        }

        public int value() {
            return this.value;
        }
    }

    private State state;
    /**
     * Stored by setCall and cleared by cancel. onResponse drops every response while this is null.
     */
    private Call call;
    /**
     * Bound to the main looper from construction. onFinish sets it to null, so every post below
     * first checks for null.
     */
    private Handler handler = new CallbackHandler(this);

    public void setClient(HttpClient client) {
        this.client = client;
    }

    /**
     * Used here only to remove the progress interceptor.
     */
    protected HttpClient client;

    /**
     * When true, the raw response text is copied onto the result with setJson after parsing.
     */
    private boolean saveJson = false;
    /**
     * When false, the result instance passed to the constructor parses the body itself through
     * parseJson.
     */
    private boolean useGson = true;
    /**
     * May start as the instance given to the constructor. A Gson parse, a download, a byte read or
     * an error path replaces it.
     */
    private T result;
    /**
     * An explicit result class. When it is null, the class comes from the generic superclass.
     */
    private Class<T> curType;
    private boolean canceled = false;
    private long startTime;
    private ProgressRequestBody progressBody;
    private Interceptor interceptor;
    private DownloadConfig downloadConfig;
    /**
     * Kept equal to downloadConfig != null by setDownloadConfig.
     */
    private boolean downloading = false;
    /**
     * When true, the body is kept as bytes and no JSON parsing happens.
     */
    private boolean saveBytes = false;


    public BaseHttpCallBack(boolean saveJson) {
        this.saveJson = saveJson;
    }

    /**
     * With autoParse false, callbackHandler must be non-null for any parsing to happen, since the
     * manual path calls parseJson on it.
     */
    public BaseHttpCallBack(boolean saveJson, boolean autoParse, T callbackHandler) {
        this.saveJson = saveJson;
        this.useGson = autoParse;
        this.result = callbackHandler;
    }

    public void setCurType(Class<T> type) {
        curType = type;
    }

    public void setDownloadConfig(DownloadConfig downloadConfig) {
        this.downloadConfig = downloadConfig;
        downloading = this.downloadConfig != null;
    }

    public void setSaveBytes(boolean saveBytes) {
        this.saveBytes = saveBytes;
    }

    public void setCall(Call c) {
        this.call = c;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * Passing true builds the interceptor once and reuses it on later calls. Passing false removes
     * it from the client and forgets it, but only when a client is set; otherwise the existing
     * interceptor is kept.
     */
    public void setProgressListening(boolean open) {
        if (open) {
            if (interceptor == null) {
                interceptor = new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response res = null;
                        try {
                            res = chain.proceed(chain.request());
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                        String url = chain.request().url().toString();
                        // Swapping in ProgressResponseBody makes every read of the body post a
                        // progress message to this callback's handler, tagged with the request
                        // URL.
                        res = res.newBuilder().body(new ProgressResponseBody(res.body(), handler, url)).build();
                        return res;
                    }
                };
            }
        } else if (client != null) {
            if (interceptor != null) {
                client.removeInterceptor(interceptor);
                interceptor = null;
            }
        }
    }

    @Override
    public void onFailure(Call requestCall, IOException exception) {
        // Runs on an OkHttp thread. Message 65540 with a null object ends up as onFailed(null) and
        // then onFinish(null) on the main thread.
        final String msg = "http response onFailure url=" + requestCall.request().url() + ",case=" + exception.getCause() + ",error=" + exception.getMessage();
        Logger.error(msg);
        DebugLog.log("BaseHttpCallBack", "Net", "onFailure", msg);
        if (handler != null) {
            Message message = Message.obtain(handler, 65540, null);
            handler.sendMessage(message);
        }
    }

    /**
     * Returns true whenever a download config is set, which ends onResponse's handling. Codes of
     * 300 and above are dispatched as a failure.
     */
    private boolean handleDownload(Call requestCall, Response response) {
        boolean ret = true;
        // Both flags are checked, although setDownloadConfig keeps them consistent. Without a
        // config the method returns false and onResponse goes on to normal parsing.
        if (downloading && downloadConfig != null) {
            if (response.code() < 300) {
                FileDownloader downloader = null;
                //当需要覆盖下载并且是二进制流是才覆盖下载
                downloadConfig.setOverwrite(downloadConfig.isOverwrite() && ResponseUtils.isAttachment(response));
                // The server-supplied file name is used only when withText is set; otherwise null
                // is passed to the downloader.
                String fileName = downloadConfig.isWithText() ? ResponseUtils.getFileName(response) : null;
                downloader = new FileDownloader();
                File downloadFile = null;
                // If download throws, downloadFile stays null, and the success message below still
                // carries a result whose file is null.
                try {
                    downloadFile = downloader.download(response, downloadConfig.getUrl(), downloadConfig.isOverwrite(), fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                DebugLog.log(ActivityStack.getInstance().getTag(), "download", "get", "http download file=" + downloadFile + ",url=" + requestCall.request().url());
                Logger.debug("http response download file=" + downloadFile + ",url=" + requestCall.request().url());
                // A fresh BaseResult replaces any result given to the constructor, so file
                // downloads always deliver the base type.
                result = (T) new BaseResult();
                result.setFile(downloadFile);
                if (handler != null) {
                    Message success = Message.obtain(handler, 65538, result);
                    handler.sendMessage(success);
                }

            } else {
                // The body is never read on this branch, so closing it releases the connection.
                response.close();
                if (handler != null) {
                    Message failed = Message.obtain(handler, 65540, null);
                    handler.sendMessage(failed);
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * An explicit curType wins. Otherwise the first type argument of the runtime class's generic
     * superclass is used. When that superclass is BaseHttpCallBack itself, as for a direct or
     * anonymous subclass, the method throws, so those subclasses need setCurType. A class
     * extending another generic subclass, such as B extends A<R>, yields R.
     */
    private Class getCurType() {
        Class cls = null;
        if (curType != null) {
            cls = curType;
        } else {
            Type genType = getClass().getGenericSuperclass();
            ParameterizedType params = (ParameterizedType) genType;
            if (params.getRawType().toString().equals(BaseHttpCallBack.class.toString())) {
                if (curType != null) {
                    cls = curType;
                } else {
                    throw new RuntimeException("please override any method of DiDiHttpCallback or set the Field value of curType");
                }
            } else {
                cls = (Class) params.getActualTypeArguments()[0];
            }
        }
        return cls;
    }

    @Override
    public void onResponse(Call requestCall, Response response) throws IOException {
        // A call that was cancelled or never stored gets its response closed and ignored. No hook
        // runs, including onFinish.
        if (call == null || requestCall.isCanceled()) {
            //call.cancel() already has done
            if (response != null) {
                response.close();
            }
            return;
        }

        if (response == null) {
            if (handler != null) {
                Message error = Message.obtain(handler, 65540, null);
                handler.sendMessage(error);
            }
        } else {
            final int code = response.code();
            String url = requestCall.request().url().toString();
            // Resolved before any branch, so a class that cannot be resolved makes onResponse
            // throw even in download or byte mode.
            final Class cls = getCurType();
            // OkHttp treats 200..299 as successful and 300, 301, 302, 303, 307 and 308 as
            // redirects. Both take this branch, but handleDownload reports 300 and above as a
            // failure, so a 302 in download mode ends in onFailed.
            if (response.isSuccessful() || response.isRedirect()) {

                if (handleDownload(requestCall, response)) {
                    return;
                }
                // Reuses the constructor's result if there is one, else uses a plain BaseResult.
                // bytes() loads the whole body into memory and closes it.
                if (saveBytes) {
                    if (result == null) {
                        result = (T) new BaseResult();
                    }
                    result.setBytes(response.body().bytes());
                    if (handler != null) {
                        Message success = Message.obtain(handler, 65538, result);
                        handler.sendMessage(success);
                    }
                } else {

                    // string() reads the whole body into memory and closes it, so the body cannot
                    // be read again later.
                    String ret = response.body().string();
                    if (useGson) {
                        // Maps snake_case JSON keys onto camelCase fields; for example, the JSON
                        // key "err_code" fills a field named errCode.
                        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                        try {
                            //json解析
                            result = (T) gson.fromJson(ret, cls);
                        } catch (Throwable e) {
                            Logger.error("http error=" + e.toString() + ",url=" + requestCall.request().url().toString() + ",\n ret=" + ret);
                            DebugLog.log("BaseHttpCallBack", "Net", "error", "http response errror url=" + requestCall.request().url() + ",httpcode=" + code + ",retStr=" + ret + ",result==" + result + ",error=" + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        // 手动解析
                        if (result != null) {
                            // With no constructor instance, result stays null and the response
                            // falls through to the failure path below.
                            result.parseJson(ret);
                        }
                    }
                    if (saveJson) {
                        if (result != null) {
                            result.setJson(ret);
                        }
                    }
                    //不需要输出日志的接口
                    boolean aviable = false;
                    // Sends the response to DebugLog only when the URL contains none of the filter
                    // strings; a null or empty filter list logs everything. For example, the
                    // filter "/ping" suppresses ".../ping?x=1". Logger.debug below runs either
                    // way.
                    if (ResponseFilters.filters != null && ResponseFilters.filters.length != 0) {
                        aviable = true;
                        for (String value : ResponseFilters.filters) {
                            if (url.contains(value)) {
                                aviable = false;
                                break;
                            }
                        }
                    } else aviable = true;

                    Logger.debug("http response onResponse url=" + requestCall.request().url() + ",httpCode=" + code + ",\n retStr=" + ret + ",\n result=" + result);
                    if (aviable) {
                        DebugLog.log("BaseHttpCallBack", "Net", "onResponse", "http response onResponse url=" + requestCall.request().url() + ",httpcode=" + code + ",retStr=" + ret + ",result==" + result);
                    }
                    // There are three outcomes. A result reporting success posts 65538
                    // (onSuccess). A result that does not report success posts 65539 (onError). No
                    // result at all posts 65540 (onFailed) with a new instance marked -202.
                    if (result != null && result.isSucces()) {
                        if (handler != null) {
                            Message success = Message.obtain(handler, 65538, result);
                            handler.sendMessage(success);
                        }
                    } else {
                        if (handler != null) {
                            if (result != null) {
                                Message failed = Message.obtain(handler, 65539, result);
                                handler.sendMessage(failed);
                            } else {
                                // newInstance needs an accessible no-argument constructor. If it
                                // fails, the failure message carries null.
                                if (cls != null) {
                                    try {
                                        result = (T) cls.newInstance();
                                        result.setErrcode(-202);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                Message failed = Message.obtain(handler, 65540, result);
                                handler.sendMessage(failed);
                            }
                        }
                    }

                }
            } else {
                // Reached for codes such as 404 or 500. The body is read only for logging. Only an
                // explicit curType, not the class derived from generics, gets an instance marked
                // -200; otherwise the failure carries null.
                String ret = response.body().string();
                try {
                    if (curType != null) {
                        result = curType.newInstance();
                        result.setErrcode(-200);
                    } else result = null;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (handler != null) {
                    Message failed = Message.obtain(handler, 65540, result);
                    handler.sendMessage(failed);
                }
                DebugLog.log("BaseHttpCallBack", "Net", "onFilure", "http response onFailure url=" + requestCall.request().url() + ",httpcode=" + code + ",retStr=" + ret + ",result==" + result);
                Logger.debug("http response onResponse url=" + requestCall.request().url() + ",httpCode=" + code + ",\n retStr=" + ret + ",\n result=" + result);
            }
        }
    }

    /**
     * Runs only when a 65537 message reaches the handler. It records the state and the start time.
     */
    public void onStart() {
        state = State.STARTED;
        startTime = System.currentTimeMillis();
    }

    /**
     * Receives each 65543 progress message on the main thread. For an upload with unknown length,
     * contentLength can be 0 or a lagging value; see ProgressRequestBody.
     */
    public void onProcess(String url, long bytesRead, long contentLength, boolean done) {
        state = State.LOADING;
        Logger.debug("http onProcess bytesRead=" + bytesRead + ",contentLength=" + contentLength + ",done=" + done + ",url=" + url);
    }

    /**
     * Called for 65538 messages and always followed by onFinish with the same object.
     */
    public void onSuccess(T response) {
        state = State.SUCCESS;
    }

    /**
     * Called for 65539 messages: a parsed result whose isSucces is false.
     */
    public void onError(T errorResponse) {
        state = State.ERROR;
    }

    /**
     * Called for 65540 messages. The argument may be null, as after an IOException or an
     * unparseable body.
     */
    public void onFailed(T error) {
        state = State.FAILURE;
    }

    public void onCanceled(T cacelError) {
        state = State.CANCELLED;
    }

    /**
     * Releases the per-request pieces: it removes the interceptor, cancels the call and drops the
     * handler. An override that skips super.onFinish leaves these in place.
     */
    public void onFinish(T finishError) {
        state = State.FINISH;
        try {

            //clear interceptor
            if (interceptor != null) {
                if (client != null) {
                    client.removeInterceptor(interceptor);
                }
                interceptor = null;
            }

            //reclyle
            cancel();

            //clear body
            if (progressBody != null) {
                progressBody = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After this, onFailure and onResponse skip posting, so a late response for this instance
        // produces no hooks.
        handler = null;
    }

    public void setSaveJson(boolean saveJson) {
        this.saveJson = saveJson;
    }

    /**
     * An already-cancelled call is just forgotten. An executed call is cancelled and forgotten. A
     * call never executed is kept. No message is posted, so no hook runs because of cancel.
     */
    public void cancel() {
        state = State.CANCELLED;
        if (call != null) {
            if (call.isCanceled()) {
                //has canceled
                call = null;
            }
            if (call != null && call.isExecuted()) {
                try {
                    call.cancel();
                    call = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dispatches messages on the main looper. For each terminal code it calls the matching hook
     * and then onFinish, each in its own try, so a throwing hook still lets onFinish run. It then
     * drops the callback, so only the first terminal message has any effect.
     */
    private static class CallbackHandler<T extends BaseResult> extends Handler {

        private BaseHttpCallBack<T> callback;

        public CallbackHandler(BaseHttpCallBack<T> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Not terminal: the callback is kept, so a later outcome message still reaches it.
                case 65537: {
                    try {
                        if (callback != null) {
                            callback.onStart();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "onStart result=" + message.obj + ", error=" + e.getMessage());
                    }
                    break;
                }
                case 65538: {
                    try {
                        if (callback != null) {
                            callback.onSuccess((T) message.obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "onSuccess result=" + message.obj + ", error=" + e.getMessage());
                    }
                    try {
                        if (callback != null) {
                            callback.onFinish((T) message.obj);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "onFinish result=" + message.obj + ", parse error=" + e.getMessage());
                    }
                    callback = null;
                    break;
                }
                case 65539: {
                    try {
                        if (callback != null) {
                            callback.onError(message.obj != null ? (T) message.obj : null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "onError result=" + message.obj + ", parse error=" + e.getMessage());
                    }
                    try {
                        if (callback != null) {
                            callback.onFinish(message.obj != null ? (T) message.obj : null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "onFinish result=" + message.obj + ", parse error=" + e.getMessage());
                    }
                    callback = null;
                    break;
                }
                case 65540: {
                    try {
                        if (callback != null) {
                            callback.onFailed(message.obj != null ? (T) message.obj : null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "onFailure result=" + message.obj + ", parse error=" + e.getMessage());

                    }
                    try {
                        if (callback != null) {
                            callback.onFinish(message.obj != null ? (T) message.obj : null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "onFinish result=" + message.obj + ", parse error=" + e.getMessage());
                    }
                    callback = null;
                    break;
                }
                case 65541: {
                    try {
                        if (callback != null) {
                            callback.onCanceled(message.obj != null ? (T) message.obj : null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "onCanceled result=" + message.obj + ", parse error=" + e.getMessage());
                    }
                    try {
                        if (callback != null) {
                            callback.onFinish(message.obj != null ? (T) message.obj : null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "onFinish result=" + message.obj + ", parse error=" + e.getMessage());
                    }
                    callback = null;
                    break;
                }
                // Progress values come from the Bundle. Missing keys fall back to an empty URL,
                // zero lengths and is_end=true.
                case 65543: {
                    Bundle data = message.getData();
                    if (data != null) {
                        if (callback != null) {
                            try {
                                callback.onProcess(data.getString("url", ""), data.getLong("progress_length", 0), data.getLong("total_length", 0), data.getBoolean("is_end", true));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;
                }
            }
        }

    }

    /**
     * Overwrite is mutable because handleDownload narrows it to attachment responses before the
     * download.
     */
    public static class DownloadConfig {
        private String url;
        private boolean withText;
        private boolean overwrite;

        public DownloadConfig(String url, boolean withText, boolean overwrite) {
            this.url = url;
            this.withText = withText;
            this.overwrite = overwrite;
        }

        public String getUrl() {
            return url;
        }

        public boolean isWithText() {
            return withText;
        }

        public boolean isOverwrite() {
            return overwrite;
        }

        public void setOverwrite(boolean overwrite) {
            this.overwrite = overwrite;
        }
    }

    /**
     * Counts bytes as the response body is consumed and posts one 65543 message per read.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody delegate;
        private final Handler handler;
        private BufferedSource source;
        private String url;

        public ProgressResponseBody(ResponseBody responseBoday, Handler handler, String url) {
            this.delegate = responseBoday;
            this.handler = handler;
            this.url = url;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            // OkHttp reports -1 here when the length is unknown, and that value is passed on in
            // the progress Bundle.
            return delegate == null ? 0 : delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is built once, so repeated source() calls share one buffer and
            // one running byte count.
            if (source == null) {
                source = Okio.buffer(wrapSource(delegate.source()));
            }
            return source;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long progressLength = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    // A null sink skips the read and reports 0 bytes, yet a progress message is
                    // still posted.
                    long bytesRead = 0;
                    if (sink != null) {
                        try {
                            // If the read throws, the error is logged and passed on to the reader.
                            bytesRead = super.read(sink, byteCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String msg = "http error ProgressResponseBody.source().ForwardingSource.read url=" + url + ",e=" + e.toString();
                            Logger.error(msg);
                            DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "", msg);
                            throw e;
                        }
                    }
                    // End of stream (-1) adds nothing. For example, reads of 8192, 8192, 100 and
                    // then -1 report 8192, 16384, 16484 and 16484, and is_end is true only on the
                    // last.
                    progressLength += bytesRead != -1 ? bytesRead : 0;
                    if (handler != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("total_length", contentLength());
                        bundle.putLong("progress_length", progressLength);
                        bundle.putBoolean("is_end", bytesRead == -1 ? true : false);
                        bundle.putString("url", url);
                        Message message = Message.obtain(handler, 65543);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                    return bytesRead;
                }
            };
        }
    }

    /**
     * Counts bytes as the wrapped request body is written and posts 65543 progress messages with
     * the same Bundle keys as ProgressResponseBody.
     */
    public static class ProgressRequestBody extends RequestBody {
        private RequestBody delegate;
        private BufferedSink sink;
        private Handler handler;
        private String url;

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            // A delegate that throws yields -1, which is OkHttp's value for an unknown length.
            long length = -1;
            try {
                length = delegate.contentLength();
            } catch (Exception e) {
                e.printStackTrace();
                String msg = "http error ProgressRequestBody.contentLength url=" + url + ",e=" + e.toString();
                Logger.error(msg);
                DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "", msg);
            }
            return length;
        }

        @Override
        public void writeTo(BufferedSink bufferedSink) throws IOException {
            if (bufferedSink != null) {
                if (sink == null) {
                    // The cast is valid because BufferedSink extends Sink. The wrapper is created
                    // only on the first call, and later calls reuse it together with its running
                    // counters.
                    sink = Okio.buffer(wrapSink((Sink) bufferedSink));
                }
                if (delegate != null) {
                    try {
                        delegate.writeTo(sink);
                        // emit pushes the buffered bytes into the counting sink before returning,
                        // so the bytes are counted during this write.
                        sink.emit();
                    } catch (Exception e) {
                        e.printStackTrace();
                        String msg = "http error ProgressRequestBody.writeTo url=" + url + ",e=" + e.toString();
                        Logger.error(msg);
                        DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "", msg);
                        throw e;
                    }
                }
            }
        }

        private Sink wrapSink(Sink sink) {
            if (sink == null) return null;
            return new ForwardingSink(sink) {
                long progressLength = 0;
                long totalLength = 0;

                @Override
                public void close() throws IOException {
                    Logger.debug("http file upload close()");
                    super.close();
                }

                @Override
                public void write(Buffer sinked, long byteCount) {
                    if (sinked != null) {
                        try {
                            super.write(sinked, byteCount);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String msg = "http file upload error ProgressRequestBody.sink write url=" + url + ",e=" + e.toString();
                            Logger.error(msg);
                            DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "", msg);
                            return;
                        }
                        // Uses contentLength when it is known. Otherwise it falls back to the
                        // count before this write. For example, with an unknown length and writes
                        // of 100 then 50, the reported totals are 0 and then 100.
                        totalLength = totalLength <= 0 ? contentLength() : totalLength;
                        totalLength = totalLength <= 0 ? progressLength : totalLength;
                        // With a known length of 1000, writes of 600 and then 400 report 600/1000
                        // and then 1000/1000 with is_end true.
                        progressLength += byteCount;
                        if (handler != null) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("total_length", totalLength);
                            bundle.putLong("progress_length", progressLength);
                            bundle.putBoolean("is_end", totalLength == progressLength ? true : false);
                            bundle.putString("url", url);
                            Message message = Message.obtain(handler, 65543);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                        Logger.debug("http file upload contentLength=" + totalLength + ",bytesWritten=" + progressLength);
                        // When the counts meet, the wrapper flushes and closes itself. Errors from
                        // that step are logged, not thrown.
                        if (totalLength == progressLength) {
                            try {
                                flush();
                                close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                String msg = "http error ProgressRequestBody.write url=" + url + ",e=" + e.toString();
                                Logger.error(msg);
                                DebugLog.log(ActivityStack.getInstance().getTag(), "NET", "", msg);
                            }
                        }
                    }
                }


            };
        }
    }
}
