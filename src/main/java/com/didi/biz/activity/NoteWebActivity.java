/*
 * Hosts an H5 note editor in a WebActivity and returns the note name and content that the page
 * submits to the caller through the activity result. The two startMe overloads pass the current
 * note, a source flag and an optional order id as extras, along with the note page URL. onCreate
 * registers two JavaScript bridge handlers before initViews reads the extras into the note field.
 * The page calls getLastRemarkInfo to fetch the current values and submitRemarkInfo to save them.
 * Saving finishes the activity with RESULT_OK, while pressing back finishes it with
 * RC_ADD_OR_UPDATE_NOTE_FAILURE.
 */
package com.didi.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.web.activity.WebActivity;
import com.didi.biz.web.models.WebViewModel;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;

import org.json.JSONObject;

/**
 * 自定义备注，由H5页面返回备注名称和备注内容
 */
public class NoteWebActivity extends WebActivity {

    // 备注
    private EOrderInfoModel.Note note = new EOrderInfoModel.Note();

    /**
     * This field is static, so a value set by one submit carries into later instances unless
     * initViews resets it to 0.
     */
    private static int mustNote = 0;

    /**
     * 起始备注的标志
     */
    public static final int FROM_FLAG_SEND_ORDER = 1;   // 即时单
    public static final int FROM_FLAG_ORDER_DETAIL = 8; // 订单详情


    private int fromFlag = FROM_FLAG_SEND_ORDER;  // 标识备注是从哪里来的

    private String orderId = "";

    public static final int RC_ADD_OR_UPDATE_NOTE_FAILURE = 3;// 点击返回时的结果码

