/*
 * Sends log-capture requests to a remote service and reports each outcome as a tracking event.
 * Each method builds a fresh BamaiRequestHeaderParams, so the timestamp and token header values
 * are new for every call. The method turns the caller's data into either an &-joined key=value
 * string (task query, file tree) or a multipart body (zip upload), and posts it through
 * BamaiHttpClient. It then branches on the status code: -1 means the client caught an exception,
 * any other non-200 code is tracked with the network type and status, and 200 is parsed. Only the
 * task query returns data; the uploads report results through events and logs only.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.file.httpmime.MIME;
import com.didi.sdk.logging.file.httpmime.MultipartForm;
import com.didi.sdk.logging.file.httpmime.MultipartFormBuilder;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉压测日志网络请求管理及参数处理
 */
public class BaMaiRequestManager {

    private static final String TAG = "BaMaiRequestManager";

    private static final String API_VERSION = "1";


    /**
     * 拉取压测任务
     */
    @Deprecated
    private static final String API_GET_CATCHTASK = "https://catchdata.example/catch/log/query";


    /**
     * 压测日志存储文件树信息
     */
    private static final String API_UPLOAD_FILETREE = "https://catchdata.example/catch/upload_tree";

    /**
     * 上传zip包
     */
    private static final String API_UPLOAD_LOGFILE = "https://catchdata.example/catch/log/upload";

    private static final String PARAM_PHONE = "phone";
    private static final String PARAM_OS = "os";
    private static final String PARAM_API = "api";
    private static final String PARAM_APPNAME = "appname";
    private static final String PARAM_CONNECTOR = "&";
    private static final String PARAM_EQUAL = "=";
    private static final String PARAM_RETCODE = "retCode";
    private static final String PARAM_CATCHTYPE = "catchType";
    private static final String PARAM_NETWORKTYPE = "networkType";
    private static final String PARAM_STATUSCODE = "statusCode";

    private static final String PARAM_FILE = "file";

    /**
     * These are the header names BamaiHttpClient copies onto string-body posts. Only the token is
     * sent, even though the params object also holds the timestamp.
     */
    public static final String[] POSTPARAMS_STRING = new String[]{
            BamaiRequestHeaderParams.TOKEN
    };

    /**
     * These are the header names copied onto multipart posts. uploadCompressedLogFile fills
     * positions 1 and 2 by index, so reordering this array changes which header receives the task
     * id and which receives the content type.
     */
    public static final String[] POSTPARAMS_FILE = new String[]{
            BamaiRequestHeaderParams.TOKEN,
            "taskid",
            "Content-Type"
    };


    private static final String OS_ANDROID = "android";

    /**
     * omega埋点
     */
    private static final String CATCHTASK_QUERY_FAIL = "tone_p_x_catchdata_query_fail_sw";
    private static final String CATCHTASK_UPLOAD_FAIL = "tone_p_x_catchdata_upload_fail_sw";
    private static final String CATCHTASK_FILETREE_FAIL = "tone_p_x_upload_filetree_fail_sw";

    private static final String NET_EXCEPTION = "net exception";


