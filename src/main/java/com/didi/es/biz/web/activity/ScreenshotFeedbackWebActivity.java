/*
 * Hosts a web feedback page in a WebView and answers its JavaScript calls through JsBridge: the
 * page asks for team and sub-team wheel pickers, photos and the launch screenshot, and finally
 * sends its message. Photos reach the page as base64 data URIs via javascript: URLs, and each one
 * not claimed by a pending file chooser is also added to screenshotUris. On send, the shared
 * FeedbackRecord is filled with the chosen team, biz type and message, then a worker thread zips
 * it with the app log and the collected images, uploads the zip and reports back on the main
 * thread. State shared across these paths lives in fields: the team list and selection, the image
 * list, the pending chooser callback and the camera output file.
 */
package com.didi.es.biz.web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.es.base.util.LogUtils;
import com.didi.es.base.util.StringUtils;
import com.didi.es.biz.application.EsApplicationDelegate;
import com.didi.es.psngr.R;
import com.didi.sdk.util.DidiFileConfig;
import com.didichuxing.afanty.core.model.FeedbackRecord;
import com.didichuxing.afanty.core.net.UploadHelper;
import com.didichuxing.afanty.core.util.FeedbackLogger;
import com.didichuxing.afanty.core.util.FileUtils;
import com.didichuxing.afanty.core.util.ToastUtils;
import com.didichuxing.omega.sdk.feedback.FeatureTeam;
import com.didichuxing.omega.sdk.feedback.FeedbackBitmap;
import com.didichuxing.omega.sdk.feedback.NetworkHelper;
import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;
import com.didichuxing.omega.sdk.feedback.webview.TitleBar;
import com.didichuxing.omega.sdk.feedback.webview.neweb.BottomListMenu;
import com.didichuxing.omega.sdk.feedback.wheelUi.SimplePickerPopDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * 截屏反馈 js
 */
public class ScreenshotFeedbackWebActivity extends FragmentActivity {

    /**
     * Entries for the first picker. Both pickers return early while this is null or empty;
     * loadFeatureTeams fills it.
     */
    private List<FeatureTeam> featureTeams;

    /** 存储android系统传过来的图片uri */
    private ArrayList<Uri> screenshotUris;
    /**
     * Set when the first picker is confirmed. The second picker lists this team's sub-teams and
     * opens only when it has some.
     */
    private FeatureTeam selectedTeam;
    private FeatureTeam selectedSubTeam;
    /**
     * sendmessage uses selectedSubTeamId when it is non-zero and this id otherwise.
     */
    private int selectedTeamId = 0;
    private int selectedSubTeamId = 0;

    /**
     * Fallback placeholder used when neither the chosen team nor its sub-team carries its own cw
     * text.
     */
    private final String descHint="请在这里填入详细问题描述和复现步骤";
    private final String blankText="";
    /**
     * Read from the intent in onCreate, compared by the pickers and getHint, and stored on the
     * record before upload.
     */
    private String bizType;

    /**
     * Screenshot Uri passed by launch; getScreenShot, getSystemInfo and screenShotImage hand it to
     * onPhotoChosen.
     */
    private Uri screenshotUri;
    private WebView webView = null;

    /**
     * Cache subdirectory for the zip files; packFeedbackZip creates it on first use.
     */
    private File photoDir;
    /**
     * Pending answer for the page's file input, kept from onShowFileChooser until onPhotoChosen
     * delivers one result. It is nulled afterwards so each request is answered once.
     */
    private ValueCallback<Uri[]> fileChooserCallback;

    private Stack<String> pageStack = new Stack<>();

    /** 发送反馈 */
    private ProgressDialog      progressDialog;

    /**
     * 
     * @param url    目标H5地址
     * @param title  标题
     */
    public static void launch(String url,String title){
        // Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required to start an
        // activity. The screenshot Uri is taken from the FeedbackBitmap singleton at launch time.
        Intent intent = new Intent(EsApplicationDelegate.getAppContext(), ScreenshotFeedbackWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("uri", FeedbackBitmap.getInstance().getScreenshot_uri());
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        EsApplicationDelegate.getAppContext().startActivity(intent);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_web_js);
        Intent i = getIntent();
        bizType=i.getStringExtra("");
        webView = (WebView) findViewById(R.id.awj_myWebView);
        TitleBar titleBar = (TitleBar) findViewById(R.id.awj_titlebar);
        // Routes the title bar's back arrow through onBackPressed, so it walks WebView history
        // before closing.
        titleBar.setLeftBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            titleBar.setTitle("");
        } else {
            titleBar.setTitle(title);
        }