    /**
     * Only FROM_FLAG_SEND_ORDER and FROM_FLAG_ORDER_DETAIL start the page; any other flag returns
     * silently. noteDesc and orderId are put only when non-empty, so on the reading side they come
     * back as null.
     */
    public static void startMe(Activity activity, String noteName, String noteDes, int fromFlag, String orderId, int requestCode) {
        if (fromFlag == FROM_FLAG_ORDER_DETAIL || fromFlag == FROM_FLAG_SEND_ORDER) {
            Intent intent = new Intent();
            intent.setClass(activity, NoteWebActivity.class);
            intent.putExtra("noteName", noteName);
            if (!StringUtils.isEmpty(noteDes))
                intent.putExtra("noteDesc", noteDes);
            intent.putExtra("fromFlag", fromFlag);
            if (!StringUtils.isEmpty(orderId))
                intent.putExtra("orderId", orderId);

            WebViewModel model = new WebViewModel();
            model.isShowProgressDialog = false;
            model.url = ConfigManager.getInstance().getNoteUrl();
            intent.putExtra("data_model", model);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startMe(Fragment fragment, String noteName, String noteDes, int fromFlag, String orderId, int requestCode) {
        if (fromFlag == FROM_FLAG_ORDER_DETAIL || fromFlag == FROM_FLAG_SEND_ORDER) {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), NoteWebActivity.class);
            intent.putExtra("noteName", noteName);
            if (!StringUtils.isEmpty(noteDes))
                intent.putExtra("noteDesc", noteDes);
            intent.putExtra("fromFlag", fromFlag);
            if (!StringUtils.isEmpty(orderId))
                intent.putExtra("orderId", orderId);

            WebViewModel model = new WebViewModel();
            model.isShowProgressDialog = false;
            model.url = ConfigManager.getInstance().getNoteUrl();
            intent.putExtra("data_model", model);
            fragment.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerJsHandlers();
        initViews();
    }

    private void initViews() {
        Intent lastIntent = getIntent();

        // 取得备注的名称和内容
        String noteDesc = lastIntent.getStringExtra("noteDesc");
        String noteName = lastIntent.getStringExtra("noteName");
        note = new EOrderInfoModel.Note(noteName, noteDesc);

        // A missing flag defaults to FROM_FLAG_SEND_ORDER. With that flag orderId is not read and
        // stays "", even if an orderId extra was passed.
        fromFlag = lastIntent.getIntExtra("fromFlag", FROM_FLAG_SEND_ORDER);
        // 来源是否是订单详情
        if (fromFlag == FROM_FLAG_ORDER_DETAIL) {
            orderId = lastIntent.getStringExtra("orderId");
        }

        // With no incoming note name, the static mustNote is reset so a value left from an earlier
        // instance does not reach the page.
        if (StringUtils.isEmpty(noteName)) {
            mustNote = 0;
        }
    }


    /**
     * Returns null without acting; the note exchange goes through the handlers registered in
     * registerJsHandlers.
     */
    @Override
    @JavascriptInterface
    public String registerHandler(String data, Object o) {
        return null;
    }

    @JavascriptInterface
    public String init(String data, Object o) {
        return null;
    }

    //点击回退按钮事件处理
    @Override
    public void onBackPressed() {
        showLoginFailed();
    }

    private void showLoginFailed() {
        // This result code lets the caller tell a back press apart from a saved note, which
        // returns RESULT_OK.
        setResult(RC_ADD_OR_UPDATE_NOTE_FAILURE);
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        finish();
    }

    // 把备注结果返回给调用方
    private void appendUserAgent() {

        // 需要返回的参数
        Intent returnData = new Intent();
        // The values come from the note as last updated by submitRemarkInfo, or, if nothing was
        // submitted, as passed in at launch.
        returnData.putExtra("noteName", note.getNoteName());
        returnData.putExtra("noteDesc", note.getNoteDesc());
        setResult(RESULT_OK, returnData);
        finish();
    }


    //注册各种js方法
    private void registerJsHandlers() {

        // 保存H5页面提交的备注并返回结果
        javascriptBridge.register("submitRemarkInfo", new com.didi.biz.web.widget.bridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                // 保存订单的备注
                if (jsonObject != null) {
                    // A null payload is ignored and the page stays open. Missing keys fall back to
                    // "" for the strings and 0 for mustNote, so the caller may receive empty
                    // strings.
                    if (note == null) {
                        note = new EOrderInfoModel.Note();
                    }

                    note.setNoteName(jsonObject.optString("remarkName", ""));
                    note.setNoteDesc(jsonObject.optString("remarkNote", ""));
                    mustNote = jsonObject.optInt("mustNote", 0);
                    appendUserAgent();
                }
                return null;
            }
        });

        // 返回给当前页面上次使用的备注信息
        javascriptBridge.register("getLastRemarkInfo", new com.didi.biz.web.widget.bridge.JsHandler() {
            @Override
            public String handle(JSONObject jsonObject) {
                if (note == null) {
                    note = new EOrderInfoModel.Note();
                }

                // The JSON is built by hand, with JSONObject.quote escaping each string value. For
                // example, a name "Taxi", content "x", mustNote 1 and no order id give
                // {"remarkName": "Taxi","remarkId": "","remarkNote": "x","mustNote":
                // 1,"orderID":""}. remarkId is always empty.
                String returnData = "{\"remarkName\": " + JSONObject.quote(note.getNoteName()) + ","; // 备注的名称
                returnData += "\"remarkId\": \"\",";
                returnData += "\"remarkNote\": " + JSONObject.quote(note.getNoteDesc()) + ",";
                returnData += "\"mustNote\": " + mustNote + ",";
                returnData += "\"orderID\":" + JSONObject.quote(orderId == null ? "" : orderId) + "}";

                Logger.d("javascript======execute return json=" + returnData + ",inJson=" + jsonObject);
                // The same JSON is pushed to the page through the getLastRemarkInfoBack callback
                // and also returned from the handler.
                javascriptBridge.callHandler("getLastRemarkInfoBack", returnData);

                return returnData;
            }
        });

    }


}