    /**
     * 拉取全量压测日志任务
     *
     * @param phone       手机号
     * @param networkType 网络类型
     */
    @Deprecated
    public static CatchTask getUserCatchTask(String phone, String networkType) {

        CatchTask catchTask = null;
        BamaiResponse response = null;
        BamaiRequestHeaderParams params = new BamaiRequestHeaderParams();
        String ts = params.getRequestsParam(BamaiRequestHeaderParams.TIME_STAMP);
        String appm = SwarmHelper.getAppPackageName();

        // The result looks like
        // "api=1&ts=<millis>&appname=<package>&networkType=<type>&phone=<phone>". Values are
        // joined without URL encoding, so a value holding '&' or '=' would split into extra
        // fields.
        String reqParam = PARAM_API + PARAM_EQUAL + API_VERSION + PARAM_CONNECTOR
                + BamaiRequestHeaderParams.TIME_STAMP + PARAM_EQUAL + ts + PARAM_CONNECTOR
                + PARAM_APPNAME + PARAM_EQUAL + appm + PARAM_CONNECTOR
                + PARAM_NETWORKTYPE + PARAM_EQUAL + networkType + PARAM_CONNECTOR
                + PARAM_PHONE + PARAM_EQUAL + phone;

        response = new BamaiHttpClient().post(API_GET_CATCHTASK, params, reqParam);

        // BamaiHttpClient returns -1 only when it caught an exception, so this path has no HTTP
        // status to report and returns null.
        if (response.getStatusCode() == -1) {
            OmegaSDK.trackEvent(CATCHTASK_QUERY_FAIL, NET_EXCEPTION);
            return catchTask;
        }

        if (response.getStatusCode() != 200) {
            Map<String, Object> infoMap = new HashMap<>();
            infoMap.put(PARAM_NETWORKTYPE, networkType);
            infoMap.put(PARAM_STATUSCODE, response.getStatusCode());
            OmegaSDK.trackEvent(CATCHTASK_QUERY_FAIL, "", infoMap);

        } else {
            // An empty body, or any non-200 status, leaves the result null. Callers must therefore
            // handle null on every failure path.
            if (!TextUtils.isEmpty(response.getMessage())) {
                Gson gson = new Gson();
                catchTask = gson.fromJson(response.getMessage(), CatchTask.class);
            }
        }

        return catchTask;
    }


    /**
     * 按taskId上传压测日志
     *
     * @param taskId      任务id
     * @param phone       手机号
     * @param zipFile     zip文件
     * @param networkType 网络类型
     */
    public static void uploadCompressedLogFile(String taskId, String phone, File zipFile, String networkType, int taskType) {

        BamaiResponse response = null;

        //请求头
        BamaiRequestHeaderParams params = new BamaiRequestHeaderParams();

        //请求体
        MultipartFormBuilder multipartFormBuilder = new MultipartFormBuilder();
        // The boundary is set on the builder, and the Content-Type header below is built from
        // getBoundary(). That keeps the boundary in the header the same as the one separating the
        // body parts.
        multipartFormBuilder.setCharset(MIME.CHARSET_UTF_8);
        String boundary = MultipartForm.generateBoundary();
        multipartFormBuilder.setBoundary(boundary);

        multipartFormBuilder.addBody(PARAM_PHONE, phone);
        multipartFormBuilder.addBody(PARAM_OS, OS_ANDROID);
        multipartFormBuilder.addBody(PARAM_API, API_VERSION);
        multipartFormBuilder.addBody(BamaiRequestHeaderParams.TIME_STAMP, params.getRequestsParam(BamaiRequestHeaderParams.TIME_STAMP));
        multipartFormBuilder.addBody(PARAM_APPNAME, SwarmHelper.getAppPackageName());
        // The zip goes in as the "file" part, after the text fields.
        multipartFormBuilder.addBody(PARAM_FILE, zipFile);

        StringBuilder contentTypeBuilder = new StringBuilder();
        // This produces, for example, "multipart/form-data; boundary=<boundary>; charset=<charset
        // name>". The charset suffix is left off when the builder has no charset.
        contentTypeBuilder.append("multipart/form-data; boundary=").append(multipartFormBuilder.getBoundary());
        if (multipartFormBuilder.getCharset() != null) {
            contentTypeBuilder.append("; charset=");
            contentTypeBuilder.append(multipartFormBuilder.getCharset().name());
        }

        // Index 1 is "taskid" and index 2 is "Content-Type". put ignores null values, so a null
        // taskId leaves no task id entry in the params.
        params.put(POSTPARAMS_FILE[1], taskId);
        params.put(POSTPARAMS_FILE[2], contentTypeBuilder.toString());


        Log.d(TAG, "start upload" + " url = " + API_UPLOAD_LOGFILE + " taskId = " + taskId);
        response = new BamaiHttpClient().post(API_UPLOAD_LOGFILE, params, multipartFormBuilder.build());

        // Unlike the other two requests, an exception here is only logged and raises no tracking
        // event.
        if (response.getStatusCode() == -1) {
            Log.d(TAG, "upload log fail, request params error");
            return;
        }

        if (response.getStatusCode() != 200) {
            Map<String, Object> infoMap = new HashMap<>();
            infoMap.put(PARAM_NETWORKTYPE, networkType);
            infoMap.put(PARAM_CATCHTYPE, taskType);
            infoMap.put(PARAM_STATUSCODE, response.getStatusCode());
            // The size comes from File.length in bytes. The file count is fixed at 1 and the
            // success count at 0, because each call uploads exactly one zip and this branch means
            // it failed.
            infoMap.put("fileSize", zipFile.length());
            infoMap.put("fileCount", 1);
            infoMap.put("successCount", 0);
            OmegaSDK.trackEvent(CATCHTASK_UPLOAD_FAIL, "", infoMap);

        } else {

            try {
                // A 200 response must be JSON with an integer "ret", where 0 means success. A
                // missing or non-integer "ret", or a body that is not JSON, throws JSONException,
                // which the catch below reports as a parse failure.
                JSONObject jsonObj = new JSONObject(response.getMessage());

                int retCode = jsonObj.getInt("ret");
                if (retCode == 0) {
                    Log.d(TAG, "upload log file success");
                    OmegaSDK.trackEvent("tone_p_x_catchdata_upload_suc_sw");
                } else {
                    Map<String, Object> infoMap = new HashMap<>();
                    infoMap.put(PARAM_NETWORKTYPE, networkType);
                    infoMap.put(PARAM_CATCHTYPE, taskType);
                    infoMap.put(PARAM_STATUSCODE, response.getStatusCode());
                    infoMap.put(PARAM_RETCODE, retCode);
                    OmegaSDK.trackEvent(CATCHTASK_UPLOAD_FAIL, "", infoMap);
                    Log.d(TAG, "upload log file error" + ", networkType = " + networkType + " statusCode = " + response.getStatusCode() + " retCode = " + retCode);
                }

            } catch (JSONException e) {
                OmegaSDK.trackEvent(CATCHTASK_UPLOAD_FAIL, "json parse exception");
                e.printStackTrace();

            }

        }
    }