        // JavaScript must be on for the page to reach JsBridge and for the javascript: URLs this
        // class loads to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");//设置字符编码
        // APK links are handed to the system with ACTION_VIEW. Returning true stops the WebView
        // from loading them itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果是apk路径就下载并安装
                if (url.contains(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                    return true;
                } else if (url.startsWith("")) { // 如果是打电话的Url
                    // Matching URLs go to the dialer with ACTION_DIAL, which fills in the number
                    // without placing a call.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Returning true tells the WebView the app will answer filePathCallback itself. The
        // callback is stored so onPhotoChosen can pass it the picked Uri or null.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                LogUtils.e("onShowFileChooser....fileChooserParams="+fileChooserParams);
                showPhotoPicker();
                fileChooserCallback = filePathCallback;
                return true;
            }
        });

        webView.addJavascriptInterface(new JsBridge(), "");
        // 移除系统内置的JS接口，防止被网页调用
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        this.screenshotUris = new ArrayList<Uri>(3);
        // Only the path is set here; the directory is created lazily in packFeedbackZip.
        this.photoDir = new File(getCacheDir(), "feedback");

        String filepath = getIntent().getStringExtra("url");
        screenshotUri = getIntent().getParcelableExtra("uri");

        // Loads the H5 page given in the "url" extra.
        webView.loadUrl(filepath);
        LogUtils.e("uri===="+screenshotUri);
        LogUtils.e("url===="+filepath);
    }

    /**
     * Shows a bottom menu built from a string-array resource. Index 0 opens the camera and index 1
     * the gallery, and both results return through onActivityResult with codes 1006 and 1005.
     */
    private void showPhotoPicker(){
        BottomListMenu bottomListMenu = new BottomListMenu(this, findViewById(R.id.awj_myRelativeLayout), getResources().getStringArray(R.array.afanty_avatar_menu));
        bottomListMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {

            @Override
            public void onItemSelected(int index, String item) {
                // Handle menu item selection
                try {
                    if (index == 0) {
                        // From camera
                        Intent from_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture intent writes to this file and returns no Uri of its own, so
                        // handlePickResult rebuilds the Uri from photoFile.
                        photoFile = DidiFileConfig.getPhotoOutputFile();
                        from_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        startActivityForResult(from_camera, PICK_PHOTO_FROM_CAMERA);
                    } else if (index == 1) {
                        // From galary
                        Intent from_galary = new Intent();
                        from_galary.setType("image/*");
                        from_galary.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(from_galary, PICK_PHOTO_FROM_GALARY);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Dismissal is treated as a cancel. With photoFile cleared, the forged camera result gives
        // a null Uri, so any pending file-chooser callback is answered with null and the page's
        // file input is not left waiting.
        bottomListMenu.setDismissListener(new BottomListMenu.OnDismissListener() {

            @Override
            public void dismiss() {
                photoFile = null;
                // think that cancel to pick a photo
                onActivityResult(PICK_PHOTO_FROM_CAMERA, RESULT_OK, null);
            }
        });
        // Show dialog
        bottomListMenu.showDialog();
    }

    /**
     * Request codes for the two menu choices; onActivityResult passes only these two on to
     * handlePickResult.
     */
    private static final int PICK_PHOTO_FROM_CAMERA = 1006;
    private static final int PICK_PHOTO_FROM_GALARY = 1005;
    /**
     * Camera output target, kept between starting the capture and handling its result.
     */
    private File photoFile;

    /**
     * 从相机或图片取文件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two picker request codes are handled; any other result is left to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
        // result from image capture
        if (requestCode == PICK_PHOTO_FROM_GALARY || requestCode == PICK_PHOTO_FROM_CAMERA) {
            handlePickResult(requestCode, resultCode, data);
        }
    }

    /**
     * 图片转成string

     * @return
     */
    private String getTempImage(Uri uri){
        // Reads the whole stream into memory, Base64-encodes it and prefixes a data-URI header.
        // Any failure while reading gives an empty result instead of an exception.
        String tempImage = "";
        InputStream stream = null;
        ByteArrayOutputStream swapStream = null;
        try {
            stream = getContentResolver().openInputStream(uri);

            // 创建存放临时数据的缓冲区
            byte[] buff = new byte[1024];
            //创建一个Byte数组输出流,这个数组输出流会帮助我们实现byte数组的自动扩充
            swapStream = new ByteArrayOutputStream();
            int len = 0;
            while((len = stream.read(buff)) != -1){
                swapStream.write(buff, 0, len);
            }
            byte[] in2b = swapStream.toByteArray(); // 的到的图片数据
            // NO_WRAP keeps the encoding on one line, which matters because it is spliced into a
            // single-quoted JavaScript string.
            tempImage = Base64.encodeToString(in2b, Base64.NO_WRAP);
        } catch (Throwable e) {

            e.printStackTrace();
        }finally{
            if(stream!=null){
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(swapStream!=null){
                try {
                    swapStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The header is added only when bytes were read. For example, 3 image bytes encode to 4
        // Base64 characters, which then get the prefix.
        if(tempImage!=null && tempImage.length()!=0){
            tempImage="data:image/jpg;base64,"+tempImage;
        }else{
            tempImage="";
        }
        return tempImage;
    }
    /**
     * Serves two callers. A pending file chooser takes the Uri directly; otherwise the image joins
     * the upload list and is shown by the page's showscreen function.
     */
    private void onPhotoChosen(final Uri photoUri) {
        if (photoUri != null) {
            // In the chooser path the Uri is neither added to screenshotUris nor sent to
            // showscreen.
            if(fileChooserCallback!=null){
                fileChooserCallback.onReceiveValue(new Uri[]{photoUri});
                fileChooserCallback=null;
                return;
            }
            this.screenshotUris.add(photoUri);
            // The image is read on the calling thread; only the loadUrl is posted, because WebView
            // methods must run on the UI thread.
            final String dataUri = getTempImage(photoUri);
            LogUtils.e("uri="+photoUri);
            if (null != webView) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // No escaping is needed: the data URI holds only its prefix and Base64
                        // characters (letters, digits, '+', '/', '='), none of which end the
                        // quoted string.
                        String loadUrl = "javascript:showscreen('"+dataUri+"')";
                        ScreenshotFeedbackWebActivity.this.webView.loadUrl(loadUrl);
                    }
                });
            }

        }else{
            // A null Uri still answers a pending chooser, with null, which cancels the file input.
            if(fileChooserCallback!=null){
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback=null;
                return;
            }
        }
    }

    /**
     * A gallery result carries its Uri as the intent's data string. A camera result uses
     * photoFile, and only when it is still set. Any other case passes null on to onPhotoChosen.
     */
    private void handlePickResult(int requestCode, int resultCode, Intent data) {
        Uri photoUri = null;
        if (requestCode == PICK_PHOTO_FROM_GALARY && resultCode == RESULT_OK) {
            String photoPath = data.getDataString();
            if (photoPath != null) {
                photoUri = Uri.parse(photoPath);
            }
        } else if (requestCode == PICK_PHOTO_FROM_CAMERA && resultCode == RESULT_OK && photoFile != null) {
            photoUri = Uri.fromFile(photoFile);
        }
        onPhotoChosen(photoUri);
    }
    /**
     * 从JSON数据解析FeatureTeam列表
     */
    private void loadFeatureTeams(String featureTeamJson) {
        // Parses the team tree. If nothing usable comes back, one placeholder team is substituted
        // with id 0, no sub-teams and no cw text, so the first picker always has an entry after
        // this runs.
        List<FeatureTeam> mFeatureTeams = new ArrayList<>();
        if (featureTeamJson != null && featureTeamJson.length() > 0) {
            mFeatureTeams = NetworkHelper.getFeatureFromJson(featureTeamJson, mFeatureTeams);
        }
        if (mFeatureTeams == null || mFeatureTeams.size() <= 0) {
            mFeatureTeams = new ArrayList<FeatureTeam>(1);
            FeatureTeam mFeatureTeam = new FeatureTeam();
            mFeatureTeam.setHasSub(false);
            mFeatureTeam.setHasCW(false);
            mFeatureTeam.setId(0);
            mFeatureTeam.setName("");
            mFeatureTeams.add(mFeatureTeam);
        }
        this.featureTeams = mFeatureTeams;
    }


    /**
     * Escapes the hint for a single-quoted JS literal and runs fwa_initDescPlaceHolder on the
     * WebView's thread.
     */
    private void setDescPlaceholder(final String hint) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String loadUrl = "javascript:fwa_initDescPlaceHolder('"+escapeJsString(hint)+"')";
                    webView.loadUrl(loadUrl);
                }
            });
        }
    }


    /**
     * Escapes the name and posts the javascript: URL to the WebView's thread, the same way
     * setDescPlaceholder does.
     */
    private void showTeamName(final String teamName) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String loadUrl = ""+escapeJsString(teamName)+"')";
                    webView.loadUrl(loadUrl);
                }
            });
        }
    }
    private void showSubTeamName(final String subTeamName) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String loadUrl = ""+escapeJsString(subTeamName)+"')";
                    webView.loadUrl(loadUrl);
                }
            });
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '&'
                            || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04X", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }


    public class JsBridge{

        /**
         *
         * <h1>Description:</h1>
         *  first picker
         * <br>
         *
         */
        @JavascriptInterface
        public void getwheel1(){
            // With no teams loaded, the page's request is ignored.
            if(featureTeams==null||featureTeams.size()==0)return;
            // 获得字符串
            ArrayList<String> mDatas = new ArrayList<>();
            for (FeatureTeam team : featureTeams) {
                mDatas.add(team.getName());
            }

            SimplePickerPopDialog pickerDialog;
            // mDatas was built in featureTeams order, so the confirmed index maps straight back
            // into featureTeams.
            pickerDialog = SimplePickerPopDialog.newInstance(mDatas, new SimplePickerPopDialog.OnItemSelectListener() {
                @Override
                public void onConfirmed(int index) {
                    if (featureTeams != null && featureTeams.size() > 0) {
                        selectedTeam = featureTeams.get(index);
                        if (selectedTeam != null) {
                            selectedTeamId = selectedTeam.getId();
                            showTeamName(selectedTeam.getName());
                            // Only the display changes here: the first sub-team's name is shown.
                            // selectedSubTeam and selectedSubTeamId are set only by the second
                            // picker.
                            if (selectedTeam.isHasSub()) {
                                List<FeatureTeam> selectedSubTeams = selectedTeam.getFeatureTeams();
                                if(selectedSubTeams != null && selectedSubTeams.size() > 0) {
                                    showSubTeamName(selectedSubTeams.get(0).getName());
                                }
                            } else {
                                showSubTeamName("");
                            }
                            // The placeholder comes from the team's cw text when it has one, and
                            // from descHint otherwise.
                            if(bizType.equals("")) {
                                if (selectedTeam.isHasCW()) {
                                    setDescPlaceholder(selectedTeam.getCw());
                                } else {
                                    setDescPlaceholder(descHint);
                                }
                            }
                        }
                    }
                }
            });
            // The dialog needs a support FragmentManager, so it is shown only when the WebView's
            // context is a FragmentActivity.
            if (webView.getContext() instanceof FragmentActivity) {
                pickerDialog.show(((FragmentActivity) webView.getContext()).getSupportFragmentManager(), null);
            }

        };

        /**
         *
         * <h1>Description:</h1>
         *  second picker
         * <br>
         */
        @JavascriptInterface
        public void getwheel2(){
            // Nothing opens until a top-level team with sub-teams has been confirmed in the first
            // picker.
            if(featureTeams==null||featureTeams.size()==0)return;
            // 获得字符串
            ArrayList<String> mDatas = new ArrayList<>();
            // 首先取二级数据

            if (selectedTeam != null && selectedTeam.isHasSub()) {
                List<FeatureTeam> subTeams = selectedTeam.getFeatureTeams();
                for (FeatureTeam team : subTeams) {
                    mDatas.add(team.getName());
                }

                SimplePickerPopDialog pickerDialog;
                pickerDialog = SimplePickerPopDialog.newInstance(mDatas, new SimplePickerPopDialog.OnItemSelectListener() {
                    @Override
                    public void onConfirmed(int index) {
                        // The list is re-read from selectedTeam at confirm time; its order matches
                        // the names shown.
                        List<FeatureTeam> subTeams = selectedTeam.getFeatureTeams();
                        selectedSubTeam = subTeams.get(index);
                        if (selectedSubTeam != null) {
                            selectedSubTeamId = selectedSubTeam.getId();
                            showSubTeamName(selectedSubTeam.getName());
                            if(bizType.equals("")) {
                                // Placeholder precedence is the sub-team's cw, then the parent
                                // team's cw, then descHint. A sub-team without cw under a team
                                // with cw shows the team's text.
                                if (selectedSubTeam.isHasCW()) {
                                    setDescPlaceholder(selectedSubTeam.getCw());
                                } else if (selectedTeam.isHasCW()) {
                                    setDescPlaceholder(selectedTeam.getCw());
                                } else {
                                    setDescPlaceholder(descHint);
                                }
                            }
                        }
                    }
                });
                if (webView.getContext() instanceof FragmentActivity) {
                    pickerDialog.show(((FragmentActivity) webView.getContext()).getSupportFragmentManager(), null);
                }
            }
        };

        /**
         *
         * <h1>Description:</h1>
         *  choose photo
         * <br>
         *
         */
        @JavascriptInterface
        public void addphoto(){
            // Opens the system image picker on the activity SwarmUtil reports as current, with
            // request code 100.
            Intent choosePhotoIntent = new Intent(Intent.ACTION_PICK);
            choosePhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            Activity currentActivity = SwarmUtil.getCurrentActivity();
            if(currentActivity != null) {
                currentActivity.startActivityForResult(choosePhotoIntent , 100);
            }
        };

        @JavascriptInterface
        public void removephoto(String uriStr){
            LogUtils.e("screenshots===removephoto uriStr="+uriStr);
            for(int i=0;i<screenshotUris.size();i++){
                if(screenshotUris.get(i).toString().equals(uriStr)){
                    screenshotUris.remove(i);
                    break;
                }
            }
        };

        /**
         * All three screenshot entry points hand the launch screenshot to onPhotoChosen. Each call
         * outside a pending chooser appends it to screenshotUris again.
         */
        @JavascriptInterface
        public void getScreenShot(){
            LogUtils.e("screenshots===AppBridge  getCreenShot...");
            onPhotoChosen(screenshotUri);
        };
        @JavascriptInterface
        public void getSystemInfo(){
            LogUtils.e("call ===getSystemInfo");
            onPhotoChosen(screenshotUri);
        }
        @JavascriptInterface
        public void screenShotImage(){
            LogUtils.e("screenshots===AppBridge  screenShotImage...");
            onPhotoChosen(screenshotUri);
        }
        @JavascriptInterface
        public void call(String method, JSONObject jo, String p){
            LogUtils.e("call  methodName="+method+",jsonParam="+jo+""+p);

            if("screenShotImage".equals(method)){
                screenShotImage();
            }
        }
        @JavascriptInterface
        public void getHint(){
            if(bizType.equals("")){
                setDescPlaceholder(getString(R.string.feedback_textview_bug_hint));
            }else if(bizType.equals("")){
                setDescPlaceholder(getString(R.string.feedback_textview_sug_hint));
            }
        };


        /**
         *
         * <h1>Description:</h1>
         *  send
         * <br>
         */
        @JavascriptInterface
        public void sendmessage(final String message){
            // Each check shows a toast and returns before the progress dialog appears, so a failed
            // check leaves no dialog open.
            String phone = SwarmUtil.getUserPhone();
            if (phone == null || phone.isEmpty()) {
                ToastUtils.show("无法获取当前手机号，发送失败");
                return;
            }
            // Sub-team wins when set. Example: team 5 with sub-team 0 sends 5; team 5 with
            // sub-team 12 sends 12.
            final int team = (selectedSubTeamId == 0) ? selectedTeamId : selectedSubTeamId;
            // 获取系统信息
            final FeedbackRecord fr = FeedbackBitmap.getInstance().getFr();
            if (fr == null) {
                ToastUtils.show("无法获取系统信息，发送失败");
                return;
            }
            final String msgId = (String) fr.getValue("");
            final String timeStamp = (String) fr.getValue("");
            final String mobileNo = (String) fr.getValue("");

            if (mobileNo == null || mobileNo.isEmpty()) {
                ToastUtils.show("无法获取当前手机号，发送失败");
                return;
            }
            if (msgId == null || msgId.length() == 0) {
                ToastUtils.show("无法获取系统信息，发送失败");
                return;
            }
            if (timeStamp == null || timeStamp.length() == 0) {
                ToastUtils.show("无法获取设备号，发送失败");
                return;
            }

            // Set on the shared record before the worker thread starts, since packFeedbackZip
            // serializes this record.
            fr.setBizType(bizType);
            fr.setTeamId(team);
            fr.setMessage(message);

            // Indeterminate and not cancelable, so the user cannot dismiss it while the upload
            // runs.
            progressDialog = ProgressDialog.show(ScreenshotFeedbackWebActivity.this, null, "正在发送,请稍候...", true, false);

            // Packing and uploading happen on a new thread because network I/O is not allowed on
            // the main thread.
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    boolean isSend = false;
                    File tempSurveyFile = packFeedbackZip(fr, screenshotUris);
                    if (tempSurveyFile.exists()) {
                        HashMap<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("msgid", msgId);
                        paramMap.put("", timeStamp);
                        paramMap.put("phone", mobileNo);
                        String response = UploadHelper.upload("", tempSurveyFile, paramMap); // 上传文件，发送反馈
                        if (response != null && response.length() > 0) {
                            try {
                                JSONObject resJson = new JSONObject(response);
                                FeedbackLogger.log("" + resJson.getInt(""));
                                int errno = resJson.getInt("");
                                // Only errno 0 counts as success and deletes the zip. On any
                                // failure the zip stays, and a retry with the same record id
                                // reuses it.
                                if (errno == 0) {
                                    FeedbackLogger.log("this record is upload success");
                                    isSend = true;
                                    tempSurveyFile.delete();
                                }
                            } catch (Exception e) {
                                FeedbackLogger.log("decode response of upload-feedback fail." + e.toString() + " response:" + response);
                            }
                        } else {
                            FeedbackLogger.log("err: http request fail!");
                        }
                    } else {
                        FeedbackLogger.log("err: zipfile not exist!");
                    }
                    final boolean isSendFlag = isSend;
                    // send message to uiThread to process
                    Handler handler = new Handler(Looper.getMainLooper());
                    if (isSendFlag) // 如果发送成功
                    {
                        // Clears the record once it has been delivered, so it is not sent twice.
                        FeedbackBitmap.getInstance().setFr(null);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(progressDialog!=null&&progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                ToastUtils.show("");
                                finish();
                            }
                        });
                    } else // 没有发送成功
                    {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(progressDialog!=null&&progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // On failure the activity stays open, keeping the message and
                                // images for a retry.
                                ToastUtils.show("");
                            }
                        });
                    }
                }
            });
            t.start();
        }

        /**
         * 打包反馈信息
         *
         * @param fr
         * @param screenshotUris
         * @return
         */
        private File packFeedbackZip(FeedbackRecord fr, List<Uri> screenshotUris) {
            // 生成zip存储地址
            if (!photoDir.exists()) {
                // Archive layout: 0.json holds the record, 1.log holds the app log, and the
                // screenshots follow from 2.jpg in list order. Two screenshots give 0.json, 1.log,
                // 2.jpg and 3.jpg.
                FileUtils.createDir(photoDir);
            }
            String fileName = fr.getRecordId() + ".zip";
            File postFile = new File(photoDir, fileName);
            // An existing zip for this record id is returned as is, so images added after the
            // first pack are not included.
            if (!postFile.exists()) {// 如果不存在则生成zip
                ZipOutputStream zos = null;// 输出流
                try {
                    zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(postFile)));
                    // 第一个文件为app信息和反馈内容;
                    // 系统反馈
                    String sysFeedback = fr.toJson();
                    zos.putNextEntry(new ZipEntry("0.json"));
                    zos.write(sysFeedback.getBytes());
                    zos.closeEntry();
                    byte[] applog = fr.getAppLog();
                    zos.putNextEntry(new ZipEntry("1.log"));
                    zos.write(applog);
                    zos.closeEntry();
                    // 第2~n个文件为屏幕截图
                    if (screenshotUris != null && screenshotUris.size() > 0) {
                        byte[] buffer = new byte[1024];
                        for (int i = 0; i < screenshotUris.size(); i++) {
                            InputStream inputStream = null;
                            try {
                                zos.putNextEntry(new ZipEntry((2 + i) + ".jpg"));
                                inputStream = getContentResolver().openInputStream(screenshotUris.get(i));
                                int read;
                                while ((read = inputStream.read(buffer)) != -1) {
                                    zos.write(buffer, 0, read);
                                }
                                zos.closeEntry();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Closing writes the zip's central directory and flushes the buffer; without
                    // it the archive cannot be read.
                    if (zos != null) {
                        try {
                            zos.close();
                        } catch (IOException e) {
                        }
                    }
                }
                FeedbackLogger.log("save record,file name is:" + fileName);
            }
            // Returned whether or not packing succeeded; the caller checks exists() before
            // uploading.
            return postFile;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's history first and closes the activity only from the first page.
        if (webView.canGoBack() == true) {
            webView.goBack();
        } else {
            this.finish();
        }
    }
}
