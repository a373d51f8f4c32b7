/*
 * Stateless static helpers for company-car screens: input checks, phone and time formatting,
 * keyboard control, permission, location and network queries, and device and storage info. Its
 * only state is the two regex patterns, which are compiled once and shared. Many methods are
 * aliases that delegate to one implementation, so a change to that implementation changes every
 * alias. Network, version and device queries are passed to AppInfoUtil, and dialing is passed to
 * PhoneDialer.
 */
package com.didi.es.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.esbase.util.AppInfoUtil;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.PhoneDialer;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * The company-car screens' helpers for taps, input checks, the keyboard, the phone and the
 * network. Fast-tap filtering is {@link ClickUtil}'s.
 */
public class ClickUtils extends ClickUtil {

    private static final Pattern NUMERIC = Pattern.compile("\\d+");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    /**
     * A blank string counts as empty: trim drops characters up to U+0020 from both ends, so "  "
     * gives true.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String text) {
        // matches() tests the whole string, so "12a" and "" give false. Without the Unicode flag,
        // \d accepts ASCII digits only.
        return text != null && NUMERIC.matcher(text).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1 (spaces and dashes left out). */
    public static boolean isPhone(String phone) {
        // Only spaces and dashes are removed, so a number that still carries a "+86" or "86"
        // prefix fails. Run formatPhone first to strip the prefix.
        return phone != null && PHONE.matcher(phone.replace(" ", "").replace("-", "")).matches();
    }

    /**
     * isPhoneNumber, isPhoneFormat and isPhoneValid all return isPhone, so a rule change there
     * changes all four.
     */
    public static boolean isPhoneNumber(String phone) {
        return isPhone(phone);
    }

    public static boolean isPhoneFormat(String phone) {
        return isPhone(phone);
    }

    public static boolean isPhoneValid(String phone) {
        return isPhone(phone);
    }

    /** A password of 6 to 16 characters without spaces. */
    public static boolean isValidPassword(String pwd) {
        // The length counts UTF-16 chars, and only the ASCII space is rejected, so a password
        // containing a tab still passes.
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 16 && !pwd.contains(" ");
    }

    /** The number without spaces, dashes and a leading +86 or 86. */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replace(" ", "").replace("-", "");
        // "+86" is cut at any length, but a bare "86" is cut only when eleven characters remain.
        // So "86" followed by eleven digits gives those eleven digits, while a 12-character string
        // starting with 86 is kept whole.
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }

    public static String formatMobile(String phone) {
        return formatPhone(phone);
    }

    /** A user id shown to others: its last four characters after "****" when longer than four. */
    public static String formatUserId(String userId) {
        if (userId == null) {
            return "";
        }
        // For example, "abcdef" gives "****cdef". Four or fewer characters come back unchanged,
        // and "" stays "".
        return userId.length() > 4 ? "****" + userId.substring(userId.length() - 4) : userId;
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(int seconds) {
        // Negative input is clamped to zero, so the result is "00:00" and never shows a minus
        // sign.
        if (seconds < 0) {
            seconds = 0;
        }
        // Tracing 3725: h=1, m=125/60=2, s=5, which gives "1:02:05". Tracing 65 gives "01:05".
        // Hours are not padded and have no upper limit.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        // A fixed locale keeps the digits the same whatever the device locale is.
        return h > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** A time in milliseconds in the given SimpleDateFormat pattern, in the service's zone (GMT+8). */
    public static String formatTime(long millis, String pattern) {
        return com.didi.es.psngr.esbase.util.TimeUtil2.format(pattern, millis);
    }

    /** Shows a title in bold. */
    public static void applyStyle(TextView view) {
        if (view != null) {
            // The bold flag is ORed into the current paint flags, so the other flags stay set. A
            // null view is ignored.
            view.getPaint().setFlags(view.getPaint().getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The keyboard is closed through the view's window token, so any view in the same window
        // will do.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showKeyboard(Context context, EditText view) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested first because the input method shows for the focused field.
        // SHOW_IMPLICIT lets the system decline the request.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Context context, EditText view) {
        showKeyboard(context, view);
    }

    public static void callPhone(Context context, String phone) {
        PhoneDialer.dial(context, phone);
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also accepts a permission held by an IPC caller. A null
        // context gives false.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns true when either the GPS provider or the network provider is enabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && AppInfoUtil.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** "WIFI", "2G" ... "5G", "MOBILE" or "NONE". */
    public static String getNetworkType(Context context) {
        return AppInfoUtil.getNetworkType(context);
    }

    public static String getNetType(Context context) {
        return getNetworkType(context);
    }

    /** The carrier's name and the network type. */
    public static String[] getCarrierAndNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The first element is null when there is no telephony service; the second is always the
        // network type.
        String carrier = tm == null ? null : tm.getNetworkOperatorName();
        return new String[]{carrier, getNetworkType(context)};
    }

    public static String getVersionName(Context context) {
        return AppInfoUtil.getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return AppInfoUtil.getAppVersion(context);
    }

    public static String getDeviceId(Context context) {
        return AppInfoUtil.getDeviceId();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The app's own folder on external storage (else its files folder), ending in "/". */
    public static String getRootPath() {
        Context context = BaseApplication.getInstance();
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used instead. The trailing separator lets callers append a file name
        // directly.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