    /**
     * 上传日志存储路径树
     *
     * @param taskId      任务id
     * @param phone       手机号
     * @param networkType 网络类型
     * @param fileTree    文件树
     */
    public static void uploadFileTree(String taskId, String phone, String networkType, FileTree fileTree) {
        // A null tree sends nothing and raises no event.
        if (fileTree == null) {
            return;
        }

        BamaiResponse response = null;
        BamaiRequestHeaderParams params = new BamaiRequestHeaderParams();
        String ts = params.getRequestsParam(BamaiRequestHeaderParams.TIME_STAMP);
        String appm = SwarmHelper.getAppPackageName();
        String filetree = fileTree.toJson();

        // The file tree JSON from toJson is placed last, as the "content" value, without encoding.
        // Unlike the task query, no "api" field is sent.
        String reqParam = PARAM_CONNECTOR
                + BamaiRequestHeaderParams.TIME_STAMP + PARAM_EQUAL + ts + PARAM_CONNECTOR
                + PARAM_APPNAME + PARAM_EQUAL + appm + PARAM_CONNECTOR
                + PARAM_NETWORKTYPE + PARAM_EQUAL + networkType + PARAM_CONNECTOR
                + PARAM_PHONE + PARAM_EQUAL + phone + PARAM_CONNECTOR
                + "taskid" + PARAM_EQUAL + taskId + PARAM_CONNECTOR
                + "content" + PARAM_EQUAL + filetree;

        response = new BamaiHttpClient().post(API_UPLOAD_FILETREE, params, reqParam);

        // The status is kept in a local so it can be added to the failure event map.
        int statusCode = response.getStatusCode();

        if (response.getStatusCode() == -1) {
            OmegaSDK.trackEvent(CATCHTASK_FILETREE_FAIL, NET_EXCEPTION);
            return;
        }

        if (response.getStatusCode() != 200) {
            Map<String, Object> infoMap = new HashMap<>();
            infoMap.put(PARAM_NETWORKTYPE, networkType);
            infoMap.put(PARAM_STATUSCODE, statusCode);
            OmegaSDK.trackEvent(CATCHTASK_FILETREE_FAIL, "", infoMap);

        } else {
            // Any 200 counts as success here; the body is not inspected, unlike the zip upload,
            // which checks "ret".
            OmegaSDK.trackEvent("tone_p_x_upload_filetree_suc_sw");
        }
    }


}
