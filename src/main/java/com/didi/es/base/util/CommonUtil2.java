/*
 * Bundles static Android helpers for storage checks, string masking and parsing, time formatting,
 * permissions, process queries, screen metrics and dialogs, plus nested logger, app and display
 * helpers. Most methods are independent: they take a Context or reach the application through
 * ActivityTracker, and most failures are caught and turned into a fallback value such as false, 0,
 * "" or null. Shared state lives in statics. CarLogger's tag and two switches gate what each
 * CarLogger call emits, and DisplayUtil caches screen size, density and status bar height after
 * the first lookup. The outer class keeps one lazily built image loader and the web dialog last
 * shown.
 */
package com.didi.es.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.es.biz.common.data.CommonDataStore;
import com.didi.es.data.FormStore;
import com.didi.biz.net.url.ImageUrlBuilder;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.FileProviderConfig;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.PhoneDialer;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.TimeUtil2;
import com.didi.es.travel.core.estimate.response.EstimatePrice;
import com.didi.es.travel.core.order.response.EOrderInfoModel;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.security.safecollector.m;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds only static members; the static dialog field is written by showWebDialog and cleared by
 * that dialog's close button.
 */
public class CommonUtil2 {
    private static long timestamp;
    /**
     * Created on the first loadImage call with that call's context and reused afterwards, so
     * contexts passed later are not used to build it.
     */
    private static ImageLoader2 imageLoader;
    /**
     * Public and static so the close listener in showWebDialog can reach the dialog it created;
     * only the latest dialog is kept, because each showWebDialog call overwrites the reference.
     */
    public static AlertDialogFragment dialog;
    public static boolean isExternalStorageMounted() {
        boolean isMounted = false;
        // Any Throwable while reading the state yields false instead of propagating to the caller.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                isMounted = true;
            } else {
                isMounted = false;
            }
        } catch (Throwable throwable) {
            isMounted = false;
            throwable.printStackTrace();
        }
        return isMounted;
    }

    public static String getDocumentsDirPath() {
        // Fallback for when the app-specific documents directory can't be resolved;
        // getExternalFilesDir can return null, and the resulting NullPointerException lands in the
        // catch below, leaving this value.
        String path = "/sdcard/";

        try {
            // The result ends with a separator, so callers can append a file name directly.
            path = ActivityTracker.getInstance().getApplication()
                        .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return path;
    }

    public static boolean hasEnoughStorage() {
        if (!isExternalStorageMounted()) {
            return false;
        }

        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        // Block count times block size gives bytes, and dividing by 1024 gives KB, which must
        // exceed 5 * 1024 KB (5 MB); for example, 2000 blocks of 4096 bytes is 8,192,000 / 1024 =
        // 8000 KB, so the result is true.
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();

        // mb
        if ((availCount * blockSize/1024) > 5 * 1024) {
            return true;
        }

        return false;
    }


    public static DisplayMetrics getDisplayMetrics2(Context mContext) {
        DisplayMetrics dm;
        dm = mContext.getResources().getDisplayMetrics();
        return dm;
    }

    /**
     * Takes the larger of height and width so the result doesn't depend on orientation; 1080 x
     * 2340 gives 2340.
     */
    public static int getScreenLongerSide(Context mContext) {
        DisplayMetrics dm = getDisplayMetrics2(mContext);
        int getScreenSize = dm.heightPixels;
        getScreenSize = getScreenSize > dm.widthPixels ? getScreenSize : dm.widthPixels;
        return getScreenSize;
    }

    /**
     * Starts the installer for a result under pkgInstallTag, so the outcome arrives in the
     * activity's onActivityResult with that request code.
     */
    public static void installApk(Activity activity, String apkPath, int pkgInstallTag) {
        try {
            Uri mUri = null;
            mUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, FileProviderConfig.FILE_PROVIDER_AUTHORITY, new File(apkPath))
                    : Uri.fromFile(new File(apkPath));
            Intent apkInstIntent = new Intent(Intent.ACTION_VIEW);
            // Lets the receiving installer read the content URI; without this grant it cannot open
            // the file on N and later.
            apkInstIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkInstIntent.setDataAndType(mUri,
                "application/vnd.android.package-archive");
            activity.startActivityForResult(apkInstIntent, pkgInstallTag);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are only logged, and CarLogger.logError prints only when printing has been
            // enabled.
            CommonUtil2.CarLogger.logError("apkPath=" + apkPath + ",errMsg="+e.getMessage());
        }
    }

    /**
     * Runs a shell cat on the wlan0 address file and returns its first line trimmed, or null when
     * the command fails or prints nothing.
     */
    public static String getWlanMacAddress() {
        String macAddress = null;
        LineNumberReader numberReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime()
                    .exec("cat /sys/class/net/wlan0/address");
            if (process == null) {
                return null;
            }

            InputStreamReader ir = new InputStreamReader(process
                    .getInputStream());
            numberReader = new LineNumberReader(ir);

            String line = "";
            // Exits on the first non-null line; a null from readLine means the output has ended,
            // which leaves macAddress null.
            while (line != null) {
                line = numberReader.readLine();
                if (line != null) {
                    macAddress = line.trim();
                    break;
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (numberReader != null) {
                try {
                    numberReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return macAddress;
    }

    public static boolean isNumeric(String targetString) {
        if(TextUtils.isEmpty(targetString)){
            return false;
        }
        // Empty input is rejected above because [0-9]* also matches the empty string; "123" gives
        // true and "12a" gives false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(targetString);
        return isNum.matches();
    }
    public static boolean isPhoneNumber(String phoneN){
        // Checks only that the text is non-empty and starts with "1"; length and the other
        // characters are not checked, so "1abc" passes.
        if(StringUtils2.isEmpty(phoneN)||!phoneN.startsWith("1")){
            return false;
        }
        return true;
    }

    public static boolean isAlphanumeric(String targetString) {
        if (TextUtils.isEmpty(targetString))
            return false;
        // Accepts ASCII letters and digits only; empty input is rejected above for the same reason
        // as in isNumeric.
        Pattern pattern = Pattern.compile("[A-Za-z0-9]*");
        Matcher isNum = pattern.matcher(targetString);
        return isNum.matches();
    }

    public static void showSoftInput2(Context mContext, View targetView) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context mContext, View targetView) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view has to be attached to a window for the
        // keyboard to be hidden.
        imm.hideSoftInputFromWindow(targetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void setTextViewBold(int textViewId, View container) {
        // Does nothing when the container is null, the id is 0 or the view isn't found; the bold
        // is faked on the paint, so it also applies to text the view shows later.
        if (container == null || textViewId == 0) {
            return;
        }
        TextView textView = (TextView) container.findViewById(textViewId);
        if (textView == null) {
            return;
        }
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    public static void setTextBold(TextView textView) {
        if (textView == null) {
            return;
        }
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    /**
     * Expects epoch milliseconds as text and formats them in the device's default zone; a
     * non-numeric string throws NumberFormatException to the caller.
     */
    public static String formatTimestamp(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        return sdf.format(new Date(Long.parseLong(strDate)));
    }

    public static String formatTime(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Unlike formatTimestamp, this formats in the zone from DateTimeUtil.getEastEightZone, so
        // the output does not follow the device zone.
        sdf.setTimeZone(DateTimeUtil.getEastEightZone());
        String formattedDate = "00:00:00";
        try {
            formattedDate = sdf.format(new Date(millis));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            formattedDate = sdf.format(new Date());
        }
        return formattedDate;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" string in the default zone and returns the epoch time in seconds
     * as text, or null if parsing fails.
     */
    public static String parseDateToSeconds(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String sec = null;
        try {
            Date d = format.parse(date);
            long timeStamp = d.getTime();
            String millisText = String.valueOf(timeStamp);
            if (millisText.length() > 0) {
                // Keeps the first ten digits of the millisecond count; for a 13-digit count this
                // drops the last three digits and so truncates to whole seconds.
                sec = millisText.substring(0, 10);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sec;
    }

    public static String formatMonthDayFromMillis(String strDate) {
        long date = 0;
        try {
            // Non-numeric text falls back to the current time; the pattern comes from the
            // format_month_and_day string resource.
            date = Long.parseLong(strDate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            date = new Date().getTime();
        }
        return TimeUtil2.format(
                ResourceUtil.getString(R.string.format_month_and_day), date);
    }

    public static String formatHourMinute(String strDate) {
        // Throws NumberFormatException on non-numeric text, unlike formatMonthDayFromMillis.
        return TimeUtil2.format("HH:mm", Long.parseLong(strDate));
    }

    /**
     * 将秒数s转化为 mm:ss 格式
     */
    public static String formatDuration(int s) {
        // Minutes are s / 60 and seconds are s % 60, each zero-padded: 45 gives "00:45", 125 gives
        // 2 and 5, so "02:05"; minutes are not capped, so 6000 gives "100:00".
        String res = "";
        if (s < 60) {// 不到一分钟
            res = "00:" + String.format("%1$02d", s);
        } else if (s >= 60) {
            int h = s / 60;
            int b = s % 60;
            if (h >= 1) {
                res = String.format("%1$02d", h) + ":"
                        + String.format("%1$02d", b);
            } else {
                res += s;
            }
        }
        return res;

    }

    public static boolean hasPermission(Context context, String permission) {
        // An app targeting M or later on an M+ device uses the runtime check, and an older target
        // on a newer device goes through PermissionChecker, which also considers app-op state;
        // below M, permissions are granted at install, so the result is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionChecker.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * Reads targetSdkVersion from the app's own package info; if the lookup fails it returns
     * JELLY_BEAN, which hasPermission treats as a pre-M target.
     */
    public static int getTargetSdkVersion(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean checkPermissionGranted(Context context, String permission) {
        // Asks PackageManager whether the package named by AppInfoUtil holds the permission,
        // without the target-SDK branching of hasPermission.
        return context.getPackageManager().checkPermission(permission, AppInfoUtil.getPackageName(context))
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * json转换成数组
     */
    public static String[] toStringArray(String arrayString) {
        // Starts empty, so null, empty or unparsable input gives a zero-length array rather than
        // null; '["a","b"]' gives {"a","b"}.
        String[] mStringArray = new String[0];
        if (!StringUtils2.isEmpty(arrayString)) {
            try {
                JSONArray array = new JSONArray(arrayString);
                mStringArray = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    mStringArray[i] = array.getString(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mStringArray;
    }

    public static String getHostWithPort(String url) {
        String host = "";
        if (TextUtils.isEmpty(url)) {
            return host;
        }
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            return host;
        }
        try {
            int port = Uri.parse(url).getPort();
            if (port > -1) {
                host += ":" + port;
            }
        } catch (Exception e) {
            // 端口解析失败时只返回 host
        }
        return host;
    }

    /**
     * Returns "" for empty arguments or a parse failure; for a valid URL without the key,
     * Uri.getQueryParameter returns null, so callers can get either value.
     */
    public static String getQueryParam(String url, String key) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            try {
                Uri uri = Uri.parse(url);
                return uri.getQueryParameter(key);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";

    }

    public static String maskPhoneNumber(String rawNum) {
        String maskedNum = rawNum;
        // Needs at least 11 characters; keeps the first three and everything from index 7, so
        // "13812345678" becomes "138****5678"; shorter or null input comes back unchanged.
        if (rawNum != null && rawNum.length() >= 11) {
            maskedNum =
                    rawNum.substring(0, 3) + "****" + rawNum.substring(7);
        }

        return maskedNum;
    }

    public static boolean containsMask(String str) {
        // True for any string containing an asterisk, which includes the output of maskPhoneNumber
        // and of maskString for inputs longer than one character.
        return str != null && str.contains("*");
    }

    public static String maskString(String rawString) {
        String maskedString = rawString;
        if (rawString != null && rawString.trim().length() > 0) {
            StringBuilder sb = new StringBuilder();
            // Keeps the first character and replaces each remaining one with an asterisk, so "abc"
            // becomes "a**"; null, empty or whitespace-only input is returned unchanged.
            for (int i = 1; i < rawString.length(); i++) {
                sb.append("*");
            }
            maskedString =
                    rawString.substring(0, 1) + sb.toString();
        }

        return maskedString;
    }

    public static boolean hasNavigationBar(Context context) {
        try {
            // Reports an on-screen navigation bar only when the device has neither a permanent
            // menu key nor a hardware home key; any exception counts as no bar.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            CarLogger.logDebug("NavigationBar=" + hasMenuKey);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            CarLogger.logDebug("NavigationBar=" + hasHomeKey);
            if (!hasMenuKey && !hasHomeKey) {
                // 这个设备有一个导航栏
                return true;
            }
        } catch (Exception ex) {
            // 检测失败时按无导航栏处理
        }
        return false;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        // The height is 0 unless the framework exposes the navigation_bar_height dimension and
        // hasNavigationBar agrees, so a device reporting hardware keys gets 0 even if the
        // dimension exists.
        if (id > 0 && hasNavigationBar(context)) {//存在则返回高度
            height = resources.getDimensionPixelSize(id);
            return height;
        } else {
            return height;
        }
    }

    public static String stripNonDigitsAndCountryCode(String phone) {
        if (TextUtils.isEmpty(phone) == false) {
            // Strips non-digits first, so "+86 138-1234-5678" becomes "8613812345678" before the
            // prefix is removed.
            phone = phone.replaceAll("[^0-9]", "");
            // Removes one leading 86 with up to two zeros before it, so "8613812345678" and
            // "008613812345678" both become "13812345678"; the whole group is optional, so find()
            // always succeeds, possibly with an empty match, and other input passes through
            // unchanged.
            Pattern pattern = Pattern.compile("^((\\+{0,1}0{0,2}86){0,1})");
            Matcher matcher = pattern.matcher(phone);
            StringBuffer sb = new StringBuffer();
            if (matcher.find()) {
                matcher.appendReplacement(sb, "");
            }
            // Copies everything after the removed prefix into sb.
            matcher.appendTail(sb);
            phone = sb.toString();
        }
        return phone;
    }

    /**
     * 解析query 解析成HashMap类型
     */
    public static HashMap<String, Object> parseQueryToMap(String query) {
        // Skips pairs whose value is empty and URL-decodes the others; a name that appears twice
        // keeps the later value because HashMap.put overwrites.
        HashMap<String, Object> queryParamsMap = new HashMap<String, Object>();
        if (query != null) {
            List<NameValuePair> list = PhoneDialer.parseQuery(query);
            if (list != null) {
                int mSize = list.size();
                NameValuePair nameValuePair;
                for (int i = 0; i < mSize; i++) {
                    nameValuePair = list.get(i);
                    if (nameValuePair != null
                        && !"".equals(nameValuePair.getValue())) {
                        queryParamsMap.put(nameValuePair.getName(),
                                URLDecoder.decode(nameValuePair.getValue()));
                    }
                }
            }
        }
        return queryParamsMap;
    }

    public static void openOverlayPermissionSettings(Context context) {
        if (context == null) {
            return;
        }
        // Opens the app's details settings screen on M and later; earlier versions and a null
        // context do nothing, and NEW_TASK is set because the context may not be an activity.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + AppInfoUtil.getPackageName(context)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                CarLogger.logDebug("SYSTEM_ALERT_WINDOW permission is request... startIntent");
            } catch (Exception e) {
                e.printStackTrace();
                CarLogger.logDebug("SYSTEM_ALERT_WINDOW permission is request... e=" + e.getMessage());
            }
        }
    }

    /**
     * Two switches decide the output: printEnabled, off by default, gates each logcat method and
     * logStackTrace, while loggerEnabled, on by default, gates the remote Logger methods.
     */
    public static class CarLogger {

        private static final boolean debugFlag = false;
        private static boolean printEnabled = false;

        /**
         * Default logcat tag for methods without a tag argument, and also the name passed to
         * LoggerFactory by the remote methods, so setTag changes both.
         */
        private static String tag = "car_log";

        private static boolean loggerEnabled = true;

        public static void setPrintEnabled(boolean enable) {
            printEnabled = enable;
        }

        public static void setLoggerEnabled(boolean enable) {
            loggerEnabled = enable;
        }

        public static void setTag(String tag) {
            CarLogger.tag = tag;
        }

        public static void logVerbose(String message) {
            logAtLevel(Log.VERBOSE, message);
        }

        public static void logVerboseWithTag(String tag, String message) {
            logAtLevelWithTag(Log.VERBOSE, tag, message);
        }

        public static void logDebug(String message) {
            logAtLevel(Log.DEBUG, message);
        }

        public static void logDebugWithTag(String tag, String message) {
            logAtLevelWithTag(Log.DEBUG, tag, message);
        }

        public static void logInfo(String message) {
            logAtLevel(Log.INFO, message);
        }

        public static void logInfoWithTag(String tag, String message) {
            logAtLevelWithTag(Log.INFO, tag, message);
        }

        public static void logWarn(String message) {
            logAtLevel(Log.WARN, message);
        }

        public static void logWarnWithTag(String tag, String message) {
            logAtLevelWithTag(Log.WARN, tag, message);
        }

        public static void logError(String message) {
            logAtLevel(Log.ERROR, message);
        }

        public static void logErrorWithTag(String tag, String message) {
            logAtLevelWithTag(Log.ERROR, tag, message);
        }

        public static void logException(String tag, String message, Throwable e) {
            // Logs at DEBUG rather than ERROR, with the stack trace appended after a newline; it
            // is dropped like the others when printEnabled is off.
            logAtLevelWithTag(Log.DEBUG, tag, message + "\n" + Log.getStackTraceString(e));
        }

        /** The remote log, under the name the estimate presenters call it. */
        public static class Remote {
            /**
             * Delegates to logRemoteInfo, so it obeys loggerEnabled.
             */
            public static void logInfo(String message) {
                logRemoteInfo(message);
            }
        }

        public static void logRemoteInfo(String message) {
            if (!loggerEnabled) {
                return;
            }
            // Fetches the logger on each call by the current tag, so a setTag call takes effect on
            // the next message.
            Logger logger = LoggerFactory.getLogger(tag);
            logger.info("%s", message);
        }

        public static void logRemoteWarn(String message) {
            if (!loggerEnabled) {
                return;
            }
            Logger logger = LoggerFactory.getLogger(tag);
            // Unlike the info and error variants, this also echoes the message to logcat under the
            // same tag, which still requires printEnabled.
            logAtLevelWithTag(Log.WARN, tag, message);
            logger.warn("%s", message);
        }

        public static void logRemoteError(String message) {
            if (!loggerEnabled) {
                return;
            }
            Logger logger = LoggerFactory.getLogger(tag);
            logger.error("%s", message);
        }

        private static void logAtLevel(int level, String message) {
            // The same check is repeated in logAtLevelWithTag, and that second check is what
            // guards the public *WithTag methods.
            if (!printEnabled) {
                return;
            }

            logAtLevelWithTag(level, tag, message);
        }

        private static void logAtLevelWithTag(int level, String specialTag,
                                              String message) {
            if (!printEnabled) {
                return;
            }

            Log.println(level, specialTag, message);
        }

        public static void logStackTrace() {
            if (!printEnabled) {
                return;
            }

            // Prints the current call stack to standard error through a fresh Throwable, without
            // throwing it.
            Throwable throwable = new Throwable("Don't panic, just print the stack trace.");
            throwable.printStackTrace();
        }
    }

    public static final class AppHelper {
        private static Logger logger = LoggerFactory.getLogger("AppUtils");

        private AppHelper() {
        }

        /**
         * 判断指定 pid 是否为该进程名对应的进程
         */
        public static boolean isCurrentProcess(Context context, int pid) {
            // Matches processName against each running entry's name; the first match decides,
            // returning whether its pid equals the given one, and no match, a null list or any
            // exception gives false.
            try {
                String processName = m.d(context);
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List runningAppList = activityManager.getRunningAppProcesses();
                if(runningAppList == null) {
                    return false;
                }
                Iterator iterator = runningAppList.iterator();
                while(iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)iterator.next();
                    if(processName.equals(info.processName)) {
                        return info.pid == pid;
                    }
                }
                return false;
            } catch (Exception ex) {
                // 获取进程信息失败时返回 false
            }
            return false;
        }

        /**
         * 判断指定进程是否在运行
         */
        public static boolean isProcessRunning(Context context, String processName) {
            // Returns true as soon as a running entry has exactly this name; a null name, no
            // service, no list or any exception gives false.
            ActivityManager manager = null;
            try {
                manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (manager == null) {
                    return false;
                }
                List<ActivityManager.RunningAppProcessInfo> appProcessesList = manager.getRunningAppProcesses();
                if(appProcessesList == null) {
                    return false;
                }
                Iterator iterator = appProcessesList.iterator();
                while(iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)iterator.next();
                    if(processName != null && processName.equals(info.processName)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // 获取进程信息失败时返回 false
            }

            return false;
        }

        public static int getAppVersionCode(Context context, String packageName) {
            // A null package name or the app's own package uses SystemUtil.getVersionCode; other
            // packages are looked up, and an unknown one gives 0.
            if (packageName == null || packageName.equals(context.getPackageName())) {
                return SystemUtil.getVersionCode();
            }
            try {
                return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }

        public static int getStatusBarOffset(Context context) {
            // Returns 0 below Lollipop or when the two-part check on the
            // com.didi.commoninterfacelib classes fails; otherwise it returns getStatusBarHeight,
            // with a null context replaced by the application.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && (com.didi.commoninterfacelib.b.c.c() == null
                    || !(com.didi.commoninterfacelib.b.c.c() instanceof com.didi.commoninterfacelib.b.a.e))
                    ? AppHelper.getStatusBarHeight(context == null ? ActivityTracker.getInstance().getApplication() : context) : 0;
        }

        /**
         * Reads the framework's status_bar_height dimension on each call, with no caching and 0
         * when it is absent, unlike DisplayUtil.getStatusBarHeight, which caches and falls back to
         * 25dp.
         */
        public static int getStatusBarHeight(Context context) {
            if (null == context) {
                context = ActivityTracker.getInstance().getApplication();
            }
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
            return 0;
        }

        public static String getPackageCodePath(Context context) {
            return null != context ? context.getPackageCodePath() : null;
        }


        public static String readZipComment(String zipFilePath) {
            File file = new File(zipFilePath);
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "r");
                long max = raf.length();
                byte[] mCommentLength = new byte[2];
                // Expects the last two bytes of the file to hold the length and the text to sit
                // directly before them: for a 1000-byte file ending in 0x0A 0x00, the length is 10
                // and bytes 988 to 997 are read.
                raf.seek(max - 2);
                raf.readFully(mCommentLength);
                short commentLen = readLittleEndianShort(mCommentLength, 0);
                byte[] commentByte = new byte[commentLen];
                raf.seek(max - commentLen - 2);
                raf.readFully(commentByte);
                // The bytes are decoded as UTF-8; an I/O failure, including a file shorter than
                // expected, returns "" after the finally block closes the file.
                String comment = new String(commentByte, "utf-8");
                return comment;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != raf) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        /**
         * Reads two bytes starting at off as little-endian: {0x0A, 0x00} gives 10 and {0x34, 0x12}
         * gives 0x1234 = 4660; bytes must hold at least off + 2 elements.
         */
        public static short readLittleEndianShort(byte[] bytes, int off) {
            ByteBuffer bb = ByteBuffer.allocate(2);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(bytes[0 + off]);
            bb.put(bytes[1 + off]);
            return bb.getShort(0);
        }

        public static boolean isTalkBackEnabled(Context context) {
            try {
                // Requires the global accessibility switch to be 1, then splits the
                // colon-separated list of enabled services and matches any entry containing the
                // lowercase text "talkback"; a missing setting throws SettingNotFoundException,
                // which is caught and gives false.
                if (Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) == 1) {
                    TextUtils.SimpleStringSplitter mSimpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
                    String settings;
                    settings = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                    if (!TextUtils.isEmpty(settings)) {
                        mSimpleStringSplitter.setString(settings);
                        while (mSimpleStringSplitter.hasNext()) {
                            String mAccessibility = mSimpleStringSplitter.next();
                            if (mAccessibility.contains("talkback")) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * @return 返回需要申请的权限
         */
        public static String[] recordPermissionRequests(Context context, String[] permissions) {
            // Returns the permissions not seen before and records each with the current time, so a
            // permission is returned once until the permission_store preferences are cleared; a
            // first call with {A, B} returns both, and a later call with {A, C} returns only C; a
            // stored 0 counts as unseen.
            SharedPreferences mSharedPreferences = context.getSharedPreferences("permission_store", Context.MODE_PRIVATE);
            if (permissions == null) {
                return new String[0];
            } else {
                List<String> mNeedRequests = new ArrayList<String>();

                long timeStamp = System.currentTimeMillis();
                for (String permission : permissions) {
                    if (mSharedPreferences.getLong(permission, 0L) == 0L) {
                        // commit() writes synchronously for each permission, so the record is on
                        // disk before the method returns.
                        mSharedPreferences.edit().putLong(permission, timeStamp).commit();
                        mNeedRequests.add(permission);
                    }
                }
                logger.info("isRequest:" + mNeedRequests.toString() + " size =" + mNeedRequests.size());
                return mNeedRequests.toArray(new String[mNeedRequests.size()]);
            }
        }

        /**
         * @return 返回需要申请的权限
         */
        public static String[] filterNewPermissions(Context context, String[] permissions) {
            // Uses the same test as recordPermissionRequests but only reads, so repeated calls
            // return the same set until recordPermissionRequests stores those permissions.
            SharedPreferences mSharedPreferences = context.getSharedPreferences("permission_store", Context.MODE_PRIVATE);
            if (permissions == null) {
                return new String[0];
            } else {
                List<String> mNeedRequests = new ArrayList<String>();
                for (String permission : permissions) {
                    if (mSharedPreferences.getLong(permission, 0L) == 0L) {
                        mNeedRequests.add(permission);
                    }
                }
                logger.info("isRequest:" + mNeedRequests.toString() + " size =" + mNeedRequests.size());
                return mNeedRequests.toArray(new String[mNeedRequests.size()]);
            }
        }

        public static String getWxAppId() {
            return "YOUR_WECHAT_APP_ID";
        }
    }

    public static int dipToPx(int dip) {
        // Uses the application's metrics and truncates by casting: 10dp at density 2.75 is 27.5,
        // returned as 27.
        DisplayMetrics displayMetrics = ActivityTracker.getInstance().getApplication().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    public static int dipToPxInt(Context mContext, int dip) {
        // Same truncation as dipToPx, but with the caller's context.
        DisplayMetrics dMetrics = mContext.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dMetrics);
    }

    public static float dipToPxFloat(float dip) {
        DisplayMetrics dMetrics = ActivityTracker.getInstance().getApplication().getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dMetrics);
    }

    public static int spToPx(Context mContext, int sp) {
        // COMPLEX_UNIT_SP scales by scaledDensity, so the user's font size setting changes the
        // result, which is then truncated.
        DisplayMetrics dMetrics = mContext.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dMetrics);
    }

    /**
     * Each cached value is measured once per process and then reused, even if the display or
     * configuration changes later; width and height are filled together by whichever getter runs
     * first.
     */
    public static class DisplayUtil {
        private static Integer screenWidth = null;
        private static Integer screenHeight = null;
        private static Float density = null;
        private static Integer statusBarHeight = null;

        public static int getScreenWidth(Context context) {
            if (screenWidth != null) {
                return screenWidth;
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Both dimensions are stored together, so the next getScreenHeight call returns from
            // the cache.
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();

            return screenWidth;
        }

        public static int getScreenHeight(Context context) {
            if (screenHeight != null) {
                return screenHeight;
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();

            return screenHeight;
        }

        private static float getDensity(Context context) {
            if (density == null) {
                // Read once from the first context passed; the cached density then serves dpToPx,
                // dpToPxFloat and the status bar fallback.
                density = context.getResources().getDisplayMetrics().density;
            }
            return density;
        }

        public static float dpToPxFloat(Context context, float dp) {
            return dp * getDensity(context);
        }

        public static int dpToPx(Context context, float dp) {
            // Rounds to the nearest pixel by adding 0.5 before truncating: 10dp at density 2.75
            // gives 27.5 + 0.5 = 28, while dpToPxFloat returns 27.5.
            return (int) (dp * getDensity(context) + 0.5);
        }

        public static int getStatusBarHeight(Context context) {
            if (statusBarHeight != null) {
                return statusBarHeight;
            }

            Resources resources = context.getResources();
            int resouresId = resources.getIdentifier("status_bar_height", "dimen", "android");

            // A missing dimension falls back to 25dp, for example 75px at density 3, and that
            // fallback is cached like a real value.
            if (resouresId <= 0) {
                // Use dpToPx(25) as a default statusbar height.
                statusBarHeight = dpToPx(context, 25);
                return statusBarHeight;
            }

            try {
                statusBarHeight = resources.getDimensionPixelSize(resouresId);
            } catch (Resources.NotFoundException e) {
                statusBarHeight = dpToPx(context, 25);
            }

            return statusBarHeight;
        }


        /**
         * 查询当前界面布局层次，打印每个View的信息
         */
        public static void dumpViewHierarchy(String tag, View view) {
            // Needs both a view and a non-empty tag; it first logs the calling stack at INFO
            // level, then walks the tree.
            if (view == null) {
                return;
            }
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            Throwable throwable = new Throwable();
            Log.i(tag, "invoke stack trace", throwable);
            StringBuilder builder = new StringBuilder();
            int[] location = new int[2];
            // One builder and one location array serve the whole recursion; appendViewInfo clears
            // and logs the builder before descending, so a child never overwrites text that hasn't
            // been logged.
            appendViewInfo(tag, view, builder, location);
        }

        /**
         * Visits views depth-first, each parent before its children, and logs one line per view at
         * INFO level.
         */
        private static void appendViewInfo(String tag, View view, StringBuilder builder, int[] location) {
            builder.setLength(0);
            builder.append("view: ").append(view).append("\n");
            // The same array holds first the screen position and then the window position; each is
            // formatted right after it is filled.
            view.getLocationOnScreen(location);
            builder.append(", location on screen").append(Arrays.toString(location));
            view.getLocationInWindow(location);
            builder.append(", location in window ").append(Arrays.toString(location));
            builder.append(", visible: ").append(view.getVisibility() == View.VISIBLE);
            builder.append(", visibility").append(view.getVisibility());
            builder.append(", alpha: ").append(view.getAlpha());
            builder.append(", translationX").append(view.getTranslationX());
            builder.append(", translationY").append(view.getTranslationY());
            builder.append(", scaleX").append(view.getScaleX());
            builder.append(", scaleY").append(view.getScaleY());
            builder.append(", width").append(view.getWidth());
            builder.append(", height").append(view.getHeight());
            builder.append("\n");
            Log.i(tag, builder.toString());
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View vChild = viewGroup.getChildAt(i);
                appendViewInfo(tag, vChild, builder, location);
            }
        }

        /**
         * 设置指定字号的 hint
         */
        public static void setHintWithSize(EditText editText, String hint, int size) {
            final SpannableString ss = new SpannableString(hint);
            // true makes size a dip value, so 14 means 14dp converted with the device density; the
            // span covers the whole hint.
            AbsoluteSizeSpan ab = new AbsoluteSizeSpan(size, true);
            ss.setSpan(ab, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Wraps the span text in an immutable SpannedString before handing it to the EditText.
            editText.setHint(new SpannedString(ss));
        }
    }

    public static final boolean checkAudioVolume() {
        AudioManager mAudioManager = (AudioManager) ActivityTracker.getInstance().getApplication().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        return false;
    }

    public static void cacheDates(int count) {
        for (int i = 0; i < count; i++) {
            // A fresh Calendar on each pass keeps the offsets from adding up: count 3 stores
            // today, today + 1 and today + 2 in that order, and a count of 0 or less stores
            // nothing.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, i);
            String date = TimeUtil2.format("yyyy-MM-dd", calendar.getTimeInMillis());
            CommonDataStore.getInstance().addDate(date);
        }
    }

    public static void showWebDialog(Fragment fragment, String htmlUrl){
        // getFragmentManager and getActivity are used directly, so the fragment has to be attached
        // when this is called.
        FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentActivity context = fragment.getActivity();
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(context);
        View view = View.inflate(context, R.layout.dialog_web_with_top_x_layout, null);
        FusionWebView webView = (FusionWebView) view.findViewById(R.id.dialog_webview);
        // The user agent is set before loadUrl, so the first request already carries it.
        setupWebViewUserAgent(context, webView);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBlockNetworkImage(false);
        webView.loadUrl(htmlUrl);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the field lets a later showWebDialog start from an empty reference.
                    dialog = null;
                }
            }
        });
        builder.setContentView(view);
        // Not cancelable, so back or an outside tap won't close the dialog; only the close button
        // dismisses it.
        builder.setCancelable(false);
        builder.hideDiverContentLine();
        dialog = builder.create();
        dialog.show(fragmentManager, "tag");
    }

    public static void setupWebViewUserAgent(Context context, FusionWebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        StringBuilder sb = new StringBuilder(userAgent);
        final String APP_VER = "3.6.6";
        // Appends a fixed product token and version to the web view's existing user agent, then
        // points the geolocation database at the app's files directory.
        sb.append(" didies/").append(APP_VER);
        webView.getSettings().setUserAgentString(sb.toString());
        webView.getSettings().setGeolocationDatabasePath(context.getFilesDir().getPath());
    }


    public static boolean isComboEstimate() {
        EstimatePrice estimatePrice = FormStore.getInstance().getEstimatePrice();
        // A shown carpool wins first; without an estimate, the result is whether the person count
        // is 1; otherwise the estimate's comboType must be 4, the same value isComboOrder checks.
        if (FormStore.getInstance().isCarpoolShown()) {
            return true;
        }

        if (estimatePrice == null) {
            return FormStore.getInstance().getPersonCount() ==  1 ? true : false;
        }
        return estimatePrice.comboType ==  4 ? true : false;
    }

    public static boolean isComboOrder(EOrderInfoModel infoModel) {
        // A null model or a missing order detail gives false.
        if (infoModel == null) {
            return false;
        }

        EOrderInfoModel.OrderDetail detail = infoModel.getOrderDetail();
        if(detail == null ){
            return false;
        }
        return 4 == detail.getComboType() ? true : false;
    }

    public static void loadImage(Context mContext, String url, ImageView target) {
        if (StringUtils2.isEmpty(url) || target == null) {
            return;
        }
        // The loader is built once, with the first context passed, and kept in the static field;
        // the URL goes through ImageUrlBuilder, and the same default drawable is passed in both
        // drawable slots.
        if (null == imageLoader) {
            imageLoader = new ImageLoader2(mContext);
        }
        imageLoader.load(ImageUrlBuilder.buildUrl(url),
                R.drawable.alert_default_float_icon,
                    R.drawable.alert_default_float_icon,
                    ImageType.BITMAP,
                    target);
    }
    public static boolean isActivityAlive(Context context) {
        // Non-activity contexts count as alive; an activity is dead when it is finishing and, from
        // API 17, also when it is destroyed, because isDestroyed exists only from that level.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return !activity.isDestroyed();
            }
        }
        return true;
    }
}
